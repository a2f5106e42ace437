/*
 * Provides one shared instance that builds an ongoing, minimum-priority service notification with
 * the title as its text. On Android O and later it first registers a notification channel whose ID
 * is the package name and whose name is the title, and then builds against that ID. Earlier
 * versions have no channels and skip that step.
 */
package com.ao.supermanager.localNetWorking;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

public class NotificationUtil {

    /**
     * volatile makes the double-checked locking in getInstance hand a fully constructed object to
     * other threads.
     */
    private volatile static NotificationUtil instance;

    private NotificationUtil() {}

    public static NotificationUtil getInstance() {
        if (instance == null) {
            synchronized (NotificationUtil.class) {
                if (instance == null) {
                    instance = new NotificationUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 创建渠道id
     * @param context 上下文
     * @param notificationChannelName 渠道名称
     * @return 渠道id
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(Context context, String notificationChannelName){

        // 渠道id
        String notificationChannelID = context.getPackageName();
        // 初始化一个NoticationChannel
        NotificationChannel channel = new NotificationChannel(
                notificationChannelID,
                notificationChannelName,
                NotificationManager.IMPORTANCE_NONE
        );
        // 指示灯颜色
        channel.setLightColor(Color.BLUE);
        // 设置或者是否应在锁定屏幕上显示此渠道的通知
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // 获取通知管理者对象
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 注册通知
        manager.createNotificationChannel(channel);
        // Every title maps to this one ID, so later calls with another title reuse and update the
        // same channel instead of adding a new one.
        return notificationChannelID;
    }

    /**
     * 获取通知
     * @param context 上下文
     * @param title 标题
     * @param smallIcon 小图标
     * @return 通知
     */
    public Notification getNotification(Context context, String title, int smallIcon){

        // Placeholder channel ID for versions below O, where no channel is registered.
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 获取通知渠道id
            channelId = createNotificationChannel(context, title);
        }
        // 创建一个Notification对象
        Notification notification = new NotificationCompat.Builder(context, channelId)
                // 设置不可划除
                .setOngoing(true)
                // 内容
                .setContentText(title)
                // 通知图标
                .setSmallIcon(smallIcon)
                // 设置通知级别
                .setPriority(NotificationCompat.PRIORITY_MIN)
                // 类型
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // 设置通知为持续状态，禁止滑动删除
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        // The flags assignment above replaced any flags the builder set, so the result carries
        // only the ongoing and no-clear flags.
        return notification;
    }
}
