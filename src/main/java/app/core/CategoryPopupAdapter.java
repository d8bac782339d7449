/*
 * Builds a fixed list once in the constructor: six category paths, then one item per storage root.
 * getView reuses a TextView row and colours the item whose path equals the current path.
 * setCurrentPath redraws the list to move that mark.
 */
package app.core;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.util.AppTypeChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * The analysable paths of the analysis page's category popup: the categories, then each storage;
 * the current one is marked.
 */
public class CategoryPopupAdapter extends BaseAdapter {
    private final Context context;
    private final List<CategoryPopupItem> items = new ArrayList<>();
    private String currentPath;

    public CategoryPopupAdapter(Context context) {
        this.context = context;
        add(AppTypeChecker.ALL_CATEGORY_PATH, context.getString(R.string.analysis_all));
        add(AppTypeChecker.APP_PATH, context.getString(R.string.analysis_app));
        add(AppTypeChecker.MUSIC_PATH, context.getString(R.string.analysis_music));
        add(AppTypeChecker.IMAGE_PATH, context.getString(R.string.analysis_photos));
        add(AppTypeChecker.VIDEO_PATH, context.getString(R.string.analysis_video));
        add(AppTypeChecker.DOCUMENT_PATH, context.getString(R.string.analysis_document));
        for (String root : AppTypeChecker.getStorageRoots()) {
            // A root that is not external storage uses its own storage name. An external one is
            // labelled internal or external storage, depending on isInternalStorage.
            String name = !AppTypeChecker.isExternalStorage(root) ? AppTypeChecker.getStorageName(root)
                    : context.getString(AppTypeChecker.isInternalStorage(context, root)
                    ? R.string.storage_internal : R.string.storage_external);
            // The title is the storage name, a space, then the analysis flag string.
            add(root, name + " " + context.getString(R.string.analysis_flag));
        }
    }

    private void add(String path, String title) {
        CategoryPopupItem item = new CategoryPopupItem();
        item.path = path;
        item.title = title;
        items.add(item);
    }

    /**
     * A null path matches no item, so nothing is marked.
     */
    public void setCurrentPath(String path) {
        currentPath = path;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CategoryPopupItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list never changes after construction, so using the position as the id keeps it
        // stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, which requires the item layout's root to be a
        // TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.analysis_pop_item, parent, false));
        CategoryPopupItem item = items.get(position);
        view.setText(item.title);
        // The colour is set on every bind so that a recycled row does not keep another item's
        // highlight.
        view.setTextColor(ContextCompat.getColor(context,
                item.path.equals(currentPath) ? R.color.analysis_current_color : R.color.analysis_text_color));
        return view;
    }

    public static class CategoryPopupItem {
        public String path;
        public String title;
    }
}
