// The part of the start (AppStart) that runs beside the screens, as Android and the home's network would: the services
// the app starts are created and started (a running one started again); the run's push messages are transmitted once
// the start's screen is up; each notification it raises is printed, and the one showing
// -Dstart.notification=<text> is tapped; the SignalR hub stand-in is up and sends the "content" messages of
// -Dstart.signalr=<message>|<message> once the signed-in user connects; with -Dstart.controller=<MAC, 12 hex digits>
// the phone is on the home's Wi-Fi, the account's family has a central controller with that MAC kept to the local
// network (cloud switch 0), its stand-in answers on 127.0.0.1 and publishes the statuses of
// -Dstart.controller.status=<json>|<json> once the app has connected to its broker.
package com.ao.supermanager.host;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.ao.supermanager.localNetWorking.LocalNetData;
import com.ao.supermanager.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class BesideScreens {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SignalRHubStandIn hub;
    private CentralControllerStandIn controller;
    private final List<String> contents = given("start.signalr");
    private final List<String> statuses = given("start.controller.status");
    private final Set<Notification> seen = new HashSet<>();
    /** The services running, by class: a start of a running one reaches only its onStartCommand. */
    private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    /** The run's push messages (supermanager.push.transmit), transmitted once the start's screen is up. */
    private String pushes;
    private int startId;

    BesideScreens(CloudStandIn cloud, String userId, String pushes) throws Exception {
        this.pushes = pushes;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6071"); // every phone has one
        hub = SignalRHubStandIn.start(0);
        System.setProperty("supermanager.signalr.server", hub.baseUrl());
        String mac = System.getProperty("start.controller", "");
        if (!mac.isEmpty() && userId != null) {
            controller = new CentralControllerStandIn(mac);
            System.setProperty("supermanager.ssdp.group", controller.group());
            String familyId = cloud.selectedFamilyId(userId);
            cloud.addCentralController(familyId, cloud.addRoom(familyId, "客厅"), "中控器", mac, "0");
            Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo
                    .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                            NetworkInfo.State.CONNECTED));
        }
    }

    private static List<String> given(String property) {
        String value = System.getProperty(property, "");
        return value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split("\\|")));
    }

    /** One look at what happened beside the screens since the last one; top is the screen shown. */
    void tick(android.app.Activity top) throws Exception {
        Intent service;
        while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = service.getComponent().getClassName();
            System.out.println("[start] service started: " + name);
            ServiceController<? extends Service> running = services.get(name);
            if (running == null) {
                running = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create();
                services.put(name, running);
            }
            running.withIntent(service).startCommand(0, ++startId);
        }
        if (pushes != null && top != null) {
            System.setProperty("supermanager.push.transmit", pushes);
            pushes = null;
            if (ShadowLog.getLogsForTag("PushManager").stream().anyMatch(l -> l.msg.startsWith("initialize "))) {
                // a screen before has initialised the push client: as it runs on, the messages reach it now
                com.igexin.sdk.PushManager.getInstance().initialize(app);
            }
        }
        for (Notification n : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (seen.add(n)) {
                CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
                System.out.println("[start] notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + text);
                if (text != null && text.toString().equals(System.getProperty("start.notification"))) {
                    System.out.println("[start] notification tapped: " + text);
                    n.contentIntent.send();
                }
            }
        }
        String userId = SpUtils.getUserId(app);
        if (!contents.isEmpty() && hub.connected(userId)) {
            contents.forEach(c -> hub.send(userId, c));
            contents.clear();
        }
        if (controller != null && !statuses.isEmpty() && "1".equals(LocalNetData.getInstance().getLocalMqttConnState())) {
            Thread.sleep(500); // its subscription is on the way
            for (String status : statuses) {
                controller.publishStatus(status);
            }
            statuses.clear();
        }
    }

    void stop() {
        hub.stop();
        if (controller != null) {
            controller.stop();
        }
    }
}
