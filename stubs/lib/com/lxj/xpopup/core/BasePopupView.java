// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: the popup itself. A subclass
// names its layout in getImplLayoutId(); on the first show() the layout is inflated into this view,
// onCreate() runs and the callback's onCreated follows. The popup is shown in a full-screen
// translucent Dialog over a dimmed background: centred, or below/above its anchor view when the
// builder set one. A touch on the background or the back key dismisses it.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.util.KeyboardUtils;

public abstract class BasePopupView extends FrameLayout {

    /** Background colour behind the popup: black at half opacity. */
    private static final int SHADOW_BG_COLOR = 0x80000000;

    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /** The layout shown in the popup. */
    protected abstract int getImplLayoutId();

    /** Runs once, after the layout is inflated; subclasses look up and set up their views here. */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) { // as the library: shown on the main thread, whoever asks
            new Handler(Looper.getMainLooper()).post(this::show);
            return this;
        }
        if (dialog == null) {
            create();
        }
        if (dialog.isShowing()) {
            return this;
        }
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null) {
            callback.beforeShow(this);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (!isShow()) {
            return;
        }
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null) {
            callback.beforeDismiss(this);
        }
        KeyboardUtils.hideSoftInput(this);
        dialog.dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    private void create() {
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        Container container = new Container(getContext());
        container.setBackgroundColor(SHADOW_BG_COLOR);
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                XPopupCallback callback = popupInfo.xPopupCallback;
                if (callback == null || !callback.onBackPressed(BasePopupView.this)) {
                    BasePopupView.this.dismiss();
                }
            }
        };
        dialog.setContentView(container);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setOnShowListener(d -> {
            if (popupInfo.autoFocusEditText) {
                focusFirstEditText();
            }
            XPopupCallback callback = popupInfo.xPopupCallback;
            if (callback != null) {
                callback.onShow(this);
            }
        });
        dialog.setOnDismissListener(d -> {
            XPopupCallback callback = popupInfo.xPopupCallback;
            if (callback != null) {
                callback.onDismiss(this);
            }
        });

        onCreate();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onCreated(this);
        }
    }

    private void focusFirstEditText() {
        EditText editText = findEditText(this);
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        editText.post(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The dialog's full-screen content: the dimmed background holding the popup. It places an
     * anchored popup, turns touches outside the popup into outside clicks, and reports the
     * keyboard's height from how much the window shrinks (the window resizes for the keyboard).
     */
    private class Container extends FrameLayout {
        private int fullHeight;

        Container(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            View anchor = popupInfo.atView;
            if (anchor == null) {
                return;
            }
            int[] anchorPos = new int[2];
            int[] selfPos = new int[2];
            anchor.getLocationOnScreen(anchorPos);
            getLocationOnScreen(selfPos);
            int anchorLeft = anchorPos[0] - selfPos[0];
            int anchorTop = anchorPos[1] - selfPos[1];
            int width = BasePopupView.this.getMeasuredWidth();
            int height = BasePopupView.this.getMeasuredHeight();
            // Left edges line up for an anchor in the left half, right edges for one in the right half.
            int x = anchorLeft + anchor.getWidth() / 2 < getWidth() / 2
                    ? anchorLeft : anchorLeft + anchor.getWidth() - width;
            x = Math.max(0, Math.min(x, getWidth() - width));
            int y = anchorTop + anchor.getHeight();
            if (y + height > getHeight() && anchorTop - height >= 0) {
                y = anchorTop - height;
            }
            BasePopupView.this.layout(x, y, x + width, y + height);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            fullHeight = Math.max(fullHeight, h);
            XPopupCallback callback = popupInfo.xPopupCallback;
            if (oldh != 0 && w == oldw && callback != null) {
                callback.onKeyBoardStateChanged(BasePopupView.this, fullHeight - h);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && !insidePopup(event)) {
                XPopupCallback callback = popupInfo.xPopupCallback;
                if (callback != null) {
                    callback.onClickOutside(BasePopupView.this);
                }
                if (popupInfo.isDismissOnTouchOutside) {
                    dismiss();
                }
            }
            return true;
        }

        private boolean insidePopup(MotionEvent event) {
            View popup = BasePopupView.this;
            return event.getX() >= popup.getLeft() && event.getX() < popup.getRight()
                    && event.getY() >= popup.getTop() && event.getY() < popup.getBottom();
        }
    }
}
