/*
 * Shows a full-screen, themed caller screen in a system overlay window for an incoming call, with
 * buttons to answer or reject. The number arrives in the "incomingnumber" extra. onCreate adds the
 * overlay, and bindViews wires the buttons, applies the theme from ThemePrefs and looks up the
 * caller's name. It also loads a custom picture stored under the number's last nine digits and
 * registers a call state listener. Answering goes through the telecom media session on Lollipop
 * and later, or through broadcast headset key events before that. Rejecting and an idle line both
 * reach endCall, which ends the call through the hidden ITelephony interface, finishes the
 * activity and removes the overlay; onDestroy unregisters the listener.
 */
package braberex.FullScreenCallerID.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import braberex.FullScreenCallerID.R;
import braberex.FullScreenCallerID.util.NotificationService;
import braberex.FullScreenCallerID.util.AppFolder;
import braberex.FullScreenCallerID.util.ThemePrefs;

import com.android.internal.telephony.ITelephony;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

public class IncomingCallActivity extends Activity implements View.OnClickListener {

	TextView receiveButton, rejectButton, contactNumberView, contactNameView;
	RelativeLayout infoLayout, mainCallLayout;
	ImageView contactPhotoView;
	InputStream contactPhotoStream;
	private String incomingNumber;
	/**
	 * Both stay null until lookupContact finds a match; bindViews replaces a null name with
	 * Unknown.
	 */
	String contactName = null, contactId = null;
	WindowManager windowManager;
	View overlayView;
	/**
	 * Created in bindViews and unregistered in onDestroy.
	 */
	PhoneStateListener callStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No setContentView is called; the whole screen lives in the overlay window that
		// showOverlay adds.
		super.onCreate(savedInstanceState);
		showOverlay();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released here so that a later idle line no longer reaches this finished screen.
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener,
				PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * TYPE_SYSTEM_ERROR puts the view in a system window above ordinary app windows, which needs
	 * the overlay permission; MATCH_PARENT in both directions makes it cover the screen.
	 */
	private void showOverlay() {
		// Full screen system window shown on top of the incoming call screen
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		// FLAG_NOT_TOUCH_MODAL lets touches outside the window go to windows behind it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		params.format = PixelFormat.TRANSPARENT;
		params.gravity = Gravity.CENTER;

		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

			LayoutInflater layoutInflater = LayoutInflater.from(this);
			overlayView = layoutInflater.inflate(R.layout.activity_accept_call, null);
			// bindViews runs before addView, so the theme, caller details and call state listener
			// are in place when the window appears.
			bindViews(overlayView);
			// Each exit path calls removeOverlay after finish to take this view out of the
			// WindowManager.
			windowManager.addView(overlayView, params);
	}

	/**
	 * Values 1 to 9 each select their own drawable set for both buttons, the info bar and the
	 * background; any other value leaves the layout's own backgrounds.
	 */
	private void applyTheme(int theme) {
		switch (theme) {

		case 1:
			receiveButton.setBackgroundResource(R.drawable.theme_1_btn_call);
			rejectButton.setBackgroundResource(R.drawable.theme_1_btn_end);
			infoLayout.setBackgroundResource(R.drawable.theme_1_no_bar);
			mainCallLayout.setBackgroundResource(R.drawable.theme_1_bg);
			break;

		case 2:
			receiveButton.setBackgroundResource(R.drawable.theme_2_btn_call);
			rejectButton.setBackgroundResource(R.drawable.theme_2_btn_end);
			infoLayout.setBackgroundResource(R.drawable.theme_2_no_bar);
			mainCallLayout.setBackgroundResource(R.drawable.theme_2_bg);
			break;

		case 3:
			receiveButton.setBackgroundResource(R.drawable.theme_3_btn_call);
			rejectButton.setBackgroundResource(R.drawable.theme_3_btn_end);
			infoLayout.setBackgroundResource(R.drawable.theme_3_no_bar);
			mainCallLayout.setBackgroundResource(R.drawable.theme_3_bg);
			break;

		case 4:
			receiveButton.setBackgroundResource(R.drawable.theme_4_btn_call);
			rejectButton.setBackgroundResource(R.drawable.theme_4_btn_end);
			infoLayout.setBackgroundResource(R.drawable.theme_4_no_bar);
			mainCallLayout.setBackgroundResource(R.drawable.theme_4_bg);
			break;

		case 5:
			receiveButton.setBackgroundResource(R.drawable.theme_5_btn_call);
			rejectButton.setBackgroundResource(R.drawable.theme_5_btn_end);
			infoLayout.setBackgroundResource(R.drawable.theme_5_no_bar);
			mainCallLayout.setBackgroundResource(R.drawable.theme_5_bg);
			break;

		case 6:
			receiveButton.setBackgroundResource(R.drawable.theme_6_btn_call);
			rejectButton.setBackgroundResource(R.drawable.theme_6_btn_end);
			infoLayout.setBackgroundResource(R.drawable.theme_6_no_bar);
			mainCallLayout.setBackgroundResource(R.drawable.theme_6_bg);
			break;

		case 7:
			receiveButton.setBackgroundResource(R.drawable.theme_7_btn_call);
			rejectButton.setBackgroundResource(R.drawable.theme_7_btn_end);
			infoLayout.setBackgroundResource(R.drawable.theme_7_no_bar);
			mainCallLayout.setBackgroundResource(R.drawable.theme_7_bg);
			break;

		case 8:
			receiveButton.setBackgroundResource(R.drawable.theme_8_btn_call);
			rejectButton.setBackgroundResource(R.drawable.theme_8_btn_end);
			infoLayout.setBackgroundResource(R.drawable.theme_8_no_bar);
			mainCallLayout.setBackgroundResource(R.drawable.theme_8_bg);
			break;

		case 9:
			receiveButton.setBackgroundResource(R.drawable.theme_9_btn_call);
			rejectButton.setBackgroundResource(R.drawable.theme_9_btn_end);
			infoLayout.setBackgroundResource(R.drawable.theme_9_no_bar);
			mainCallLayout.setBackgroundResource(R.drawable.theme_9_bg);
			break;

		}
	}

