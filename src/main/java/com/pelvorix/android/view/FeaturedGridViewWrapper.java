package com.pelvorix.android.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.fs.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of files in a RecyclerView, as rows or as a grid: item clicks and long clicks, the
 * checked items of the selection mode, and a listener told of every change of the data.
 */
public class FeaturedGridViewWrapper {
    private static final int GRID_COLUMNS = 3;

    protected Context context;
    protected RecyclerView recyclerView;
    protected final List<FileInfo> fileList = new ArrayList<FileInfo>();
    protected boolean selectionMode;
    protected final Map<FileInfo, Object> selectedDragItems = new HashMap<FileInfo, Object>();
    protected OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnDataChangedListener<FileInfo> onDataChangedListener;
    private final SparseBooleanArray checkedItems = new SparseBooleanArray();
    private final RecyclerView.Adapter<ItemViewHolder> adapter = new ItemAdapter();
    private int textColor;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        /** True when the long click was consumed. */
        boolean onItemLongClick(RecyclerView parent, View view, int position, boolean longClick, boolean left);
    }

    public interface OnDataChangedListener<T> {
        void onChanged(List<T> list);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public CheckBox checkBox;
        public TextView name;
        public ImageView icon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.item_check);
            name = (TextView) itemView.findViewById(R.id.item_name);
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
        }
    }

    public FeaturedGridViewWrapper(Context context) {
        this.context = context;
    }

    /** Shows the list in the given view; nothing is shown where the layout has none. */
    protected void setRecyclerView(RecyclerView view, boolean grid) {
        recyclerView = view;
        if (view != null) {
            view.setLayoutManager(grid ? new GridLayoutManager(context, GRID_COLUMNS) : new LinearLayoutManager(context));
            view.setAdapter(adapter);
        }
    }

    /** Makes the holder of an inflated item view. */
    protected ItemViewHolder createItemHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    /** The layout of an item: a CheckBox item_check, a TextView item_name and maybe an ImageView item_icon. */
    protected int getItemLayoutId() {
        return R.layout.file_item;
    }

    /** Binds the picture of a layout that has one; called before onBindItem. */
    protected void onBindIcon(ItemViewHolder holder, FileInfo file) {
    }

    /** Called after the item's name and check box are bound. */
    protected void onBindItem(ItemViewHolder holder, int position) {
    }

    /** Every tap on an item: in the selection mode it checks or unchecks it, else it goes to the listener. */
    protected void onGridItemClick(ItemViewHolder holder, View v, int position) {
        if (selectionMode) {
            onItemCheckedChanged(holder, position, !isItemChecked(position));
        } else if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, holder.itemView, position);
        }
    }

    /**
     * Called before an item's check state changes; this implementation commits the change, so an
     * override that does not call it keeps the old state.
     */
    protected void onItemCheckedChanged(ItemViewHolder holder, int position, boolean checked) {
        checkedItems.put(position, checked);
        holder.checkBox.setChecked(checked);
        notifyDataChanged();
    }

    public void setItems(List<FileInfo> items) {
        if (items != fileList) {
            fileList.clear();
            fileList.addAll(items);
        }
        checkedItems.clear();
        selectedDragItems.clear();
        notifyDataChanged();
    }

    public FileInfo getItem(int position) {
        return position >= 0 && position < fileList.size() ? fileList.get(position) : null;
    }

    public List<FileInfo> getAllFiles() {
        return fileList;
    }

    public int getFileCount() {
        return fileList.size();
    }

    public void clearFiles() {
        setItems(new ArrayList<FileInfo>());
    }

    /** Redraws the items and tells the data-changed listener. */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged(fileList);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnDataChangedListener(OnDataChangedListener<FileInfo> listener) {
        onDataChangedListener = listener;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /** Check boxes show in the selection mode; leaving it unchecks every item. */
    public void setSelectMode(boolean select) {
        selectionMode = select;
        if (!select) {
            clearSelection();
        }
        notifyDataChanged();
    }

    public void exitSelectionMode() {
        setSelectMode(false);
    }

    public void toggleItemChecked(int position) {
        checkedItems.put(position, !isItemChecked(position));
        notifyDataChanged();
    }

    public boolean isItemChecked(int position) {
        return checkedItems.get(position);
    }

    public void clearSelection() {
        checkedItems.clear();
        selectedDragItems.clear();
        adapter.notifyDataSetChanged();
    }

    public List<FileInfo> getSelectedFiles() {
        List<FileInfo> selected = new ArrayList<FileInfo>();
        for (int i = 0; i < fileList.size(); i++) {
            if (isItemChecked(i)) {
                selected.add(fileList.get(i));
            }
        }
        return selected;
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final ItemViewHolder holder = createItemHolder(LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGridItemClick(holder, v, holder.getAdapterPosition());
                }
            });
            // A long click not consumed by the listener starts the selection mode with this item checked.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (onItemLongClickListener != null
                            && onItemLongClickListener.onItemLongClick(recyclerView, v, position, true, false)) {
                        return true;
                    }
                    if (!selectionMode) {
                        setSelectMode(true);
                        onItemCheckedChanged(holder, position, true);
                    }
                    return true;
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.name.setText(fileList.get(position).getName());
            if (textColor != 0) {
                holder.name.setTextColor(textColor);
            }
            holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(isItemChecked(position));
            onBindIcon(holder, fileList.get(position));
            onBindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }
    }
}
