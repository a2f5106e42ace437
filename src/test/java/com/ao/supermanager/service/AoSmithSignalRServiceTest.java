/*
 * Drives AoSmithSignalRService under Robolectric against a local SignalRHubStandIn. The hub's
 * address reaches the service through the supermanager.signalr.server system property, so the
 * property must be set before signIn creates the service. signIn logs in through the main screen,
 * takes the service intent that screen started and builds the service from that intent. Delivery
 * is judged from ShadowLog lines the service writes under its own tag. One test follows content
 * through a background (0) and foreground (1) cycle posted on the default EventBus; the other
 * starts with nothing listening on the port and brings the hub up later.
 */
package com.ao.supermanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.host.SignalRHubStandIn;
import com.ao.supermanager.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class AoSmithSignalRServiceTest {

    /** Signs in and creates the live-update service the main screen starts, as Android would. */
    private static ServiceController<AoSmithSignalRService> signIn(String mobile) throws Exception {
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(AppFlow.cloud(), mobile, "我的家");
        // getNextStartedService takes the oldest pending started-service intent, so the assertion
        // below checks that the first service the main screen starts is this one.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AoSmithSignalRService.class.getName(), started.getComponent().getClassName());
        // create followed by startCommand with flags 0 and start id 1 gives the service the same
        // two lifecycle calls the system would make for the intent the main screen sent.
        return Robolectric.buildService(AoSmithSignalRService.class, started).create().startCommand(0, 1);
    }

    private static boolean logged(String content) {
        // A message counts only when it was logged with the CONNECTED suffix; another state or
        // other content does not match.
        return ShadowLog.getLogsForTag("AoSmithSignalRService").stream()
                .anyMatch(l -> l.msg.equals("signalR content:" + content + "连接状态:CONNECTED"));
    }

    /** Whether the user connects to the hub again and a content message sent then reaches the app. */
    private static boolean reconnectedAndReached(SignalRHubStandIn hub, String userId, String content) throws Exception {
        // The steps short-circuit in order: wait for the hub to see the user, require send to
        // report 1, then wait for the log line. A send before reconnection would not be checked
        // against a live connection.
        return AppFlow.runUntil(() -> hub.connected(userId)) && hub.send(userId, content) == 1
                && AppFlow.runUntil(() -> logged(content));
    }

    /** The app going to the background (0) or back (1), as MyApplication tells it. */
    private static void appState(int state) {
        // The event type and app_state field are what the service reacts to, so no real activity
        // change is needed.
        EventBusCarrier carrier = new EventBusCarrier();
        carrier.setEventType("ACTIVITY_STATE");
        carrier.setApp_state(state);
        EventBus.getDefault().post(carrier);
    }

    @Test
    public void theUsersContentArrivesAndTheConnectionStopsInTheBackgroundAndComesBack() throws Exception {
        SignalRHubStandIn hub = SignalRHubStandIn.start(0);
        // Port 0 lets the hub pick a free port.
        System.setProperty("supermanager.signalr.server", hub.baseUrl());
        try {
            ServiceController<AoSmithSignalRService> service = signIn("13530000004");
            // The hub tracks connections under the same user id that login saved in prefs.
            String userId = SpUtils.getUserId(service.get());
            assertTrue(AppFlow.runUntil(() -> hub.connected(userId)));
            assertEquals(1, hub.send(userId, "热水器E1故障，请联系售后"));
            assertEquals(1, hub.send(userId, "{\"deviceId\":\"D1\",\"devState\":\"0\"}"));
            assertTrue(AppFlow.runUntil(() -> logged("热水器E1故障，请联系售后")
                    && logged("{\"deviceId\":\"D1\",\"devState\":\"0\"}")));

            appState(0);
            assertTrue(AppFlow.runUntil(() -> !hub.connected(userId)));
            // Three seconds of clock time in the background show the service does not reconnect by
            // itself while the state is 0.
            AppFlow.runFor(3000); // in the background it stays away
            assertTrue(!hub.connected(userId));
            appState(1);
            assertTrue(reconnectedAndReached(hub, userId, "净水器滤芯剩余10%"));
            service.destroy();
        } finally {
            hub.stop();
        }
    }

    @Test
    public void aHubNotYetReachableIsTriedAgainUntilItAnswers() throws Exception {
        int port;
        // Opening and closing a ServerSocket on port 0 yields a port that was free a moment ago,
        // with nothing listening there when the service first connects.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("supermanager.signalr.server", "http://127.0.0.1:" + port);
        ServiceController<AoSmithSignalRService> service = signIn("13530000005");
        String userId = SpUtils.getUserId(service.get());
        // The logged start failure proves the first attempt hit the closed port.
        assertTrue(AppFlow.runUntil(() -> ShadowLog.getLogsForTag("AoSmithSignalRService").stream().anyMatch(l -> l.msg.equals("signalR 启动失败"))));
        // The hub starts on that same port; reconnectedAndReached then shows that the service
        // retried by itself.
        SignalRHubStandIn hub = SignalRHubStandIn.start(port);
        try {
            assertTrue(reconnectedAndReached(hub, userId, "燃气热水器已关机"));
            service.destroy();
        } finally {
            hub.stop();
        }
    }
}
