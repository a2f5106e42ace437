/*
 * Hosts a web page in an X5WebView and links it to native features in both directions. The page
 * calls into the activity through the JSHook object registered as "callNative", and native code
 * answers by running javascript: URLs or evaluateJavascript on the same view, often by way of
 * MyHandler messages. The start URL comes from the launching intent, with the stored token, family
 * key, video token, local connection flag and a timestamp appended before it is loaded. NFC tags
 * read while the activity is in front are parsed for a device id and product type and looked up on
 * the server. The result is then shown in a dialog over the current page, or a new page is loaded
 * and the dialog appears once that load reaches 100%.
 */
package com.ao.supermanager.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.activity.v2.SceneLogListActivity;
import com.ao.supermanager.aiui.DeviceUtils;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.city.SelectCityListActivity;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.localNetWorking.HttpDataUtils;
import com.ao.supermanager.localNetWorking.LocalNetData;
import com.ao.supermanager.localNetWorking.LocalsPUtils;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.scan.HuaWeiScanActivity;
import com.ao.supermanager.utils.AndroidBug5497Workaround;
import com.ao.supermanager.utils.FileUtils;
import com.ao.supermanager.utils.LogUtil;
import com.ao.supermanager.utils.NetUtil;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.UMEventUtils;
import com.ao.supermanager.utils.UMTAG;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.utils.X5WebView;
import com.ao.supermanager.view.AOSmithNFCResDialog;
import com.ao.supermanager.view.TencentDialogTipDialog;
import com.ao.supermanager.view.YsRemoteUnLockAuthDialog;
import com.ao.supermanager.ys.YsRealTimeVideoActivity;
import com.ao.supermanager.ys.YsTerminalAuthActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class WebLoadingActivity extends BaseActivity {

    /**
     * Message codes for MyHandler. Each value picks one branch in handleMessage and so one page
     * function to call. The values only have to differ from each other.
     */
    private static final int PUT_CODE_TO_JS = 2022;
    private static final int REFRESH_TOKEN = 2025;
    private static final int OPEN_NFC_DIALOG = 2023;
    private static final int NFC_NOTIFICATION_H5_LOCAL_DATA_CHANGE = 2024;
    private static final int GET_LOCAL_MQTT_MSG = 2026;
    private static final int GET_LOCAL_MQTT_CONN_STATE = 2027;
    private static final int GET_LOCAL_CLOUD_SWITCH_STATE = 2028;
    /**
     * Looked up in initView. initWebViewSetting and onCreate use it afterwards, so initView must
     * run before either.
     */
    private X5WebView mWebView;
    private RelativeLayout rl_error_url;
    private TextView tv_right;
    private TextView tv_title;
    private RelativeLayout rl_left;
    /**
     * Pending file-chooser callbacks from the page, one for the array form and one for the
     * single-URI form. onActivityResult must hand each one a value, or null on cancel, and clear
     * it. A chooser request left unanswered stays pending in the web view.
     */
    private ValueCallback<Uri[]> uploadFiles;
    private ValueCallback<Uri> uploadFile;
    /**
     * Request code shared by the scan screen and SelectCity. onActivityResult tells their results
     * apart by result code: RESULT_OK carries a scanned "code", and result code 4 carries city
     * extras.
     */
    private final static int LOCAL_REQUEST_CODE = 1;
    /**
     * Full address loaded into the web view, with the session query parameters appended in
     * initData. oriUrl keeps the intent value without them for the empty-address check and for
     * logging.
     */
    private String url = "";
    private String oriUrl = "";
    private Button btn_refresh;
    private ImageView iv_back;
    private RelativeLayout rl_no_net;
    private Handler mHandler;
    private ProgressBar mPageLoadingProgressBar = null;
    private String device_id = "";

    private String TAG = "WebLoadingActivity";

    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;

    /**
     * A non-empty value means an NFC result is waiting to be shown. onResume does not parse tags
     * while it is set. onProgressChanged shows the dialog when a load reaches 100%, and both
     * dialog buttons reset it to "".
     */
    private String NFC_TIP_MESSAGE = "";
    /**
     * Value of the intent "flag" extra that marks a launch carrying an NFC result in "nfc_message"
     * and "jsonData".
     */
    public static int NFC_FLAG = 1;
    /**
     * JSON that travels with the pending NFC result. showNFCDialog forwards it to the page's
     * nfcDataChange after the dialog appears.
     */
    private String _jsonData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_loading);
        AndroidBug5497Workaround.assistActivity(this);
        EventBus.getDefault().register(this);
        mHandler = new MyHandler(this);
        // initData fills url and oriUrl, so it must come before the empty-address check below. It
        // must also come before the first load.
        initData();
        initView();
        // The intent address counts as missing when it is empty or is exactly the bare index page
        // (AHttp.PICURL + "/dist/index.html#"). setUrlErrorView only hides the web view and sets
        // the title; the setup below still runs.
        if ("".equals(oriUrl) || oriUrl.equals(AHttp.PICURL + "/dist/index.html#")) {
            setUrlErrorView();
        }

        // initWebViewSetting looks up the progress bar and installs both clients, so it runs after
        // initView and before any load.
        initWebViewSetting();

        mWebView.setLongClickable(true);

        mWebView.setBackgroundColor(0);

        // Without a network the no-network panel is shown instead. Its refresh button loads url
        // later, once the network is back.
        if (NetUtil.isNetworkAvailable(this)) {
            mWebView.loadUrl(url);
        } else {
            setNoNetView();
        }
        // Page scripts reach the JSHook methods as callNative.<name>. The ones that build dialogs
        // go to the UI thread first, through runOnUiThread or a main-looper Handler.
        mWebView.addJavascriptInterface(new JSHook(), "callNative");

        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This call is static and applies to every web view in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(true);

        //NFC-----------------start
        initFncAdapter();
        //NFC-----------------end


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets the next onResume parse it through getIntent(). Tags
        // delivered by foreground dispatch arrive here, because mPendingIntent reuses this
        // instance with FLAG_ACTIVITY_SINGLE_TOP.
        setIntent(intent);
        Log.e(TAG, "nfc onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设备检测是否支持NFC
        if (mNfcAdapter != null) {
            // Foreground dispatch sends tags read while this activity is in front to
            // mPendingIntent, so they come back to this instance. The platform requires it to be
            // turned off again before the activity pauses, which onPause does.
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
        // While an NFC result is still waiting to be shown, new tags are not looked up. The second
        // argument is only a log label.
        if ("".equals(NFC_TIP_MESSAGE)) {
            performTagOperations(getIntent(), "onResume");
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // This is the matching disable for the enableForegroundDispatch call in onResume.
        if (mNfcAdapter != null)
            mNfcAdapter.disableForegroundDispatch(this);
    }

    private void initFncAdapter() {

        // Returns null on devices without NFC. Every later NFC step checks mNfcAdapter for null
        // and does nothing in that case.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // 初始化 PendingIntent，当有NFC设备连接上的时候，
        if (mNfcAdapter != null)
            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

    }

    /**
     * Scans the NDEF records of an ACTION_NDEF_DISCOVERED intent for a payload holding both "a1="
     * and "a2=". It splits that payload on "&" and keeps the text after the first "=" of each
     * matching piece. For example, "x?a1=ABC&a2=7" splits into "x?a1=ABC" and "a2=7", which gives
     * device id "ABC" and product type "7". The url parameter is only logged.
     */
    private void performTagOperations(Intent intent, String url) {
        Log.e(TAG, "nfc performTagOperations url:" + url);
        if (mNfcAdapter != null) {

            Log.e(TAG, "nfc 11111" + intent.getAction());
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
                Log.e(TAG, "nfc 2222");
                Tag nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                Log.e(TAG, "nfcTag:" + nfcTag);
                if (getIntent().hasExtra(NfcAdapter.EXTRA_TAG)) {
                    nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                    Log.e(TAG, "nfcTag:" + nfcTag);

                }
                if (getIntent().hasExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)) {
                    Parcelable[] rawMsgs = intent.getParcelableArrayExtra(
                            NfcAdapter.EXTRA_NDEF_MESSAGES);
                    for (int i = 0; i < rawMsgs.length; i++) {
                        NdefMessage inNdefMessage = (NdefMessage) rawMsgs[i];
                        for (int j = 0; j < inNdefMessage.getRecords().length; j++) {
                            // The payload bytes are decoded with the platform default charset. Any
                            // prefix bytes stay in the string, which is harmless because the
                            // markers are found with indexOf.
                            String _formateMessage = new String(inNdefMessage.getRecords()[j].getPayload());
                            Log.e(TAG, "nfc _formateMessage=" + _formateMessage);
                            // Only the first record containing both markers is used. The return
                            // below ends the scan even when one of the two values comes out empty.
                            if (_formateMessage.indexOf("a1=") > -1 && _formateMessage.indexOf("a2=") > -1) {
                                String _deviceId = "";
                                String _productType = "";

                                String[] datas = _formateMessage.split("&");
                                for (int k = 0; k < datas.length; k++) {
                                    if (datas[k].indexOf("a1=") > -1) {
                                        int index = datas[k].indexOf("=");
                                        _deviceId = datas[k].substring(index + 1, datas[k].length());
                                    } else if (datas[k].indexOf("a2=") > -1) {
                                        int index = datas[k].indexOf("=");
                                        _productType = datas[k].substring(index + 1, datas[k].length());
                                    }
                                }
                                Log.e(TAG, "nfc _deviceId=" + _deviceId);
                                Log.e(TAG, "nfc _productType=" + _productType);
                                // The server is asked only when both values were found. The stored
                                // intent is then switched to ACTION_VIEW, so a later onResume does
                                // not parse and send the same tag again.
                                if (!"".equals(_deviceId) && !"".equals(_productType)) {
                                    getNFCMessageFromServer(_deviceId, _productType);
                                    getIntent().setAction(Intent.ACTION_VIEW);
                                }
                                return;
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Called on the main thread for each EventBusCarrier posted, with priority 100. The type
     * string picks the reaction, and types not listed here are ignored. JSHook.setSceneTag posts
     * SET_SCENE_TAG, which also arrives here but matches no branch.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier carrier) {
        if (carrier.getEventType().equals("NO_NET")) {
            Log.e(TAG, "NO_NET");
            setNoNetView();
        }
        if (carrier.getEventType().equals("UPDATE_TOKEN_EVENT")) {
            Log.e(TAG, "UPDATE_TOKEN_EVENT");
            // The token itself is not carried in the message. MyHandler reads the stored token
            // when it handles REFRESH_TOKEN.
            mHandler.sendEmptyMessage(REFRESH_TOKEN);
        }
        if (carrier.getEventType().equals("LMN")) {
            // The MQTT text from the carrier travels in the message bundle under "localMqttMsg",
            // the key that the GET_LOCAL_MQTT_MSG branch reads.
            Message message = new Message();
            message.what = GET_LOCAL_MQTT_MSG;
            Bundle bundle = new Bundle();
            bundle.putString("localMqttMsg", carrier.getLocalMqttMsg());
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
        if (carrier.getEventType().equals("LMCS")) {
            // The state is read from LocalNetData at the time of the event, not taken from the
            // carrier.
            String s = LocalNetData.getInstance().getLocalMqttConnState();
            this.handlerProcessLCCS(s);
        }
        if (carrier.getEventType().equals("L_S_C_S")) {
            this.handlerProcessLCS();
        }


    }

    /**
     * Packs the local MQTT connection state under key "lcs", the key the GET_LOCAL_MQTT_CONN_STATE
     * branch reads and passes to the page function localHttpRequestChangeStatus.
     */
    private void handlerProcessLCCS(String s) {
        Message message = new Message();
        message.what = GET_LOCAL_MQTT_CONN_STATE;
        Bundle bundle = new Bundle();
        bundle.putString("lcs", s);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    /**
     * Sends no data. The handler reads LocalNetData.getLocalCloudSwitch() when it processes the
     * message, so the page gets the value current at that moment.
     */
    private void handlerProcessLCS() {
        Message message = new Message();
        message.what = GET_LOCAL_CLOUD_SWITCH_STATE;
        mHandler.sendMessage(message);
    }


    /**
     * Looks up the views that setUrlErrorView, setNoNetView and the back button use. The
     * right-hand title text is hidden and the title is shown.
     */
    private void initView() {
        mWebView = (X5WebView) findViewById(R.id.webview);
        rl_error_url = (RelativeLayout) findViewById(R.id.rl_error_url);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        btn_refresh = (Button) findViewById(R.id.btn_refresh);
        rl_no_net = (RelativeLayout) findViewById(R.id.rl_no_net);
        tv_right.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
    }

    /**
     * The maximum of 100 matches the 0 to 100 range that onProgressChanged reports, so newProgress
     * can be set on the bar directly.
     */
    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);

        mPageLoadingProgressBar.setMax(100);// 设置最大值
    }

    /**
     * Installs the WebViewClient. Every resource request goes to the shared cache interceptor, and
     * links open inside this same view.
     */
    private void initWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {

            /**
             * 页面结束加载
             *
             * @param view
             * @param url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


            /**
             * 是否拦截请求资源
             *
             * @param view
             * @param request
             * @return
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.e(TAG, "shouldInterceptRequest=" + request.getUrl());
                // Whatever the interceptor returns is used as the response. Under the
                // WebViewClient contract, a null return lets the web view fetch the resource
                // itself.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            // String-based overload kept for older web view versions, which call this form instead
            // of the request-based one. It goes to the same interceptor.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }

            /**
             * 点击webview内链接后,重新指定，在本页面中加载
             *
             * @param view
             * @param url
             * @return
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view follow the link in place, so pages opened from
                // links stay in this activity.
                return false;
            }


        });
    }

    private void initWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Fullscreen video state: the platform callback, the video view in use, and the web
            // view it replaced. All three are set in onShowCustomView and read in
            // onHideCustomView.
            WebChromeClient.CustomViewCallback callback;
            View myVideoView;
            View myNormalView;

            /**
             * 加载进度监听器
             *
             * @param view
             * @param newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
                // At 100% the bar is hidden. If an NFC result is pending, the dialog is shown now,
                // either after a launch with an NFC flag or after getNFCMessageFromServer loaded a
                // new page. showNFCDialog returns early while its dialog is already up, so a
                // repeated 100 does not stack dialogs.
                if (newProgress == 100) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                    if (!"".equals(NFC_TIP_MESSAGE))
                        showNFCDialog(_jsonData);
                } else {
                    // A new load that starts after the bar was hidden makes the bar visible again
                    // before its progress is set.
                    if (mPageLoadingProgressBar.getVisibility() == View.GONE) {
                        mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    }
                    mPageLoadingProgressBar.setProgress(newProgress);
                }
            }

            /**
             * 全屏播放视频
             *
             * @param view
             * @param callback
             */
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Swaps the web view for the fullscreen video view in the same parent. The removed
                // view and the callback are saved so onHideCustomView can put the layout back.
                FrameLayout normalView = (FrameLayout) findViewById(R.id.webview);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                this.callback = callback;


            }

            @Override
            public void onHideCustomView() {
                // The platform is told first that the custom view is gone, then the video view is
                // replaced by the saved web view. The null checks let this run even without an
                // earlier show.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }

            }

            /**
             * 处理 JavaScript Alert事件
             *
             * @param view 设置webview容器
             * @param url  当前的Url
             * @param message 消息内容
             * @param result
             * @return
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The default handling of page alerts is kept.
                return super.onJsAlert(view, url, message, result);
            }


            // This overload and the two after it carry no @Override: they match methods that older
            // web view versions look up by name. All three store the single-URI callback and open
            // the same chooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                Log.i("test", "openFileChooser 1");
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                Log.i("test", "openFileChooser 2");
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            // Returning true takes ownership of uploadMsg, so it must receive a value later.
            // onActivityResult supplies that value under request code 0. fileChooserParams is not
            // used; the chooser always asks for any type.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + uploadMsg.toString());
                uploadFiles = uploadMsg;
                openFileChooseProcess();
                return true;
            }
        });
    }

    /**
     * The progress bar is looked up first, because the WebChromeClient installed at the end of
     * this method uses it.
     */
    private void initWebViewSetting() {

        initProgressBar();

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is required for the callNative bridge and for the javascript: calls MyHandler
        // sends to the page.
        webSettings.setJavaScriptEnabled(true);//启动js
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setSupportMultipleWindows(true);//多窗口
        webSettings.setAppCacheEnabled(false);//是否使用缓存
        // With LOAD_NO_CACHE the web view's own cache is skipped. Caching, if any, comes from the
        // request interceptor, and the version timestamp in the URL makes each start address
        // unique.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // DOM storage gives the page localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setDisplayZoomControls(false);
        // Both clients are installed before onCreate issues the first load.
        initWebViewClient();
        initWebChromeClient();
    }

    /**
     * Builds url by appending token, familyUk, ysToken, localConn and version to the intent
     * address with "&". For example, "…/page.html?id=5" becomes
     * "…/page.html?id=5&token=T&familyUk=U&ysToken=Y&localConn=0&version=<current millis>". The
     * parameters are joined with "&", so the intent address is expected to contain a "?" already.
     */
    private void initData() {
        if (getIntent() != null) {
            if (getIntent().getStringExtra("url") != null) {
                // The current time in milliseconds, sent as version, so two launches never request
                // the same address.
                long version_id = System.currentTimeMillis();
                url = getIntent().getStringExtra("url");
                oriUrl = url;
                String connState = "";
                // localConn is "1" only when LocalNetData reports exactly "1"; any other state is
                // sent as "0".
                if (LocalNetData.getInstance().getLocalMqttConnState().equals("1")) {
                    connState = "1";
                } else {
                    connState = "0";
                }
                url = url + "&token=" + SpUtils.getToken(this) + "&familyUk=" + SpUtils.getUk(this) + "&ysToken=" + SpUtils.getYsAccessToken(this) + "&localConn=" + connState + "&version=" + version_id;
                // 日志中不输出带令牌的地址
                Log.e(TAG, "url：" + oriUrl);

                // The flag extra defaults to 0, so only launches passing NFC_FLAG (1) carry an NFC
                // result. The dialog is not shown here but from onProgressChanged once the page
                // reaches 100%.
                if (getIntent().getIntExtra("flag", 0) == NFC_FLAG) {
                    NFC_TIP_MESSAGE = getIntent().getStringExtra("nfc_message");
                    _jsonData = getIntent().getStringExtra("jsonData");
                }


            }
        }


        // Stores device_id under temp_device_id in the user_message preferences. commit writes the
        // value synchronously before continuing.
        SharedPreferences pref = getSharedPreferences("user_message", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("temp_device_id", device_id);
        editor.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web view's history first. The activity closes only when there is
        // no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the family id, the command value and the client name to the realtime switch endpoint
     * with request id 6. A successful response is only logged and nothing on screen changes.
     */
    private void startRealTimeSwitch(String s) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("Family_Id", SpUtils.getFamilyId(this));
        maps.put("CommandValue", s);
        maps.put("client", "android");
        RequestUtils.noHttpPostString(6, AHttp.THREE_DEVICES_REALTIME_SWITCH, maps, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String res = response.get();
                    Log.e(TAG, "startRealTimeSwitch--->result" + res);

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Scanning needs camera and storage access. On Android M and later these are requested at
     * runtime: the rationale dialog either resumes or cancels the request, a grant leads to
     * localScan, and a denial shows a toast plus, for permanent denials, the settings dialog.
     * Older versions grant permissions at install, so the scan starts directly.
     */
    private void authorityScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            String text = "请授权该下的权限\n" + Permission.transformText(context, data);
                            new QMUIDialog.MessageDialogBuilder(WebLoadingActivity.this)
                                    .setTitle("提示")
                                    .setMessage(text)
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            executor.cancel();
                                            dialog.dismiss();
                                        }
                                    })
                                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            executor.execute();
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            localScan();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {//被拒绝(即为未开启)

                            ToastUtil.show("没有获取照相机权限，该功能无法使用", 2000);
                            if (AndPermission.hasAlwaysDeniedPermission(WebLoadingActivity.this, permissions)) {
                                ShowSettingDialog(permissions);
                            }

                        }
                    })
                    .start();

        } else {
            localScan();
        }
    }

    /**
     * The scan screen reports back to onActivityResult under LOCAL_REQUEST_CODE. A RESULT_OK reply
     * with a non-empty "code" becomes a PUT_CODE_TO_JS message, which calls the page's setCode.
     */
    private void localScan() {
        Intent intent = new Intent(this, HuaWeiScanActivity.class);
        intent.putExtra("kind", "webCommonScan");
        startActivityForResult(intent, LOCAL_REQUEST_CODE);
    }

    /**
     * Asks for CALL_PHONE, then lets callPhone confirm and dial. An empty number returns at once.
     * The permission flow matches authorityScan: rationale dialog, a toast on denial, and the
     * settings dialog for permanent denials.
     */
    private void tell(final String office_tell) {
        if ("".equals(office_tell)) {
            return;
        }
        String tel = office_tell.replaceAll("-", "").trim();
        Log.e("office_tell", "office_tell" + office_tell);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.CALL_PHONE)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            String text = "请授权该下的权限\n" + Permission.transformText(context, data);
                            new QMUIDialog.MessageDialogBuilder(WebLoadingActivity.this)
                                    .setTitle("提示")
                                    .setMessage(text)
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            executor.cancel();
                                            dialog.dismiss();
                                        }
                                    })
                                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            executor.execute();
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            callPhone(office_tell);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {//被拒绝(即为未开启)

                            ToastUtil.show("没有获取拨打电话权限，该功能无法使用", 2000);
                            if (AndPermission.hasAlwaysDeniedPermission(WebLoadingActivity.this, permissions)) {
                                ShowSettingDialog(permissions);
                            }

                        }
                    })
                    .start();
        } else {
            callPhone(office_tell);
        }
    }

    /**
     * Shows the number in a confirmation dialog. Only "拨打" starts ACTION_CALL, which dials
     * directly without the dialer screen and is the reason CALL_PHONE is requested in tell.
     */
    public void callPhone(final String phoneNum) {
        QMUIDialog.MessageDialogBuilder dialog = new QMUIDialog.MessageDialogBuilder(this);


        dialog.setMessage(phoneNum);
        dialog.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        dialog.addAction("拨打", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    /**
     * Lists the denied permissions and offers to open the app's permission settings. The comeback
     * action is empty, so nothing is re-checked when the user returns.
     */
    private void ShowSettingDialog(List<String> data) {
        String text = "请在设置中打开以下权限\n" + Permission.transformText(this, data);
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(text)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        AndPermission.with(WebLoadingActivity.this)
                                .runtime()
                                .setting()
                                .onComeback(new Setting.Action() {
                                    @Override
                                    public void onAction() {
                                    }
                                })
                                .start();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Hands a non-empty address to whichever app handles ACTION_VIEW; an empty one only shows a
     * toast.
     */
    private void gotoOutWebSite(String url) {
        if (!"".equals(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            ToastUtil.show("url不能为空");
        }

    }

    /**
     * Opens a system chooser for any openable file under request code 0, the case in
     * onActivityResult that answers the pending upload callback.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "test"), 0);
    }

    /**
     * Result handling splits on the result code. RESULT_OK answers the file chooser (request 0) or
     * forwards a scanned code (LOCAL_REQUEST_CODE). RESULT_CANCELED sends null to any pending
     * upload callback. Any other result code is only checked for the city result, code 4, from
     * SelectCity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (null != uploadFile) {
                        // Only one URI is read from the result. The array callback receives it
                        // wrapped as a one-element array.
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (null != uploadFiles) {
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                    break;
                case LOCAL_REQUEST_CODE:
                    String code = data.getStringExtra("code");
                    // An empty scan code is dropped, so setCode is never called with "".
                    if (!"".equals(code)) {
                        Message msg = new Message();
                        msg.what = PUT_CODE_TO_JS;
                        Bundle bundle = new Bundle();
                        bundle.putString("code", code);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Answering null on cancel ends the pending chooser request, so the page can open a
            // new one.
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (null != uploadFiles) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        } else {
            switch (requestCode) {
                case LOCAL_REQUEST_CODE:
                    // Result code 4 comes from the city list started by SelectCity with the same
                    // request code. Its province and city extras are only logged.
                    if (resultCode == 4) {
                        Log.i("PersonalFragment", "provinceCode :" + data.getStringExtra("provincecode") + ",cityCode:" + data.getStringExtra("citycode") + ",provinceName :" + data.getStringExtra("provincename") + ",cityName:" + data.getStringExtra("cityname"));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }).start();

                    }
                    break;

            }

        }
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed first, so no queued MyHandler call reaches the web view
        // after it is destroyed. EventBus is unregistered before super.onDestroy so no event
        // arrives at a finished activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.destroy();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Asks before saving a picture that the page passed through JSHook.saveH5Pic. Confirming
     * starts the storage permission request.
     */
    private void showDialog(final String url) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("是否保存图片")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        savePictureToLocalPermission(WebLoadingActivity.this, url);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Requests MANAGE_EXTERNAL_STORAGE through XXPermissions. The picture is saved only when every
     * requested permission was granted. A permanent denial opens the app's permission page; any
     * other denial shows a toast.
     */
    private void savePictureToLocalPermission(Context context, String pic_url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(this)
                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtil.show("获取部分权限成功，但部分权限未正常授予");
                            } else {
                                saveImgToLocal(context, pic_url);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                ToastUtil.show("被永久拒绝授权，请手动授予本地存储权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(WebLoadingActivity.this, permissions);
                            } else {
                                ToastUtil.show("获取本地存储权限失败");
                            }
                        }
                    });
        }
    }

    /**
     * Glide's downloadOnly fetches the image into a local file, and preload starts the request
     * without a view target. On success the file path is copied to the album. Returning false from
     * both listener methods leaves Glide's default handling in place.
     */
    private void saveImgToLocal(Context context, String pic_url) {
        Glide.with(context).downloadOnly().load(pic_url)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        //失败
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        //成功
                        Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "resource.getAbsolutePath()=" + resource.getAbsolutePath());
                        saveToAlbum(context, resource.getAbsolutePath());
                        return false;
                    }
                }).preload();
    }

    private void saveToAlbum(Context context, String filePath) {
        // The copy goes into the public Pictures directory under pic, named content_<millis>.png,
        // for example content_1700000000000.png.
        String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/pic";
        File targetFile = new File(targetPath, "content_" + System.currentTimeMillis() + ".png");
        if (FileUtils.copyFile(filePath, targetFile.getAbsolutePath())) {
            //发送广播，通知系统图库刷新文件目录
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + targetFile.getAbsolutePath())));
        } else {
            ToastUtil.show("图片保存到相册失败");
        }
    }

    /**
     * The web view is hidden and the title reports that no address was received.
     */
    private void setUrlErrorView() {
        mWebView.setVisibility(View.GONE);
        rl_error_url.setVisibility(View.VISIBLE);
        tv_title.setText("url地址获取失败");
    }

    /**
     * Shows only the no-network panel. Its listeners are set again on each call, which replaces
     * the earlier ones.
     */
    private void setNoNetView() {

        rl_no_net.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        rl_error_url.setVisibility(View.GONE);
        LinearLayout include_no_net = (LinearLayout) rl_no_net.findViewById(R.id.include_no_net);
        iv_back = (ImageView) include_no_net.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the network returns, a view that already has a page reloads it. getUrl()
                // is null when nothing was loaded yet, and in that case the url built in initData
                // is loaded.
                if (NetUtil.isNetworkAvailable(WebLoadingActivity.this)) {
                    mWebView.setVisibility(View.VISIBLE);
                    rl_error_url.setVisibility(View.GONE);
                    rl_no_net.setVisibility(View.GONE);
                    if (mWebView.getUrl() != null) {
                        mWebView.reload();
                    } else {
                        mWebView.loadUrl(url);
                    }
                } else {
                    ToastUtil.show(R.string.net_error);
                }
            }
        });

    }

    /**
     * Methods exposed to page scripts as callNative.<name>. Results go back to the page through
     * javascript: callbacks, never as return values, since every method here returns void.
     */
    public class JSHook {
        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void goSceneLog() {
            Intent intent = new Intent(WebLoadingActivity.this, SceneLogListActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void hotline(String phone) {
            // tell builds permission and QMUI dialogs, so it runs on the UI thread.
            runOnUiThread(() -> tell(phone));
        }

        @JavascriptInterface
        public void call400() {
            // The number comes from the user_message preferences under office_tell; a missing
            // entry gives "", which tell ignores.
            String office_tell = (String) SPUtil.getInstance("user_message").get("office_tell", "");
            runOnUiThread(() -> tell(office_tell));
        }

        @JavascriptInterface
        public void scan() {
            // The scanned code later reaches the page through setCode. See localScan and
            // onActivityResult.
            authorityScan();
        }

        @JavascriptInterface
        public void goOutSite(String url) {
            gotoOutWebSite(url);
        }

        @JavascriptInterface
        public void saveH5Pic(String picUrl) {
            Log.e(TAG, "picUrl=" + picUrl);
            runOnUiThread(() -> WebLoadingActivity.this.showDialog(picUrl));
        }

        @JavascriptInterface
        public void logOut() {
            Util.logOut();
        }

        @JavascriptInterface
        public void upDateToken(String token) {
            // Later native reads of the token use this value, including the refreshToken call that
            // REFRESH_TOKEN triggers. The token already in the loaded URL stays as it was.
            SpUtils.setToken(WebLoadingActivity.this, token);
        }

        @JavascriptInterface
        //删除设备通知回调
        public void deleteDevice() {
            // Deleting a device and deleting a scene both send the same update notification.
            Util.notificationDeviceUpdate();
        }

        @JavascriptInterface
        //删除场景通知回调
        public void deleteScene() {
            Util.notificationDeviceUpdate();
        }


        @JavascriptInterface
        public void gotoMiniProgram(String barCode, String model, String wxData) {
            // Logs an analytics event with product model, bar code and wxData, then asks for
            // consent before launching the mini program with type 0.
            Map<String,Object> map =new HashMap<>();
            map.put("productModel",model);
            map.put("barCode", barCode);
            map.put("wxData", wxData);
            UMEventUtils.YMCusEvent(WebLoadingActivity.this, UMTAG.E_R, map);
            openMiniProgramTipDialog(barCode, model, 0, wxData);
        }

        @JavascriptInterface
        public void gotoMyService(String barCode) {
            // Type 1 opens the service page, whose path does not use the bar code; only the
            // consent dialog receives it.
            openMiniProgramTipDialog(barCode, "", 1, "");
        }

        @JavascriptInterface
        public void gotoUnifyMiniProgram(String barCode, String model, int type, String wxData) {
            //2:预约，3：养护
            if (type == 2) {
                Map<String,Object> map =new HashMap<>();
                map.put("productModel",model);
                map.put("barCode", barCode);
                map.put("wxData", wxData);
                UMEventUtils.YMCusEvent(WebLoadingActivity.this, UMTAG.Reservation, map);
            } else if (type == 3) {
                Map<String,Object> map =new HashMap<>();
                map.put("productModel",model);
                map.put("barCode", barCode);
                map.put("wxData", wxData);
                UMEventUtils.YMCusEvent(WebLoadingActivity.this, UMTAG.O_B, map);
            }
            openMiniProgramTipDialogNew(type, model, barCode, wxData);

        }

        /**
         * 云视通直播
         *
         * @param deviceSerial 监控设备序列号
         * @param validateCode 监控设备预览所需的验证码
         */
        @JavascriptInterface
        public void toLivePlayerView(String deviceSerial, String validateCode) {
            // The device serial and the validation code are passed to the live video screen under
            // the extra names it reads.
            Intent intent = new Intent(WebLoadingActivity.this, YsRealTimeVideoActivity.class);
            //监控设备序列号
            intent.putExtra("mSerialNoStr", deviceSerial);
            //监控设备预览所需的验证码
            intent.putExtra("serial_very_code", validateCode);
            startActivity(intent);
        }

        @JavascriptInterface
        public void noticeAPPPowerStatus(String wifiMac, String status) {


        }

        @JavascriptInterface
        public void localHttpRequest(String jsonData) {
            // Expects JSON with "path", "param" and "callbackName"; optString gives "" for a
            // missing key. For example, {"path":"/state","param":"…","callbackName":"onState"}
            // posts to HTTP_LOCATION + "/state", and the decrypted reply goes to onState.
            // Malformed JSON is only printed and the page gets no callback.
            Log.e(TAG, "jsonStr:" + jsonData);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String url = jsonObject.optString("path");
                String param = jsonObject.optString("param");
                String callbackName = jsonObject.optString("callbackName");
                // The gateway base address and the exchange secret both come from LocalsPUtils.
                // The secret is needed again later to decode the reply.
                WebLoadingActivity.this.getLocalHttpRequest(LocalsPUtils.getInstance().getString("HTTP_LOCATION"),
                        url, LocalsPUtils.getInstance().getString("HTTP_EXCHANGE_SECRET"), param, callbackName);
            } catch (JSONException I) {
                I.printStackTrace();
            }

        }

        @JavascriptInterface
        public void toActiveServicePage() {
        }

        @JavascriptInterface
        public void toActiveServiceMobilePageJSON(String jsonStr) {
        }

        @JavascriptInterface
        public void setSceneTag(final String tag) {
            // Posted through EventBus so that other subscribers can pick up the scene tag. This
            // activity receives the event too but does not react to it.
            Log.e(TAG, "tag==" + tag);
            EventBusCarrier eventBusCarrier = new EventBusCarrier();
            eventBusCarrier.setSceneTag(tag);
            eventBusCarrier.setEventType("SET_SCENE_TAG");
            EventBus.getDefault().post(eventBusCarrier);
        }

        @JavascriptInterface
        public void openLocation(String address, String label) {
        }

        @JavascriptInterface
        public void openLockAuthDialog(String deviceId) {
            // The endpoint id is "sms0" followed by the device id. It is stored with the lock's
            // device id, because both the dialog buttons and terminalAuth read these fields.
            endpointId = "sms0" + DeviceUtils.getDeviceId(WebLoadingActivity.this);
            ysDeviceId = deviceId;
            openRemoteUnlockDoorAuthDialog();
        }

        @JavascriptInterface
        public void getLockEndPointId(final String callBackName) {
            // The page function named by callBackName receives the same endpoint id that
            // openLockAuthDialog uses. The call is posted to the main looper before it runs on the
            // web view.
            endpointId = "sms0" + DeviceUtils.getDeviceId(WebLoadingActivity.this);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String url = "javascript:" + callBackName + "('" + endpointId + "')";
                    mWebView.evaluateJavascript(url, null);
                }
            });

        }

        @JavascriptInterface
        public void setClipBoard(final String msg) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // An empty text shows a toast and leaves the clipboard as it is.
                    if (!"".equals(msg)) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("label", msg);
                        cmb.setPrimaryClip(clipData);
                    } else {
                        ToastUtil.show("复制内容不能为空");
                    }
                }
            });

        }

    }

    /**
     * Wraps the NFC JSON for the NFC_NOTIFICATION_H5_LOCAL_DATA_CHANGE branch, which passes it
     * quoted to the page's nfcDataChange.
     */
    private void handlerSetLocalChange(String jsonData) {
        Message message = new Message();
        message.what = NFC_NOTIFICATION_H5_LOCAL_DATA_CHANGE;
        Bundle bundle = new Bundle();
        bundle.putString("jsonData", jsonData);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    private static class MyHandler extends Handler {

        /**
         * MyHandler is static and holds the activity only weakly, so queued messages do not keep a
         * closed activity alive. Each branch skips its work once the reference is cleared. It is
         * created in onCreate, so it runs on the main looper, where web view calls belong.
         */
        WeakReference<Activity> weakReference;

        public MyHandler(Activity mActivity) {
            weakReference = new WeakReference<Activity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PUT_CODE_TO_JS) {
                WebLoadingActivity mActivity = (WebLoadingActivity) weakReference.get();
                if (mActivity != null) {
                    String code = msg.getData().getString("code");

                    // 扫码内容作为JS字符串字面量转义后传入
                    mActivity.mWebView.loadUrl("javascript:setCode(" + JSONObject.quote(code) + ")");
                }
            } else if (msg.what == OPEN_NFC_DIALOG) {
                WebLoadingActivity mActivity = (WebLoadingActivity) weakReference.get();
                if (mActivity != null) {
                    // This branch is reached from the NFC dialog's change button and opens the
                    // page's own NFC dialog.
                    mActivity.mWebView.loadUrl("javascript:openNFCDialog()");
                }
            } else if (msg.what == NFC_NOTIFICATION_H5_LOCAL_DATA_CHANGE) {
                WebLoadingActivity mActivity = (WebLoadingActivity) weakReference.get();
                if (mActivity != null) {
                    String jsonData = msg.getData().getString("jsonData");
                    Log.e("jsonString", "jsonStringData=" + jsonData);
                    mActivity.mWebView.loadUrl("javascript:nfcDataChange(" + JSONObject.quote(jsonData) + ")");
                }
            } else if (msg.what == REFRESH_TOKEN) {
                WebLoadingActivity mActivity = (WebLoadingActivity) weakReference.get();
                if (mActivity != null) {

                    // The token is read from storage when the message is handled, so a value saved
                    // by upDateToken just before is included.
                    mActivity.mWebView.loadUrl("javascript:refreshToken('" + SpUtils.getToken(mActivity) + "')");
                }
            } else if (msg.what == GET_LOCAL_MQTT_MSG) {
                WebLoadingActivity webLoadingActivity = (WebLoadingActivity) weakReference.get();
                if (webLoadingActivity != null) {
                    String localMqttMsg = msg.getData().getString("localMqttMsg");
                    // evaluateJavascript runs the call without a navigation; the result callback
                    // is null because nothing is read back.
                    String url = "javascript:getMqttLocalMsg(" + JSONObject.quote(localMqttMsg) + ")";
                    webLoadingActivity.mWebView.evaluateJavascript(url, null);

                }
            } else if (msg.what == GET_LOCAL_MQTT_CONN_STATE) {
                WebLoadingActivity webLoadingActivity = (WebLoadingActivity) weakReference.get();
                if (webLoadingActivity != null) {
                    String localMqttConnState = msg.getData().getString("lcs");
                    Log.e("mqtt", "通知H5mqtt本地连接变化" + localMqttConnState);
                    // The state is wrapped in single quotes as it stands, without
                    // JSONObject.quote.
                    webLoadingActivity.mWebView.loadUrl("javascript: localHttpRequestChangeStatus('" + localMqttConnState + "')");
                }
            } else if (msg.what == GET_LOCAL_CLOUD_SWITCH_STATE) {
                WebLoadingActivity webLoadingActivity = (WebLoadingActivity) weakReference.get();
                if (webLoadingActivity != null) {

                    webLoadingActivity.mWebView.loadUrl("javascript: localCloudSwitch('" + LocalNetData.getInstance().getLocalCloudSwitch() + "')");
                }
            }
        }
    }

    /**
     * Builds a launch request for a mini program. AHttp.netIsDebug picks the debug or release id,
     * and the assignment before the branch is always replaced. Type 0 opens the appointment page
     * with bar code, model and wxData; type 1 opens the service list. sendReq's result is only
     * logged.
     */
    private void pullMiniProgram(String barCode, String model, int type, String wx_data) {

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        if (AHttp.netIsDebug) {
            req.userName = "YOUR_DEBUG_MINI_PROGRAM_ID"; // 填小程序原始id
        } else {
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        if (type == 0) {
            req.path = "/serveHome/appoint-all/appoint-all?cur=2&barcode=" + barCode + "&model=" + model + "&wxData=" + wx_data;
        } else if (type == 1) {
            req.path = "/serveHome/myService/myService?cur=1&machineCode= &source=app";
        }
        boolean weChatIsSuccess = MainActivity_V2.api.sendReq(req);


        Log.i(TAG, "weChatIsSuccess" + weChatIsSuccess);

    }


    /**
     * Kept as a field so showNFCDialog can tell whether its dialog is already showing, and so the
     * button listeners can dismiss it.
     */
    AOSmithNFCResDialog aoSmithNFCResDialog;

    /**
     * Shows NFC_TIP_MESSAGE in a dialog. Both buttons dismiss it and clear the pending message and
     * JSON, and the change button also asks the page to open its NFC dialog. The dialog appears
     * after 1000 ms, and jsonData is sent to the page right after it shows.
     */
    private void showNFCDialog(String jsonData) {
        Log.e(TAG, "showNFCDialog");
        if (aoSmithNFCResDialog != null && aoSmithNFCResDialog.isShowing()) {
            return;
        }

        aoSmithNFCResDialog = new AOSmithNFCResDialog(WebLoadingActivity.this, R.style.ao_smith_dialog);
        aoSmithNFCResDialog.setMessage(NFC_TIP_MESSAGE);
        aoSmithNFCResDialog.setOnChangeOnclickListener(new AOSmithNFCResDialog.ChangeOnclickListener() {
            @Override
            public void onChangeOnclick() {
                mHandler.sendEmptyMessage(OPEN_NFC_DIALOG);
                aoSmithNFCResDialog.dismiss();
                NFC_TIP_MESSAGE = "";
                _jsonData = "";
            }
        });
        aoSmithNFCResDialog.setYesOnclickListener(new AOSmithNFCResDialog.YesOnclickListener() {
            @Override
            public void onYesOnclick(String str) {
                aoSmithNFCResDialog.dismiss();
                NFC_TIP_MESSAGE = "";
                _jsonData = "";
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                aoSmithNFCResDialog.show();
                handlerSetLocalChange(jsonData);
            }
        }, 1000);
    }

    /**
     * Looks up the tag's device on the server; it does nothing without a stored user id. On status
     * 200 the message becomes NFC_TIP_MESSAGE. If the current url contains the device id, for
     * example a page URL with "mac=ABC" for device "ABC", the dialog opens on this page. Otherwise
     * the returned page is loaded, and onProgressChanged shows the dialog at 100%.
     */
    private void getNFCMessageFromServer(String deviceId, String productType) {
        Log.e(TAG, "getNFCMessageFromServer");
        if ("".equals(SpUtils.getUserId(this)))
            return;
        Map<String, Object> maps = new HashMap<>();
        maps.put("familyId", SpUtils.getFamilyId(this));
        maps.put("userId", SpUtils.getUserId(this));
        maps.put("macAddress", deviceId);
        maps.put("productType", productType);
        RequestUtils.noHttpNewPostString(0, AHttp.NFC_GET_APP_MESSAGE, maps, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {

            @Override
            public void onStart(int what) {

                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                Util.showServerErrorIntercept(response);
                if (response.responseCode() == 200) {
                    String res = (String) response.get();
                    Log.e(TAG, "getNFCMessageFromServer--->result" + res);
                    CResult cResult = AHttp.getNFCResponse(res);
                    if (cResult.getStatus() == 200) {
                        NFC_TIP_MESSAGE = cResult.getMsg();
                        if (url.contains(deviceId)) {
                            showNFCDialog(cResult.getNfcBean().getJsonStringData());
                        } else {
                            url = cResult.getNfcBean().getUrl();
                            long version_id = System.currentTimeMillis();
                            // The returned address gets only token and version; the other
                            // parameters from initData are not added here.
                            url = url + "&token=" + SpUtils.getToken(WebLoadingActivity.this) + "&version=" + version_id;
                            mWebView.loadUrl(url);
                        }
                    } else {
                        ToastUtil.show(cResult.getMsg());

                    }

                }
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }


            @Override
            public void onFailed(int what, Response response) {

            }
        }));
    }

