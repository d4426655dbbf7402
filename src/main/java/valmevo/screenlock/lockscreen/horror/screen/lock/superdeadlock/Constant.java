package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

/**
 * Values shared by the screens: the preference file, the screen size in pixels and the 12 themes.
 */
public class Constant {
    public static final String SHARE_PREFERENCE = "SettingPreference";

    public static int screenWidth;
    public static int screenHeight;

    /**
     * Lock screen backgrounds, indexed by the "selecttheme" preference.
     */
    public static final Integer[] mainBgs = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
            R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8,
            R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12};

    /**
     * Thumbnails in the theme grid, in the same order as mainBgs.
     */
    public static final Integer[] themeBgs = mainBgs;
}
