/*
 * Lets the user pick a day and requests a playback address covering that whole day. onCreate reads
 * the access token, device serial and recording type from the intent extras, seeds year, month and
 * day from today, and wires the select button to the date dialog. The date picker writes its
 * choice back into those fields through onDateChanged. Pressing the positive button turns the
 * fields into a Date, and setStartOrStopTime stretches it to 00:00:00 to 23:59:59 in the shared
 * startTime and endTime calendars. getYsReplayUrl then posts both formatted times and keeps the
 * returned URL in replay_url.
 */
package com.ao.supermanager.hkws.scan.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 回放
 */
public class YsReplayActivity extends BaseActivity implements DatePicker.OnDateChangedListener {

    private String accessToken;
    private String deviceSerial;
    /**
     * Recording type sent as the type parameter; initData replaces this default with the "type"
     * extra.
     */
    private String type = "-1";//录像类型

    private RecyclerView rv;
    private Button btn_select;
    /**
     * Picker state; month is kept as 1-12 while Calendar and DatePicker use 0-11, so each crossing
     * adds or subtracts 1.
     */
    private int year, month, day, hour, minute;
    Calendar selectedDate = Calendar.getInstance();
    /**
     * Filled by setStartOrStopTime and formatted by the positive button; the same two instances
     * are reused on every selection.
     */
    Calendar startTime = Calendar.getInstance();
    Calendar endTime = Calendar.getInstance();

    private Date queryDate = null;
    /**
     * Uses a 24-hour clock, so the day bounds format as 00:00:00 and 23:59:59.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String replay_url = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_replay);

        // The click listener is attached only after initView, because btn_select is null until
        // then.
        initData();
        initDateTime();

        initView();

        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDialog();
            }
        });

    }

    private void initData() {
        accessToken = getIntent().getStringExtra("at");
        deviceSerial = getIntent().getStringExtra("ds");
        type = getIntent().getStringExtra("type");
    }

    private void initView() {
        rv = findViewById(R.id.rv);
        btn_select = findViewById(R.id.btn_select);
    }


    /**
     * 获取回放链接地址
     */
    private void getYsReplayUrl(String startTime, String stopTime) {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", this.accessToken);
        map.put("deviceSerial", this.deviceSerial);
        map.put("startTime", startTime);
        map.put("stopTime", stopTime);
        map.put("type", this.type);
        // 日志中不输出accessToken
        Map<String, String> logMap = new HashMap<>(map);
        logMap.put("accessToken", "***");
        Log.e(TAG, "map=" + logMap);

        OnResponseListener<String> responseListener = new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The dialog opened here is closed in onFinish, so it goes away after success and
                // failure alike.
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String json = response.get();
                Log.e(TAG, "========getYsReplayUrl========"+json);
                CResult result = AHttp.getYsLive(json);
                // Only an outer status of 200 is examined; inside it the inner code string decides
                // between storing the URL and toasting the message with its code, and other
                // statuses produce no feedback.
                if (result.getStatus() == 200) {
                    if (result.getYsLiveData().getCode().equals("200")) {
                        replay_url = result.getYsLiveData().getUrl();
                        Log.e(TAG, "replay_url"+replay_url);
                    } else {
                        ToastUtil.show(result.getYsLiveData().getMsg() + "ErrorCode=" + result.getYsLiveData().getCode());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                String json = response.get();
                Log.e("onFailed", "onFailed"+json);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        };

        // Request id 0; the string map is copied into an Object-valued map to match the helper's
        // parameter type.
        RequestUtils.noHttpPostString(0, AHttp.YS_LIVE_URL, new HashMap<String, Object>(map), responseListener);
    }


    private void initDateTime() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Stored as 1-12, so Calendar's 0 for January becomes 1.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR);
        minute = calendar.get(Calendar.MINUTE);

    }

    private void dateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e(TAG, "YEAR=" + String.valueOf(year));
                Log.e(TAG, "month=" + String.valueOf(month));
                Log.e(TAG, "DAY=" + String.valueOf(day));
                dialog.dismiss();
                // Fields not set here keep the current values, but setStartOrStopTime overwrites
                // the hour, minute and second anyway.
                Calendar c = Calendar.getInstance();

                c.set(Calendar.YEAR, year);
                // month 为 1-12，Calendar.MONTH 为 0-11
                c.set(Calendar.MONTH, month - 1);
                c.set(Calendar.DAY_OF_MONTH, day);

                queryDate = c.getTime();

                setStartOrStopTime(queryDate);
                // If day d is picked, the request covers d 00:00:00 through d 23:59:59.
                getYsReplayUrl(sdf.format(startTime.getTimeInMillis()), sdf.format(endTime.getTimeInMillis()));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dateDialog = builder.create();
        View dialogView = View.inflate(this, R.layout.layout_date, null);
        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
        dateDialog.setTitle("设置日期");
        dateDialog.setView(dialogView);
        dateDialog.show();

        // Runs after show; month - 1 converts back to the picker's 0-based month, and passing this
        // registers onDateChanged.
        datePicker.init(year, month - 1, day, this);
    }


    @Override
    public void onDateChanged(DatePicker view, int yearInput, int monthOfYearInput, int dayOfMonthInput) {
        // Reads the values from the picker itself, which match the arguments; month is shifted
        // back to 1-12.
        year = view.getYear();
        month = view.getMonth() + 1;
        day = view.getDayOfMonth();
    }

    private void setStartOrStopTime(Date date) {
        // Both start from the same date, so only the time of day differs between them.
        startTime.setTime(date);
        endTime.setTime(date);

        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);

        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 59);
        endTime.set(Calendar.SECOND, 59);
    }
}
