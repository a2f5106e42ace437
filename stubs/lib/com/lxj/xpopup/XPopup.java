// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: the builder that gathers a
// popup's settings (anchor view, outside-touch dismissal, edit-text focus, callback) and hands them
// to a custom BasePopupView.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Anchors the popup at v: it is placed below v (above when there is no room below).
         */
        public Builder atView(View v) {
            popupInfo.atView = v;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            popupInfo.isDismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /**
         * The stand-in's popups have no drag gesture, so they always behave as with drag off.
         */
        public Builder enableDrag(boolean enableDrag) {
            return this;
        }

        /**
         * Whether the first EditText of the popup takes focus and opens the keyboard on show.
         */
        public Builder autoFocusEditText(boolean autoFocusEditText) {
            popupInfo.autoFocusEditText = autoFocusEditText;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback xPopupCallback) {
            popupInfo.xPopupCallback = xPopupCallback;
            return this;
        }

        /**
         * Gives the gathered settings to popupView and returns it; show() then opens it.
         */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
