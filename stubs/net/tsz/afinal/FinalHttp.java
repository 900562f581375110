// Replacement for afinal's net.tsz.afinal.FinalHttp, written for this project:
// GET/POST over HttpURLConnection on a background thread, callbacks on the main thread.
// Bodies are form-urlencoded (UTF-8), or multipart/form-data when the AjaxParams hold files.
// onSuccess gets the response body as a String; an IO error or a non-2xx answer goes to
// onFailure(Throwable, status code (0 when no answer came), message).
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalHttp {
	private static final int TIMEOUT = 30 * 1000;
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalHttp");
			t.setDaemon(true);
			return t;
		}
	});

	public <T> void get(String url, AjaxCallBack<T> callBack) {
		send("GET", url, null, callBack);
	}

	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send("POST", url, params == null ? new AjaxParams() : params, callBack);
	}

	private <T> void send(final String method, final String url, final AjaxParams params,
			final AjaxCallBack<T> callBack) {
		onMain(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				request(method, url, params, callBack);
			}
		});
	}

	private <T> void request(String method, String url, AjaxParams params, final AjaxCallBack<T> callBack) {
		HttpURLConnection conn = null;
		int code = 0;
		String body = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			if (params != null) {
				final long count = params.contentLength();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", params.contentType());
				conn.setFixedLengthStreamingMode(count);
				OutputStream out = conn.getOutputStream();
				params.writeTo(out, new AjaxParams.Progress() {
					@Override
					public void sent(final long current) {
						onMain(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(count, current);
							}
						});
					}
				});
				out.close();
			}
			code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			body = in == null ? "" : read(in, charsetOf(conn.getContentType()));
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			final String result = body;
			onMain(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					callBack.onSuccess((T) result);
				}
			});
		} catch (final IOException e) {
			final int errorNo = code;
			final String strMsg = body != null && body.length() > 0 ? body : e.getMessage();
			onMain(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(e, errorNo, strMsg);
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					try {
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (RuntimeException e) {
						break;
					}
				}
			}
		}
		return Charset.forName("UTF-8");
	}

	private static String read(InputStream in, Charset charset) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			return new String(buf.toByteArray(), charset);
		} finally {
			in.close();
		}
	}
}
