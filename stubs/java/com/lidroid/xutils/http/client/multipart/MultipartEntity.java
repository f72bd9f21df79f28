/* Stand-in for xUtils 2 (not served by any registry): writes its parts as multipart/form-data. */
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes each part as boundary line, headers, blank line, content and CRLF, then the closing
 * boundary; getContentLength adds the same pieces, so the two must stay in step.
 */
public class MultipartEntity {
	private static final byte[] CRLF = {'\r', '\n'};
	private final String boundary = "----xutils" + Long.toHexString(System.nanoTime());
	private final List<String> names = new ArrayList<String>();
	private final List<ContentBody> bodies = new ArrayList<ContentBody>();

	public void addPart(String name, ContentBody body) {
		names.add(name);
		bodies.add(body);
	}

	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	private byte[] header(int i) throws IOException {
		ContentBody body = bodies.get(i);
		StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
		if (body.getFilename() != null) {
			sb.append("; filename=\"").append(body.getFilename()).append('"');
		}
		sb.append("\r\nContent-Type: ").append(body.getMimeType()).append("\r\n\r\n");
		return sb.toString().getBytes("UTF-8");
	}

	private byte[] closing() throws IOException {
		return ("--" + boundary + "--\r\n").getBytes("UTF-8");
	}

	public long getContentLength() throws IOException {
		long length = closing().length;
		for (int i = 0; i < bodies.size(); i++) {
			length += header(i).length + bodies.get(i).getContentLength() + CRLF.length;
		}
		return length;
	}

	public void writeTo(OutputStream out) throws IOException {
		for (int i = 0; i < bodies.size(); i++) {
			out.write(header(i));
			bodies.get(i).writeTo(out);
			out.write(CRLF);
		}
		out.write(closing());
	}
}
