/*
 * A non-cancelable dialog with a title, a RecyclerView and two buttons. The caller supplies the
 * list's adapter, layout manager and button listeners. The constructor wires both buttons to
 * forward to whichever listener is set when the click happens, so neither button closes the dialog
 * by itself.
 */
package com.ao.supermanager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.dialog.AOSmithCommonDialog;

/**
 * Title, a list of choices and cancel/ok buttons. Neither button dismisses; listeners must.
 */
public class AOSmithTCUModeDialog extends Dialog {
    private TextView mTitle;
    private RecyclerView mRecyclerView;
    private View.OnClickListener yesOnclickListener;
    private AOSmithCommonDialog.onNoOnclickListener noOnclickListener;

    public AOSmithTCUModeDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.aosmith_tcu_mode_dialog);
        setCancelable(false);
        mTitle = findViewById(R.id.tv_title);
        mRecyclerView = findViewById(R.id.rv_mode);
        // The yes listener is a plain View.OnClickListener and receives the clicked button view;
        // the no listener uses AOSmithCommonDialog's no-argument callback.
        findViewById(R.id.yes).setOnClickListener(v -> {
            if (yesOnclickListener != null) {
                yesOnclickListener.onClick(v);
            }
        });
        findViewById(R.id.no).setOnClickListener(v -> {
            if (noOnclickListener != null) {
                noOnclickListener.onNoOnclick();
            }
        });
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * A RecyclerView lays out no items until it has a layout manager, so callers must set one as
     * well as the adapter.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setYesOnclickListener(View.OnClickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public void setNoOnclickListener(AOSmithCommonDialog.onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }
}
