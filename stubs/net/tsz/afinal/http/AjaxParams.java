// Replacement for afinal's net.tsz.afinal.http.AjaxParams, written for this project:
// the parameters of one request: text values, sent form-urlencoded (UTF-8), and files, which make
// the body multipart/form-data.
package net.tsz.afinal.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AjaxParams {
	private static final String CRLF = "\r\n";

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
	private final String boundary = "----AjaxParams" + UUID.randomUUID().toString().replace("-", "");

	/** Told how many bytes of the body have been written so far. */
	public interface Progress {
		void sent(long current);
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/** Sends the file's contents under key; a file that cannot be read is refused here. */
	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile() || !file.canRead()) {
			throw new FileNotFoundException(file.getPath());
		}
		fileParams.put(key, file);
	}

	public String contentType() {
		return fileParams.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
				: "multipart/form-data; boundary=" + boundary;
	}

	public long contentLength() {
		if (fileParams.isEmpty()) {
			return urlEncoded().length;
		}
		long length = textParts().length + closing().length;
		for (Map.Entry<String, File> e : fileParams.entrySet()) {
			length += fileHeader(e.getKey(), e.getValue()).length + e.getValue().length() + CRLF.length();
		}
		return length;
	}

	public void writeTo(OutputStream out, Progress progress) throws IOException {
		if (fileParams.isEmpty()) {
			byte[] body = urlEncoded();
			out.write(body);
			progress.sent(body.length);
			return;
		}
		long sent = 0;
		byte[] text = textParts();
		out.write(text);
		sent += text.length;
		progress.sent(sent);
		byte[] buf = new byte[16 * 1024];
		for (Map.Entry<String, File> e : fileParams.entrySet()) {
			byte[] header = fileHeader(e.getKey(), e.getValue());
			out.write(header);
			sent += header.length;
			InputStream in = new FileInputStream(e.getValue());
			try {
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					sent += n;
					progress.sent(sent);
				}
			} finally {
				in.close();
			}
			out.write(CRLF.getBytes("UTF-8"));
			sent += CRLF.length();
		}
		byte[] end = closing();
		out.write(end);
		sent += end.length;
		progress.sent(sent);
	}

	private byte[] urlEncoded() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			return sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] textParts() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				out.write(("--" + boundary + CRLF
						+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + CRLF
						+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
						+ e.getValue() + CRLF).getBytes("UTF-8"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private byte[] fileHeader(String key, File file) {
		String type = URLConnection.guessContentTypeFromName(file.getName());
		try {
			return ("--" + boundary + CRLF
					+ "Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\"" + CRLF
					+ "Content-Type: " + (type != null ? type : "application/octet-stream") + CRLF + CRLF)
					.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] closing() {
		try {
			return ("--" + boundary + "--" + CRLF).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
