/*
 * Runs a data migration screen for the stored phone number. On creation it posts a migration
 * order, and if the server answers with body status 200 it starts polling a completion endpoint on
 * an RxJava interval. Each tick either shows the in-progress view and sends a status query
 * (skipped while an earlier query is still in flight, guarded by migrationRunning), or, once the
 * tick index reaches OVER_TIME_LIMIT, stops polling and posts a fail or final-fail message. All
 * view changes pass through MyHandler messages. A finished migration stores a completion flag and
 * opens MainActivity_V2, while the retry button restarts the polling cycle and counts attempts
 * against RETRY_LIMIT.
 */
package com.ao.supermanager.activity.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.v2.IsNeedMigration;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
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

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataMigrationActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    private TextView mTextViewTitle, tv_migration_text2;
    private ImageView iv_migration_logo;
    private TextView tv_migration_logo;
    private QMUIButton btn_retry;
    private Button btn_go_home;
    private Disposable mDisposable;//订阅者
    /**
     * Message codes understood by MyHandler.handleMessage, which compares msg.what against them.
     */
    private static int MIGRATION_FAIL = 2000;//迁移失败
    private static int MIGRATION_FINAL_FIAL = 2001;//最终失败
    private static int MIGRATION_ING = 2002;//正在迁移中
    /**
     * Counted in interval ticks, not seconds: ticks 0 to 4 may query and tick 5 times out, so one
     * cycle lasts five polling periods of CONSTANT.MIGRATION_POLLING_PERIOD_TIMES seconds.
     */
    private static int OVER_TIME_LIMIT = 5;
    /**
     * Compared against retryCount with >. Starting from 1, the first and second cycles end in
     * MIGRATION_FAIL, which shows retry, and the third ends in MIGRATION_FINAL_FIAL, which shows
     * only the go-home button.
     */
    private static int RETRY_LIMIT = 2;
    private MyHandler myHandler;//异步操作

    /**
     * Holds the latest status query so that the next query can cancel it before replacing it.
     */
    private Request<String> dataMigrationPollingRequest;

    private AtomicBoolean migrationRunning = new AtomicBoolean(false);//标志：判断当前迁移状态轮询请求是否正在进行

    /**
     * Counts polling cycles: the first cycle is 1 and each retry click adds one before polling
     * restarts.
     */
    private int retryCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_migration);
        initView();
        initListener();
        // The handler looks up views in its constructor, so it must be created after
        // setContentView. It must also exist before sendMigrationOrder, whose success path starts
        // polling that posts to it.
        myHandler = new MyHandler(this);
        sendMigrationOrder(SpUtils.getPhone(this));
    }


    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        rl_left.setVisibility(View.GONE);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.migration_title));
        mTextViewTitle.setTextColor(getResources().getColor(R.color.xia_black));
        btn_retry = findViewById(R.id.btn_retry);
        btn_go_home = findViewById(R.id.btn_go_home);
        iv_migration_logo = findViewById(R.id.iv_migration_logo);
        tv_migration_logo = findViewById(R.id.tv_migration_logo);
        tv_migration_text2 = findViewById(R.id.tv_migration_text2);
        // Casts the placeholder's layout params to LinearLayout.LayoutParams, so the v_statusBar
        // view must sit inside a LinearLayout. Its height comes from the inherited statusheight
        // field.
        setStatusHeight();
    }

    private void initListener() {
        btn_retry.setOnClickListener(this);
        btn_go_home.setOnClickListener(this);
        tv_migration_text2.setOnClickListener(this);
    }

    /**
     * 设置系统状态栏高度
     */
    private void setStatusHeight() {
        //设置状态栏占位
        View v_status_bar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v_status_bar.getLayoutParams();
        params.height = statusheight;
        v_status_bar.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Clicks that Util.isFastClick2 reports as too quick are dropped before any branch runs.
        if (Util.isFastClick2())
            return;
        switch (v.getId()) {
            case R.id.tv_migration_text2:
                // On API 23 and above CALL_PHONE has to be granted at runtime, so the call is
                // requested through AndPermission. Below that level the install-time grant applies
                // and the dial dialog opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AndPermission.with(this)
                            .runtime()
                            .permission(Permission.CALL_PHONE)
                            .rationale(new Rationale<List<String>>() {
                                @Override
                                public void showRationale(Context context, List<String> permissions,
                                        final RequestExecutor executor) {
                                    // Rationale dialog: cancelling calls executor.cancel(), which
                                    // ends the request, while confirming calls executor.execute(),
                                    // which resumes the system permission prompt.
                                    String text = "请授权该下的权限" + "\n" + Permission.transformText(context, permissions);
                                    new QMUIDialog.MessageDialogBuilder(DataMigrationActivity.this)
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
                                    callPhone("4000000000");
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    ToastUtil.show("没有获取照相机权限，该功能无法使用", 2000);
                                    // The settings dialog is offered only when the permission is
                                    // permanently denied, because the system prompt will not
                                    // appear again.
                                    if (AndPermission.hasAlwaysDeniedPermission(DataMigrationActivity.this, permissions)) {
                                        ShowSettingDialog(permissions);
                                    }
                                }
                            })
                            .start();
                } else {
                    callPhone("4000000000");
                }
                break;
            case R.id.btn_retry:
                // Incremented before startPolling so that the timeout branch in the new cycle
                // compares the updated count with RETRY_LIMIT.
                retryCount++;
                startPolling();
                break;
            case R.id.btn_go_home:
                finish();
                break;
        }
    }

    /**
     * Asks for confirmation first because ACTION_CALL places the call immediately rather than
     * opening the dialer, and it relies on the CALL_PHONE grant.
     */
    public void callPhone(final String phoneNum) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setMessage(phoneNum)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("拨打", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + phoneNum);
                        intent.setData(data);
                        startActivity(intent);
                    }
                })
                .show();
    }

    private void ShowSettingDialog(List<String> permissions) {
        String text = "请在设置中打开以下权限" + "\n" + Permission.transformText(this, permissions);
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
                        // Opens the app's permission settings page. The empty onComeback means
                        // nothing is re-checked when the user returns; the next tap on the text
                        // starts the request again.
                        AndPermission.with(DataMigrationActivity.this)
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
     * 轮询启动
     */
    private void startPolling() {
        // stopPolling locks the same monitor, and Java monitors are reentrant, so the nested call
        // does not block. Disposing first ensures only one interval subscription is alive.
        synchronized (this) {//启动前停止一次，防止重复启动
            stopPolling();
            // An initial delay of 0 makes tick 0 fire immediately. Ticks arrive off the main
            // thread, which is why view updates are posted to myHandler instead of made here.
            mDisposable = Observable.interval(0, CONSTANT.MIGRATION_POLLING_PERIOD_TIMES, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Log.e(TAG, "aLong=" + aLong);
                            if (aLong >= OVER_TIME_LIMIT) {
                                // Disposes this very subscription from inside its own callback and
                                // cancels queued requests, so no query from the expired cycle can
                                // finish the migration later.
                                stopPolling();
                                if (retryCount > RETRY_LIMIT) {
                                    myHandler.sendEmptyMessage(MIGRATION_FINAL_FIAL);
                                } else {
                                    myHandler.sendEmptyMessage(MIGRATION_FAIL);
                                }
                            } else {
                                // If the previous query has not reached onFinish, this tick is
                                // skipped but still counts toward OVER_TIME_LIMIT.
                                if (!migrationRunning.get()) {
                                    myHandler.sendEmptyMessage(MIGRATION_ING);
                                    getDataMigrationIsComplete(SpUtils.getPhone(DataMigrationActivity.this));
                                }
                            }
                        }
                    });

        }
    }

    /**
     * 取消轮询
     */
    private void stopPolling() {
        synchronized (this) {
            // Cancels the requests in the shared queue whose sign is this activity, and then the
            // interval subscription.
            RequestUtils.getRequestQueue().cancelBySign(this);
            if (mDisposable != null) {
                mDisposable.dispose();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Polling stops before the activity is torn down, and pending handler messages are removed
        // afterwards so that no queued view update runs on a destroyed screen.
        stopPolling();
        super.onDestroy();
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 发送一条迁移信号
     */
    private void sendMigrationOrder(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        // tipDialog, which is inherited, is shown in onStart and dismissed in onFinish, so it
        // closes on both success and failure. Polling starts only when the HTTP code is 200 and
        // the parsed body status is 200. A server error shows the server's message, a network
        // failure shows net_error, and in both cases no polling begins.
        RequestUtils.noHttpPostString(0, AHttp.SEND_DATA_MIGRATION_ORDER, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String json = response.get();
                    Log.e(TAG, "========sendMigrationOrder========" + json);
                    CResult cResult = AHttp.getCommonRes(json);
                    if (cResult.getStatus() == 200) {
                        startPolling();
                    } else {
                        ToastUtil.show(cResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * 查询迁移是否结束
     */
    private void getDataMigrationIsComplete(String phone) {
        // Set before the request is built so that a tick arriving meanwhile sees the flag and
        // skips. onFinish clears it whether the request succeeds or fails.
        migrationRunning.set(true);//开始之前先设置该标志为true
        // Cancelling the old request keeps at most one status query outstanding.
        if (null != dataMigrationPollingRequest) {//准备发起一次新的迁移状态轮询时，清理之前的请求，防止叠加多个重复请求
            dataMigrationPollingRequest.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        // family_id and user_id are inherited fields sent together with the phone number.
        map.put("familyId", family_id);
        map.put("userId", user_id);
        dataMigrationPollingRequest = RequestUtils.noHttpPostStringWithBack(0, AHttp.IS_COMPLETE_DATA_MIGRATION, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String json = response.get();
                    Log.e(TAG, "========isDataMigrationComplete========" + json);
                    IsNeedMigration migration = AHttp.getInNeedMigration(json);
                    // Only isFinish == 1 ends the flow. Any other value leaves polling running
                    // until it completes or times out.
                    if (migration.getIsFinish() == 1) {//迁移完成
                        stopPolling();
                        SpUtils.setDataMigrationIsCompleteFlag(DataMigrationActivity.this, true);
                        // An empty family name is not stored, so a previously saved name is kept.
                        if(!"".equals(migration.getFamilyName())){
                            SpUtils.setFamilyName(DataMigrationActivity.this,migration.getFamilyName());
                        }
                        Intent intent = new Intent(DataMigrationActivity.this, MainActivity_V2.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed query only shows a toast. The next tick queries again because onFinish
                // resets migrationRunning.
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                /**
                 * 每次请求结束都重新设置标志位为false，代表当前状态的请求已完成，之后可以再次进行该状态的请求
                 */
                migrationRunning.set(false);
            }
        });
    }

    /**
     * Holds the activity through a WeakReference and caches the four status views when it is
     * constructed. Messages are applied on the thread whose looper the handler was created with,
     * which is the main thread when it is built in onCreate.
     */
    private static class MyHandler extends Handler {

        WeakReference<Activity> weakReference;
        ImageView iv_migration_logo;
        TextView tv_migration_logo;
        QMUIButton btn_retry;
        Button btn_go_home;

        /**
         * Calls weakReference.get() right after setting the reference, so it expects a live
         * activity whose content view is already set.
         */
        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
            iv_migration_logo = weakReference.get().findViewById(R.id.iv_migration_logo);
            tv_migration_logo = weakReference.get().findViewById(R.id.tv_migration_logo);
            btn_retry = weakReference.get().findViewById(R.id.btn_retry);
            btn_go_home = weakReference.get().findViewById(R.id.btn_go_home);
        }

        /**
         * Retryable failure: shows the fail icon and text, shows retry and hides go-home.
         */
        private void setDataMigrationFailView() {
            iv_migration_logo.setImageResource(R.mipmap.migrationfail);
            tv_migration_logo.setText(R.string.migration_fail);
            btn_retry.setVisibility(View.VISIBLE);
            btn_go_home.setVisibility(View.GONE);
        }

        /**
         * 显示最终失败
         */
        private void setDataMigrationFinalFailView() {
            // Same icon and text as the retryable failure, but the button visibility is swapped so
            // that leaving the screen is the only option.
            iv_migration_logo.setImageResource(R.mipmap.migrationfail);
            tv_migration_logo.setText(R.string.migration_fail);
            btn_retry.setVisibility(View.GONE);
            btn_go_home.setVisibility(View.VISIBLE);
        }

        private void setDataMigrationView() {
            // In-progress state: posted on each tick that sends a query, and it hides both buttons
            // so no retry can start mid-cycle.
            iv_migration_logo.setImageResource(R.mipmap.migrationing);
            tv_migration_logo.setText(R.string.migration);
            btn_retry.setVisibility(View.GONE);
            btn_go_home.setVisibility(View.GONE);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message whose what matches none of the three codes changes nothing.
            if (msg.what == MIGRATION_FAIL) {
                setDataMigrationFailView();
            } else if (msg.what == MIGRATION_FINAL_FIAL) {
                setDataMigrationFinalFailView();
            } else if (msg.what == MIGRATION_ING) {
                setDataMigrationView();
            }
        }

    }
}
