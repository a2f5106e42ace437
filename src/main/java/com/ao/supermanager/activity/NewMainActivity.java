/*
 * The app's home screen. On creation it loads the stored family's weather, device banners, scenes,
 * security warnings and alarm count, and then keeps them current with two RxJava interval pollers.
 * The data poller runs from onStart or onRestart until onStop; the device heartbeat runs until
 * onDestroy. Each server call goes through RequestUtils, and its listener updates views only on an
 * HTTP 200 with a 200 body status, and logs out on the logout statuses some calls check (204 or
 * 500). The activity also turns NFC tag intents into a device command, offers app updates
 * (download, MD5 check, install), and switches the current family through a reusable bottom
 * dialog. Shared state lives in the banner lists (datas, fragments, dots), families, homeSceneList
 * and the static userDeviceFlag.
 */
package com.ao.supermanager.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.LoginActivity;
import com.ao.supermanager.activity.v2.MyFamilyListActivity_V2;
import com.ao.supermanager.adapter.ContentFragmentAdapter;
import com.ao.supermanager.adapter.HomeBottomAdapter;
import com.ao.supermanager.adapter.IndicatorAdapter;
import com.ao.supermanager.adapter.MyNewFamilyListAdapter;
import com.ao.supermanager.base.BaseFragmentActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.Dot;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.Family;
import com.ao.supermanager.bean.FamilyListRes;
import com.ao.supermanager.bean.HomeBanner;
import com.ao.supermanager.bean.HomeBannerRes;
import com.ao.supermanager.bean.HomeScene;
import com.ao.supermanager.bean.OrderRes;
import com.ao.supermanager.bean.SecurityInfo;
import com.ao.supermanager.bean.SetCruiseOnOff;
import com.ao.supermanager.bean.UserInfo;
import com.ao.supermanager.bean.Version;
import com.ao.supermanager.bean.VersionRes;
import com.ao.supermanager.bean.WeatherRes;
import com.ao.supermanager.bean.WebViewPrestrain;
import com.ao.supermanager.city.SelectCityListActivity;
import com.ao.supermanager.dialog.AOSmithCommonDialog;
import com.ao.supermanager.fragment.home.ContentFragment;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.FileUtils;
import com.ao.supermanager.utils.HorizontalItemDecoration;
import com.ao.supermanager.utils.MyDividerItemDecoration;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ThreadUtil;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.AoSmithHorTransformer;
import com.ao.supermanager.view.CommonProgressDialog;
import com.ao.supermanager.view.MaxHeightRecyclerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.AutoSizeConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "NewMainActivity";

    /**
     * View references bound in initView; they stay null until onCreate calls it, so none of the
     * methods that touch them may run earlier.
     */
    private RelativeLayout rl_bigailink, rl_economize, rl_security, rl_home, rl_setting, rl_nodevice, rl_no_scene;
    private LinearLayout ll_have_scene;
    private TextView tv_city, tv_homename, gas_num, tv_weather, tv_ailink_num, tv_security_warn;
    private ImageView iv_location, iv_more_sence, iv_tip, iv_wifi_gas;
    private RecyclerView hrv, rv_dot;
    /**
     * Banner pager; initBannerViewPager replaces its adapter each time the banner set is rebuilt.
     */
    QMUIViewPager viewpager2;
    Handler m_mainHandler;
    ContentFragmentAdapter bannerFragmentadapter;
    IndicatorAdapter indicatorAdapter;
    /**
     * Banner items shown by the pager adapter; a rebuild creates one ContentFragment in fragments
     * and one Dot in dots for every item, so the three lists keep the same length.
     */
    List<HomeBanner> datas = new ArrayList<>();
    /**
     * OPEN and CLOSE are the values startSceneDialogTip passes to switchScene: OPEN when the
     * tapped scene's Is_Open is 0, CLOSE otherwise.
     */
    public static int OPEN = 1;
    public static int CLOSE = 0;
    HomeBottomAdapter homeBottomAdapter;
    List<HomeScene> homeSceneList = new ArrayList<>();
    Dialog bottomFamilyDialog;
    /**
     * Time in milliseconds of the last back press, used by exit() to require a second press within
     * two seconds.
     */
    private long mExitTime;
    /**
     * Download address of the new package, filled by CheckVersionCode together with ServerMd5 and
     * the update text shown in the update dialog.
     */
    String down_url = "";
    private String ServerMd5 = "";
    private String content = "";
    Dialog dialogDown = null;
    CommonProgressDialog commonProgressDialog;
    /**
     * File name the downloaded package is saved under inside the adownload folder; downFile,
     * update and the FileProvider call all build the same path from it.
     */
    String m_appNameStr = "aijia";
    /**
     * One ContentFragment per banner item, rebuilt or refilled by the banner loads; its size is
     * compared with the new banner count to choose an in-place refresh.
     */
    List<Fragment> fragments = new ArrayList<>();
    private List<Family> families = new ArrayList<>();
    private MyNewFamilyListAdapter familyListAdapter;
    private String gasUrl = "";
    /**
     * Set true in onStart and false by the refresh events in onEvent; the delayed start in
     * onCreate starts polling only while it is still true.
     */
    private boolean isStartNoticePolling = true;
    private String sceneUrl = "";
    /**
     * Every successful getFirstLoadBanner appends the received banners here.
     */
    List<HomeBanner> homeBanners = new ArrayList<>();
    /**
     * Label shown when no city is known; SelectCity maps this exact text back to an empty city
     * before opening the picker.
     */
    private String cityName = "设置地址";
    List<Dot> dots = new ArrayList<>();
    /**
     * Number of banners (devices) from the latest banner response; goToScene and
     * setAutoWiFiOrTriView branch on it.
     */
    private int deviceNum = 0;
    public QMUITipDialog tipDialog;
    /**
     * Handles of in-flight polling requests are kept so the next call of the same kind can cancel
     * the previous one before sending again.
     */
    Request<String> securityPollingReq;
    /**
     * Subscription of the data poller built in startPolling and disposed in stopPolling.
     */
    private Disposable mDisposable;
    Request<String> bannerPollingReq;
    Request<String> warnPollingReq;
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    Dialog guideDialog;
    MaxHeightRecyclerView rv;
    /**
     * Set by onNewIntent; fromNfcToSomePage finishes the activity only while it is still false.
     */
    private boolean isRunningFnc = false;
    /**
     * Device mode shared with other screens: "1" when the banner response's Is_TripleSupply is
     * "0", "0" otherwise, and "" once no devices are found. While it is "1", scene loading, scene
     * removal and the real-time switch are skipped, and AiLinkActivity receives it as the "flag"
     * extra.
     */
    public static String userDeviceFlag = "0";
    /**
     * Screen size AutoSize reported at creation; onConfigurationChanged writes it back when the
     * layout turns landscape-like.
     */
    private int oriHeight = 0, oriWidth = 0;
    Request<String> startRealTimeOrderReq;
    Request<String> refreshDevHBPollingReq;
    Request<String> sendGasOrderReq;
    /**
     * Subscription of the 30-second heartbeat built in startGlobalPolling; it outlives onStop and
     * is disposed only by stopGlobalPolling.
     */
    private Disposable mGlobalDisposable;
    /**
     * Views of the bottom family dialog, inflated once in initView and reused every time
     * showMyFamilyDialogView opens the dialog.
     */
    LinearLayout qrll_more;
    View view;
    TextView tv_cancel;
    TextView tv_sure;
    public static List<WebViewPrestrain> webViewPrestrainList = new ArrayList<>();


    /**
     * The startup order matters: views must be bound before any request callback can touch them,
     * and the pager listener is added after initView has set viewpager2.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 a translucent or floating activity that requests a fixed orientation fails
        // during creation, so the requested orientation is cleared before super.onCreate reads it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        // Registration is paired with the unregister in onDestroy; onEvent receives
        // EventBusCarrier posts on the main thread.
        EventBus.getDefault().register(this);
        Log.e(TAG, "-onCreate-" + QMUIDisplayHelper.getDensity(this));
        //沉浸式状态栏
        QMUIStatusBarHelper.translucent(this);
        //手机是否支持NFC功能
        initFncAdapter();
        // Captures the original screen size before any configuration change can alter AutoSize's
        // values.
        getScreenMessage();
        pushInit();
        initView();
        initListener();
        // Initial loads run in parallel; only getFirstLoadBanner shows the loading dialog.
        CheckVersionCode();
        getFirstLoadBanner(true);
        getSecurityState();
        getWarnList();
        getUserInfo(SpUtils.getPhone(NewMainActivity.this));
        sendGasRequest();
        // Starts the data poller three seconds later, but only if no refresh event has cleared
        // isStartNoticePolling and the activity is not already finishing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isStartNoticePolling && !isFinishing()) {
                    startPolling();
                }

            }
        }, 3000);
        // An empty stored family id shows the outdated-version notice and sends the user to login;
        // the requests above are already queued by this point.
        if ("".equals(SpUtils.getFamilyId(this))) {
            ToastUtil.show(R.string.current_version_isold);
            logout();
        }
        //监听viewpage页的变化
        viewpager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        getCidAndBindAlias();
        // Asks the server to start real-time device updates ("1"); onStop and onDestroy send "0"
        // to stop them.
        startRealTimeSwitch("1");

        // Starts the heartbeat, which keeps running until onDestroy.
        startGlobalPolling();
        /**
         * 执行tag标签扫描操作
         */
        performTagOperations(getIntent());
    }

    /**
     * 设置下面 指示器
     */
    private void setIndicator(int position) {
        // Clears every dot and then marks the given page. The position must be below dots.size();
        // dots and the indicator adapter are replaced together on every banner rebuild, so the
        // indices stay aligned.
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setSelected(0);
        }
        dots.get(position).setSelected(1);

        if (indicatorAdapter != null) {
            indicatorAdapter.notifyDataSetChanged();
        }
    }

    private void initFncAdapter() {
        // Null on devices without NFC; every later NFC step checks for null and does nothing then.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter != null) {
            // The pending intent relaunches this same activity with SINGLE_TOP, so a tag seen
            // while the screen is in front arrives through onNewIntent instead of starting a
            // second copy; onResume hands it to enableForegroundDispatch.
            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }
    }


    private void getScreenMessage() {
        // Read from AutoSize's global config; onConfigurationChanged restores exactly these
        // values.
        oriWidth = AutoSizeConfig.getInstance().getScreenWidth();
        oriHeight = AutoSizeConfig.getInstance().getScreenHeight();
    }

    /**
     * 接收通知的EventBus
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier carrier) {
        // Any of these three event types reloads banners and weather and clears
        // isStartNoticePolling, which stops the delayed start in onCreate from launching the
        // poller.
        if (carrier.getEventType().equals("WDJ") || carrier.getEventType().equals("FDCR") || carrier.getEventType().equals("KILL_SELECT_DEVICE_KIND")) {
            Log.e(TAG, "KILL_SELECT_DEVICE_KIND");
            getFirstLoadBanner(false);
            getWeaterData();
            isStartNoticePolling = false;
        }
        // The "0000" event closes this screen.
        if (carrier.getEventType().equals("0000")) {
            finish();
        }
        /**
         * 添加设备或者删除设备
         */
        if (carrier.getEventType().equals("HOME_FAMILY_REFRESH")) {
            userDeviceFlag = "0";
            otherPageChangeFamily();

        }
        // Restarts the heartbeat; startGlobalPolling disposes any running one first, so repeated
        // events never stack pollers.
        if (carrier.getEventType().equals(CONSTANT.REFRESH_HEART_BEAT)) {
            startGlobalPolling();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("config", "newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", newConfig.screenWidthDp" + newConfig.screenWidthDp);
        /**
         * 当横屏时候屏幕的高度，减去宽度小于30的时候，默认恢复到横屏之前的状态。
         */
        if ((newConfig.screenHeightDp - newConfig.screenWidthDp) < 30 && ThreadUtil.isOnMainThread()) {
            AutoSizeConfig.getInstance().setScreenWidth(oriWidth);
            AutoSizeConfig.getInstance().setScreenHeight(oriHeight);
            AutoSizeConfig.getInstance().stop(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        /**
         * 切换账号进入 清空界面的数据并且重现获取
         */
        userFamilyCheck();
        getWeaterData();
        // Re-allows the delayed or restarted polling that the refresh events may have turned off.
        isStartNoticePolling = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart");
        // onStop stopped the poller and the real-time switch, so both are restarted here along
        // with a fresh scene list.
        startPolling();
        getScenesList();
        startRealTimeSwitch("1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the activity is in front, tags are routed to it; onPause turns this off again,
        // since dispatch may only be enabled while resumed.
        if (mNfcAdapter != null) {
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
        // onResume follows onNewIntent, so this sees the intent setIntent stored. After a command
        // is sent the intent's action becomes ACTION_VIEW, which keeps later resumes from sending
        // it again.
        performTagOperations(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent() in onResume and performTagOperations reads the
        // new tag rather than the launch intent.
        setIntent(intent);
        isRunningFnc = true;
        Log.e(TAG, "onNewIntent");
    }

    /**
     * 对tag标签扫描后返回的意图进行操作：
     * 解析NDEF消息中的Device_Id和Product_Type，并向设备下发零冷水开启命令
     *
     * @param intent
     */
    private void performTagOperations(Intent intent) {
        Log.e(TAG, "performTagOperations");
        if (mNfcAdapter != null) {
            Log.e(TAG, "11111" + intent.getAction());
            String action = intent.getAction();
            // Only NDEF-discovered intents are parsed; all other actions, including the
            // ACTION_VIEW set after handling, are ignored.
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
                Log.e(TAG, "2222");
                Tag nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);// 获取Tag对象
                Log.e(TAG, "nfcTag:" + nfcTag);
                if ((getIntent().hasExtra(NfcAdapter.EXTRA_TAG))) {
                    Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                    Log.e(TAG, "nfcTag:" + tagFromIntent);
                }
                if (getIntent().hasExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)) {
                    Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                    // Each NDEF message is read, but only the payload of its first record is
                    // decoded, using the platform default charset.
                    for (int i = 0; i < rawMsgs.length; i++) {
                        NdefMessage message = (NdefMessage) rawMsgs[i];
                        String msgs = new String(message.getRecords()[0].getPayload());
                        Log.e(TAG, "rawMsgs:" + msgs);
                        // The payload must contain both keys; otherwise the message is skipped.
                        if ((msgs.indexOf("Device_Id=") > -1) && (msgs.indexOf("Product_Type=") > -1)) {
                            // Splits key=value pairs on '&'. For "Device_Id=D1&Product_Type=P2"
                            // the parts are "Device_Id=D1" and "Product_Type=P2", and cutting
                            // after the first '=' gives _deviceId "D1" and _productType "P2".
                            String[] content = msgs.split("&");
                            String _deviceId = "";
                            String _productType = "";
                            for (int j = 0; j < content.length; j++) {
                                if ((content[j].indexOf("Device_Id=") > -1)) {
                                    // Takes everything after the first '=', so a value that itself
                                    // contains '=' is kept whole.
                                    _deviceId = content[j].substring(content[j].indexOf("=") + 1, content[j].length());
                                } else if (content[j].indexOf("Product_Type=") > -1) {
                                    _productType = content[j].substring(content[j].indexOf("=") + 1, content[j].length());
                                }
                            }
                            Log.e(TAG, "_deviceId=" + _deviceId);
                            Log.e(TAG, "_productType=" + _productType);

                            // Both values must be non-empty before a command is sent; a pair
                            // written as "Device_Id=" leaves the id empty and nothing is sent.
                            if (!"".equals(_deviceId) && !"".equals(_productType)) {
                                // Builds the SetCruiseOnOff command with value "1" and serializes
                                // it with fastjson as the payload for setOrderToDevice.
                                SetCruiseOnOff setCruiseOnOff = new SetCruiseOnOff(_productType, _deviceId, "SetCruiseOnOff", "1");
                                String jsonValue = JSON.toJSONString(setCruiseOnOff);
                                Log.e(TAG, "jsonValue=" + jsonValue);
                                setOrderToDevice(jsonValue, _deviceId, "SetCruiseOnOff");
                                // Marks the tag intent as consumed so the next onResume does not
                                // resend the command.
                                getIntent().setAction(Intent.ACTION_VIEW);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 通过NFC功能跳转的过渡页
     */
    private void fromNfcToSomePage(String productType, String deviceId) {
        // Opens the real-time data web page for the scanned device, passing the product type,
        // device id and an NFC marker as extras.
        Intent intent = new Intent(NewMainActivity.this, AirCleanWebViewActivity.class);
        intent.putExtra("url", "https://home-h5.example/RealTimeDataJob/toHtml");
        intent.putExtra("power_status", false);
        intent.putExtra("productType", productType);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("nfc_tag", "1");
        startActivity(intent);

        // Consumes the tag intent, as performTagOperations does, so it is not handled again.
        getIntent().setAction(Intent.ACTION_VIEW);

        // When the tag launched the activity directly (no onNewIntent yet), the home screen is
        // closed and only the web page stays.
        if (!isRunningFnc) {
            finish();
        }
    }

    /**
     * 初始化所有的UI
     */
    private void initView() {
        hrv = findViewById(R.id.hrv);
        iv_location = findViewById(R.id.iv_location);
        tv_city = findViewById(R.id.tv_city);
        tv_weather = findViewById(R.id.tv_weather);
        rl_bigailink = findViewById(R.id.rl_bigailink);
        rl_economize = findViewById(R.id.rl_economize);
        gas_num = findViewById(R.id.gas_num);
        rl_security = findViewById(R.id.rl_security);
        rl_home = findViewById(R.id.rl_home);
        rl_setting = findViewById(R.id.rl_setting);
        tv_homename = findViewById(R.id.tv_homename);
        // Handler on the main thread; the download thread posts its progress-dialog and toast work
        // through it.
        m_mainHandler = new Handler();
        commonProgressDialog = new CommonProgressDialog(this, R.style.BDAlertDialog);
        commonProgressDialog.setProgressStyle(1);
        commonProgressDialog.setIndeterminate(false);

        // One loading dialog shared by the banner, family-list and city requests; each request
        // shows it in onStart or before sending, and dismisses it in onFinish.
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();


        rl_nodevice = findViewById(R.id.rl_nodevice);
        rl_no_scene = findViewById(R.id.rl_no_scene);
        ll_have_scene = findViewById(R.id.ll_have_scene);
        viewpager2 = findViewById(R.id.vertical_viewpager);
        iv_more_sence = findViewById(R.id.iv_more_sence);
        iv_tip = findViewById(R.id.iv_tip);
        tv_ailink_num = findViewById(R.id.tv_ailink_num);
        tv_security_warn = findViewById(R.id.tv_security_warn);
        rv_dot = findViewById(R.id.rv_dot);
        // The family dialog's content is inflated here once, so its views and list adapter exist
        // before the dialog itself is first built.
        view = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_stylex_layout, null);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        rv = (MaxHeightRecyclerView) view.findViewById(R.id.rv);
        qrll_more = (LinearLayout) view.findViewById(R.id.qrll_more);
        iv_wifi_gas = findViewById(R.id.iv_wifi_gas);
        // Binds the family list to the shared families list before any request fills it.
        initFamilyRecycleView(rv);
        setStatusHeight();
    }

    private void setStatusHeight() {
        // The spacer's height is set to the status bar height, because the translucent status bar
        // lets content draw under it.
        View view = findViewById(R.id.v_statusBar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int statusBarHeightInPx = QMUIDisplayHelper.getStatusBarHeight(this);
        layoutParams.height = statusBarHeightInPx;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置页面的监听
     */
    private void initListener() {
        rl_bigailink.setOnClickListener(this);
        rl_economize.setOnClickListener(this);
        rl_security.setOnClickListener(this);
        rl_home.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        rl_nodevice.setOnClickListener(this);
        iv_more_sence.setOnClickListener(this);
        iv_tip.setOnClickListener(this);
        rl_no_scene.setOnClickListener(this);
        iv_location.setOnClickListener(this);
    }

    private void showMyFamilyDialogView() {

        // Nothing happens while the dialog is already open, so a second tap does not rebind its
        // listeners.
        if (bottomFamilyDialog != null && bottomFamilyDialog.isShowing()) {
            return;
        }
        // The dialog is built once and then reused. It is 95% of the screen width (1080 px gives
        // 1026 px) and sits at the bottom, raised 20 px.
        if (bottomFamilyDialog == null) {
            Log.e(TAG, "--bottomFamilyDialog==NULL---");
            bottomFamilyDialog = new Dialog(this, R.style.BottomDialogStyle);
            bottomFamilyDialog.setContentView(view);
            Window window = bottomFamilyDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (QMUIDisplayHelper.getScreenWidth(this) * 0.95);
            layoutParams.y = 20; // 新位置Y坐标
            window.setAttributes(layoutParams);
        }
        bottomFamilyDialog.show();
        // Refreshes the list so selections made by getFamilyList show up.
        familyListAdapter.notifyDataSetChanged();
        // Listeners are set again on each show; each call replaces the previous ones.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomFamilyDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the id of the last selected family; the list adapter keeps a single
                // selection. With none selected the id stays empty and the dialog stays open.
                String familyId = "";
                for (int i = 0; i < families.size(); i++) {
                    if (families.get(i).isSelected()) {
                        familyId = families.get(i).getFamily_Id();
                    }
                }
                if (!"".equals(familyId)) {
                    changeMyHome(familyId);
                }
            }
        });


        // The "more" row opens the family management screen and closes this dialog.
        qrll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMyfamilylistPage();
            }
        });
    }


    /**
     * 初始化指示器的adapter
     */
    private void initIndicateAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // A new adapter is built over the current dots list, because banner rebuilds replace that
        // list instead of refilling it.
        indicatorAdapter = new IndicatorAdapter(R.layout.indicator_image, dots);
        rv_dot.setLayoutManager(linearLayoutManager);

        rv_dot.setAdapter(indicatorAdapter);
        // rv_dot is reused across rebuilds, so the spacing decoration is added only the first
        // time; adding it again would stack the spacing.
        if (rv_dot.getItemDecorationCount() == 0) {
            rv_dot.addItemDecoration(new HorizontalItemDecoration(4, this));
        }
        indicatorAdapter.notifyDataSetChanged();

    }

    /**
     * 初始化切换地址弹窗里的recycleview
     */
    private void initFamilyRecycleView(MaxHeightRecyclerView rv) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The adapter holds the same families list that getFamilyList clears and refills, so a
        // notify is enough to show new data.
        familyListAdapter = new MyNewFamilyListAdapter(R.layout.home_bottom_item_layout, families);
        rv.setLayoutManager(linearLayoutManager);

        rv.setAdapter(familyListAdapter);
        rv.addItemDecoration(new MyDividerItemDecoration(this));
        // Child clicks give single selection: every family is unselected, then the tapped one is
        // selected.
        familyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < families.size(); i++) {
                    families.get(i).setSelected(false);
                }
                families.get(position).setSelected(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化Banner 滚动的viewpager
     *
     * @param fragmentList
     */
    private void initBannerViewPager(List<Fragment> fragmentList) {
        // Every rebuild creates a new adapter over the given fragments and datas, replacing the
        // old one along with its pages.
        viewpager2.setPageTransformer(true, new AoSmithHorTransformer());
        viewpager2.setOffscreenPageLimit(1);
        bannerFragmentadapter = new ContentFragmentAdapter(getSupportFragmentManager(), fragmentList, datas);
        viewpager2.setAdapter(bannerFragmentadapter);
        viewpager2.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }


    /**
     * 初始化底部Recycleview
     */
    private void initBottomSceneRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // A new adapter is created over homeSceneList on every successful scene load, so
        // setBottomSceneRecycleViewListener must be called again afterwards, as getScenesList
        // does.
        homeBottomAdapter = new HomeBottomAdapter(R.layout.layout_home_bottom_item, homeSceneList);
        hrv.setLayoutManager(linearLayoutManager);
        hrv.setAdapter(homeBottomAdapter);
        // The spacing decoration is added only once, because hrv survives across reloads.
        if (hrv.getItemDecorationCount() == 0) {
            hrv.addItemDecoration(new HorizontalItemDecoration(17, this));
        }

        homeBottomAdapter.notifyDataSetChanged();
    }

    /**
     * 底部场景列表的点击与长按监听
     */
    private void setBottomSceneRecycleViewListener() {
        homeBottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Passes the scene's current Is_Open state so the confirm dialog knows whether to
                // open or close it.
                startSceneDialogTip(homeSceneList.get(position).getIs_Open(), position);
            }
        });
        // Long-pressing a scene, after a confirm dialog, removes it from the home page.
        homeBottomAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a long press on the rl_scene child counts; the press is consumed either
                // way.
                if (view.getId() == R.id.rl_scene) {
                    final AOSmithCommonDialog aoSmithCommonDialog = new AOSmithCommonDialog(NewMainActivity.this, R.style.ao_smith_dialog);
                    aoSmithCommonDialog.setMessage("删除后该场景将不在首页显示");
                    aoSmithCommonDialog.setYesOnclickListener(new AOSmithCommonDialog.onYesOnclickListener() {
                        @Override
                        public void onYesOnclick() {
                            aoSmithCommonDialog.dismiss();
                            // Uses the position captured at the long press as the index into
                            // homeSceneList.
                            cancelHomeScene(homeSceneList.get(position).getScene_Id(), position);
                        }
                    });
                    aoSmithCommonDialog.setNoOnclickListener(new AOSmithCommonDialog.onNoOnclickListener() {
                        @Override
                        public void onNoOnclick() {
                            aoSmithCommonDialog.dismiss();
                        }
                    });
                    aoSmithCommonDialog.show();
                }

                return true;
            }
        });
    }


    /**
     * 获取首页天气信息
     */
    private void getWeaterData() {
        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", SpUtils.getFamilyId(this));
        map.put("User_Id", SpUtils.getUserId(this));
        // On status 200 it fills the city, weather and family name; on status 204 it logs out.
        // Other statuses and HTTP failures leave the labels unchanged.
        RequestUtils.noHttpPostString(0, AHttp.GET_WEATHER_DATA, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "getWeaterData--->result" + result);
                    WeatherRes weatherRes = AHttp.getWeatherRes(result);
                    if (weatherRes.getStatus() == 200) {
                        cityName = weatherRes.getCity();
                        // An empty city shows the placeholder label; a known city gets a trailing
                        // comma before the weather text.
                        if (!"".equals(cityName)) {
                            tv_city.setText(cityName + ",");
                        } else {
                            tv_city.setText("设置地址");
                        }

                        tv_weather.setText(weatherRes.getWeather());
                        tv_homename.setText(weatherRes.getFamily_Name());
                        // The gas page address is the base address plus "/dist/index.html#" plus
                        // the returned path; the economize tile opens it and is left empty until
                        // this succeeds.
                        gasUrl = AHttp.PICURL + "/dist/index.html#" + weatherRes.getUrl();
                        Log.e(TAG, "gasUrl=" + gasUrl);
                    } else if (weatherRes.getStatus() == 204) {
                        ToastUtil.show(weatherRes.getMsg());
                        logout();
                    }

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


    @Override
    public void onClick(View v) {
        // Repeated fast clicks are dropped, based on Util.isFastClick2.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_bigailink:
                Intent intent = new Intent(NewMainActivity.this, AiLinkActivity.class);
                intent.putExtra("flag", userDeviceFlag);
                startActivity(intent);
                break;
            case R.id.rl_economize:
                Log.e(TAG, "deviceNum=" + deviceNum);
                Intent intent1 = new Intent(NewMainActivity.this, WebLoadingActivity.class);
                intent1.putExtra("url", gasUrl);
                startActivity(intent1);
                break;
            case R.id.rl_security:
                geToSecurityPage();
                break;

            // With no families cached, the list is fetched and the dialog opens from the callback.
            // Otherwise the cached list is shown at once and refreshed in the background without
            // reopening the dialog.
            case R.id.rl_home:
                if (families.size() == 0) {
                    getFamilyList(true);
                } else if (families.size() > 0) {
                    showMyFamilyDialogView();
                    getFamilyList(false);
                }

                break;
            case R.id.rl_setting:
                startActivity(new Intent(NewMainActivity.this, MySettingActivity.class));
                break;

            // The city label and the location icon both open the same city picker.
            case R.id.tv_city:
                SelectCity(cityName);
                break;
            case R.id.rl_nodevice:
                startActivity(new Intent(this, SelectDeviceKindActivity.class));
                break;
            case R.id.iv_more_sence:
                goToScene();
                break;
            case R.id.iv_tip:
                showGuideDialogView();
                break;

            case R.id.rl_no_scene:
                goToScene();
                break;
            case R.id.iv_location:
                SelectCity(cityName);
                break;
        }

    }

    /**
     * 检查版本升级
     */
    private void CheckVersionCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("appType", "0");
        // Asks the server for the latest version of app type "0" and compares its numeric version
        // with the installed version code.
        RequestUtils.noHttpPostString(1, AHttp.CHECK_VERSION_CODE, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "========CheckVersionCode========" + result);
                    VersionRes versionRes = AHttp.getVersionMessage(result);
                    if (versionRes.getStatus() == 200) {
                        Version version1 = versionRes.getVersion();

                        // An empty or null version string counts as 0, so no update is offered.
                        // For example server "120" against installed 118 starts the update flow;
                        // "118" does not.
                        int CurrentVersionCode = version1.getVersion() != null && !"".equals(version1.getVersion()) ? Integer.valueOf(version1.getVersion()) : 0;
                        if (CurrentVersionCode > Util.getVersionCode(NewMainActivity.this)) {
                            // The download address is the base address plus the returned file
                            // path. The server MD5 is also saved to preferences, because update()
                            // reads it from there after the download.
                            down_url = AHttp.PICURL + version1.getAppFilePath();
                            ServerMd5 = version1.getMd5();
                            SpUtils.setCloudMd5(NewMainActivity.this, ServerMd5);
                            content = version1.getUpdateContent();
                            // The task does no background work; its onPostExecute shows the update
                            // dialog on the main thread.
                            new checkNewestVersionAsyncTask().execute();
                        }
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    /**
     * 弹出下载窗口提醒更新
     */
    private void doNewVersionUpdate() {

        // Only one update dialog at a time; a second version check while it is open does nothing.
        if (dialogDown != null && dialogDown.isShowing()) {
            return;
        }
        // The dialog cannot be dismissed by back or an outside tap; the user must choose update or
        // not now.
        dialogDown = new AlertDialog.Builder(NewMainActivity.this, R.style.BDAlertDialog)
                .setTitle(getResources().getString(R.string.update_app))
                .setMessage(content)
                .setPositiveButton(getResources().getString(R.string.update),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                commonProgressDialog.setMessage(getResources().getString(R.string.wait_down_load));
                                // Choosing update first checks the storage permission; the
                                // download starts only once it is granted.
                                Orderauth();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.not_update),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        }).setCancelable(false).create();
        dialogDown.show();

    }


    /**
     * start downloading
     */
    private void downFile(final String url) {
        // The progress dialog is shown on the main thread, and the transfer runs on a new thread.
        commonProgressDialog.show();
        new Thread() {
            public void run() {
                try {
                    URL myURL = new URL(url);
                    HttpURLConnection conn = null;
                    InputStream is;
                    int fileSize;
                    int len = 0;
                    FileOutputStream os;
                    // An https address is opened as HttpsURLConnection; both kinds are then set up
                    // the same way.
                    if (myURL.getProtocol().toLowerCase().equals("https")) {
                        HttpsURLConnection https = (HttpsURLConnection) myURL.openConnection();

                        conn = https;
                    } else {
                        conn = (HttpURLConnection) myURL.openConnection();
                    }
                    // Connect timeout is three seconds; no read timeout is set, so a stalled
                    // transfer keeps the thread blocked.
                    conn.setConnectTimeout(3000);
                    conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
                    // The content length is -1 when the server does not send one; progress is then
                    // not updated, though the copy still runs.
                    fileSize = conn.getContentLength();
                    commonProgressDialog.setMax(fileSize);
                    commonProgressDialog.setCanceledOnTouchOutside(false);
                    is = conn.getInputStream();
                    os = null;
                    if (is != null) {
                        // The target folder is created if missing, and the fixed file name is
                        // overwritten on every download.
                        makeRootDirectory(Environment.getExternalStorageDirectory() + "/adownload");
                        os = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/adownload", m_appNameStr));
                        // Copies in 1 KB chunks and adds each chunk to len. For a 3,000,000-byte
                        // file, progress reaches 3,000,000 after 2,930 reads.
                        byte[] bufferByte = new byte[1024];
                        int hasRead = 0;
                        while ((hasRead = is.read(bufferByte)) != -1) {
                            os.write(bufferByte, 0, hasRead);
                            len += hasRead;
                            if (fileSize > 0) {
                                commonProgressDialog.setProgress(len);
                            }
                        }

                    }
                    os.flush();
                    if (os != null)
                        os.close();
                    // Hands off to the main thread for the permission check and install.
                    down();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any IOException closes the progress dialog and shows a network error on the
                    // main thread.
                    m_mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            commonProgressDialog.cancel();
                            ToastUtil.show(R.string.net_error, 3000);
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * 下载完成后检查安装权限并安装
     */
    private void down() {
        m_mainHandler.post(new Runnable() {
            public void run() {
                commonProgressDialog.cancel();
                // From API 26 an app needs the install-unknown-apps grant. Without it, a
                // non-cancelable dialog sends the user to settings, and onActivityResult resumes
                // the install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                    if (hasInstallPermission) {
                        update();
                    } else {
                        new QMUIDialog.MessageDialogBuilder(NewMainActivity.this)
                                .setTitle("提示")
                                .setMessage("安装应用需要打开未知来源权限，请去设置中开启权限")
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .addAction("去打开", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        startInstallPermissionSettingActivity();
                                    }
                                }).show();
                    }
                } else {
                    update();
                }

            }
        });
    }


    /**
     * 进行和md5比较验证，并判断是否安装
     */
    void update() {
        Log.e(TAG, "update");
        String localMd5 = "";
        // The MD5 of the downloaded file is compared, trimmed, with the one saved by
        // CheckVersionCode. On a mismatch the file is deleted and the version check runs again,
        // which may offer the update again.
        localMd5 = Util.getFileMD5(new File(Environment.getExternalStorageDirectory() + "/adownload", m_appNameStr)).trim();
        if (!localMd5.equals(SpUtils.getCloudMd5(this).trim())) {
            ToastUtil.show(R.string.package_not_complete, 3000);
            File file = new File(Environment.getExternalStorageDirectory() + "/adownload", m_appNameStr);
            FileUtils.DeleteFile(file);
            CheckVersionCode();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 the file is shared through a FileProvider content URI with a read grant, and
        // the authority string must match the app's provider. Older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(this, "com.ao.supermanager.fileProvider",
                    new File(Environment.getExternalStorageDirectory() + "/adownload", m_appNameStr));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/adownload", m_appNameStr)),
                    "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 在SDCARD上创建文件夹
     */
    public void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            // mkdir creates only the last folder of the path, and any exception is swallowed, so a
            // failure shows up later when the file is opened.
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    private void Orderauth() {
        // From API 23 the storage group is requested at runtime with a rationale dialog. Granted
        // starts the download. Denied shows a toast, and when the denial is permanent the settings
        // dialog follows. Older versions download directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                            String text = "请授权该下的权限\n" + Permission.transformText(context, permissions);
                            new QMUIDialog.MessageDialogBuilder(NewMainActivity.this)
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
                                    }).show();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            downFile(down_url);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            ToastUtil.show("没有获取存储空间权限", 2000);
                            if (AndPermission.hasAlwaysDeniedPermission(NewMainActivity.this, permissions)) {

                                // 这些权限被用户总是拒绝。
                                ShowSettingDialog(permissions);
                            }
                        }
                    })
                    .start();
        } else {
            downFile(down_url);
        }

    }


    private void ShowSettingDialog(List<String> permissions) {
        String text = "请在设置中打开以下权限\n" + Permission.transformText(this, permissions);
        new QMUIDialog.MessageDialogBuilder(NewMainActivity.this)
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
                        // Opens the app's permission settings; the return callback is empty, so
                        // the download is not retried automatically when the user comes back.
                        AndPermission.with(NewMainActivity.this)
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
                }).show();


    }

    private void startInstallPermissionSettingActivity() {
        // Opens the install-unknown-apps settings for this package; result code 10086 brings the
        // user back through onActivityResult.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from the install settings, the grant is checked again and the result
        // code is ignored; with the grant the install proceeds, otherwise a notice is shown.
        if (requestCode == 10086 && getPackageManager().canRequestPackageInstalls()) {
            update();
        } else if (requestCode == 10086) {
            ToastUtil.show(R.string.no_o_power_no_setup, 2000);
        }

        // Request 1 is the city picker started by SelectCity, and result code 4 is its selection
        // result. An empty city name falls back to the placeholder label.
        if (requestCode == 1 && resultCode == 4) {
            String city = data.getStringExtra("cityname");
            if ("".equals(city)) {
                city = "设置地址";
            }
            String city_code = data.getStringExtra("citycode");
            String city_center = data.getStringExtra("city_center");
            String city_province = data.getStringExtra("provincecode");
            String province_name = data.getStringExtra("provincename");
            // city_center holds "longitude,latitude". For "121.5,31.2" longitude is "121.5" and
            // latitude is "31.2". Only a center longer than one character is sent to the server.
            if (city_center.length() > 1) {
                String longitude = city_center.substring(0, city_center.indexOf(","));
                String latitude = city_center.substring(city_center.indexOf(",") + 1, city_center.length());
                updateUserFamilyName(city, city_code, longitude, latitude);
            }
            // The label is updated at once, whatever the server answers; a success in
            // updateUserFamilyName then reloads the weather.
            tv_city.setText(city + ",");
        }
    }


    private void getFirstLoadBanner(boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", SpUtils.getFamilyId(this));
        map.put("User_Id", SpUtils.getUserId(this));
        map.put("CurrUser_Mobile", SpUtils.getPhone(this));
        // Full banner load. It sets the device mode, always rebuilds the pager and indicator from
        // scratch, and then loads the scene list. isShow only decides whether the loading dialog
        // appears.
        RequestUtils.noHttpPostString(1, AHttp.GET_BANNER, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                if (isShow && !isFinishing()) {
                    tipDialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "getFirstLoadBanner--->result" + result);
                    HomeBannerRes homeBannerRes = AHttp.getHomeBannerData(result);
                    if (homeBannerRes.getStatus() == 200) {
                        homeBanners.addAll(homeBannerRes.getBanners());
                        deviceNum = homeBannerRes.getBanners().size();
                        if (homeBannerRes.getBanners().size() > 0) {
                            // Is_TripleSupply "0" sets device mode "1" and anything else sets "0",
                            // before setAutoWiFiOrTriView reads the flag.
                            if (homeBannerRes.getIs_TripleSupply().equals("0")) {
                                userDeviceFlag = "1";
                                setAutoWiFiOrTriView();
                            } else {
                                userDeviceFlag = "0";
                                setAutoWiFiOrTriView();
                            }

                            haveDevices();

                            datas.clear();
                            datas.addAll(homeBannerRes.getBanners());
                            // New lists are built instead of cleared, with one fragment and one
                            // dot per banner and only the first dot selected. For example 3
                            // banners give 3 fragments and dots [1, 0, 0].
                            fragments = new ArrayList<>();
                            dots = new ArrayList<>();
                            for (int i = 0; i < datas.size(); i++) {
                                fragments.add(new ContentFragment());
                                Dot dot = new Dot();
                                if (i == 0) {
                                    dot.setSelected(1);
                                } else {
                                    dot.setSelected(0);
                                }

                                dots.add(dot);
                            }
                            // The pager and indicator adapters are recreated over the new lists,
                            // so the pager goes back to the first page.
                            initBannerViewPager(fragments);

                            initIndicateAdapter();

                        } else {
                            noDevcice();
                        }
                        // Scenes load after userDeviceFlag is set, because getScenesList skips the
                        // request when it is "1".
                        getScenesList();
                    } else if (homeBannerRes.getStatus() == 204) {
                        ToastUtil.show(homeBannerRes.getMsg());
                        logout();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("getFirstLoadBanner", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                // The loading dialog is dismissed after success or failure unless the activity is
                // finishing.
                if (!isFinishing()) {
                    tipDialog.dismiss();
                }
            }
        });
    }

