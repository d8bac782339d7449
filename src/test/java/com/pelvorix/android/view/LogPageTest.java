package com.pelvorix.android.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.PopPreferences;
import com.pelvorix.android.pop.app.PopPreferenceActivity;
import com.pelvorix.android.pop.view.FileExplorerActivity;
import com.pelvorix.android.ui.floatingwindows.NewFileFloatingWindow;
import com.pelvorix.android.util.TypedMap;
import com.pelvorix.android.widget.FileTypeNewFileDialog;
import com.pelvorix.fs.FileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogPageTest {
    private FileExplorerActivity activity;
    private LogPage page;

    @Before
    public void setUp() throws Exception {
        // Clearing the private static instance gives each test fresh preferences, so the tip count
        // and flags do not carry over from earlier tests.
        Field f = PopPreferences.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Runnable::run makes each AsyncTask run on the calling thread instead of a background
        // one.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        long now = System.currentTimeMillis();
        // 30 days of 86400000 ms each puts old.pdf a month back. The other three files are seconds
        // old, which gives the newest-first order c, b, a.
        file("Download/old.pdf", now - 30L * 86400000);
        file("Download/a.pdf", now - 3000);
        // This path carries the package name that the filter test installs, so b.jpg is the file
        // credited to the "Chat" app there.
        file("Android/media/com.example.chat/b.jpg", now - 2000);
        file("DCIM/c.jpg", now - 1000);
    }

    private static void file(String name, long time) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        f.setLastModified(time);
    }

    /**
     * The activity is built only on the first call, so later calls reuse the same page. Non-null
     * args set the path again, and the filter test expects that to reset the filters.
     */
    private void open(TypedMap args) {
        if (activity == null) {
            Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("log://"));
            activity = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
            page = (LogPage) activity.getCurrentView();
        }
        if (args != null) page.setPath("log://", args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String names() {
        List<String> names = new ArrayList<String>();
        for (FileInfo file : page.getAllFiles()) names.add(file.getName());
        return names.toString();
    }

    private String text(int id) {
        return ((TextView) page.findView(id)).getText().toString();
    }

    // Checks the boxes of the latest dialog whose text is given, then presses its last button (OK).
    private static void choose(String... labels) {
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        List<View> views = new ArrayList<View>();
        collect(root, views);
        for (View v : views) {
            for (String label : labels) {
                if (v instanceof CompoundButton && ((TextView) v).getText().toString().equals(label)) ((CompoundButton) v).setChecked(true);
            }
        }
        // The last view in depth-first order is taken to be OK, so this relies on the dialog's
        // button order.
        views.get(views.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the tree depth-first, adding each parent before its children.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void listsNewFilesNewestFirst() {
        open(null);
        assertEquals("[c.jpg, b.jpg, a.pdf]", names());
        assertEquals(View.VISIBLE, page.findView(R.id.log_lst).getVisibility());
        assertEquals("3 new files", text(R.id.log_toast));
    }

    @Test
    public void filtersByFileTypeAndAppAndResetsOnNewArguments() {
        // Installing a package labelled "Chat" gives the app filter a named source for b.jpg.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.chat";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        open(null);
        page.findView(R.id.ll_file_type_choose_content).performClick();
        choose("Images");
        assertEquals("[c.jpg, b.jpg]", names());
        assertEquals("Images", text(R.id.tv_file_name_catgory));

        page.findView(R.id.ll_apk_from_choose_content).performClick();
        choose("Chat");
        assertEquals("Chat", text(R.id.tv_apk_from_catgory));
        assertEquals("[b.jpg]", names());

        // An empty TypedMap is expected to clear both filters, though only the file-type label is
        // checked.
        open(new TypedMap());
        assertEquals("[c.jpg, b.jpg, a.pdf]", names());
        assertEquals("All file types", text(R.id.tv_file_name_catgory));
    }

    // The tip shows at most twice for a source; its button closes it and opens the settings.
    @Test
    public void tipShowsTwiceThenStays() {
        TypedMap args = new TypedMap();
        args.put("showSetting", true);
        args.put("input", NewFileFloatingWindow.INPUT_SOURCE);
        // The first two opens show the tip and the third hides it, leaving the show count at 2.
        for (int i = 0; i < 3; i++) {
            open(args);
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, page.findView(R.id.log_top).getVisibility());
        }
        assertEquals(2, PopPreferences.getInstance().getFloatTipShowCount());
        // Pressing the tip's button opens the new-file settings category and marks the tip as
        // closed.
        page.findView(R.id.btn_analyze).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopPreferenceActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("preference_new_file_settings_category", settings.getStringExtra("category"));
        assertTrue(PopPreferences.getInstance().isFloatTipClosed());
    }

    // The reminder comes once after a filter change, and not while the download alert is on.
    @Test
    public void reminderOnceAfterFilterChangeWhileAlertsOff() {
        open(null);
        page.findView(R.id.ll_file_type_choose_content).performClick();
        choose("Images");
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder instanceof FileTypeNewFileDialog);
        reminder.dismiss();
        // Reloading leaves the same dialog as the latest one, which shows that no second reminder
        // appeared.
        page.reload(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reminder, ShadowDialog.getLatestDialog());

        // With this preference on, the next filter change is expected to show no reminder.
        PopPreferences.getInstance().putBoolean("key_new_file_download_on", true);
        page.findView(R.id.ll_file_type_choose_content).performClick();
        choose("Videos");
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof FileTypeNewFileDialog));
    }
}
