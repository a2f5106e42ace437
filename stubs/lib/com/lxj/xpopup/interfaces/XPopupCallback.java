// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: the listener of a popup's life
// and of the user's actions on it.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {

    /** The popup's layout is inflated and its onCreate has run: its views can be looked up. */
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    /** Returns true when the back key is handled here; otherwise the popup is dismissed. */
    boolean onBackPressed(BasePopupView popupView);

    /** height: the keyboard's height in pixels, 0 once it is closed. */
    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);

    void onClickOutside(BasePopupView popupView);
}
