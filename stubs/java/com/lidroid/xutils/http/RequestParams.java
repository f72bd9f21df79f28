/* Stand-in for xUtils 2 (not served by any registry): query string parameters, body parameters
 * (text or file) and a body entity of one request. */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> queryParams = new ArrayList<String[]>();
	private MultipartEntity bodyEntity;

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] {name, value});
	}

	/**
	 * Text fields go into a multipart body here even without files; xUtils 2 sends them
	 * URL-encoded unless a file is added.
	 */
	public void addBodyParameter(String name, String value) {
		try {
			entity().addPart(name, new StringBody(value));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void addBodyParameter(String name, File file) {
		entity().addPart(name, new FileBody(file));
	}

	public void setBodyEntity(MultipartEntity entity) {
		this.bodyEntity = entity;
	}

	public MultipartEntity getEntity() {
		return bodyEntity;
	}

	private MultipartEntity entity() {
		if (bodyEntity == null) {
			bodyEntity = new MultipartEntity();
		}
		return bodyEntity;
	}

	/** The url with the query string parameters appended. */
	public String appendQuery(String url) {
		StringBuilder sb = new StringBuilder(url);
		char separator = url.contains("?") ? '&' : '?';
		try {
			for (String[] param : queryParams) {
				sb.append(separator).append(URLEncoder.encode(param[0], "UTF-8")).append('=')
						.append(param[1] == null ? "" : URLEncoder.encode(param[1], "UTF-8"));
				separator = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
