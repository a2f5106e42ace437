/*
 * Handles callbacks from the push SDK. Each pass-through payload is decoded to text and parsed
 * into a PushMessage, which decides what happens next. Type "4" opens the live-video activity and
 * posts a notification, but only while the call is not over time. Type "2" also posts a refresh
 * event on EventBus, and every other type gets a notification that opens PushJumpActivity. The
 * fields notification_id, title, content, type and time are overwritten by each message and carry
 * over to the next.
 */
package com.ao.supermanager.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.PushJumpActivity;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.PushMessage;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.ys.YsRealTimeVideoActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class DemoIntentService extends GTIntentService {


  public static final String TAG = "DemoIntentService";

  @Override
  public void onReceiveServicePid(Context context, int pid) {
  }

  @Override
  public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

    Log.e("onReceiveMessageData","onReceiveMessageData=");
    msg.getAppid();
    String taskId = msg.getTaskId();
    String messageId = msg.getMessageId();
    byte[] payload = msg.getPayload();

    if (payload == null) {
      Log.e(TAG, "receiver payload = null");
    } else {
      // new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
      String data = new String(payload);
      Log.e(TAG, "receiver payload = " + data);

      PushMessage pushMessage=AHttp.getPushMessage(data);

      // 门铃呼叫
      if(pushMessage.getType().equals("4")){
        // The video screen opens only when isDoorCallingOverTime returns false for the message's
        // callingTime.
        if(!Util.isDoorCallingOverTime(pushMessage.getCallingTime())){
          Log.e(TAG, "message=" + pushMessage.getDeviceSerial());
          Intent intent = new Intent(context, YsRealTimeVideoActivity.class);
          // A service context has no task of its own, so starting an activity from it needs
          // FLAG_ACTIVITY_NEW_TASK.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("mSerialNoStr", pushMessage.getDeviceSerial());
          intent.putExtra("serial_very_code", pushMessage.getValidateCode());
          context.startActivity(intent);
        }
      }
      // A non-empty mark becomes the notification id, so mark "7" gives id 7, and a non-numeric
      // mark makes Integer.valueOf throw NumberFormatException. An empty or null mark keeps the
      // previous id, starting at 0.
      if(pushMessage.getMark()!=null&&!"".equals(pushMessage.getMark())){
        notification_id=Integer.valueOf(pushMessage.getMark());
      }
      title=pushMessage.getTitle();
      content=pushMessage.getContent();
      type=pushMessage.getType();
      time=pushMessage.getTime();

      // 刷新deliver
      if(type.equals("2")){
        EventBusCarrier c=new EventBusCarrier();
        c.setEventType("REFRESH_Deliver_INFO");
        EventBus.getDefault().post(c);
      }

      // Type "4" notifies under the same time check as the video screen, while every other type
      // notifies unconditionally.
      if(pushMessage.getType().equals("4")){
        if(!Util.isDoorCallingOverTime(pushMessage.getCallingTime())){
          notify(context,type,title,content, notification_id,pushMessage,taskId,messageId);
        }
      }else {
        notify(context,type,title,content, notification_id,pushMessage,taskId,messageId);
      }
    }
  }

  @Override
  public void onReceiveClientId(Context context, String clientid) {
    Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
  }

  @Override
  public void onReceiveOnlineState(Context context, boolean online) {
  }

  @Override
  public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    int action = cmdMessage.getAction();

    // 绑定别名结果
    if (action == 10010) {
      BindAliasCmdMessage bindAliasCmdMessage = (BindAliasCmdMessage) cmdMessage;
      Log.d(TAG, "bind alias result sn = " 
          + bindAliasCmdMessage.getSn() + ", code = " + bindAliasCmdMessage.getCode());
    }
  }

  @Override
  public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
  }

  @Override
  public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
  }

  /**
   * The same id is reused until a message brings a new mark, so messages without one replace each
   * other's notification.
   */
  private int notification_id=0;
  private String title,content,type,time;

  /**
   * The parameters shadow the fields of the same names, and onReceiveMessageData passes the field
   * values in.
   */
  private void notify(Context context, String type, String title, String content, int notification_id, PushMessage pushMessage, String taskId, String messageId) {
    Log.e("notify","notify");

    // The feedback is sent before the notification is built, and its boolean result is ignored.
    pushGtShow(context,taskId,messageId);

    Intent intent = new Intent(context, PushJumpActivity.class);

    intent.putExtra("bean", pushMessage);
    intent.putExtra("taskId", taskId);
    intent.putExtra("messageId", messageId);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    // The request code is the notification id. With FLAG_UPDATE_CURRENT, a later message with the
    // same id rewrites the extras, so the older notification opens with the newer message.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, notification_id, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // On Android 8.0 and later the channel is attached below through setChannelId.
    NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);
    //android8.0以上通知栏通道的设置
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String channelId = "warning";
      String channelName = "告警";
      int importance = NotificationManager.IMPORTANCE_HIGH;
      NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
      // Creating a channel that already exists does not change its importance, so calling this for
      // every message is harmless.
      notificationManager.createNotificationChannel(mChannel);
      nBuilder.setChannelId("warning");
    }
    nBuilder
        .setContentTitle("[艾欧史密斯]")
        .setAutoCancel(true)
        .setContentText(title)
        .setContentIntent(pendingIntent)
        .setWhen(System.currentTimeMillis())
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setOngoing(false)
        .setDefaults(NotificationCompat.DEFAULT_ALL)
        .setSmallIcon(R.mipmap.ic_launcher);

    // Posting with an id already on screen replaces that notification.
    notificationManager.notify(notification_id, nBuilder.build());
  }

  public boolean pushGtShow(Context context,String taskId,String messageId) {
    // Returns the SDK's result for this feedback call with code 60001.
    return PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 60001);
  }
}
