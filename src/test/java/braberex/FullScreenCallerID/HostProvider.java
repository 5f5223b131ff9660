/*
 * Serves every answer from static state. install fills phones and registers this class under both
 * authorities, and query answers from that list or from pickedImagePath. install must run before
 * any query, and all tests in one process see the same rows.
 */
package braberex.FullScreenCallerID;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's part: its contacts provider (phone rows and PhoneLookup) and the gallery's row for
 * a picked image, registered for their authorities as the host would serve them.
 */
public class HostProvider extends ContentProvider {
    static final List<String[]> phones = new ArrayList<String[]>();
    public static String pickedImagePath;

    /** Serves the given name and number pairs as the phone's contacts. */
    public static void install(String... namesAndNumbers) {
        // Clearing first makes each install replace the earlier contacts instead of adding to
        // them.
        phones.clear();
        // Arguments are read in pairs, name then number. With an odd count, i + 1 runs past the
        // end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            phones.add(new String[] { namesAndNumbers[i], namesAndNumbers[i + 1] });
        }
        // One class serves both authorities, and query tells them apart by the Uri's authority.
        Robolectric.setupContentProvider(HostProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(HostProvider.class, MediaStore.AUTHORITY);
    }

    /** Removes what a test saved in the app's folder on this machine's /sdcard. */
    public static void clearAppFolder(String folder) {
        // listFiles returns null for a missing folder, and the loop condition checks for that, so
        // the loop is simply skipped.
        File[] files = new File(folder).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        // File.delete removes only empty directories, so the files go first. /sdcard is removed
        // only if nothing else is left in it.
        new File(folder).delete();
        new File("/sdcard").delete();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // Any MediaStore query returns one row holding pickedImagePath. The caller's projection
        // must name exactly one column, because MatrixCursor.addRow rejects a row whose length
        // differs from the column count.
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] { pickedImagePath });
            return cursor;
        }
        // A two-segment path ending in phones, as in data/phones, returns every contact. The
        // selection and sort order are ignored.
        if (path.size() == 2 && path.get(1).equals("phones")) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "display_name", "data1", "photo_uri" });
            for (String[] phone : phones) {
                cursor.addRow(new Object[] { phone[0], phone[1], null });
            }
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] { "display_name", "_id" });
        // Any other path gets an empty cursor unless it starts with phone_lookup. Numbers are
        // compared with spaces removed, so "+4930 12345678" matches "+49 30 1234 5678". The _id is
        // the list position plus one, so the two Carla rows get ids 4 and 5.
        if (path.get(0).equals("phone_lookup")) {
            for (int i = 0; i < phones.size(); i++) {
                if (phones.get(i)[1].replace(" ", "").equals(path.get(1).replace(" ", ""))) {
                    cursor.addRow(new Object[] { phones.get(i)[0], i + 1 });
                }
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
