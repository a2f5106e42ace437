/*
 * Shows a non-cancelable two-button dialog with a scrollable message and a scrollable content
 * text, built on the bulter_skip_dialog layout. The constructor binds the views and wires the
 * buttons. setMessage and setContent only store text, and show() pushes it into the views. Both
 * buttons forward to the AOSmithCommonDialog listener types given to the setters, and the dialog
 * stays open until a listener dismisses it.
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

public class AOSmithBulterDialog extends Dialog {
  private Button yes;//确定按钮
  private Button no;//取消按钮
  private TextView messageView;
  private TextView mTextViewContent;
  private String content;
  private String message;//消息内容
  private AOSmithCommonDialog.onYesOnclickListener yesOnclickListener;
  private AOSmithCommonDialog.onNoOnclickListener noOnclickListener;

  /**
   * The views are looked up only after setContentView. initData runs here while both strings are
   * null, so it changes nothing yet.
   */
  public AOSmithBulterDialog(Context context, int themeResId) {
    super(context, themeResId);
    setContentView(R.layout.bulter_skip_dialog);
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
    // The scrolling movement method lets long message and content text scroll inside each
    // TextView.
    messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    mTextViewContent = findViewById(R.id.content);
    mTextViewContent.setMovementMethod(ScrollingMovementMethod.getInstance());
  }

  private void initData() {
    // Null strings skip the setText call, so unset fields keep whatever text the layout defines.
    if (message != null) {
      messageView.setText(message);
    }
    if (content != null) {
      mTextViewContent.setText(content);
    }
  }

  private void initEvent() {
    // When no listener is set, a click does nothing at all. Because setCancelable(false) is in
    // force, the user then has no way to close the dialog.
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

  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public void show() {
    // initData runs after super.show(), so strings stored by setMessage or setContent before
    // showing are displayed.
    super.show();
    initData();
  }

  /**
   * 设置确定按钮和取消被点击的接口
   */
  public interface onYesOnclickListener {
    public void onYesOnclick();
  }

  public interface onNoOnclickListener {
    public void onNoOnclick();
  }
}
