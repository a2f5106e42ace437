/*
 * Handles a tapped push message. It first reports the click through the Getui PushManager, then
 * opens the home screen, a web page or a live door video, according to the message type, and
 * finishes.
 */
package com.ao.supermanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.PushMessage;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.ys.YsRealTimeVideoActivity;
import com.igexin.sdk.PushManager;

public class PushJumpActivity extends BaseActivity {
    PushMessage message;
    private String type = "1";
    private String messageId="";
    private String taskId="";
    private String url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_jump);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        message = new PushMessage();
        // The "bean" extra replaces the freshly created PushMessage, and the type and URL read
        // below come from it.
        message = (PushMessage) intent.getSerializableExtra("bean");
        taskId = intent.getStringExtra("taskId");
        messageId = intent.getStringExtra("messageId");
        pushGtClick(this, taskId, messageId);
        // The type decides the jump below; a value other than "1" to "4" starts nothing and leaves
        // this screen open.
        type = message.getType();
        url = message.getUrl();
        /**
         在此处做跳转
         1和3是跳回首页，2是跳新页面（url），4是跳访客系统
         */
        if(type.equals("1")||type.equals("3")){
            // Reusing the incoming Intent carries its extras, such as "bean", "taskId" and
            // "messageId", to MainActivity_V2.
            intent.setClass(this, MainActivity_V2.class);
            startActivity(intent);
            finish();
        }else if(type.equals("2")){
            intent.setClass(this, AiLinkDeliverWebViewActivity.class);
            intent.putExtra("url",url);
            startActivity(intent);
            finish();
        }else if(type.equals("4")){
            // A door call that is still within its time window opens the live video using the
            // device serial and validation code; otherwise the user sees a toast and goes home.
            if (!Util.isDoorCallingOverTime(message.getCallingTime())) {
                Intent intent_1 = new Intent(this, YsRealTimeVideoActivity.class);
                intent_1.putExtra("mSerialNoStr", message.getDeviceSerial());
                intent_1.putExtra("serial_very_code", message.getValidateCode());
                startActivity(intent_1);
                finish();
            } else {
                ToastUtil.show("消息已超时！");
                intent.setClass(this, MainActivity_V2.class);
                startActivity(intent);
                finish();
            }
        }

    }

    // 反馈透传消息是否被点击
    public boolean pushGtClick(Context mContext, String UdID, String data) {
        // The PushManager result is returned, but initData ignores it.
        return PushManager.getInstance().sendFeedbackMessage(mContext, UdID, data, 60002);
    }
}
