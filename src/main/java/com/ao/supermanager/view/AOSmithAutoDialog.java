/*
 * Shows a two-button dialog that the user cannot close with Back or by tapping outside, with two
 * text areas (message and content) that scroll. The constructor loads the layout, binds the views,
 * applies any stored text and wires the buttons. setMessage and setContent only store strings, and
 * show() copies them into the views after the window appears. The yes and no buttons call the
 * listeners of the AOSmithCommonDialog interface types set through the setters, and neither button
 * dismisses the dialog itself.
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

public class AOSmithAutoDialog extends Dialog {
  private Button yes;//确定按钮
  private Button no;//取消按钮
  private TextView messageView;
  private TextView mTextViewContent;
  private String content;
  private String message;//消息内容
  private AOSmithCommonDialog.onYesOnclickListener yesOnclickListener;
  private AOSmithCommonDialog.onNoOnclickListener noOnclickListener;

  /**
   * setContentView must run before initView, because findViewById only finds views once the
   * content is set. At this point initData sees message and content still null, so the layout's
   * own text stays until show().
   */
  public AOSmithAutoDialog(Context context, int themeResId) {
    super(context, themeResId);
    setContentView(R.layout.aosmith_auto_dialog);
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
    // Both TextViews get a scrolling movement method, so text longer than the view's height can be
    // dragged into view instead of being clipped.
    messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    mTextViewContent = findViewById(R.id.content);
    mTextViewContent.setMovementMethod(ScrollingMovementMethod.getInstance());
  }

  private void initData() {
    // A null field leaves the view's current text alone, while an empty string would clear it.
    if (message != null) {
      messageView.setText(message);
    }
    if (content != null) {
      mTextViewContent.setText(content);
    }
  }

  private void initEvent() {
    // Neither click handler dismisses. Because the dialog is not cancelable, the caller's listener
    // must call dismiss(), or the dialog stays open.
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
    // super.show() runs first and initData follows, so text set before show() appears. Text set
    // after show() does not appear until show() is called again.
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
