package com.pelvorix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.view.FileExplorerActivity;
import com.pelvorix.android.util.TypedMap;
import com.pelvorix.fs.FileInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.BrowserState;

@RunWith(RobolectricTestRunner.class)
public class AbstractFileViewTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static final List<String> hooks = new ArrayList<>();

    public static class Host extends FileExplorerActivity {
        @Override
        protected AbstractFileView createView(String path, TypedMap args) {
            return new AbstractFileView(this, new BrowserState(), this) {
                @Override
                protected void updateCategory(FileInfo file, TypedMap extra) {
                    hooks.add("category " + file.getName());
                    super.updateCategory(file, extra);
                }

                @Override
                public void onFilesLoaded(List<FileInfo> files) {
                    hooks.add("loaded " + files.size());
                }
            };
        }
    }

    private RecyclerView list(Host host) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) host.findViewById(R.id.file_list);
        int size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        rv.measure(size, size);
        rv.layout(0, 0, 800, 800);
        return rv;
    }

    private String name(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_name)).getText() + "";
    }

    @Test
    public void browsesFromTheIntentPath() throws Exception {
        File root = tmp.newFolder("root");
        new File(root, "b.txt").createNewFile();
        new File(root, "Docs").mkdir();
        new File(root, "Docs/c.txt").createNewFile();
        hooks.clear();
        Host host = Robolectric.buildActivity(Host.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(root))).setup().get();

        RecyclerView rv = list(host);
        assertEquals("[category root, loaded 2]", hooks.toString());
        assertEquals("Docs", name(rv, 0));
        assertEquals("b.txt", name(rv, 1));

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        rv = list(host);
        TextView address = (TextView) host.findViewById(R.id.address_path);
        assertEquals(root.getPath() + "/Docs", address.getText() + "");
        assertEquals("c.txt", name(rv, 0));

        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertTrue(host.getCurrentView().isSelectionMode());
        assertEquals(1, host.getCurrentView().getSelectedFiles().size());
        host.onBackPressed();
        assertEquals(0, host.getCurrentView().getSelectedFiles().size());

        host.onBackPressed();
        rv = list(host);
        assertEquals(root.getPath(), address.getText() + "");
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void unreadableFolderShowsStatus() {
        Host host = Robolectric.buildActivity(Host.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(tmp.getRoot() + "/missing"))).setup().get();
        list(host);
        TextView status = (TextView) host.findViewById(R.id.file_status);
        assertTrue(status.isShown());
        assertEquals(host.getString(R.string.status_cannot_read), status.getText() + "");
    }
}
