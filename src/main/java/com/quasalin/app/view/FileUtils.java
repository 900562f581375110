package com.quasalin.app.view;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Picture files of the submission screen: the camera's output file, new files for compressed
 * copies, and the file path of a picture picked from the gallery.
 */
public class FileUtils {

	private static File photoDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "quasalin");
		dir.mkdirs();
		return dir;
	}

	/** The one file the camera writes its photo to. */
	public static File getPhotoFileC() {
		return new File(photoDir(), "camera_photo.jpg");
	}

	/** A new, uniquely named picture file. */
	public static File getRandomPhotoFile() {
		return new File(photoDir(), UUID.randomUUID().toString() + ".jpg");
	}

	/**
	 * The file path of a picked picture: a file uri's own path, else the media store's path of it;
	 * a provider that has no path gets its picture copied into a new file, whose path is returned.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (index >= 0 && cursor.moveToFirst() && cursor.getString(index) != null
							&& new File(cursor.getString(index)).canRead()) {
						return cursor.getString(index);
					}
				} finally {
					cursor.close();
				}
			}
		} catch (RuntimeException e) {
			// the provider does not know the path column: copy below
		}
		File file = getRandomPhotoFile();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			return null;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
		return file.getPath();
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			// nothing more to release
		}
	}
}
