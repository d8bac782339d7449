/*
 * Exercises the auto-backup folder chooser, started with a mode extra and an optional folder URI,
 * together with the AutoBackupConfig singleton it fills when Add is pressed. Mode 5 with a folder
 * lists that folder's visible subfolders. Modes 3 and 4 without a folder list folders under
 * external storage that hold matching media. Each test clears the config first, so values written
 * by one test cannot leak into another.
 */
package com.pelvorix.android.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.pelvorix.android.ui.addressbar.AdvancedAddressBar;
import com.pelvorix.android.ui.autobackup.activity.AutoBackupChooseFolderActivity;
import com.pelvorix.android.ui.autobackup.activity.AutoBackupConfig;
import com.pelvorix.fs.FileInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoBackupFolderPickerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This is the same process-wide object the activity writes into, so the asserts read the
     * activity's result straight from it.
     */
    private final AutoBackupConfig config = AutoBackupConfig.getInstance();

    @Before
    public void resetConfig() {
        config.mode = 0;
        config.folder = null;
        config.folders = new ArrayList<>();
    }

    /**
     * The main looper is idled before returning, so work posted during setup has run before the
     * test reads the list.
     */
    private AutoBackupChooseFolderActivity start(int mode, File path) {
        Intent intent = new Intent().putExtra(AutoBackupChooseFolderActivity.EXTRA_MODE, mode);
        if (path != null) {
            intent.setData(Uri.fromFile(path));
        }
        AutoBackupChooseFolderActivity activity = Robolectric
                .buildActivity(AutoBackupChooseFolderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The names are left unsorted, so callers compare them against the order the view shows.
     */
    private static List<String> names(AbstractFileView view) {
        List<String> names = new ArrayList<>();
        for (FileInfo file : view.getAllFiles()) {
            names.add(file.getName());
        }
        return names;
    }

    // Taps (or long-presses) the item at the position in the laid-out list.
    private static void press(AutoBackupChooseFolderActivity activity, int position, boolean longPress) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.file_list);
        // A RecyclerView has no child rows until it is measured and laid out, so getChildAt would
        // return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        if (longPress) {
            list.getChildAt(position).performLongClick();
        } else {
            list.getChildAt(position).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A name may be a nested path, which mkdirs creates level by level. The assert fails if the
     * folder already exists, because mkdirs then returns false.
     */
    private static File mkdirs(File parent, String... names) {
        for (String name : names) {
            assertTrue(new File(parent, name).mkdirs());
        }
        return parent;
    }

    @Test
    public void pickerListsFoldersAndAddFillsConfig() throws Exception {
        File root = mkdirs(tmp.newFolder("root"), "Music", "DCIM", ".hidden");
        assertTrue(new File(root, "a.txt").createNewFile());
        AutoBackupChooseFolderActivity activity = start(5, root);
        assertEquals(Arrays.asList("DCIM", "Music"), names(activity.getView()));

        // A long press on position 1, Music, selects it rather than opening it.
        press(activity, 1, true);
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals(5, config.mode);
        assertEquals(root.getPath(), config.folder.getPath());
        assertEquals("Music", config.folders.get(0).getName());
        assertTrue(activity.isFinishing());

        // The segment before the last one opens the parent folder.
        AdvancedAddressBar bar = (AdvancedAddressBar) activity.findViewById(R.id.address_bar);
        bar.getChildAt(bar.getChildCount() - 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The parent of root is the temporary folder, which holds only root.
        assertEquals(Arrays.asList("root"), names(activity.getView()));
    }

    @Test
    public void dialogListsPictureFoldersAndAddFillsConfig() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        mkdirs(storage, "Pictures", "DCIM/Camera", "Movies", "Empty");
        assertTrue(new File(storage, "Pictures/a.jpg").createNewFile());
        assertTrue(new File(storage, "DCIM/Camera/b.png").createNewFile());
        assertTrue(new File(storage, "Movies/c.mp4").createNewFile());
        AutoBackupChooseFolderActivity activity = start(3, null);
        assertEquals(Arrays.asList("Camera", "Pictures"), names(activity.getView()));
        // Add stays disabled until a folder is checked.
        assertFalse(activity.findViewById(R.id.btn_add).isEnabled());

        // In this mode a plain tap checks the row, here Pictures at position 1.
        press(activity, 1, false);
        // The cell shows the folder's newest picture, once the image loader has it.
        ImageView icon = (ImageView) ((RecyclerView) activity.findViewById(R.id.file_list)).getChildAt(1).findViewById(R.id.item_icon);
        // Waits up to 50 rounds of 100 ms while the image loader still has a pending URI for this
        // icon.
        for (int i = 0; i < 50 && ImageLoader.getInstance().getLoadingUriForView(icon) != null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(MemoryCacheUtils.findCachedBitmapsForImageUri("file://" + new File(storage, "Pictures/a.jpg").getPath(),
                ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) icon.getDrawable()).getBitmap()));
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals(1, config.mode);
        FileInfo folder = config.folders.get(0);
        assertEquals("Pictures", folder.getName());
        // The chosen folder carries its newest picture under the "thumb-file" extra.
        assertEquals("a.jpg", ((FileInfo) folder.getExtra("thumb-file")).getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogChecksAtMostFiveFolders() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        for (int i = 0; i < 6; i++) {
            mkdirs(storage, "v" + i);
            assertTrue(new File(storage, "v" + i + "/c.mp4").createNewFile());
        }
        AutoBackupChooseFolderActivity activity = start(4, null);
        for (int i = 0; i < 6; i++) {
            press(activity, i, false);
        }
        assertEquals(5, activity.getView().getSelectedFiles().size());
        assertFalse(activity.getView().isItemChecked(5));
        assertEquals("You can choose up to 5 folders", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingModeWinsOnce() throws Exception {
        config.mode = 2;
        AutoBackupChooseFolderActivity activity = start(5, tmp.getRoot());
        assertEquals(0, config.mode);
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals(2, config.mode);
    }

    @Test
    public void wrongModeThrows() throws Exception {
        AutoBackupChooseFolderActivity activity = start(5, tmp.getRoot());
        try {
            new AutoBackupFolderPickerDialogView(activity, 5);
            fail();
        } catch (IllegalArgumentException expected) {
            assertNotNull(expected.getMessage());
        }
        try {
            new AutoBackupFolderPickerView(activity, 3);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("wrong mode=3", expected.getMessage());
        }
    }
}
