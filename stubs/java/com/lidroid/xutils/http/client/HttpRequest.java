/* Stand-in for xUtils 2 (not served by any registry): the HTTP methods the app sends with. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	/**
	 * Only GET and POST exist in this stub; xUtils 2 also has PUT, DELETE, HEAD and other methods.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
