/*
 * Shows the shared bitmap in a preview and waits for the set button. That button writes the bitmap
 * as a PNG into the app folder and then closes the activity. saveImage runs before finish, so the
 * file is written by the time the activity ends.
 */
package braberex.FullScreenCallerID.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import braberex.FullScreenCallerID.R;
import braberex.FullScreenCallerID.util.AppFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picked AppFolder.backgroundBitmap; its set control saves it as the caller photo that
 * IncomingCallActivity reads for the number ending in ContactListActivity.selectedNumberSuffix.
 */
public class SetImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_image);
		((ImageView) findViewById(R.id.previewImage)).setImageBitmap(AppFolder.backgroundBitmap);
		findViewById(R.id.btnSet).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImage();
				finish();
			}
		});
	}

	private void saveImage() {
		File folder = new File(AppFolder.getAppFolder(getApplicationContext()));
		// mkdirs also creates missing parent folders. Its false result when the folder already
		// exists is ignored.
		folder.mkdirs();
		try {
			// The name is only the suffix plus .png, so saving again for the same suffix replaces
			// the earlier file.
			FileOutputStream out = new FileOutputStream(
					new File(folder, ContactListActivity.selectedNumberSuffix + ".png"));
			// PNG is lossless, so the quality value of 100 has no effect.
			AppFolder.backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			// A failed write is only printed, and the click handler still finishes the activity.
			e.printStackTrace();
		}
	}
}
