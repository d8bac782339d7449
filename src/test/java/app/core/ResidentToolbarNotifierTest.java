/*
 * Robolectric tests for ResidentToolbarNotifier. show posts notification 1989 on the channel
 * "general_remind" with a custom view. The notification must go away after four seconds, on a tap,
 * or on a swipe, and each of these also unregisters the receiver for the click action. Timing is
 * driven by advancing the main looper by hand.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.FexApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResidentToolbarNotifierTest {

    private final FexApplication app = FexApplication.getInstance();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * True while some registered receiver's filter has the toolbar click action.
     */
    private boolean listening() {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction("com.pelvorix.android.pop.app.residenttoolbar.click.intent")) {
                return true;
            }
        }
        return false;
    }

    private void idle(long seconds) {
        // Runs the main-looper tasks due within the given seconds; 0 runs only what is already
        // due, such as a just-sent PendingIntent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void showPostsCustomNotificationGoneAfter4s() {
        new ResidentToolbarNotifier(app).show();
        Notification n = notifications.getNotification(1989);
        assertEquals("general_remind", n.getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("general_remind"));
        // Inflates the RemoteViews into a throwaway parent so the title and button can be read.
        View v = n.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.resident_toolbar_enable_notification_title),
                ((TextView) v.findViewById(R.id.unlock_notifi_txt_title)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.unlock_notifi_btn).getVisibility());

        // Still posted at 3 s and gone at 4 s.
        idle(3);
        assertNotNull(notifications.getNotification(1989));
        idle(1);
        assertNull(notifications.getNotification(1989));
        assertFalse(listening());
    }

    @Test
    public void tapRemovesIt() throws Exception {
        new ResidentToolbarNotifier(app).show();
        // Sending the content intent acts as a tap on the notification.
        notifications.getNotification(1989).contentIntent.send();
        idle(0);
        assertNull(notifications.getNotification(1989));
        assertFalse(listening());
    }

    @Test
    public void swipeUnregistersTheReceiver() throws Exception {
        new ResidentToolbarNotifier(app).show();
        // Sending the delete intent acts as a swipe; only the receiver is checked afterwards.
        notifications.getNotification(1989).deleteIntent.send();
        idle(0);
        assertFalse(listening());
    }

    @Test
    public void secondShowKeepsOneAndRemovesItAfter4s() {
        ResidentToolbarNotifier notifier = new ResidentToolbarNotifier(app);
        notifier.show();
        idle(2);
        // A second show at 2 s still leaves one notification. Removal follows 4 s after this
        // second show, at 6 s: the count is still 1 at 5 s and 0 at 6 s.
        notifier.show();
        assertEquals(1, notifications.size());
        idle(3);
        assertEquals(1, notifications.size());
        idle(1);
        assertEquals(0, notifications.size());
        assertFalse(listening());
    }
}
