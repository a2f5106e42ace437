/*
 * Serves as the base class for plain activities. onCreate forces light mode and a translucent,
 * light status bar, sets the status-bar spacer height, builds five QMUI tip dialogs for subclasses
 * to show and dismiss, and loads user and family ids from SpUtils. Subclasses must call
 * super.onCreate before using these dialogs or ids, because onDestroy dismisses them without a
 * null check (except tipDialog). It also supplies an empty onClick, so subclasses can register
 * themselves as click listeners and override it, a logout routine that clears stored user data and
 * returns to LoginActivity, and a getResources override that fixes text and display scaling.
 */
package com.ao.supermanager.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.ao.supermanager.activity.v2.LoginActivity;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.SpUtils;
import com.igexin.sdk.PushManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yanzhenjie.nohttp.rest.Request;

public class BaseActivity extends Activity implements View.OnClickListener {
    public QMUITipDialog tipDialog;
    public QMUITipDialog tipSaveCompleteDialog;
    public QMUITipDialog tipScanDialog;
    public QMUITipDialog tipConnectDialog;
    public QMUITipDialog tipSetDialog;

    /**
     * Resolves to the runtime subclass's simple name, so each screen logs under its own tag.
     */
    public String TAG = getClass().getSimpleName();
    public String user_id;
    public String family_id;

    public String currFamilyId;

    public int statusheight = 0;

    Request<String> userCheckReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the app-wide default to non-night mode every time any activity of this type is
        // created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        QMUIStatusBarHelper.translucent(this);

        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Uses a fixed 22dp rather than the device's measured status bar height. For comparison,
        // BaseFragmentActivity measures the real height.
        statusheight = QMUIDisplayHelper.dp2px(BaseActivity.this, 22);
        Log.e(this.getClass().getSimpleName(), "onCreate");
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();
        tipScanDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("蓝牙扫描中")
                .create();
        tipConnectDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("蓝牙连接中")
                .create();
        tipSetDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("命令下发中")
                .create();
        tipSaveCompleteDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("保存成功")
                .create();

        user_id = SpUtils.getUserId(this);
        family_id = SpUtils.getFamilyId(BaseActivity.this);
        currFamilyId = SpUtils.getCurrFamilyId(BaseActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(this.getClass().getSimpleName(), "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(this.getClass().getSimpleName(), "onRestart");
    }

    // Pins font scale and caps density so system display settings don't change the layout
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        configuration.fontScale = 1.0f;
        // Caps density only above Android M, and only when the current densityDpi exceeds the
        // device's stable density. For example, a stable density of 420 with the user's display
        // size raised to 480 gives 420.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M &&
                res.getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE) {
            configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        }
        // Runs on every getResources call, so the font scale and density cap are reapplied each
        // time.
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing before super.onDestroy, so none is left attached to
        // the destroyed window.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }

        if (tipScanDialog.isShowing()) {
            tipScanDialog.dismiss();
        }

        if (tipConnectDialog.isShowing()) {
            tipConnectDialog.dismiss();
        }
        if (tipSetDialog.isShowing()) {
            tipSetDialog.dismiss();
        }
        if (tipSaveCompleteDialog.isShowing()) {
            tipSaveCompleteDialog.dismiss();
        }
        if (userCheckReq != null) {
            // Cancels the pending user-check request signed with this activity, so its response is
            // not delivered after destruction.
            userCheckReq.cancelBySign(this);
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    public void logout() {
        // Clears the "user_message" preferences immediately, before the delayed step below.
        SPUtil.getInstance("user_message").clear();

        // After 500 ms on the calling thread's looper, this unbinds the push alias and starts
        // LoginActivity. NEW_TASK together with CLEAR_TASK removes the existing back stack, so
        // Back cannot return to the logged-in screens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PushManager.getInstance().unBindAlias(BaseActivity.this, SpUtils.getUserId(BaseActivity.this), true);

                Intent intent = new Intent(BaseActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }, 500);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.i("config", "newConfig.screenHeightDp:"+newConfig.screenHeightDp+", newConfig.screenWidthDp"+newConfig.screenWidthDp);
    }

    class NetWorkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        }
    }
}
