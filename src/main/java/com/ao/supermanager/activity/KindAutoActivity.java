/*
 * A screen that shows one scene's trigger time, its repeat days and the devices in the scene, and
 * lets the user edit the time and days. initData reads the scene, its id and a type code from the
 * launching intent, saves the id under "user_message" and picks the title. initView then shows the
 * time and days on labels. Whenever the scene id is non-empty, querySscene loads the scene from
 * the server, overwrites jobTime and jobRepeat, and refills the shared device list. The time and
 * repeat dialogs update the labels and the Scene object, then send both values through
 * updateSceneTime. EventBus events "9999" and "6666" trigger a reload, and successful loads and
 * updates post "8888".
 */
package com.ao.supermanager.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.KindAutoDeviceListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.HomeDevice;
import com.ao.supermanager.bean.ModelDetailRes;
import com.ao.supermanager.bean.Scene;
import com.ao.supermanager.bean.SceneDetail;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.alpha.QMUIAlphaRelativeLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KindAutoActivity extends BaseActivity implements View.OnClickListener
{

    private final static String TAG = "KindAutoActivity";

    private ImageView mImageViewBack;
    private TextView mTextViewTitle;
    private ListView mListView;
    /**
     * Set by initData from FLAG and shown by initView; it stays "" when the type extra is not 0 to
     * 3.
     */
    private String title = "";

    private RelativeLayout mRelIfTime, mRelIfRate;
    private TextView mOplantime, mRepeatResult;
    private QMUIAlphaRelativeLayout rl_add_operation;
    /**
     * The adapter holds the same list object as lists, which querySscene refills in place, so
     * notifyDataSetChanged is enough to redraw the rows.
     */
    KindAutoDeviceListAdapter adapter;
    private List<HomeDevice> lists;
    /**
     * Read from the "type" extra, with -1 when it is absent; only used to choose the title.
     */
    int FLAG = -1;
    /**
     * An empty id means the time and repeat edits stay local and no scene query is made.
     */
    String scene_id = "";
    Scene scene;
    SceneDetail detail;

    /**
     * Holds "每天" when every day is chosen, "永不" when none is, otherwise weekday names joined by
     * commas; createRepeatDialog both parses and produces this form.
     */
    private String jobRepeat = "每天";
    /**
     * Kept as "HH:mm"; createTimePicker splits it on ':' to preset the picker.
     */
    private String jobTime = "08:00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_home_model);

        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // initData must run first so title and scene are ready for initView, and initView must run
        // before initListener and initAdapter, which use the views it looks up.
        initData();
        initView();
        initListener();
        initAdapter();
        if (!"".equals(scene_id)) {
            querySscene();
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//设备点击事件，点击设备，跳转到选择功能页面
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(KindAutoActivity.this, AddOperateSelectFuncActivity.class);
                // The row position indexes lists directly, because the adapter was built on that
                // same list.
                intent.putExtra("device", (Serializable) lists.get(position));
                intent.putExtra("scene_id", scene_id);
                intent.putExtra("scene", scene);
                intent.putExtra("type", 888);
                startActivity(intent);
            }
        });
    }

    private void initAdapter() {
        // A fresh empty list; it gets rows only after a successful querySscene.
        lists = new ArrayList<>();
        adapter = new KindAutoDeviceListAdapter(this, lists);
        mListView.setAdapter(adapter);
    }

    private void initData() {
        FLAG = getIntent().getIntExtra("type", -1);
        scene_id = getIntent().getStringExtra("scene_id");
        if (getIntent().getSerializableExtra("scene") != null) {
            scene = (Scene) getIntent().getSerializableExtra("scene");
        }
        // Time and repeat start from the passed Scene and are replaced later if the server query
        // succeeds.
        jobRepeat = scene.getJob_Repeat();
        jobTime = scene.getJob_Time();

        SharedPreferences.Editor user_data = getSharedPreferences("user_message", MODE_PRIVATE).edit();
        user_data.putString("scene_id", scene_id);
        // commit writes the preference synchronously before the screen continues.
        user_data.commit();

        //起床模式--->0，  离家模式--->1，  回家模式--->2，  睡觉模式--->3
        switch (FLAG) {
            case 0:
                title = getResources().getString(R.string.get_up);
                break;
            case 1:
                title = getResources().getString(R.string.leave_home);
                break;
            case 2:
                title = getResources().getString(R.string.back_home);
                break;
            case 3:
                title = getResources().getString(R.string.sleep);
                break;
        }
        // An empty placeholder until querySscene replaces it with the server's detail.
        detail = new SceneDetail();
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the handler can touch views and start
     * requests directly.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier carrier) {
        // This event carries a new scene id, which replaces the current one and is saved to
        // preferences before the reload.
        if (carrier.getEventType().equals("9999")) {
            scene_id = carrier.getScene_id();
            SharedPreferences.Editor o_defScene = getSharedPreferences("user_message", MODE_PRIVATE).edit();
            o_defScene.putString("scene_id", scene_id);
            o_defScene.commit();
            if (!"".equals(scene_id)) {
                querySscene();
            }
        }

        // This event reloads the current scene without changing its id.
        if (carrier.getEventType().equals("6666")) {
            if (!"".equals(scene_id)) {
                querySscene();
            }
        }

    }

    private void initView() {
        mImageViewBack = (ImageView) findViewById(R.id.iv_back);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(title);

        mListView = (ListView) findViewById(R.id.rv_leave_home);
        mRelIfTime = (RelativeLayout) findViewById(R.id.rel_if_time);
        mOplantime = (TextView) findViewById(R.id.tv_if_time);

        mRelIfRate = (RelativeLayout) findViewById(R.id.rel_if_rate);
        mRepeatResult = (TextView) findViewById(R.id.tv_if_rate);

        rl_add_operation = (QMUIAlphaRelativeLayout) findViewById(R.id.rl_add_operation);
        // These values come from the intent's Scene and are overwritten when querySscene succeeds.
        if (scene != null) {
            mOplantime.setText(scene.getJob_Time());
            mRepeatResult.setText(scene.getJob_Repeat());
        }
    }

    private void initListener() {
        mImageViewBack.setOnClickListener(this);
        mRelIfTime.setOnClickListener(this);
        mRelIfRate.setOnClickListener(this);
        rl_add_operation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rel_if_time:
                createTimePicker();
                break;
            case R.id.rel_if_rate:
                createRepeatDialog();
                break;
            case R.id.rl_add_operation:
                Intent intent = new Intent(KindAutoActivity.this, AddOperationSelectDeviceActivity.class);
                // The next screen receives the whole current device list together with the scene.
                intent.putExtra("lists", (Serializable) lists);
                intent.putExtra("scene_id", scene_id);
                intent.putExtra("scene", scene);
                startActivity(intent);
                break;
        }
    }


    private void createTimePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(KindAutoActivity.this);
        LinearLayout timeDialog = (LinearLayout) this.getLayoutInflater().inflate(R.layout.timepicker_dialog, null);
        final TimePicker timePicker = (TimePicker) timeDialog.findViewById(R.id.time_picker);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        timePicker.setIs24HourView(true); // 设置24小时制
        // jobTime must contain a colon with numeric parts; for example "08:00" splits into hour 8
        // and minute 0.
        String[] str = jobTime.split(":");
        int hour = Integer.valueOf(str[0]);
        int minute = Integer.valueOf(str[1]);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        builder.setView(timeDialog);
        builder.setTitle("设置时间信息");
        String Submit = "确  定";
        builder.setPositiveButton(Submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                long currentHour = timePicker.getCurrentHour();
                long currentMinute = timePicker.getCurrentMinute();
                // Values under 10 get a leading zero, so hour 7 and minute 5 become "07:05", while
                // 14 and 30 become "14:30".
                String time = (currentHour < 10 ? "0" + currentHour : currentHour) + ":" + (currentMinute < 10 ? "0" + currentMinute : currentMinute);
                jobTime = time;
                mOplantime.setText(jobTime);
                // The Scene object is changed before any server call, so the next screens receive
                // the new time even if the update fails.
                scene.setJob_Time(jobTime);
                di.cancel();

                if (!"".equals(scene_id)) {
                    //修改时间，更新时间接口
                    updateSceneTime(scene_id, mRepeatResult.getText().toString(), time);
                }
            }
        });
        String cancle = "取  消";
        builder.setNegativeButton(cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void createRepeatDialog() {
        String[] title = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        // Indexes of the days to pre-check, 0 for 周一 through 6 for 周日.
        int[] is = {};
        if ("每天".equals(jobRepeat)) {
            is = new int[]{0, 1, 2, 3, 4, 5, 6};
        } else if ("永不".equals(jobRepeat)) {
            is = new int[]{};
        } else {
            // Each comma-separated name is matched against the seven day names; for example
            // "周一,周三" gives the indexes {0, 2}.
            String[] suFlag = jobRepeat.split(",");
            is = new int[suFlag.length];
            for (int i = 0; i < is.length; i++) {
                for (int j = 0; j < 7; j++) {
                    if (suFlag[i].equals(title[j])) {
                        is[i] = j;
                    }
                }
            }
        }
        final QMUIDialog.MultiCheckableDialogBuilder builder = new QMUIDialog.MultiCheckableDialogBuilder(this).setCheckedItems(is)
                .addItems(title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction("提交", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                //全不选，标识为永不，全选即每天，单独选即为具体的重复时间
                String result = "";
                // When no day is checked the result is "永不", and when all seven are checked it is
                // "每天". Otherwise the checked names are joined with commas in index order, so
                // indexes {0, 2, 4} give "周一,周三,周五".
                if (builder.getCheckedItemIndexes().length == 0) {
                    result = "永不";
                } else if (builder.getCheckedItemIndexes().length < title.length) {
                    for (int i = 0; i < builder.getCheckedItemIndexes().length; i++) {
                        result += title[builder.getCheckedItemIndexes()[i]];
                        if (i < builder.getCheckedItemIndexes().length - 1) {
                            result += ",";
                        }
                    }
                } else {
                    result = "每天";
                }

                // The field, the label and the Scene object are all kept in step before the server
                // call.
                jobRepeat = result;
                mRepeatResult.setText(result);
                scene.setJob_Repeat(result);
                dialog.dismiss();
                Log.e(TAG, "submit repeat:" + result);
                if (!"".equals(scene_id)) {
                    //修改时间，更新时间接口
                    updateSceneTime(scene_id, result, mOplantime.getText().toString());
                }
            }
        });
        builder.create(R.style.QMUI_Dialog).show();
    }


    //根据场景ID获取场景详情
    private void querySscene() {
        Map<String, Object> map = new HashMap<>();
        map.put("Scene_Id", scene_id);

        // The loading dialog is shown in onStart and dismissed in onFinish.
        RequestUtils.noHttpPostString(0, AHttp.QuerySingleScene, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only an HTTP 200 response is parsed; any other code leaves the current values on
                // screen.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "========querySscene========" + result);
                    ModelDetailRes detailRes = AHttp.getSceneDetail(result);
                    detail = detailRes.getScenedetail();

                    jobRepeat = detail.getJob_Repeat();
                    mRepeatResult.setText(jobRepeat);

                    jobTime = detail.getJob_Time();
                    Log.e(TAG, "querySscene, jobRepeat:" + jobRepeat + " jobTime:" + jobTime);
                    // handleTime pads single-digit parts, so a server value of "8:5" is shown as
                    // "08:05".
                    mOplantime.setText(handleTime(jobTime));
                    // The Scene object is copied from the labels, so it holds the padded time.
                    scene.setJob_Time(mOplantime.getText().toString().trim());
                    scene.setJob_Repeat(mRepeatResult.getText().toString().trim());

                    // The rows are replaced only when the response contains at least one device; a
                    // null or empty list leaves the previous rows in place.
                    if (detailRes.getLists() != null && detailRes.getLists().size() > 0) {
                        lists.clear();
                        lists.addAll(detailRes.getLists());
                        adapter.notifyDataSetChanged();
                        EventBusCarrier carrier = new EventBusCarrier();
                        // Posted only after the device list has been refreshed.
                        carrier.setEventType("8888");
                        EventBus.getDefault().post(carrier);
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }


    //更新时间接口
    private void updateSceneTime(String scene_id, String jobReps, String jobTim) {
        Map<String, Object> map = new HashMap<>();
        map.put("Scene_Id", scene_id);
        map.put("Job_Repeat", jobReps);
        map.put("Job_Time", jobTim);
        Log.e(TAG, "map=" + map);

        RequestUtils.noHttpPostString(0, AHttp.UpdataSceneTime, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "updateSceneTime onSucceed " + response.get());
                if (response.responseCode() == 200) {
                    BResult bResult = AHttp.getUpdateTimeResult(response.get());
                    // The body carries its own status: 200 syncs the Scene object and shows the
                    // message, 500 only shows the message, and any other value shows nothing.
                    if (bResult.getStatus() == 200) {
                        // Re-copied from the labels so the Scene object matches exactly what was
                        // sent.
                        scene.setJob_Time(mOplantime.getText().toString().trim());
                        scene.setJob_Repeat(mRepeatResult.getText().toString().trim());
                        ToastUtil.show(bResult.getMsg(), 2000);
                        EventBusCarrier carrier = new EventBusCarrier();
                        carrier.setEventType("8888");
                        EventBus.getDefault().post(carrier);
                    } else if (bResult.getStatus() == 500) {
                        ToastUtil.show(bResult.getMsg(), 2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                tipDialog.dismiss();
                Log.e(TAG, "updateSceneTime onFailed " + response.get());
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }


    /**
     * Pads a one-digit hour or minute with a leading zero. It returns null for null or empty
     * input, and the text must contain a colon.
     */
    private String handleTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            String[] temp = time.split(":");
            String hour = temp[0];
            String min = temp[1];

            if (hour.length() == 1) {
                hour = "0" + hour;
            }

            if (min.length() == 1) {
                min = "0" + min;
            }
            time = hour + ":" + min;
            return time;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without this, EventBus would keep a reference to the finished activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
