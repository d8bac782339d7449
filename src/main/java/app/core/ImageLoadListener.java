/*
 * The app's own listener type for image loads; it adds nothing to the loader's listener.
 */
package app.core;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface ImageLoadListener extends ImageLoadingListener {
}
