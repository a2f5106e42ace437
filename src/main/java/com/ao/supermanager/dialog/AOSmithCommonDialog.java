/*
 * Shows a dialog that the back button cannot dismiss, with a scrollable message and yes/no
 * buttons, and passes each button click to a listener the caller supplies. The constructor
 * inflates the layout and wires up the views and click handlers. The message and yes-button style
 * set through the setters are only applied in show(), so set them before calling it. Clicks never
 * dismiss the dialog; the listener must call dismiss() itself.
 */
package com.ao.supermanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ao.supermanager.R;

public class AOSmithCommonDialog extends Dialog {

    private TextView messageView;
    private Button yes, no; //确定和取消按钮
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private String message;

    private String yesStr;
    /**
     * Zero means no colour was given, and initData restyles the yes button only when both yesStr
     * and a non-zero colour are set.
     */
    private int yesColor = 0;

    /**
     * 自定义dialog
     *
     * @param context
     */
    public AOSmithCommonDialog(Context context, int dialog) {
        super(context, dialog);
        setContentView(R.layout.aosmith_common_dialog);
        // Because back cannot dismiss it, the dialog closes only when code calls dismiss(), for
        // example inside a listener.
        setCancelable(false);//back not dismiss

        initView();

        // No setter can have run yet, so message and yesStr are still null and this call changes
        // nothing; show() repeats it.
        initData();

        initEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    private void initView() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        messageView = findViewById(R.id.message);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void initData() {
        if (message != null) {
            messageView.setText(message);
        }

        // Both values are required: for example, setYesBtnView(text, 0) keeps the layout's default
        // label and colour.
        if (yesStr != null && yesColor != 0) {
            yes.setText(yesStr);
            yes.setTextColor(yesColor);
        }
    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after construction; while
                // it is null, the click is ignored.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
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
     * 从外界Activity为Dialog设置提示文字
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 从外界Activity为Dialog设置确定按钮文字和颜色
     */
    public void setYesBtnView(String yesStr, int yesColor) {
        this.yesStr = yesStr;
        this.yesColor = yesColor;
    }


    public interface onYesOnclickListener {
        public void onYesOnclick();
    }

    public interface onNoOnclickListener {
        public void onNoOnclick();
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show(), so values passed to setMessage or setYesBtnView since
        // construction reach the views on every show.
        initData();
    }
}
