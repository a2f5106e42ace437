/*
 * Shows a non-cancelable two-button dialog with one scrollable message, using the
 * aosmith_common_left_dialog layout. The constructor binds the views and wires the buttons.
 * setMessage only stores the string, and show() copies it into the view. Both buttons call the
 * AOSmithCommonDialog listener types given to the setters, and nothing here dismisses the dialog.
 */
package com.ao.supermanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.dialog.AOSmithCommonDialog;

/**
 * Customize Dialog
 */
public class AOSmithLeftDialog extends Dialog {
  private Button yes;//确定按钮
  private Button no;//取消按钮
  private TextView messageView;
  private String message;//消息内容
  private AOSmithCommonDialog.onYesOnclickListener yesOnclickListener;
  private AOSmithCommonDialog.onNoOnclickListener noOnclickListener;

  /**
   * initView must follow setContentView so the views exist. initData sees a null message here and
   * leaves the layout text in place.
   */
  public AOSmithLeftDialog(Context context, int themeResId) {
    super(context, themeResId);
    setContentView(R.layout.aosmith_common_left_dialog);
    setCancelable(false);//按返回键和点击外部都不关闭
    initView();//初始化界面控件
    initData();//初始化界面数据
    //初始化界面控件的事件
    initEvent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * 设置确定按钮和取消被点击的接口
   */
  public interface onYesOnclickListener {
    void onYesOnclick();
  }

  /**
   * 设置确定按钮和取消被点击的接口
   */
  public interface onNoOnclickListener {
    void onNoOnclick();
  }

  /**
   * 设置确定按钮被点击事件的监听者
   */
  public void setYesOnclickListener( AOSmithCommonDialog.onYesOnclickListener yesOnclickListener) {
    this.yesOnclickListener = yesOnclickListener;
  }

  /**
   * 设置取消按钮被点击事件的监听者
   */
  public void setNoOnclickListener( AOSmithCommonDialog.onNoOnclickListener noOnclickListener) {
    this.noOnclickListener = noOnclickListener;
  }

  private void initView() {
    yes = findViewById(R.id.yes);
    no = findViewById(R.id.no);
    messageView = findViewById(R.id.message);
    // The scrolling movement method lets a long message scroll inside the TextView.
    messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
  }

  private void initData() {
    // A null message keeps the layout's default text, while an empty string would blank it.
    if (message != null) {
      messageView.setText(message);
    }
  }

  private void initEvent() {
    // The buttons only notify their listeners. With cancel disabled, a listener has to call
    // dismiss() to close the dialog.
    yes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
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
   * 从外界为Dialog设置消息内容
   */
  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public void show() {
    // The stored message is applied after super.show(), so a setMessage call made before showing
    // is displayed. Later calls need another show().
    super.show();
    initData();
  }
}
