/*
 * Keeps a SignalR hub connection open for the user stored in SpUtils while the app is in the
 * foreground, and retries it on a timer after a failed start or a close. onCreate registers with
 * EventBus and builds and starts the connection. Start failures and onClosed both call
 * startTimerReconnect, which runs checkSignalRAndConnect every 2 seconds until the connection is
 * CONNECTED, a restart completes, or isCloseBys is set. ACTIVITY_STATE events drive the rest:
 * app_state 0 stops the hub, and app_state 1 clears isCloseBys and restarts the timer. isCloseBys
 * and the Timer field are shared by the main thread, the timer thread and SignalR callbacks, which
 * is why they use an AtomicBoolean and timerLock.
 */
package com.ao.supermanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.utils.NetUtil;
import com.ao.supermanager.utils.SpUtils;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;
import com.microsoft.signalr.OnClosedCallback;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AoSmithSignalRService extends Service {

    private final String TAG = "AoSmithSignalRService";
    HubConnection hubConnection;
    /**
     * System.getProperty falls back to the given default when the property is unset. The URL ends
     * in "clientKey=", so initHubConnection appends the user id as its value.
     */
    private String testSigalRUrl=System.getProperty("supermanager.signalr.server", "https://signalr-dev.example")+"/message-push-center/v1/signalr?clientKey=";

    private Timer hubTimer = new Timer();
    private TimerTask hubTask;
    /**
     * Once true, the next timer run cancels its Timer instead of reconnecting. Only an app_state 1
     * event sets it back to false.
     */
    private AtomicBoolean isCloseBys=new AtomicBoolean(false);
    private final Object timerLock = new Object();
    private LocalBinder binder=new LocalBinder();
    public class LocalBinder extends Binder{
        public AoSmithSignalRService getService(){
            return AoSmithSignalRService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        //写要绑定服务可以直接写localbinder
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG,"onCreate");
        // Registration is required for onEvent to receive anything; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // initHubConnection starts the connection without waiting, so onCreate returns before the
        // first connection attempt has finished.
        initHubConnection();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG,"onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG,"onDestroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        stopHubConnect();
    }

    //eventbus 事件接收处理
    @Subscribe (priority=100,threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier bean){
        // Only ACTIVITY_STATE events are handled, and any app_state other than 0 or 1 is ignored.
        if(bean.getEventType().equals("ACTIVITY_STATE")){
            if(bean.getApp_state()==0){
                // 切换到后台
                stopHubConnect();
                Log.e(TAG,"signalR 退到后台");
            }else if(bean.getApp_state()==1) {
                // 切换到前台
                Log.e(TAG,"signalR 回到前台");
                // This must be cleared before the timer starts, because the first run happens
                // immediately and would otherwise cancel itself.
                isCloseBys.set(false);
                startTimerReconnect();
            }

        }
    }

    private void initHubConnection() {
        // Each call replaces the hubConnection field, so later state checks and stop() act on the
        // newest connection.
        hubConnection = HubConnectionBuilder.create(testSigalRUrl+ SpUtils.getUserId(this)).build();

        //设置服务器超时时间与心跳间隔
        hubConnection.setServerTimeout(60*1000);
        hubConnection.setKeepAliveInterval(10*1000);

        // Messages on "content" are typed as String and are only logged.
        hubConnection.on("content", (message) -> {
            Log.e(TAG, "signalR content:" + message+"连接状态:"+hubConnection.getConnectionState());
        }, String.class);

        //启动连接，启动失败时定时重连
        hubConnection.start()
                .doOnError(e -> {
                    // doOnError runs before onErrorComplete turns the failure into completion, so
                    // the timer starts and the empty subscribe never sees an error.
                    startTimerReconnect();
                    Log.e(TAG, "signalR 启动失败");
                })
                .doOnComplete(() -> {
                    Log.e(TAG, "signalR 启动成功！");
                })
                .onErrorComplete()
                .subscribe();


        //定义断开连接时的处理函数
        hubConnection.onClosed(new OnClosedCallback() {
            @Override
            public void invoke(Exception exception) {
                Log.e(TAG, "signalR 异常断开！"+hubConnection.getConnectionState());
                // Every close starts the timer, including one caused by stop(). The first run then
                // reads isCloseBys and either reconnects or cancels.
                startTimerReconnect();
            }
        });

    }

    /**
     * Runs on the Timer thread. blockingAwait holds that thread until start succeeds or fails, and
     * the fixed-delay schedule starts the next check 2 s after this one returns.
     */
    private synchronized void checkSignalRAndConnect(){
        Log.e(TAG, "signalR checkSignalRAndConnect");
        // With no network nothing happens, and the timer tries again on its next tick.
        if(NetUtil.isNetworkAvailable(this)){
            //网络可用
            if(hubConnection==null){
                // The new connection starts itself, and if that start fails, startTimerReconnect
                // replaces the current Timer.
                initHubConnection();
                Log.e(TAG, "signalR hubConnection==null");
            }else if(hubConnection.getConnectionState().equals(HubConnectionState.DISCONNECTED)){
                Log.e(TAG, "signalR DISCONNECTED");
                // A failed restart is only logged and the timer keeps ticking. A successful one
                // cancels the timer.
                hubConnection.start()
                        .doOnError(e -> {
                            Log.e(TAG, "signalR doOnError！" +hubConnection.getConnectionState());
                        })
                        .doOnComplete(() -> {
                            Log.e(TAG, "signalR doOnComplete！" +hubConnection.getConnectionState());
                            stopTimerReconnect();
                        })
                        .onErrorComplete()
                        .blockingAwait();
            }else if(hubConnection.getConnectionState().equals(HubConnectionState.CONNECTING)){
                // A start already in progress is left alone until a later tick sees its result.
                Log.e(TAG, "signalR CONNECTING");
            }else if(hubConnection.getConnectionState().equals(HubConnectionState.CONNECTED)){
                Log.e(TAG, "signalR CONNECTED");
                stopTimerReconnect();
            }

        }
    }

    private void startTimerReconnect(){
        // A cancelled Timer cannot be scheduled again, so each call cancels the previous one,
        // creates a new one and replaces the field. stopTimerReconnect cancels whichever Timer the
        // field holds at that moment.
        synchronized (timerLock) {
            stopTimerReconnect();
            hubTimer = new Timer();
            hubTask = new TimerTask() {
                @Override
                public void run() {
                    if(isCloseBys.get()){
                        stopTimerReconnect();
                    }else {
                        checkSignalRAndConnect();
                    }
                }
            };
            // Delay 0 runs the first check at once; each later run follows 2000 ms after the
            // previous run finishes.
            hubTimer.schedule(hubTask,0,2000);
        }
    }
    private void stopTimerReconnect(){
        synchronized (timerLock) {
            // cancel lets a running task finish but stops all future runs; it may be called from
            // inside the task itself.
            if(hubTimer!=null)hubTimer.cancel();
        }
    }



    private void stopHubConnect() {
        isCloseBys.set(true);
        // The flag is set first so that, if stop() fires the onClosed callback, the timer that
        // callback starts cancels itself on its first run.
        hubConnection.stop();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
