/*
 * Control tab under the live video for one device. Taps on talk, record and shot are first checked
 * against the shared play-success flag, then forwarded as plain strings through the callback given
 * to setiFragmentCallback. The two checkboxes are afterwards set to the player's real state by
 * EBYsOperate events handled on the main thread. Unlock posts a request with the access token, an
 * endpoint id built from the device id, and the current stream token, and shows the base class's
 * wait dialog while it runs.
 */
package com.ao.supermanager.ys.fg;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.aiui.DeviceUtils;
import com.ao.supermanager.bean.EBYsOperate;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.ys.base.YsSingleton;
import com.ao.supermanager.ys.interf.IFragmentCallback;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 实时监控页签：对讲、抓图、录像、远程开锁。
 * 对讲、抓图、录像通过 IFragmentCallback 交给实时视频页执行，执行结果由实时视频页经 EventBus（EBYsOperate）同步回来；
 * 远程开锁需要正在播放的视频流 token。
 */
public class YsRealTimeMonitorFragment extends YsBaseFragment implements View.OnClickListener {
    /**
     * Stays empty with the no-argument constructor; it is shown in tv_serial and sent with the
     * unlock request.
     */
    private String deviceSerial = "";
    /**
     * Null until setiFragmentCallback is called; until then sendMsgToActivity drops every message,
     * so the host must set it before the user taps.
     */
    private IFragmentCallback iFragmentCallback;

    private TextView tv_serial;
    private CheckBox cb_talk;
    private Button btn_shot;
    private CheckBox cb_record;
    private QMUIRoundButton btn_unlock;

    public YsRealTimeMonitorFragment() {
        // Required empty public constructor
    }

    public YsRealTimeMonitorFragment(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setiFragmentCallback(IFragmentCallback iFragmentCallback) {
        this.iFragmentCallback = iFragmentCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseFragment.onDestroy 里注销
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ys_real_time_monitor, container, false);
        tv_serial = view.findViewById(R.id.tv_serial);
        cb_talk = view.findViewById(R.id.cb_talk);
        btn_shot = view.findViewById(R.id.btn_shot);
        cb_record = view.findViewById(R.id.cb_record);
        btn_unlock = view.findViewById(R.id.btn_unlock);
        cb_talk.setOnClickListener(this);
        btn_shot.setOnClickListener(this);
        cb_record.setOnClickListener(this);
        btn_unlock.setOnClickListener(this);
        tv_serial.setText(deviceSerial);
        return view;
    }

    @Override
    public void notifyDataChange() {
        // A non-null tv_serial means the view exists; the serial never changes in this class, so
        // this only redraws the same text.
        if (tv_serial != null) {
            tv_serial.setText(deviceSerial);
        }
    }

    @Override
    public void onClick(View v) {
        // A checkbox has already toggled when onClick runs, so isChecked gives the state the user
        // asked for.
        switch (v.getId()) {
            case R.id.cb_talk:
                // Turning talk on while nothing plays puts the box back to unchecked after
                // isPlaying's toast, so the box never shows a talk that was not started; turning
                // it off is forwarded without the play check.
                if (cb_talk.isChecked()) {
                    if (isPlaying()) {
                        sendMsgToActivity("openTalk");
                    } else {
                        cb_talk.setChecked(false);
                    }
                } else {
                    sendMsgToActivity("closeTalk");
                }
                break;
            case R.id.btn_shot:
                // Shot is one-off and has no box to revert; when nothing plays, only the toast
                // appears.
                if (isPlaying()) {
                    sendMsgToActivity("shot");
                }
                break;
            case R.id.cb_record:
                // Same rule as talk: opening needs a playing stream, closing is sent without the
                // check.
                if (cb_record.isChecked()) {
                    if (isPlaying()) {
                        sendMsgToActivity("openRecord");
                    } else {
                        cb_record.setChecked(false);
                    }
                } else {
                    sendMsgToActivity("closeRecord");
                }
                break;
            case R.id.btn_unlock:
                // Taps that the Util.isFastClick2 guard rejects are ignored before any other
                // check, so a quick double tap sends one unlock request.
                if (Util.isFastClick2()) {
                    return;
                }
                if (isPlaying()) {
                    remoteUnlock();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 对讲、抓图、录像和开锁都要在视频播放成功后才能操作
     */
    private boolean isPlaying() {
        // Reads the play-success flag kept in YsSingleton; when it is false the user is prompted
        // to start the live video and the caller does nothing more.
        if (!YsSingleton.getInstance().isPlaySuccess()) {
            ToastUtil.show("请先开启实时视频");
            return false;
        }
        return true;
    }

    private void sendMsgToActivity(String msg) {
        if (iFragmentCallback != null) {
            iFragmentCallback.sendMsgToActivity(msg);
        }
    }

    /**
     * 实时视频页对讲、录像的实际状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBYsOperate ebYsOperate) {
        // Only these four strings change a box, and other operates such as shot are ignored.
        // setChecked does not fire the click listener, so the box follows the player without
        // sending anything back.
        switch (ebYsOperate.getOperate()) {
            case "openTalk":
                cb_talk.setChecked(true);
                break;
            case "closeTalk":
                cb_talk.setChecked(false);
                break;
            case "openRecord":
                cb_record.setChecked(true);
                break;
            case "closeRecord":
                cb_record.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * 远程开锁，以本机终端身份（需已做过终端授权）并带上当前视频流的 token
     */
    private void remoteUnlock() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSerial", deviceSerial);
        params.put("userId", user_id);
        params.put("familyId", SpUtils.getFamilyId(mActivity));
        params.put("accessToken", SpUtils.getYsAccessToken(mActivity));
        // The endpoint id is the device id with a fixed sms0 prefix; the stream token is read from
        // YsSingleton, which is why the tap handler requires a playing stream first.
        params.put("endpointId", "sms0" + DeviceUtils.getDeviceId(mActivity));
        params.put("streamToken", YsSingleton.getInstance().getStreamToken());
        RequestUtils.noHttpNewPostString(0, AHttp.YS_REMOTE_UNLOCK, params, new OnBaseResponseListener<String>(mActivity, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {
                // Shown when the request starts and dismissed in onFinish.
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Whatever the server's status, the msg field is toasted (an empty string when it
                // is absent); a body that is not JSON only prints a stack trace, and non-200 HTTP
                // codes show nothing.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "remoteUnlock--->result" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        ToastUtil.show(jsonObject.optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }));
    }
}
