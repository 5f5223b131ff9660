/*
 * Listens to posted notifications and records the last one's package, tag and key, so that
 * notification can be cancelled later. onCreate registers two receivers: one for a custom action
 * that carries a "clearall" command, and one for PHONE_STATE broadcasts that records the incoming
 * number. onDestroy unregisters both, so they live as long as the service. On clearall, the stored
 * notification is cancelled by key on API 21 and later, or by package, tag and id 1 on API 18 to
 * 20; below API 18 nothing is cancelled. After a cancel, a "read_notification" command is
 * broadcast on the same custom action.
 */
package braberex.FullScreenCallerID.util;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

@SuppressLint({"NewApi", "OverrideAbstract"})
public class NotificationService extends NotificationListenerService {
    public String packageName;
    public String tag;
    private ClearAllReceiver clearAllReceiver;
    private IncomingNumberReceiver incomingNumberReceiver;
    NotificationManager notificationManager;
    public String notificationKey = "";
    public String incomingNumber;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Set up the clear all receiver
        clearAllReceiver = new ClearAllReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ultimate.system.phone.NOTIFICATION_LISTENER_SERVICE_EXAMPLE");
        registerReceiver(clearAllReceiver, filter);

        // incoming number receiver
        incomingNumberReceiver = new IncomingNumberReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(incomingNumberReceiver, filter1);
    }

    /**
     * Stores the key, package name and tag of the last posted notification for "clearall".
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        packageName = sbn.getPackageName();
        tag = sbn.getTag();
        // Keys exist from API 20; only API 21 and later cancel by key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationKey = sbn.getKey();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(clearAllReceiver);
        unregisterReceiver(incomingNumberReceiver);
    }

    public class IncomingNumberReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Outgoing-call broadcasts, and any without the extra, leave the field untouched, so
            // incomingNumber keeps the previous call's value until a new number arrives.
            if(!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL") && intent.getStringExtra("incoming_number")!= null) {
                incomingNumber = intent.getStringExtra("incoming_number");
            }
        }
    }

    /**
     * Handles the "clearall" command by cancelling the stored notification.
     */
    class ClearAllReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String command = intent.getStringExtra("command");
            // Fixed id used only by the cancel by package and tag before API 21; it is not taken
            // from the posted notification.
            int n = 1;
            if (command.equals("clearall")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cancelNotification(notificationKey);
                    Intent i = new Intent("ultimate.system.phone.NOTIFICATION_LISTENER_SERVICE_EXAMPLE");
                    i.putExtra("command", "read_notification");
                    // The reply goes out on the same action this receiver listens for, so it comes
                    // back here as well; its command is not "clearall", so it does nothing.
                    sendBroadcast(i);
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    cancelNotification(packageName, tag, n);
                    Intent i = new Intent("ultimate.system.phone.NOTIFICATION_LISTENER_SERVICE_EXAMPLE");
                    i.putExtra("command", "read_notification");
                    sendBroadcast(i);
                }
            }
        }
    }
}
