package com.pelvorix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.app.analysis.AnalysisCtrl;
import com.pelvorix.android.pop.app.update.AppUpdateService;
import com.pelvorix.android.pop.view.FileExplorerActivity;
import com.pelvorix.fs.FileInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppCategoryPanelTest {

    private FileExplorerActivity activity;

    /**
     * Idles after setup so loading posted during start finishes; the cast fails if the path opens
     * another kind of view.
     */
    private AppCategoryPanel open(String path) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setData(Uri.parse(path));
        activity = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (AppCategoryPanel) activity.getCurrentView();
    }

    /**
     * The label set here is the name the panel lists; flags decide user versus system app.
     */
    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Ends every name with ';', so contains("Notes;") matches a whole name.
     */
    private String names(AppCategoryPanel panel) {
        StringBuilder sb = new StringBuilder();
        for (FileInfo file : panel.fileList) {
            sb.append(file.getName()).append(';');
        }
        return sb.toString();
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.tv_app_catgory)).getText().toString();
    }

    private String status(AppCategoryPanel panel) {
        return ((TextView) panel.findView(R.id.file_status)).getText().toString();
    }

    @After
    public void resetUpdateService() {
        // Restores an empty answer with no error so a failing answer does not leak into the next
        // test.
        AppUpdateService.setAnswer(new ArrayList<String>(), null);
    }

    @Test
    public void userAppsPathListsInstalledAppAndLabelsBar() throws Exception {
        install("com.example.notes", "Notes", 0);
        // A package with FLAG_SYSTEM must not appear under the user-apps path.
        install("com.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        AppCategoryPanel panel = open("app://user");
        assertEquals("User apps", label());
        assertTrue(names(panel), names(panel).contains("Notes;"));
        assertTrue(names(panel), !names(panel).contains("Settings"));

        AnalysisCtrl.getInstance().removeListener(); // no analysis page is open
        activity.findViewById(R.id.address_bar_analysis_btn).performClick();
        assertEquals("analysis://", shadowOf(activity).getNextStartedActivity().getDataString());
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("analysis".equals(t.getName())) {
                t.join(10000);
            }
        }
    }

    @Test
    public void popupNavigatesToOtherCategoryAndIgnoresCurrentOne() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/game.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        AppCategoryPanel panel = open("app://user");
        View button = activity.findViewById(R.id.address_bar_analysis_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        View bar = panel.findView(R.id.ll_app_catgory_content);
        bar.performClick();
        Field field = AppCategoryPanel.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(panel);
        assertTrue(popup.isShowing());
        // The arrow is at 0 degrees while the popup is open and turns to 180 once it closes.
        assertEquals(0f, panel.findView(R.id.iv_icon_down_arrow).getRotation(), 0f);
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);

        // The log is cleared so that only entries from the clicks below count; item 0 is the
        // category already shown, so picking it changes nothing and logs nothing.
        ShadowLog.clear();
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!popup.isShowing());
        assertEquals(180f, panel.findView(R.id.iv_icon_down_arrow).getRotation(), 0f);
        assertEquals("app://user", panel.getCurrentPath());
        assertTrue(ShadowLog.getLogsForTag("Statistics").isEmpty());

        bar.performClick();
        list.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("app://apk", panel.getCurrentPath());
        assertEquals("APK files", label());
        assertEquals("game.apk;", names(panel));
        assertEquals(View.GONE, button.getVisibility());
        assertEquals("app_lb: {\"alpcp\":2}", ShadowLog.getLogsForTag("Statistics").get(0).msg);
    }

    @Test
    public void updateListShowsTheServiceAnswer() {
        // A failing answer shows the network-error status; after the answer is set to an empty
        // list without an error, refresh plus an idle shows the not-found status.
        AppUpdateService.setAnswer(new ArrayList<String>(), new IOException("no network"));
        AppCategoryPanel panel = open("app://update");
        assertEquals("Updates", label());
        assertEquals(activity.getString(R.string.upgrade_net_error), status(panel));

        AppUpdateService.setAnswer(new ArrayList<String>(), null);
        panel.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.app_update_notfound), status(panel));
    }
}
