// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: a popup shown in the middle of
// the screen; BasePopupView places popups without an anchor there.
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }
}
