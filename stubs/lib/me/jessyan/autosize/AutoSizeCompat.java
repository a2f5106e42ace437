// Stand-in for AndroidAutoSize (me.jessyan.autosize), not served by Maven Central: rewrites a
// Resources' DisplayMetrics so that the screen width is exactly the design width in dp.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    /**
     * Adapts resources to the global design width (AutoSizeConfig). The font scale the user chose
     * is kept: scaledDensity keeps the system's ratio to density. Does nothing once stopped.
     */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.isStop()) {
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = (float) config.getScreenWidth() / AutoSizeConfig.DESIGN_WIDTH_IN_DP;
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
    }
}
