/*
 * Robolectric tests for the incoming call path. They check that a phone state broadcast starts
 * IncomingCallActivity with the number, and that the overlay shows the contact's name, saved photo
 * and theme drawables. They also cover the answer and reject buttons. ring puts the shadow
 * telephony in the ringing state and builds the activity with the number in the incomingnumber
 * extra; lineState changes the call state and broadcasts ACTION_PHONE_STATE_CHANGED. Before each
 * test HostProvider holds one contact, Anna, and after each test the app folder is emptied so a
 * saved photo does not carry over.
 */
package braberex.FullScreenCallerID.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import braberex.FullScreenCallerID.HostProvider;
import braberex.FullScreenCallerID.R;
import braberex.FullScreenCallerID.util.AppFolder;
import braberex.FullScreenCallerID.util.ThemePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

    @Before
    public void contacts() {
        HostProvider.install("Anna", "+91 98765 43210");
    }

    @After
    public void removeSavedPhotos() {
        HostProvider.clearAppFolder(AppFolder.getAppFolder(app));
    }

    private ActivityController<IncomingCallActivity> ring(String number) {
        // The line is ringing with the same number the extra carries.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        return Robolectric.buildActivity(IncomingCallActivity.class,
                new Intent(app, IncomingCallActivity.class).putExtra("incomingnumber", number)).setup();
    }

    private void lineState(int state) {
        shadowOf(telephony).setCallState(state, "+91 98765 43210");
        // The broadcast reaches the app's registered receivers, and idling delivers it before the
        // caller reads started activities.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneStateBroadcastStartsTheCallerScreenOnceACall() {
        // Two calls in a row show that the screen starts once per ringing call, not just once
        // overall.
        for (int call = 0; call < 2; call++) {
            lineState(TelephonyManager.CALL_STATE_RINGING);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(IncomingCallActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("+91 98765 43210", started.getStringExtra("incomingnumber"));
            // A ringing broadcast starts exactly one screen.
            assertNull(shadowOf(app).getNextStartedActivity());
            // The answered state comes before the line goes idle, following a call's order of
            // ringing, off hook, idle.
            lineState(TelephonyManager.CALL_STATE_OFFHOOK);
            // No idle broadcast: the host calls a new listener before it registers it.
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        }
    }

    @Test
    public void callerScreenShowsTheContactInTheSavedThemeWithItsSavedPhoto() throws Exception {
        // Theme 3 selects the theme_3 drawables for the background, info bar and both buttons.
        ThemePrefs.setTheme(app, 3);
        // The folder may not exist yet, and the photo's file name is the last nine digits of
        // Anna's number.
        new File(AppFolder.getAppFolder(app)).mkdirs();
        // A 30x20 PNG, so the width read back through the drawable identifies this very file.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png",
                new File(AppFolder.getAppFolder(app) + "876543210.png"));
        IncomingCallActivity activity = ring("+91 98765 43210").get();
        // The caller screen attaches a separate overlay view to a window.
        assertTrue(activity.overlayView.isAttachedToWindow());
        assertEquals("Anna", activity.contactNameView.getText().toString());
        assertEquals("+91 98765 43210", activity.contactNumberView.getText().toString());
        assertEquals(30, ((BitmapDrawable) activity.contactPhotoView.getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.theme_3_bg, shadowOf(activity.mainCallLayout.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.theme_3_no_bar, shadowOf(activity.infoLayout.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.theme_3_btn_call, shadowOf(activity.receiveButton.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.theme_3_btn_end, shadowOf(activity.rejectButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void unknownNumberWithoutSavedPhotoShowsUnknownInTheDefaultTheme() {
        // A number missing from the contacts, with no saved photo and no saved theme, gives the
        // name Unknown, no photo drawable and theme 1.
        IncomingCallActivity activity = ring("+1 555 000 1111").get();
        assertEquals("Unknown", activity.contactNameView.getText().toString());
        assertNull(activity.contactPhotoView.getDrawable());
        assertEquals(R.drawable.theme_1_bg, shadowOf(activity.mainCallLayout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void answerSendsHeadsetHookToTelecomsSessionAndRemovesTheOverlay() {
        final List<Integer> keys = new ArrayList<Integer>();
        // A fake session that records the key code of every media button sent to it.
        ISessionController session = new ISessionController.Default() {
            @Override
            public boolean sendMediaButton(String packageName, KeyEvent event) {
                keys.add(event.getKeyCode());
                return true;
            }
        };
        // The controller is tagged with the telecom package and added to the session manager, so
        // the screen can find it by package.
        MediaController telecom = new MediaController(app, new MediaSession.Token(Process.myUid(), session));
        shadowOf(telecom).setPackageName("com.android.server.telecom");
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(telecom);

        IncomingCallActivity activity = ring("+91 98765 43210").get();
        activity.receiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one key, HEADSETHOOK, reaches the session.
        assertEquals("[" + KeyEvent.KEYCODE_HEADSETHOOK + "]", keys.toString());
        assertFalse(activity.overlayView.isAttachedToWindow());
        assertTrue(activity.isFinishing());
    }

    /**
     * Reject and the idle line both reach ITelephony.endCall through getITelephony. SDK 35's
     * interface no longer has endCall, so the host can't end the call; the overlay goes all the same.
     */
    @Test
    public void rejectAndIdleLineReachTheHiddenEndCallAndRemoveTheOverlay() {
        // Reject's failure to end the call shows only in what it prints, so System.err is captured
        // for the click.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        ActivityController<IncomingCallActivity> controller = ring("+91 98765 43210");
        IncomingCallActivity activity = controller.get();
        activity.rejectButton.performClick();
        // Restored before the asserts, so later output goes to the real stream.
        System.setErr(err);
        assertTrue(printed.toString().contains("ITelephony.endCall()"));
        assertFalse(activity.overlayView.isAttachedToWindow());
        assertTrue(activity.isFinishing());
        // After destroy, no call-state listener remains registered; getListenersForFlags is
        // reached by reflection.
        controller.destroy();
        assertFalse(ReflectionHelpers.<Iterable<?>>callInstanceMethod(shadowOf(telephony), "getListenersForFlags",
                ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE)).iterator().hasNext());

        // On a second call, the idle state alone, with no button tap, removes the overlay.
        IncomingCallActivity next = ring("+1 555 000 1111").get();
        // setCallState notifies registered listeners directly, without a broadcast.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(next.overlayView.isAttachedToWindow());
    }
}
