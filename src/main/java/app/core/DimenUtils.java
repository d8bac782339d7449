/*
 * Converts dp to pixels using the display density, rounded to the nearest pixel, and gives a
 * view's bounds in screen coordinates.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class DimenUtils {

    public static int dpToPx(Context context, int dp) {
        return dipToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        // For example, 10 dp at density 2.75 is 27.5, which rounds to 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The view's bounds on the screen. */
    public static Rect getViewBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
