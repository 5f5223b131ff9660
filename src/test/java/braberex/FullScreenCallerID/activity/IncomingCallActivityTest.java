package braberex.FullScreenCallerID.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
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

import java.awt.image.BufferedImage;
import java.io.File;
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

    private IncomingCallActivity ring(String number) {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        return Robolectric.buildActivity(IncomingCallActivity.class,
                new Intent(app, IncomingCallActivity.class).putExtra("incomingnumber", number)).setup().get();
    }

    @Test
    public void phoneStateBroadcastStartsTheCallerScreenWhenTheLineRings() {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+91 98765 43210");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("+91 98765 43210", started.getStringExtra("incomingnumber"));
    }

    @Test
    public void callerScreenShowsTheContactInTheSavedThemeWithItsSavedPhoto() throws Exception {
        ThemePrefs.setTheme(app, 3);
        new File(AppFolder.getAppFolder(app)).mkdirs();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png",
                new File(AppFolder.getAppFolder(app) + "876543210.png"));
        IncomingCallActivity activity = ring("+91 98765 43210");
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
        IncomingCallActivity activity = ring("+1 555 000 1111");
        assertEquals("Unknown", activity.contactNameView.getText().toString());
        assertNull(activity.contactPhotoView.getDrawable());
        assertEquals(R.drawable.theme_1_bg, shadowOf(activity.mainCallLayout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void answerSendsHeadsetHookToTelecomsSessionAndRemovesTheOverlay() {
        final List<Integer> keys = new ArrayList<Integer>();
        ISessionController session = new ISessionController.Default() {
            @Override
            public boolean sendMediaButton(String packageName, KeyEvent event) {
                keys.add(event.getKeyCode());
                return true;
            }
        };
        MediaController telecom = new MediaController(app, new MediaSession.Token(Process.myUid(), session));
        shadowOf(telecom).setPackageName("com.android.server.telecom");
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(telecom);

        IncomingCallActivity activity = ring("+91 98765 43210");
        activity.receiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + KeyEvent.KEYCODE_HEADSETHOOK + "]", keys.toString());
        assertFalse(activity.overlayView.isAttachedToWindow());
        assertTrue(activity.isFinishing());
    }

    /**
     * Reject and the idle line both reach ITelephony.endCall through getITelephony. SDK 35's
     * interface no longer has endCall, so the host can't end the call and the overlay stays.
     */
    @Test
    public void rejectAndIdleLineReachTheHiddenEndCall() {
        IncomingCallActivity activity = ring("+91 98765 43210");
        try {
            activity.rejectButton.performClick();
            fail();
        } catch (NoSuchMethodError e) {
            assertTrue(e.getMessage().contains("ITelephony.endCall()"));
        }
        try {
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
            fail();
        } catch (NoSuchMethodError e) {
            assertTrue(activity.overlayView.isAttachedToWindow());
        }
    }
}
