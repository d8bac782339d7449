package app.core;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's image loader, which the application configures.
 */
public class ImageLoaderHolder {

    public static ImageLoader getInstance() {
        return ImageLoader.getInstance();
    }
}
