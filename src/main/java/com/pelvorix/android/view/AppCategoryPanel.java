/*
 * Drives the app-manager view: a category bar whose dropdown popup lists app categories, plus a
 * storage-analysis button in the address bar. updateCategory chooses the list mode, the label and
 * a statistic code from the current path using AppTypeChecker, then hands off to AbstractFileView.
 * showCategoryBar finds the label view and restores the last label into it, so updateCategory's
 * setText calls depend on showCategoryBar having run first. The popup is built on the first tap
 * and reused after that. Choosing an entry stores its title as the label and navigates to that
 * entry's path.
 */
package com.pelvorix.android.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvorix.android.pop.StorageConfig;
import com.pelvorix.android.pop.app.analysis.AnalysisCtrl;
import com.pelvorix.android.pop.view.FileExplorerActivity;
import com.pelvorix.android.pop.view.utils.FileCategoryResolver;
import com.pelvorix.android.statistics.StatisticsManager;
import com.pelvorix.android.ui.recycler.CategoryAdapter;
import com.pelvorix.android.util.TypedMap;
import com.pelvorix.android.util.AppTypeChecker;
import com.pelvorix.android.util.ViewHelper;
import com.pelvorix.fs.FileInfo;
import com.pelvorix.fs.FilePath;
import com.file.android.filemanager.R;

