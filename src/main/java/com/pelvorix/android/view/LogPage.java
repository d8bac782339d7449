/*
 * Shows a scrollable list of log entries, loaded by a LogListLoader into a RecyclerView, with two
 * filters (by file type and by APK source), a pull-to-refresh gesture, a short "new items" toast
 * and a dismissible tip bar at the top. initViews finds the views, creates the loader and wires
 * the listeners. onBrowse then reads the launch arguments, reports which source opened the page,
 * resets the filters, decides on the tip and starts a load. Each choice from a chooser dialog is
 * stored in fields, passed to the loader with a filter type (1 for file type, 2 for APK source, 0
 * after a reset) and followed by a fresh load. When a load finishes, the listener switches between
 * the list and the empty view and may show a one-time reminder for the filter that was just
 * changed, while the inputSource string set in onBrowse steers statistics, tip text, show counts
 * and which settings screen the tip opens.
 */
package com.pelvorix.android.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvorix.android.biz.cards.cardfactory.CardAdapter;
import com.pelvorix.android.biz.cards.cardfactory.CmsCardChangeListener;
import com.pelvorix.android.pop.FexApplication;
import com.pelvorix.android.pop.PopPreferences;
import com.pelvorix.android.pop.PopSettings;
import com.pelvorix.android.pop.app.PopPreferenceActivity;
import com.pelvorix.android.pop.app.log.LogChooseFileTypeItem;
import com.pelvorix.android.pop.view.FileExplorerActivity;
import com.pelvorix.android.statistics.StatisticsManager;
import com.pelvorix.android.ui.dialog.CommonAlertDialog;
import com.pelvorix.android.ui.fastscroller.vertical.VerticalRecyclerViewFastScroller;
import com.pelvorix.android.ui.navigation.NavigationHelper;
import com.pelvorix.android.ui.preference.TabletSettingsActivity;
import com.pelvorix.android.util.Logger;
import com.pelvorix.android.util.TypedMap;
import com.pelvorix.fs.FileInfo;
import com.pelvorix.fs.FilePath;
import com.file.android.filemanager.R;
import com.pelvorix.android.pop.app.log.AppLogEntry;
import com.pelvorix.android.pop.app.log.LogFileTypes;
import com.pelvorix.android.pop.app.log.LogListLoader;
import com.pelvorix.android.ui.floatingwindows.NewFileFloatingWindow;
import com.pelvorix.android.widget.ApkFromChooseDialog;
import com.pelvorix.android.widget.ApkNewFileDialog;
import com.pelvorix.android.widget.FileTypeChooseDialog;
import com.pelvorix.android.widget.FileTypeNewFileDialog;

