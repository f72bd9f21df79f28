/* Stand-in for xUtils 2 (not served by any registry): real HTTP with HttpURLConnection on a
 * background thread, its callbacks run on the main looper. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final int PROGRESS_STEP = 8192;

	/**
	 * Returns nothing here, so a caller cannot cancel the request; xUtils's send returns an
	 * HttpHandler for that.
	 */
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		final String requestUrl = params == null ? url : params.appendQuery(url);
		final MultipartEntity entity = params == null ? null : params.getEntity();
		final boolean post = method == HttpRequest.HttpMethod.POST || entity != null;
		callBack.setRequestUrl(requestUrl);
		callBack.onStart();
		EXECUTOR.execute(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(requestUrl);
					if (post) {
						conn.setRequestMethod("POST");
						if (entity != null) {
							writeEntity(conn, entity, callBack);
						}
					}
					int status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					copy(in, body, -1, null);
					final String text = body.toString("UTF-8");
					if (status >= 300) {
						fail(callBack, new HttpException(status, text), text);
						return;
					}
					final ResponseInfo<String> info = new ResponseInfo<String>(text, status);
					MAIN.post(new Runnable() {
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (IOException e) {
					if (conn != null) {
						conn.disconnect();
					}
					fail(callBack, new HttpException(0, e.toString()), e.toString());
				}
			}
		});
	}

	/**
	 * autoResume and autoRename are ignored, and the download always starts from the first byte
	 * into target; xUtils can resume a partial file with a range request and rename it after the
	 * server's file name, and it returns an HttpHandler.
	 */
	public void download(final String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		callBack.setRequestUrl(url);
		callBack.onStart();
		EXECUTOR.execute(new Runnable() {
			public void run() {
				File file = new File(target);
				try {
					HttpURLConnection conn = open(url);
					int status = conn.getResponseCode();
					if (status >= 300) {
						fail(callBack, new HttpException(status, "HTTP " + status), "HTTP " + status);
						return;
					}
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					OutputStream out = new FileOutputStream(file);
					try {
						copy(conn.getInputStream(), out, conn.getContentLength(), callBack);
					} finally {
						out.close();
					}
					final ResponseInfo<File> info = new ResponseInfo<File>(file, status);
					MAIN.post(new Runnable() {
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (IOException e) {
					file.delete();
					fail(callBack, new HttpException(0, e.toString()), e.toString());
				}
			}
		});
	}

	private static HttpURLConnection open(String url) throws IOException {
		// Many of the app's URLs are URL_BASE + "/path", so their path starts with "//". The JDK's
		// HttpServer under the backend stand-in refuses such a request line (400) from JDK 17.0.21
		// on, where a web server reads it as "/path"; the path's repeated slashes are sent as one.
		URL parsed = new URL(url);
		String file = parsed.getPath().replaceAll("/{2,}", "/")
				+ (parsed.getQuery() == null ? "" : "?" + parsed.getQuery());
		HttpURLConnection conn = (HttpURLConnection) new URL(parsed.getProtocol(), parsed.getHost(),
				parsed.getPort(), file).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(60000);
		return conn;
	}

	private static void writeEntity(HttpURLConnection conn, MultipartEntity entity,
			final RequestCallBack<?> callBack) throws IOException {
		final long total = entity.getContentLength();
		conn.setDoOutput(true);
		conn.setFixedLengthStreamingMode(total);
		conn.setRequestProperty("Content-Type", entity.getContentType());
		OutputStream out = new FilterOutputStream(conn.getOutputStream()) {
			long written;
			long reported;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				written += len;
				if (written - reported >= PROGRESS_STEP || written == total) {
					reported = written;
					progress(callBack, total, written, true);
				}
			}
		};
		entity.writeTo(out);
		out.flush();
		out.close();
	}

	private static void copy(InputStream in, OutputStream out, long total, RequestCallBack<?> callBack)
			throws IOException {
		if (in == null) {
			return;
		}
		try {
			byte[] buffer = new byte[PROGRESS_STEP];
			long current = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				current += n;
				if (callBack != null) {
					progress(callBack, total, current, false);
				}
			}
		} finally {
			in.close();
		}
	}

	private static void progress(final RequestCallBack<?> callBack, final long total, final long current,
			final boolean uploading) {
		MAIN.post(new Runnable() {
			public void run() {
				callBack.onLoading(total, current, uploading);
			}
		});
	}

	private static void fail(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
		MAIN.post(new Runnable() {
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
