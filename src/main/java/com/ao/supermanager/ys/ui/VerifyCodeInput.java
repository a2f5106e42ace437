/*
 * Builds a text-input dialog but does not show it; the caller shows the returned Dialog.
 * Confirming with blank input only toasts and keeps the dialog open; otherwise the dialog closes
 * and the trimmed code goes to the listener.
 */
package com.ao.supermanager.ys.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * 设备视频加密时输入设备验证码的对话框
 */
public class VerifyCodeInput {

    public interface VerifyCodeInputListener {
        void onInputVerifyCode(String verifyCode);
    }

    public static Dialog VerifyCodeInputDialog(Context context, VerifyCodeInputListener listener) {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(context);
        builder.setTitle("请输入设备验证码")
                .setPlaceholder("设备机身标签上的6位验证码")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    // Trimmed, so " 123456 " reaches the listener as "123456", and input made only
                    // of spaces counts as empty.
                    String verifyCode = builder.getEditText().getText().toString().trim();
                    if (TextUtils.isEmpty(verifyCode)) {
                        ToastUtil.show("验证码不能为空！");
                        return;
                    }
                    dialog.dismiss();
                    listener.onInputVerifyCode(verifyCode);
                });
        return builder.create();
    }
}