//--------------------------------------------------远程开锁-------------------------------------------------------------

    String endpointId = "sms0";
    /**
     * Set by openLockAuthDialog and read by the dialog buttons and terminalAuth. endpointId keeps
     * its "sms0" start value until a bridge call sets it.
     */
    String ysDeviceId = "";
    BasePopupView ysRemoteUnLockAuthDialog;

    /**
     * Popup with three choices. App authorisation opens the terminal auth screen with endpointId
     * and ysDeviceId; door authorisation calls terminalAuth with the phone's device name; cancel
     * closes the popup.
     */
    private void openRemoteUnlockDoorAuthDialog() {
        ysRemoteUnLockAuthDialog = new XPopup.Builder(WebLoadingActivity.this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        Button btnAuthApp = popupView.findViewById(R.id.btn_auth_app);
                        Button btnAuthDoor = popupView.findViewById(R.id.btn_auth_door);
                        Button btnCancel = popupView.findViewById(R.id.btn_cancel);
                        btnAuthApp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ysRemoteUnLockAuthDialog.dismiss();
                                Intent intent = new Intent(WebLoadingActivity.this, YsTerminalAuthActivity.class);
                                intent.putExtra("endpointId", endpointId);
                                intent.putExtra("deviceId", ysDeviceId);
                                startActivity(intent);
                            }
                        });
                        btnAuthDoor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //设备终端授权(门锁)
                                String endpointName = DeviceUtils.getDeviceName(WebLoadingActivity.this);
                                terminalAuth(endpointId, endpointName);
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupView.dismiss();
                            }
                        });
                    }
                })
                .autoFocusEditText(false)
                .enableDrag(false)
                .asCustom(new YsRemoteUnLockAuthDialog(WebLoadingActivity.this))
                .show();
    }

    /**
     * Sends the lock's id as both deviceSerial and deviceId, along with the stored family, user
     * and video tokens and an empty password. The server message is always shown as a toast, and
     * only status 200 closes the authorisation popup. A missing status reads as 0.
     */
    private void terminalAuth(String endpointId, String nickName) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("deviceSerial", ysDeviceId);
        maps.put("familyId", SpUtils.getFamilyId(this));
        maps.put("userId", SpUtils.getUserId(this));
        maps.put("deviceId", ysDeviceId);
        maps.put("accessToken", SpUtils.getYsAccessToken(this));
        maps.put("endpointId", endpointId);
        maps.put("password", "");
        maps.put("endpointName", nickName);
        RequestUtils.noHttpNewPostString(0, AHttp.YS_TERMINAL_AUTH, maps, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String res = (String) response.get();
                    Log.e(TAG, "terminalAuth--->result" + res);
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        //操作状态码
                        int status = jsonObject.optInt("status", 0);
                        //操作消息
                        String msg = jsonObject.optString("msg", "");
                        ToastUtil.show(msg);
                        if (status == 200) {
                            //授权关闭弹框
                            ysRemoteUnLockAuthDialog.dismiss();
                        }
                    } catch (JSONException E) {
                        E.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }

            @Override
            public void onFailed(int what, Response response) {

            }
        }));
    }

