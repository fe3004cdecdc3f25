package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which the
 * SDK 35 framework jar lacks, so WallpaperManager cannot load without it. Nothing here uses it.
 */
public final class WallpaperDescription {
}
