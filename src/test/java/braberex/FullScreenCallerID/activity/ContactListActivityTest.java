/*
 * Robolectric tests for the contact list screen. They cover how it groups contacts under letter
 * headers with a side index, and how a row tap leads through the image source dialog to a gallery
 * or camera pick, a sampled decode and SetImageActivity. They also cover errors, cancels and the
 * interstitial ad on that path. Each test except the decode one starts with open, which makes
 * AsyncTasks run inline, clears FileProvider's cached roots, installs name and number pairs
 * through HostProvider, builds the activity and drains the main looper. pick and pickFromGallery
 * drive the dialog and feed back activity results, and removeSavedPhotos empties the app folder
 * after every test.
 */
package braberex.FullScreenCallerID.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import braberex.FullScreenCallerID.HostProvider;
import braberex.FullScreenCallerID.R;
import braberex.FullScreenCallerID.util.AppFolder;

import com.facebook.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {
    /**
     * The screen under test, set by open; only the static decode test runs without it.
     */
    private ContactListActivity activity;

    private void open(String... contacts) {
        // Runs AsyncTask work on the calling thread, so loading contacts finishes during setup and
        // the list is filled when open returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps its roots across tests, while each test has its own external storage.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Contacts are given as alternating name and number strings.
        HostProvider.install(contacts);
        activity = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        // Runs the tasks the screen posted during setup before any assert looks at the list or its
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // Builds the adapter's view for a position without a convertView, so headers and contact
        // rows read exactly as the adapter renders them.
        return activity.contactList.getAdapter().getView(position, null, activity.contactList);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the row at the position and the image source dialog's button. */
    private ShadowActivity.IntentForResult pick(int position, int button) {
        // Tapping a contact row opens the image source dialog, and the given button on it chooses
        // camera or gallery.
        activity.contactList.performItemClick(row(position), position, 0);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Drops the next plain started-activity record, so later getNextStartedActivity calls in a
        // test look at what the screen starts after the result; the pick itself comes from the
        // for-result record, which is null when nothing was started.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Picks a 1600x2560 image from the gallery for the row at the position. */
    private ShadowActivity.IntentForResult pickFromGallery(int position) throws Exception {
        ShadowActivity.IntentForResult chooser = pick(position, R.id.btnDiaGallary);
        // The picked image is written after the chooser starts but before the result is delivered,
        // since handling the result reads it.
        HostProvider.pickedImagePath = image(activity.getCacheDir() + "/picked.jpg", 1600, 2560);
        // The result carries a media content URI as its data; HostProvider.pickedImagePath decides
        // which file stands behind it.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        return chooser;
    }

    private static String image(String path, int width, int height) throws Exception {
        // Writes an all-black RGB JPEG of the given size; only its dimensions matter to the
        // asserts.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", new File(path));
        return path;
    }

    @After
    public void removeSavedPhotos() {
        // Saved caller photos live in the shared app folder, so a leftover file would change the
        // photo and decode results of later tests.
        HostProvider.clearAppFolder(AppFolder.getAppFolder(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void listsOneUpperCasedRowPerNameUnderLetterHeadersWithSideIndex() {
        // Two entries share the name Anna in different case, and one ANNA row remains with the
        // later entry's number; numbers lose their spaces but keep the leading plus.
        open("anna", "+91 98765 43210", "Bob", "555 1234 567", "Anna", "+44 20 7946 0958", "alex", "123");
        // The latest dialog is the loading progress dialog, and it is already dismissed once
        // loading has finished.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < activity.contactList.getAdapter().getCount(); i++) {
            View row = row(i);
            // A row with a visible sectionView is written as its letter in brackets, and any other
            // row as its name and number.
            rows.add(row.findViewById(R.id.sectionView).getVisibility() == View.VISIBLE
                    ? "[" + text(row, R.id.section_text) + "]" : text(row, R.id.phone_name) + " " + text(row, R.id.phone_number));
        }
        // Five adapter positions, headers included: A header, ALEX, ANNA, B header, BOB, in
        // alphabetical order.
        assertEquals("[[A], ALEX 123, ANNA +442079460958, [B], BOB 5551234567]", rows.toString());
        // Row 1 is ALEX, and with no saved photo his image is the unknown drawable.
        assertEquals(R.drawable.unknown, shadowOf(((android.widget.ImageView) row(1).findViewById(R.id.imageView))
                .getDrawable()).getCreatedFromResId());
        // Only letters that have contacts get a side index entry, here A and B.
        assertEquals(2, activity.sideIndexLayout.getChildCount());
        assertEquals("B", ((TextView) activity.sideIndexLayout.getChildAt(1)).getText());
    }

    @Test
    public void emptyContactsLeaveTheSideIndexEmpty() {
        // With no contacts, both the adapter and the side index stay empty.
        open();
        assertEquals(0, activity.contactList.getAdapter().getCount());
        assertEquals(0, activity.sideIndexLayout.getChildCount());
    }

    @Test
    public void sideIndexJumpsToItsHeaderAndScrollingHighlightsTheLetter() {
        // Eight names with distinct first letters A to H give alternating header and contact rows,
        // so the header for letter k sits at position 2k.
        open("Ann", "1", "Ben", "2", "Cid", "3", "Dan", "4", "Eve", "5", "Fay", "6", "Gus", "7", "Hal", "8");
        // Child 5 is F, whose header is at position 10, that is 2 x 5.
        TextView letterF = (TextView) activity.sideIndexLayout.getChildAt(5);
        letterF.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, activity.contactList.getFirstVisiblePosition());
        // The tapped letter is painted colorPrimaryDark.
        int dark = activity.getResources().getColor(R.color.colorPrimaryDark);
        assertEquals(dark, letterF.getCurrentTextColor());

        // Position 4 is the C header (2 x 2), so scrolling there moves the highlight to child 2
        // and turns F back to grey.
        activity.contactList.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        TextView letterC = (TextView) activity.sideIndexLayout.getChildAt(2);
        assertEquals(dark, letterC.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.grey), letterF.getCurrentTextColor());
    }

    @Test
    public void galleryImageIsSavedAsTheNumbersCallerPhoto() throws Exception {
        open("Anna", "+91 98765 43210");
        // Row 1 is Anna's contact row, right after the A header at position 0.
        ShadowActivity.IntentForResult chooser = pickFromGallery(1);
        // Gallery picks use request code 1 and camera picks code 2, and the gallery intent is a
        // chooser wrapping an ACTION_PICK intent.
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Advances two seconds of main-looper time so the delayed work before SetImageActivity
        // opens has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetImageActivity.class.getName(), next.getComponent().getClassName());
        // The 2560-high picture is decoded at half size, 1280 high.
        assertEquals(1280, AppFolder.backgroundBitmap.getHeight());

        // SetImageActivity is built from the very intent the list screen sent, so it gets what
        // that screen passed along.
        Activity setImage = Robolectric.buildActivity(SetImageActivity.class, next).setup().get();
        setImage.findViewById(R.id.btnSet).performClick();
        // The photo file is named from the last nine digits of the number, so +91 98765 43210
        // becomes 876543210.png in the app folder.
        assertTrue(new File(AppFolder.getAppFolder(activity) + "876543210.png").exists());
        assertTrue(setImage.isFinishing());
    }

    @Test
    public void cameraPictureIsDecodedFromTheProvidersFile() throws Exception {
        open("Anna", "+91 98765 43210");
        // Reports a camera, so the camera button starts a capture instead of showing the no-camera
        // toast.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowActivity.IntentForResult capture = pick(1, R.id.btnDiaCamera);
        assertEquals(2, capture.requestCode);
        // The capture writes to a content URI under the app's FileProvider authority, not to a
        // file URI.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("braberex.FullScreenCallerID.my.package.name.provider", output.getAuthority());

        // The captured picture is expected as img.jpg at the root of external storage, and the
        // result carries no data, so the screen must decode that file.
        image(Environment.getExternalStorageDirectory() + "/img.jpg", 640, 480);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SetImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // 640x480 fits the target size, so the decode keeps its height of 480.
        assertEquals(480, AppFolder.backgroundBitmap.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickErrorsShowTheirToasts() {
        open("Anna", "+91 98765 43210");
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        // Without the camera feature, nothing is started for result and a toast explains why.
        assertNull(pick(1, R.id.btnDiaCamera));
        assertEquals("Camera is not available", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowActivity.IntentForResult capture = pick(1, R.id.btnDiaCamera);
        // Removes any captured file, so decoding the returned capture fails.
        new File(Environment.getExternalStorageDirectory(), "img.jpg").delete();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals("Error while capturing image", ShadowToast.getTextOfLatestToast());

        ShadowActivity.IntentForResult chooser = pick(1, R.id.btnDiaGallary);
        // With no picked path set, the gallery result cannot be read.
        HostProvider.pickedImagePath = null;
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("Error while picking image", ShadowToast.getTextOfLatestToast());
        // Neither failure goes on to SetImageActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shortNumberOpensNoDialogAndCancelledPickChangesNothing() {
        open("Bob", "5551234", "Anna", "+91 98765 43210");
        // Row 3 is Bob (A header, Anna, B header, Bob). His seven-digit number opens no image
        // dialog, so the latest dialog is still the progress dialog.
        activity.contactList.performItemClick(row(3), 3, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        ShadowActivity.IntentForResult chooser = pick(1, R.id.btnDiaGallary);
        // A cancelled gallery result starts nothing, even after the two seconds a successful pick
        // waits.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sampledDecodeKeepsSmallPicturesAndHalvesTallOnes() throws Exception {
        // Calls the static decoder directly, so no screen is opened.
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/picture.jpg";
        // 640x480 is within 800x1280 and comes back at full width.
        Bitmap small = ContactListActivity.decodeSampledBitmap(image(path, 640, 480), 800, 1280);
        assertEquals(640, small.getWidth());
        // 1600x2560 is twice the target on each side and is decoded at half size, 1280 high.
        Bitmap tall = ContactListActivity.decodeSampledBitmap(image(path, 1600, 2560), 800, 1280);
        assertEquals(1280, tall.getHeight());
    }

    @Test
    public void loadedInterstitialShowsTheLoadingAdForTwoSecondsThenLoadsAgain() throws Exception {
        open("Anna", "+91 98765 43210");
        // The screen's private interstitial is read by reflection so that its loaded flag can be
        // watched.
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitialAd");
        pickFromGallery(1);
        // With the interstitial loaded, a successful pick first shows a dialog holding the ad
        // image.
        Dialog adDialog = ShadowDialog.getLatestDialog();
        assertTrue(adDialog.isShowing());
        assertEquals(R.mipmap.ad, shadowOf(((android.widget.ImageView) adDialog.findViewById(R.id.gifView)).getDrawable()).getCreatedFromResId());

        // At 1999 ms nothing has started yet; the next task, due at 2000 ms, closes the dialog and
        // opens SetImageActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(adDialog.isShowing());
        assertEquals(SetImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The loaded flag is false right after the dialog closes and true again once queued work
        // runs, so the screen loads a new interstitial after using one.
        assertFalse(interstitial.isAdLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isAdLoaded());
    }
}