	/**
	 * Views are looked up first because applyTheme and the caller details write into them.
	 */
	private void bindViews(View rootView) {

		// Creating the views for the RootView
		receiveButton = (TextView) rootView.findViewById(R.id.callReceive);
		receiveButton.setOnClickListener(this);

		rejectButton = (TextView) rootView.findViewById(R.id.callReject);
		rejectButton.setOnClickListener(this);

		infoLayout = (RelativeLayout) rootView.findViewById(R.id.relInfo);
		mainCallLayout = (RelativeLayout) rootView
				.findViewById(R.id.relMainCallId);

		contactPhotoView = (ImageView) rootView.findViewById(R.id.contactPhoto);

		contactNameView = (TextView) rootView.findViewById(R.id.contactName);

		contactNumberView = (TextView) rootView
				.findViewById(R.id.contactNumber);

		int theme = ThemePrefs.getTheme(getApplicationContext());
		applyTheme(theme);

		// The caller number comes from the incomingnumber extra of the starting Intent.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			incomingNumber = extras.getString("incomingnumber");
		}
		lookupContact(incomingNumber);
		if (contactName == null) {

			contactName = "Unknown";
		}
		contactNameView.setText(contactName);
		contactNumberView.setText(incomingNumber);

		// The picture is found by the last nine characters of the number with spaces removed, the
		// same suffix ContactListActivity stores when a contact is picked. A number saved without
		// a country prefix therefore still matches one that arrives with it, as long as the last
		// nine digits agree. The path is built by plain concatenation, so the folder string must
		// supply any trailing separator. Example: 012 345 6789 looks for 123456789.png.
		String number = incomingNumber.replaceAll(" ", "");
		if (number.length() >= 9) {
			String imageFileSuffix = number
					.substring(number.length() - 9);
			File checkImg = new File(
					AppFolder.getAppFolder(getApplicationContext())
							+ imageFileSuffix + ".png");
			// Without the file, the photo view keeps whatever the layout sets.
			if (checkImg.exists()) {
				Bitmap myBitmap = BitmapFactory.decodeFile(checkImg
						.getAbsolutePath());
				BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
						myBitmap);
				contactPhotoView.setImageDrawable(bitmapDrawable);
			}
		}

		// When the line goes idle, endCall closes the activity and removes the overlay. The
		// listener stays registered with TelephonyManager until onDestroy.
		callStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {

				// Only the idle state acts; ringing and offhook are just logged. TelephonyManager
				// reports the current state right after registration, so if the line is already
				// idle at that point, endCall runs at once.
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					Log.e("CALL_STATE_RINGING", "CALL_STATE_RINGING");
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {
					// Not in call
					endCall();
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					// Call received
					Log.e("CALL_STATE_OFFHOOK", "CALL_STATE_OFFHOOK");
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};

		TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (telephony != null)
			telephony.listen(callStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);

	}

	/**
	 * Queries PhoneLookup with the encoded number and takes the first match's id and display name;
	 * with no match, both fields stay null. The id is then used to open the contact's photo stream
	 * into contactPhotoStream.
	 */
	private void lookupContact(String contactNumber) {
		Uri icUri;
		String[] projection = { Contacts.DISPLAY_NAME, Contacts._ID };
		icUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(contactNumber));
		Cursor c = getContentResolver().query(icUri, projection, null, null, null);
		if (c.moveToFirst()) {
			contactId = c.getString(c.getColumnIndex(Contacts._ID));
			contactName = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Uri uri;
				uri = ContentUris.withAppendedId(
						Contacts.CONTENT_URI,
						Long.parseLong(contactId));

				// The third argument asks for the high resolution photo when one exists.
				contactPhotoStream = ContactsContract.Contacts
						.openContactPhotoInputStream(getContentResolver(), uri,
								true);
			} else {
				Uri uri;
				uri = ContentUris.withAppendedId(
						Contacts.CONTENT_URI,
						Long.parseLong(contactId));

				contactPhotoStream = ContactsContract.Contacts
						.openContactPhotoInputStream(getContentResolver(), uri);
			}
		}
		c.close();
	}

	/**
	 * Reaches getITelephony on TelephonyManager by reflection. A failure, such as an interface
	 * without endCall, is printed, and the activity and overlay are closed all the same.
	 */
	private void endCall() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		try {
			// Reach the hidden ITelephony interface through reflection
			Class c = Class.forName(telephonyManager.getClass().getName());
			Method m = c.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			ITelephony telephonyService = (ITelephony) m
					.invoke(telephonyManager);

			telephonyService.endCall();// will end Call
		} catch (Exception | NoSuchMethodError e) {
			e.printStackTrace();
		}
		finish();
		removeOverlay();
	}

	/**
	 * On Lollipop and later, this sends a headset hook key-up to the media session owned by the
	 * telecom package. getActiveSessions needs NotificationService to be an enabled notification
	 * listener and otherwise throws SecurityException. The overlay closes only when a matching
	 * session is found, so without one, or after the exception, it stays open.
	 */
	private void answerCall() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Answer through the telecom media session

			try {
				Context context = getApplicationContext();
				String telecomPackage = "com.android.server.telecom";

				MediaSessionManager mediaSessionManager = (MediaSessionManager) context
						.getSystemService(Context.MEDIA_SESSION_SERVICE);
				ComponentName componentName = new ComponentName(
						context, NotificationService.class);
				List<MediaController> controllers = mediaSessionManager
						.getActiveSessions(componentName);

				for (MediaController controller : controllers) {
					if (telecomPackage.equals(controller.getPackageName())) {
						controller.dispatchMediaButtonEvent(new KeyEvent(
								KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
						finish();
						removeOverlay();
						break;
					}
				}
			} catch (SecurityException se) {
				se.printStackTrace();
			}

		} else {
			// Answer by simulating a headset button press and release

			Intent mediaButtonIntent;
			// Before Lollipop, a headset hook key-down and then a key-up go out as ordered
			// broadcasts that only receivers holding CALL_PRIVILEGED get. The overlay closes right
			// after, without waiting for any result.
			mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);

			KeyEvent keyEvent;
			keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_HEADSETHOOK);
			mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
			sendOrderedBroadcast(mediaButtonIntent,
					"android.permission.CALL_PRIVILEGED");

			mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			keyEvent = new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_HEADSETHOOK);
			mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
			sendOrderedBroadcast(mediaButtonIntent,
					"android.permission.CALL_PRIVILEGED");


			finish();
			removeOverlay();
		}

	}

	/**
	 * removeViewImmediate throws for a view that is not attached, so on KitKat and later, where
	 * isAttachedToWindow exists, that is checked first; earlier versions check only for null.
	 */
	private void removeOverlay() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (overlayView != null && overlayView.isAttachedToWindow()) {
				windowManager.removeViewImmediate(overlayView);
			}
		} else {
			if (overlayView != null) {
				windowManager.removeViewImmediate(overlayView);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// The clicked view's id is compared with each button's id in turn; a view matching neither
		// does nothing.
		if (v.getId() == receiveButton.getId()) {

			answerCall();
		}

		if (v.getId() == rejectButton.getId()) {

			endCall();
		}

	}
}
