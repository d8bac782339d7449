/*
 * Shows a disk or category analysis run by the AnalysisCtrl singleton inside the file browser,
 * with two panels: a loading panel that lists the analysis steps, and a result list.
 * handleArguments either reuses the path and state the controller already holds or starts a new
 * analysis. showLoading then fills the loading panel, and showResult hides it and shows the
 * results. Controller callbacks reach onItemUpdated, which ticks off a step or appends a result. A
 * drop-down popup lets the user pick another category, which restarts the analysis. The shared
 * state is currentPath, openFrom and the items list, and the controller listener is added in
 * initViews and onResume and removed in onPause.
 */
package com.pelvorix.android.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvorix.android.biz.cards.cardfactory.CardLoader;
import com.pelvorix.android.pop.FexApplication;
import com.pelvorix.android.pop.AppConfig;
import com.pelvorix.android.pop.app.analysis.AnalysisCtrl;
import com.pelvorix.android.pop.app.analysis.AnalysisItem;
import com.pelvorix.android.pop.app.analysis.AnalysisScene;
import com.pelvorix.android.pop.app.analysis.view.AnalysisLoadingView;
import com.pelvorix.android.pop.app.log.WrapContentLinearLayoutManager;
import com.pelvorix.android.pop.view.FileExplorerActivity;
import com.pelvorix.android.statistics.StatisticsManager;
import com.pelvorix.android.ui.theme.ThemeManager;
import com.pelvorix.android.util.AppTypeChecker;
import com.pelvorix.android.util.LogUtil;
import com.pelvorix.android.util.TypedMap;
import com.pelvorix.fs.FileInfo;
import com.file.android.filemanager.R;

