/*
 * Shows a waiting screen while a system clone runs, then moves on to the completion screen with
 * the outcome. When the intent carries a device id, an Rx interval polls the clone-progress
 * endpoint. Each reported percentage is copied into the circular progress view and the number
 * text, and the screen leaves with cloneType 0 once progress reaches 100. Separately, a one-shot
 * Timer fires after 30 seconds and, through a main-thread Handler, leaves with cloneType 1.
 * onDestroy disposes the polling subscription and cancels the timer.
 */
package com.ao.supermanager.ecubackup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.view.AOSmithCircleProgressView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SysCloneWaittingActivity extends BaseActivity {
    /**
     * Starting value for the runnable's counter, which it raises by 5 on each run.
     */
    int s = 10;
    private RelativeLayout rl_left;
    private TextView tv_right;
    private TextView tv_title;
    private View v_statusBar;
    private AOSmithCircleProgressView progressview;
    private String new4g_id="";
    private Disposable mDisposable;
    private TextView tv_number;
    Handler handler = new Handler();//创建一个handler
    /**
     * Message code that the overall timer sends to mHandler, not a duration.
     */
    private static final int TIME_OUT = 1000;
    /**
     * Overall wait before the timeout path runs: 30 × 1000 ms = 30 seconds.
     */
    private static final int ALL_OUT_TIME = 30 * 1000;
    //创建线程任务
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run shows s, adds 5 and reposts itself after 5 seconds. Starting from 10 it
            // displays 10, 15, … 100 over nineteen runs, and the next run, with s at 105, opens
            // the completion screen with cloneType 0 instead.
            if (s > 100) {
                Intent intent = new Intent(SysCloneWaittingActivity.this, SysCloneCompleteActivity.class);
                intent.putExtra("cloneType", 0);
                startActivity(intent);
                finish();
                return;
            }
            progressview.setmValue(s);
            tv_number.setText(s + "");
            s = s + 5;
            Log.e(TAG, "S=" + s);
            handler.postDelayed(this, 5000);
        }
    };
    private String clone_family_id="";
    private TimerTask overAllTask;
    /**
     * The Timer and its task are created per instance, and startOverAllTimer is called once from
     * onCreate; a Timer cannot take new tasks after cancel.
     */
    private final Timer overAllTimer=new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_clone_waitting);
        QMUIStatusBarHelper.translucent(this);
        initData();
        initView();
        initListener();
        // Polling is skipped only when the extra is exactly the empty string, while the overall
        // timeout is started in every case.
        if(!"".equals(new4g_id)){
            startPolling();
        }
        startOverAllTimer();
    }

    private void initData() {
        // Both ids come straight from the launching intent and are sent unchanged as imei and
        // familyId in every poll.
        new4g_id=getIntent().getStringExtra("new4g_id");
        clone_family_id=getIntent().getStringExtra("clone_family_id");
        Log.e(TAG,"new4g_id="+new4g_id);
    }

    private void startPolling() {
        // The first tick comes after 1 second, then one every 8 seconds, so four polls fit before
        // the 30-second timeout (at 1, 9, 17 and 25 s). Ticks are emitted on RxJava's computation
        // scheduler by default, so waittingClone starts off the main thread.
        mDisposable = Observable.interval(1, 8, TimeUnit.SECONDS)
                //取消任务时取消定时唤醒
                .subscribe((new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.e(TAG, "aLong=" + aLong);
                        waittingClone();
                    }
                }));
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        rl_left.setVisibility(View.GONE);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.sure));
        tv_right.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.sys_clone));
        v_statusBar = findViewById(R.id.v_statusBar);
        progressview=findViewById(R.id.progressview);
        tv_number=findViewById(R.id.tv_number);
        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_title.setOnClickListener(this);
    }

    private void setStatusHeight() {
        // Sizes the spacer to the base activity's statusheight so content sits below the
        // translucent status bar set in onCreate; the cast needs the spacer's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        linearParams.height = statusheight;
        v_statusBar.setLayoutParams(linearParams);
    }

    /**
     * Posts the user id, device id and family id to the clone-progress endpoint under request code
     * 1. Each tick sends a new request without waiting for the previous one.
     */
    private void waittingClone() {
        Map<String, Object> params1 = new HashMap<>();
        params1.put("userId", user_id);
        params1.put("imei", new4g_id);
        params1.put("familyId", clone_family_id);
        RequestUtils.noHttpNewPostString(1, AHttp.WAITTING_CLONE, params1, new OnBaseResponseListener<String>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                // The screen updates only when the HTTP code is 200 and the parsed body's status
                // is also 200; any other result is ignored, and the next tick simply asks again.
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "waittingClone--->result" + result);
                    CResult cResult = AHttp.waitttingClonerRes(result);
                    if (cResult.getStatus() == 200) {
                        progressview.setmValue(cResult.getProgress());
                        tv_number.setText(cResult.getProgress()+"");
                        // For example, progress 100 disposes the interval so no further requests
                        // go out, then opens the completion screen with cloneType 0, the value the
                        // timeout path does not use.
                        if (cResult.getProgress() >= 100) {
                            mDisposable.dispose();
                            Intent intent = new Intent(SysCloneWaittingActivity.this, SysCloneCompleteActivity.class);
                            intent.putExtra("cloneType", 0);
                            startActivity(intent);
                            finish();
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
        }));
    }

    @Override
    protected void onDestroy() {
        // Both sources are stopped before the base class tears down.
        stopPolling();
        stopOverAllTask();
        super.onDestroy();
    }

    private void stopPolling() {
        if (null != mDisposable) {
            mDisposable.dispose();
        }
    }
    private void stopOverAllTask() {
        if (overAllTask!=null){
            overAllTask.cancel();
        }
        // Cancelling the Timer also ends its background thread, and this happens even when no task
        // was scheduled.
        overAllTimer.cancel();
    }
    private void startOverAllTimer(){
        overAllTask=new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it only sends a message and
                // leaves view and navigation work to mHandler.
                mHandler.sendEmptyMessage(TIME_OUT);
            }
        };
        overAllTimer.schedule(overAllTask,ALL_OUT_TIME);
    }
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it binds to the main looper and handleMessage runs there.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==TIME_OUT){
                Intent intent = new Intent(SysCloneWaittingActivity.this, SysCloneCompleteActivity.class);
                // cloneType 1 marks the timeout path, as opposed to the 0 sent when progress
                // reaches 100.
                intent.putExtra("cloneType", 1);
                startActivity(intent);
                finish();
            }
        }
    };
}
