/*
 * Lists the device's phone contacts in alphabetical sections with a tappable letter index on the
 * side. After a contact is picked, it offers an image from the gallery or camera and passes the
 * decoded bitmap on to SetImageActivity. onCreate sets up a banner and an interstitial ad, then
 * starts an AsyncTask that reads contacts off the main thread; when that finishes, it builds the
 * side index and the list adapter. Tapping a row stores the last nine characters of its number in
 * the static selectedNumberSuffix before the image source dialog opens. The chosen image comes
 * back through onActivityResult with request code 1 (gallery) or 2 (camera). If an interstitial
 * has loaded, a loading dialog shows for two seconds before SetImageActivity starts and the ad is
 * shown.
 */
package braberex.FullScreenCallerID.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import braberex.FullScreenCallerID.R;
import braberex.FullScreenCallerID.model.Contact;
import braberex.FullScreenCallerID.adapter.ContactAdapter;
import braberex.FullScreenCallerID.util.AdHelper;
import braberex.FullScreenCallerID.util.AppFolder;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lal.adhish.gifprogressbar.GifView;

public class ContactListActivity extends Activity implements AbsListView.OnScrollListener {

	ListView contactList;
	/**
	 * One entry per distinct first letter, named by that letter and with isChecked set to true;
	 * setupSideIndex builds one index label from each.
	 */
	List<Contact> sectionHeaders;
	/**
	 * After loading, this holds contacts and header entries together in one sorted list, which is
	 * also handed to the adapter, so an index into it is a row position; the side index and
	 * onScroll rely on that and tell headers apart by isChecked.
	 */
	List<Contact> contacts;
	/**
	 * No code in this class changes this matrix, so the createBitmap calls in handleCameraResult
	 * copy the bitmap without transforming it.
	 */
	final Matrix matrix = new Matrix();
	LinearLayout sideIndexLayout;

	private AdView bannerAd;

