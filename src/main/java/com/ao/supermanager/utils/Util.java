/*
 * Static helpers used across the app: two click throttles, HTTP error toasts through ToastUtil,
 * phone-number checks and masking, random id strings, logout and refresh events, device and system
 * queries, a file MD5 and a byte checksum. The two throttles are synchronized and each keeps its
 * own timestamp field, which is updated only when a call is let through. The other methods keep no
 * state between calls.
 */
package com.ao.supermanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ao.supermanager.activity.v2.LoginActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.v2.ConnectTip;
import com.ao.supermanager.bean.v2.LinkTip;
import com.igexin.sdk.PushManager;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class Util {

    private static final String TAG = "Util";

    /** 大陆手机号：1开头的11位数字，第二位为3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 两次点击的最短间隔(毫秒)，间隔内的点击视为重复点击 */
    private static final long FAST_CLICK_INTERVAL = 1000;
    /** 中控云端开关处理的最短间隔(毫秒) */
    private static final long CLOUD_SWITCH_INTERVAL = 2000;
    /** 门铃呼叫的有效时长(毫秒)，超过后不再接听 */
    private static final long DOOR_CALLING_TIMEOUT = 60 * 1000;

    /**
     * Starting one interval below zero makes the first call pass, since elapsedRealtime is never
     * negative and the first diff is at least the interval.
     */
    private static long lastClickTime = -FAST_CLICK_INTERVAL;
    private static long lastCloudSwitchTime = -CLOUD_SWITCH_INTERVAL;

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 是否为重复点击：距上次有效点击不足1秒返回true，否则记下本次时间并返回false
     */
    public static synchronized boolean isFastClick2() {
        // elapsedRealtime counts since boot and is unaffected by wall-clock changes, so adjusting
        // the device clock cannot open or close the window.
        long now = SystemClock.elapsedRealtime();
        long diff = now - lastClickTime;
        // Only an accepted click moves the window. For example, clicks at 0, 600 and 1100 ms: 600
        // is rejected (diff 600), and 1100 is accepted because it is measured from 0, not from
        // 600.
        if (diff >= 0 && diff < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 中控开关结果是否来得太快：距上次处理不足2秒返回true，否则记下本次时间并返回false
     */
    public static synchronized boolean isFastClickCloudSwitch() {
        // Same gate as isFastClick2 with a separate timestamp and a 2000 ms window, so the two
        // throttles never block each other.
        long now = SystemClock.elapsedRealtime();
        long diff = now - lastCloudSwitchTime;
        if (diff >= 0 && diff < CLOUD_SWITCH_INTERVAL) {
            return true;
        }
        lastCloudSwitchTime = now;
        return false;
    }

    /**
     * HTTP状态码不是200时提示服务器错误，200时不做处理
     */
    public static void showServerErrorIntercept(Response response) {
        int code = response.responseCode();
        if (code == 200) {
            return;
        }
        Log.e(TAG, "server error, responseCode=" + code);
        // Codes of 500 and above get the server-busy text; every other non-200 code, including 204
        // and 4xx, gets the generic request-failed text.
        if (code >= 500) {
            ToastUtil.show("服务器开小差了，请稍后再试(" + code + ")");
        } else {
            ToastUtil.show("请求失败，请稍后再试(" + code + ")");
        }
    }

    /**
     * 是否为11位大陆手机号
     */
    public static boolean isMobileNO(String mobile) {
        // Null returns false instead of throwing. The anchored pattern rejects "12345678901"
        // (second digit 2) and any 12-digit string.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 手机号中间4位用*号隐藏，例如 13812345678 -> 138****5678；不是11位时原样返回
     */
    public static String phoneNumberFormat(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Keeps the first 3 and the last 4 characters. Only the length is checked, so any
        // 11-character string is masked, digits or not.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 从配网提示列表中取出指定类型(netType)的提示，没有时返回null
     */
    public static LinkTip getLinkTip(int netType, List<ConnectTip> connectTips) {
        if (connectTips == null) {
            return null;
        }
        // The first tip with a matching netType wins. Later duplicates are ignored, and no match
        // returns null, as does a null list.
        for (ConnectTip tip : connectTips) {
            if (tip.getNetType() == netType) {
                LinkTip linkTip = new LinkTip();
                linkTip.setPicUrl(tip.getNetImg());
                linkTip.setmContent(tip.getNetContent());
                return linkTip;
            }
        }
        return null;
    }

    /**
     * 请求链路追踪ID：32位小写十六进制
     */
    public static String getTraceId() {
        // A random UUID has 36 characters; removing its 4 hyphens leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 防重放用的唯一随机串：32位小写十六进制
     */
    public static String getRandomUniqueString() {
        // Built the same way as getTraceId, so each call yields an independent 32-digit value.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 随机GUID，例如 "3f2b8c1e-..."
     */
    public static String getGUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 指定长度的随机十六进制字符串(大写)
     */
    public static String randomHexString(int length) {
        // A length of 0 returns an empty string. A negative length makes the StringBuilder
        // constructor throw NegativeArraySizeException.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(16) gives 0–15, which toHexString turns into exactly one character, so the
            // result has exactly length characters.
            sb.append(Integer.toHexString(RANDOM.nextInt(16)).toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 退出登录：解绑推送别名、清空用户数据，回到登录页并清掉任务栈
     */
    public static void logOut() {
        Context context = MyApplication.getContext();
        PushManager.getInstance().unBindAlias(context, SpUtils.getUserId(context), true);
        SPUtil.getInstance("user_message").clear();
        // The start comes from the application context rather than an Activity, so NEW_TASK is
        // required. CLEAR_TASK, which only works together with NEW_TASK, removes every existing
        // activity, so Back cannot return to a logged-in screen.
        Intent intent = new Intent(context, LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 通知首页刷新设备列表(添加、删除设备或场景后调用)
     */
    public static void notificationDeviceUpdate() {
        EventBusCarrier carrier = new EventBusCarrier();
        // Subscribers tell this event apart by this type string, so it must match the string they
        // check.
        carrier.setEventType("HOME_FAMILY_REFRESH");
        EventBus.getDefault().post(carrier);
    }

    /**
     * 是否为平板：屏幕尺寸为LARGE及以上。
     * 读取Application的配置，因为本方法会在Activity.getResources()中被调用
     */
    public static boolean isTablet(Context context) {
        // The mask isolates the size bits of screenLayout, so LARGE and XLARGE count as tablet and
        // SMALL and NORMAL do not.
        int size = context.getApplicationContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 门铃呼叫是否已超时
     *
     * @param callingTime 呼叫时间，毫秒时间戳
     */
    public static boolean isDoorCallingOverTime(String callingTime) {
        // The string is trimmed, then parsed as epoch milliseconds; non-numeric text throws
        // NumberFormatException. For example, a call 61 s old gives 61000 > 60000 and is over
        // time, while exactly 60000 is not.
        return System.currentTimeMillis() - Long.parseLong(callingTime.trim()) > DOOR_CALLING_TIMEOUT;
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 定位服务(GPS或网络定位)是否打开
     */
    public static boolean isOPenGps(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being enabled counts, so network-only location also returns true.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 本应用的versionCode，取不到时为0
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 is returned only if the package manager cannot find this app's own package name.
            return 0;
        }
    }

    /**
     * 文件的MD5(32位小写十六进制)，文件不存在或读取失败时返回空串
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        // try-with-resources closes the stream on every path, including a read failure that
        // returns the empty string.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The file is hashed in 8 KB chunks, so large files never have to fit in memory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Masking with 0xff keeps bytes like -1 from becoming "ffffffff"; %02x pads to two
                // digits, so the 16-byte digest always gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 收起软键盘
     */
    public static void closeKeybord(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still supplies the window token that
            // hideSoftInputFromWindow needs.
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 字体大小固定为标准大小，不随系统字体设置变化；在attachBaseContext中使用
     */
    public static Context getConfigurationContext(Context context) {
        // The configuration is copied so that changing fontScale does not alter the configuration
        // of the context passed in.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        return context.createConfigurationContext(configuration);
    }

    /**
     * 校验和：所有字节相加取低8位
     */
    public static byte CrcCheck(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            // & 0xFF makes each byte unsigned before adding. For example, {0x80, 0x90} sums to
            // 0x110 and returns 0x10.
            sum += b & 0xFF;
        }
        return (byte) (sum & 0xFF);
    }
}
