/*
 * Builds a launcher intent from system properties, starts the chosen activity under Robolectric
 * with native graphics, and lets the main looper run for about five seconds before reading the
 * screen. It then walks the decor view for visible non-empty TextViews, sorts them by screen
 * position and prints them. Finally it draws the same decor view into a bitmap and writes it as a
 * PNG.
 */
package com.pelvorix.android.pop.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the launcher intent with -Dapp.path as its data (and
 * -Dapp.activity for another activity of the app, -Dapp.extras as "key=int,...", -Dapp.storage as
 * the device's storage folder), lets it settle,
 * prints every visible text of the window top to bottom and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // asSubclass throws ClassCastException when the property names a class that is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(System.getProperty("app.activity",
                FileExplorerActivity.class.getName())).asSubclass(Activity.class);
        // The storage folder must be set before the activity is built so the activity sees it from
        // its first lifecycle call.
        if (System.getProperty("app.storage") != null) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("app.storage")));
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String path = System.getProperty("app.path", "");
        if (!path.isEmpty()) {
            intent.setData(Uri.parse(path));
        }
        // "a=1,b=2" becomes int extras a=1 and b=2; entries without '=' are skipped, including the
        // single empty entry that the default "" splits into, and a non-numeric value throws
        // NumberFormatException.
        for (String extra : System.getProperty("app.extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.split("=")[0], Integer.parseInt(extra.split("=")[1]));
            }
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Fifty rounds of idle plus a 100 ms sleep (about 5 s) give background threads time to
        // post their results to the main looper; the extra idle after the loop runs whatever
        // arrived during the last sleep.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        // Orders rows first, then columns: a view at x=300, y=40 comes before one at x=10, y=200
        // because y is compared first, and two views with the same y fall back to x.
        texts.sort((a, b) -> {
            int[] pa = new int[2], pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            return pa[1] != pb[1] ? pa[1] - pb[1] : pa[0] - pb[0];
        });
        for (TextView text : texts) {
            System.out.println(text.getText());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there; PNG is lossless, so the quality of 100 does not change the output.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Returning on a non-VISIBLE view prunes its whole subtree, since its children cannot be shown
     * either; any TextView subclass with text is collected.
     */
    private static void collect(View view, List<TextView> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
