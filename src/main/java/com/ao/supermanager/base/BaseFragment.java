/*
 * Serves as the base for fragments built on HomeBaseFragment. It keeps the host activity from
 * onAttach and uses it in onCreate to build a loading dialog and a success dialog, which relies on
 * attach happening before create. It reads the mobile number and user id from the "user_message"
 * preferences when the fragment is constructed. onDestroy dismisses both dialogs and unregisters
 * the fragment from the default EventBus.
 */
package com.ao.supermanager.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ao.supermanager.fragment.v2.home.HomeBaseFragment;
import com.ao.supermanager.utils.SPUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends HomeBaseFragment {
    public QMUITipDialog tipDialog;
    public QMUITipDialog tipSaveCompleteDialog;

    protected Activity mActivity;
    /**
     * Field initialisers run at construction, so these values reflect the preferences at that
     * moment, and an empty string is used when a value is absent.
     */
    public String tell = (String) SPUtil.getInstance("user_message").get("mobile", "");
    public String user_id = (String) SPUtil.getInstance("user_message").get("userid", "");
    public String TAG = getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipDialog = new QMUITipDialog.Builder(mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();

        tipSaveCompleteDialog = new QMUITipDialog.Builder(mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("下发成功")
                .create();
    }

    @Override
    public void notifyDataChange() {

    }

    @Override
    public void onDestroy() {
        // Assumes onCreate has run, because neither dialog is null-checked here.
        if (tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (tipSaveCompleteDialog.isShowing()) {
            tipSaveCompleteDialog.dismiss();
        }

        // Unregisters from the default EventBus before calling super.onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
