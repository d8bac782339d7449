package app.core;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses image loading while a list scrolls and resumes it when the list comes to rest.
 */
public class ScrollLoader extends RecyclerView.OnScrollListener {
    private final ImageLoader imageLoader;

    public ScrollLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            imageLoader.resume();
        } else {
            imageLoader.pause();
        }
    }
}
