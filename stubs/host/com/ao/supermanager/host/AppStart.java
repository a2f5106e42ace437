// The start of the app under Robolectric, its host here (not a test: surefire runs it only when named).
//   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
// starts the cloud stand-in on 127.0.0.1, points the app at it (supermanager.server), opens the launcher activity
// of the manifest, lets the main looper run, follows each activity that is started, and prints each screen that
// opens (activity name, visible texts and those of a dialog showing, toasts) and draws it to target/screens/NN-Name.png.
// Properties: start.activity=<class> opens that declared activity instead, start.extras=k=v,k2=v2 its string
// extras, start.object=<key>=<class>:<json> one Serializable extra made from JSON; start.account=<mobile>:<password>:
// <family name> first adds that account to the cloud stand-in; start.cameras=<serial>:<validate code>:online|offline:
// <cameras>:<levels>;... opens an EZVIZ account for it, gives the camera cloud stand-in (EZCameraCloud) those devices
// and sets the EZVIZ SDK up and fetches the EZVIZ token as the main screen does;
// start.seconds=N how long the looper runs (20 by default); start.fragment=<class> shows that fragment in a bare
// screen of the host instead (a fragment no code of the app shows, such as fragment.scene.SceneFragment).
// An extra written key=int:N is an int extra. start.tap=id1,id2 taps the views of those ids, in turn, each once it is
// shown on the top screen or its latest popup or a showing dialog (1.5 s apart at least); an entry id=text types the
// text into that field instead; a view that takes no taps hands it to the nearest one around it that does (a list
// row). A screen started for a result hands its result back when it finishes. start.ble=cup:<name> or
// plc:<name>[:<hex>] switches Bluetooth on and starts that BLE peer (BleCupStandIn at C0:FF:EE:00:00:01, BlePlcStandIn at E7:07:00:00:00:01 reporting the hex
// reading every 2 s). start.easylink=<MAC>:<product type> puts that device in EasyLink range (EasyLinkDeviceStandIn);
// start.version=<version code>:<package file>:<update text> publishes that app version on the cloud stand-in, the
// phone letting the app install packages and access all files; start.servicecode=<code> a butler service code to bind with.
// start.voice=true turns the voice assistant on for start.account and allows the microphone;
// start.album=<file>|<file> grants all-files access and the camera and picks the next picture each time the album opens.
// A screen's permission request is answered as its user would in the phone's dialog: allowed, but for those of
// start.refuse=<permission>,... (refused).
// A start.tap entry that names no id taps the view showing that text.
// Beside the screens (BesideScreens): started services run, notifications are printed, the SignalR hub and the central
// controller stand-ins answer (start.notification, start.signalr, start.controller, start.controller.status).
// start.nfc=Device_Id=<id>&Product_Type=<type> switches NFC on and holds an NDEF tag with that text to the phone once
// a screen enables foreground dispatch; the tag is handed to that screen as Android's dispatch would.
package com.ao.supermanager.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    @Test
    public void start() throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        System.setProperty("supermanager.server", cloud.baseUrl());
        System.setProperty("supermanager.amap.server", cloud.baseUrl());
        System.setProperty("supermanager.device.host", "127.0.0.1"); // devices and broadcasts stay on this machine
        System.setProperty("supermanager.broadcast.host", "127.0.0.1");
        System.setProperty("supermanager.ys.server", cloud.baseUrl()); // the EZVIZ open platform's lock verify
        System.setProperty("supermanager.gas.server", cloud.baseUrl()); // the gas and soft-water H5 service's commands
        installProviders();
        BesideScreens beside = null;
        // the push cloud transmits the run's messages once the start's screen is up (BesideScreens), not on the way
        String pushes = System.clearProperty("supermanager.push.transmit");
        try {
            String account = System.getProperty("start.account", "");
            String userId = null;
            if (!account.isEmpty()) {
                String[] a = account.split(":", 3);
                userId = cloud.addAccount(a[0], a[1], a.length > 2 ? a[2] : a[0]);
                homeOf(cloud, cloud.selectedFamilyId(userId));
                cloud.deliveryArchives(a[0], Integer.getInteger("start.deliveries", 0)); // what the back office keeps for it
                cloud.grantVip(a[0], System.getProperty("start.vip", ""));
                if (Boolean.getBoolean("start.voice")) { // the voice assistant on for the account, the microphone allowed
                    cloud.grantVoice(a[0]);
                    Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                            .grantPermissions(android.Manifest.permission.RECORD_AUDIO);
                }
                if (Boolean.getBoolean("start.login")) { // signed in first: then start.activity opens
                    logIn(a[0], a[1]);
                }
            }
            if (!System.getProperty("start.cameras", "").isEmpty()) {
                cloud.startCameras(System.getProperty("start.cameras"));
                // as the main screen does when it opens: the EZVIZ SDK set up, the account's EZVIZ token fetched
                com.videogo.openapi.EZOpenSDK.initLib(org.robolectric.RuntimeEnvironment.getApplication(), "host");
                com.ao.supermanager.base.MyApplication.getYsAccount();
                for (int i = 0; i < 50 && com.ao.supermanager.utils.SpUtils.getYsAccessToken( // kept before a screen opens
                        org.robolectric.RuntimeEnvironment.getApplication()).isEmpty() && userId != null; i++) {
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                for (String added : System.getProperty("start.cameras.added", "").split(",")) {
                    if (added.contains(":")) { // serial:room, added by the account before
                        cloud.cameraAdded(userId, added.split(":")[0], added.split(":")[1]);
                    }
                }
                for (String record : System.getProperty("start.records", "").split(",")) {
                    String[] r = record.split("\\|"); // serial|type (2 SD card, 3 cloud)|start|stop
                    if (r.length == 4) {
                        com.videogo.openapi.EZCameraCloud.putRecord(r[0], r[2], r[3], r[1]);
                    }
                }
                if (!System.getProperty("start.lock.confirm", "").isEmpty()) {
                    cloud.confirmOnLock(System.getProperty("start.lock.confirm")); // confirmed on the lock itself
                }
            }
            String version = System.getProperty("start.version", ""); // <code>:<package file>:<update text>
            if (!version.isEmpty()) {
                String[] v = version.split(":", 3);
                cloud.publishVersion(Integer.parseInt(v[0]), Files.readAllBytes(Paths.get(v[1])), v.length > 2 ? v[2] : "");
                // the phone lets the app install packages and gives it access to all files (on settings pages of its own)
                Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                        .setCanRequestPackageInstalls(true);
                grantOnSettingsPages(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            }
            if (!System.getProperty("start.servicecode", "").isEmpty()) { // a butler service code sold with a device
                cloud.addServiceCode(System.getProperty("start.servicecode"));
            }
            beside = new BesideScreens(cloud, userId, pushes);
            if (!System.getProperty("start.nfc", "").isEmpty()) {
                nfcOn();
            }
            String name = System.getProperty("start.activity", "");
            if (!System.getProperty("start.fragment", "").isEmpty()) {
                name = FragmentHost.class.getName(); // a bare screen that shows the named fragment
            } else if (name.isEmpty()) {
                name = launcherActivity();
            }
            Intent intent = new Intent().setClassName("com.ao.supermanager", name);
            for (String kv : System.getProperty("start.extras", "").split(",")) {
                if (kv.contains("=")) {
                    String key = kv.substring(0, kv.indexOf('=')), value = kv.substring(kv.indexOf('=') + 1);
                    if (value.startsWith("int:")) {
                        intent.putExtra(key, Integer.parseInt(value.substring(4)));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
            }
            String object = System.getProperty("start.object", ""); // key=class:json, one Serializable extra
            if (object.contains("=") && object.contains(":")) {
                String type = object.substring(object.indexOf('=') + 1, object.indexOf(':'));
                intent.putExtra(object.substring(0, object.indexOf('=')), (java.io.Serializable) com.alibaba.fastjson.JSON
                        .parseObject(object.substring(object.indexOf(':') + 1), Class.forName(type)));
            }
            try (AutoCloseable peer = blePeer(System.getProperty("start.ble", ""));
                 AutoCloseable inRange = easyLinkDevice(cloud, System.getProperty("start.easylink", ""))) {
                new Screens().run(intent, Integer.parseInt(System.getProperty("start.seconds", "20")), beside);
            }
        } finally {
            if (beside != null) {
                beside.stop();
            }
            cloud.stop();
        }
    }

    /** The device start.easylink=<MAC>:<product type> names, within EasyLink range of the phone; nothing for "". */
    private static AutoCloseable easyLinkDevice(CloudStandIn cloud, String device) throws java.io.IOException {
        if (device.isEmpty()) {
            return () -> { };
        }
        String[] d = device.split(":", 2);
        System.out.println("[start] EasyLink device " + d[0] + " in range");
        return new EasyLinkDeviceStandIn(cloud, d[0], "", d[1]);
    }

    /** The BLE peer start.ble names, with Bluetooth on and the app allowed to use it; nothing for "". */
    private static AutoCloseable blePeer(String ble) {
        if (ble.isEmpty()) {
            return () -> { };
        }
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        String[] b = ble.split(":", 3);
        System.out.println("[start] BLE " + b[0] + " " + b[1] + " advertising");
        if (b[0].equals("cup")) {
            return new BleCupStandIn("C0:FF:EE:00:00:01", b[1]);
        }
        BlePlcStandIn plc = new BlePlcStandIn("E7:07:00:00:00:01", b[1]);
        if (b.length < 3) {
            return plc;
        }
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                plc.report(com.ao.supermanager.utils.HexConvert.hexStr2Byte(b[2]));
                main.postDelayed(this, 2000);
            }
        });
        return plc;
    }

    /**
     * The family's home as the run gives it: start.devices=<room>:<device>[:<co>:<gas>],... (rooms made as named;
     * a security device with its readings),
     * start.scenes=<auto|manual|link>:<name>,... (each driving every device, on), start.central=<imei> (a controller;
     * <imei>:<operator>:<dtu>:<access technology>:<signal> online on 4G), start.system=<json>|<json> (system blocks
     * the back office published; a device written <room>:<device>:<product type> reports its kind),
     * start.triple=<device>,... (devices of the triple supply),
     * start.faults=<device>:<code>:<content>:<1 fault|2 consumable>[:<service code it was bound with>],... (each
     * reported now).
     */
    public static void homeOf(CloudStandIn cloud, String family) {
        java.util.Map<String, String> rooms = new java.util.HashMap<>();
        List<String> devices = new ArrayList<>(), names = new ArrayList<>();
        for (String rd : System.getProperty("start.devices", "").split(",")) {
            String[] d = rd.split(":");
            if (rd.contains(":")) {
                String room = rooms.computeIfAbsent(d[0], name -> cloud.addRoom(family, name));
                String device = cloud.addDevice(family, room, d[1]);
                System.out.println("[start] device " + d[1] + " in " + d[0] + ": " + device);
                devices.add(device);
                if (d.length == 3) { // the device's product type, as it reports it
                    cloud.deviceKind(family, device, d[2]);
                }
                names.add(d[1]);
                if (d.length == 4) { // a security device's CO and gas readings (0 none, 1 normal, 2 alarm)
                    cloud.securityReading(device, Integer.parseInt(d[2]), Integer.parseInt(d[3]));
                }
            }
        }
        for (String ks : System.getProperty("start.scenes", "").split(",")) {
            String[] s = ks.split(":");
            if (ks.contains(":")) {
                cloud.addScene(family, s[0], s[1], 1, devices.toArray(new String[0]));
            }
        }
        if (!System.getProperty("start.central", "").isEmpty()) {
            String[] c = System.getProperty("start.central").split(":");
            if (c.length == 5) { // online on 4G: its operator, dtu, access technology and signal (dBm)
                int dbm = Integer.parseInt(c[4].replace("dBm", ""));
                cloud.gatewayOnline(c[0], Integer.parseInt(c[1]), Integer.parseInt(c[2]), Integer.parseInt(c[3]),
                        (dbm + 113) / 2, c[4]); // CSQ from dBm (3GPP TS 27.007)
            }
            cloud.centralNetworks(family, c[0], "", "", c.length == 5 ? c[4] : "");
        }
        for (String block : System.getProperty("start.system", "").split("\\|")) { // the back office's system blocks
            if (!block.isEmpty()) {
                cloud.publishSystemBlock(family, block);
            }
        }
        for (String name : System.getProperty("start.triple", "").split(",")) {
            if (names.contains(name)) {
                cloud.markTripleSupply(devices.get(names.indexOf(name)));
            }
        }
        for (String fault : System.getProperty("start.faults", "").split(",")) {
            String[] f = fault.split(":");
            if (fault.contains(":")) {
                cloud.addDeviceFault(family, devices.get(names.indexOf(f[0])), f[1], f[2],
                        new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()), f[3]);
                if (f.length == 5) { // the service code the device was bound with
                    cloud.boundWithServiceCode(devices.get(names.indexOf(f[0])), f[4]);
                }
            }
        }
    }

    /** The login screen of start.login, paused until the start's first screen is up. */
    private static ActivityController<? extends Activity> loginScreen;

    /**
     * start.login=true: the account of start.account logs in on the login screen as its user would (policy agreed,
     * box ticked, mobile and password typed, login tapped); the screen the app opens next is left for start.activity.
     */
    static void logIn(String mobile, String password) throws Exception {
        ActivityController<com.ao.supermanager.activity.v2.LoginActivity> login =
                Robolectric.buildActivity(com.ao.supermanager.activity.v2.LoginActivity.class).setup();
        Activity screen = login.get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            if (i == 20) {
                screen.findViewById(com.ao.supermanager.R.id.btn_agree).performClick();
                ((android.widget.CheckBox) screen.findViewById(com.ao.supermanager.R.id.cb)).setChecked(true);
                ((EditText) screen.findViewById(com.ao.supermanager.R.id.et_tell)).setText(mobile);
                ((EditText) screen.findViewById(com.ao.supermanager.R.id.et_val)).setText(password);
                screen.findViewById(com.ao.supermanager.R.id.btn_login).performClick();
            }
            next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(screen).getNextStartedActivity();
            }
        }
        System.out.println("[start] logged in as " + mobile + (next == null ? ": no screen followed" : ""));
        loginScreen = login.pause(); // stopped once the next screen is up (Screens.run), as on Android
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Permissions the phone's settings pages grant the app (all-files access among them): granted, the app's package
     * known for its uid and its external storage there.
     */
    private static void grantOnSettingsPages(String... permissions) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(permissions);
        Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(new File(app.getFilesDir(), "sdcard").getPath());
    }

    /** Switches the phone's NFC on (the hardware there, the adapter enabled). */
    public static void nfcOn() {
        org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(true);
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        Shadows.shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(org.robolectric.RuntimeEnvironment.getApplication()))
                .setEnabled(true);
    }

    /**
     * What Android's foreground dispatch hands the screen that enabled it when an NDEF tag holding the text (one
     * text/plain record) is held to the phone: the screen's pending intent filled in with the discovered tag.
     */
    public static Intent nfcTag(String text) {
        android.nfc.NfcAdapter nfc = android.nfc.NfcAdapter.getDefaultAdapter(org.robolectric.RuntimeEnvironment.getApplication());
        Intent dispatched = new Intent(Shadows.shadowOf(Shadows.shadowOf(nfc).getIntent()).getSavedIntent());
        android.nfc.Tag tag = org.robolectric.shadows.ShadowNfcAdapter.createMockTag();
        android.nfc.NdefMessage message = new android.nfc.NdefMessage(android.nfc.NdefRecord.createMime("text/plain",
                text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        dispatched.fillIn(new Intent(android.nfc.NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain")
                .putExtra(android.nfc.NfcAdapter.EXTRA_TAG, tag).putExtra(android.nfc.NfcAdapter.EXTRA_ID, tag.getId())
                .putExtra(android.nfc.NfcAdapter.EXTRA_NDEF_MESSAGES, new android.nfc.NdefMessage[]{message}), 0);
        return dispatched;
    }

    /** A bare screen of the host that shows the fragment named by -Dstart.fragment (one no code of the app shows). */
    public static class FragmentHost extends androidx.appcompat.app.AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String name = System.getProperty("start.fragment", "");
            if (!name.isEmpty()) { // the tests show theirs themselves
                show(this, name);
            }
        }

        /** Shows a new fragment of the named class filling the activity. */
        public static androidx.fragment.app.Fragment show(androidx.fragment.app.FragmentActivity host, String name) {
            androidx.fragment.app.Fragment fragment = host.getSupportFragmentManager().getFragmentFactory()
                    .instantiate(host.getClassLoader(), name);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            return fragment;
        }
    }

    /** Creates the content providers the manifest declares, as Android does when the app's process starts. */
    public static void installProviders() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        for (android.content.pm.ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class))
                    .create(provider);
        }
    }

    /** The activity with MAIN/LAUNCHER in src/main/AndroidManifest.xml. */
    static String launcherActivity() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        Matcher m = Pattern.compile("<activity\\s+android:name=\"([^\"]+)\"[^>]*>((?:(?!</activity>).)*)</activity>",
                Pattern.DOTALL).matcher(manifest);
        while (m.find()) {
            if (m.group(2).contains("android.intent.category.LAUNCHER")) {
                return m.group(1);
            }
        }
        throw new IllegalStateException("no launcher activity in the manifest");
    }

    /** Runs activities as Android would: each started one is created and shown, a finished one goes away. */
    static class Screens {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private int count;
        private CharSequence lastToast;
        private final Deque<String> taps = new ArrayDeque<>();
        /** The pictures of start.album, the next one picked each time the album opens. */
        private final Deque<String> album = new ArrayDeque<>();
        /** The screens started for a result, with the start that asked for it. */
        private final java.util.Map<Activity, org.robolectric.shadows.ShadowActivity.IntentForResult> resultFor =
                new java.util.HashMap<>();
        private int lastTap = -15;
        /** The screens started and not yet opened, oldest first. */
        private final Deque<org.robolectric.shadows.ShadowActivity.IntentForResult> started = new ArrayDeque<>();
        /** start.refuse=<permission>,...: the permissions the user refuses in the phone's permission dialog. */
        private final List<String> refused = List.of(System.getProperty("start.refuse", "").split(","));
        /** start.page=method:arg:...: the call the shown device page makes on its bridge, once. */
        private String pageCall = System.getProperty("start.page", "");

        void run(Intent first, int seconds, BesideScreens beside) throws Exception {
            String nfc = System.getProperty("start.nfc", "");
            for (String tap : System.getProperty("start.tap", "").split(",")) {
                if (!tap.isEmpty()) {
                    taps.add(tap);
                }
            }
            for (String picture : System.getProperty("start.album", "").split("\\|")) {
                if (!picture.isEmpty()) {
                    album.add(picture);
                }
            }
            if (!album.isEmpty()) { // all-files access and the camera granted on the phone's settings pages
                grantOnSettingsPages(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
            }
            open(first);
            if (loginScreen != null) { // the login screen stops once the next one is up
                loginScreen.stop().destroy();
                loginScreen = null;
            }
            for (int i = 0; i < seconds * 10; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                beside.tick(stack.isEmpty() ? null : stack.peek().get());
                CharSequence toast = ShadowToast.getTextOfLatestToast();
                if (toast != null && toast != lastToast) {
                    lastToast = toast;
                    System.out.println("[start] toast: " + toast);
                }
                Activity top = stack.isEmpty() ? null : stack.peek().get();
                if (top != null && !nfc.isEmpty() && Shadows.shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(top))
                        .getEnabledActivity() == top) { // the tag held to the phone, dispatched to this screen
                    System.out.println("[start] NFC tag: " + nfc);
                    stack.peek().pause().newIntent(nfcTag(nfc)).resume(); // as Android delivers a new intent
                    nfc = "";
                }
                if (top != null && !pageCall.isEmpty() && callPage(top, pageCall.split(":"))) {
                    pageCall = "";
                }
                if (top != null && !taps.isEmpty() && i - lastTap >= 15) {
                    String[] tap = taps.peek().split("=", 2); // id, or id=text to type into that field
                    View view = shownView(top, tap[0]);
                    if (view != null && view.isShown()) {
                        System.out.println("[start] tap: " + taps.poll());
                        if (tap.length == 2) {
                            ((TextView) view).setText(tap[1]);
                        } else {
                            while (!view.isClickable() && view.getParent() instanceof View) {
                                view = (View) view.getParent(); // the row around a text takes its tap
                            }
                            view.performClick();
                        }
                        lastTap = i;
                    }
                }
                if (top instanceof com.yanzhenjie.album.app.album.AlbumActivity && !album.isEmpty() && !top.isFinishing()) {
                    com.yanzhenjie.album.AlbumFile picked = new com.yanzhenjie.album.AlbumFile();
                    picked.setPath(album.poll()); // picked and done tapped: the album hands it back and closes
                    System.out.println("[start] picked in the album: " + picked.getPath());
                    ((com.yanzhenjie.album.app.album.AlbumActivity) top).onThumbnailCallback(new ArrayList<>(List.of(picked)));
                }
                Deque<org.robolectric.shadows.ShadowActivity.IntentForResult> step = new ArrayDeque<>();
                while (top != null && Shadows.shadowOf(top.getApplication()).getNextStartedActivity() != null) {
                    step.push(Shadows.shadowOf(top).getNextStartedActivityForResult()); // Robolectric hands out the newest first
                }
                started.addAll(step); // opened oldest first, as the app started them
                org.robolectric.shadows.ShadowActivity.IntentForResult forResult = started.poll();
                Intent next = forResult == null ? null : forResult.intent;
                if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    if (!top.isFinishing()) { // a finished screen gets no answer, as on Android
                        answerPermissions(top, next); // the phone's permission dialog, answered as its user would
                    }
                    continue;
                }
                if (next != null && next.getComponent() == null) {
                    System.out.println("[start] handed to another app: " + next); // a browser, the settings, ...
                    continue;
                }
                if (next != null) {
                    ActivityController<? extends Activity> previous;
                    if (top != null && top.isFinishing()) { // it finished as it started the next one: off the stack first, as on Android
                        previous = popFinished(top); // the screen below stopped when this one opened over it
                    } else {
                        previous = top == null ? null : stack.peek().pause();
                    }
                    open(next); // the next screen is up before the previous one stops, as on Android
                    if (previous != null) {
                        previous.stop();
                        if (previous.get().isFinishing()) {
                            previous.destroy();
                        }
                    }
                    resultFor.put(stack.peek().get(), forResult); // its result goes back to the screen that asked for it
                    continue;
                }
                if (top != null && top.isFinishing()) {
                    ActivityController<? extends Activity> finished = popFinished(top);
                    if (stack.isEmpty()) {
                        finished.stop().destroy();
                        System.out.println("[start] no screen left");
                        return;
                    }
                    stack.peek().restart().start().resume();
                    finished.stop().destroy(); // once the screen below is back, as on Android
                    show(stack.peek().get());
                }
            }
            if (!stack.isEmpty()) {
                show(stack.peek().get());
            }
        }

        /** Takes the finished screen on top off the stack, paused, and hands its result to the screen that asked for it. */
        private ActivityController<? extends Activity> popFinished(Activity top) {
            System.out.println("[start] finished: " + top.getClass().getName());
            ActivityController<? extends Activity> finished = stack.pop().pause();
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = resultFor.remove(top);
            if (asked != null && !stack.isEmpty()) {
                Shadows.shadowOf(stack.peek().get()).receiveResult(asked.intent,
                        Shadows.shadowOf(top).getResultCode(), Shadows.shadowOf(top).getResultIntent());
            }
            return finished;
        }

        private void open(Intent intent) throws Exception {
            ComponentName c = intent.getComponent();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.push(controller);
            controller.setup();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            show(controller.get());
        }

        private void show(Activity activity) throws Exception {
            count++;
            List<String> texts = new ArrayList<>();
            View root = activity.getWindow().getDecorView();
            collect(root, texts);
            System.out.println("[start] screen " + count + ": " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finishing)" : ""));
            System.out.println("[start]   texts: " + texts);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                List<String> shown = new ArrayList<>();
                collect(dialog.getWindow().getDecorView(), shown);
                System.out.println("[start]   dialog: " + shown);
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            int w = root.getWidth() > 0 ? root.getWidth() : 1080;
            int h = root.getHeight() > 0 ? root.getHeight() : 1920;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            root.draw(canvas);
            File png = new File(dir, String.format("%02d-%s.png", count, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start]   drawn: " + png.getPath());
        }

        /** Allows the permissions the screen asks for (but those of start.refuse) and hands the answer back to it. */
        private void answerPermissions(Activity asking, Intent request) {
            String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] results = new int[asked.length];
            List<String> allowed = new ArrayList<>(), denied = new ArrayList<>();
            for (int p = 0; p < asked.length; p++) {
                boolean refuse = refused.contains(asked[p]);
                results[p] = refuse ? android.content.pm.PackageManager.PERMISSION_DENIED
                        : android.content.pm.PackageManager.PERMISSION_GRANTED;
                (refuse ? denied : allowed).add(asked[p]);
            }
            Shadows.shadowOf(asking.getApplication()).grantPermissions(allowed.toArray(new String[0]));
            System.out.println("[start] permissions allowed: " + allowed + (denied.isEmpty() ? "" : ", refused: " + denied));
            Shadows.shadowOf(asking).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        }

        /** Calls the bridge method of the top screen's page (window.callNative) from a thread of its own, as the
         * WebView's bridge thread would; false while no page with a bridge is shown. */
        private static boolean callPage(Activity top, String[] call) throws Exception {
            View web = shownView(top, "webview");
            Object bridge = web instanceof android.webkit.WebView
                    ? Shadows.shadowOf((android.webkit.WebView) web).getJavascriptInterface("callNative") : null;
            for (java.lang.reflect.Method method : bridge == null ? new java.lang.reflect.Method[0]
                    : bridge.getClass().getMethods()) {
                if (method.getName().equals(call[0]) && method.getParameterCount() == call.length - 1) {
                    System.out.println("[start] the page calls " + String.join(":", call));
                    Thread thread = new Thread(() -> {
                        try {
                            method.invoke(bridge, (Object[]) java.util.Arrays.copyOfRange(call, 1, call.length));
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }, "JavaBridge");
                    thread.start();
                    thread.join();
                    return true;
                }
            }
            return false;
        }

        /** The view of that id (the app's, else Android's) on the top screen, else in its latest popup or showing dialog. */
        private static View shownView(Activity top, String name) {
            int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
            id = id != 0 ? id : top.getResources().getIdentifier(name, "id", "android");
            if (id == 0) { // no such id: the view showing that text (a QMUI dialog's actions have no id)
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                View shown = dialog != null && dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), name) : null;
                return shown != null ? shown : withText(top.getWindow().getDecorView(), name);
            }
            View view = top.findViewById(id);
            android.widget.PopupWindow popup = Shadows.shadowOf(top.getApplication()).getLatestPopupWindow();
            if ((view == null || !view.isShown()) && popup != null && popup.isShowing()) {
                view = popup.getContentView().findViewById(id);
            }
            List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0 && (view == null || !view.isShown()); i--) { // the newest showing
                view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : view;
            }
            return view;
        }

        private static View withText(View v, String text) {
            if (v instanceof com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment && v.isShown()) { // a tab draws its title
                com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment tabs = (com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment) v;
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    if (text.contentEquals(tabs.getTab(i).getText())) { // its view, tapped as a finger would: down, up
                        View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
                        long now = android.os.SystemClock.uptimeMillis();
                        tab.setOnClickListener(t -> List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
                                .forEach(a -> t.onTouchEvent(MotionEvent.obtain(now, now, a, 0, 0, 0))));
                        return tab;
                    }
                }
            }
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        private static void collect(View v, List<String> texts) {
            if (!v.isShown()) {
                return;
            }
            if (v instanceof TextView) {
                CharSequence t = ((TextView) v).getText();
                if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                    t = "[" + ((EditText) v).getHint() + "]";
                }
                if (t.length() > 0) {
                    texts.add(t.toString());
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    collect(g.getChildAt(i), texts);
                }
            }
        }
    }
}