/*******************************************************************************界面及相关切换区域*************************************************************************************************************/


    /**
     * 进行Banner、安防数据以及报警数量的轮询
     */
    private void startPolling() {
        // Any running poller is stopped first, so calling this again (onRestart, the delayed
        // start) never runs two pollers.
        stopPolling();
        // First tick after one second, then every CONSTANT.POLLING_PERIOD_TIMES seconds. RxJava's
        // interval ticks on its computation scheduler, and each tick queues three requests that
        // cancel their own previous copies.
        mDisposable = Observable.interval(1, CONSTANT.POLLING_PERIOD_TIMES, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getBannerHomeDataPolling(false);
                        getSecurityState();
                        getWarnList();

                    }
                });
    }

    /**
     * 停止轮询
     */
    private void stopPolling() {
        // Cancels queued requests carrying this activity as their sign (the banner, security and
        // warning polls set it), then disposes the poller.
        RequestUtils.getRequestQueue().cancelBySign(this);
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * 心跳包
     */
    private void startGlobalPolling() {
        stopGlobalPolling();
        // Heartbeat: first after one second, then every 30 seconds, reading the stored family id
        // on each tick so a family change takes effect at once.
        mGlobalDisposable = Observable.interval(1, 30, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        refreshDevciesHeartBeat(SpUtils.getFamilyId(NewMainActivity.this));
                    }
                });
    }

    private void stopGlobalPolling() {
        if (mGlobalDisposable != null) {
            mGlobalDisposable.dispose();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Must match the enable in onResume; foreground dispatch may only be active while the
        // activity is resumed.
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
        Log.e(TAG, "ONPAUSE");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the data poller and sends "0" to stop real-time updates; the
        // heartbeat keeps running.
        stopPolling();
        startRealTimeSwitch("0");
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Stops the heartbeat and real-time updates, cancels every queued request, frees Glide's
        // memory cache and unregisters from EventBus.
        stopGlobalPolling();
        startRealTimeSwitch("0");
        RequestUtils.getRequestQueue().cancelAll();
        clearLocalPictureCache();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取首页Banner数据
     */
    private void getBannerHomeDataPolling(boolean isShow) {
        // Cancels the previous poll request still in flight, so slow responses do not arrive out
        // of order.
        if (bannerPollingReq != null) {
            bannerPollingReq.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", SpUtils.getFamilyId(this));
        map.put("User_Id", SpUtils.getUserId(this));
        map.put("CurrUser_Mobile", SpUtils.getPhone(this));
        bannerPollingReq = RequestUtils.noHttpPostStringWithBack(6, AHttp.GET_BANNER, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                if (isShow && !isFinishing()) {
                    tipDialog.show();
                }

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("NewMainActivity", "getBannerHomeDataPolling--->result" + result);
                    HomeBannerRes homeBannerRes = AHttp.getHomeBannerData(result);
                    if (homeBannerRes.getStatus() == 200) {
                        deviceNum = homeBannerRes.getBanners().size();
                        if (homeBannerRes.getBanners().size() > 0) {
                            if (homeBannerRes.getIs_TripleSupply().equals("0")) {
                                userDeviceFlag = "1";
                                setAutoWiFiOrTriView();
                            } else {
                                userDeviceFlag = "0";
                                setAutoWiFiOrTriView();
                            }
                            // With the same count as the current fragments and the pager showing,
                            // the contents are refreshed in place and the current page is kept.
                            // For example 2 fragments and 2 banners refresh in place, while 3
                            // banners trigger a full rebuild that resets to the first page and
                            // dot.
                            if (fragments.size() == homeBannerRes.getBanners().size() && (homeBannerRes.getBanners().size() > 0 && !(rl_nodevice.getVisibility() == View.VISIBLE))) {
                                datas.clear();
                                datas.addAll(homeBannerRes.getBanners());
                                fragments.clear();
                                for (int i = 0; i < datas.size(); i++) {
                                    fragments.add(new ContentFragment());
                                }
                                bannerFragmentadapter.notifyDataSetChanged();
                            } else {

                                haveDevices();
                                datas.clear();
                                // datas now refers to the response's own list; the new pager
                                // adapter built below is given that list.
                                datas = homeBannerRes.getBanners();
                                dots = new ArrayList<>();
                                fragments = new ArrayList<>();
                                for (int i = 0; i < datas.size(); i++) {
                                    fragments.add(new ContentFragment());
                                    Dot dot = new Dot();
                                    if (i == 0) {
                                        dot.setSelected(1);
                                    } else {
                                        dot.setSelected(0);
                                    }

                                    dots.add(dot);
                                }
                                initBannerViewPager(fragments);

                                initIndicateAdapter();
                            }

                        } else {
                            noDevcice();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("NewMainActivity", "getBannerHomeDataPolling onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                if (!isFinishing()) {
                    tipDialog.dismiss();
                }
            }
        });

        // The sign lets stopPolling cancel this request along with the other polls.
        bannerPollingReq.setCancelSign(this);
    }


    /**
     * 变更家
     */
    private void changeMyHome(String familyId) {
        // Stops the poller, writes the new family id synchronously with commit, and closes the
        // dialog. Half a second later every family-scoped load runs again and reads the new id.
        Log.e(TAG, "changeMyHome");
        stopPolling();
        SharedPreferences.Editor editor = getSharedPreferences("user_message", MODE_PRIVATE).edit();
        editor.putString("Family_Id", familyId);
        editor.commit();
        bottomFamilyDialog.dismiss();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWeaterData();
                getFirstLoadBanner(true);
                getSecurityState();
                getWarnList();
                startRealTimeSwitch("1");
                // Restarting the heartbeat makes its next tick use the new family at once.
                startGlobalPolling();
                sendGasRequest();

            }
        }, 500);


    }

    /**
     * other page change family
     */
    private void otherPageChangeFamily() {
        // Same delayed reload as changeMyHome, for a family changed on another screen; the family
        // id is already stored by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWeaterData();
                getFirstLoadBanner(true);
                getSecurityState();
                getWarnList();
                startGlobalPolling();

            }
        }, 500);


    }


    /**
     * 获取地址列表
     */
    private void getFamilyList(boolean isShow) {
        // The loading dialog is shown before the request is queued, and onFinish dismisses it.
        if (!isFinishing() && isShow) {
            tipDialog.show();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("User_Id", SpUtils.getUserId(this));
        RequestUtils.noHttpPostString(16, AHttp.GET_USERS_FAMILIES, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("NewMainActivity", "getFamilyList--->result" + result);
                    FamilyListRes familyListRes = AHttp.getFamilyList(result);
                    if (familyListRes.getStatus() == 200) {
                        families.clear();
                        families.addAll(familyListRes.getFamilies());
                        // Marks the family whose id matches the stored one, so the dialog opens
                        // with the current family checked.
                        for (int i = 0; i < families.size(); i++) {
                            if ((families.get(i).getFamily_Id()).equals(SpUtils.getFamilyId(NewMainActivity.this))) {
                                families.get(i).setSelected(true);
                            }
                        }
                        familyListAdapter.notifyDataSetChanged();
                        // Opens the dialog only when the caller asked for it; an empty list sends
                        // the user to the family management screen instead.
                        if (families.size() >= 1 && isShow) {
                            showMyFamilyDialogView();
                        } else if (families.size() < 1) {
                            gotoMyfamilylistPage();
                        }
                    }
                }


            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
                Log.e(TAG, "getFamilyList onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                if (!isFinishing()) {
                    tipDialog.dismiss();
                }
            }
        });


    }

    private void gotoMyfamilylistPage() {
        startActivity(new Intent(NewMainActivity.this, MyFamilyListActivity_V2.class));
        // The dialog is dismissed only if it was ever built; gotoMyfamilylistPage can run before
        // it exists.
        if (bottomFamilyDialog != null) {
            bottomFamilyDialog.dismiss();
        }
    }

    /**
     * 去查看安防数据页面
     */
    private void geToSecurityPage() {
        startActivity(new Intent(NewMainActivity.this, AllRoomSecurityActivity.class));
    }

    /**
     * 申请存储空间权限与位置权限
     */
    private void subGroupRequestPermission() {
        // Asks for storage and location at runtime from API 23, with the same rationale and
        // settings flow as Orderauth; granting does nothing further.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                            String text = "请授权该下的权限\n" + Permission.transformText(context, permissions);
                            new QMUIDialog.MessageDialogBuilder(NewMainActivity.this)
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
                                    }).show();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            ToastUtil.show("没有获取照相机权限，该功能无法使用", 2000);
                            if (AndPermission.hasAlwaysDeniedPermission(NewMainActivity.this, permissions)) {

                                // 这些权限被用户总是拒绝。
                                ShowSettingDialog(permissions);
                            }
                        }
                    })
                    .start();
        }
    }


    private void SelectCity(String basecity) {
        String city = "";
        // The placeholder label is turned into an empty city, so the picker starts blank.
        if (basecity.equals("设置地址")) {
            city = "";
        } else {
            city = basecity;
        }
        String title = getResources().getString(R.string.please_select_device_city);
        Intent intent = new Intent(NewMainActivity.this, SelectCityListActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("title", title);
        // Request code 1 is matched in onActivityResult together with result code 4.
        startActivityForResult(intent, 1);
    }


    /**
     * 设置用户家庭的城市名称
     */
    private void updateUserFamilyName(String city, String city_code, String longitude, String latitude) {
        Map<String, Object> map = new HashMap<>();
        map.put("User_Id", SpUtils.getUserId(this));
        map.put("Family_Id", SpUtils.getFamilyId(this));
        map.put("Latitude", latitude);
        map.put("Longitude", longitude);
        map.put("City", city);
        map.put("AdCode", city_code);
        // Saves the chosen city, its code and coordinates for the current family; on status 200
        // the weather is reloaded so the labels reflect the server.
        RequestUtils.noHttpPostString(15, AHttp.UPDATE_USER_FAMILY_NAME, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                if (!isFinishing()) {
                    tipDialog.show();
                }

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("NewMainActivity", "updateUserFamilyName--->result" + result);
                    CResult cResult = AHttp.getUpdateRoomDevice(result);
                    if (cResult.getStatus() == 200) {
                        getWeaterData();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e(TAG, "updateUserFamilyName onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                if (!isFinishing()) {
                    tipDialog.dismiss();
                }
            }
        });
    }

    /**
     * 无设备的时候
     */
    private void noDevcice() {
        // Device mode "" matches neither branch that checks for "1"; the pager is made invisible
        // rather than gone, so it keeps its space.
        userDeviceFlag = "";
        viewpager2.setVisibility(View.INVISIBLE);
        rv_dot.setVisibility(View.GONE);
        rl_nodevice.setVisibility(View.VISIBLE);
    }

    /**
     * 有设备的时候
     */
    private void haveDevices() {
        // rv_dot visibility is left to setAutoWiFiOrTriView, which depends on the device count.
        viewpager2.setVisibility(View.VISIBLE);

        rl_nodevice.setVisibility(View.GONE);
    }

    private void haveScene() {
        ll_have_scene.setVisibility(View.VISIBLE);
        rl_no_scene.setVisibility(View.GONE);
    }

    private void noScene() {
        ll_have_scene.setVisibility(View.GONE);
        rl_no_scene.setVisibility(View.VISIBLE);
    }


    /**
     * 获取用户更多信息
     */
    private void getUserInfo(String mobile) {
        Map<String, Object> map = new HashMap<>();
        map.put("Mobile", mobile);
        RequestUtils.noHttpPostString(4, AHttp.getUserInfo, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("MainActivity", "========getUserInfo========" + result);
                    UserInfo userInfo = AHttp.getUserInformation(result);
                    if (userInfo != null) {
                        // Stores the shop, question and phone values in the "user_message"
                        // preferences. Nick name and avatar are written only when present, so
                        // earlier values are kept otherwise.
                        SPUtil.getInstance("user_message").put("office_website", userInfo.getAOSMall_Url());
                        SPUtil.getInstance("user_message").put("question_url", userInfo.getQ_Url());
                        SPUtil.getInstance("user_message").put("office_tell", userInfo.getPhone_Line());
                        if (userInfo.getNick_Name() != null) {
                            SPUtil.getInstance("user_message").put("nick_name", userInfo.getNick_Name());
                        }
                        if (userInfo.getHead_Img() != null) {
                            SPUtil.getInstance("user_message").put("Head_Img", userInfo.getHead_Img());
                        }
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("NewMainActivity", "getUserInfo onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a held back key counts, and it is consumed so the default back
        // behavior never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出应用
     */
    public void exit() {
        // The first press shows a hint and stores the time; a second press within 2000 ms exits.
        // For example a press at 10,000 ms and another at 11,500 ms differ by 1,500, so the app
        // exits.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtil.show(getResources().getString(R.string.exit_tip), 2000);
            mExitTime = System.currentTimeMillis();
        } else {
            // The request queue is stopped and the activity finished, and System.exit then ends
            // the whole process.
            RequestUtils.getRequestQueue().stop();
            finish();
            System.exit(0);
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Clears every stored user value, including the family id, opens login, unbinds the push
        // alias and closes this screen.
        SPUtil.getInstance("user_message").clear();
        startActivity(new Intent(NewMainActivity.this, LoginActivity.class));
        PushManager.getInstance().unBindAlias(NewMainActivity.this, SpUtils.getUserId(this), true);
        finish();
    }

    /**
     * 场景开启或关闭提示
     *
     * @param flag
     */
    private void startSceneDialogTip(int flag, int position) {
        String content = getResources().getString(R.string.is_do_this_scene);
        final AOSmithCommonDialog aoSmithCommonDialog = new AOSmithCommonDialog(NewMainActivity.this, R.style.ao_smith_dialog);
        aoSmithCommonDialog.setMessage(content);
        aoSmithCommonDialog.setYesOnclickListener(new AOSmithCommonDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                // A scene whose Is_Open is 0 is opened; any other value closes it.
                if (flag == 0) {
                    switchScene(homeSceneList.get(position).getScene_Id(), OPEN, position);
                } else {
                    switchScene(homeSceneList.get(position).getScene_Id(), CLOSE, position);
                }
                aoSmithCommonDialog.dismiss();
            }
        });
        aoSmithCommonDialog.setNoOnclickListener(new AOSmithCommonDialog.onNoOnclickListener() {
            @Override
            public void onNoOnclick() {
                aoSmithCommonDialog.dismiss();
            }
        });
        aoSmithCommonDialog.show();
    }

    /**
     * 获取首页场景数据
     */
    private void getScenesList() {
        // In device mode "1" the scene area is hidden by setAutoWiFiOrTriView and no request is
        // sent.
        if (userDeviceFlag.equals("1")) {
            setAutoWiFiOrTriView();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", SpUtils.getFamilyId(this));
        map.put("User_Id", SpUtils.getUserId(this));
        map.put("CurrUser_Mobile", SpUtils.getPhone(this));
        RequestUtils.noHttpPostString(4, AHttp.HOME_GET_SCENES_LIST, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("NewMainActivity", "getScenesList--->result" + result);
                    CResult cResult = AHttp.getHomeScenes(result);
                    if (cResult.getStatus() == 200) {
                        // The scene page address is replaced only when the server returns a
                        // non-empty path; otherwise the previous one stays.
                        if (!"".equals(cResult.getUrl())) {
                            sceneUrl = AHttp.PICURL + "/dist/index.html#" + cResult.getUrl();
                            Log.e("NewMainActivity", "sceneUrl=" + sceneUrl);
                        }
                        homeSceneList.clear();
                        homeSceneList.addAll(cResult.getHomeSceneList());
                        // A device count of 0 shows the no-scene state even when scenes came back;
                        // with devices, an empty list also shows it.
                        if (cResult.getDeviceCount() == 0) {
                            noScene();
                        } else {
                            if (homeSceneList.size() > 0) {
                                haveScene();
                                initBottomSceneRecycleView();
                                setBottomSceneRecycleViewListener();
                            } else {
                                noScene();
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("NewMainActivity", " getScenesList onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 跳转至场景页面
     */
    private void goToScene() {
        // With no devices the user is sent to add one; otherwise the scene web page opens at the
        // last known address.
        if (deviceNum == 0) {
            startActivity(new Intent(this, SelectDeviceKindActivity.class));
        } else {
            Intent intent = new Intent(this, WebLoadingActivity.class);
            intent.putExtra("url", sceneUrl);
            startActivity(intent);
        }
    }


    /**
     * 切换场景开关
     */
    private void switchScene(String sceneId, int isOpen, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("Scene_Id", sceneId);
        map.put("Family_Id", SpUtils.getFamilyId(this));
        map.put("CurrUser_Mobile", SpUtils.getPhone(this));
        RequestUtils.noHttpPostString(13, AHttp.HOME_SET_SCENE_SWITCH, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("NewMainActivity", "switchScene--->result" + result);
                    CResult cResult = AHttp.getUpdateRoomDevice(result);
                    // The server message is shown whether the switch succeeded or not; the local
                    // scene list is not changed.
                    if (cResult.getStatus() == 200) {
                        ToastUtil.show(cResult.getMsg());
                    } else {
                        ToastUtil.show(cResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("NewMainActivity", "switchScene onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    /**
     * 出现ai link错误警告
     *
     * @param count
     */
    private void appearAiNumWarn(int count) {
        tv_ailink_num.setVisibility(View.VISIBLE);
        // Counts above 9 show "..." to fit the badge. For example 12 shows "..." and 7 shows "7".
        if (count > 9) {
            tv_ailink_num.setText("...");
        } else {
            tv_ailink_num.setText(count + "");
        }

    }

    /**
     * 取消ai link错误警告
     */
    private void disappearAiNumWarn() {
        tv_ailink_num.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示首页指引
     */
    private void showGuideDialogView() {
        // A new dialog and view are built on every call; tapping the guide area closes it.
        guideDialog = new Dialog(this, R.style.BottomDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_home_guide, null);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_guide);

        guideDialog.setContentView(view);
        Window window = guideDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (QMUIDisplayHelper.getScreenWidth(this) * 0.95);
        layoutParams.y = 20; // 新位置Y坐标
        window.setAttributes(layoutParams);
        guideDialog.show();
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideDialog.dismiss();
            }
        });
    }


    /**
     * 获取安防状态
     */
    private void getSecurityState() {
        // Cancels the previous security request still in flight before sending a new one.
        if (securityPollingReq != null) {
            securityPollingReq.cancel();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", SpUtils.getFamilyId(this));
        securityPollingReq = RequestUtils.noHttpPostStringWithBack(2, AHttp.GET_SECURITY_LIST, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("NewMainActivity", "getSecurityState--->result" + result);
                    CResult cResult = AHttp.getSecurityInfo(result);
                    if (cResult.getStatus() == 200) {
                        // Copies the warnings into a new SecurityInfo; any warning shows the
                        // badge, and none hides it while keeping its space.
                        SecurityInfo securityInfo = new SecurityInfo();
                        securityInfo.setWarnings(cResult.getSecurityInfo().getWarnings());
                        if (securityInfo.getWarnings().size() > 0) {
                            tv_security_warn.setVisibility(View.VISIBLE);
                            tv_security_warn.setBackground(getResources().getDrawable(R.mipmap.home_warn_comma));
                        } else {
                            tv_security_warn.setVisibility(View.INVISIBLE);
                        }

                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e(TAG, "getSecurityState onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });

        securityPollingReq.setCancelSign(this);
    }

    /**
     * 获取ai link 报警数量
     */
    private void getWarnList() {
        // Cancels the previous alarm-count request; a count above 0 shows the badge, otherwise it
        // is hidden.
        if (warnPollingReq != null) {
            warnPollingReq.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", SpUtils.getFamilyId(this));
        warnPollingReq = RequestUtils.noHttpPostStringWithBack(3, AHttp.HOME_ERROR_COUNT, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("NewMainActivity", "getWarnList--->result" + result);
                    CResult cResult = AHttp.getHomeErrorCount(result);
                    if (cResult.getStatus() == 200) {
                        int count = cResult.getErrorCount();
                        if (count > 0) {
                            appearAiNumWarn(count);
                        } else {
                            disappearAiNumWarn();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("NewMainActivity", "getWarnList onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });

        warnPollingReq.setCancelSign(this);
    }


    public void startRealTimeSwitch(String commandValue) {

        // In device mode "1" no real-time command is sent.
        if (userDeviceFlag.equals("1")) {

            return;

        }
        if (startRealTimeOrderReq != null) {
            startRealTimeOrderReq.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", SpUtils.getFamilyId(this));
        // CommandValue "1" asks for real-time updates to start and "0" asks them to stop.
        map.put("CommandValue", commandValue);
        map.put("client", "android");
        startRealTimeOrderReq = RequestUtils.noHttpPostStringWithBack(11, AHttp.THREE_DEVICES_REALTIME_SWITCH, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("NewMainActivity", "startRealTimeSwitch--->result" + result);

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
        startRealTimeOrderReq.cancelBySign(this);


    }


    /**
     * 取消首页场景
     *
     * @param sceneId
     */
    private void cancelHomeScene(String sceneId, int position) {
        // In device mode "1" scenes cannot be removed from the home page, and nothing is sent.
        if (userDeviceFlag.equals("1")) {

            return;

        }
        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", SpUtils.getFamilyId(this));
        map.put("Scene_Id", sceneId);
        // Is_Index "0" takes the scene off the home page.
        map.put("Is_Index", "0");
        RequestUtils.noHttpPostString(6, AHttp.HOME_SCENE_CANCEL, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("NewMainActivity", "cancelHomeScene--->result" + result);
                    CResult cResult = AHttp.getUpdateRoomDevice(result);
                    if (cResult.getStatus() == 200) {
                        ToastUtil.show(cResult.getMsg());
                        // On success the scene is removed locally at the same position; when the
                        // last one goes, the no-scene state is shown.
                        homeSceneList.remove(position);
                        homeBottomAdapter.notifyDataSetChanged();
                        if (homeSceneList.size() == 0) {
                            noScene();
                        }
                    }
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


    @Override
    public Resources getResources() {
        // Each call on the main thread, except on tablets, re-applies AutoSize's global density
        // conversion before returning resources; calls from other threads return them unchanged.
        if (ThreadUtil.isOnMainThread() && !Util.isTablet(this)) {
            AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        }
        return super.getResources();
    }

    /**
     * 三机or五机底部显示
     */

    private void setAutoWiFiOrTriView() {
        // One device hides the dots and more than one shows them; zero leaves them as they are.
        // Device mode "1" also hides both scene areas.
        if (userDeviceFlag.equals("1")) {
            if (deviceNum == 1) {
                rv_dot.setVisibility(View.GONE);
            } else if (deviceNum > 1) {
                rv_dot.setVisibility(View.VISIBLE);
            }

            ll_have_scene.setVisibility(View.GONE);
            rl_no_scene.setVisibility(View.GONE);
        } else {
            if (deviceNum == 1) {
                rv_dot.setVisibility(View.GONE);
            } else if (deviceNum > 1) {
                rv_dot.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 获取用户家庭是否存在
     */
    private void userFamilyCheck() {
        // Nothing is checked without a stored family id. Status 500 means the family or account is
        // no longer valid, and the user is logged out with the server's message.
        if ("".equals(SpUtils.getFamilyId(this))) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", SpUtils.getFamilyId(this));
        map.put("User_Id", SpUtils.getUserId(this));
        RequestUtils.noHttpPostString(6, AHttp.USER_CHECK, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("NewMainActivity", "userFamilyCheck--->result" + result);
                    CResult cResult = AHttp.getUpdateRoomDevice(result);
                    if (cResult.getStatus() == 500) {
                        ToastUtil.show(cResult.getMsg());
                        logout();
                    }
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
     * 清除图片缓存
     */
    private void clearLocalPictureCache() {
        // Glide's memory cache must be cleared on the main thread, which onDestroy runs on.
        Glide.get(this).clearMemory();
    }

    /**
     * 获得cid 绑定cid 和alias
     */

    private void getCidAndBindAlias() {
        // The push client id can be null until the push SDK has registered, so it is uploaded only
        // when present; the alias is bound to the user id regardless.
        String cid = PushManager.getInstance().getClientid(NewMainActivity.this);
        Log.e(TAG, "cid=" + cid);

        if (PushManager.getInstance().bindAlias(this, SpUtils.getUserId(this), "NewMain")) {
            Log.i("Login", "绑定成功");
        } else {
            Log.i("Login", "绑定失败");
        }

        if (cid != null) {
            uploadPushCidMessage(cid);
        }
    }

    /**
     * 上传cid,手机型号
     *
     * @param cid
     */
    private void uploadPushCidMessage(String cid) {
        // Sends the push client id with the device model; Build.BRAND is sent as the Phone_OS
        // value.
        Map<String, Object> map = new HashMap<>();
        map.put("CID", cid);
        map.put("User_Id", SpUtils.getUserId(this));
        map.put("Phone_Model", Build.MODEL);
        map.put("Phone_OS", Build.BRAND);
        RequestUtils.noHttpPostString(8, AHttp.SAVE_CID, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                response.responseCode();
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
     * 刷新设备心跳
     */
    private void refreshDevciesHeartBeat(String familyId) {
        // Cancels any heartbeat still in flight and sends the stored family and user ids; the
        // familyId argument is not used by the request.
        if (refreshDevHBPollingReq != null) {
            refreshDevHBPollingReq.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("familyId", SpUtils.getFamilyId(this));
        map.put("userId", SpUtils.getUserId(this));
        refreshDevHBPollingReq = RequestUtils.noHttpPostStringWithBack(9, AHttp.REFRESH_DEVICE_HEART_BEAT, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "refreshDevciesHeartBeat result:" + result);
                    AHttp.getUpdateRoomDevice(result).getStatus();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e(TAG, "onFail HeartBeat");
                // Failures are only logged, sorted as network, timeout or server errors; the next
                // tick tries again.
                Exception exception = response.getException();
                if (exception instanceof NetworkError) {
                    Log.e("onFail HeartBeat", "网络不好");
                } else if (exception instanceof TimeoutError) {
                    Log.e("onFail HeartBeat", "网络超时");
                } else if (exception instanceof ServerError) {
                    Log.e("onFail HeartBeat", "服务器故障");
                }

            }

            @Override
            public void onFinish(int what) {

            }
        });


    }

    /**
     * 发送燃气消费请求
     */
    private void sendGasRequest() {
        // Sent once at startup and again after a family change; the response is only logged.
        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", SpUtils.getFamilyId(this));
        sendGasOrderReq = RequestUtils.noHttpPostStringWithBack(10, AHttp.SEND_GAS_REQUEST, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("NewMainActivity", "sendGasRequest--->result" + result);

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("getNewHomeGas", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });
        sendGasOrderReq.cancelBySign(this);


    }

    /**
     * 初始化
     */
    private void pushInit() {
        // The application context is passed so the push SDK does not keep a reference to this
        // activity.
        PushManager.getInstance().initialize(this.getApplicationContext());
        PushManager.getInstance().setDebugLogger(this.getApplicationContext(), new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                Log.e("MyApplication Push", "push message=" + s);
            }
        });
    }

    /**
     * 下发命令
     *
     * @param orderId
     * @param deviceId
     */
    private void setOrderToDevice(String orderId, String deviceId, String methodName) {

        // orderId carries the serialized command JSON, sent as payLoad with the device id and
        // method name.
        Map<String, Object> map = new HashMap<>();
        map.put("Device_Id", deviceId);
        map.put("methodName", methodName);
        map.put("payLoad", orderId);
        // The gas server base address comes from the supermanager.gas.server system property, with
        // a built-in default when it is not set.
        RequestUtils.noHttpPostString(12, System.getProperty("supermanager.gas.server", "https://gas-h5.example") + "/GasSoftWaterH5/invokeMethod", map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("NewMainActivity", "setOrderToDevice--->result" + result);
                    OrderRes orderRes = AHttp.getOrderRes(result);
                    // Status 200 toasts that the zero-cold-water on command was sent; status 500
                    // shows the server message; other statuses are silent.
                    if (orderRes.getStatus() == 200) {
                        ToastUtil.show("零冷水开启命令下发成功！");
                    } else if (orderRes.getStatus() == 500) {
                        ToastUtil.show(orderRes.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("getNewHomeGas", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Does no background work: doInBackground returns true at once, so onPostExecute always opens
     * the update dialog on the main thread.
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

    /**
     * Android 8.0 透明Activity固定方向的适配
     *
     * @return
     */
    private boolean isTranslucentOrFloating() {
        // Reads the platform's internal Window styleable through reflection and calls the hidden
        // ActivityInfo.isTranslucentOrFloating on it; any failure returns false, so the
        // orientation fix is skipped.
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            @SuppressLint("PrivateApi")
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Android 8.0 透明Activity固定方向的适配
     *
     * @return
     */
    private boolean fixOrientation() {
        // Sets the activity's own mActivityInfo orientation to -1, the unspecified value, through
        // reflection; it returns false and leaves the orientation alone when the field cannot be
        // reached.
        try {
            @SuppressLint("DiscouragedPrivateApi")
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