//--------------------------------------------------H5本地网关调起-------------------------------------------------------------

    private void getLocalHttpRequest(String http_location, String path, final String exchange_secret, String param, final String callback_name) {
        // On success, a non-empty body is decrypted with the exchange secret and passed quoted to
        // the page callback; an empty body sends nothing. On failure the response body is decoded
        // the same way and still passed to the callback, so the page hears back in both cases.
        Log.e(TAG, "http url:" + http_location + path);
        Log.i(TAG, "localHttpRequest url:" + http_location + path);
        RequestUtils.noHttpLocalH5PostString(0, http_location + path, exchange_secret, param, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    LogUtil.i(TAG, "localHttp 加密 response:" + response.get());
                    String encryptResult = (String) response.get();
                    if (!"".equals(encryptResult)) {
                        //1.解密返回数据
                        String result = HttpDataUtils.decode(encryptResult, exchange_secret);
                        LogUtil.i(TAG, "localHttpResponse解密后 result:" + result);
                        //2.将返回数据发送给H5页面
                        String url = "javascript:" + callback_name + "(" + JSONObject.quote(result) + ")";
                        mWebView.evaluateJavascript(url, null);
                    }
                }
            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onFailed(int what, Response response) {
                //解密后返回数据
                String result = HttpDataUtils.decode((String) response.get(), exchange_secret);
                // JSONObject.quote turns the decoded text into a valid JavaScript string literal
                // before it is placed into the call.
                String url = "javascript:" + callback_name + "(" + JSONObject.quote(result) + ")";
                mWebView.evaluateJavascript(url, null);
            }
        }));
    }