import app.core.BrowserState;
import app.core.LogPageResources;
import app.core.NewFileNotification;
import app.core.SummaryNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogPage extends AbstractFileView {
    private RecyclerView logList;
    private TextView emptyView;
    private LinearLayout progressLayout;
    private LogListLoader logLoader;
    private View topBar;
    private TextView topText;
    private TextView analyzeText;
    private Button closeButton;
    private SwipeRefreshLayout refreshLayout;
    private TextView toastView;
    /**
     * Set from the "input" argument in onBrowse, which falls back to "" when the key is absent;
     * until then it is null, and every comparison calls equals on the constant, so null simply
     * matches no source.
     */
    private String inputSource = null;
    /**
     * Current file-type mapping, passed to the loader as its file-type filter; a non-empty map
     * when a load finishes is what lets the file-type reminder check run.
     */
    private HashMap<Integer, Integer> fileTypeMap = new HashMap<Integer, Integer>();
    /**
     * Field initializers run after the superclass constructor returns, so this reads whatever
     * activity value that constructor left; resetFilters rebuilds the same default list.
     */
    private List<LogChooseFileTypeItem> fileTypeItems = LogFileTypes.createDefaultItems(activity);
    /**
     * User and system app entries returned by the APK-source chooser and handed back to it on the
     * next open; a non-empty user list when a load finishes lets the APK reminder check run.
     */
    private ArrayList<LogChooseFileTypeItem> userAppItems = new ArrayList<LogChooseFileTypeItem>();
    private ArrayList<LogChooseFileTypeItem> sysAppItems = new ArrayList<LogChooseFileTypeItem>();
    private FileTypeNewFileDialog newFileDialog;
    private FileTypeChooseDialog fileTypeDialog;
    private ApkFromChooseDialog apkFromDialog;
    private ApkNewFileDialog apkNewFileDialog;
    /**
     * Each of these two flags is set when its chooser reports a choice. It is cleared once its
     * reminder dialog is shown, and also by resetState and resetFilters, so each reminder appears
     * at most once per choice.
     */
    private boolean fileTypeChanged;
    private boolean apkFromChanged;
    /**
     * Tells the APK-source chooser whether a choice was already made; only resetFilters clears it.
     */
    private boolean apkFromSelected;

    private LinearLayout fileTypeContent;
    private LinearLayout apkFromContent;
    private ImageView fileTypeArrow;
    private ImageView apkFromArrow;
    private String fileTypeCategory;
    private String apkFromCategory;

    private TextView fileTypeCategoryView;
    private TextView apkFromCategoryView;
    /**
     * Built lazily by getCurrentPath.
     */
    private FileInfo currentPath;

    public LogPage(Activity mainActivity, BrowserState state, AbstractFileView.FileViewListener fileViewListener) {
        super(mainActivity, state, fileViewListener);
    }

    @Override
    public String getPathString() {
        // Fixed pseudo-path; getCurrentPath builds its FilePath from the same string.
        return "log://";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log;
    }

    @Override
    public void setPath(String value) {
        super.setPath(value);

    }

    @Override
    protected void initViews() {
        logList = (RecyclerView) findView(R.id.log_lst);
        emptyView = (TextView) findView(R.id.log_emp);
        progressLayout = (LinearLayout) findView(R.id.log_prg);
        fastScroller = (VerticalRecyclerViewFastScroller) findView(R.id.fast_scroller);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.log_refresh_layout);
        toastView = (TextView) findView(R.id.log_toast);

        // Before Ice Cream Sandwich the custom fast scroller is hidden and the list's own
        // scrollbar is used. From then on the scroller receives the list's scroll events and
        // starts invisible while the native bar is switched off, so only one scroll indicator is
        // active.
        if (fastScroller != null) {
            fastScroller.setRecyclerView(logList);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                fastScroller.setVisibility(View.GONE);
                logList.setVerticalScrollBarEnabled(true);
            } else {
                logList.addOnScrollListener(fastScroller.getOnScrollListener());
                fastScroller.setVisibility(View.INVISIBLE);
                logList.setVerticalScrollBarEnabled(false);
            }
        }
        topBar = findView(R.id.log_top);
        topText = (TextView) findView(R.id.tv_first);
        analyzeText = (TextView) findView(R.id.btn_analyze);
        analyzeText.setBackgroundResource(R.drawable.btn_60_02_selector);
        closeButton = (Button) findView(R.id.btn_close);
        analyzeText.setText(R.string.log_top_txt_btn);

        analyzeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating window's tip counts as closed when it opened the page, else the
                // notification's tip. openTipSettings does
                // nothing for sources other than the floating window and the notification.
                if(NewFileFloatingWindow.INPUT_SOURCE.equals(inputSource)) {
                    PopPreferences.getInstance().setFloatTipClosed();
				} else {
					PopPreferences.getInstance().setNotificationTipClosed();
				}
                // The bar is hidden before the settings screen is started, so it is already gone
                // when the user comes back.
                topBar.setVisibility(View.GONE);
                openTipSettings();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the tip closed as the analyze button does.
                if(NewFileFloatingWindow.INPUT_SOURCE.equals(inputSource)) {
                    PopPreferences.getInstance().setFloatTipClosed();
				} else {
					PopPreferences.getInstance().setNotificationTipClosed();
				}
                topBar.setVisibility(View.GONE);
            }
        });

        // The loader must exist before the refresh listener below can fire, since that listener
        // calls straight into it.
        initLogLoader();
        refreshLayout.setColorSchemeColors(activity.getResources().getColor(R.color.es_blue));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset, forced refresh, then a load with the cache disabled; the spinner started
                // by the gesture is stopped in onLoadFinished.
                logLoader.reset();
                logLoader.setForceRefresh(true);
                logLoader.load(true);
            }
        });


        initFilterViews();
    }

    private void initLogLoader() {
        // The loader is given the list view itself; the listener set here reacts to the start and
        // end of every load.
        logLoader = new LogListLoader(activity, logList);
        logLoader.setLoadListener(new LogListLoader.LoadListener() {
            @Override
            public void onLoadStart(boolean hasSize) {
                // The progress layout appears only when the loader reports no known size; the
                // empty view and the list are hidden either way until the load finishes.
                if (!hasSize) progressLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                logList.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFinished(int count, int newCount) {
                if(refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                // The plural resource gets newCount as both quantity and format argument, so 3 new
                // entries pick the plural form and show 3; a count of 0 shows no toast.
                if (newCount > 0) {
                    toastView.setText(activity.getResources().getQuantityString(R.plurals.log_new_count, newCount, newCount));
                    showNewCountToast();
                }
                onLoadCompleted();
                progressLayout.setVisibility(View.GONE);
                // With count 0 the empty view replaces the list; any positive count shows the
                // list.
                if (count > 0) {
                    emptyView.setVisibility(View.GONE);
                    logList.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    logList.setVisibility(View.GONE);
                }
                // Each reminder method rechecks its own preferences and change flag, so these size
                // checks only narrow when it is called; an empty map, as after resetFilters, skips
                // the file-type check entirely.
                if(fileTypeMap.size() != 0){
                    showFileTypeReminderDialog();
                }
                if(userAppItems.size() != 0){
                    showApkReminderDialog();
                }
            }
        });
        logLoader.setCardChangeListener(new CmsCardChangeListener() {
        });
    }

    /**
     * A new dialog is built on every open; the arrow turns to 0 degrees while the chooser is up
     * and back to 180 when it is dismissed.
     */
    private void showFileTypeChooser() {
        createFileTypeDialog();

        fileTypeArrow.setRotation(0);
    }

    private void showApkFromChooser() {
        createApkFromDialog();

        apkFromArrow.setRotation(0);
    }

    private void createFileTypeDialog() {
        fileTypeDialog = new FileTypeChooseDialog(activity, new FileTypeChooseDialog.OnChooseListener(){

            @Override
            public void onChoose(String category, HashMap<Integer, Integer> map, List<LogChooseFileTypeItem> items) {
                // An empty or null category keeps the previous label, but the map and items are
                // still taken and the load still runs.
                if (!TextUtils.isEmpty(category)) {
                    fileTypeCategory = category;
                    fileTypeCategoryView.setText(fileTypeCategory);
                }

                fileTypeChanged = true;
                fileTypeMap = map;
                fileTypeItems = items;

                logLoader.setFileTypeFilter(map);
                // Filter type 1 is set even if an APK filter was chosen before; the APK list
                // already given to the loader is left as it was.
                logLoader.setFilterType(1);
                // Same reset, force and uncached load sequence as pull-to-refresh.
                logLoader.reset();
                logLoader.setForceRefresh(true);
                logLoader.load(true);
            }
        }, fileTypeItems);

        fileTypeDialog.show();
        // The statistics event is reported on every open, not only on the first.
        StatisticsManager.getInstance().reportEvent("filetype_select_show", "show");
        fileTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewCompat.setRotation(fileTypeArrow, 180);
                // Dismissal puts the window alpha back to 1, whatever it was while the dialog was
                // up.
                setWindowAlpha(1f);
            }
        });
        // The dialog supplies its own key listener through its keyListener field.
        fileTypeDialog.setOnKeyListener(fileTypeDialog.keyListener);
    }

    private void createApkFromDialog() {
        apkFromDialog = new ApkFromChooseDialog(activity, new ApkFromChooseDialog.OnChooseListener(){

            @Override
            public void onChoose(String category,
                          ArrayList<String> appNames,
                          List<LogChooseFileTypeItem> userApps,
                          List<LogChooseFileTypeItem> sysApps) {
                if (!TextUtils.isEmpty(category)) {
                    apkFromCategory = category;
                    apkFromCategoryView.setText(apkFromCategory);
                }

                apkFromChanged = true;
                apkFromSelected = true;
                // The chooser must hand back ArrayList instances, or these casts throw
                // ClassCastException; the lists are reused by the next chooser and by the APK
                // reminder dialog.
                userAppItems = (ArrayList<LogChooseFileTypeItem>) userApps;
                sysAppItems = (ArrayList<LogChooseFileTypeItem>) sysApps;

                logLoader.setApkFilter(appNames);
                // Filter type 2 makes the APK list the active filter; the file-type map given to
                // the loader earlier is left in place.
                logLoader.setFilterType(2);
                logLoader.reset();
                logLoader.setForceRefresh(true);
                logLoader.load(true);
            }
        }, apkFromSelected, userAppItems, sysAppItems);

        apkFromDialog.show();
        StatisticsManager.getInstance().reportEvent("apk_select_show", "show");
        apkFromDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewCompat.setRotation(apkFromArrow, 180);
                setWindowAlpha(1f);
            }
        });
        apkFromDialog.setOnKeyListener(apkFromDialog.keyListener);
    }

    private void setWindowAlpha(float alpha) {
        // Changes the window of the FileExplorerActivity instance, which need not be this page's
        // activity, and does nothing when no such instance exists; this class only ever passes 1.
        FileExplorerActivity fileExplorerActivity = FileExplorerActivity.getInstance();
        if (fileExplorerActivity != null) {
            WindowManager.LayoutParams lp = fileExplorerActivity.getWindow().getAttributes();
            lp.alpha = alpha;
            fileExplorerActivity.getWindow().setAttributes(lp);
        }
    }

    private void initFilterViews() {
        fileTypeContent = (LinearLayout)findView(R.id.ll_file_type_choose_content);
        apkFromContent = (LinearLayout)findView(R.id.ll_apk_from_choose_content);

        fileTypeArrow = (ImageView)findView(R.id.iv_file_name_down_arrow);
        apkFromArrow = (ImageView)findView(R.id.iv_apk_from_icon_down_arrow);

        // Both arrows start at 180 degrees, the same angle the dismiss listeners restore, so 0
        // marks an open chooser.
        fileTypeArrow.setRotation(180);
        apkFromArrow.setRotation(180);


        fileTypeContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().reportEvent("filetype_select_button_click", "click");
                showFileTypeChooser();
            }
        });

        apkFromContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().reportEvent("apk_select_button_click", "click");
                showApkFromChooser();

            }
        });

        fileTypeCategoryView = (TextView) findView(R.id.tv_file_name_catgory);
        apkFromCategoryView = (TextView) findView(R.id.tv_apk_from_catgory);

        // A category label chosen earlier is restored when the views are built again; otherwise
        // the "all" text is shown.
        if (fileTypeCategory != null) {
            fileTypeCategoryView.setText(fileTypeCategory);
        } else {
            fileTypeCategoryView.setText(activity.getString(R.string.log_choose_all_file_type));
        }

        if (apkFromCategory != null) {
            apkFromCategoryView.setText(apkFromCategory);
        } else {
            apkFromCategoryView.setText(activity.getString(R.string.log_choose_all_apks_type));
        }
    }

    private void showNewCountToast() {
        toastView.setVisibility(View.VISIBLE);
        // The toast is hidden 1500 ms later through the shared handler, unless something already
        // hid it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toastView.getVisibility() == View.VISIBLE)
                    toastView.setVisibility(View.GONE);
            }
        }, 1500);
    }

    @Override
    protected void onLeave() {

    }

    @Override
    protected void onBrowse(FileInfo file, TypedMap args) {
        // Without arguments both flags stay false, so ads are configured off and the tip bar is
        // hidden, while inputSource, scroll position and filters keep their earlier values.
        boolean showAd = false;
        boolean showSetting = false;
        if (args != null) {
            showAd = args.getBoolean("showAd");
            showSetting = args.getBoolean("showSetting");
            inputSource = args.getString("input", "");
            // Each known source reports its own statistics event; any other value, including "",
            // reports nothing.
            if (NewFileFloatingWindow.INPUT_SOURCE.equals(inputSource)) {
                Logger.e("myUpload", "logger_page_show input from float ");
                StatisticsManager.getInstance().reportEvent("newfile_logger_page_show", "newfile_logger_page_show");
            } else if (NewFileNotification.INPUT_SOURCE.equals(inputSource)) {
                StatisticsManager.getInstance().reportEvent("newfilenoti_logger_page_show", "newfilenoti_logger_page_show");
            } else if ("sd_notification".equals(inputSource)) {
                StatisticsManager.getInstance().reportEvent("sdnoti_log_click", "click");
			} else if (SummaryNotification.APP_SUMMARY_SOURCE.equals(inputSource)) {
				StatisticsManager.getInstance().reportEvent("logger_appsum_show", "show");
			} else if (SummaryNotification.SPACE_SUMMARY_SOURCE.equals(inputSource)) {
            	StatisticsManager.getInstance().reportEvent("logger_spacesum_show", "show");
            } else if (AppLogEntry.INPUT_SOURCE.equals(inputSource)) {
                StatisticsManager.getInstance().reportEvent("logger_app_ps_show", "show");
            }
            // Arguments mark a fresh entry into the page, so the list goes back to the top and
            // both filters are cleared before the load below.
            logList.scrollToPosition(0);
            resetFilters();
        }
        // The ad setting and the tip decision are made before the load, which always runs with the
        // cache disabled.
        logLoader.setAdConfig("lib_log", showAd);
        showTopTip(showSetting);
        logLoader.load(true);
    }

    @Override
    public void setViewMode(int mode) {

    }

    @Override
    public void reload(boolean disableCache) {
        // Unlike onBrowse and the filter choices, this passes the caller's cache choice straight
        // through without a reset.
        logLoader.load(disableCache);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (logLoader != null) {
            // The card adapter, when the loader uses one, is released first, then the loader
            // itself, then the page resources held for the activity.
            RecyclerView.Adapter adapter = logLoader.getAdapter();
            if (adapter != null && adapter instanceof CardAdapter) {
                ((CardAdapter)adapter).release();
            }
            logLoader.release();
        }
        LogPageResources.release(activity);
    }

    @Override
    public FileInfo getCurrentPath() {
        // Created on the first call and reused, so every caller gets the same instance.
        if (currentPath == null) {
            currentPath = new FilePath("log://");
        }
        return currentPath;
    }

    @Override
    public void resetState() {
        super.resetState();
        // The reminder triggers are cleared along with the base state, while the chosen filters
        // themselves are kept.
        fileTypeChanged = false;
        apkFromChanged = false;
    }

    @Override
    public List<FileInfo> getAllFiles() {
        return logLoader.getAllFiles();
    }

    @Override
    public int getFileCount() {
        // A null list from the loader counts as 0 files.
        if (getAllFiles() != null) return getAllFiles().size();
        return 0;
    }

    @Override
    public void setSelectMode(boolean select) {
        super.setSelectMode(select);
        // Leaving select mode clears the loader's selection; entering it leaves the selection as
        // it is.
        if (!select) {
            logLoader.clearSelection();
        }
    }

    @Override
    public List<FileInfo> getSelectedFiles() {
        // The loader's selection is copied into a new list, so changes by the caller do not reach
        // the loader's own list.
        return new ArrayList<FileInfo>(logLoader.getSelectedFiles());
    }

    public void showLogConfirmDialog() {
        new CommonAlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.message_alert))
                .setMessage(activity.getString(R.string.log_dialog_message))
                .setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The confirmation is recorded before reloading with the cache disabled;
                        // the "No" button is given no listener here.
                        PopSettings.getInstance().onLogDialogConfirmed();
                        logLoader.load(true);
                    }
                })
                .setNegativeButton(R.string.confirm_no, null)
                .show();
    }

    private void showTopTip(boolean show) {
        // With show false the bar is hidden and no show count changes; otherwise the default text
        // applies unless the notification source picks its own.
        if (!show) {
            topBar.setVisibility(View.GONE);
        } else {
            String tipText = FexApplication.getInstance().getString(R.string.log_top_txt_msg);
            boolean showTip = true;

            // the floating window's and the notification's tip stay hidden once closed or after two shows
            if(NewFileFloatingWindow.INPUT_SOURCE.equals(inputSource)) {
                boolean tipClosed = PopPreferences.getInstance().isFloatTipClosed();
                int tipShowCount = PopPreferences.getInstance().getFloatTipShowCount();
                if (tipClosed) {
                    showTip = false;
                } else if (tipShowCount >= 2) {
                    showTip = false;
                } else {
                    showTip = true;
                }

            } else if (NewFileNotification.INPUT_SOURCE.equals(inputSource)) {
                tipText = FexApplication.getInstance().getString(R.string.log_top_txt_msg_notification);
                boolean tipClosed = PopPreferences.getInstance().isNotificationTipClosed();
                int tipShowCount = PopPreferences.getInstance().getNotificationTipShowCount();
                if (tipClosed) {
                    showTip = false;
                } else if (tipShowCount >= 2) {
                    showTip = false;
                } else {
                    showTip = true;
                }
            } else if("sd_notification".equals(inputSource)) {
				// "sd_notification" and "hp" never show the tip; any other source, including null
				// or "", shows it with the default text.
				showTip = false;
			} else if("hp".equals(inputSource)) {
				showTip = false;
			}

            topText.setText(tipText);

            // Each shown tip raises one count: the floating-window count for that source and the
            // notification count for all others, including sources that have no limit of their
            // own.
            if (showTip) {
                topBar.setVisibility(View.VISIBLE);
                if (NewFileFloatingWindow.INPUT_SOURCE.equals(inputSource)) {
                    PopPreferences.getInstance().increaseFloatTipShowCount();
				} else {
					PopPreferences.getInstance().increaseNotificationTipShowCount();
				}
            } else {
                topBar.setVisibility(View.GONE);
            }
        }

    }

    private void openTipSettings() {
        if(NewFileFloatingWindow.INPUT_SOURCE.equals(inputSource)){
            openNewFileSettings();
        }else if(NewFileNotification.INPUT_SOURCE.equals(inputSource)){
            openNotificationSettings();
        }
    }

    public void openNewFileSettings() {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent();
        // Phone layouts open PopPreferenceActivity and others TabletSettingsActivity; both get the
        // section to show as the "category" extra.
        if (NavigationHelper.isPhoneLayout(activity)) {
            intent.setClass(activity, PopPreferenceActivity.class);
        } else {
            intent.setClass(activity, TabletSettingsActivity.class);
        }
        intent.putExtra("category", "preference_new_file_settings_category");
        activity.startActivity(intent);
        // A failure in the statistics call only prints a stack trace; the settings screen has
        // already been started by then.
        try {
            StatisticsManager.getInstance().reportAction("newfile_float", "setting_click");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openNotificationSettings() {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent();

        // Unlike the new-file settings, the category key differs between phone and tablet layouts.
        String category = null;
        if (NavigationHelper.isPhoneLayout(activity)) {
            intent.setClass(activity, PopPreferenceActivity.class);
            category = "notification_preference";
        } else {
            intent.setClass(activity, TabletSettingsActivity.class);
            category = "preference_notification_settings_category";
        }

        intent.putExtra("category", category);
        activity.startActivity(intent);
    }

    public String getInputSource() {
        return inputSource;
    }

    @Override
    public void notifyDataChanged() {
        // Nothing happens before the list has an adapter; otherwise every item is reported as
        // changed.
        if(logList != null && logList.getAdapter() != null) {
            logList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Each dialog that has ever been created is told to lay itself out again; the fields keep
        // the last dialog after it is dismissed, so a closed one is updated as well.
        if (fileTypeDialog != null) {
            fileTypeDialog.updateLayout();
        }

        if (newFileDialog != null) {
            newFileDialog.updateLayout();
        }

        if (apkFromDialog != null) {
            apkFromDialog.updateLayout();
        }

        if (apkNewFileDialog != null) {
            apkNewFileDialog.updateLayout();
        }

    }

    private void showApkReminderDialog(){
        boolean downloadOn = PopPreferences.getInstance().isDownloadOn();
        boolean captureOn = PopPreferences.getInstance().isCaptureOn();
        boolean reminded = PopPreferences.getInstance().getBoolean("key_log_set_apk_from_reminder_alert", false);
        // Shown only when download and capture are both off, the reminder preference is false and
        // an APK choice was made since the last reminder. Example: both off, preference unset and
        // apkFromChanged true, so the dialog shows and the flag is cleared; the next finished load
        // shows nothing until another choice. This class only reads that preference key.
        if (!downloadOn && !captureOn && !reminded && apkFromChanged) {

            apkNewFileDialog = new ApkNewFileDialog(activity, userAppItems, sysAppItems);
            apkNewFileDialog.show();
            StatisticsManager.getInstance().reportEvent("apk_newfile_dialog_show", "show");
            apkNewFileDialog.setOnKeyListener(apkNewFileDialog.keyListener);
            apkFromChanged = false;
        }
    }

    private void showFileTypeReminderDialog(){
        boolean downloadOn = PopPreferences.getInstance().isDownloadOn();
        boolean captureOn = PopPreferences.getInstance().isCaptureOn();
        boolean reminded = PopPreferences.getInstance().getBoolean("key_log_set_new_file_reminder_alert", false);
        // Same rule as the APK reminder, using the new-file preference key and fileTypeChanged;
        // the dialog is given the current file-type items.
        if (!downloadOn && !captureOn && !reminded && fileTypeChanged) {

            newFileDialog = new FileTypeNewFileDialog(activity, fileTypeItems);
            newFileDialog.show();
            StatisticsManager.getInstance().reportEvent("filetype_newfile_dialog_show", "show");
            newFileDialog.setOnKeyListener(newFileDialog.keyListener);
            fileTypeChanged = false;
        }
    }

    /**
     * Restores the labels, flags and stored lists, and sets the loader to filter type 0 with no
     * APK list and an empty map, but starts no load; onBrowse loads right after calling it. The
     * fileTypeCategory and apkFromCategory fields keep their last values.
     */
    public void resetFilters() {
        //reset filter
        fileTypeCategoryView.setText(activity.getString(R.string.log_choose_all_file_type));
        apkFromCategoryView.setText(activity.getString(R.string.log_choose_all_apks_type));
        apkFromSelected = false;
        apkFromChanged = false;
        fileTypeChanged = false;
        fileTypeMap = new HashMap<Integer, Integer>();
        fileTypeItems = LogFileTypes.createDefaultItems(activity);
        userAppItems = new ArrayList<LogChooseFileTypeItem>();
        sysAppItems = new ArrayList<LogChooseFileTypeItem>();

        logLoader.setApkFilter(null);
        logLoader.setFileTypeFilter(fileTypeMap);
        logLoader.setFilterType(0);
    }

}
