/*
 * Shows a centred popup through XPopup's CenterPopupView and supplies only its layout; the content
 * and behaviour come from that layout and the base class.
 */
package com.ao.supermanager.view;

import android.content.Context;

import com.ao.supermanager.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 冻结提示弹窗
 */
public class AOSmithFreezingDialog extends CenterPopupView {

  public AOSmithFreezingDialog(Context context) {
    super(context);
  }

  @Override
  protected int getImplLayoutId() {
    return R.layout.layout_aosmith_freezing_dailog;
  }

}
