/*
 * Shows a non-cancelable dialog with a title and either a plain message or an input box, chosen
 * once by showType in the constructor. The constructor clears the window background and the
 * FLAG_ALT_FOCUSABLE_IM flag so the soft keyboard can open. initView then builds one of the two
 * layouts and initListener wires the buttons. Confirm hands the trimmed input (or "" in message
 * mode) to YesOnclickListener. Cancel calls NoOnclickListener, or dismisses when none is set.
 * setMessage can pre-fill the box and lock it, and it can switch confirm into a plain dismiss.
 */
package com.ao.supermanager.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ao.supermanager.R;

/**
 *  自定义Dialog:家庭编辑弹窗
 */
public class AOSmithEditTextDialog extends Dialog {

  private Button               yes;                  //确定按钮
  private Button               no;                   //取消按钮
  private TextView             titleView;            //题目
  private TextView             tvInput;              //输入字数
  private TextView             dialogMessage;        //提示信息
  private EditText             editText;             //输入框
  private YesOnclickListener   yesOnclickListener;   //确定按钮被点击了的监听器
  private NoOnclickListener    noOnclickListener;    //取消按钮被点击了的监听器

  /**
   * When this is false, confirm only dismisses and the yes listener is skipped. Only setMessage
   * with str true can change it.
   */
  private boolean isFocusable = true;
  /**
   * These values are also passed straight to EditText.setInputType, so each one doubles as an
   * Android input-type class.
   */
  public final static  int EDITTEXT_NUMBER_TYPE = 3;  // 仅限输入数字的输入框
  public final static  int EDITTEXT_INPUT_TYPE = 1;  // 字符数有限制的输入框
  public final static  int TEXTVIEW_MESSAGE_TYPE = 2;// 作为提示信息的Textview
  /**
   * Any value other than TEXTVIEW_MESSAGE_TYPE gets an input box. For example, showType 0 gets the
   * 15-character text box, but confirm then passes "" because only 1 and 3 forward the typed text.
   */
  private int showType;

  public AOSmithEditTextDialog(Context context, int themeResId, int showType) {
    super(context, themeResId);
    this.showType = showType;
    setContentView(R.layout.family_edit_dialog_layout);
    setCancelable(false);
    // With the window background set to null, only the layout's own background is drawn.
    getWindow().setBackgroundDrawable(null);
    // 清除该标志，使dialog中的输入框能弹出软键盘
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    //对dialog进行样式初始化
    initView();
    //对确定与取消的点击事件进行初始化监听
    initListener();
  }

  // 对确定与取消的点击事件进行初始化监听
  private void initListener() {
    //确定键点击事件
    yes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The isFocusable check wins over the listener. The listener path never dismisses, so the
        // caller decides when to close.
        if (!isFocusable){
          dismiss();
        }else if (yesOnclickListener != null ){
          // Leading and trailing spaces are trimmed, so input made only of spaces arrives as "".
          if (showType == EDITTEXT_INPUT_TYPE || showType == EDITTEXT_NUMBER_TYPE)
            yesOnclickListener.onYesOnclick(editText.getText().toString().trim());//获取输入的文字
          else
            yesOnclickListener.onYesOnclick("");
        }
      }
    });
    //关闭页面事件
    no.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A cancel listener replaces the default dismiss, so it must close the dialog itself if it
        // wants the dialog closed.
        if (noOnclickListener != null) {
          noOnclickListener.onNoOnclick();
        }else {
          dismiss();
        }
      }
    });
  }

  public void setTitleText(String str){
    titleView.setText(str);
  }

  /**
   * 设置Message
   * @param msg
   */
  public void setMessage(String msg, boolean str){
    // Passes isFocusable false. With str true the box is locked and confirm just dismisses, and
    // with str false the text is only pre-filled.
    setMessage(msg, str, false);
  }

  public void setMessage(String msg, boolean str, boolean isFocusable){
    // In message mode both flags are ignored. In the edit modes, str true makes the box
    // non-focusable and grey and stores isFocusable, and the text is set in either case, which
    // also fires the character counter.
    if(showType == TEXTVIEW_MESSAGE_TYPE){
      dialogMessage.setText(msg);
    }else{
      if (str) {
        this.isFocusable = isFocusable;
        editText.setFocusable(false);//不可编辑
        editText.setTextColor(getContext().getResources().getColor(R.color.xia_gray));
      }
      editText.setText(msg);
    }
  }

  // 添加EditText输入框状态监听器
  private void addEditTextListener() {
    editText.addTextChangedListener(new TextWatcher() {
      private CharSequence enterWords;

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        enterWords = s;
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Number mode hides the limit row and never binds tvInput, so returning here keeps the
        // watcher from touching a null view.
        if (showType == EDITTEXT_NUMBER_TYPE) return;
        // 添加输入字符计数
        tvInput.setText(String.valueOf(s.length()));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
    });
  }

  /**
   * 设置提示
   * @param str
   */
  public void setEditTextHint(String str){
    // In message mode editText is never bound, so the hint is silently dropped.
    if (editText != null) {
      editText.setHint(str);
    }
  }

  /**
   * set YesClickListener
   * @param yesOnclickListener
   */
  public void setYesOnclickListener(YesOnclickListener yesOnclickListener) {
    this.yesOnclickListener = yesOnclickListener;
  }

  /**
   * set NoClickListener
   * @param onNoOnclickListener
   */
  public void setNoOnclickListener(NoOnclickListener onNoOnclickListener) {
    this.noOnclickListener = onNoOnclickListener;
  }

  //对dialog进行样式初始化
  private void initView() {
    titleView = findViewById(R.id.title);
    yes = findViewById(R.id.yes);
    no = findViewById(R.id.no);
    // In message mode the input container is hidden and editText and tvInput stay null, which the
    // later null checks and the showType checks rely on.
    if(showType == TEXTVIEW_MESSAGE_TYPE){
      // 提示信息
      dialogMessage = findViewById(R.id.dialog_message);
      dialogMessage.setVisibility(View.VISIBLE);
      findViewById(R.id.rv_dialog_content).setVisibility(View.GONE);
    }else {
      // 编辑框
      initEditTypeView();
    }
  }

  private void initEditTypeView(){
    editText = findViewById(R.id.et_dialog);
    // Number mode hides the counter row and caps input at 11 characters. Every other edit mode
    // gets a 15-character cap.
    if (showType == EDITTEXT_NUMBER_TYPE) {
      findViewById(R.id.ll_limit).setVisibility(View.GONE);
      editText.setInputType(EDITTEXT_NUMBER_TYPE);
      editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    } else {
      editText.setInputType(EDITTEXT_INPUT_TYPE);
      tvInput = findViewById(R.id.tv_input);
      TextView tvTotal = findViewById(R.id.tv_total);
      // The same totalLength feeds both the shown total and the LengthFilter, so the counter and
      // the cap cannot disagree.
      int totalLength = 15;
      tvTotal.setText(String.valueOf(totalLength));
      editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(totalLength)});
    }
    editText.setHintTextColor(getContext().getResources().getColor(R.color.xia_gray));
    // The watcher is attached during construction, before any setMessage call, so pre-filled text
    // already updates the counter.
    addEditTextListener();
  }

  /**
   * 设置确定按钮和取消被点击的接口
   */
  public interface YesOnclickListener {
    void onYesOnclick(String s);
  }

  public interface NoOnclickListener {
    void onNoOnclick();
  }
}
