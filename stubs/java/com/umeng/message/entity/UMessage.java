/* Stand-in for Umeng push (a push service that can't be had here): one push message. */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
	public String title;
	public String text;
	public Map<String, String> extra = new HashMap<String, String>();
}
