/*
 * Provides the layout resource for a CenterPopupView popup; this class does not touch the views or
 * switch between the two input areas.
 */
package com.ao.supermanager.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ao.supermanager.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 语音助手对话弹窗：对话列表(rv)，语音输入区(rl_voice)与文字输入区(ll_write)二选一显示，
 * 还有对话记录(iv_record)和关闭(iv_close)入口。控件的状态切换和事件都由调用方控制。
 */
public class HomeAiVoiceDialog extends CenterPopupView {

    public HomeAiVoiceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.home_ai_voice_dialog;
    }
}
