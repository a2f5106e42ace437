/*
 * A dialog with a scrollable message and yes/no buttons whose clicks are forwarded to listeners of
 * AOSmithCommonDialog's callback types. The constructor sets the layout, disables cancelling,
 * finds the views and wires the clicks, so the listener setters can be called any time before a
 * click. setMessage only stores the text; show copies it into the view, so a new message appears
 * at the next show.
 */
package com.ao.supermanager.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.dialog.AOSmithCommonDialog;

/**
 * 扫码授权确认弹窗：显示授权申请提示，同意(yes)/拒绝(no)。
 * 返回键和点击外部都不关闭，两个按钮也不自动关闭，由监听者处理完后调用dismiss。
 */
public class AOSmithNewAutoDialog extends Dialog {
    private Button yes;//同意按钮
    private Button no;//拒绝按钮
    private TextView messageView;
    private String message;//消息内容
    private AOSmithCommonDialog.onYesOnclickListener yesOnclickListener;
    private AOSmithCommonDialog.onNoOnclickListener noOnclickListener;

    public AOSmithNewAutoDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.aosmith_new_auto_dialog);
        setCancelable(false);//按返回键和点击外部都不关闭
        initView();
        initEvent();
    }

    public void setYesOnclickListener(AOSmithCommonDialog.onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public void setNoOnclickListener(AOSmithCommonDialog.onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    private void initView() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        messageView = findViewById(R.id.message);
        // ScrollingMovementMethod lets a long message scroll within the TextView's own bounds
        // instead of stretching the dialog.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after construction
                // still applies, and a click with no listener does nothing.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoOnclick();
                }
            }
        });
    }

    /**
     * 从外界为Dialog设置消息内容，在show时显示
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void show() {
        super.show();
        // A null message leaves whatever text the layout or an earlier show put in the view.
        if (message != null) {
            messageView.setText(message);
        }
    }
}
