package com.quasalin.app.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Server answers kept as text files in the app's cache directory ("ACache"), one file a key, so
 * a screen can show the last data at once and refresh after. A value put with a lifetime in
 * seconds reads as absent once that time has passed.
 */
public class ACache {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static ACache instance;
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static synchronized ACache get(Context context) {
		if (instance == null) {
			instance = new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
		}
		return instance;
	}

	private File file(String key) {
		return new File(dir, Basemethod.getMd5Value(key));
	}

	/** Keeps the value with no time limit. */
	public void put(String key, String value) {
		write(key, "-1\n" + value);
	}

	/** Keeps the value for saveTime seconds. */
	public void put(String key, String value, int saveTime) {
		long until = System.currentTimeMillis() + saveTime * 1000L;
		write(key, until + "\n" + value);
	}

	/** The value, or null if none was put or its time has passed (the file is then removed). */
	public String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		String text = read(f);
		if (text == null) {
			return null;
		}
		int nl = text.indexOf('\n');
		long until = Long.parseLong(text.substring(0, nl));
		if (until != -1 && System.currentTimeMillis() > until) {
			f.delete();
			return null;
		}
		return text.substring(nl + 1);
	}

	private void write(String key, String text) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			out.write(text.getBytes(UTF8));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String read(File f) {
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			byte[] buf = new byte[(int) f.length()];
			int n = 0;
			while (n < buf.length) {
				int r = in.read(buf, n, buf.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			return new String(buf, 0, n, UTF8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
