/*
 * Builds a fixed list of six categories once, each an AppTypeChecker scheme with a title read from
 * resources, and serves it to a list popup. The position is also the item id, and each row is the
 * platform's one-line text item.
 */
package com.pelvorix.android.ui.recycler;

import android.content.Context;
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
 * The app-manager categories of the category bar's popup. The position of an item is the value
 * the panel reports when it is picked.
 */
public class CategoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<CategoryItem> items = new ArrayList<>();

    /**
     * The order of these calls fixes each category's position: user apps are 0 and unused apps are
     * 5.
     */
    public CategoryAdapter(Context context) {
        this.context = context;
        addItem(AppTypeChecker.USER_APP_PATH, R.string.app_manager_category_user);
        addItem(AppTypeChecker.SYSTEM_APP_PATH, R.string.app_manager_category_system);
        addItem(AppTypeChecker.APK_PATH, R.string.app_manager_category_all_apk);
        addItem(AppTypeChecker.UPDATE_APP_PATH, R.string.app_manager_category_update);
        addItem(AppTypeChecker.LARGE_APP_PATH, R.string.app_manager_category_large);
        addItem(AppTypeChecker.UNUSED_APP_PATH, R.string.app_manager_category_unused);
    }

    private void addItem(String path, int titleRes) {
        CategoryItem item = new CategoryItem();
        item.path = path;
        item.title = context.getString(titleRes);
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CategoryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is. A new row is inflated with the parent, which
            // supplies its layout params, but it is not attached.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1,
                    parent, false);
        }
        ((TextView) convertView).setText(items.get(position).title);
        return convertView;
    }

    /**
     * path holds the app-manager scheme of the category, and title holds its shown name from the
     * string resource.
     */
    public static class CategoryItem {
        public String path;
        public String title;
    }
}
