package app.core;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvorix.android.pop.FexApplication;

/**
 * The app's image loader, configured on first use.
 */
public class ImageLoaderHolder {

    public static synchronized ImageLoader getInstance() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(FexApplication.getInstance()));
        }
        return loader;
    }
}
