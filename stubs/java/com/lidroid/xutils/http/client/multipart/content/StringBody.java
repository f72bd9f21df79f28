/* Stand-in for xUtils 2 (not served by any registry): a text field of a multipart body, in UTF-8. */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class StringBody implements ContentBody {
	private final byte[] content;

	public StringBody(String text) throws UnsupportedEncodingException {
		if (text == null) {
			throw new IllegalArgumentException("Text may not be null");
		}
		this.content = text.getBytes("UTF-8");
	}

	public String getFilename() {
		return null;
	}

	public String getMimeType() {
		return "text/plain; charset=UTF-8";
	}

	public long getContentLength() {
		return content.length;
	}

	public void writeTo(OutputStream out) throws IOException {
		out.write(content);
	}
}
