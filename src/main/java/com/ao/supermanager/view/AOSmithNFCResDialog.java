/*
 * Shows a non-cancelable dialog with a content line and two tappable TextViews, sure and change.
 * Unlike the dialogs that store text until show(), setMessage writes directly into the view and so
 * works before or after showing. Sure calls YesOnclickListener with "" and change calls
 * ChangeOnclickListener, and neither one dismisses the dialog.
 */
package com.ao.supermanager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ao.supermanager.R;

public class AOSmithNFCResDialog extends Dialog {

  private   ChangeOnclickListener onChangeOnclickListener;  // 更换按钮被点击了的监听器
  private   YesOnclickListener   yesOnclickListener;       // 确定按钮被点击了的监听器
  private TextView tv_content;
  private TextView tv_sure;
  private TextView tv_change;


  /**
   * initView must run after setContentView and before initListener, because initListener attaches
   * handlers to the views that initView binds.
   */
  public AOSmithNFCResDialog(Context context, int themeResId) {
    super(context, themeResId);
    setContentView(R.layout.layout_nfc_res_dialog);
    setCancelable(false);
    //对dialog进行样式初始化
    initView();
    //对确定与更换的点击事件进行初始化监听
    initListener();
  }

  // 对确定与更换的点击事件进行初始化监听
  private void initListener() {
    //确定键点击事件
    tv_sure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The yes callback always receives an empty string, because this dialog has no input to
        // pass on.
        if (yesOnclickListener != null ) {
          yesOnclickListener.onYesOnclick("");
        }
      }
    });
    //更换键点击事件
    tv_change.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no change listener set, a tap does nothing, and the dialog stays open because it
        // cannot be cancelled.
        if (onChangeOnclickListener != null) {
          onChangeOnclickListener.onChangeOnclick();
        }
      }
    });
  }

  /**
   * 设置Message
   * @param msg
   */
  public void setMessage(String msg){
    // The text goes straight to the view, so the latest call wins even while the dialog is
    // showing.
    tv_content.setText(msg);
  }

  /**
   * set YesClickListener
   * @param yesOnclickListener
   */
  public void setYesOnclickListener(YesOnclickListener yesOnclickListener) {
    this.yesOnclickListener = yesOnclickListener;
  }

  /**
   * set ChangeClickListener
   * @param onChangeOnclickListener
   */
  public void setOnChangeOnclickListener(ChangeOnclickListener onChangeOnclickListener) {
    this.onChangeOnclickListener = onChangeOnclickListener;
  }

  //对dialog进行样式初始化
  private void initView() {
    tv_content = findViewById(R.id.tv_content);
    tv_sure = findViewById(R.id.tv_sure);
    tv_change = findViewById(R.id.tv_change);
  }


  /**
   * 设置确定按钮和更换按钮被点击的接口
   */
  public interface YesOnclickListener {
    void onYesOnclick(String s);
  }

  public interface ChangeOnclickListener {
    void onChangeOnclick();
  }
}
