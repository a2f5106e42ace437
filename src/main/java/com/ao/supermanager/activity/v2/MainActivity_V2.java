/*
 * Serves as the logged-in home screen: a user with no stored user id is sent to the login screen,
 * and otherwise a four-page ViewPager2 driven by a TabLayout is built and the push, WeChat and
 * EZOpenSDK libraries are set up. onCreate then starts a batch of server requests, a heartbeat
 * poll and an update check; the update check compares version codes, downloads the package on a
 * worker thread, checks its MD5 and launches the installer. NFC NDEF records of the form a1=…&a2=…
 * are sent to the server, and the page it returns opens in WebLoadingActivity. An EventBus "HCLS"
 * event with the cloud switch off starts an SSDP search for a controller on the LAN, asks that
 * controller for an encrypted connection string and opens a local MQTT link. Progress of that link
 * is kept in LocalNetData and announced through "CAC" and "LMCS" events. onDestroy stops the
 * polling, drops the MQTT link, unregisters the WeChat receiver and EventBus and reports the app
 * as closed.
 */
package com.ao.supermanager.activity.v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.ao.smartpad.setting.MQTT.MqttServiceManger;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.WebLoadingActivity;
import com.ao.supermanager.adapter.v2.MainV2BottomAdapter;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.base.UmInitConfig;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.TPayLoad;
import com.ao.supermanager.bean.UserInfo;
import com.ao.supermanager.bean.Version;
import com.ao.supermanager.bean.VersionRes;
import com.ao.supermanager.bean.v2.AntiFreezing;
import com.ao.supermanager.bean.v2.InputData;
import com.ao.supermanager.bean.v2.LocalGetConnStrRep;
import com.ao.supermanager.bean.v2.ProfileData;
import com.ao.supermanager.bean.v2.ServiceData;
import com.ao.supermanager.fragment.v2.PersonalFragment_V2;
import com.ao.supermanager.fragment.v2.SceneWrapFragment;
import com.ao.supermanager.fragment.v2.ShoppingMallFragment;
import com.ao.supermanager.fragment.v2.home.HomeFragment_V2;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.localNetWorking.AOSSDPManager;
import com.ao.supermanager.localNetWorking.CentralControllerBean;
import com.ao.supermanager.localNetWorking.HttpDataUtils;
import com.ao.supermanager.localNetWorking.LocalNetData;
import com.ao.supermanager.localNetWorking.LocalsPUtils;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.aiui.DeviceUtils;
import com.ao.supermanager.service.AoSmithSignalRService;
import com.ao.supermanager.utils.FileUtils;
import com.ao.supermanager.utils.Md5Util;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ThreadUtil;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.AOSmithFreezingDialog;
import com.ao.supermanager.view.CommonProgressDialog;
import com.ao.supermanager.ys.httpbean.YsShareDev;
import com.bumptech.glide.Glide;
import com.ezviz.sdk.configwifi.WiFiUtils;
import com.google.android.material.tabs.TabLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.videogo.openapi.EZOpenSDK;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import me.jessyan.autosize.AutoSizeCompat;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity_V2 extends FragmentActivity {

    /**
     * Two log tags: TAG for general activity logging, MQTT_TAG for the SSDP search and local MQTT
     * connection steps.
     */
    private String TAG = "MainActivity_V2";
    private String MQTT_TAG = "MQTT";

    /**
     * Null when the device has no NFC hardware; every NFC step below checks this field before
     * touching the adapter.
     */
    private NfcAdapter mNfcAdapter;
    /**
     * Reopens this same activity with FLAG_ACTIVITY_SINGLE_TOP, so a dispatched tag arrives
     * through onNewIntent instead of starting a new instance.
     */
    private PendingIntent mPendingIntent;
    private boolean isRunningFnc = false;
    private ViewPager2 bottomViewPager2;
    private TabLayout tab_layout;
    /**
     * Time of the last back press that showed the exit toast; exit() compares against it to detect
     * a second press within 2000 ms.
     */
    private long mExitTime;
    private MainV2BottomAdapter mainBottomAdapter;
    /**
     * Assigned on every pass of the loop in setCustomBottomItemView, so after it finishes these
     * hold the badge views of the last tab (index 3), which are the only ones the badge logic
     * toggles.
     */
    private ImageView iv_big_new_tag, iv_new_tag;

    /**
     * Push client id read in getCidAndBindAlias; handlerGetLocalConnBussiness also sends it as the
     * device id when asking a controller for a connection string.
     */
    String cid = "";

    /**
     * Temporary handles reused for each tab while setCustomBottomItemView builds the custom tab
     * views; they keep no meaning afterwards.
     */
    private TextView tv_name;
    private ImageView bottom_logo, bottom_big_logo;

    /**
     * Created on the main thread in initView; the download thread posts its UI work (progress
     * dialog, toasts, install step) through it.
     */
    Handler m_mainHandler;
    CommonProgressDialog commonProgressDialog;
    /**
     * File name of the downloaded package inside the adownload directory on external storage;
     * downFile writes it, and update checks and installs it.
     */
    String m_appNameStr = "aijia";
    public QMUITipDialog tipDialog;
    /**
     * down_url, ServerMd5 and content are filled by CheckVersionCode only when the server reports
     * a newer version, and are read later by downFile, update and doNewVersionUpdate.
     */
    String down_url = "";
    private String ServerMd5 = "";
    private String content = "";
    /**
     * Update prompt currently shown; doNewVersionUpdate checks it so a second check does not stack
     * another prompt on top.
     */
    Dialog dialog = null;
    private List<YsShareDev> ysShareDevList = new ArrayList<>();

    /**
     * True while the MQTT client reports reconnect attempts below 4. While set, startSSDP refuses
     * a new search and handlerGetLocalConnBussiness refuses a new connection-string request.
     * Cleared on connect success, at the fourth attempt and by activeDisConnMqtt.
     */
    private boolean isMqttInnerReconnecting = false;

    /**
     * Anti-freezing popup opened by openFreezingDialog; its buttons and closeFreezingDialogForever
     * dismiss it through this field.
     */
    private BasePopupView freezingDailog;

    /**
     * 4000 ms: how long localDisConnEventBusNotify waits before posting the "LMCS" event that
     * reports the local link as disconnected.
     */
    private int NOTIFY_H5_DIS_MQTT_DELAY = 3000 + 1000;

    /**
     * Connection string and exchange secret from the controller's decoded reply in
     * getLocalConnectString; connStr is handed to startMqttAction.
     */
    String connStr = "";
    String exChangeSecret = "";

    /**
     * Last cloud-switch value this activity acted on, starting at "1". onEvent compares against it
     * so the local MQTT link is dropped only when the switch goes from a non-"1" value back on,
     * not on every repeated "on" event.
     */
    private String pageCloudSwitchCacheState = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API level 26 and only for a translucent or floating window theme, the requested
        // orientation is reset to unspecified through reflection; that platform level rejects a
        // fixed orientation for such activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        // An empty stored user id means nobody is logged in: the login screen opens and this
        // activity finishes without any of the setup below, so the views, dialogs and handlers
        // stay unset.
        if (SpUtils.getUserId(this).equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            this.finish();
        } else {
            // requestWindowFeature has to run before setContentView, otherwise the framework
            // throws because the content is already added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_main_v2);
            // The SDKs and the EventBus registration come before the V2 setup, because the setup
            // steps below post EventBus events and use these libraries.
            registYS();
            regToWx();
            EventBus.getDefault().register(this);
            QMUIStatusBarHelper.translucent(this);
            // Only the stored "V2" layout version gets the full screen; any other value logs the
            // user out through Util.logOut. Inside the block, initView must run before
            // initFragment, which uses the ViewPager2 and TabLayout found there.
            if (SpUtils.getLocalVersion(this).equals("V2")) {
                initFncAdapter();
                initView();
                initFragment();
                getCidAndBindAlias();
                getAndSetItUserId();
                getUserInfo();
                setBottomViewPager2();
                pushInit();
                startService(new Intent(this, AoSmithSignalRService.class));
                CheckVersionCode();
                startGlobalPolling();
                openAppToServer();
                // Handles the case where the app was launched by an NFC tag, whose data is already
                // in the starting intent.
                performTagOperations(getIntent(), "onCreate");
                MyApplication.getYsAccount();
                getFreezeCloudSuggestion();
                initUMRelease();
            } else {
                Util.logOut();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super has filled it discards the saved fragment and view
        // state, so a recreated activity builds fresh fragments in onCreate instead of restoring
        // old ones.
        outState.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        // Runs on every start, so the voice permission stored by getAppAuth is refreshed each time
        // the screen comes back.
        getAppAuth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Routes tags seen while this activity is in the foreground to it through mPendingIntent;
        // onPause turns this off again.
        if (mNfcAdapter != null) {
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
        // onNewIntent only stores the intent, so a tag that arrives while the activity is open is
        // handled here. Once handled, the intent's action becomes ACTION_VIEW, so later resumes
        // skip it.
        performTagOperations(getIntent(), "onResume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new tag intent the one getIntent returns, which is what onResume
        // passes to performTagOperations right after this.
        setIntent(intent);
        Log.e(TAG, "nfc onNewIntent");
        isRunningFnc = true;
    }

    /**
     * Reads NDEF records of the form a1=&lt;deviceId&gt;&amp;a2=&lt;productType&gt; and opens the device page.
     */
    private void performTagOperations(Intent intent, String urlFlag) {
        Log.e(TAG, "nfc performTagOperations url:" + urlFlag);
        // The whole method does nothing without an NFC adapter or when the action is not
        // ACTION_NDEF_DISCOVERED.
        if (mNfcAdapter != null) {
            Log.e(TAG, "nfc 11111" + intent.getAction());
            String action = intent.getAction();
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
                Log.e(TAG, "nfc 2222");
                Tag nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                Log.e(TAG, "nfcTag:" + nfcTag);
                // The hasExtra checks look at getIntent() while the values come from the intent
                // argument; every caller here passes getIntent(), so both refer to the same
                // intent.
                if (this.getIntent().hasExtra(NfcAdapter.EXTRA_TAG)) {
                    Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                    Log.e(TAG, "nfcTag:" + tag);
                }
                if (this.getIntent().hasExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)) {
                    Parcelable[] parcelables = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                    for (int k = 0; k < parcelables.length; k++) {
                        NdefMessage mNdefMessage = (NdefMessage) parcelables[k];
                        for (int l = 0; l < mNdefMessage.getRecords().length; l++) {
                            String _formateMessage = "";
                            String _deviceId = "";
                            String _productType = "";
                            // Each record payload is turned into a String with the platform
                            // default charset before it is searched for the a1= and a2= markers.
                            _formateMessage = new String(mNdefMessage.getRecords()[l].getPayload());
                            Log.e(TAG, "nfc _formateMessage=" + _formateMessage);
                            // A record counts only when it holds both markers. For example, the
                            // payload "a1=ABC&a2=X1" splits into "a1=ABC" and "a2=X1", giving
                            // device id "ABC" and product type "X1".
                            if (_formateMessage.indexOf("a1=") > -1 && _formateMessage.indexOf("a2=") > -1) {
                                String[] arrString = _formateMessage.split("&");
                                for (int m = 0; m < arrString.length; m++) {
                                    if (arrString[m].indexOf("a1=") > -1) {
                                        // The value starts after the first '=' in the segment, so
                                        // any bytes before the marker in that segment are left out
                                        // of the value.
                                        _deviceId = arrString[m].substring(arrString[m].indexOf("=") + 1, arrString[m].length());
                                    } else if (arrString[m].indexOf("a2=") > -1) {
                                        _productType = arrString[m].substring(arrString[m].indexOf("=") + 1, arrString[m].length());
                                    }
                                }
                                Log.e(TAG, "nfc _deviceId=" + _deviceId);
                                Log.e(TAG, "nfc _productType=" + _productType);
                                // The server lookup and the consumption of the intent both need a
                                // non-empty device id and a non-empty product type.
                                if (!"".equals(_deviceId) && !"".equals(_productType)) {
                                    getNFCMessageFromServer(_deviceId, _productType);
                                    // Consume the tag so it is not handled again on resume
                                    getIntent().setAction(Intent.ACTION_VIEW);
                                }
                                // The first record with both markers ends the method even when one
                                // value was empty, so later records and messages are not examined.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    private void initView() {
        // Finds the pager and tab bar that initFragment and the tab setup use, and creates the
        // dialogs that later steps need.
        bottomViewPager2 = findViewById(R.id.fragment_section);
        tab_layout = findViewById(R.id.tab_layout);
        m_mainHandler = new Handler();
        // Horizontal, determinate progress dialog that downFile fills with byte counts while the
        // update package downloads.
        commonProgressDialog = new CommonProgressDialog(MainActivity_V2.this, R.style.BDAlertDialog);
        commonProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        commonProgressDialog.setIndeterminate(false);
        // Loading tip shown during the NFC lookup and dismissed in onFinish and onStop.
        tipDialog = new QMUITipDialog.Builder(MainActivity_V2.this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("\u6b63\u5728\u52a0\u8f7d")
                .create();
    }

    private void initFragment() {
        // The list order fixes the page positions: 0 home, 1 scene, 2 shopping, 3 personal. The
        // tab labels in setCustomBottomItemView and the position cases in onPageSelected follow
        // the same order.
        Fragment mainV2_home_fragment = new HomeFragment_V2();
        Fragment mainV2_personal_fragment = new PersonalFragment_V2();
        Fragment mainV2_scene_fragment = new SceneWrapFragment();
        Fragment mainV2_shopping_fragment = new ShoppingMallFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mainV2_home_fragment);
        fragments.add(mainV2_scene_fragment);
        fragments.add(mainV2_shopping_fragment);
        fragments.add(mainV2_personal_fragment);
        mainBottomAdapter = new MainV2BottomAdapter(this, fragments);
        // Pages are switched only through the tabs
        bottomViewPager2.setUserInputEnabled(false);
        bottomViewPager2.setAdapter(mainBottomAdapter);
        // A limit of 4 keeps every one of the four pages created and kept alive, so switching tabs
        // does not rebuild a fragment.
        bottomViewPager2.setOffscreenPageLimit(4);
        setCustomBottomItemView();
        tabLayoutConfiguration();
    }

    private void initFncAdapter() {
        // getDefaultAdapter returns null on devices without NFC; mPendingIntent then stays null as
        // well.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter != null) {
            PendingIntent pi = PendingIntent.getActivity(
                    this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            mPendingIntent = pi;
        }
    }

    /**
     * Called for every resource lookup. On the main thread of a non-tablet device it first asks
     * AutoSize to reapply its adapted global density, so dimensions resolve with the adapted
     * values.
     */
    public Resources getResources() {
        if (ThreadUtil.isOnMainThread() && !Util.isTablet(this)) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        }
        return super.getResources();
    }

    private void setCustomBottomItemView() {
        // The tabs come from the layout, and exactly indexes 0 to 3 are set up; getTabAt returns
        // null, and this loop would fail, if the layout defined fewer tabs.
        for (int i = 0; i < 4; i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            // Each custom tab view holds a small logo with a name and a big logo;
            // tabLayoutConfiguration shows the big logo only on the selected tab.
            tab.setCustomView(R.layout.main_home_v2_bottom_nav_item);
            tv_name = tab.getCustomView().findViewById(R.id.tv_name);
            bottom_logo = tab.getCustomView().findViewById(R.id.bottom_logo);
            bottom_big_logo = tab.getCustomView().findViewById(R.id.bottom_big_logo);

            iv_big_new_tag = tab.getCustomView().findViewById(R.id.iv_big_new_tag);
            iv_new_tag = tab.getCustomView().findViewById(R.id.iv_new_tag);

            switch (i) {
                case 0:
                    tv_name.setText("\u9996\u9875");
                    bottom_logo.setBackgroundResource(R.mipmap.home_bottom_unselect);
                    bottom_big_logo.setBackgroundResource(R.mipmap.home_bottom_selected);
                    // Tab 0 is the initially selected tab, so its small logo starts in the
                    // selected state.
                    bottom_logo.setSelected(true);
                    break;
                case 1:
                    tv_name.setText("\u573a\u666f");
                    bottom_logo.setBackgroundResource(R.mipmap.scene_bottom_unselect);
                    bottom_big_logo.setBackgroundResource(R.mipmap.scene_bottom_selected);
                    break;
                case 2:
                    tv_name.setText("\u8017\u6750");
                    bottom_logo.setBackgroundResource(R.mipmap.haocai_bottom_unselect);
                    bottom_big_logo.setBackgroundResource(R.mipmap.haocai_bottom_selected);
                    break;
                case 3:
                    tv_name.setText("\u6211\u7684");
                    bottom_logo.setBackgroundResource(R.mipmap.personal_bottom_unselect);
                    bottom_big_logo.setBackgroundResource(R.mipmap.personal_bottom_selected);
                    // Show the "new" badge until the personal tab has been opened once
                    boolean personal_click = SpUtils.getPersonalClick(this);
                    // The personal tab's "new" badges are shown until SpUtils records that the
                    // personal page has been opened.
                    if (!personal_click) {
                        iv_big_new_tag.setVisibility(View.VISIBLE);
                        iv_new_tag.setVisibility(View.VISIBLE);
                    } else {
                        iv_big_new_tag.setVisibility(View.GONE);
                        iv_new_tag.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    private void setBottomViewPager2() {
        // Page 3 posts "REFRESH_Deliver_INFO" and records that the personal page was opened. Pages
        // 0 to 2 hide the badges once that flag is set, so after a first visit to tab 3 the badge
        // disappears on the next switch to any other tab.
        bottomViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.e(TAG, "position=" + position);
                switch (position) {
                    case 0:
                        boolean personal_click = SpUtils.getPersonalClick(MainActivity_V2.this);
                        if (personal_click) {
                            iv_big_new_tag.setVisibility(View.GONE);
                            iv_new_tag.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        boolean personal_click1 = SpUtils.getPersonalClick(MainActivity_V2.this);
                        if (personal_click1) {
                            iv_big_new_tag.setVisibility(View.GONE);
                            iv_new_tag.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        boolean personal_click2 = SpUtils.getPersonalClick(MainActivity_V2.this);
                        if (personal_click2) {
                            iv_big_new_tag.setVisibility(View.GONE);
                            iv_new_tag.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        // The event lets subscribers refresh their data whenever the personal page
                        // becomes visible.
                        EventBusCarrier carrier = new EventBusCarrier();
                        carrier.setEventType("REFRESH_Deliver_INFO");
                        EventBus.getDefault().post(carrier);
                        SpUtils.setPersonalClick(MainActivity_V2.this, true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }


    private void tabLayoutConfiguration() {
        // Starting state: page 0 is shown, and tab 0 shows its big logo with the name and small
        // logo hidden, since the listener below reacts only to later changes.
        bottomViewPager2.setCurrentItem(0);
        tab_layout.getTabAt(0).getCustomView().findViewById(R.id.tv_name).setVisibility(View.GONE);
        tab_layout.getTabAt(0).getCustomView().findViewById(R.id.rl_bottom_logo).setVisibility(View.GONE);
        tab_layout.getTabAt(0).getCustomView().findViewById(R.id.rl_bottom_big_logo).setVisibility(View.VISIBLE);
        // Selecting a tab swaps it to the big logo and moves the pager there; unselecting restores
        // the name and small logo. Reselecting the current tab does nothing.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_name).setVisibility(View.GONE);
                tab.getCustomView().findViewById(R.id.rl_bottom_big_logo).setVisibility(View.VISIBLE);
                tab.getCustomView().findViewById(R.id.rl_bottom_logo).setVisibility(View.GONE);
                // Passing false jumps straight to the page without the sliding animation; the user
                // cannot swipe because user input is disabled in initFragment.
                bottomViewPager2.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_name).setVisibility(View.VISIBLE);
                tab.getCustomView().findViewById(R.id.rl_bottom_big_logo).setVisibility(View.GONE);
                tab.getCustomView().findViewById(R.id.rl_bottom_logo).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first down event of a back press, so holding the
        // key does not count as several presses.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {

        // The first press shows a toast and records the time; a second press within 2000 ms stops
        // the request queue, finishes and ends the process. Presses at 0 ms and 1500 ms exit;
        // presses at 0 ms and 2500 ms only show the toast twice.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtil.show(getResources().getString(R.string.exit_tip), 2000);
            mExitTime = System.currentTimeMillis();
        } else {
            // The shared request queue is stopped before the process ends with System.exit(0).
            RequestUtils.getRequestQueue().stop();
            finish();
            System.exit(0);
        }
    }

    private void getCidAndBindAlias() {
        // The push client id can be null, for example before the push service has issued one; the
        // upload further down is skipped in that case.
        cid = PushManager.getInstance().getClientid(MainActivity_V2.this);
        Log.e("getCidAndBindAlias", "cid=" + cid);
        // The stored user id is bound as the push alias so the server can address this user's
        // devices; the outcome is only logged.
        boolean result = PushManager.getInstance().bindAlias(MainActivity_V2.this, SpUtils.getUserId(this), "NewMain");
        if (result) {
            Log.i("Main", "\u7ed1\u5b9a\u6210\u529f");
        } else {
            Log.i("Main", "\u7ed1\u5b9a\u5931\u8d25");
        }
        if (cid != null) {
            uploadPushCidMessage(cid);
        }
    }

    private void uploadPushCidMessage(String cid) {
        // Sends the push client id with the user id, device model and brand; the reply is only
        // logged.
        Map<String, Object> map = new HashMap();
        map.put("CID", cid);
        map.put("userId", SpUtils.getUserId(this));
        map.put("Phone_Model", android.os.Build.MODEL);
        map.put("Phone_OS", android.os.Build.BRAND);
        RequestUtils.noHttpNewPostString(0, AHttp.SAVE_CID, map, new OnBaseResponseListener(MainActivity_V2.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String CommonRes = (String) response.get();
                    Log.e(TAG, "uploadPushCidMessage=" + CommonRes);
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {

            }
        }) {
        });
    }

    private void getUserInfo() {
        Map<String, Object> map = new HashMap();
        map.put("userId", SpUtils.getUserId(this));
        map.put("familyId", SpUtils.getFamilyId(this));
        // Refreshes the profile data saved under the "user_message" preferences and the VIP state,
        // then tells subscribers through "REFRESH_USER_INFO".
        RequestUtils.noHttpNewPostString(1, AHttp.getUserInfo, map, new OnBaseResponseListener(MainActivity_V2.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String res = (String) response.get();
                    Log.e(TAG, "========getUserInfo========" + res);
                    UserInfo commondRes = AHttp.getUserInformation(res);
                    if (commondRes != null) {
                        SPUtil.getInstance("user_message").put("office_website", commondRes.getAOSMall_Url());
                        SPUtil.getInstance("user_message").put("question_url", commondRes.getQ_Url());
                        SPUtil.getInstance("user_message").put("office_tell", commondRes.getPhone_Line());

                        // Nickname and head image are written only when non-null, so a missing
                        // value keeps the previously stored one.
                        if (commondRes.getNick_Name() != null) {
                            SPUtil.getInstance("user_message").put("nick_name", commondRes.getNick_Name());
                        }
                        if (commondRes.getHead_Img() != null) {
                            SPUtil.getInstance("user_message").put("Head_Img", commondRes.getHead_Img());
                        }
                        // This check skips only an empty string; any other value, null included,
                        // is passed to setOtherConnPlatAddr.
                        if (!"".equals(commondRes.getBrandUrl())) {
                            SpUtils.setOtherConnPlatAddr(MainActivity_V2.this, commondRes.getBrandUrl());
                        }
                        // The VIP end date is stored only for an active VIP; an inactive one only
                        // clears the flag and keeps any old date.
                        if (commondRes.isVipActive()) {
                            SpUtils.setVip(MainActivity_V2.this, true);
                            SpUtils.setVipDate(MainActivity_V2.this, commondRes.getVipEndDate());
                        } else {
                            SpUtils.setVip(MainActivity_V2.this, false);
                        }
                        // Posted after all preferences are written, so subscribers that read them
                        // on this event see the new values.
                        EventBusCarrier e = new EventBusCarrier();
                        e.setEventType("REFRESH_USER_INFO");
                        EventBus.getDefault().post(e);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {

            }
        }) {
        });
    }

    @Override
    protected void onStop() {
        // Dismisses the loading tip so it does not stay on screen while the activity is hidden.
        tipDialog.dismiss();
        super.onStop();
        Log.e(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        // Order of teardown: analytics, heartbeat polling, Glide memory cache, close-app report,
        // EventBus, MQTT and shared local-network state. activeDisConnMqtt runs after unregister,
        // so this activity no longer receives the events it posts.
        destoryUMSdk();
        stopGlobalPolling();
        clearLocalPictureCache();
        closeAppToServer();
        EventBus.getDefault().unregister(this);
        MqttServiceManger.getInstance().disconnect();
        LocalNetData.getInstance().resetInstance();
        activeDisConnMqtt();
        // The receiver was registered on the application context in regToWx, so it is unregistered
        // on that same context; the null check prevents a second unregister.
        if (wxRefreshReceiver != null) {
            MyApplication.getContext().unregisterReceiver(wxRefreshReceiver);
            wxRefreshReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Priority 100 places this subscriber ahead of lower-priority subscribers of EventBusCarrier
     * posted on the same thread, and MAIN mode delivers on the UI thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier carrier) {
        // After a family change, the open-app report is sent again with the new family id and any
        // local MQTT link is dropped.
        if (carrier.getEventType().equals("HOME_V2_CHANGE_FAMILY")) {
            openAppToServer();
            activeDisConnMqtt();
        }
        // A nonzero app state of 1 triggers MyApplication.getYsAccount again; other states are
        // ignored.
        if (carrier.getEventType().equals("ACTIVITY_STATE")) {
            if (carrier.getApp_state() != 0) {
                if (carrier.getApp_state() == 1) {
                    MyApplication.getYsAccount();
                }
            }
        }
        // Cloud switch "0" with no local link (state "0") caches that state and starts an SSDP
        // search after 1 s. Any other switch value drops the link only if the cached state was not
        // "1". For example, "0" then "1" caches "0" and then disconnects; "1" then "1" disconnects
        // nothing.
        if (carrier.getEventType().equals("HCLS")) {
            if (carrier.getCenterCloudSwitch().equals("0")) {
                // Only a fully disconnected state "0" starts a search; "1" (connected) and "2"
                // (connecting) leave the existing attempt alone.
                if (LocalNetData.getInstance().getLocalMqttConnState().equals("0")) {
                    pageCloudSwitchCacheState = LocalNetData.getInstance().getLocalMqttConnState();
                    Log.e(MQTT_TAG, "\u6267\u884c\u4e86------\u300bCENTER_CLOUD_SWITCH");
                    // The 1 s delay runs on the main looper, because onEvent is delivered on the
                    // main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startSSDP(carrier.getCenterMac());
                        }
                    }, 1000);
                }
            } else {
                // Cloud switch turned back on: drop the local MQTT connection
                if (!pageCloudSwitchCacheState.equals("1")) {
                    Log.e(TAG, "\u4e2d\u63a7\u5668\u7531\u5173\u95ed\u5230\u6253\u5f00\u4e91\u7aef\u5f00\u5173\u8d70\u4e3b\u52a8\u65ad\u5f00mqtt\u903b\u8f91");
                    activeDisConnMqtt();
                }
                Log.e(TAG, "\u5185\u5b58\u5355\u4f8b\u7684\u5f00\u5173\u72b6\u6001:" + LocalNetData.getInstance().getLocalCloudSwitch());
                // The cache takes the switch value held in LocalNetData rather than the value
                // carried by this event.
                pageCloudSwitchCacheState = LocalNetData.getInstance().getLocalCloudSwitch();
            }
        }
    }

    private void startSSDP(String centerMac) {
        Log.e(MQTT_TAG, "\u6267\u884c\u4e86----->startSSDP");
        // Without Wi-Fi there is no LAN to search, so the link is marked disconnected and
        // subscribers are told after the usual delay.
        if (WiFiUtils.isWifi(this)) {
            Log.e(MQTT_TAG, "startSSDP->\u672c\u5730mqtt\u8fde\u63a5\u72b6\u6001\uff1a" + LocalNetData.getInstance().getLocalMqttConnState());
            Log.e(MQTT_TAG, "startSSDP->\u5185\u90e8\u542f\u52a8\u72b6\u6001\uff1a" + AOSSDPManager.getInstance().isSSDPStart());
            // A search starts only when none is running, no MQTT reconnect is in progress and the
            // local state is "0"; otherwise the request is only logged.
            if (!AOSSDPManager.getInstance().isSSDPStart() && !isMqttInnerReconnecting && LocalNetData.getInstance().getLocalMqttConnState().equals("0")) {
                // An empty MAC does nothing. Otherwise a ':' goes after each pair except the last,
                // e.g. "A1B2C3D4E5F6" becomes "A1:B2:C3:D4:E5:F6"; an odd length leaves a single
                // last character, so "ABC" becomes "AB:C".
                if (!"".equals(centerMac)) {
                    // Insert ':' between every two characters of the MAC address
                    String regMac = centerMac.replaceAll("(\\w{2})(?!$)", "$1:");
                    Log.e(MQTT_TAG, "regMac: " + regMac);
                    Log.e(MQTT_TAG, "ssdp \u670d\u52a1\u542f\u52a8");
                    setLocalActionSCANING();
                    startSSDPService(regMac);
                }
            } else {
                Log.e(MQTT_TAG, "ssdp \u7f13\u5b58\u5224\u65ad\u5df2\u7ecf\u8fde\u63a5 \u4e0d\u8981\u5f00\u542fSSDP\u670d\u52a1");
            }
        } else {
            localDisConnEventBusNotify();
        }

    }

    /**
     * Actively disconnects the local MQTT connection and stops any running SSDP search.
     */
    private void activeDisConnMqtt() {
        // A timed SSDP search is stopped first, so it cannot find the controller again and
        // reconnect right after this disconnect.
        if (AOSSDPManager.getInstance().isOnTimingSsdp()) {
            AOSSDPManager.getInstance().stopSsdp();
        }
        // After the disconnect, localDisConnEventBusNotify resets the action state and connection
        // state at once and posts the "LMCS" event 4 s later.
        MqttServiceManger.getInstance().disconnect();
        localDisConnEventBusNotify();
        // Clearing the flag lets the next "HCLS" event start a fresh search.
        isMqttInnerReconnecting = false;
    }

    @Override
    protected void onPause() {
        // "ZSR" is posted before super.onPause, so subscribers handle it while the activity is
        // still fully resumed.
        EventBusCarrier carrier = new EventBusCarrier();
        carrier.setEventType("ZSR");
        EventBus.getDefault().post(carrier);
        super.onPause();
        // Foreground dispatch must be turned off before onPause completes; it pairs with the
        // enable call in onResume.
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onRestart() {
        // "ZR" is posted on every restart from the stopped state, before super.onRestart.
        EventBusCarrier carrier1 = new EventBusCarrier();
        carrier1.setEventType("ZR");
        EventBus.getDefault().post(carrier1);
        super.onRestart();
    }

    private void openAppToServer() {
        // Reports the app as opened for the current user and family (appSource 0);
        // closeAppToServer sends the matching close report. The reply is only logged.
        Map<String, Object> map = new HashMap();
        map.put("familyId", SpUtils.getFamilyId(this));
        map.put("userId", SpUtils.getUserId(this));
        map.put("mobile", SpUtils.getPhone(this));
        map.put("appSource", 0);
        RequestUtils.noHttpNewPostString(0, AHttp.OPEN_APP, map, new OnBaseResponseListener(MainActivity_V2.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "openAppToServer--->result" + result);
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {

            }
        }) {
        });
    }

    private void getNFCMessageFromServer(String macAddress, String productType) {
        Log.e(TAG, "getNFCMessageFromServer");
        // A lookup needs a logged-in user; with no user id nothing is sent and no dialog appears.
        if ("".equals(SpUtils.getUserId(this))) {
            return;
        }
        Map<String, Object> map = new HashMap();
        map.put("familyId", SpUtils.getFamilyId(this));
        map.put("userId", SpUtils.getUserId(this));
        map.put("macAddress", macAddress);
        map.put("productType", productType);
        RequestUtils.noHttpNewPostString(0, AHttp.NFC_GET_APP_MESSAGE, map, new OnBaseResponseListener(MainActivity_V2.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                // The loading tip stays up for the whole request: it opens in onStart and closes
                // in onFinish.
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                // The server-error interception runs on every HTTP reply before its status is
                // checked.
                Util.showServerErrorIntercept(response);
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "getNFCMessageFromServer--->result" + result);
                    CResult cResult = AHttp.getNFCResponse(result);
                    // A status of 200 opens WebLoadingActivity with NFC_FLAG and the URL, message
                    // and JSON from the reply; any other status shows the server's message as a
                    // toast.
                    if (cResult.getStatus() == 200) {
                        Intent intent = new Intent(MainActivity_V2.this, WebLoadingActivity.class);
                        intent.putExtra("url", cResult.getNfcBean().getUrl());
                        intent.putExtra("flag", WebLoadingActivity.NFC_FLAG);
                        intent.putExtra("nfc_message", cResult.getMsg());
                        intent.putExtra("jsonData", cResult.getNfcBean().getJsonStringData());
                        startActivity(intent);
                    } else {
                        ToastUtil.show(cResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        }) {
        });
    }


    /**
     * Close-app report sent from onDestroy; it is skipped when no user is stored, and its reply is
     * only logged.
     */
    private void closeAppToServer() {
        if ("".equals(SpUtils.getUserId(this))) {
            return;
        }
        Map<String, Object> map = new HashMap();
        map.put("familyId", SpUtils.getFamilyId(this));
        map.put("userId", SpUtils.getUserId(this));
        map.put("mobile", SpUtils.getPhone(this));
        map.put("appSource", 0);
        RequestUtils.noHttpNewPostString(0, AHttp.CLOSE_APP, map, new OnBaseResponseListener(MainActivity_V2.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "closeAppToServer--->result" + result);
                }
            }

            @Override
            public void onFailed(int what, Response response) {
            }

            @Override
            public void onFinish(int what) {
            }
        }) {
        });
    }

    private void clearLocalPictureCache() {
        // Clears only Glide's in-memory cache; images cached on disk stay.
        Glide.get(this).clearMemory();
    }

    private Disposable mGlobalDisposable;

    // Device heartbeat refresh: first after 1 s, then every 150 s
    private void startGlobalPolling() {
        // Disposing any earlier timer first means a second call restarts polling instead of
        // running two timers at once.
        stopGlobalPolling();
        // Observable.interval emits on RxJava's computation scheduler by default, so each
        // heartbeat request is started from a background thread.
        mGlobalDisposable = Observable.interval(1, 150, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        refreshDevciesHeartBeat();
                    }
                });
    }

    private void stopGlobalPolling() {
        // The disposed reference is kept; disposing it a second time is a no-op.
        if (mGlobalDisposable != null) {
            mGlobalDisposable.dispose();
        }
    }

    /**
     * Latest heartbeat request; it is cancelled before the next one is sent, so at most one stays
     * in flight.
     */
    Request<String> refreshDevHBPollingReq;

    private void refreshDevciesHeartBeat() {
        if (refreshDevHBPollingReq != null) {
            refreshDevHBPollingReq.cancel();
        }
        Map<String, Object> map = new HashMap();
        map.put("familyId", SpUtils.getFamilyId(this));
        map.put("userId", SpUtils.getUserId(this));
        refreshDevHBPollingReq = RequestUtils.noHttpNewPostStringWithBack(9, AHttp.REFRESH_DEVICE_HEART_BEAT, map, new OnBaseResponseListener(MainActivity_V2.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String res = (String) response.get();
                    // The status is read but discarded; the heartbeat call is made only for its
                    // effect on the server.
                    AHttp.getCommonRes(res).getStatus();
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {

            }
        }) {
        });
    }

    /**
     * Static WeChat API instance created in regToWx, so other classes can use it through
     * MainActivity_V2.api.
     */
    public static IWXAPI api;

    /**
     * Sends a "WaterCruiseOnOff" service call with PowerStatus "1" for the given device. The
     * payload is a fastjson string nested in a form that also carries user, family, mobile,
     * sources and call time.
     */
    private void setOrderToDevice(String productType, String deviceId) {
        Calendar calendar = Calendar.getInstance();
        TPayLoad tPayLoad = new TPayLoad();
        ProfileData _profile = new ProfileData();
        _profile.setProductType(productType);
        _profile.setDeviceType("");
        _profile.setDeviceId(deviceId);
        tPayLoad.set_profile(_profile);
        ServiceData _service = new ServiceData();
        _service.setIdentifier("WaterCruiseOnOff");
        InputData inputData = new InputData();
        inputData.setPowerStatus("1");
        _service.setInputData(inputData);
        tPayLoad.set_service(_service);
        // The profile and service objects are serialized into one JSON string, which the request
        // carries as the "payLoad" value.
        String _payLoadStr = JSON.toJSONString(tPayLoad);
        Map<String, Object> map = new HashMap();
        map.put("userId", SpUtils.getUserId(this));
        map.put("familyId", SpUtils.getFamilyId(this));
        map.put("currUserMobile", SPUtil.getInstance("user_message").get("mobile", ""));
        map.put("appSource", "0");
        map.put("commandSource", "1");
        // The call time uses the shared static formatter, with a literal T between date and time
        // and no time zone.
        map.put("invokeTime", formatter.format(calendar.getTime()));//yyyy-MM-dd'T'HH:mm:ss
        map.put("payLoad", _payLoadStr);
        RequestUtils.noHttpNewPostString(1, AHttp.SETTING_ORDER, map, new OnBaseResponseListener(MainActivity_V2.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String res = (String) response.get();
                    Log.e(TAG, "setOrderToDevice--->result" + res);
                    CResult commondRes = AHttp.getCommondRes(res);
                    if (commondRes.getStatus() == 200) {
                        ToastUtil.show(commondRes.getMsg());
                    } else if (commondRes.getStatus() == 500) {
                        ToastUtil.show(commondRes.getMsg());
                    } else {
                        ToastUtil.show(commondRes.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Log.e("onFailed", "onFailed" + response.get());
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {

            }
        }) {
        });
    }

    /**
     * Asks for the latest version of app type "0". A newer version code stores the URL, MD5 and
     * notes. On API 26 and later the update prompt also needs permission to install unknown apps;
     * without it, a dialog leads to that settings page.
     */
    private void CheckVersionCode() {
        Map map = new HashMap();
        map.put("appType", "0");
        Log.e(TAG, "map=" + map);
        RequestUtils.noHttpNewPostString(1, AHttp.CHECK_VERSION_CODE, map, new OnBaseResponseListener(MainActivity_V2.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String res = (String) response.get();
                    Log.e(TAG, "========CheckVersionCode========" + res);
                    VersionRes versionRes = AHttp.getVersionMessage(res);
                    if (versionRes.getStatus() == 200) {
                        Version commondRes = versionRes.getVersion();
                        // An empty or null version becomes 0 and never triggers an update. For
                        // example, a server version of "105" against an installed 104 goes on to
                        // the update prompt, while "104" does nothing.
                        int version = !"".equals(commondRes.getVersion()) && commondRes.getVersion() != null ? Integer.valueOf(commondRes.getVersion()) : 0;
                        int currentVersion = Util.getVersionCode(MainActivity_V2.this);
                        if (version > currentVersion) {
                            ServerMd5 = commondRes.getMd5();
                            down_url = commondRes.getAppFilePath();
                            content = commondRes.getUpdateContent();
                            // 26 is API level O, where installing a package also requires the
                            // app's install-unknown-apps permission.
                            if (Build.VERSION.SDK_INT >= 26) {
                                boolean b = getPackageManager().canRequestPackageInstalls();
                                if (b) {
                                    new checkNewestVersionAsyncTask().execute();
                                } else {
                                    new QMUIDialog.MessageDialogBuilder(MainActivity_V2.this)
                                            .setTitle("\u63d0\u793a")
                                            .setMessage(R.string.install_auth_tip)
                                            .addAction("\u53d6\u6d88", new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .addAction(0, "\u786e\u5b9a", 0, new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    startInstallPermissionSettingActivity();
                                                    dialog.dismiss();
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            } else {
                                new checkNewestVersionAsyncTask().execute();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
            }
        }) {
        });
    }

    /**
     * Does no background work: doInBackground always returns true, so the task only moves the
     * prompt to the main thread in onPostExecute.
     */
    class checkNewestVersionAsyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                doNewVersionUpdate();
            }
            super.onPostExecute(aBoolean);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private void doNewVersionUpdate() {
        // If an update prompt is already showing, a second check does not open another one.
        if (dialog != null) {
            if (dialog.isShowing()) {
                return;
            }
        }
        // The prompt cannot be cancelled by back or outside taps; "update" goes on to the
        // permission step and then the download, and the other button only closes the prompt.
        dialog = new AlertDialog.Builder(MainActivity_V2.this, R.style.BDAlertDialog)
                .setTitle(getResources().getString(R.string.update_app)).setMessage(content)
                .setPositiveButton(getResources().getString(R.string.update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        commonProgressDialog.setMessage(getResources().getString(R.string.wait_down_load));
                        getAuth();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.not_update), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setCancelable(false).create();
        dialog.show();
    }

    /**
     * Requests the storage permission and starts the update download once it is granted.
     */
    private void getAuth() {
        if (Build.VERSION.SDK_INT >= 23) {
            // From API 23 on, the download needs MANAGE_EXTERNAL_STORAGE through XXPermissions. A
            // partial grant stops with a toast, and a permanent denial opens the permission
            // settings.
            XXPermissions.with(this)
                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtil.show("\u83b7\u53d6\u90e8\u5206\u6743\u9650\u6210\u529f\uff0c\u4f46\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                                return;
                            }
                            downFile(down_url);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                ToastUtil.show("\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u672c\u5730\u5b58\u50a8\u6743\u9650");
                                // Permanently denied: open the app's permission settings
                                XXPermissions.startPermissionActivity(MainActivity_V2.this, permissions);
                            } else {
                                ToastUtil.show("\u83b7\u53d6\u672c\u5730\u5b58\u50a8\u6743\u9650\u5931\u8d25");
                            }
                        }
                    });
        } else {
            // Below API 23, permissions are granted at install time, so the download starts
            // immediately.
            downFile(down_url);
        }
    }

    private void ShowSettingDialog(List<String> permissions) {
        // The message lists the missing permissions as readable names from
        // Permission.transformText; confirming opens the app's permission settings through
        // AndPermission.
        String message = "\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u6253\u5f00\u4ee5\u4e0b\u6743\u9650\n" + Permission.transformText(MainActivity_V2.this, permissions);
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("\u63d0\u793a")
                .setMessage(message)
                .addAction("\u53d6\u6d88", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("\u786e\u5b9a", new QMUIDialogAction.ActionListener() {
                    public void onClick(QMUIDialog dialog, int index) {
                        AndPermission.with(MainActivity_V2.this)
                                .runtime()
                                .setting()
                                .onComeback(new Setting.Action() {
                                    @Override
                                    public void onAction() {
                                    }
                                }).start();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void startInstallPermissionSettingActivity() {
        // The package URI scopes the unknown-sources settings page to this app; request code 10086
        // is matched in onActivityResult.
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri);
        startActivityForResult(intent, 10086);
    }

    /**
     * Downloads the update package into the external storage download directory.
     */
    private void downFile(final String url) {
        // The dialog is shown on the caller's thread; the network and file work happen on a new
        // thread, which later hands the install step back through m_mainHandler.
        commonProgressDialog.show();
        new Thread() {
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                HttpURLConnection conn = null;
                try {
                    URL url_down = new URL(url);
                    // HttpsURLConnection extends HttpURLConnection, so both branches end with the
                    // same conn variable and share the code below.
                    if (url_down.getProtocol().toLowerCase().equals("https")) {
                        HttpsURLConnection https;
                        https = (HttpsURLConnection) url_down.openConnection();
                        conn = https;
                    } else {
                        conn = (HttpURLConnection) url_down.openConnection();
                    }
                    conn.setConnectTimeout(3 * 1000);
                    conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
                    // getContentLength returns -1 when the server sends no length. Progress is
                    // then not updated, while the dialog's maximum is still set to that value.
                    long file_size = conn.getContentLength();
                    commonProgressDialog.setMax((int) file_size);
                    commonProgressDialog.setCanceledOnTouchOutside(false);
                    is = conn.getInputStream();
                    if (is != null) {
                        // makeRootDirectory creates only the last directory level, directly under
                        // the external storage root.
                        makeRootDirectory(Environment.getExternalStorageDirectory() + "/adownload");
                        File file = new File(Environment.getExternalStorageDirectory() + "/adownload", m_appNameStr);
                        fos = new FileOutputStream(file);
                        byte[] buff = new byte[1024];
                        int ch = 0;
                        int count = 0;
                        // Copies in 1024-byte chunks and adds each chunk to count. A 2560-byte
                        // file reads 1024, 1024 and 512 bytes, and the progress reaches 2560 of a
                        // maximum of 2560.
                        while ((ch = is.read(buff)) != -1) {
                            fos.write(buff, 0, ch);
                            count += ch;
                            if (file_size > 0) {
                                commonProgressDialog.setProgress(count);
                            }
                        }
                    }
                    fos.flush();
                    if (fos != null) {
                        fos.close();
                    }
                    // down() is reached only after the whole stream was written and flushed; any
                    // IOException skips it and goes to the error branch.
                    down();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The error toast and the dialog cancel are posted to the main thread because
                    // this code runs on the download thread.
                    m_mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            commonProgressDialog.cancel();
                            ToastUtil.show(R.string.net_error, 3000);
                        }
                    });
                } finally {
                    // The finally block closes both streams and the connection on success and
                    // failure alike; a close error is ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();

    }

    private void down() {
        // Posted to the main thread because down() is called from the download thread.
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                commonProgressDialog.cancel();
                // From API 26 on, the install permission is checked again, since it may have
                // changed while downloading; this dialog cannot be dismissed, and its only action
                // calls update().
                if (Build.VERSION.SDK_INT >= 26) {
                    boolean b = getPackageManager().canRequestPackageInstalls();
                    if (b) {
                        update();
                    } else {
                        new QMUIDialog.MessageDialogBuilder(MainActivity_V2.this)
                                .setTitle("\u63d0\u793a")
                                .setMessage("\u5b89\u88c5\u5e94\u7528\u9700\u8981\u6253\u5f00\u672a\u77e5\u6765\u6e90\u6743\u9650\uff0c\u8bf7\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u6743\u9650")
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .addAction("\u53bb\u6253\u5f00", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        update();
                                    }
                                }).show();
                    }
                }else {
                    update();
                }
            }
        });
    }

    /**
     * Compares the file's MD5 with the server's, ignoring case and surrounding spaces. On a
     * mismatch the file is deleted and CheckVersionCode runs again, which repeats the whole
     * prompt, download and check cycle.
     */
    void update() {
        String md5 = Util.getFileMD5(new File(Environment.getExternalStorageDirectory() + "/adownload", m_appNameStr)).trim();
        if (!md5.equalsIgnoreCase(ServerMd5.trim())) {
            ToastUtil.show(R.string.package_not_complete, 3000);
            FileUtils.DeleteFile(new File(Environment.getExternalStorageDirectory() + "/adownload", m_appNameStr));
            CheckVersionCode();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.ao.supermanager.fileProvider", new File(Environment.getExternalStorageDirectory() + "/adownload", m_appNameStr));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/adownload", m_appNameStr)), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * mkdir creates one level only and its result is not checked; any exception is swallowed, and
     * a missing directory surfaces later when the file is opened.
     */
    public void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shared formatter with a literal 'T' between date and time, e.g. 2020-01-02T03:04:05, and no
     * time zone part.
     */
    static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the unknown-sources settings page (request 10086): if installs are now
        // allowed the update prompt opens again, otherwise a toast explains it cannot install.
        if (requestCode == 10086 && getPackageManager().canRequestPackageInstalls()) {
            new checkNewestVersionAsyncTask().execute();
        } else if (requestCode == 10086) {
            ToastUtil.show(R.string.no_o_power_no_setup, 2000);
        }
    }

    /**
     * Checks through reflection whether the window theme is translucent or floating.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the internal styleable array for Window through reflection; any failure here
            // or below leaves the result false, so onCreate skips the orientation reset.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            // ActivityInfo.isTranslucentOrFloating is a hidden static method, which is why it is
            // looked up and made accessible before invoke(null, ta).
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    // Resets the requested orientation to unspecified through reflection
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED; it is written into the activity's
            // private mActivityInfo field, so no fixed orientation remains requested.
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void pushInit() {
        // All push calls use the application context; the debug logger mirrors push SDK messages
        // to Logcat.
        PushManager.getInstance().initialize(this.getApplicationContext());
        PushManager.getInstance().setDebugLogger(this.getApplicationContext(), new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                Log.e("MyApplication Push", "push message=" + s);
            }
        });
        // Scene, individuation and emergency push are each switched off.
        PushManager.getInstance().setScenePush(this.getApplicationContext(), false);
        PushManager.getInstance().setIndividuationPush(this.getApplicationContext(), false);
        PushManager.getInstance().setEmergencyPush(this.getApplicationContext(), false);
    }

    private void getAndSetItUserId() {
        // Needs a logged-in user; the lookup uses the stored phone number.
        if ("".equals(SpUtils.getUserId(this))) {
            return;
        }
        Map<String, Object> map = new HashMap();
        map.put("mobile", SpUtils.getPhone(this));
        RequestUtils.noHttpNewPostString(0, AHttp.GET_IT_USER_ID, map, new OnBaseResponseListener(MainActivity_V2.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "getAndSetItUserId--->result" + result);
                    CResult cResult = AHttp.getITUserId(result);
                    // Only a status of 200 stores itUserId; any other reply leaves the previous
                    // value in SpUtils.
                    if (cResult.getStatus() == 200) {
                        String itUserId = cResult.getItUserId();
                        Log.e(TAG, "itUserId=" + itUserId);
                        SpUtils.setItUserId(MainActivity_V2.this, itUserId);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {

            }
        }) {
        });
    }

    /**
     * Tells the server not to show the anti-freezing tip again. The popup closes only on an HTTP
     * 200 reply; on failure it stays open for another try.
     */
    private void closeFreezingDialogForever() {
        Map<String, Object> map = new HashMap();
        map.put("familyId", SpUtils.getFamilyId(this));
        map.put("userId", SpUtils.getUserId(this));
        RequestUtils.noHttpNewPostString(0, AHttp.CloseAntifreezeTip, map, new OnBaseResponseListener(MainActivity_V2.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "closeFreezingDialogForever--->result" + result);
                    freezingDailog.dismiss();
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {

            }
        }) {
        });
    }

    /**
     * Asks the server whether to show the anti-freezing tip; only a non-null result with isShow
     * "1" opens the popup with the returned URL.
     */
    private void getFreezeCloudSuggestion() {
        if ("".equals(SpUtils.getUserId(this))) {
            return;
        }
        Map<String, Object> map = new HashMap();
        map.put("familyId", SpUtils.getFamilyId(this));
        map.put("userId", SpUtils.getUserId(this));
        RequestUtils.noHttpNewPostString(0, AHttp.ANTIFreezing, map, new OnBaseResponseListener(MainActivity_V2.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "getFreezeCloudSuggestion--->result" + result);
                    CResult cResult = AHttp.getAntiFreezing(result);
                    if (cResult.getStatus() == 200) {
                        AntiFreezing antiFreezing = cResult.getAntiFreezing();
                        // getIsShow is compared with "1" after the null check on antiFreezing
                        // itself.
                        if (antiFreezing != null && antiFreezing.getIsShow().equals("1")) {
                            openFreezingDialog(antiFreezing.getUrl());
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {

            }
        }) {
        });
    }

    /**
     * Application id used both to create the WeChat API and for every registerApp call.
     */
    private String APP_ID = "YOUR_WECHAT_APP_ID";

    private BroadcastReceiver wxRefreshReceiver;

    public void regToWx() {
        // The third argument enables signature checking in the WeChat SDK; registerApp then
        // registers this app id with WeChat.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);

        api.registerApp(APP_ID);
        // Re-register whenever WeChat asks for a refresh
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(APP_ID);
            }
        };
        // Registered on the application context, so the receiver outlives a single activity
        // context; onDestroy unregisters it from that same context.
        MyApplication.getContext().registerReceiver(br, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        wxRefreshReceiver = br;
    }

    private void startSSDPService(String ServerMac) {
        Log.e(MQTT_TAG, "\u6267\u884c\u4e86---->startSSDPService");
        // A non-null result moves the state to "2" (connecting) unless it is already "1"
        // (connected). Null and non-null results are both handed to ssdpResultDataHanlder, which
        // ignores null.
        AOSSDPManager.getInstance().startSSDPSearch(new AOSSDPManager.SSDPCallBack() {
            @Override
            public void onResult(CentralControllerBean centralControllerBean) {
                Log.e(MQTT_TAG, "\u6267\u884c\u4e86\u56de\u8c03 startSSDPService onResult");
                if (centralControllerBean != null) {
                    // Not connected yet: mark as connecting
                    if (!LocalNetData.getInstance().getLocalMqttConnState().equals("1")) {
                        LocalNetData.getInstance().setLocalMqttConnState("2");
                    }
                }
                // The MAC passed along here is the formatted one built in startSSDP.
                ssdpResultDataHanlder(centralControllerBean, ServerMac);
            }
        }, ServerMac);
    }

    private synchronized void ssdpResultDataHanlder(CentralControllerBean bean, String ServerMac) {
        // When Util.isFastClickCloudSwitch returns true, the result is dropped before any state
        // changes.
        if (Util.isFastClickCloudSwitch()) {
            return;
        }
        Log.e(MQTT_TAG, "\u6267\u884c\u4e86---->ssdpResultDataHanlder");
        if (bean != null) {
            Log.e(MQTT_TAG, "SSDP mac:" + bean.getMac() + " http:" + bean.getHttpLocation() + " mqtt:" + bean.getMqttLocation());
            // Marks the action state as connecting and saves the controller's HTTP location, which
            // handlerGetLocalConnBussiness reads back from LocalNetData.
            setLocalActionCONNING();
            LocalNetData.getInstance().setHttpLocalLocation(bean.getHttpLocation());
            handlerGetLocalConnBussiness();
        } else {
            Log.e(MQTT_TAG, "centralControllerBean is null");
        }
    }

    private void handlerGetLocalConnBussiness() {
        Log.e(MQTT_TAG, "\u6267\u884c\u4e86--->handlerGetLocalConnBussiness");
        // The current time in milliseconds, as a string, serves as the random number; it is sent
        // in clear and also hashed with the salt into appSecret, so both values travel together.
        String randomNumber = String.valueOf(System.currentTimeMillis());
        String appSecret = Md5Util.encrypt(randomNumber, "YOUR_APP_SECRET_SALT");
        String macAddr = cid;
        Log.e(MQTT_TAG, "macAddr=" + macAddr);
        // Fall back to the device id when no push client id is available
        if ("".equals(cid) || cid == null) {
            macAddr = DeviceUtils.getDeviceId(this);
        }
        // No request is made while the MQTT client is reconnecting, or when neither the push
        // client id nor the device id gave a non-empty value.
        if (!"".equals(macAddr) && macAddr != null && !isMqttInnerReconnecting) {
            Log.e(MQTT_TAG, "\u91cd\u65b0\u7533\u8bf7\u83b7\u53d6\u8fde\u63a5\u4e32");
            getLocalConnectString(macAddr, appSecret, randomNumber, LocalNetData.getInstance().getHttpLocalLocation());
        }
    }

    private synchronized void getLocalConnectString(String macAddr, String appSecret, String randomNumber, String HostUrl) {
        Log.e(MQTT_TAG, "\u6267\u884c\u4e86->getLocalConnectString rn:" + randomNumber);
        Map<String, Object> map = new HashMap();
        map.put("deviceId", macAddr);
        map.put("appSecret", appSecret);
        map.put("randomNumber", randomNumber);
        map.put("productType", "AOPAD");
        // The form is posted to the controller's own HTTP location at /api/v1/device/connections,
        // using the same 16-character key that decodes the reply below.
        RequestUtils.noHttpLocalPostString(0, HostUrl + "/api/v1/device/connections", "YOUR_LOCAL_KEY16", map, new OnBaseResponseListener(MainActivity_V2.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    Log.e(TAG, "ssdp response:" + response.get());
                    String responseEnStr = (String) response.get();
                    if (!"".equals(responseEnStr)) {
                        // The reply body is encoded; it is decoded with the request key before
                        // being parsed into LocalGetConnStrRep.
                        String result = HttpDataUtils.decode(responseEnStr, "YOUR_LOCAL_KEY16");
                        LocalGetConnStrRep localGetConnStrRep = AHttp.getLocalConnnectStr(result);
                        // Code 200 saves the secret and controller location in LocalsPUtils and
                        // starts MQTT when a connection string came back. Any other code shows a
                        // toast and resets the state to "0".
                        if (localGetConnStrRep.getCode() == 200) {
                            exChangeSecret = localGetConnStrRep.getSecret();
                            LocalsPUtils.getInstance().put("HTTP_EXCHANGE_SECRET", exChangeSecret);
                            LocalsPUtils.getInstance().put("HTTP_LOCATION", HostUrl);
                            connStr = localGetConnStrRep.getConnection_string();
                            Log.e(MQTT_TAG, "SSDP connStr=" + connStr);
                            if (!"".equals(connStr)) {
                                Log.e(TAG, "-----");
                                startMqttAction(connStr);
                            }
                        } else {
                            ToastUtil.show("\u83b7\u53d6\u8fde\u63a5\u4e32\u5931\u8d25!");
                            LocalNetData.getInstance().setLocalMqttConnState("0");
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // A failed request resets the state to "0", so the next "HCLS" event with the
                // switch off can search again. A non-200 HTTP reply or an empty body leaves the
                // state as it was.
                LocalNetData.getInstance().setLocalMqttConnState("0");
            }

            @Override
            public void onFinish(int what) {

            }
        }) {
        });
    }

    private synchronized void startMqttAction(String connStr) {
        Log.e(MQTT_TAG, "\u6267\u884c\u4e86-->startMqttAction");
        // The connection string is configured before the callbacks are attached. Connect success
        // subscribes to the status topic; connect failure and connection loss report a disconnect.
        MqttServiceManger.getInstance().configureMQTT(connStr);
        MqttServiceManger.getInstance().setCallBackListener(new MqttServiceManger.MqttMessageCallback() {
            @Override
            public void mqtt_subscribeFailure(String errorMsg, Throwable throwable) {
                ToastUtil.show(errorMsg + "\u8ba2\u9605\u5931\u8d25\uff01");
                Log.e(MQTT_TAG, "mqtt_subscribeFailure \u8ba2\u9605\u5931\u8d25");
                // After a failed subscription, the restore and disconnect wait 1 s on the calling
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLocalActionRestore();
                        activeDisConnMqtt();
                    }
                }, 1000);
            }

            @Override
            public void mqtt_subscribeSuccess(String s) {
                Log.e(MQTT_TAG, "mqtt_subscribeSuccess \u8ba2\u9605\u6210\u529f");
                setLocalActionRestore();
            }

            @Override
            public void mqtt_reconnectStart(int reconnectCount) {
                Log.e(MQTT_TAG, "mqtt_reconnectStart" + reconnectCount);
                // Attempts 1 to 3 count as an ongoing reconnect and block new searches; from the
                // fourth attempt on the flag clears and the UI state returns to idle, so a new
                // search may start.
                if (reconnectCount < 4) {
                    setLocalActionCONNING();
                    isMqttInnerReconnecting = true;
                } else {
                    setLocalActionRestore();
                    isMqttInnerReconnecting = false;
                }
            }

            @Override
            public void mqtt_deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

                Log.e(MQTT_TAG, "mqtt_deliveryComplete" + iMqttDeliveryToken);
            }

            @Override
            public void mqtt_receivedSubscribeMessage(String topic, Message message) {
                Log.e(MQTT_TAG, "mqtt_receivedSubscribeMessage topic: " + topic + ", msg: " + JSON.toJSONString(message));
                // The android.os.Message is serialized to JSON and its "obj" property is
                // extracted. A missing property or a parse error gives an empty string, which is
                // still posted as "LMN".
                String ms = JSON.toJSONString(message);
                String obj = "";
                try {
                    JSONObject jsonObject = new JSONObject(ms);
                    obj = jsonObject.optString("obj");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBusCarrier carrier = new EventBusCarrier();
                carrier.setEventType("LMN");
                carrier.setLocalMqttMsg(obj);
                EventBus.getDefault().post(carrier);
                Log.e(MQTT_TAG, "mqtt \u8ba2\u9605\u7684\u4e1a\u52a1\u6570\u636e\u503c\uff1a" + obj);
            }

            @Override
            public void mqtt_connectFail(Message message) {
                Log.e(MQTT_TAG, "mqtt_connectFail " + JSON.toJSONString(message));
                ToastUtil.show("mqtt \u8fde\u63a5\u5931\u8d25\uff01");
                // A failed connect goes through the same disconnect path as a lost connection:
                // state "0" now and "LMCS" with "0" after 4 s.
                localDisConnEventBusNotify();
            }

            @Override
            public void mqtt_connectSuccess(Message message) {
                Log.e(MQTT_TAG, "mqtt_connectSuccess " + JSON.toJSONString(message));
                // Once connected, the SSDP search stops, and the status notification topic is
                // subscribed with QoS 0.
                AOSSDPManager.getInstance().stopSsdp();
                MqttServiceManger.getInstance().subscribeMQTTWithTopic("/device/status/notification", 0);
                LocalNetData.getInstance().setLocalMqttConnState("1");
                EventBusCarrier carrier = new EventBusCarrier();
                carrier.setEventType("LMCS");
                carrier.setIsLocalMqttConn("1");
                EventBus.getDefault().post(carrier);
                // The connected state "1" and the "LMCS" event with "1" are set before the
                // reconnect flag clears.
                isMqttInnerReconnecting = false;
            }

            @Override
            public void mqtt_connectionLost() {
                Log.e(MQTT_TAG, "mqtt_connectionLost  \u65ad\u5f00");
                localDisConnEventBusNotify();
            }
        });
    }

    private void getAppAuth() {
        Map<String, Object> map = new HashMap();
        map.put("userId", SpUtils.getUserId(this));
        // The voice value from the reply is stored in SpUtils and posted as "APP_AUTH" with the
        // same value; failures change nothing.
        RequestUtils.noHttpNewPostString(1, AHttp.APP_AUTH, map, new OnBaseResponseListener(MainActivity_V2.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "getAppAuth result:" + result);
                    int voice = AHttp.getAppAuth(result).getVoice();
                    SpUtils.setVoiceAuth(MainActivity_V2.this, voice);

                    EventBusCarrier carrier = new EventBusCarrier();
                    carrier.setEventType("APP_AUTH");
                    carrier.setVoice_auth(voice);
                    EventBus.getDefault().post(carrier);
                }
            }

            @Override
            public void onFailed(int what, Response response) {
            }

            @Override
            public void onFinish(int what) {
            }
        }) {
        });
    }

    private void registYS() {
        // SDK logging on and P2P off are set before initLib; the application context is cast to
        // Application for initLib.
        EZOpenSDK.showSDKLog(true);
        EZOpenSDK.enableP2P(false);
        EZOpenSDK.initLib((Application) MyApplication.getContext(), "YOUR_EZVIZ_APP_KEY");
    }

    private void localDisConnEventBusNotify() {
        // The action and connection states are reset at once, while the "LMCS" event with "0"
        // comes 4000 ms later from a separate thread. A disconnect at time t therefore reaches
        // subscribers at t + 4 s.
        setLocalActionRestore();
        LocalNetData.getInstance().setLocalMqttConnState("0");
        // Notify the disconnection after a delay on a separate thread
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // If the thread is interrupted during the sleep, the event is never posted and
                    // only the stack trace is printed.
                    Thread.sleep(NOTIFY_H5_DIS_MQTT_DELAY);
                    EventBusCarrier carrier = new EventBusCarrier();
                    carrier.setEventType("LMCS");
                    carrier.setIsLocalMqttConn("0");
                    EventBus.getDefault().post(carrier);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void setLocalActionSCANING() {
        // The three action setters write "1" (scanning), "2" (connecting) or "0" (idle) to
        // LocalNetData and post "CAC", so subscribers re-read the state.
        LocalNetData.getInstance().setLocalActionState("1");
        EventBusCarrier carrier = new EventBusCarrier();
        carrier.setEventType("CAC");
        EventBus.getDefault().post(carrier);
    }

    private void setLocalActionCONNING() {
        LocalNetData.getInstance().setLocalActionState("2");
        EventBusCarrier carrier = new EventBusCarrier();
        carrier.setEventType("CAC");
        EventBus.getDefault().post(carrier);
    }

    private void setLocalActionRestore() {
        LocalNetData.getInstance().setLocalActionState("0");
        EventBusCarrier carrier = new EventBusCarrier();
        carrier.setEventType("CAC");
        EventBus.getDefault().post(carrier);
    }

    public void openExternalBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The URL opens only if some installed app can handle ACTION_VIEW for it; otherwise the
        // failure is only logged.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Log.e("BrowserError", "No browser available to handle the intent.");
        }
    }

    private void openFreezingDialog(String url) {
        // The custom popup ignores outside touches and drags. Refuse only closes it unless the
        // checkbox is ticked, in which case the server is told first. Agree closes it and opens
        // the URL in a browser 500 ms later.
        freezingDailog = new XPopup.Builder(this)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        CheckBox cb = popupView.findViewById(R.id.cb);
                        TextView tv_refuse = popupView.findViewById(R.id.tv_refuse);
                        TextView tv_agree = popupView.findViewById(R.id.tv_agree);
                        tv_refuse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With the checkbox ticked, the popup stays open until
                                // closeFreezingDialogForever gets an HTTP 200 reply.
                                if (!cb.isChecked()) {
                                    freezingDailog.dismiss();
                                } else {
                                    closeFreezingDialogForever();
                                }
                            }
                        });
                        tv_agree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                freezingDailog.dismiss();
                                // The 500 ms delay lets the popup finish dismissing before the
                                // browser activity starts.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openExternalBrowser(url);
                                    }
                                }, 500);
                            }
                        });
                    }

                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {

                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        return false;
                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                    }

                    @Override
                    public void onClickOutside(BasePopupView popupView) {

                    }
                })
                .autoFocusEditText(false)
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .asCustom(new AOSmithFreezingDialog(MainActivity_V2.this))
                .show();
    }

    private void initUMRelease() {
        // Analytics start with the application context, as the last step of onCreate.
        UmInitConfig config = new UmInitConfig();
        config.UMinit(getApplicationContext());
    }

    private void destoryUMSdk() {
        // Runs first in onDestroy, before the other teardown steps.
        MobclickAgent.onKillProcess(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by Util.getConfigurationContext before attaching, so every
        // resource lookup of this activity uses that configuration.
        super.attachBaseContext(Util.getConfigurationContext(newBase));
    }
}
