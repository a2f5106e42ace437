/*
 * A ProgressDialog subclass that only forwards the context and theme; all progress display comes
 * from ProgressDialog.
 */
package com.ao.supermanager.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 安装包下载进度弹窗：调用方设为水平进度条样式，下载时用setMax/setProgress更新字节进度，
 * 弹窗显示进度条、百分比和已下载/总大小。
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}
