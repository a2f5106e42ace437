// Stand-in for AndroidAutoSize (me.jessyan.autosize), not served by Maven Central: the shared
// settings of the density adaptation - the design width in dp, the screen size it is computed from,
// and whether adaptation is stopped.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeConfig {

    /** The design drafts are 375 dp wide; the app's manifest names no other width. */
    static final int DESIGN_WIDTH_IN_DP = 375;

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private int screenWidth;
    private int screenHeight;
    private boolean stop;

    private AutoSizeConfig() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public AutoSizeConfig setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public AutoSizeConfig setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        return this;
    }

    /**
     * Stops adaptation: later AutoSizeCompat calls leave densities alone, and the activity's and
     * the application's resources get the system's density back.
     */
    public void stop(Activity activity) {
        stop = true;
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        restore(activity.getResources().getDisplayMetrics(), system);
        restore(activity.getApplication().getResources().getDisplayMetrics(), system);
    }

    boolean isStop() {
        return stop;
    }

    private static void restore(DisplayMetrics metrics, DisplayMetrics system) {
        metrics.density = system.density;
        metrics.densityDpi = system.densityDpi;
        metrics.scaledDensity = system.scaledDensity;
    }
}