import app.core.BrowserState;
import app.core.DimenUtils;
import app.core.LoadResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCategoryPanel extends AbstractFileView {
    /**
     * Label in the category bar, assigned only in showCategoryBar.
     */
    private TextView categoryView;
    private ImageView arrowIcon;
    /**
     * Created lazily by createPopup on the first tap, then shown again on later taps.
     */
    private PopupWindow popupWindow;
    /**
     * Last label chosen by updateCategory or the popup, kept so showCategoryBar can restore it
     * after the bar is rebuilt.
     */
    private String categoryName;

    public AppCategoryPanel(Activity activity, BrowserState browserState,
                            AbstractFileView.Callback callback) {
        super(activity, browserState, callback);
    }

    /**
     * Codes follow the branch taken: update 1, user or user-data 2, APK 3, system 4, large 5,
     * unused 6. Only the first four also set the label. For example, a path that matches none of
     * the checks and is not an "other" app reports 0, while an "other" app keeps the default 7.
     */
    @Override
    protected void updateCategory(FileInfo fileInfo, TypedMap extra) {
        // Category code reported in the "alpst" statistic
        int category = 7;
        // The update path is checked before the resolver, so it always forces the update list mode whatever
        // FileCategoryResolver would return for it.
        if (AppTypeChecker.isUpdateApp(fileInfo.getPath())) {
            // onModeChanged is called only when the mode differs, so an unchanged mode is not
            // applied again.
            if (getCurrentMode() != FileCategoryResolver.MODE_UPDATE_LIST) {
                onModeChanged(FileCategoryResolver.MODE_UPDATE_LIST);
            }
            categoryName = getString(R.string.app_manager_category_update);
            categoryView.setText(categoryName);
            category = 1;
        } else {
            int mode = FileCategoryResolver.getViewMode(activity, fileInfo.getPath());
            if (getCurrentMode() != mode) {
                onModeChanged(mode);
            }
            if (AppTypeChecker.isUserApp(fileInfo.getPath())
                    || AppTypeChecker.isUserDataApp(fileInfo.getPath())) {
                categoryName = getString(R.string.app_manager_category_user);
                categoryView.setText(categoryName);
                category = 2;
            } else if (AppTypeChecker.isApkFile(fileInfo.getPath())) {
                categoryName = getString(R.string.app_manager_category_all_apk);
                categoryView.setText(categoryName);
                category = 3;
            } else if (AppTypeChecker.isSystemApp(fileInfo.getPath())) {
                categoryName = getString(R.string.app_manager_category_system);
                categoryView.setText(categoryName);
                category = 4;
            } else if (AppTypeChecker.isLargeApp(fileInfo.getPath())) {
                // Large and unused categories change only the reported code, and the label keeps
                // its previous text.
                category = 5;
            } else if (AppTypeChecker.isUnusedApp(fileInfo.getPath())) {
                category = 6;
            } else if (!AppTypeChecker.isOtherApp(fileInfo.getPath())) {
                category = 0;
            }
        }
        // The statistic goes out before the parent's update runs, whichever branch was taken.
        reportCategoryStat(category);
        super.updateCategory(fileInfo, extra);
    }

    /**
     * A JSONException is swallowed, so a failed put skips the report without any sign of it.
     */
    private void reportCategoryStat(int category){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("alpst", category);
            StatisticsManager.getInstance().reportEvent("app_lb", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Only update-app paths show messages: a load error gives the network-error text, and an empty
     * result gives "not found". The emptiness check reads the fileList field, not the list passed
     * in.
     */
    @Override
    protected void onLoadFinished(LoadResult result, List<FileInfo> fileList) {
        super.onLoadFinished(result, fileList);
        if (AppTypeChecker.isUpdateApp(currentFile.getPath())) {
            if (result.hasError) {
                showMessage(R.string.upgrade_net_error);
            } else {
                if (this.fileList.size() == 0) {
                    showMessage(R.string.app_update_notfound);
                }
            }
        }
    }

    /**
     * After the parent handles the new list, the view is refreshed.
     */
    @Override
    public void onListChanged(List<FileInfo> fileInfoList) {
        super.onListChanged(fileInfoList);
        refreshView();
    }

    /**
     * This override and the three below only delegate to AbstractFileView.
     */
    @Override
    public void refreshView() {
        super.refreshView();
    }

    @Override
    public void onConfigChanged(Configuration configuration) {
        super.onConfigChanged(configuration);
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
    }

    @Override
    public void onModeChanged(int mode) {
        super.onModeChanged(mode);
    }


    /**
     * Does nothing when there is no root view. Otherwise it hides the scroll view, shows the app
     * category bar, and sets the arrow to 180 degrees, which is the closed state that the popup's
     * dismiss listener also restores.
     */
    @Override
    public void showCategoryBar() {
        View rootView = getRootView();
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            HorizontalScrollView scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scrollView);
            scrollView.setVisibility(View.GONE);
            LinearLayout categoryBar = (LinearLayout) findViewById(R.id.ll_app_catgory);
            LinearLayout categoryContent = (LinearLayout) findViewById(R.id.ll_app_catgory_content);
            // categoryView is looked up under the window's root view, while the other category
            // views come from this view's own findViewById.
            categoryView = (TextView) rootView.findViewById(R.id.tv_app_catgory);
            arrowIcon = (ImageView) findViewById(R.id.iv_icon_down_arrow);
            ViewCompat.setRotation(arrowIcon, 180.0F);
            categoryBar.setVisibility(View.VISIBLE);
            categoryContent.setFocusable(true);
            categoryContent.setBackgroundResource(R.drawable.background_content_grid);
            // Before any category has been chosen, the user-app label is shown, the same text
            // updateCategory uses for user apps.
            if (null != categoryName) {
                categoryView.setText(categoryName);
            } else {
                categoryView.setText(activity.getString(R.string.app_manager_category_user));
            }
            // Taps on the whole content area open the popup, not just taps on the arrow or label.
            categoryContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePopup(v);
                }
            });

            // Swaps the address bar's generic analyse view for the analysis button with storage
            // info.
            ViewHelper.findView(rootView,R.id.addressbar_analyse).setVisibility(View.GONE);
            LinearLayout analyseButton = (LinearLayout) ViewHelper.findView(rootView,
                    R.id.address_bar_analysis_btn);
            analyseButton.setVisibility(View.VISIBLE);
            ImageView analyseButtonIcon = (ImageView) ViewHelper.findView(rootView,
                    R.id.analysis_storage_icon);
            TextView analyseButtonSize = (TextView) ViewHelper.findView(rootView,
                    R.id.analysis_storage_size);
            // Storage info is bound through the current activity when it is a
            // FileExplorerActivity, and otherwise through the static instance that
            // FileExplorerActivity provides.
            if (activity instanceof FileExplorerActivity) {
                ViewHelper.bindStorageInfo((FileExplorerActivity) activity, analyseButtonSize,
                        analyseButtonIcon, StorageConfig.getStoragePath());
            } else {
                FileExplorerActivity mainActivity = FileExplorerActivity.getInstance();
                ViewHelper.bindStorageInfo(mainActivity, analyseButtonSize, analyseButtonIcon,
                        StorageConfig.getStoragePath());
            }
            analyseButton.setFocusable(true);
            analyseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analysis starts for the current path; any exception from building or sending
                    // the click statistic is only printed.
                    AnalysisCtrl.getInstance().startAnalysis(currentPath, null);

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("category", "app");
                        StatisticsManager.getInstance().reportEvent("analyze_address_click", jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // For an APK path the button is hidden, overriding the VISIBLE set above.
            if (null != currentPath && AppTypeChecker.isApkFile(currentPath)) {
                analyseButton.setVisibility(View.GONE);
            } else {
                analyseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The first call builds and shows the popup, and later calls show the same instance again. In
     * both cases the arrow turns to 0 degrees to mark it open.
     */
    private void togglePopup(View anchorView) {
        if (null == popupWindow) {
            createPopup(anchorView);
        } else {
            popupWindow.showAsDropDown(anchorView);
        }
        ViewCompat.setRotation(arrowIcon, 0.0F);

    }

    private void createPopup(View anchorView) {
        View menuLayout = LayoutInflater.from(activity).inflate(R.layout.app_catgory_pop, null);
        CategoryAdapter categoryAdapter = new CategoryAdapter(activity);
        ListView listView = (ListView) menuLayout.findViewById(R.id.listview);
        listView.setAdapter(categoryAdapter);

        // Width is fixed at 200dp converted to pixels, and height wraps the list.
        popupWindow = new PopupWindow(menuLayout, DimenUtils.dipToPx(activity, 200.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.toolbar_edit_more_bg));
        // Outside touches and focus let the popup be closed from outside it, which fires the
        // dismiss listener that resets the arrow.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchorView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row is a CategoryAdapter.CategoryItem carrying a path and a title.
                CategoryAdapter.CategoryItem categoryItem = (CategoryAdapter.CategoryItem) parent.getAdapter().getItem(position);
                popupWindow.dismiss();
                // Choosing the category already shown only closes the popup: no label change,
                // statistic or navigation.
                if (categoryItem.path.equals(currentPath)) {
                    return;
                }
                FilePath filePath = new FilePath(categoryItem.path);
                // The title is stored so the label survives later calls to showCategoryBar.
                categoryName = categoryItem.title;
                categoryView.setText(categoryName);
                reportCategoryClick(position);
                navigateTo(filePath);
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewCompat.setRotation(arrowIcon, 180.0F);
            }
        });
    }

    /**
     * Sends the tapped row position under "alpcp" in the same "app_lb" event that carries the
     * category code. A JSONException is ignored here as well.
     */
    private void reportCategoryClick(int position){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("alpcp", position);
            StatisticsManager.getInstance().reportEvent("app_lb", jsonObject);
        } catch (JSONException e) {
        }
    }
}