	private InterstitialAd interstitialAd;
	AlertDialog adDialog;
	/**
	 * Set on each row tap to the last nine characters of the tapped number with spaces removed,
	 * before the image source dialog opens.
	 */
	public static String selectedNumberSuffix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);

		setupBanner();

		setupInterstitial();

		setupContactList();
	}

	private void setupContactList() {
		contactList = (ListView) findViewById(R.id.listView);
		contacts = new ArrayList<Contact>();

		// The adapter is set only in onPostExecute, so the list stays empty until the background
		// load finishes.
		new ContactLoaderTask().execute((Void[]) null);

		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String number;

				// The number is read from the tapped row's TextView, not from the contacts list.
				number = ((TextView) view.findViewById(R.id.phone_number))
						.getText().toString();

				// Shorter numbers are ignored and open no dialog. Example: 012 345 6789 becomes
				// 0123456789, whose suffix is 123456789; IncomingCallActivity forms the same
				// suffix from an incoming number to find a picture named 123456789.png.
				if (number.length() >= 9) {

					number = number.replaceAll(" ", "");
					selectedNumberSuffix = number.substring(number.length() - 9);
					showImageSourceDialog();

				}

			}
		});

		findViewById(R.id.backLay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	/**
	 * A banner is created, added to banner_container and loaded only when AdHelper.canShowAds
	 * allows it. Otherwise the layout is hidden and bannerAd stays null, which onDestroy checks.
	 */
	private void setupBanner() {
		LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);
		if (AdHelper.canShowAds(this)) {
			bannerLayout.setVisibility(View.VISIBLE);
			bannerAd = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
			LinearLayout adView = (LinearLayout) findViewById(R.id.banner_container);
			adView.addView(bannerAd);
			bannerAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onError(Ad ad, AdError aeError) {
					Log.e("Banner Error:: ",aeError.getErrorMessage()+" "+aeError.getErrorCode());
				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}
			});
			bannerAd.loadAd();
		} else {
			bannerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike the banner, the interstitial is created and loaded without checking
	 * AdHelper.canShowAds; openSetImage shows it only once it has loaded.
	 */
	private void setupInterstitial() {
		interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError aeError) {
				Log.e("Interstitial Error:: ",aeError.getErrorMessage()+" "+aeError.getErrorCode());
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Loading the next ad on dismissal lets a later image pick show one again.
				interstitialAd.loadAd();
			}
		});
		interstitialAd.loadAd();
	}

	private class ContactLoaderTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog loadingDialog;

		@Override
		protected Void doInBackground(Void... params) {
			return loadContacts(params);
		}

		@SuppressLint("DefaultLocale")
		protected Void loadContacts(Void... params) {
			Cursor phoneCursor = getContentResolver().query(
					Phone.CONTENT_URI,
					null,
					null,
					null, null);
			while (phoneCursor.moveToNext()) {
				Contact contact = new Contact();
				String name = phoneCursor
						.getString(phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
				// Uppercasing with a fixed English locale groups names by first letter regardless
				// of case, so adam and Alice both fall under A.
				name = name.toUpperCase(Locale.ENGLISH);
				contact.setName(name);

				String number = phoneCursor.getString(phoneCursor
						.getColumnIndex(Phone.DATA1));
				// Spaces are stripped here too, the same cleaning that the row tap and
				// IncomingCallActivity apply.
				String numberWithoutSpace = number.replace(" ", "");

				contact.setNumber(numberWithoutSpace);

				String imgUri = phoneCursor.getString(phoneCursor
						.getColumnIndex(Phone.PHOTO_URI));
				contact.setImagePath(imgUri);
				contacts.add(contact);
			}
			phoneCursor.close();

			// This sort must come before the header pass, because that loop adds a header whenever
			// the first letter changes; it yields one header per letter only if names with the
			// same letter are adjacent.
			Collections.sort(contacts, new Contact());

			// Rows sharing a name collapse to one; the LinkedHashMap keeps the first row's
			// position but the last row's number and photo.
			contacts = removeDuplicates(contacts);

			// The empty start value makes the first contact always open a section. Example: ADAM,
			// ANNA, BEN yield headers A and B.
			String firstLetter = "";
			sectionHeaders = new ArrayList<Contact>();
			for (Contact contact : contacts) {
				String str = contact.getName().substring(0, 1);
				if (!firstLetter.equals(str)) {
					firstLetter = contact.getName().substring(0, 1);
					Contact header = new Contact();
					header.setName(firstLetter);
					header.setChecked(true);
					sectionHeaders.add(header);
				}
			}
			// The second sort places the headers among the contacts by the same Contact
			// comparator.
			contacts.addAll(sectionHeaders);

			Collections.sort(contacts, new Contact());

			return null;
		}

		/**
		 * The side index is built before the adapter is set; setupSideIndex also registers
		 * onScroll, which indexes into contacts.
		 */
		protected void onContactsLoaded(Void result) {
			setupSideIndex(sectionHeaders);
			loadingDialog.dismiss();
			ContactAdapter adapter = new ContactAdapter(
					getApplicationContext(), contacts);
			contactList.setAdapter(adapter);
		}

		@Override
		protected void onPostExecute(Void result) {
			onContactsLoaded(result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the background load; onContactsLoaded dismisses this
			// dialog.
			loadingDialog = new ProgressDialog(ContactListActivity.this);
			loadingDialog.setMessage("Fetching Contacts");
			loadingDialog.show();
		}

	}

	/**
	 * Keyed by name, so two different people with the same displayed name end up as a single
	 * entry.
	 */
	private List<Contact> removeDuplicates(List<Contact> contacts) {
		Map<String, Contact> map = new LinkedHashMap<String, Contact>();
		for (int i = 0; i < contacts.size(); i++) {
			map.put(contacts.get(i).getName(), contacts.get(i));
		}
		return new ArrayList<Contact>(map.values());
	}

	/**
	 * Jumps to the first header whose name starts with the tapped letter; if no header matches,
	 * the list stays where it is.
	 */
	private class SideIndexClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Reset the background of all side index letters to white
			for (int i = 0; i < sideIndexLayout.getChildCount(); i++) {
				sideIndexLayout.getChildAt(i).setBackgroundColor(Color.WHITE);
			}
			// Jump to the first section header starting with the selected letter
			TextView selectedIndex = (TextView) v;
			for (int j = 0; j < contacts.size(); j++) {
				if (contacts.get(j).isChecked()
						&& contacts.get(j).getName()
								.startsWith(selectedIndex.getText().toString())) {
					// Change contact list selection
					contactList.setSelection(j);
					// Highlight the selected letter
					selectedIndex.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
					break;
				}
			}
		}
	}

	/**
	 * Rebuilds the letter column from scratch on each call, with one TextView per header entry,
	 * and only then registers this activity as the list's scroll listener.
	 */
	public void setupSideIndex(List<Contact> indexContacts) {
		sideIndexLayout = (LinearLayout) findViewById(R.id.sideIndex);

		Display display = getWindowManager().getDefaultDisplay();
		int screenHeight = display.getHeight();
		sideIndexLayout.removeAllViews();
		if (indexContacts.isEmpty()) {
			return;
		}
		// Calculate height for each side index
		int indexHeight = (int) Math.floor(screenHeight / indexContacts.size());
		for (int j = 0; j < indexContacts.size(); j++) {
			TextView indexTV = new TextView(this);
			indexTV.setText(indexContacts.get(j).getName());
			indexTV.setGravity(Gravity.CENTER);
			indexTV.setTextColor(getResources().getColor(R.color.grey));
			indexTV.setOnClickListener(new SideIndexClickListener());
			android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.FILL_PARENT,
					indexHeight, 1.0f);
			indexTV.setLayoutParams(layoutParams);

			sideIndexLayout.addView(indexTV);
		}
		// Registered only here, after contacts is filled, so onScroll runs only once contacts
		// holds at least the header entries.
		contactList.setOnScrollListener(this);

	}

	/**
	 * Recolors the letters only when the top visible row is a header: the matching letter turns
	 * colorPrimaryDark and every other letter grey. While a contact row is on top, the colors stay
	 * as they were.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (contacts.get(firstVisibleItem).isChecked()) {
			for (int i = 0; i < sideIndexLayout.getChildCount(); i++) {
				TextView selectIndex = (TextView) sideIndexLayout.getChildAt(i);
				if (selectIndex.getText().toString()
						.equals(contacts.get(firstVisibleItem).getName())) {
					// Highlight the letter of the visible section
					selectIndex.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
				} else {

					selectIndex.setTextColor(getResources().getColor(R.color.grey));
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Decodes in two passes: the first reads only the image bounds, and the second decodes with a
	 * sample size chosen from them. The height ratio sets the size first; if the sampled width
	 * would fall below the target width, the width ratio replaces it. Example: a 1000x2000 image
	 * for 800x1280 gets round(2000/1280)=2, but 1000/2=500 is under 800, so round(1000/800)=1 is
	 * used.
	 */
	public static Bitmap decodeSampledBitmap(String url, int width, int height) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, options);
		int sampleSize = 1;
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		// RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		if (imageHeight > height) {
			sampleSize = Math.round((float) imageHeight / (float) height);
		}

		float imageWidthF = imageWidth / sampleSize;
		if (imageWidthF < width) {
			sampleSize = Math.round((float) imageWidth / (float) width);
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(url, options);
	}

	/**
	 * Gallery and camera start with request codes 1 and 2, which onActivityResult maps back to
	 * handleGalleryResult and handleCameraResult.
	 */
	public void showImageSourceDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_pick_image);

		dialog.findViewById(R.id.btnDiaGallary).setOnClickListener(new View.OnClickListener() {
			private void pickFromGallery() {
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(
						Intent.createChooser(intent, "Choose Image"), 1);
				dialog.dismiss();
			}

			@Override
			public void onClick(View v) {
				pickFromGallery();
			}
		});

		dialog.findViewById(R.id.btnDiaCamera).setOnClickListener(new View.OnClickListener() {

			private void captureImage() {

				if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes to this fixed path and handleCameraResult reads the same
					// path, so changing one means changing the other.
					File file = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator + "img.jpg");
					// The authority string must match a FileProvider declared for the app, or
					// getUriForFile throws.
					Uri outputFileUri = FileProvider.getUriForFile(
							getApplicationContext(),getApplicationContext().getPackageName() + ".my.package.name.provider", file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

					startActivityForResult(intent, 2);
				} else {
					Toast.makeText(getBaseContext(), "Camera is not available", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}

			@Override
			public void onClick(View v) {
				captureImage();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled pick, are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				handleGalleryResult(resultCode, data);
				break;

			case 2:
				handleCameraResult(resultCode, data);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Resolves the picked URI to a file path through the MediaStore DATA column, then decodes the
	 * image sampled to the camera's portrait size. Without a path or a decodable file, a toast
	 * tells so and nothing opens.
	 */
	private void handleGalleryResult(int resultCode, Intent data) {
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		String picturePath = null;
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			picturePath = cursor.getString(columnIndex);
			cursor.close();
		}
		Bitmap bitmap = decodeSampledBitmap(picturePath, 800, 1280);
		if (bitmap == null) {
			Toast.makeText(getBaseContext(), "Error while picking image", Toast.LENGTH_LONG).show();
			return;
		}
		openSetImage(bitmap);
	}

	/**
	 * Reads the photo from the fixed file the camera intent wrote. The decode target is 800x1280
	 * in portrait and 1280x800 in landscape, and the requested orientation is then locked to the
	 * current one.
	 */
	private void handleCameraResult(int resultCode, Intent data) {
		Bitmap bitmap = null;

		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "img.jpg");
		// A missing file ends here with a toast and opens nothing.
		if (!f.exists()) {
			Toast.makeText(
					getBaseContext(),
					"Error while capturing image",
					Toast.LENGTH_LONG).show();
			return;
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				bitmap = decodeSampledBitmap(f.getAbsolutePath(), 800, 1280);
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				bitmap = decodeSampledBitmap(f.getAbsolutePath(), 1280, 800);
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
		}
		openSetImage(bitmap);
	}

	/**
	 * The Intent carries no extras; on both paths the bitmap goes into the static
	 * AppFolder.backgroundBitmap before startActivity. With a loaded interstitial, a loading
	 * dialog shows for 2000 ms, then SetImageActivity starts and the ad is shown over it;
	 * otherwise SetImageActivity starts at once.
	 */
	private void openSetImage(final Bitmap bitmap) {
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			showLoadingAd();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					adDialog.dismiss();
					AppFolder.backgroundBitmap = bitmap;
					Intent intent = new Intent(getApplicationContext(), SetImageActivity.class);
					startActivity(intent);
					interstitialAd.show();
				}
			}, 2000);
		}else{
			AppFolder.backgroundBitmap = bitmap;
			startActivity(new Intent(getApplicationContext(), SetImageActivity.class));
		}
	}

	/**
	 * The dialog cannot be cancelled, so it stays until the delayed runnable in openSetImage
	 * dismisses it; that runnable reads adDialog, which this method assigns.
	 */
	public void showLoadingAd() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_ad, null);
		GifView imgGif = (GifView) dialogView.findViewById(R.id.gifView);
		imgGif.setImageResource(R.mipmap.ad);
		builder.setView(dialogView);
		builder.setCancelable(false);
		adDialog = builder.create();
		adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		adDialog.show();
	}

	/**
	 * bannerAd is null when setupBanner skipped the banner, hence the check.
	 */
	@Override
	protected void onDestroy() {
		if (null != bannerAd) {
			bannerAd.destroy();
		}
		if (interstitialAd != null){
			interstitialAd.destroy();
		}
		super.onDestroy();
	}
}
