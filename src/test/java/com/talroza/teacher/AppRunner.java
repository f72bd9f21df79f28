package com.talroza.teacher;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Runs a test under Robolectric with the app pointed at the backend stand-in: before the app's
 * AppConfig loads, the system property url.base names a free port on this machine, where
 * Jobs.backend() then starts the stand-in.
 */
public class AppRunner extends RobolectricTestRunner {

	static {
		try {
			ServerSocket socket = new ServerSocket(0);
			System.setProperty("url.base", "http://127.0.0.1:" + socket.getLocalPort() + "/");
			socket.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}
}
