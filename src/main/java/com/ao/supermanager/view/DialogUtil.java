/*
 * Builds and shows a yes/no confirmation before the user leaves a configuration screen.
 */
package com.ao.supermanager.view;

import android.app.Activity;

import com.ao.supermanager.R;
import com.ao.supermanager.dialog.AOSmithCommonDialog;

public class DialogUtil {

    /**
     * Asks before leaving the room/fresh-air configuration; yes closes the activity.
     */
    public static void showFnucConfigBackTipDialog(Activity activity) {
        AOSmithCommonDialog dialog = new AOSmithCommonDialog(activity, R.style.ao_smith_dialog);
        dialog.setMessage(activity.getString(R.string.fncu_config_back_tip));
        dialog.setYesOnclickListener(() -> {
            // The dialog is dismissed before finish so it is not left attached to the window of an
            // activity that is closing.
            dialog.dismiss();
            activity.finish();
        });
        // No only closes the dialog, so the user stays on the screen.
        dialog.setNoOnclickListener(dialog::dismiss);
        dialog.show();
    }
}
