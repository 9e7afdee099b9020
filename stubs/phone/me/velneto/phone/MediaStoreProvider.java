// Stand-in for the phone's media store.
package me.velneto.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the phone's media store (authority "media"): its pictures are the .jpg, .jpeg and
 * .png files on the phone's shared storage, in path order; content://media/external/images/media
 * lists them (columns _id and _data), .../media/N is the N-th alone. Read only.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final java.util.Map<Uri, File> scanned = new java.util.HashMap<Uri, File>();

    /** The pictures on the phone's shared storage, in path order. */
    public static List<File> pictures() {
        List<File> found = new ArrayList<File>();
        collect(Environment.getExternalStorageDirectory(), found);
        Collections.sort(found);
        return found;
    }

    /** The content Uri a gallery hands back for a picture on the phone's shared storage. */
    public static Uri uriOf(File picture) {
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                String.valueOf(pictures().indexOf(picture.getAbsoluteFile()) + 1));
    }

    private static void collect(File dir, List<File> found) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName().toLowerCase();
            if (files[i].isDirectory()) {
                collect(files[i], found);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                found.add(files[i].getAbsoluteFile());
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        List<File> pictures = pictures();
        String last = uri.getLastPathSegment();
        for (int i = 0; i < pictures.size(); i++) {
            if (last.equals("media") || last.equals(String.valueOf(i + 1))) {
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = columns[c].equals(MediaStore.Images.Media.DATA) ? pictures.get(i).getPath() : i + 1;
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert gives null and stores nothing here, while the platform's media store adds a row
        // and returns its Uri.
        return null;
    }

    /** MediaStore.scanFile (arg: the file's path): registers a file, e.g. the camera's output, and gives back its Uri. */
    @Override
    public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
        android.os.Bundle out = new android.os.Bundle();
        if ("scan_file".equals(method)) {
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "scanned" + scanned.size());
            scanned.put(uri, new File(arg));
            out.putParcelable(android.content.Intent.EXTRA_STREAM, uri);
        }
        return out;
    }

    /** The file a media Uri stands for. */
    public static File fileOf(Uri uri) {
        return scanned.containsKey(uri) ? scanned.get(uri) : pictures().get(Integer.parseInt(uri.getLastPathSegment()) - 1);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update change nothing and always return 0 here, while the platform's media
        // store changes matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
