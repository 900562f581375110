package com.quasalin.app;

import com.quasalin.server.Server;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the server replacement in this JVM and points the app's HTTP at it through the JVM's proxy
 * setting, as a phone's network would reach the real hosts. The few https calls go to the same server
 * in plain http, since it holds no certificate.
 */
public final class TestServer {
	private static int port;

	public static synchronized int start() throws IOException {
		Server.stop();
		port = Server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
				}
			});
		} catch (Error alreadySet) {
			// set once for the JVM by an earlier test class
		}
		return port;
	}

	/** Runs the main looper until the condition holds (network answers arrive on other threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}
}