import app.core.AnalysisResult;
import app.core.AnalysisResultAdapter;
import app.core.BrowserState;
import app.core.CategoryPopupAdapter;
import app.core.DimenUtils;
import app.core.ImageLoaderHolder;
import app.core.ScrollLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisPopupView extends AbstractFileView {
    private View loadingLayout;
    private View containerView;
    private TextView pathText;
    private TextView titleText;
    /**
     * Local copy of the controller's step list that LoadingAdapter reads directly; refreshHeader
     * refills it and markItemFinished flips flags in it, so both must notify the adapter
     * afterwards.
     */
    private List<AnalysisItem> items;
    /**
     * Replaced with a new instance on every showLoading call.
     */
    private LoadingAdapter loadingAdapter;
    private RecyclerView loadingList;
    private LinearLayoutManager layoutManager;
    private AnalysisLoadingView loadingView;
    private RecyclerView resultList;
    private LinearLayout categoryLayout;
    private TextView categoryText;
    private PopupWindow categoryPopup;
    /**
     * Released and replaced in showLoading so a new run starts with an empty list; addResult and
     * addResults always go to whichever instance is current.
     */
    private AnalysisResultAdapter resultAdapter;
    private CategoryPopupAdapter popupAdapter;

    /**
     * Null until handleArguments or a popup pick sets it. New paths are stored normalized, but a
     * path taken from the controller's cache is stored as-is. It drives the title, the category
     * label, stats and the pause decision in onBackground.
     */
    private String currentPath = null;
    /**
     * Never null after handleArguments, which maps a missing value to an empty string, so the
     * stats JSON always gets a string.
     */
    private String openFrom = "";

    private ImageView arrowIcon;

    private Context context;

    @Override
    protected void onDetach() {

    }

    public AnalysisPopupView(Context context, BrowserState browserState, Listener listener) {
        super(context, browserState, listener);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.analysis_grid_layout;
    }

    @Override
    protected void initViews() {
        // Registers before any state is shown so step and result callbacks from the controller
        // reach onItemUpdated.
        AnalysisCtrl.getInstance().addListener(this);
        // Created before loadingAdapter is attached, because getItemCount reads items.size() and
        // would fail on null.
        items = new ArrayList<>();
        loadingLayout = findView(R.id.analysis_loading_popview_rlt_loading);
        loadingView = (AnalysisLoadingView) findView(R.id.analysis_loading_popview_view_loading);
        loadingList = (RecyclerView) findView(R.id.analysis_loading_popview_lst);
        loadingList.setHasFixedSize(true);//提高内容显示效率
        pathText = (TextView) findView(R.id.analysis_loading_popview_txt_path);
        titleText = (TextView) findView(R.id.tv_title);
        layoutManager = new WrapContentLinearLayoutManager(baseContext);
        loadingList.setLayoutManager(layoutManager);
        loadingAdapter = new LoadingAdapter();
        loadingList.setAdapter(loadingAdapter);
        loadingList.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.analysis_loading_below_path_block_color));//设置列表背景颜色

        containerView = findView(R.id.analysis_container);
        categoryLayout = (LinearLayout) findView(R.id.ll_analysis_catgory_content);
        arrowIcon = (ImageView) findView(R.id.iv_icon_down_arrow);
        // 180 degrees marks the closed popup; toggleCategoryPopup sets 0 when it opens and the
        // dismiss listener sets 180 again.
        ViewCompat.setRotation(arrowIcon, 180f);//箭头默认旋转180度
        categoryText = (TextView) findView(R.id.tv_analysis_catgory);
        resultList = (RecyclerView) findView(R.id.recyclerview);
        resultList.setLayoutManager(new WrapContentLinearLayoutManager(baseContext));
        resultList.addOnScrollListener(new ScrollLoader(ImageLoaderHolder.getInstance()));
        resultAdapter = new AnalysisResultAdapter(baseContext);
        resultList.setAdapter(resultAdapter);

        categoryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleCategoryPopup(v);

                StatisticsManager.getInstance().logEvent("analyze_list_click", "click");
            }
        });

    }

    @Override
    public void onTabSelected(int index) {

    }

    /**
     * Switches to the loading state for currentPath, so the caller must set currentPath first, as
     * the popup click does. It requests the "analysis" cards, shows the loading panel, logs the
     * event, installs a new step adapter and starts the animation. refreshHeader then fills the
     * steps and title, the result panel is hidden, and a new result adapter carrying openFrom
     * replaces the old one.
     */
    public void showLoading() {
        CardLoader.getInstance().load("analysis");

        loadingLayout.setVisibility(View.VISIBLE);

        JSONObject jsonObject = new JSONObject();
        // The event is logged inside the try, so it is skipped entirely if building the JSON
        // fails.
        try {
            jsonObject.put("eventValue", "show");
            jsonObject.put("from", openFrom);
            StatisticsManager.getInstance().logEvent("analyze_loading_show", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A new adapter per run; refreshHeader below fills items and notifies it.
        loadingAdapter = new LoadingAdapter();

        loadingList.setAdapter(loadingAdapter);

        loadingView.start();

        refreshHeader();

        containerView.setVisibility(View.GONE);
        // The old adapter is released before it is dropped, and openFrom is copied to the new one
        // before it is attached.
        resultAdapter.release();
        resultAdapter = new AnalysisResultAdapter(baseContext);
        resultAdapter.openFrom = openFrom;
        resultList.setAdapter(resultAdapter);
        updateCategoryLabel(currentPath);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackground() {
        // Pauses only when the controller reports results and the current path is a directory
        // path; category analyses keep running in the background.
        if (AnalysisCtrl.getInstance().hasResults() && AppTypeChecker.isDirectoryPath(currentPath)) {
            AnalysisCtrl.getInstance().pauseAnalysis();
        }
    }

    @Override
    protected void handleArguments(FileInfo pathInfo, TypedMap params) {
        if (params != null) {
            resetAnalysis();

            final String path = params.getString("path");
            String appName = params.getString("appName");
            String packageName = params.getString("packageName");
            AnalysisScene scene = (AnalysisScene) params.get("scene");

            String from = params.getString("openFrom");
            openFrom = from == null ? "" : from;

            // Logs at error level under a fixed tag; a null value prints as "null" here even
            // though openFrom holds an empty string.
            LogUtil.e("analysisopen", "openFrom : " + from);

            if (TextUtils.isEmpty(currentPath)) {
                //the first time, see if there is data in AnalysisCtrl
                String cached = AnalysisCtrl.getInstance().getCurrentPath();
                if (!TextUtils.isEmpty(cached)) {
                    //has cache
                    if (cached.equals(path)) {
                        //yes, show cached
                        currentPath = cached;
                        if (AnalysisCtrl.getInstance().isRunning()) {
                            //if the cache is analysising, show loading
                            showLoading();
                        } else {
                            //if the cache is finished, show the result
                            if (AnalysisCtrl.getInstance().hasResults()) {
                                updateCategoryLabel(currentPath);
                                // 显示结果
                                CopyOnWriteArrayList<AnalysisResult> results = AnalysisCtrl.getInstance().getResults();
                                if (results != null) {
                                    showResult(true);
                                }
                            }
                        }
                    } else {
                        // cache belongs to another path
                        currentPath = AppTypeChecker.normalizePath(path);
                        AnalysisCtrl.getInstance().startAnalysis(path, appName, packageName, scene);
                    }
                } else {
                    //no cache at all;
                    currentPath = AppTypeChecker.normalizePath(path);
                    AnalysisCtrl.getInstance().startAnalysis(path, appName, packageName, scene);
                }
            } else {
                // Once the view has a path, every call with params starts a fresh analysis, even
                // for the same path.
                currentPath = AppTypeChecker.normalizePath(path);
                AnalysisCtrl.getInstance().startAnalysis(path, appName, packageName, scene);
            }
        } else {
            // No params and a path already set: the view keeps whatever it shows.
            if (TextUtils.isEmpty(currentPath)) {
                //the first time, see if there is data in AnalysisCtrl
                String cached = AnalysisCtrl.getInstance().getCurrentPath();
                if (!TextUtils.isEmpty(cached)) {
                    //use cache!
                    currentPath = cached;
                    if (AnalysisCtrl.getInstance().isRunning()) {
                        //if the cache is analysising, show loading
                        showLoading();
                    } else {
                        //if the cache is finished, show the result
                        if (AnalysisCtrl.getInstance().hasResults()) {
                            updateCategoryLabel(currentPath);
                            CopyOnWriteArrayList<AnalysisResult> results = AnalysisCtrl.getInstance().getResults();
                            if (results != null) {
                                showResult(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports a view event once a path is known. When results are null the adapter is left unchanged, but
     * the result container is still shown and the loading layout hidden.
     */
    public void showResult(boolean animate) {
        // Stats are reported first, then the controller's current results are appended to the
        // adapter.
        reportShowStats();
        CopyOnWriteArrayList<AnalysisResult> results = AnalysisCtrl.getInstance().getResults();
        if (results != null) {
            // Adds the whole list the controller holds at this moment; iterating a
            // CopyOnWriteArrayList works on a snapshot, so results added meanwhile arrive only
            // through onItemUpdated.
            resultAdapter.addResults(results);
            resultAdapter.setSource("analysis", true);
        }
        loadingView.stop();

        containerView.setVisibility(View.VISIBLE);

        if (animate) {
            // scale-down and fade-out loading view
            AnimationSet exitAnimation = new AnimationSet(true);
            AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
            fadeOutAnimation.setInterpolator(new LinearInterpolator());
            fadeOutAnimation.setDuration(500);
            // scale
            ScaleAnimation scaleDownAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleDownAnimation.setDuration(500);
            exitAnimation.addAnimation(fadeOutAnimation);
            exitAnimation.addAnimation(scaleDownAnimation);
            loadingLayout.startAnimation(exitAnimation);
            //slide in result list
            Animation slideAnim = AnimationUtils.loadAnimation(baseContext, R.anim.slide_in_from_bottom);
            slideAnim.setInterpolator(new LinearInterpolator());
            slideAnim.setDuration(500);
            containerView.startAnimation(slideAnim);
        }
        loadingLayout.setVisibility(View.GONE);
    }

    private void reportShowStats() {
        // No event without a path, so the first show before any path is set is not counted.
        if (TextUtils.isEmpty(currentPath)) return;

        try {
            // The category is picked by the first check that matches, in the order music, app,
            // doc, video, photo, directory; if none matches it stays an empty string.
            String category = "";
            if (AppTypeChecker.isMusic(currentPath)) {
                category = "music";
            } else if (AppTypeChecker.isApp(currentPath)) {
                category = "app";
            } else if (AppTypeChecker.isDocument(currentPath)) {
                category = "doc";
            } else if (AppTypeChecker.isVideo(currentPath)) {
                category = "video";
            } else if (AppTypeChecker.isImage(currentPath) || AppTypeChecker.isPhoto(currentPath)) {
                category = "photo";
            } else if (AppTypeChecker.isDirectoryPath(currentPath)) {
                // No break here, so the last matching root decides. A root that contains the path,
                // meaning the path is a root or a prefix of one, gives "sdcard"; a path that
                // contains a root gives "path". With root "/storage/emulated/0" and path
                // "/storage/emulated/0/Download", only the second test holds, so the result is
                // "path".
                for (String path : AppTypeChecker.getStorageRoots()) {
                    if (path.contains(currentPath)) {
                        category = "sdcard";
                    } else {
                        if (currentPath.contains(path)) {
                            category = "path";
                        }
                    }
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category", category);
            jsonObject.put("from", openFrom);
            //stats
            StatisticsManager.getInstance().logEvent("Analysis_show_pv", jsonObject);

        } catch (Exception e) {
            // Any failure, including from the type checks, drops the event without affecting the
            // display.
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs before the listener is removed. It resumes the controller only if it is running and
        // the activity's current view is an analysis view.
        checkAnalysisState();

        loadingView.stop();

        // From here until onResume, controller callbacks no longer reach this view; onResume
        // re-adds the listener and catches up on finished results.
        AnalysisCtrl.getInstance().removeListener();

        if (resultAdapter != null) {
            resultAdapter.pause();
        }
    }

    private void toggleCategoryPopup(View v) {
        // The first click builds and shows the popup. Later clicks reuse it and only refresh which
        // path the adapter marks.
        if (categoryPopup == null) {
            showCategoryPopup(v);
        } else {
            if (popupAdapter != null) {
                popupAdapter.setCurrentPath(currentPath);
            }
            categoryPopup.showAsDropDown(v);
        }
        // Arrow and window dimming mark the open state; the dismiss listener set in
        // showCategoryPopup undoes both.
        ViewCompat.setRotation(arrowIcon, 0f);
        setWindowAlpha(0.5f);
    }


    /**
     * 页面背景半透明处理
     *
     * @param alpha 窗口透明度
     */
    private void setWindowAlpha(float alpha) {

        // Dims the whole activity window, not just this view; nothing happens if no activity
        // instance exists.
        FileExplorerActivity mainActivity = FileExplorerActivity.getInstance();

        if (mainActivity != null) {
            WindowManager.LayoutParams lp = mainActivity.getWindow().getAttributes();
            lp.alpha = alpha;
            mainActivity.getWindow().setAttributes(lp);
        }
    }

    private void showCategoryPopup(View v) {
        // Inflated without a parent because the popup window supplies its own container.
        View popupView = LayoutInflater.from(baseContext).inflate(R.layout.analysis_pop, null);
        popupAdapter = new CategoryPopupAdapter(baseContext);
        popupAdapter.setCurrentPath(currentPath);
        ListView listView = (ListView) popupView.findViewById(R.id.listview);
        listView.setAdapter(popupAdapter);

        // Fixed at 250 dp wide, converted to pixels for this screen, and as tall as its content.
        categoryPopup = new PopupWindow(popupView, DimenUtils.dpToPx(baseContext,
                250), ViewGroup.LayoutParams.WRAP_CONTENT);

        categoryPopup.setBackgroundDrawable(baseContext.getResources().getDrawable(R.drawable.toolbar_edit_more_bg));
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        //刷新状态
        categoryPopup.update();
        categoryPopup.setTouchable(true);
        // 点击空白处popOut消失
        categoryPopup.setFocusable(true);

        // Shown before the click and dismiss listeners are attached; this works because both only
        // fire after user input.
        categoryPopup.showAsDropDown(v);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CategoryPopupAdapter.CategoryPopupItem categoryPopupItem = (CategoryPopupAdapter.CategoryPopupItem) adapterView.getAdapter().getItem(i);
                // Dismissing first fires the dismiss listener, which restores the arrow and the
                // window alpha. currentPath is set before the analysis starts, as showLoading
                // builds the title and label from it; the adapter then marks the picked path.
                categoryPopup.dismiss();
                currentPath = AppTypeChecker.normalizePath(categoryPopupItem.path);
                // Uses the short startAnalysis form with no app name, package or scene, unlike
                // handleArguments.
                AnalysisCtrl.getInstance().startAnalysis(categoryPopupItem.path, null);
                popupAdapter.setCurrentPath(categoryPopupItem.path);
            }
        });

        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewCompat.setRotation(arrowIcon, 180f);
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * The parameter shadows the field. The check order here is app, music, photo, video, document,
     * unlike refreshHeader and reportShowStats, so a path that matches several checks can get a
     * different label than title.
     */
    private void updateCategoryLabel(String currentPath) {
        String categoryName = "";
        if (AppTypeChecker.isApp(currentPath)) {
            categoryName = getStringRes(R.string.analysis_app);
        } else if (AppTypeChecker.isMusic(currentPath)) {
            categoryName = getStringRes(R.string.analysis_music);
        } else if (AppTypeChecker.isImage(currentPath) || AppTypeChecker.isPhoto(currentPath)) {
            categoryName = getStringRes(R.string.analysis_photos);
        } else if (AppTypeChecker.isVideo(currentPath)) {
            categoryName = getStringRes(R.string.analysis_video);
        } else if (AppTypeChecker.isDocument(currentPath)) {
            categoryName = getStringRes(R.string.analysis_document);
        } else if (AppTypeChecker.isAllCategory(currentPath)) {
            // "All" sets the text and returns early, skipping the shared setText at the end.
            categoryName = getStringRes(R.string.analysis_all);
            categoryText.setText(categoryName);
            return;
        } else if (AppTypeChecker.isDirectoryPath(currentPath)) {
            for (String path : AppTypeChecker.getStorageRoots()) {
                // The first root that contains the path gives "<storage name> <flag>" and stops
                // the loop. Roots reported as external storage are relabelled with the internal or
                // external string depending on isInternalStorage.
                if (path.contains(currentPath)) {
                    String storageName = AppTypeChecker.getStorageName(path);
                    if (AppTypeChecker.isExternalStorage(path)) {

                        if (AppTypeChecker.isInternalStorage(AppConfig.getContext(), path)) {
                            storageName = FexApplication.getInstance().getString(R.string.storage_internal);
                        } else {
                            storageName = FexApplication.getInstance().getString(R.string.storage_external);
                        }
                    }
                    categoryName = storageName + " " + getStringRes(R.string.analysis_flag);

                    break;
                } else {
                    // A root contained in the path sets the folder label, but the loop goes on, so
                    // a later root that contains the path can still override it. If no root
                    // matches either way, the label is set to an empty string.
                    if (currentPath.contains(path)) {
                        categoryName = getStringRes(R.string.analysis_dir);
                    }
                }
            }
        } else {
            categoryName = getStringRes(R.string.disk_analysis);
        }
        categoryText.setText(categoryName);
    }

    /**
     * Renders one row per entry of the outer items list, so its count always follows that list.
     */
    private class LoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(baseContext);
            View itemView = inflater.inflate(R.layout.analysis_loading_popview_item, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ItemHolder) holder).bindItem(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Fills the loading panel's header for currentPath. It copies the controller's steps into
     * items, sets the title with the same category checks as the label, and shows the real path
     * only for directory paths, with a generic loading string otherwise.
     */
    private void refreshHeader() {
        items.clear();
        // Clears and refills the same list object rather than replacing it, because LoadingAdapter
        // reads this field directly.
        items.addAll(AnalysisCtrl.getInstance().getItems());

        if (AppTypeChecker.isApp(currentPath)) {
            titleText.setText(baseContext.getResources().getString(R.string.analysis_app));
        } else if (AppTypeChecker.isMusic(currentPath)) {
            titleText.setText(baseContext.getResources().getString(R.string.analysis_music));
        } else if (AppTypeChecker.isDocument(currentPath)) {
            titleText.setText(baseContext.getResources().getString(R.string.analysis_document));
        } else if (AppTypeChecker.isVideo(currentPath)) {
            titleText.setText(baseContext.getResources().getString(R.string.analysis_video));
        } else if (AppTypeChecker.isImage(currentPath) || AppTypeChecker.isPhoto(currentPath)) {
            titleText.setText(baseContext.getResources().getString(R.string.analysis_photos));
        } else if (AppTypeChecker.isAllCategory(currentPath)) {
            titleText.setText(baseContext.getResources().getString(R.string.analysis_all));
        } else if (AppTypeChecker.isDirectoryPath(currentPath)) {
            for (String path : AppTypeChecker.getStorageRoots()) {
                if (path.contains(currentPath)) {
                    String storageName = AppTypeChecker.getStorageName(path);
                    if (AppTypeChecker.isExternalStorage(path)) {
                        if (AppTypeChecker.isInternalStorage(AppConfig.getContext(), path)) {
                            storageName = FexApplication.getInstance().getString(R.string.storage_internal);
                        } else {
                            storageName = FexApplication.getInstance().getString(R.string.storage_external);
                        }
                    }
                    titleText.setText(storageName + " " + baseContext.getResources().getString(R.string.analysis_flag));

                    break;
                } else {
                    if (currentPath.contains(path)) {
                        titleText.setText(baseContext.getResources().getString(R.string.analysis_dir));
                        // Unlike updateCategoryLabel, this branch breaks, so the first root
                        // contained in the path decides the title. If no root matches, the title
                        // keeps its previous text.
                        break;
                    }
                }
            }
        } else {
            titleText.setText(baseContext.getResources().getString(R.string.disk_analysis));
        }
        // Needed after the refill above, since the adapter has no other way to learn the list
        // changed.
        loadingAdapter.notifyDataSetChanged();

        if (AppTypeChecker.isDirectoryPath(currentPath)) {
            pathText.setText(currentPath);
        } else {
            pathText.setText(FexApplication.getInstance().getText(R.string.analysis_page_loading_path));
        }


    }

    /**
     * Once the controller reports results, each update is appended to the result list. Before
     * that, the id only ticks off its step in the loading panel, and only that row is redrawn.
     */
    public void onItemUpdated(int id, AnalysisResult analysisResult) {
        //刷新单个item或者整个结果页面
        if (AnalysisCtrl.getInstance().hasResults()) {
            //have all the results;
            addResult(analysisResult);
        } else {
            int idx = markItemFinished(id);
            // -1 means no step has this id, and then nothing is redrawn.
            if (idx != -1 && loadingAdapter != null) loadingAdapter.notifyItemChanged(idx);
        }
    }

    /**
     * Mark an item as finished.
     *
     * @param id item's id
     * @return index of the item, or -1 if not found
     */
    private int markItemFinished(int id) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            AnalysisItem item = items.get(i);
            // Only the first row with a matching id is marked; later rows that share the id stay
            // unfinished.
            if (item.id == id) {
                item.finished = true;
                index = i;
                break;
            }
        }
        return index;
    }


    @Override
    public void onResume() {
        super.onResume();
        // onPause removed the listener; results that came meanwhile are shown now.
        AnalysisCtrl.getInstance().addListener(this);
        // The container's visibility serves as the "results already shown" flag, so resuming with
        // results on screen does not append them to the adapter a second time.
        if (AnalysisCtrl.getInstance().hasResults() && containerView.getVisibility() != View.VISIBLE) {
            showResult(false);
        }
        checkAnalysisState();
    }

    /**
     * Resumes the controller only while it is running and the activity's current view is an
     * AnalysisPopupView. The cast assumes this view is hosted by FileExplorerActivity; any other
     * host throws ClassCastException.
     */
    private void checkAnalysisState() {
        FileExplorerActivity activity = (FileExplorerActivity) baseContext;
        AbstractFileView currentView = activity.getCurrentView();
        // The null test is implied by instanceof, which is false for null.
        boolean needResume = (currentView != null) && (currentView instanceof AnalysisPopupView);

        if (AnalysisCtrl.getInstance().isRunning()) {
            if (needResume) {
                AnalysisCtrl.getInstance().resumeAnalysis();
            }
        }
    }

    private void resetAnalysis() {
        // Clears the controller's state before handleArguments decides between the cache and a new
        // run.
        AnalysisCtrl.getInstance().clear();
    }


    /**
     * Holds one loading-step row. bindItem sets both the progress bar and the check icon on every
     * bind, because recycled holders keep the visibility of their last item.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private ImageView checkIcon;
        private TextView itemTitle;

        public ItemHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.analysis_loading_popview_item_progressbar);
            checkIcon = (ImageView) itemView.findViewById(R.id.analysis_loading_popview_item_img_finished);
            itemTitle = (TextView) itemView.findViewById(R.id.analysis_loading_popview_item_txt);
        }

        public void bindItem(AnalysisItem item) {
            if (item.finished) {
                // INVISIBLE rather than GONE keeps the progress bar's space, so the row does not
                // shift when the check icon appears.
                progressBar.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
            itemTitle.setText(item.title);
        }
    }

    @Override
    public String getSchemeUrl() {
        // Identifies this view with a fixed scheme string.
        return "analysis://";
    }

    /**
     * Forwards directly to the current result adapter, so calls made after showLoading land in the
     * new adapter.
     */
    public void addResult(AnalysisResult result){
        resultAdapter.addResult(result);
    }
    public void addResults(Object[] results) {
        resultAdapter.addResults(results);
    }
}
