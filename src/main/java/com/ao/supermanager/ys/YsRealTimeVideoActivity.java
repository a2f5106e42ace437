package com.ao.supermanager.ys;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager2.widget.ViewPager2;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseFragmentActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.EBYsOperate;
import com.ao.supermanager.hkws.scan.util.AudioPlayUtil;
import com.ao.supermanager.hkws.scan.util.DataManager;
import com.ao.supermanager.hkws.scan.util.DataTimeUtil;
import com.ao.supermanager.hkws.scan.util.EZUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.ys.adp.YsRealTimePlayAdapter;
import com.ao.supermanager.ys.base.YsSingleton;
import com.ao.supermanager.ys.configutil.DemoConfig;
import com.ao.supermanager.ys.configutil.ScreenOrientationHelper;
import com.ao.supermanager.ys.configutil.VideoFileUtil;
import com.ao.supermanager.ys.fg.YsBaseFragment;
import com.ao.supermanager.ys.fg.YsMessageListFragment;
import com.ao.supermanager.ys.fg.YsRealTimeMonitorFragment;
import com.ao.supermanager.ys.fg.YsReplayRecordFragment;
import com.ao.supermanager.ys.interf.IFragmentCallback;
import com.ao.supermanager.ys.ui.LoadingTextView;
import com.ao.supermanager.ys.ui.VerifyCodeInput;
import com.ao.supermanager.ys.ui.WaitDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZPMPlayPrivateTokenInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.MediaPlayer.PlayM4.Player;
import org.greenrobot.eventbus.EventBus;

/**
 * 萤石实时视频
 */

public class YsRealTimeVideoActivity extends BaseFragmentActivity implements View.OnClickListener, SurfaceHolder.Callback, Handler.Callback, VerifyCodeInput.VerifyCodeInputListener {
    /**
     * Handler message id that exit() removes from the queue together with MSG_CLOSE_PTZ_PROMPT;
     * nothing in this class posts it.
     */
    public static final int MSG_HIDE_PTZ_ANGLE = 204;
    /**
     * Posted once per second by mUpdateTimerTask from the timer thread; handleMessage turns it
     * into updateRealPlayUI on the main thread.
     */
    public static final int MSG_PLAY_UI_UPDATE = 200;

    private static final int REQUEST_CODE = 1024;
    private String TAG = "YsRealTimeVideoActivity";
    /**
     * Alternative stream source: startRealPlay uses it only when mCameraInfo is null, and while it
     * is non-null setRealPlaySound leaves the player's sound alone and onStop still stops playback
     * without camera info.
     */
    private String mRtspUrl = null;
    private AudioPlayUtil mAudioPlayUtil = null;
    private RealPlayBroadcastReceiver mBroadcastReceiver;
    private LocalInfo mLocalInfo = null;
    /**
     * Created in initData with this activity as its Callback, so both player results and timer
     * ticks arrive in handleMessage on the main thread; onDestroy sets it to null and the timer
     * tasks check for that before posting.
     */
    private Handler mHandler = null;
    /**
     * Height-to-width ratio of the play window (0.5625 = 9/16, e.g. 1080 px wide gives 607 px
     * high) passed to Utils.getPlayViewLp in setRealPlaySvLayout; handlePlaySuccess resets it on
     * each start.
     */
    private float mRealRatio = 0.5625f;
    private static final int ANIMATION_DURING_TIME = 500;
    /**
     * Second message id cleared only in exit(); see MSG_HIDE_PTZ_ANGLE.
     */
    public static final int MSG_CLOSE_PTZ_PROMPT = 203;
    // 0 初始化, 1 开始播放, 2 停止, 3 播放中, 4 暂停
    private int mStatus = 0;
    /**
     * Set true when onStop stops an active stream and back to false in onResume.
     */
    private boolean mIsOnStop = false;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private int mForceOrientation = 0;
    private Rect mRealPlayRect = null;
    private EZPlayer mEZPlayer = null;
    private PopupWindow mQualityPopupWindow;
    /**
     * Level shown on the quality button. It starts as HD, is overwritten from the camera in
     * setupDeviceInfo, and is written by the background thread in setQualityMode: the chosen level
     * on success, the fluent level on failure.
     */
    private EZConstants.EZVideoLevel mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
    /**
     * Filled on the GetDeviceInfoTask background thread. Across this class getStatus() == 1 is
     * treated as online; any other value disables quality and, in onResume, shows the
     * device-missing failure.
     */
    private com.videogo.openapi.bean.EZDeviceInfo mDeviceInfo = null;
    private EZCameraInfo mCameraInfo = null;
    /**
     * 0 means no zoom gesture is being tracked; startZoom stores the latest rate and stopZoom
     * clears it.
     */
    private float mZoomScale = 0;
    /**
     * Video size parsed from the size-changed message (134); changeZoomStatus uses it to compute
     * the zoom region in video pixels.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private long mStreamFlow = 0;
    private boolean mIsOnTalk = false;
    private long mStartTime = 0;
    private long mStopTime = 0;
    /**
     * Reset to 0 by the capture and record actions and by updateRealPlayUI once it reaches 5.
     */
    private int mControlDisplaySec = 0;
    /**
     * True only between a successful startLocalRecordWithFile and stopRealPlayRecord; the update
     * timer counts mRecordSecond only while it is set.
     */
    private boolean isRecording;
    private String mRecordTime = null;
    /**
     * Seconds recorded so far, incremented on the timer thread and read on the main thread by
     * updateRecordTime.
     */
    private int mRecordSecond = 0;
    /**
     * True while the enlarged layout is current. setScaleScreen applies the other layout and then
     * flips it; because it starts true, the first toggle (button, drag or back) applies the
     * compact 200 dp layout.
     */
    private boolean isFullScreen = true;
    /**
     * One-shot message posted PLAY_ORDER_TIME after each successful start; handling it shows a
     * tip, pauses the stream and ends any voice talk.
     */
    public static final int MSG_TIMING_PLAY_ORDER = 205126;
    /**
     * Both come from intent extras ("mSerialNoStr" and "serial_very_code"); validateCode is later
     * replaced by whatever the user types into the verify-code dialog.
     */
    private String deviceSerial = "";
    private String validateCode = "";
    /**
     * 1 * 60 * 1000 = 60000 ms, so a stream that stays up is paused one minute after it started;
     * every restart schedules a new minute.
     */
    private static int PLAY_ORDER_TIME = 1 * 60 * 1000; // 开始播流后，多长时间下发一次定时播流命令

    // titlebar
    private CheckTextButton mFullScreenTitleBarBackBtn;
    private CheckTextButton mFullscreenFullButton;
    private TextView mTextViewTitle;
    private ImageView mFullscreenButton;
    private RelativeLayout rl_left;
    private TextView tv_time;
    private QMUIRoundRelativeLayout qrl_time;
    private QMUITabSegment2 top_tab;
    private ViewPager2 viewpager;
    private YsRealTimePlayAdapter ysRealTimePlayAdapter;
    private YsReplayRecordFragment ysReplay;
    private YsRealTimeMonitorFragment ysMonitor;
    private YsMessageListFragment ysMessage;
    private RelativeLayout rl_full_operate_bar;
    private Button btn_full_shot;
    /**
     * These boxes mirror talk and record state; besides user taps, the code sets their checked
     * state from player results and fragment commands, so their state is not proof the action
     * succeeded.
     */
    private CheckBox cb_full_talk, cb_full_record;

    // ys_play_loading
    private RelativeLayout mRealPlayPlayRl;
    /**
     * Holder of the live surface; the SurfaceHolder callbacks keep it current and set it to null
     * when the surface goes away.
     */
    private SurfaceView mRealPlaySv;
    private SurfaceHolder mRealPlaySh;
    private RelativeLayout mRealPlayLoadingRl;
    private TextView mRealPlayTipTv;
    private ImageView mRealPlayPlayIv;
    private LoadingTextView mRealPlayPlayLoading;
    /**
     * Shows the frame captured just before a manual stop or a timed pause; it is made visible by
     * setRealPlayStopUI and hidden again on play success.
     */
    private ImageView mCoverImage;

    // play_bar_control
    private RelativeLayout mRealPlayControlRl;
    private ImageButton mRealPlayBtn;
    private ImageButton mRealPlaySoundBtn;
    private QMUIRoundButton mRealPlayQualityBtn;

    private CustomTouchListener mRealPlayTouchListener;
    private RelativeLayout rl_video;

    private ScreenOrientationHelper mScreenOrientationHelper;
    /**
     * Non-cancelable wait dialog shown while a quality change is in flight; both quality result
     * handlers dismiss it.
     */
    private WaitDialog mWaitDialog;
    private boolean isFromPermissionSetting;