//--------------------------------------------------微信小程序跳转-------------------------------------------------------------

    BasePopupView miniProTipDig;

    /**
     * Consent popup shown before leaving the app for a mini program. Tapping outside does not
     * close it. Agreeing dismisses it and launches pullMiniProgram 300 ms later; refusing only
     * dismisses it.
     */
    private void openMiniProgramTipDialog(final String barCode, final String model, final int type, final String wxData) {
        miniProTipDig = new XPopup.Builder(WebLoadingActivity.this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        Button btnAgree = popupView.findViewById(R.id.btn_agree);
                        Button btnRefuse = popupView.findViewById(R.id.btn_refuse);

                        btnAgree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupView.dismiss();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pullMiniProgram(barCode, model, type, wxData);
                                    }
                                }, 300);


                            }
                        });
                        btnRefuse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupView.dismiss();
                            }
                        });
                    }
                })
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .asCustom(new TencentDialogTipDialog(WebLoadingActivity.this))
                .show();
    }

    BasePopupView miniProTipDigNew;

    /**
     * Same consent popup as openMiniProgramTipDialog, except that agreeing launches
     * pullMiniProgramNew, which handles types 2 and 3.
     */
    private void openMiniProgramTipDialogNew(final int type, final String model, final String barCode, final String wxData) {
        miniProTipDigNew = new XPopup.Builder(WebLoadingActivity.this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        Button btnAgree = popupView.findViewById(R.id.btn_agree);
                        Button btnRefuse = popupView.findViewById(R.id.btn_refuse);

                        btnAgree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupView.dismiss();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pullMiniProgramNew(type, model, barCode, wxData);
                                    }
                                }, 300);


                            }
                        });
                        btnRefuse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupView.dismiss();
                            }
                        });
                    }
                })
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .asCustom(new TencentDialogTipDialog(WebLoadingActivity.this))
                .show();
    }

    /**
     * Type 2 opens the appointment page with bar code, model and wxData; type 3 opens the filter
     * purchase page with bar code and model only. Other types send a request without a path.
     */
    private void pullMiniProgramNew(int type, String model, String barCode, String wxData) {
        Log.e(TAG, "model:" + model + " barCode:" + barCode + " type:" + type + "wxData:" + wxData);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        if (AHttp.netIsDebug) {
            req.userName = "YOUR_DEBUG_MINI_PROGRAM_ID"; // 填小程序原始id
        } else {
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        if (type == 2) {//预约服务
            req.path = "/serveHome/appoint-all/appoint-all?cur=1&barcode=" + barCode + "&model=" + model + "&wxData=" + wxData;
        } else if (type == 3) {//合同服务
            req.path = "/serveHome/buyFilters/purchasePackageListView?barcode=" + barCode + "&model=" + model;
        }
        boolean weChatIsSuccess = MainActivity_V2.api.sendReq(req);

        Log.i(TAG, "weChatIsSuccess" + weChatIsSuccess);
    }

    /**
     * Holds the commitAES value passed to SelectCity; it starts at "0".
     */
    String aes_flag = "0";

    /**
     * Opens the city list under LOCAL_REQUEST_CODE. Its reply comes back with result code 4 and
     * province and city extras, which onActivityResult only logs.
     */
    private void SelectCity(String City, String commitAES) {
        Log.e(TAG, "City=" + City);
        Log.e(TAG, "commitAES=" + commitAES);
        String title = getResources().getString(R.string.select_city);
        aes_flag = commitAES;
        Intent intent = new Intent(this, SelectCityListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("city", City);
        startActivityForResult(intent, LOCAL_REQUEST_CODE);
    }
}
