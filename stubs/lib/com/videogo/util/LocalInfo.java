// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// the SDK's process-wide settings of the live view (sound switch, screen size, navigation bar height).
package com.videogo.util;

public class LocalInfo {
    private static final LocalInfo INSTANCE = new LocalInfo();

    private boolean soundOpen = true;
    private int screenWidth;
    private int screenHeight;
    private int navigationBarHeight;

    public static LocalInfo getInstance() {
        return INSTANCE;
    }

    public boolean isSoundOpen() {
        return soundOpen;
    }

    public void setSoundOpen(boolean soundOpen) {
        this.soundOpen = soundOpen;
    }

    public void setScreenWidthHeight(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setNavigationBarHeight(int navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }
}
