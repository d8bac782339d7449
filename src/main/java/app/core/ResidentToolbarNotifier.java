/*
 * Posts a short-lived custom notification and listens for its tap and dismissal through a
 * dynamically registered broadcast receiver. The constructor registers the receiver, and show()
 * posts the notification and schedules it to be hidden after four seconds. A tap, the timer or a
 * dismissal all end in unregistering the receiver and clearing the handler callback. The tap and
 * the timer go through cancelNotification, which also removes the notification. The context,
 * receiver and manager fields are shared by these paths and are nulled as they are released.
 */
package app.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.pelvorix.android.pop.FexApplication;
import com.pelvorix.android.util.HandlerUtils;
import com.file.android.filemanager.R;

public class ResidentToolbarNotifier {

    /**
     * Used as both the notification id and the request code of both PendingIntents. The two
     * intents stay distinct because their actions differ.
     */
    private static final int NOTIFICATION_ID = 1989;
    private static final String TOOLBAR_CLICK_ACTION = "com.pelvorix.android.pop.app.residenttoolbar.click.intent";
    private static final String TOOLBAR_DELETE_ACTION = "com.pelvorix.android.pop.app.residenttoolbar.delete.intent";

    protected Context context;

    /**
     * Set to null once unregistered, which is how the release paths avoid unregistering twice.
     */
    private ToolbarReceiver receiver;
    private NotificationManager notificationManager;

    private class ToolbarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A tap goes through the same teardown as the timer.
            if (TOOLBAR_CLICK_ACTION.equals(intent.getAction())) {
                onToolbarClick();
            } else if (TOOLBAR_DELETE_ACTION.equals(intent.getAction())) {
                // The notification is already gone when the delete intent fires, so this branch
                // only releases the receiver, the context and the pending hide.
                try {
                    if (ResidentToolbarNotifier.this.context != null && receiver != null) {
                        ResidentToolbarNotifier.this.context.unregisterReceiver(receiver);

                        // The application context is kept because it lives as long as the process.
                        // Any other context is dropped so the notifier no longer refers to it.
                        if (!(ResidentToolbarNotifier.this.context instanceof FexApplication)) {
                            ResidentToolbarNotifier.this.context = null;
                        }
                    }
                    receiver = null;
                    HandlerUtils.getMainHandler().removeCallbacks(hideRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Registers the receiver for both actions before any notification exists, so the intents sent
     * by show() have a listener.
     */
    public ResidentToolbarNotifier(Context context) {
        this.context = context;
        notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        receiver = new ToolbarReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TOOLBAR_CLICK_ACTION);
        filter.addAction(TOOLBAR_DELETE_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void show() {
        // Removes any earlier copy with the same id before posting again.
        notificationManager.cancel(NOTIFICATION_ID);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code and
        // action, so only the newest one can fire.
        final PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                NOTIFICATION_ID, clickIntent(), PendingIntent.FLAG_CANCEL_CURRENT);
        // Auto-cancel removes the notification when it is tapped. The delete intent fires when the
        // user dismisses it, which the receiver handles.
        final NotificationCompat.Builder builder = NotificationHelper.getInstance(FexApplication.getInstance())
                .createBuilder("general_remind")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.notification_eslogo)
                .setCustomContentView(buildRemoteViews()).setAutoCancel(true)
                .setDeleteIntent(PendingIntent.getBroadcast(context,
                        NOTIFICATION_ID, deleteIntent(),
                        PendingIntent.FLAG_CANCEL_CURRENT))
                .setContentIntent(contentIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());

        // Hides the notification automatically if it is neither tapped nor dismissed.
        scheduleHide();
    }

    private RemoteViews buildRemoteViews() {
        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.unlock_notification);
        // The layout's button is hidden, leaving only the title, description and image.
        rv.setInt(R.id.unlock_notifi_btn, "setVisibility", View.GONE);
        rv.setTextViewText(
                R.id.unlock_notifi_txt_title,
                context.getString(R.string.resident_toolbar_enable_notification_title));
        rv.setTextViewText(
                R.id.unlock_notifi_txt_desc,
                context.getString(R.string.resident_toolbar_enable_notification_desc));

        rv.setImageViewResource(R.id.unlock_notifi_img, R.drawable.image_nt_space);
        return rv;
    }

    private void onToolbarClick() {
        cancelNotification();
    }

    private void scheduleHide() {
        // Removing the pending runnable first means a repeated show() restarts the four-second
        // timer instead of queuing a second hide.
        HandlerUtils.getMainHandler().removeCallbacks(hideRunnable);
        HandlerUtils.getMainHandler().postDelayed(hideRunnable,
                4 * 1000);
    }

    /**
     * As an instance field initializer it is created before the constructor body runs, so it
     * exists by the time show() schedules it.
     */
    private Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            cancelNotification();
        }
    };

    private void cancelNotification() {
        // Unregistering a receiver that is not registered throws, so the whole teardown is guarded
        // and errors are only printed.
        try {
            if (context != null && receiver != null) {
                context.unregisterReceiver(receiver);

                if (!(context instanceof FexApplication)) {
                    context = null;
                }
            }
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFICATION_ID);
                // The manager is dropped after cancelling, so later teardown calls skip the
                // cancel.
                notificationManager = null;
            }
            receiver = null;

            HandlerUtils.getMainHandler().removeCallbacks(hideRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Intent clickIntent() {
        Intent intent = new Intent();
        intent.setAction(TOOLBAR_CLICK_ACTION);
        return intent;
    }

    private Intent deleteIntent() {
        Intent intent = new Intent();
        intent.setAction(TOOLBAR_DELETE_ACTION);
        return intent;
    }
}
