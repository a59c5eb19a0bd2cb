// Stand-in for a platform class of Android 16 that the SDK 35 platform jar lacks. Robolectric
// 4.18.1's WallpaperManager shadow names it in its members, so without it WallpaperManager cannot
// load under Robolectric and the lock screen's wallpaper background cannot be read.
package android.app.wallpaper;

public final class WallpaperDescription {
}
