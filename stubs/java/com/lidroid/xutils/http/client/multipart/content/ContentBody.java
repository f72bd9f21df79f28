/* Stand-in for xUtils 2 (not served by any registry): one part of a multipart/form-data body. */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody {
	/** The part's file name, or null for a plain field. */
	String getFilename();

	String getMimeType();

	long getContentLength();

	void writeTo(OutputStream out) throws IOException;
}
