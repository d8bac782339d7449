/*
 * Shows a short toast saying the user is already premium, using the application object as context
 * so that no activity is needed.
 */
package app.core;

import android.widget.Toast;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.FexApplication;

public class PremiumNotifier {

    /**
     * Tells the user they are premium already.
     */
    public static void notifyPremium() {
        Toast.makeText(FexApplication.getInstance(), R.string.already_premium, Toast.LENGTH_SHORT).show();
    }
}
