// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: the settings of one popup,
// filled by XPopup.Builder and read by BasePopupView.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public View atView;
    public boolean isDismissOnTouchOutside = true;
    public boolean autoFocusEditText = true;
    public XPopupCallback xPopupCallback;
}
