package midavia.whatsapp;

/**
 * Fixed switches of this build, each returning a constant.
 */
final class BuildFlags {

    private BuildFlags() {
    }

    /** Setting photos as wallpaper is on in this build. */
    static boolean isWallpaperDisabled() {
        return false;
    }
}
