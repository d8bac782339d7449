/*
 * A process-wide singleton that holds the application context and makes notification builders. On
 * Android 8 and later, each createBuilder call first registers the requested channel under the
 * remind name with default importance.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.file.android.filemanager.R;

public class NotificationHelper {

    private static NotificationHelper instance;

    private final Context context;

    private NotificationHelper(Context context) {
        // Keeping the application context stops the long-lived instance from holding on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /** A builder for the channel, which is created first on Android 8 and later. */
    public NotificationCompat.Builder createBuilder(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists does not fail, so this can run on every call.
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.notification_channel_remind), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, channelId);
    }
}
