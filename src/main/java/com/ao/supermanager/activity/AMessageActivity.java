/*
 * Shows a message center with device-warning, activity and scene-log entries, each with an unread
 * badge, an unread-count line and the date of its latest message. The layout is bound in onCreate,
 * and the counts are fetched again every time the screen starts, by posting the saved family id to
 * the message-count endpoint. A reply is applied to the views only when both the HTTP code and the
 * body's own status are 200. Taps either open the warning list, the scene-log list or push
 * settings, or show a notice for the activity entry.
 */
package com.ao.supermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.DeviceWarningMessageListActivity;
import com.ao.supermanager.activity.v2.SceneLogListActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.messageRes;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class AMessageActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private RelativeLayout rl_service_item, rl_activity_item, rl_scene_item;
    private TextView tv_service_num, tv_activity_num, tv_scene_num;
    private TextView tv_service_time, tv_activity_time, tv_scene_time;
    private TextView tv_unreadservice_num, tv_unreadactivity_num, tv_unreadscene_num;
    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_message);
        QMUIStatusBarHelper.translucent(this);// 透明状态栏
        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate makes the counts reload every time the screen
        // comes back to the foreground, including after returning from a list screen opened from
        // this one.
        getMessagesLists();
    }

    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.message_list));
        rl_service_item = (RelativeLayout) findViewById(R.id.rl_service_item);
        rl_activity_item = (RelativeLayout) findViewById(R.id.rl_activity_item);
        rl_scene_item = (RelativeLayout) findViewById(R.id.rl_scene_item);
        tv_service_num = (TextView) findViewById(R.id.tv_service_num);
        tv_activity_num = (TextView) findViewById(R.id.tv_activity_num);
        tv_scene_num = (TextView) findViewById(R.id.tv_scene_num);
        tv_unreadservice_num = (TextView) findViewById(R.id.tv_unreadservice_num);
        tv_unreadactivity_num = (TextView) findViewById(R.id.tv_unreadactivity_num);
        tv_unreadscene_num = (TextView) findViewById(R.id.tv_unreadscene_num);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        tv_activity_time = (TextView) findViewById(R.id.tv_activity_time);
        tv_scene_time = (TextView) findViewById(R.id.tv_scene_time);
        // Must run after the item layouts above are bound, because setStatusHeight attaches click
        // listeners to them.
        setStatusHeight();
    }

    /**
     * Does more than its name suggests: it shows the right-hand title button with the settings
     * icon and wires it and the three items to onClick. It also resizes the v_statusBar spacer to
     * the inherited statusheight, so content stays below the translucent status bar. The cast
     * needs the spacer's parent to be a LinearLayout.
     */
    private void setStatusHeight() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_right.setBackground(getResources().getDrawable(R.mipmap.message_setting));
        rl_service_item.setOnClickListener(this);
        rl_activity_item.setOnClickListener(this);
        rl_scene_item.setOnClickListener(this);
        View statusBar = (View) findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        statusBar.setLayoutParams(layoutParams);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When Util.isFastClick2 reports a fast repeat tap, the whole click is dropped before any
        // branch runs, so no screen is started for it.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_service_item:
                startActivity(new Intent(this, DeviceWarningMessageListActivity.class));
                break;
            case R.id.rl_activity_item:
                // The activity entry opens no screen; it only shows a tip.
                ToastUtil.show(R.string.activity_tip);
                break;
            case R.id.rl_scene_item:
                startActivity(new Intent(this, SceneLogListActivity.class));
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, PushSettingActivity.class));
                break;
        }
    }

    /**
     * The request id 0 is passed through to every callback but is not read. onStart shows the
     * inherited tipDialog and onFinish dismisses it, so the dialog is shown for the whole request.
     */
    private void getMessagesLists() {
        Map<String, Object> map = new HashMap<String, Object>();
        String familyId = SpUtils.getFamilyId(this);
        map.put("Family_Id", familyId);
        RequestUtils.noHttpPostString(0, AHttp.MESSAGES_LISTS_NUM, map,
                new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                        tipDialog.show();
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        // Any other HTTP code, or a body status other than 200, leaves every view
                        // with its previous values.
                        if (response.responseCode() == 200) {
                            String result = response.get();
                            Log.e(TAG, "getMessagesLists--->result" + result);
                            messageRes messages = AHttp.getMessageCenter(result);
                            if (messages.getStatus() == 200) {
                                // A zero count hides the badge with INVISIBLE, so it keeps its
                                // space in the layout. A count of 3 makes it visible with the text
                                // "3".
                                if (messages.getUnReadErrorCount() == 0) {
                                    tv_service_num.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_service_num.setVisibility(View.VISIBLE);
                                    tv_service_num.setText(messages.getUnReadErrorCount() + "");
                                }
                                if (messages.getUnReadSceneLogCount() == 0) {
                                    tv_scene_num.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_scene_num.setVisibility(View.VISIBLE);
                                    tv_scene_num.setText(messages.getUnReadSceneLogCount() + "");
                                }
                                if (messages.getUnReadActivityCount() == 0) {
                                    tv_activity_num.setVisibility(View.INVISIBLE);
                                } else {
                                    tv_activity_num.setVisibility(View.VISIBLE);
                                    tv_activity_num.setText(messages.getUnReadActivityCount() + "");
                                }
                                // Only the text before the first space of each last-time value is
                                // kept, so a value made of a date, a space and a clock time shows
                                // just the date. An empty value leaves whatever text the view
                                // already had.
                                if (!"".equals(messages.getActivity_LastTime())) {
                                    tv_activity_time.setText(messages.getActivity_LastTime().substring(0, messages.getActivity_LastTime().indexOf(" ")));
                                }
                                if (!"".equals(messages.getSceneLog_LastTime())) {
                                    tv_scene_time.setText(messages.getSceneLog_LastTime().substring(0, messages.getSceneLog_LastTime().indexOf(" ")));
                                }
                                if (!"".equals(messages.getError_LastTime())) {
                                    tv_service_time.setText(messages.getError_LastTime().substring(0, messages.getError_LastTime().indexOf(" ")));
                                }
                                // Unlike the badges, these lines are filled even when the count is
                                // zero. Each count is formatted into the unreadmessage string
                                // resource as its argument.
                                tv_unreadservice_num.setText(String.format(getResources().getString(R.string.unreadmessage), messages.getUnReadErrorCount()));
                                tv_unreadscene_num.setText(String.format(getResources().getString(R.string.unreadmessage), messages.getUnReadSceneLogCount()));
                                tv_unreadactivity_num.setText(String.format(getResources().getString(R.string.unreadmessage), messages.getUnReadActivityCount()));
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // A failed request is only logged, and the views keep their earlier
                        // contents.
                        Log.e("onFailed", "onFailed" + response.get());
                    }

                    @Override
                    public void onFinish(int what) {
                        tipDialog.dismiss();
                    }
                });
    }

}