    /**
     * Maps each popup button id to a video level; the popup itself is closed later by the quality
     * success or failure handler, not here.
     */
    private View.OnClickListener mOnPopWndClickListener = view -> {
        switch (view.getId()) {
            case R.id.quality_super_hd_btn:
                setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR);
                break;
            case R.id.quality_hd_btn:
                setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
                break;
            case R.id.quality_balanced_btn:
                setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
                break;
            case R.id.quality_flunet_btn:
                setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
                break;
            default:
                break;
        }
    };

    public void stopDrag(boolean unable) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before initView, yet GetDeviceInfoTask can only reach onPostExecute after
        // onCreate returns on this main thread, so startRealPlay always finds the views
        // initialised.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_real_time_video);
        // 取消夜间模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Makes the status bar translucent with dark icons for the light title bar.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initData();
        initView();
        initListener();
        // The tab segment is built before initFragment so setupWithViewPager can bind the pager to
        // tabs that already exist.
        setQMUITabSegmentView();
        initFragment();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A fresh main-thread Handler hides any soft keyboard 200 ms after resume, independent of
        // mHandler and its messages.
        new Handler().postDelayed(() -> {
            // 在handler的postDelayed方法中提交要执行的任务
            if (mRealPlaySv != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mRealPlaySv.getWindowToken(), 0);
            }
        }, 200); // 延迟0.2秒

        LogUtil.i(TAG, "onResume real play status:" + mStatus);
        // The offline check wins over resuming: with device info loaded and status other than 1,
        // any running stream is stopped and the device-missing text is shown instead.
        if ((mCameraInfo != null) && (mDeviceInfo != null) && (mDeviceInfo.getStatus() != 1)) {
            //离线直接显示失败
            if (mStatus != 2) {
                stopRealPlay();
            }
            setRealPlayFailUI(getString(R.string.realplay_fail_device_not_exist));
        } else if (mStatus == 4 || mStatus == 5) {
            // 对于暂停状态，重新启动播放；其他状态不处理，如开始状态已经在播放，声音重新打开即可
            startRealPlay();
        }
        mIsOnStop = false;
    }

    private void initData() {
        // A missing extra yields null for either value.
        deviceSerial = getIntent().getStringExtra("mSerialNoStr");
        validateCode = getIntent().getStringExtra("serial_very_code");
        // Publishes the serial through YsSingleton; onDestroy resets that singleton.
        YsSingleton.getInstance().setDeviceSerial(deviceSerial);
        // 获取设备信息
        new GetDeviceInfoTask(deviceSerial).execute();
        mLocalInfo = LocalInfo.getInstance();
        // Sound preference is switched on every time the activity is created, whatever the
        // previous session left.
        mLocalInfo.setSoundOpen(true);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Screen size and a 25 dp navigation bar height (rounded up, e.g. density 3.0 gives 75 px)
        // feed setRealPlaySvLayout.
        mLocalInfo.setScreenWidthHeight(metric.widthPixels, metric.heightPixels); // 获取屏幕分辨率
        mLocalInfo.setNavigationBarHeight((int) Math.ceil(25 * this.getResources().getDisplayMetrics().density));
        mHandler = new Handler(this);
        mAudioPlayUtil = AudioPlayUtil.getInstance(this.getApplication());
        // The receiver is registered for unlock and screen-off, but only screen-off changes
        // playback; exit() or onDestroy unregisters it.
        mBroadcastReceiver = new RealPlayBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mBroadcastReceiver, filter);
    }


    private void initView() {
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.rl_left = findViewById(R.id.rl_left);
        this.mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.realtime_video));
        mTextViewTitle.setTextColor(getResources().getColor(R.color.xia_black));
        top_tab = findViewById(R.id.top_tab);
        viewpager = findViewById(R.id.viewpager);
        // Builds the video area, loading overlay, control bar and enlarged-layout bar in that
        // order; initListener later relies on all of them being found.
        initYsMainView();
        initLoadingUI();
        initPlayBarView();
        initFullScreenView();
    }

    private void initFullScreenView() {
        this.rl_full_operate_bar = findViewById(R.id.rl_full_operate_bar);
        this.btn_full_shot = findViewById(R.id.btn_full_shot);
        this.cb_full_talk = findViewById(R.id.cb_full_talk);
        this.cb_full_record = findViewById(R.id.cb_full_record);
        btn_full_shot.setOnClickListener(this);
        // Checking the box asks for the microphone permission and then starts talk; unchecking
        // stops talk right away.
        cb_full_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_full_talk.isChecked()) {
                    checkPermssions();
                } else {
                    stopVoiceTalk();
                }
            }
        });

        // Checking the box goes through the storage permission with type 1, which leads to
        // onRecordBtnClick; unchecking stops the local recording.
        cb_full_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_full_record.isChecked()) {
                    checkExternalPermssions(1);
                } else {
                    stopRealPlayRecord();
                }
            }
        });
    }

    private void initYsMainView() {
        this.rl_video = findViewById(R.id.rl_video);
        this.mRealPlayPlayRl = findViewById(R.id.realplay_play_rl);
        this.mRealPlaySv = findViewById(R.id.realplay_sv);
        this.mCoverImage = findViewById(R.id.coverImage);
        // Registering this activity as callback lets surfaceCreated, surfaceChanged and
        // surfaceDestroyed keep the player attached to the current surface.
        this.mRealPlaySh = mRealPlaySv.getHolder();
        this.mRealPlaySh.addCallback(this);

        // Cannot be dismissed by the user, so it stays until a quality result arrives.
        mWaitDialog = new WaitDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        mWaitDialog.setCancelable(false);
        this.qrl_time = findViewById(R.id.qrl_time);
        this.tv_time = findViewById(R.id.tv_time);
    }

    private void initLoadingUI() {
        mRealPlayLoadingRl = findViewById(R.id.realplay_loading_rl);
        mRealPlayTipTv = findViewById(R.id.realplay_tip_tv);
        mRealPlayPlayIv = findViewById(R.id.realplay_play_iv);
        mRealPlayPlayLoading = findViewById(R.id.realplay_loading);
        // The centre play icon of the overlay shares the play button's start, stop and retry logic
        // in onClick.
        mRealPlayPlayIv.setOnClickListener(this);
    }

    private void initPlayBarView() {
        mRealPlayControlRl = findViewById(R.id.realplay_control_rl);
        mRealPlayBtn = findViewById(R.id.realplay_play_btn);
        mRealPlaySoundBtn = findViewById(R.id.realplay_sound_btn);
        mRealPlayQualityBtn = findViewById(R.id.realplay_quality_btn);

        mFullscreenButton = findViewById(R.id.fullscreen_button);
        mFullscreenButton.setOnClickListener(this);
        // Gestures on the video area: zoom and drag are accepted only while mStatus is 3
        // (playing).
        mRealPlayTouchListener = new CustomTouchListener() {
            private boolean hasZoomIn = false;

            @Override
            public boolean canZoom(float zoom) {
                if (mStatus != 3) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean canDrag(int direction) {
                if (mStatus != 3) {
                    return false;
                }

                if ((mEZPlayer == null) || (mDeviceInfo == null)) {
                    return false;
                }

                // 只响应方向 2、3 的拖动，用于切换全屏
                return direction == 2 || direction == 3;
            }

            @Override
            public void onZoom(float scale) {
                LogUtil.d(TAG, "onZoom:" + scale);
            }

            @Override
            public void onDrag(int direction, float xdistance, float ydistance) {
                LogUtil.d(TAG, "onDrag:" + direction);

                if (mEZPlayer == null) {
                    return;
                }

                startDrag(direction, xdistance, ydistance);
            }

            @Override
            public void onEnd(int type) {
                LogUtil.d(TAG, "onEnd:" + type);

                if (mEZPlayer == null) {
                    return;
                }
                stopDrag(false);

                if (mEZPlayer == null || mDeviceInfo == null) {
                    return;
                }

                if ((mDeviceInfo.isSupportZoom())) {
                    stopZoom();
                }
            }

            @Override
            public void onSingleClick() {
            }

            @Override
            public void onDoubleClick(View motionView, MotionEvent motionEvent) {
                LogUtil.d(TAG, "onDoubleClick:");
            }

            @Override
            public void onZoomChange(float oldRate, CustomRect oldRect, CustomRect currentRect) {
                LogUtil.d(TAG, "onZoomChange:");
            }

            // Toggles between the whole picture and a region half the video width and height
            // around the touch point, i.e. a 2x view. Example with mVideoWidth 1920: a touch at
            // 0.9 of the view width gives posX 0.4, startX 480 + 768 = 1248 and endX 1440 + 768 =
            // 2208; endX exceeds 1920, so the region is clamped to 960..1920.
            private void changeZoomStatus(View v, MotionEvent event) {
                if (hasZoomIn) {
                    // Passing -1 for all four edges returns the player to the full picture.
                    mEZPlayer.setDisplayRegion(-1, -1, -1, -1);
                } else {
                    // posX runs from -0.5 at the left edge to 0.5 at the right edge, so a centre
                    // touch gives a region from width/4 to 3*width/4.
                    double posX = ((double) event.getX() / v.getWidth()) - 0.5;
                    int xPixelOffset = (mVideoWidth / 4);
                    int startX = (int) (xPixelOffset * 1 + posX * mVideoWidth);
                    int endX = (int) (xPixelOffset * 3 + posX * mVideoWidth);

                    // The clamps keep the region inside the frame while keeping its size at half
                    // the width; the same is done for height below.
                    if (startX < 0) {
                        startX = 0;
                        endX = mVideoWidth / 2;
                    }

                    if (endX > mVideoWidth) {
                        startX = mVideoWidth / 2;
                        endX = mVideoWidth;
                    }
                    double posY = ((double) event.getY() / v.getHeight()) - 0.5;
                    int yPixelOffset = (mVideoHeight / 4);

                    int startY = (int) (yPixelOffset * 1 + posY * mVideoHeight);
                    int endY = (int) (yPixelOffset * 3 + posY * mVideoHeight);

                    if (startY < 0) {
                        startY = 0;
                        endY = mVideoHeight / 2;
                    }
                    if (endY > mVideoHeight) {
                        startY = mVideoHeight / 2;
                        endY = mVideoHeight;
                    }
                    mEZPlayer.setDisplayRegion(startX, startY, endX, endY);
                }
                // The flag alternates, so every second call zooms back out.
                hasZoomIn = !hasZoomIn;
            }
        };
        // The listener sits on the container rather than on the SurfaceView, so touches anywhere
        // in the video area count.
        rl_video.setOnTouchListener(mRealPlayTouchListener);
    }


    private void initListener() {
        this.rl_left.setOnClickListener(this);
        mRealPlayBtn.setOnClickListener(this);
        mRealPlaySoundBtn.setOnClickListener(this);
        mRealPlayQualityBtn.setOnClickListener(this);
    }

    private void setStatusHeight() {
        View v_statusBar = findViewById(R.id.v_statusBar);
        // The cast assumes the status bar spacer lives in a LinearLayout; its height is set to
        // statusheight.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams(); //取控件当前的布局参数
        params.height = statusheight;
        v_statusBar.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Returns early when Util.isFastClick2 reports a rapid repeat tap, so double taps cannot
        // start and stop playback in one go.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.fullscreen_button:
                Log.e(TAG, "fullscreen_button");
                setScaleScreen();
                break;
            case R.id.realplay_play_btn:
            case R.id.realplay_full_play_btn:
            case R.id.realplay_play_iv:
                // 开始、暂停、重试
                if (mStatus == 2) {
                    startRealPlay();
                } else {
                    if (mEZPlayer != null) {
                        // The frame is grabbed while the player is still running, then the stop UI
                        // makes the cover image visible with it.
                        Bitmap bitmap = mEZPlayer.capturePicture();
                        mCoverImage.setImageBitmap(bitmap);
                    }
                    stopRealPlay();
                    setRealPlayStopUI();
                }

                break;
            case R.id.btn_full_shot:
                // Type 0 leads to the snapshot once the storage permission is settled.
                checkExternalPermssions(0);
                break;
            case R.id.realplay_sound_btn:
                //声音开启
                onSoundBtnClick();
                break;
            case R.id.realplay_quality_btn:
                // The quality button is the anchor the popup is positioned above.
                openQualityPopupWindow(mRealPlayQualityBtn);
                break;
            default:
                break;
        }
    }

    /**
     * Two fixed-mode tabs with equal 18 dp text and a 0 dp indicator; notifyDataChanged applies
     * the builder settings.
     */
    private void setQMUITabSegmentView() {
        Log.e(TAG, "555");
        top_tab.reset();
        QMUITabBuilder tabBuilder = top_tab.tabBuilder().setGravity(Gravity.CENTER);
        QMUITab tab1 = tabBuilder.setText("实时监控").setIconPosition(1)
                .setTextSize(QMUIDisplayHelper.dp2px(this, 18), QMUIDisplayHelper.dp2px(this, 18))
                .build(this);
        QMUITab tab2 = tabBuilder.setText("消息列表").setIconPosition(1)
                .setTextSize(QMUIDisplayHelper.dp2px(this, 18), QMUIDisplayHelper.dp2px(this, 18))
                .build(this);
        // The first tab is selected before the second is added, so the segment starts on the
        // monitor page.
        top_tab.addTab(tab1).selectTab(0);
        top_tab.addTab(tab2);
        int space = QMUIDisplayHelper.dp2px(this, 40);
        top_tab.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(this, 0), false, false));
        top_tab.setItemSpaceInScrollMode(space);
        top_tab.setMode(QMUITabSegment2.MODE_FIXED);
        top_tab.notifyDataChanged();
    }


    /**
     * Page index and tab index match (0 monitor, 1 message list); both fragments receive the same
     * device serial.
     */
    private void initFragment() {
        ysMonitor = new YsRealTimeMonitorFragment(deviceSerial);
        ysMessage = new YsMessageListFragment(deviceSerial);
        List<YsBaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(ysMonitor);
        fragmentList.add(ysMessage);

        ysRealTimePlayAdapter = new YsRealTimePlayAdapter(this, fragmentList);
        viewpager.setAdapter(ysRealTimePlayAdapter);
        viewpager.setCurrentItem(0);
        top_tab.setupWithViewPager(viewpager);

        // Tab selections are mirrored onto the pager; indexes other than 0 and 1 are ignored.
        top_tab.addOnTabSelectedListener(new QMUIBasicTabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                if (index == 0) {
                    viewpager.setCurrentItem(0);
                } else if (index == 1) {
                    viewpager.setCurrentItem(1);
                }

            }

            @Override
            public void onTabUnselected(int index) {
            }

            @Override
            public void onTabReselected(int index) {
            }

            @Override
            public void onDoubleTap(int index) {
            }
        });
        // Commands from the monitor fragment are matched by exact string and unknown strings are
        // ignored. The fragment's checkboxes are set before the permission or player result, and
        // the activity later confirms or reverts them through setEventToMonitorFragment.
        IFragmentCallback iFragmentCallback = new IFragmentCallback() {
            @Override
            public void sendMsgToActivity(String msg) {
                if (msg.equals("openTalk")) {
                    cb_full_talk.setChecked(true);
                    checkPermssions();
                } else if (msg.equals("closeTalk")) {
                    cb_full_talk.setChecked(false);
                    stopVoiceTalk();
                } else if (msg.equals("shot")) {
                    checkExternalPermssions(0);
                } else if (msg.equals("openRecord")) {
                    cb_full_record.setChecked(true);
                    checkExternalPermssions(1);
                } else if (msg.equals("closeRecord")) {
                    cb_full_record.setChecked(false);
                    stopRealPlayRecord();
                }
            }

            @Override
            public String getMsgFromActivity() {
                // Always returns the fixed string "ok".
                return "ok";
            }
        };
        // Only the monitor fragment gets the callback, so only it can drive talk, snapshot and
        // record.
        ysMonitor.setiFragmentCallback(iFragmentCallback);

    }

    /**
     * Always returns false, so after this the Handler's own handleMessage also runs, which for a
     * plain Handler does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after finish() are dropped so no view work happens on a closing
        // activity.
        if (isFinishing()) {
            return false;
        }
        com.ao.supermanager.utils.LogUtil.i(TAG, "handleMessage:" + msg.what);
        switch (msg.what) {
            case 102:
                // The info group and decode type label are shown before the success UI takes down
                // the loading overlay.
                ViewGroup info = findViewById(R.id.vg_play_info);
                if (info != null) {
                    info.setVisibility(View.VISIBLE);
                }
                showDecodeType();
                //播放成功
                handlePlaySuccess(msg);
                break;
            case 103:
                //播放失败
                handlePlayFail(msg.obj);
                break;
            case 105:
                //清晰度设置成功
                handleSetVedioModeSuccess();
                break;
            case 106:
                //清晰度设置失败
                handleSetVedioModeFail(msg.arg1);
                break;
            case 134:
                //视频分辨率发生变化
                Log.e(TAG, "MSG_VIDEO_SIZE_CHANGED");
                try {
                    // msg.obj is a "width:height" string, e.g. "1920:1080" gives mVideoWidth 1920
                    // and mVideoHeight 1080; a malformed string is caught and the previous size
                    // stays.
                    String temp = (String) msg.obj;
                    String[] size = temp.split(":");
                    mVideoWidth = Integer.parseInt(size[0]);
                    mVideoHeight = Integer.parseInt(size[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 113:
                //开始对讲
                handleVoiceTalkSucceed();
                break;
            case 114:
                //对讲失败
                handleVoiceTalkFailed((ErrorInfo) msg.obj);
                break;
            case 115:
                //关闭语音对讲
                handleVoiceTalkStoped(false);
                break;

            case 135:
                // 获取到私有流token
                Log.e(TAG, "++++123+++++");
                // The token is kept in YsSingleton until setNoPlayData clears it on the next stop
                // or failure.
                EZPMPlayPrivateTokenInfo ezpmPlayPrivateTokenInfo = (EZPMPlayPrivateTokenInfo) msg.obj;
                Log.e(TAG, "streamToken" + ezpmPlayPrivateTokenInfo.getToken());
                YsSingleton.getInstance().setStreamToken(ezpmPlayPrivateTokenInfo.getToken());
                break;
            case MSG_PLAY_UI_UPDATE:
                updateRealPlayUI();
                break;
            case MSG_TIMING_PLAY_ORDER:
                ToastUtil.show(R.string.ys_realtime_video_regist_tip);
                // Pausing goes through pauseBtnOperate, so the last frame becomes the cover image
                // just as with a manual stop.
                if (mEZPlayer != null) {
                    pauseBtnOperate();
                    stopVoiceTalk();
                }
                break;
            default:
                break;
        }
        return false;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player is re-pointed at the holder each time the surface is created or resized,
        // since startRealPlay may have run before a surface existed.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching the player here, and nulling mRealPlaySh, keeps later startRealPlay calls from
        // handing over a destroyed surface.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }

    /**
     * Called by the verify-code dialog that updateRealPlayFailUI opens; the new code is stored per
     * device serial in DataManager and in validateCode, and playback restarts only if a player
     * already exists. mCameraInfo must be set here.
     */
    @Override
    public void onInputVerifyCode(String verifyCode) {
        // 验证码输入事件监听
        validateCode = verifyCode;
        DataManager.getInstance().setDeviceSerialVerifyCode(mCameraInfo.getDeviceSerial(), verifyCode);
        if (mEZPlayer != null) {
            startRealPlay();
        }
    }

    /**
     * 更新播放界面,包括按钮是否可编辑等
     */
    private void updateRealPlayUI() {
        // 控件隐藏事件
        if (mControlDisplaySec == 5) {
            mControlDisplaySec = 0;
        }
        // 录像更新时间条
        if (isRecording) {
            updateRecordTime();
        }
    }


    /**
     * Resets talk state first, then picks a toast by error code: the first two groups append the
     * code to a timeout or network message, and unknown codes fall to the generic talk failure
     * with the code.
     */
    private void handleVoiceTalkFailed(ErrorInfo errorInfo) {
        // 对讲失败
        com.ao.supermanager.utils.LogUtil.d(TAG, "Talkback failed. " + errorInfo.toString());
        handleVoiceTalkStoped(false);
        switch (errorInfo.errorCode) {
            case 360001:
            case 360002:
            case 361001:
            case 361002:
                Utils.showToast(YsRealTimeVideoActivity.this, R.string.realplay_play_talkback_request_timeout, errorInfo.errorCode);
                break;
            case 382101:
            case 382102:
            case 382103:
                Utils.showToast(YsRealTimeVideoActivity.this, R.string.realplay_play_talkback_network_exception, errorInfo.errorCode);
                break;
            case 400901:
                Utils.showToast(YsRealTimeVideoActivity.this, R.string.realplay_fail_device_not_exist);
                break;
            case 400904:
                //对讲已经开启
                Utils.showToast(YsRealTimeVideoActivity.this, R.string.realplay_play_talkback_fail_ison);
                break;
            case 400905:
                // 隐私遮蔽不能对讲
                Utils.showToast(YsRealTimeVideoActivity.this, R.string.realplay_play_talkback_fail_privacy);
                break;
            case 510000:
                //设备不支持对讲
                Utils.showToast(YsRealTimeVideoActivity.this, R.string.device_no_support_talkback, errorInfo.errorCode);
                break;
            default:
                //语音通话失败
                Utils.showToast(YsRealTimeVideoActivity.this, R.string.realplay_play_talkback_fail, errorInfo.errorCode);
        }
    }

    /**
     * Unchecks the talk box, tells the fragment "closeTalk", and, only while playing, reopens or
     * closes live sound by the stored preference, since startVoiceTalk closed it.
     */
    private void handleVoiceTalkStoped(boolean clickStop) {
        if (mIsOnTalk) {
            //结束对讲
            mIsOnTalk = false;
        }
        cb_full_talk.setChecked(false);
        setEventToMonitorFragment("closeTalk");
        if (mStatus == 3) {
            if (mEZPlayer != null) {
                if (mLocalInfo.isSoundOpen()) {
                    mEZPlayer.openSound();
                } else {
                    mEZPlayer.closeSound();
                }
            }
        }
    }

    /**
     * Confirms talk to the fragment and the full-screen box once the player reports that talk
     * started.
     */
    private void handleVoiceTalkSucceed() {
        setEventToMonitorFragment("openTalk");
        cb_full_talk.setChecked(true);
    }

    /**
     * 没有拉流了 设置这些变量
     */
    private void setNoPlayData() {
        YsSingleton.getInstance().setPlaySuccess(false);
        YsSingleton.getInstance().setStreamToken("");
    }

    /**
     * Cancels both timers, shows the play icon and the cover frame; the quality button stays
     * enabled only for an online device with a player.
     */
    private void setRealPlayStopUI() {
        setNoPlayData();
        stopUpdateTimer();
        stopPlayTimingOrder();
        setStopLoading();
        // 播放按钮初始化
        mRealPlayBtn.setBackgroundResource(R.drawable.play_play_selector);
        mCoverImage.setVisibility(View.VISIBLE);
        if ((mCameraInfo != null) && (mDeviceInfo != null)) {
            // 质量按钮
            mRealPlayQualityBtn.setEnabled(mDeviceInfo.getStatus() == 1 && mEZPlayer != null);
        }
    }

    // set player video level
    private void setQualityMode(EZConstants.EZVideoLevel level) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.realplay_set_fail_network);
            return;
        }

        if (mEZPlayer == null) {
            return;
        }

        mWaitDialog.setWaitText(getString(R.string.setting_video_level));
        mWaitDialog.show();

        new Thread(() -> {
            try {
                MyApplication.getOpenSDK().setVideoLevel(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo(), level.getVideoLevel());
                mCurrentQulityMode = level;
                Message message = Message.obtain();
                message.what = 105;
                mHandler.sendMessage(message);
                com.ao.supermanager.utils.LogUtil.i(TAG, "setQualityMode success");
            } catch (BaseException e) {
                mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
                e.printStackTrace();
                Message message = Message.obtain();
                message.what = 106;
                mHandler.sendMessage(message);
                com.ao.supermanager.utils.LogUtil.i(TAG, "setQualityMode fail");
            }
        }).start();
    }

    /**
     * Skipped while finishing; exceptions from dismiss are swallowed so closing a popup whose
     * window is gone cannot crash.
     */
    private void dismissPopWindow(PopupWindow popupWindow) {
        if (popupWindow == null || isFinishing()) {
            return;
        }
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Closes the popup, relabels the button and dismisses the wait dialog, then stops and restarts
     * the stream with a 500 ms sleep (ANIMATION_DURING_TIME) in between so playback resumes at the
     * new level.
     */
    private void handleSetVedioModeSuccess() {
        closeQualityPopupWindow();
        setVideoLevel();
        try {
            mWaitDialog.setWaitText(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopRealPlay();
        SystemClock.sleep(ANIMATION_DURING_TIME);
        startRealPlay();
    }

    /**
     * By this point the worker thread has set mCurrentQulityMode to fluent, so setVideoLevel
     * labels the button with that level.
     */
    private void handleSetVedioModeFail(int errorCode) {
        closeQualityPopupWindow();
        setVideoLevel();
        try {
            mWaitDialog.setWaitText(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showToast(this, R.string.realplay_set_vediomode_fail, errorCode);
    }

    /**
     * Writes the current level back into mCameraInfo, which openQualityPopupWindow reads to hide
     * the active level, and maps it to a label; a level matching none of the four shows "unknown".
     */
    private void setVideoLevel() {
        if ((mCameraInfo != null) && (mEZPlayer != null) && (mDeviceInfo != null)) {
            mRealPlayQualityBtn.setEnabled(mDeviceInfo.getStatus() == 1);
            mCameraInfo.setVideoLevel(mCurrentQulityMode.getVideoLevel());
            if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                mRealPlayQualityBtn.setText(R.string.quality_flunet);
            } else if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
                mRealPlayQualityBtn.setText(R.string.quality_balanced);
            } else if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
                mRealPlayQualityBtn.setText(R.string.quality_hd);
            } else if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel()) {
                mRealPlayQualityBtn.setText(R.string.quality_super_hd);
            } else {
                mRealPlayQualityBtn.setText("unknown");
            }
        }
    }

    /**
     * Same label mapping as setVideoLevel but without the null guards or the write-back, so it can
     * run in setupDeviceInfo before a player exists.
     */
    private void setVideoLevelView() {
        if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
            mRealPlayQualityBtn.setText(R.string.quality_flunet);
        } else if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
            mRealPlayQualityBtn.setText(R.string.quality_balanced);
        } else if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
            mRealPlayQualityBtn.setText(R.string.quality_hd);
        } else if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel()) {
            mRealPlayQualityBtn.setText(R.string.quality_super_hd);
        } else {
            mRealPlayQualityBtn.setText("unknown");
        }
    }

    private void onRealPlaySvClick() {
        if ((mCameraInfo != null) && (mEZPlayer != null) && (mDeviceInfo != null)) {
            if (mDeviceInfo.getStatus() != 1) {
                //设备不在线,不做点击处理
                return;
            }
        }
    }

    /**
     * Only tracks the rate; nothing is sent to the player. A new rate replaces the stored one when
     * none is stored or when the stored and new rates lie on different sides of 1.01. Example:
     * stored 1.5, new 0.9: the sides differ, so it is reset and 0.9 is stored; stored 1.2, new
     * 1.3: both above, no change.
     */
    private void startZoom(float rate) {
        if (mEZPlayer == null) {
            return;
        }
        boolean start = false;
        if (mZoomScale > 1.01) {
            start = true;
        }
        boolean end = false;
        if (rate > 1.01) {
            end = true;
        }
        if (mZoomScale != 0 && (start != end)) {
            com.ao.supermanager.utils.LogUtil.d(TAG, "startZoom stop:" + mZoomScale);
            mZoomScale = 0;
        }
        if (rate != 0 && (mZoomScale == 0 || start != end)) {
            mZoomScale = rate;
            com.ao.supermanager.utils.LogUtil.d(TAG, "startZoom start:" + mZoomScale);
        }
    }

    private void stopZoom() {
        if (mEZPlayer == null) {
            return;
        }
        if (mZoomScale != 0) {
            com.ao.supermanager.utils.LogUtil.d(TAG, "stopZoom stop:" + mZoomScale);
            mZoomScale = 0;
        }
    }

    /**
     * Returns 1 when a player exists and the device reports PTZ or zoom support, otherwise 0.
     */
    private int getSupportPtz() {
        if ((mEZPlayer == null) || (mDeviceInfo == null)) {
            return 0;
        }
        if (mDeviceInfo.isSupportPTZ() || mDeviceInfo.isSupportZoom()) {
            return 1;
        }
        return 0;
    }

    /**
     * Loads the device info off the main thread. doInBackground writes mDeviceInfo directly; on
     * failure it keeps the error code, but onPostExecute acts only on success, so a failed lookup
     * leaves the screen in its initial state.
     */
    private class GetDeviceInfoTask extends AsyncTask<Void, Void, Boolean> {
        private String _deviceSerial;
        private int mErrorCode = 0;

        public GetDeviceInfoTask(String deviceSerial) {
            this._deviceSerial = deviceSerial;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            try {
                mDeviceInfo = MyApplication.getOpenSDK().getDeviceInfo(this._deviceSerial);
                return true;
            } catch (BaseException e) {
                // The exception's object is cast to ErrorInfo to read its code.
                ErrorInfo errorInfo = (ErrorInfo) e.getObject();
                mErrorCode = errorInfo.errorCode;
                LogUtil.d(TAG, errorInfo.toString());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // mHandler is null after onDestroy, so a task finishing after the activity is gone
            // does not start playback.
            if (result && mHandler != null) {
                setupDeviceInfo();
            }
        }
    }

    /**
     * Direction 2 switches to compact only when enlarged and direction 3 to enlarged only when
     * compact; any other direction does nothing. The two float arguments are only logged.
     */
    public void startDrag(int nPTZCommand, float xdistance, float ydistance) {
        Log.e(TAG, "direction" + nPTZCommand);
        Log.e(TAG, "distance" + xdistance);
        Log.e(TAG, "rate" + ydistance);
        if (nPTZCommand == 2) {
            if (isFullScreen) {
                setScaleScreen();
            }
        } else if (nPTZCommand == 3) {
            if (!isFullScreen)
                setScaleScreen();
        }
    }

    /**
     * A null obj leaves the code at 0, which falls to the default branch of updateRealPlayFailUI.
     * Playback is stopped before the failure UI is chosen.
     */
    private void handlePlayFail(Object obj) {
        int errorCode = 0;
        if (obj != null) {
            ErrorInfo errorInfo = (ErrorInfo) obj;
            errorCode = errorInfo.errorCode;
            ToastUtil.show("错误码：" + errorCode);
            com.ao.supermanager.utils.LogUtil.d(TAG, "handlePlayFail:" + errorInfo.errorCode);
        }
        stopRealPlay();
        updateRealPlayFailUI(errorCode);
    }

    /**
     * 更新异常界面
     */
    private void updateRealPlayFailUI(int errorCode) {
        LogUtil.i(TAG, "updateRealPlayFailUI: errorCode:" + errorCode);
        String errorStr = null;

        switch (errorCode) {
            case 101011:
            case 120005:
                break;
            case 380045:
                errorStr = getString(R.string.remoteplayback_over_link);
                break;
            case 395546:
                // 平台并发限制
                errorStr = Utils.getErrorTip(this, R.string.realplay_play_currency_fail, errorCode);
                ToastUtil.show(R.string.realplay_play_currency_fail);
                break;
            case 400034:
                errorStr = getString(R.string.realplay_fail_connect_device);
                break;
            case 400035:
            case 400036:
                // The stored code for this serial is cleared before asking again;
                // onInputVerifyCode stores the new one and restarts. mCameraInfo is dereferenced
                // here.
                DataManager.getInstance().setDeviceSerialVerifyCode(mCameraInfo.getDeviceSerial(), null);
                VerifyCodeInput.VerifyCodeInputDialog(this, this).show();
                break;
            case 400901:
                if (mCameraInfo != null) {
                    mCameraInfo.setIsShared(0);
                }
                errorStr = getString(R.string.realplay_fail_device_not_exist);
                break;
            case 400902:
                Util.logOut();
                return;
            case 400903:
                errorStr = "请在萤石客户端关闭终端绑定 Please close the terminal binding on the fluorite client";
                break;
            default:
                errorStr = Utils.getErrorTip(this, R.string.realplay_play_fail, errorCode);
                break;
        }
        if (!TextUtils.isEmpty(errorStr)) {
            setRealPlayFailUI(errorStr);
        } else {
            setRealPlayStopUI();
        }
    }

    /**
     * Sets state 2 first so the touch listener and restart guards see the stop at once. Any local
     * recording is closed before the player stops. Only the play button changes here; callers
     * follow with the stop or failure UI.
     */
    private void stopRealPlay() {
        com.ao.supermanager.utils.LogUtil.d(TAG, "stopRealPlay");
        mStatus = 2;
        mRealPlayBtn.setBackgroundResource(R.mipmap.preview_play_btn);
        stopUpdateTimer();
        stopPlayTimingOrder();
        if (mEZPlayer != null) {
            // 停止本地录像
            stopRealPlayRecord();
            mEZPlayer.stopRealPlay();
        }
        mStreamFlow = 0;
    }

    /**
     * Cancels any earlier order first, so at most one is pending; the timer thread posts the
     * message, which is handled on the main thread.
     */
    private void startTimingPlayOrder() {
        stopPlayTimingOrder();
        mUpdatePlayTimer = new Timer();
        mUpdatePlayTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_TIMING_PLAY_ORDER);
                }
            }
        };
        mUpdatePlayTimer.schedule(mUpdatePlayTimerTask, PLAY_ORDER_TIME);
    }

    /**
     * The pending message is removed too, because the task may already have posted it. mHandler is
     * dereferenced, so onDestroy must call this before setting mHandler to null.
     */
    private void stopPlayTimingOrder() {
        mHandler.removeMessages(MSG_TIMING_PLAY_ORDER);
        if (mUpdatePlayTimer != null) {
            mUpdatePlayTimer.cancel();
            mUpdatePlayTimer = null;
        }
        if (mUpdatePlayTimerTask != null) {
            mUpdatePlayTimerTask.cancel();
            mUpdatePlayTimerTask = null;
        }
    }

    /**
     * Like stopPlayTimingOrder: removes any queued tick and cancels the timer. stopRealPlayRecord
     * also calls it, which stops the clock tick even during playback.
     */
    private void stopUpdateTimer() {
        mHandler.removeMessages(MSG_PLAY_UI_UPDATE);
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        if (mUpdateTimerTask != null) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }
    }

    /**
     * Ticks immediately and then every 1000 ms; each tick adds a second only while recording and a
     * player exists, then asks the main thread to refresh.
     */
    private void startUpdateTimer() {
        stopUpdateTimer();
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mEZPlayer != null && isRecording) {
                    mRecordSecond++;
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_PLAY_UI_UPDATE);
                }
            }
        };
        mUpdateTimer.schedule(mUpdateTimerTask, 0, 1000);
    }

    private Timer mUpdateTimer;
    private TimerTask mUpdateTimerTask;
    private Timer mUpdatePlayTimer;
    private TimerTask mUpdatePlayTimerTask;


    /**
     * Needs a valid play port (>= 0); a decoder type of 1 is shown as "hard" and anything else as
     * "soft".
     */
    private void showDecodeType() {
        if (mEZPlayer != null && mEZPlayer.getPlayPort() >= 0) {
            int decodeType = Player.getInstance().getDecoderType(mEZPlayer.getPlayPort());
            String decodeTypeStr;
            if (decodeType == 1) {
                decodeTypeStr = "hard";
            } else {
                decodeTypeStr = "soft";
            }
            decodeTypeStr = "decode type: " + decodeTypeStr;
            TextView tv = findViewById(R.id.tv_decode_type);
            if (tv != null) {
                tv.setText(decodeTypeStr);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets state 3 before the UI so zoom and drag gestures are accepted as soon as the overlay
     * hides; msg is not read.
     */
    private void handlePlaySuccess(Message msg) {
        com.ao.supermanager.utils.LogUtil.d(TAG, "handlePlaySuccess");
        mStatus = 3;
        setRealPlaySound();
        mRealRatio = 0.5625f;
        setRealPlaySuccessUI();
    }

    /**
     * 设置播放窗口布局
     */
    private void setRealPlaySvLayout() {
        int realWidth = mLocalInfo.getScreenWidth();
        int realHeight;
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // 判断竖屏时屏幕高度是否包含虚拟键盘的高度，有一些手机会把虚拟键盘算在高度内
            realHeight = mLocalInfo.getScreenHeight() - mLocalInfo.getNavigationBarHeight();
        } else {
            // 横屏
            realHeight = mLocalInfo.getScreenHeight();
        }
        //图片比例

        RelativeLayout.LayoutParams mLayoutParams = Utils.getPlayViewLp((float) mRealRatio, mOrientation, (int) mLocalInfo.getScreenWidth(), (int) (mLocalInfo.getScreenWidth() * 0.5625f), realWidth, realHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mLayoutParams.width, mLayoutParams.height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ViewGroup playWindow = findViewById(R.id.vg_play_window);
        playWindow.setLayoutParams(layoutParams);

        if (mRtspUrl != null) {
            LinearLayout.LayoutParams mVideoViewLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mVideoViewLayout.gravity = Gravity.CENTER;
            mRealPlayPlayRl.setLayoutParams(mVideoViewLayout);
        }
    }

    /**
     * Applies the sound preference only for camera playback; URL playback is left as it is.
     */
    private void setRealPlaySound() {
        if ((mEZPlayer != null) && (mRtspUrl == null)) {
            if (mLocalInfo.isSoundOpen()) {
                mEZPlayer.openSound();
            } else {
                mEZPlayer.closeSound();
            }
        }
    }

    /**
     * States 1 (starting) and 3 (playing) return at once, so repeated taps or resumes do not open
     * a second stream. Without network the failure text is shown and the state is left unchanged.
     */
    private void startRealPlay() {
        com.ao.supermanager.utils.LogUtil.d(TAG, "startRealPlay");
        if ((mStatus == 1) || (mStatus == 3)) {
            return;
        }

        if (!ConnectionDetector.isNetworkAvailable(this)) {
            // 提示没有连接网络
            setRealPlayFailUI(getString(R.string.realplay_play_fail_becauseof_network));
            return;
        }
        mStatus = 1;
        setRealPlayLoadingUI();
        if (mCameraInfo != null) {
            // The player is created once per activity and reused across stops and restarts;
            // onDestroy releases it.
            if (mEZPlayer == null) {
                mEZPlayer = MyApplication.getOpenSDK().createPlayer(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo());
            }
            if (mEZPlayer == null) {
                return;
            }
            if (mDeviceInfo == null) {
                return;
            }
            // The code stored for this serial is applied first and, for an encrypted device,
            // replaced by validateCode.
            mEZPlayer.setPlayVerifyCode(DataManager.getInstance().getDeviceSerialVerifyCode(mCameraInfo.getDeviceSerial()));
            if (mDeviceInfo.getIsEncrypt() == 1) {
                mEZPlayer.setPlayVerifyCode(validateCode);
            }
            // The player must have the handler and the current surface before startRealPlay,
            // otherwise its results and frames have nowhere to go.
            mEZPlayer.setHandler(mHandler);
            mEZPlayer.setSurfaceHold(mRealPlaySh);
            startRecordOriginVideo();
            mEZPlayer.startRealPlay();
        } else if (mRtspUrl != null) {
            if (mEZPlayer == null) {
                mEZPlayer = MyApplication.getOpenSDK().createPlayerWithUrl(mRtspUrl);
            }
            if (mEZPlayer == null) {
                return;
            }
            mEZPlayer.setHandler(mHandler);
            mEZPlayer.setSurfaceHold(mRealPlaySh);
            startRecordOriginVideo();
            mEZPlayer.startRealPlay();
        }
        // Resets the overlay text to 0%; see updateLoadingProgress.
        updateLoadingProgress(0);
    }

    /**
     * Starts both timers on every successful start, which restarts the one-minute pause order, and
     * enables snapshot and record.
     */
    private void setRealPlaySuccessUI() {
        YsSingleton.getInstance().setPlaySuccess(true);
        mStopTime = System.currentTimeMillis();
        setLoadingSuccess();
        mCoverImage.setVisibility(View.GONE);
        // 播放按钮初始化
        mRealPlayBtn.setBackgroundResource(R.mipmap.preview_play_btn_sel);
        if (mCameraInfo != null && mDeviceInfo != null) {
            btn_full_shot.setEnabled(true);
            cb_full_record.setEnabled(true);
            mRealPlayQualityBtn.setEnabled(mDeviceInfo.getStatus() == 1);
        }
        startUpdateTimer();
        startTimingPlayOrder();
    }


    /**
     * Clears shared play data, stops both timers and shows errorStr in the overlay with neither
     * spinner nor play icon.
     */
    private void setRealPlayFailUI(String errorStr) {
        setNoPlayData();
        mStopTime = System.currentTimeMillis();
        stopUpdateTimer();
        stopPlayTimingOrder();
        setLoadingFail(errorStr);
    }

    /**
     * Stores the progress in the view's tag. If the tag still holds that value 500 ms later, the
     * text jumps by a random 0..19, e.g. "0%" may become "13%".
     */
    private void updateLoadingProgress(final int progress) {
        mRealPlayPlayLoading.setTag(progress);
        mRealPlayPlayLoading.setText(progress + "%");
        mHandler.postDelayed(() -> {
            //如果到了整秒还没有更新进度条的情况下，进度条加一随机数
            if (mRealPlayPlayLoading != null) {
                Integer oldProgress = (Integer) mRealPlayPlayLoading.getTag();
                if (oldProgress != null) {
                    if (oldProgress == progress) {
                        Random random = new Random();
                        int randomProgress = random.nextInt(20);
                        mRealPlayPlayLoading.setText(progress + randomProgress + "%");
                    }
                }
            }
        }, 500);
    }

    /**
     * 更新播放界面UI
     */
    private void setRealPlayLoadingUI() {
        // 开始显示
        mStartTime = System.currentTimeMillis();
        setStartloading();
        mRealPlayBtn.setBackgroundResource(R.mipmap.preview_play_btn_sel);

        if ((mCameraInfo != null) && (mDeviceInfo != null)) {
            btn_full_shot.setEnabled(false);
            cb_full_record.setEnabled(false);
            mRealPlayQualityBtn.setEnabled(mDeviceInfo.getStatus() == 1);
        }
    }

    /**
     * Overlay state while loading: only the percentage text is shown.
     */
    private void setStartloading() {
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRealPlayTipTv.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.VISIBLE);
        mRealPlayPlayIv.setVisibility(View.GONE);
    }

    /**
     * Overlay state when stopped: only the play icon is shown, which also restarts playback.
     */
    public void setStopLoading() {
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRealPlayTipTv.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
        mRealPlayPlayIv.setVisibility(View.VISIBLE);
    }

    /**
     * Overlay state on failure: only the tip text with errorStr.
     */
    public void setLoadingFail(String errorStr) {
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRealPlayTipTv.setVisibility(View.VISIBLE);
        mRealPlayTipTv.setText(errorStr);
        mRealPlayPlayLoading.setVisibility(View.GONE);
        mRealPlayPlayIv.setVisibility(View.GONE);
    }

    /**
     * The overlay becomes INVISIBLE rather than GONE, so it keeps its place in the layout while
     * hidden.
     */
    private void setLoadingSuccess() {
        mRealPlayLoadingRl.setVisibility(View.INVISIBLE);
        mRealPlayTipTv.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
        mRealPlayPlayIv.setVisibility(View.GONE);
    }

    /**
     * 开始录制原始视频
     */
    private void startRecordOriginVideo() {
        //同步录制原始视频
        String tmpPath = DemoConfig.getStreamsFolder() + "/origin_video_real_play_" + DataTimeUtil.getSimpleTimeInfoForTmpFile() + ".ps";
        VideoFileUtil.startRecordOriginVideo(mEZPlayer, tmpPath);
    }


    /**
     * On screen-off an active stream is stopped and marked 4 so onResume restarts it; the overlay
     * is not changed here.
     */
    private class RealPlayBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (mStatus != 2) {
                    stopRealPlay();
                    mStatus = 4;
                }
            }
        }
    }

    /**
     * 切换视频全屏与半屏显示
     */
    private void setScaleScreen() {

        if (!isFullScreen) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rl_video.setLayoutParams(params);
            RelativeLayout.LayoutParams playRlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRealPlaySv.setLayoutParams(playRlParams);
            mFullscreenButton.setBackgroundResource(R.mipmap.ys_half_sceen);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRealPlayControlRl.getLayoutParams();
            layoutParams.bottomMargin = QMUIDisplayHelper.dp2px(this, 38);
            mRealPlayControlRl.setLayoutParams(layoutParams);
            rl_full_operate_bar.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(this, 200));
            rl_video.setLayoutParams(params);
            RelativeLayout.LayoutParams playRlParams = new RelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(this, 120), ViewGroup.LayoutParams.MATCH_PARENT);
            playRlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mRealPlaySv.setLayoutParams(playRlParams);
            mFullscreenButton.setBackgroundResource(R.mipmap.ys_all_screen);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRealPlayControlRl.getLayoutParams();
            //底部间距
            layoutParams.bottomMargin = QMUIDisplayHelper.dp2px(this, 6);
            mRealPlayControlRl.setLayoutParams(layoutParams);
            rl_full_operate_bar.setVisibility(View.GONE);
        }
        isFullScreen = !isFullScreen;
    }

    /**
     * Does nothing more when there is neither camera info nor a URL. An active stream is stopped
     * and marked 4 so onResume resumes it; an already stopped one only gets its overlay refreshed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStop();
        }

        if (mCameraInfo == null && mRtspUrl == null) {
            return;
        }
        if (mStatus != 2) {
            mIsOnStop = true;
            stopRealPlay();
            mStatus = 4;
            setRealPlayStopUI();
        } else {
            setStopLoading();
        }
    }

    @Override
    protected void onDestroy() {
        YsSingleton.getInstance().resetInstance();
        super.onDestroy();
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }
        stopPlayTimingOrder();
        mHandler = null;
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * While talking, the button can only turn the preference back on, never off, and always shows
     * a warning; otherwise it flips the preference and its icon and applies it through
     * setRealPlaySound.
     */
    private void onSoundBtnClick() {
        if (mIsOnTalk) {
            if (!mLocalInfo.isSoundOpen()) {
                mLocalInfo.setSoundOpen(true);
                mRealPlaySoundBtn.setBackgroundResource(R.mipmap.ys_sound_on);
                setRealPlaySound();
            }
            ToastUtil.show("对讲状态下，无法操作！");
            return;
        } else {
            if (mLocalInfo.isSoundOpen()) {
                mLocalInfo.setSoundOpen(false);
                mRealPlaySoundBtn.setBackgroundResource(R.mipmap.ys_sound_off);
            } else {
                mLocalInfo.setSoundOpen(true);
                mRealPlaySoundBtn.setBackgroundResource(R.mipmap.ys_sound_on);
            }
        }
        setRealPlaySound();
    }


    private void checkPermssions() {
        // A runtime request for RECORD_AUDIO, made only on API 23 and above. There startVoiceTalk
        // runs only after it is granted; below API 23 it runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                            startVoiceTalk();
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                            // A permanent denial opens the app's permission page; a plain denial
                            // only shows a toast and talk does not start.
                            if (doNotAskAgain) {
                                ToastUtil.show("被永久拒绝授权，请手动授予录音");
                                XXPermissions.startPermissionActivity(YsRealTimeVideoActivity.this, permissions);
                            } else {
                                ToastUtil.show("获取录音权限失败");
                            }
                        }
                    });
        } else {
            startVoiceTalk();
        }
    }


    /**
     * The storage permission is requested only from API 23 up to, but not including, API 29;
     * outside that range the action runs directly. Type 0 takes a snapshot, type 1 toggles
     * recording, other values do nothing.
     */
    private void checkExternalPermssions(int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                            if (type == 0) {
                                onCapturePicBtnClick();
                            } else if (type == 1) {
                                onRecordBtnClick();
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                            if (doNotAskAgain) {
                                //权限永远拒绝
                                ToastUtil.show("被永久拒绝授权，请手动授予存储");
                                XXPermissions.startPermissionActivity(YsRealTimeVideoActivity.this, permissions);
                            } else {
                                ToastUtil.show("获取存储权限失败");
                            }
                        }
                    });
        } else {
            if (type == 0) {
                onCapturePicBtnClick();
            } else if (type == 1) {
                onRecordBtnClick();
            }
        }
    }

    /**
     * Lists the given permissions by name and, on confirm, opens the system settings through
     * AndPermission; returning from settings triggers no action.
     */
    private void ShowSettingDialog(List<String> permissions) {
        String message = "请在设置中打开以下权限" + "\n" + Permission.transformText(this, permissions);
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(message)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        AndPermission.with(YsRealTimeVideoActivity.this)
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
     * 语音对讲开始
     */
    private void startVoiceTalk() {
        LogUtil.d(TAG, "startVoiceTalk");
        if (mEZPlayer == null) {
            LogUtil.d(TAG, "EZPlayer is null");
            return;
        }
        if (mCameraInfo == null) {
            return;
        }
        mIsOnTalk = true;
        if (mEZPlayer != null) {
            mEZPlayer.closeSound();
        }
        mEZPlayer.startVoiceTalk(true);
    }

    /**
     * 语音通话结束
     */
    private void stopVoiceTalk() {
        // Without camera info or a player nothing happens and mIsOnTalk keeps its value.
        if ((mCameraInfo != null) && (mEZPlayer != null)) {
            LogUtil.d(TAG, "stopVoiceTalk");
            mEZPlayer.stopVoiceTalk();
            mIsOnTalk = false;
        }
    }

    /**
     * 打开分辨率设置弹框
     */

    private void openQualityPopupWindow(View v) {
        if (mEZPlayer == null) return;
        closeQualityPopupWindow();

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup contentView = (ViewGroup) mLayoutInflater.inflate(R.layout.realplay_quality_items, null, true);

        Button mQualitySuperHdBtn = (Button) contentView.findViewById(R.id.quality_super_hd_btn);
        mQualitySuperHdBtn.setOnClickListener(mOnPopWndClickListener);

        Button mQualityHdBtn = (Button) contentView.findViewById(R.id.quality_hd_btn);
        mQualityHdBtn.setOnClickListener(mOnPopWndClickListener);

        Button mQualityBalancedBtn = (Button) contentView.findViewById(R.id.quality_balanced_btn);
        mQualityBalancedBtn.setOnClickListener(mOnPopWndClickListener);

        Button mQualityFlunetBtn = (Button) contentView.findViewById(R.id.quality_flunet_btn);
        mQualityFlunetBtn.setOnClickListener(mOnPopWndClickListener);
        mQualityFlunetBtn.setVisibility(View.GONE);
        mQualityBalancedBtn.setVisibility(View.GONE);
        mQualityHdBtn.setVisibility(View.GONE);
        mQualitySuperHdBtn.setVisibility(View.GONE);
        List<EZVideoQualityInfo> qualityInfos = mCameraInfo.getVideoQualityInfos();
        for (EZVideoQualityInfo qualityInfo : qualityInfos) {
            if (mCameraInfo.getVideoLevel().getVideoLevel() == (qualityInfo.getVideoLevel())) {
                continue;
            }
            switch (qualityInfo.getVideoLevel()) {
                case 0:
                    mQualityFlunetBtn.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mQualityBalancedBtn.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mQualityHdBtn.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mQualitySuperHdBtn.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Focusable, so the back key dismisses it; the empty BitmapDrawable background lets
        // touches outside close it as well.
        mQualityPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mQualityPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The field is cleared before closeQualityPopupWindow runs, so that call does not dismiss
        // the already closing window again.
        mQualityPopupWindow.setOnDismissListener(() -> {
            LogUtil.i(TAG, "KEYCODE_BACK DOWN");
            mQualityPopupWindow = null;
            closeQualityPopupWindow();
        });
        try {

            //获取需要在其上方显示的控件的位置信息
            int width_spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height_spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mQualityPopupWindow.getContentView().measure(width_spec, height_spec);
            //获得PopupWindow布局的宽高
            int popupHeight = mQualityPopupWindow.getContentView().getMeasuredHeight();
            //显示弹窗的时候需要向上偏移的距离
            int offsetY = -(popupHeight + v.getHeight());
            mQualityPopupWindow.showAsDropDown(v, -v.getWidth() / 2, offsetY);
        } catch (Exception e) {
            e.printStackTrace();
            closeQualityPopupWindow();
        }
    }

    private void closeQualityPopupWindow() {
        if (mQualityPopupWindow != null) {
            dismissPopWindow(mQualityPopupWindow);
            mQualityPopupWindow = null;
        }
    }

    /**
     * 抓拍操作
     */
    private void onCapturePicBtnClick() {
        mControlDisplaySec = 0;
        if (mEZPlayer != null) {
            new Thread() {
                @Override
                public void run() {
                    Bitmap bitmap = mEZPlayer.capturePicture();
                    try {
                        if (bitmap != null) {
                            mAudioPlayUtil.playAudioFile(AudioPlayUtil.CAPTURE_SOUND);
                            final String strCaptureFile = DemoConfig.getCapturesFolder() + "/" + System.currentTimeMillis() + ".jpg";
                            LogUtil.e(TAG, "captured picture file path is " + strCaptureFile);
                            if (TextUtils.isEmpty(strCaptureFile)) return;
                            EZUtils.saveCapturePictrue(strCaptureFile, bitmap);
                            Log.e(TAG, "strCaptureFile=" + strCaptureFile);
                            EZUtils.savePicture2Album(YsRealTimeVideoActivity.this, bitmap);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(YsRealTimeVideoActivity.this, getResources().getString(R.string.already_saved_to) + strCaptureFile, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            ToastUtil.show("抓图失败, 检查是否开启了硬件解码");
                        }
                    } catch (InnerException e) {
                        e.printStackTrace();
                        ToastUtil.show("抓图失败");
                    } finally {
                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }
                    super.run();
                }
            }.start();
        }
    }

    /**
     * Path and base name of the latest local recording; fileName is the start time in
     * milliseconds.
     */
    private String mCurrentRecordPath = null;
    private String fileName = "";

    /**
     * 录像按钮点击事件
     */
    private void onRecordBtnClick() {
        mControlDisplaySec = 0;
        if (isRecording) { // 停止录像
            stopRealPlayRecord();
        } else { // 开始录像
            if (mEZPlayer != null) {
                fileName = System.currentTimeMillis() + "";
                String path = DemoConfig.getRecordsFolder() + "/" + fileName + ".mp4";
                LogUtil.i(TAG, "recorded video file path is " + path);
                mEZPlayer.setStreamDownloadCallback(new EZOpenSDKListener.EZStreamDownloadCallback() {
                    @Override
                    public void onSuccess(String path) {
                        LogUtil.i(TAG, "EZStreamDownloadCallback onSuccess " + path);
                        ToastUtil.show("录制存储成功！");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            EZUtils.saveVideo2Album(YsRealTimeVideoActivity.this, new File(path));
                        } else {
                            EZUtils.saveVideoOld2Album(YsRealTimeVideoActivity.this, new File(path));
                        }
                    }

                    @Override
                    public void onError(EZOpenSDKListener.EZStreamDownloadError error) {
                        ToastUtil.show("录制存储失败！");
                        LogUtil.e(TAG, "EZStreamDownloadCallback onError " + error.name());
                    }
                });
                // 开启本地录像
                boolean retPath = mEZPlayer.startLocalRecordWithFile(path);
                // Success restarts the one-second tick, marks recording, plays the record sound,
                // resets the clock through handleRecordSuccess, and confirms "openRecord" to the
                // fragment and the box.
                if (retPath) {
                    Log.e(TAG, "录像成功");
                    startUpdateTimer();
                    isRecording = true;
                    mCurrentRecordPath = path; // 保存当前录像存储文件路径
                    mAudioPlayUtil.playAudioFile(AudioPlayUtil.RECORD_SOUND);
                    handleRecordSuccess(path);
                    setEventToMonitorFragment("openRecord");
                    cb_full_record.setChecked(true);
                } else {
                    handleRecordFail();
                }
            }
        }
    }

    /**
     * The tick timer is stopped in every case. When recording, the fragment and box are told
     * "closeRecord" only if stopLocalRecord returns true, while the clock is hidden and
     * isRecording cleared either way.
     */
    private void stopRealPlayRecord() {
        stopUpdateTimer();
        if ((mEZPlayer != null) && isRecording) {
            mAudioPlayUtil.playAudioFile(AudioPlayUtil.RECORD_SOUND);
            if (mEZPlayer.stopLocalRecord()) {
                setEventToMonitorFragment("closeRecord");
                cb_full_record.setChecked(false);
            }
            qrl_time.setVisibility(View.GONE);

            isRecording = false; // 录像结束
        }
    }

    /**
     * Formats mRecordSecond as mm:ss with leading zeros, modulo one hour: 3725 s gives 125 s,
     * shown as 02:05.
     */
    private void updateRecordTime() {
        if (qrl_time.getVisibility() == View.GONE) {
            qrl_time.setVisibility(View.VISIBLE);
        }
        int time = mRecordSecond % 3600;
        int timeMinute = time / 60;
        int timeSecond = time % 60;
        String timeStr = "";
        String minuteStr;
        if (timeMinute < 10) {
            minuteStr = "0" + timeMinute;
        } else {
            minuteStr = timeMinute + "";
        }
        String secondStr;
        if (timeSecond < 10) {
            secondStr = "0" + timeSecond;
        } else {
            secondStr = timeSecond + "";
        }

        timeStr = minuteStr + ":" + secondStr;
        tv_time.setText(timeStr);
    }


    /**
     * 本地录像文件生成成功后处理
     */
    private void handleRecordSuccess(String mLocalRecordPath) {
        if (mCameraInfo == null) return;
        isRecording = true;
        qrl_time.setVisibility(View.VISIBLE);
        tv_time.setText("00:00");
        mRecordSecond = 0;
    }

    /**
     * 本地录像生成失败
     */
    private void handleRecordFail() {
        setEventToMonitorFragment("closeRecord");
        cb_full_record.setChecked(false);
        Utils.showToast(this, R.string.remoteplayback_record_fail);
        if (isRecording) stopRealPlayRecord();
    }

    /**
     * Posts an EBYsOperate carrying the same strings the fragment sends in ("openTalk",
     * "closeTalk", "openRecord", "closeRecord") to every EventBus subscriber.
     */
    private void setEventToMonitorFragment(String type) {
        EBYsOperate ebYsOperate = new EBYsOperate();
        ebYsOperate.setOperate(type);
        EventBus.getDefault().post(ebYsOperate);
    }

    /**
     * Stops any active stream with its UI, drops the two queued message ids, and unregisters and
     * nulls the receiver so onDestroy does not unregister it a second time.
     */
    private void exit() {
        if (mStatus != 2) {
            stopRealPlay();
            setRealPlayStopUI();
        }
        mHandler.removeMessages(MSG_CLOSE_PTZ_PROMPT);
        mHandler.removeMessages(MSG_HIDE_PTZ_ANGLE);
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        this.finish();
    }


    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            setScaleScreen();
        } else {
            exit();
        }
    }


    /**
     * Assumes the device lists at least one camera and uses the first. Playback starts only from
     * the initial state 0, so this never restarts a stream the user stopped; the button label then
     * takes the camera's own level.
     */
    private void setupDeviceInfo() {
        mCameraInfo = mDeviceInfo.getCameraInfoList().get(0);
        //第一次启动播放
        if (mStatus == 0) {
            startRealPlay();
        }
        if (mCameraInfo != null) {
            // 设置清晰度状态
            mCurrentQulityMode = mCameraInfo.getVideoLevel();
            setVideoLevelView();
        }

    }

    /**
     * Acts like a manual stop but does nothing when already stopped: the last frame goes to the
     * cover image, then the stream and its UI are stopped.
     */
    private void pauseBtnOperate() {
        if (mStatus != 2) {
            if (mEZPlayer != null) {
                Bitmap bitmap = mEZPlayer.capturePicture();
                mCoverImage.setImageBitmap(bitmap);
            }
            stopRealPlay();
            setRealPlayStopUI();
        }
    }

}
