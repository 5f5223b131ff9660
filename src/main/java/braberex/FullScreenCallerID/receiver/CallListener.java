/*
 * Opens IncomingCallActivity full screen when the phone starts ringing. onReceive stores the
 * broadcast's Context in a field and registers a new CallStateListener with TelephonyManager. That
 * listener later reads the field to start the activity on RINGING and to unregister itself on
 * IDLE. Because the field is shared, a later broadcast replaces the Context that every live
 * listener uses.
 */
package braberex.FullScreenCallerID.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import braberex.FullScreenCallerID.activity.IncomingCallActivity;

/**
 * Each broadcast registers a fresh call-state listener with TelephonyManager; each listener
 * releases itself when the line goes idle.
 */
public class CallListener extends BroadcastReceiver {

    Context context;


    @Override
    public void onReceive(Context context, Intent intent) {

        this.context=context;
        try {
                       TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        tmgr.listen(new CallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class CallStateListener extends PhoneStateListener {



        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (state == TelephonyManager.CALL_STATE_RINGING) {
                Intent intent = new Intent(context,IncomingCallActivity.class);
                intent.putExtra("incomingnumber",incomingNumber);
                intent.putExtra("state",state);
                // NEW_TASK is required because the receiver's Context is not an Activity;
                // CLEAR_TASK makes the new activity the only one in its task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);

            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // The call is over, so this listener is released.
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
            }

        }

    }

}
