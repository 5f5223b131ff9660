/*
 * Robolectric tests for NotificationService's broadcast interface. Commands arrive as broadcasts
 * on ACTION with a command extra, and the service also watches PHONE_STATE broadcasts for an
 * incoming number. send broadcasts and then drains the main looper, so the service's receivers and
 * any replies have run before the asserts.
 */
package braberex.FullScreenCallerID.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * The same action carries commands to the service and the service's replies, so the test's
     * receiver hears both.
     */
    private static final String ACTION = "ultimate.system.phone.NOTIFICATION_LISTENER_SERVICE_EXAMPLE";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Creating the service is enough for it to receive the broadcasts these tests send.
     */
    private final NotificationService service = Robolectric.buildService(NotificationService.class).create().get();

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clearAllOnlyCancelsTheStoredNotificationAndAnswersReadNotification() {
        final List<String> commands = new ArrayList<String>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                commands.add(intent.getStringExtra("command"));
            }
        }, new IntentFilter(ACTION));
        // One notification from the telecom package is active and has been posted to the service.
        shadowOf(service).addActiveNotification("com.android.server.telecom", 1, new Notification());
        service.onNotificationPosted(service.getActiveNotifications()[0]);

        send(new Intent(ACTION).putExtra("command", "read_notification"));
        assertEquals(1, service.getActiveNotifications().length);
        send(new Intent(ACTION).putExtra("command", "clearall"));
        assertEquals(0, service.getActiveNotifications().length);
        // The receiver hears the two commands it sent, plus one read_notification the service
        // sends back after clearall; read_notification by itself cancels nothing.
        assertEquals("[read_notification, clearall, read_notification]", commands.toString());
    }

    @Test
    public void keepsTheIncomingNumberOnlyFromAPhoneStateBroadcastThatCarriesOne() {
        send(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", "+91 98765 43210"));
        assertEquals("+91 98765 43210", service.incomingNumber);
        // A PHONE_STATE broadcast without a number keeps the last stored number rather than
        // clearing it.
        send(new Intent("android.intent.action.PHONE_STATE"));
        assertEquals("+91 98765 43210", service.incomingNumber);
    }
}
