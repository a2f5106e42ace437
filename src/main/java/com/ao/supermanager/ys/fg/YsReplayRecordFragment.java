package com.ao.supermanager.ys.fg;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.ys.base.YsSingleton;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZPlayer;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 回放录像页签：选择日期，获取当前设备当天的录像回放地址并播放
 */
public class YsReplayRecordFragment extends YsBaseFragment implements View.OnClickListener, SurfaceHolder.Callback, Handler.Callback {
    private static final int MSG_PLAY_SUCCESS = 102;
    private static final int MSG_PLAY_FAIL = 103;

    private Button btn_select_date;
    private TextView tv_replay_tip;
    private SurfaceView sv_replay;
    private SurfaceHolder mSurfaceHolder;
    private EZPlayer mEZPlayer;
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private final SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * 选中的日期，如 2024-03-01；未选择时为 null
     */
    private String mSelectedDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ys_replay_record, container, false);
        btn_select_date = view.findViewById(R.id.btn_select_date);
        tv_replay_tip = view.findViewById(R.id.tv_replay_tip);
        sv_replay = view.findViewById(R.id.sv_replay);
        sv_replay.getHolder().addCallback(this);
        btn_select_date.setOnClickListener(this);
        return view;
    }

    @Override
    public void notifyDataChange() {
        if (mSelectedDay != null) {
            getReplayUrl(mSelectedDay);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_select_date) {
            selectDate();
        }
    }

    private void selectDate() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(mActivity, (view, year, month, dayOfMonth) -> {
            Calendar day = Calendar.getInstance();
            day.set(year, month, dayOfMonth);
            mSelectedDay = mDayFormat.format(day.getTime());
            btn_select_date.setText(mSelectedDay);
            getReplayUrl(mSelectedDay);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 获取一整天（00:00:00 至 23:59:59）的本地录像回放地址
     */
    private void getReplayUrl(String day) {
        Map<String, Object> map = new HashMap<>();
        map.put("accessToken", SpUtils.getYsAccessToken(mActivity));
        map.put("deviceSerial", YsSingleton.getInstance().getDeviceSerial());
        map.put("startTime", day + " 00:00:00");
        map.put("stopTime", day + " 23:59:59");
        // 2：本地录像回放
        map.put("type", "2");
        RequestUtils.noHttpPostString(0, AHttp.YS_LIVE_URL, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String json = response.get();
                Log.e(TAG, "getReplayUrl--->result" + json);
                CResult result = AHttp.getYsLive(json);
                if (result.getStatus() == 200 && result.getYsLiveData() != null) {
                    if ("200".equals(result.getYsLiveData().getCode())) {
                        startReplay(result.getYsLiveData().getUrl());
                    } else {
                        showTip(result.getYsLiveData().getMsg());
                    }
                } else {
                    showTip(result.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                showTip("获取回放地址失败");
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    private void startReplay(String url) {
        stopReplay();
        mEZPlayer = MyApplication.getOpenSDK().createPlayerWithUrl(url);
        mEZPlayer.setHandler(mHandler);
        mEZPlayer.setSurfaceHold(mSurfaceHolder);
        showTip("正在加载回放…");
        mEZPlayer.startRealPlay();
    }

    private void stopReplay() {
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
            mEZPlayer.release();
            mEZPlayer = null;
        }
    }

    private void showTip(String tip) {
        tv_replay_tip.setText(tip);
        tv_replay_tip.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PLAY_SUCCESS:
                tv_replay_tip.setVisibility(View.GONE);
                break;
            case MSG_PLAY_FAIL:
                stopReplay();
                int errorCode = msg.obj == null ? 0 : ((ErrorInfo) msg.obj).errorCode;
                showTip("回放失败，错误码：" + errorCode);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(null);
        }
    }

    @Override
    public void onDestroyView() {
        stopReplay();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
