package app.core;

import android.widget.ImageView;

/**
 * Loads an image url onto a view; the default drawable shows while loading and on failure.
 */
public class ImageLoadHelper {

    public static void displayImage(ImageView view, String url, int defaultRes) {
        loadImage(view, url, defaultRes, null);
    }

    public static void loadImage(ImageView view, String url, int defaultRes, ImageLoadListener listener) {
        ImageLoaderUtils.displayImage(view, url, defaultRes, listener);
    }
}
