/*
 * Robolectric runner that prepares what the app's tests share. Its static block runs once, when
 * the class loads and before any test class starts: it reserves a free local port and publishes it
 * as the url.base system property. The Device lifecycle then registers the media store provider
 * under MediaStore.AUTHORITY and adds a back and a front camera ahead of every test.
 */
package com.talroza.teacher;

import android.hardware.Camera;
import android.provider.MediaStore;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;

import media.MediaStoreProvider;

/**
 * Runs a test under Robolectric with the app pointed at the backend stand-in: before the app's
 * AppConfig loads, the system property url.base names a free port on this machine, where
 * Jobs.backend() then starts the stand-in. Before the app runs, the device's media store stand-in
 * is installed and its two cameras are mounted, as a phone has them.
 */
public class AppRunner extends RobolectricTestRunner {

	static {
		try {
			// Port 0 lets the operating system choose any free port. The socket is closed straight
			// away so the backend can bind the same port later, which works only if nothing else
			// takes it in between.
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

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		return Device.class;
	}

	public static class Device extends DefaultTestLifecycle {
		@Override
		public void beforeTest(Method method) {
			Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
			for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
				Camera.CameraInfo camera = new Camera.CameraInfo();
				camera.facing = facing;
				// The back camera gets orientation 90 and the front camera 270. Each CameraInfo is
				// registered with its facing constant as the camera id.
				camera.orientation = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
				ShadowCamera.addCameraInfo(facing, camera);
			}
			// Called last, so the provider and cameras already exist when the default lifecycle
			// carries on with the test.
			super.beforeTest(method);
		}
	}
}
