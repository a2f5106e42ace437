/*
 * Shows the installed version and, on request, asks the server for the latest one.
 * checkVersionCode posts the query with a loading dialog. The reply's version text is compared as
 * an integer with the local versionCode: a larger server value opens a dialog, and otherwise a
 * toast shows. Choosing update opens the package URL with ACTION_VIEW.
 */
package com.ao.supermanager.activity.v2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.Version;
import com.ao.supermanager.bean.VersionRes;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本信息：显示当前版本，点击检查更新向服务器查询最新版本，
 * 服务器版本号大于本地versionCode时提示更新，确认后用浏览器打开安装包地址
 */
public class VersionCheckActivity_V2 extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private TextView tv_version;
    private QMUIRoundButton btn_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_check_v2);
        initView();
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.version_info));
        tv_version = findViewById(R.id.tv_version);
        // Shows the version name from QMUIPackageHelper, while the update check compares the
        // numeric versionCode.
        tv_version.setText("V " + QMUIPackageHelper.getAppVersion(this));
        btn_check = findViewById(R.id.btn_check);
        rl_left.setOnClickListener(this);
        btn_check.setOnClickListener(this);
        setStatusHeight();
    }

    private void setStatusHeight() {
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        View v_statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps so only one version request is sent.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_check:
                checkVersionCode();
                break;
        }
    }

    private void checkVersionCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("appType", "0");
        RequestUtils.noHttpNewPostString(0, AHttp.CHECK_VERSION_CODE, map, new OnBaseResponseListener<String>(this, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {
                // tipDialog is inherited; it is shown when the request starts and dismissed in
                // onFinish.
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Called on every reply, before the HTTP code is checked.
                Util.showServerErrorIntercept(response);
                if (response.responseCode() == 200) {
                    String res = response.get();
                    Log.e(TAG, "========checkVersionCode========" + res);
                    VersionRes versionRes = AHttp.getVersionMessage(res);
                    // If the body status is not 200 or no version is returned, the check ends
                    // silently.
                    if (versionRes.getStatus() == 200 && versionRes.getVersion() != null) {
                        Version version = versionRes.getVersion();
                        // 服务器的版本号是versionCode的文本，空时按0处理
                        int serverVersion = version.getVersion() != null && !"".equals(version.getVersion()) ? Integer.valueOf(version.getVersion()) : 0;
                        // Example: with a local versionCode of 11, a server "12" opens the dialog,
                        // while "11" or an empty value (read as 0) shows the up-to-date toast.
                        if (serverVersion > Util.getVersionCode(VersionCheckActivity_V2.this)) {
                            showUpdateDialog(version);
                        } else {
                            ToastUtil.show(R.string.is_newest_version);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                // Dismissal is skipped if the activity is already finishing.
                if (!isFinishing()) {
                    tipDialog.dismiss();
                }
            }
        }));
    }

    private void showUpdateDialog(Version version) {
        // Actions are added in order: cancel only closes the dialog, and update also opens the
        // package URL.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getResources().getString(R.string.find_new_version))
                .setMessage(version.getUpdateContent())
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("去更新", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // Hands the URL to whichever app handles ACTION_VIEW for it; this activity
                        // stays open.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getAppFilePath())));
                    }
                })
                .show();
    }
}
