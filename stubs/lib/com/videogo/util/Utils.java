// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// UI helpers of the SDK (toasts with error codes, sizing the play view).
package com.videogo.util;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class Utils {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, int errorCode) {
        Toast.makeText(context, getErrorTip(context, resId, errorCode), Toast.LENGTH_SHORT).show();
    }

    /** The string with the error code appended, e.g. "Play failed (400901)"; no code when it is 0. */
    public static String getErrorTip(Context context, int resId, int errorCode) {
        String text = context.getString(resId);
        if (errorCode != 0) {
            text = text + " (" + errorCode + ")";
        }
        return text;
    }

    /**
     * Size of a play view showing video of the given height/width ratio, as large as fits in the
     * box: localWidth x localHeight in portrait, screenWidth x screenHeight in landscape.
     */
    public static RelativeLayout.LayoutParams getPlayViewLp(float ratio, int orientation, int localWidth, int localHeight,
                                                            int screenWidth, int screenHeight) {
        int boxWidth;
        int boxHeight;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            boxWidth = screenWidth;
            boxHeight = screenHeight;
        } else {
            boxWidth = localWidth;
            boxHeight = localHeight;
        }
        int width = boxWidth;
        int height = (int) (boxWidth * ratio);
        if (height > boxHeight) {
            height = boxHeight;
            width = (int) (boxHeight / ratio);
        }
        return new RelativeLayout.LayoutParams(width, height);
    }
}
