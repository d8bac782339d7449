package com.pelvorix.android.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.app.analysis.AnalysisCtrl;
import com.pelvorix.android.pop.app.analysis.AnalysisItem;
import com.pelvorix.android.pop.view.FileExplorerActivity;
import com.pelvorix.android.util.AppTypeChecker;
import com.pelvorix.android.util.TypedMap;

import app.core.CategoryPopupAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalysisPopupViewTest {

    /**
     * Writes 3000, 9000 and 10 zero bytes; the mp3 sits in a subfolder, so the expected totals
     * only hold if the analysis descends into subfolders.
     */
    private static File folder(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        new File(dir, "sub").mkdirs();
        write(new File(dir, "sub/song.mp3"), 3000);
        write(new File(dir, "movie.mp4"), 9000);
        write(new File(dir, "notes.txt"), 10);
        return dir;
    }

    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    /**
     * Stops at create(), so each test decides when start, resume and visible run.
     */
    private static ActivityController<FileExplorerActivity> launch(String data) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setData(Uri.parse(data));
        return Robolectric.buildActivity(FileExplorerActivity.class, intent).create();
    }

    // The analysis thread's updates stay queued on the main looper until it is idled.
    private static void joinAnalysis() throws Exception {
        // Each thread named "analysis" gets up to 10 s to finish; with no such thread this returns
        // at once.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("analysis".equals(t.getName())) {
                t.join(10000);
            }
        }
    }

    private static String text(FileExplorerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays the list out at exactly 480x4000 so its rows are bound before their texts
     * are read, one text per line in depth-first order.
     */
    private static String results(FileExplorerActivity activity) {
        View list = activity.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        StringBuilder out = new StringBuilder();
        texts(list, out);
        return out.toString();
    }

    // Lays out the loading list; the visibility of the check icon of a step's row.
    private static int tick(FileExplorerActivity activity, int row) {
        ViewGroup list = activity.findViewById(R.id.analysis_loading_popview_lst);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(row).findViewById(R.id.analysis_loading_popview_item_img_finished).getVisibility();
    }

    /**
     * Unlike a visibility-aware walk, this appends every TextView, hidden or not.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void folderAnalysisTicksItsStepsThenListsTheFiles() throws Exception {
        File dir = folder("anl");
        ActivityController<FileExplorerActivity> controller = launch("analysis://" + dir.getPath());
        FileExplorerActivity activity = controller.get();
        AnalysisCtrl ctrl = AnalysisCtrl.getInstance();
        // Straight after create the analysis is already running with the loading panel shown, and
        // a plain folder is titled "Folder analysis".
        assertTrue(ctrl.isRunning());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.analysis_loading_popview_rlt_loading).getVisibility());
        assertEquals("Folder analysis", text(activity, R.id.tv_title));
        assertEquals(dir.getPath(), text(activity, R.id.analysis_loading_popview_txt_path));

        tick(activity, 0);
        joinAnalysis();
        // runOneTask delivers only the first queued update, so step 0 is ticked while step 1 is
        // still GONE, its item unfinished and no results yet.
        shadowOf(Looper.getMainLooper()).runOneTask();
        AnalysisItem second = ctrl.getItems().get(1);
        assertEquals(View.VISIBLE, tick(activity, 0));
        assertEquals(View.GONE, tick(activity, 1));
        assertFalse(second.finished);
        assertFalse(ctrl.hasResults());

        // Moving the activity to visible drains the remaining queued updates, so the second step
        // finishes and the results replace the loading panel.
        controller.start().resume().visible();
        assertTrue(second.finished);
        assertFalse(ctrl.isRunning());
        assertEquals(View.GONE, activity.findViewById(R.id.analysis_loading_popview_rlt_loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.analysis_container).getVisibility());
        assertEquals("Folder analysis", text(activity, R.id.tv_analysis_catgory));
        // 3000+9000+10 = 12010 bytes shows as "12.01 kB" and 10 bytes as "10 B"; the large-file
        // list runs from 9000 down to 10 bytes.
        assertEquals("File types\n3 files, 12.01 kB\nMusic\n1 file, 3.00 kB\nVideos\n1 file, 9.00 kB\nOther\n1 file, 10 B\n"
                + "Large files\n3 files, 12.01 kB\nmovie.mp4\n9.00 kB\nsong.mp3\n3.00 kB\nnotes.txt\n10 B\n", results(activity));
    }

    @Test
    public void reopeningTheSamePathShowsTheCachedResult() throws Exception {
        File dir = folder("cached");
        // The first activity completes the analysis and is destroyed; the 50000-byte file is added
        // afterwards.
        ActivityController<FileExplorerActivity> first = launch("analysis://" + dir.getPath()).start().resume().visible();
        joinAnalysis();
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop().destroy();
        write(new File(dir, "later.mp4"), 50000);

        FileExplorerActivity again = launch("analysis://" + dir.getPath()).get();
        // Reopening the same path is not rerun: the cached result shows at once without the later
        // file.
        assertFalse(AnalysisCtrl.getInstance().isRunning());
        assertEquals(View.VISIBLE, again.findViewById(R.id.analysis_container).getVisibility());
        assertTrue(results(again).contains("movie.mp4"));
        assertFalse(results(again).contains("later.mp4"));
    }

    @Test
    public void resultsThatCameWhileAwayShowOnReturn() throws Exception {
        File dir = folder("away");
        ActivityController<FileExplorerActivity> controller = launch("analysis://" + dir.getPath()).start().resume();
        // Pausing and stopping before the thread ends means its results arrive while the activity
        // is away; after restart the result container must be shown.
        controller.pause().stop();
        joinAnalysis();
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().start().resume();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.analysis_container).getVisibility());
    }

    @Test
    public void theCategoryLabelNamesThePathAnalysed() throws Exception {
        String root = Environment.getExternalStorageDirectory().getPath();
        // Each path maps to a label: pic and gallery both give "Pictures", the storage root gives
        // "Internal storage analysis" and a folder below it "Folder analysis".
        String[][] labels = {{"app://", "Apps"}, {"music://", "Music"}, {"pic://", "Pictures"},
                {"gallery://", "Pictures"}, {"video://", "Videos"}, {"book://", "Documents"},
                {"all://", "All files"}, {root, "Internal storage analysis"}, {root + "/Download", "Folder analysis"}};
        FileExplorerActivity activity = launch("analysis://all://").start().resume().visible().get();
        for (String[] label : labels) {
            TypedMap args = new TypedMap();
            args.put("path", label[0]);
            // setPath retargets the current view with the path in its args; both the category bar
            // and the title must follow.
            activity.getCurrentView().setPath("analysis://", args);
            assertEquals(label[1], text(activity, R.id.tv_analysis_catgory));
            assertEquals(label[1], text(activity, R.id.tv_title));
        }
        // Waits for the analyses these switches started so their threads do not run into the next
        // test.
        joinAnalysis();
    }

    @Test
    public void aPathPickedInTheCategoryPopupIsAnalysed() throws Exception {
        File dir = folder("pop");
        FileExplorerActivity activity = launch("analysis://" + dir.getPath()).start().resume().visible().get();
        joinAnalysis();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_analysis_catgory_content).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
        int music = 0;
        // Scans the popup items for the music path instead of assuming its position.
        while (!AppTypeChecker.MUSIC_PATH.equals(((CategoryPopupAdapter.CategoryPopupItem) list.getItemAtPosition(music)).path)) {
            music++;
        }
        list.performItemClick(null, music, music);

        AnalysisCtrl ctrl = AnalysisCtrl.getInstance();
        // Picking closes the popup and restarts the analysis on the music path with the loading
        // panel and "Music" labels.
        assertFalse(popup.isShowing());
        assertEquals(AppTypeChecker.MUSIC_PATH, ctrl.getCurrentPath());
        assertTrue(ctrl.isRunning());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.analysis_loading_popview_rlt_loading).getVisibility());
        assertEquals("Music", text(activity, R.id.tv_title));
        assertEquals("Music", text(activity, R.id.tv_analysis_catgory));
        joinAnalysis();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the 3000-byte mp3 counts here, giving "1 file, 3.00 kB".
        assertTrue(results(activity).startsWith("File types\n1 file, 3.00 kB\nMusic\n"));
    }
}
