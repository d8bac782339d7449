package com.pelvorix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvorix.android.pop.Constants;
import com.pelvorix.android.pop.app.compress.PasswordDialog;
import com.pelvorix.android.util.AppTypeChecker;
import com.pelvorix.android.pop.view.FileExplorerActivity;
import com.pelvorix.fs.FileInfo;
import com.pelvorix.fs.util.SizeFormatter;

import app.core.TransferListener.TransferProgress;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ArchiveBrowserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes set.zip with four entries: one inside a folder, two plain files and one whose own
     * name ends in .zip. Each entry holds "text of " plus its name, which later assertions compare
     * against. A null password leaves the entries unencrypted; any other value encrypts each of
     * them with it. The same ZipParameters object is reused, with only the entry name changing per
     * entry.
     */
    private File zip(String password) throws Exception {
        File file = new File(tmp.getRoot(), "set.zip");
        ZipFile zip = new ZipFile(file, password == null ? null : password.toCharArray());
        ZipParameters p = new ZipParameters();
        p.setEncryptFiles(password != null);
        // The encryption method only takes effect when setEncryptFiles is true, so it is harmless
        // for the unencrypted archive.
        p.setEncryptionMethod(EncryptionMethod.AES);
        for (String name : new String[]{"docs/a.txt", "readme.txt", "pic.png", "in.zip"}) {
            p.setFileNameInZip(name);
            zip.addStream(new ByteArrayInputStream(("text of " + name).getBytes()), p);
        }
        return file;
    }

    /**
     * The test fails on a ClassCastException if the activity picks any view other than the archive
     * view for this path. The activity is reached through its static getInstance, so the most
     * recently built activity is the one used.
     */
    private ArchiveFileGridViewWrapper open(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + path));
        Robolectric.buildActivity(FileExplorerActivity.class, intent).setup();
        return (ArchiveFileGridViewWrapper) FileExplorerActivity.getInstance().getCurrentView();
    }

    /**
     * Checks the condition before each round and stops early once it holds, allowing up to 500
     * rounds of 10 ms, about five seconds. The final assert fails the test if the condition never
     * became true.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * Sorting makes the assertions independent of the order in which the view lists entries.
     */
    private static List<String> names(AbstractFileView view) {
        List<String> names = new ArrayList<String>();
        for (FileInfo f : view.fileList) {
            names.add(f.getName());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Returns null when no entry has that name, and that null would then reach onItemClick.
     */
    private static FileInfo item(AbstractFileView view, String name) {
        for (FileInfo f : view.fileList) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void listsEntersGoesUpAndExtracts() throws Exception {
        final String zip = zip(null).getPath();
        final ArchiveFileGridViewWrapper view = open(zip);
        await(() -> view.fileList.size() == 4);
        assertEquals("[docs, in.zip, pic.png, readme.txt]", names(view).toString());

        // The view and position arguments are null and 0, so the click is expected to act on the
        // FileInfo alone.
        view.onItemClick(item(view, "docs"), null, 0);
        assertEquals(zip + "*/docs", view.getCurrentPath());
        assertEquals("[a.txt]", names(view).toString());
        TextView address = (TextView) FileExplorerActivity.getInstance().findViewById(com.file.android.filemanager.R.id.address_path);
        assertEquals(zip + "*/docs", address.getText().toString());

        // Returning true means the view handled back itself by going up one level inside the
        // archive.
        assertTrue(view.onBackPressed());
        assertEquals(zip, view.getCurrentPath());
        assertEquals("[docs, in.zip, pic.png, readme.txt]", names(view).toString());

        File dest = tmp.newFolder("out");
        FileExplorerActivity.getInstance().onOptionsItemSelected(null); // "Extract to", nothing checked: all
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // The options layout is read by child position, with the radio group first and the
        // destination field second. Reordering that layout breaks these casts.
        ViewGroup layout = (ViewGroup) shadowOf(options).getView();
        ((RadioGroup) layout.getChildAt(0)).check(3);
        ((EditText) layout.getChildAt(1)).setText(dest.getPath());
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final File out = new File(dest, "docs/a.txt");
        // The toast is asserted as well as the file, so the wait covers both of them.
        await(() -> out.exists() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("text of docs/a.txt", new String(Files.readAllBytes(out.toPath())));
        assertEquals("Extracted to " + dest.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dest, "readme.txt").exists());
        // The latest dialog at this point is the progress dialog, which is expected to read 100%
        // once extraction ends.
        assertEquals("100%", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.file.android.filemanager.R.id.precent)).getText().toString());
    }

    @Test
    public void opensEntriesFromTheirExtractedCopies() throws Exception {
        final ArchiveFileGridViewWrapper view = open(zip(null).getPath());
        await(() -> view.fileList.size() == 4);
        view.onItemClick(item(view, "in.zip"), null, 0);
        assertEquals("An archive inside an archive cannot be opened", ShadowToast.getTextOfLatestToast());

        view.onItemClick(item(view, "readme.txt"), null, 0);
        await(() -> ShadowDialog.getLatestDialog() != null && "readme.txt".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        ViewGroup scroll = (ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        assertEquals("text of readme.txt", ((TextView) scroll.getChildAt(0)).getText().toString());

        final ShadowActivity activity = shadowOf(FileExplorerActivity.getInstance());
        view.onItemClick(item(view, "pic.png"), null, 0);
        await(() -> activity.peekNextStartedActivity() != null);
        // The started activity carries the real open intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent open = activity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", open.getType());
        // The copy lives under TEMP_PATH, in one folder named from the normalized and escaped
        // archive path, followed by the entry name.
        File copy = new File(Constants.TEMP_PATH + "/" + AppTypeChecker.escapeFileName(AppTypeChecker.normalizePath(view.archiveFilePath)) + "/pic.png");
        // The URI is the provider authority followed by "/root" and the copy's absolute path.
        assertEquals("content://com.file.android.filemanager.files/root" + copy.getPath(), open.getData().toString());
        assertTrue(copy.exists());

        // Clearing the recorded dialogs lets the next check show that reopening an already
        // extracted entry shows no dialog.
        ShadowDialog.reset();
        view.onItemClick(item(view, "pic.png"), null, 0);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(activity.getNextStartedActivity() != null);
        FileExplorerActivity.getInstance().closeView(view);
        assertFalse(copy.exists());
    }

    @Test
    public void opensAtTheEntryOfAnArchivePath() throws Exception {
        String zip = zip(null).getPath();
        final ArchiveFileGridViewWrapper view = open(zip + "*/docs");
        await(() -> view.fileList.size() == 1);
        assertEquals(zip + "*/docs", view.getCurrentPath());
        assertEquals("/docs", view.getCurrentFile().getPath());
        // getParentFileEntry is expected to move the view up as well as return the parent.
        // Afterwards the current path is the archive root, and a second call at the root returns
        // null.
        assertEquals("/", view.getParentFileEntry().getPath());
        assertEquals(zip, view.getCurrentPath());
        assertEquals(null, view.getParentFileEntry());
    }

    @Test
    public void asksThePasswordOfAnEncryptedArchive() throws Exception {
        zip("secret");
        final ArchiveFileGridViewWrapper view = open(new File(tmp.getRoot(), "set.zip").getPath());
        await(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        final PasswordDialog prompt = (PasswordDialog) ShadowDialog.getLatestDialog();
        // The prompt's whole content view is the password field itself.
        EditText input = (EditText) shadowOf(prompt).getView();
        input.setText("wrong");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());

        input.setText("secret");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(prompt.isShowing());
        await(() -> view.fileList.size() == 4);
        assertEquals("[docs, in.zip, pic.png, readme.txt]", names(view).toString());
    }

    @Test
    public void showsTheErrorOfAnUnreadableArchive() throws Exception {
        File bad = tmp.newFile("bad.zip");
        Files.write(bad.toPath(), "not an archive".getBytes());
        open(bad.getPath());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Not a zip file: " + bad.getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressPanelShowsEachStage() {
        // The panel is built on a bare Activity, with null for its other two arguments.
        ProgressPanel panel = new ProgressPanel(Robolectric.buildActivity(android.app.Activity.class).get(), null, null);
        TransferProgress tp = new TransferProgress();
        tp.stage = 1;
        // The main looper is idled before the views are read, so the updates may arrive as posted
        // tasks.
        panel.transferListener.onProgress(null, tp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Counting files and size…", panel.messageView.getText().toString());

        tp.stage = 2;
        tp.total = 3000;
        tp.done = 1000;
        // 1000 of 3000 is 33.3%, shown as "33%". A speed of 2048 bytes per second divided by 1024
        // gives "2.00 KB/s".
        tp.speed = 2048;
        tp.name = "/sdcard/set.zip*/docs/a.txt";
        panel.transferListener.onProgress(null, tp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a.txt", panel.messageView.getText().toString());
        assertEquals("33%", panel.percentView.getText().toString());
        assertEquals(SizeFormatter.formatSize(1000), panel.completedView.getText().toString());
        assertEquals(SizeFormatter.formatSize(3000), panel.totalView.getText().toString());
        assertEquals("2.00 KB/s", panel.speedView.getText().toString());

        tp.done = 3000;
        tp.speed = 0;
        // This update reports a speed of 0, yet the shown speed is expected to stay at the last
        // non-zero value of 2.00 KB/s.
        panel.transferListener.onProgress(null, tp);
        tp.stage = 4;
        panel.transferListener.onProgress(null, tp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100%", panel.percentView.getText().toString());
        assertEquals("2.00 KB/s", panel.speedView.getText().toString());
        assertEquals("Connecting…", panel.messageView.getText().toString());

        tp.stage = 2;
        // 3L << 30 is 3221225472 and 3L << 29 is 1610612736. Multiplying the done value by 100
        // gives 161061273600, far past int range, so "50%" checks that the percent is computed
        // without int overflow.
        tp.total = 3L << 30;
        tp.done = 3L << 29;
        panel.transferListener.onProgress(null, tp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50%", panel.percentView.getText().toString());
        assertEquals(SizeFormatter.formatSize(3L << 30), panel.totalView.getText().toString());
    }
}
