package android.app.wallpaper;

/**
 * Stand-in for a class of Android 16 that Robolectric's wallpaper shadow names in its method
 * signatures. The SDK 35 runtime lacks it, so WallpaperManager can't load under Robolectric
 * without it; nothing on SDK 35 calls it.
 */
public final class WallpaperDescription {
}
