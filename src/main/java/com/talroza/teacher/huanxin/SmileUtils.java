/*
 * Maps each emoticon code, taken from EmojiUtil, to a drawable. The static block fills the map
 * once when the class loads, and both getSmiledText and containsKey read it afterwards.
 * getSmiledText scans the text for every code and lays an image span over each match, so the
 * visible text keeps the code characters but draws the picture in their place.
 */
package com.talroza.teacher.huanxin;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.EmojiUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情：每个表情代码（EmojiUtil 的文字别名）对应一张 ee_N 图片。
 */
public class SmileUtils {

	/**
	 * Each ee_N aliases the EmojiUtil code that the drawable of the same number stands for.
	 */
	public static final String ee_1 = EmojiUtil.emoji_utf1;
	public static final String ee_2 = EmojiUtil.emoji_utf2;
	public static final String ee_3 = EmojiUtil.emoji_utf3;
	public static final String ee_4 = EmojiUtil.emoji_utf4;
	public static final String ee_5 = EmojiUtil.emoji_utf5;
	public static final String ee_6 = EmojiUtil.emoji_utf6;
	public static final String ee_7 = EmojiUtil.emoji_utf7;
	public static final String ee_8 = EmojiUtil.emoji_utf8;
	public static final String ee_9 = EmojiUtil.emoji_utf9;
	public static final String ee_10 = EmojiUtil.emoji_utf10;
	public static final String ee_11 = EmojiUtil.emoji_utf11;
	public static final String ee_12 = EmojiUtil.emoji_utf12;
	public static final String ee_13 = EmojiUtil.emoji_utf13;
	public static final String ee_14 = EmojiUtil.emoji_utf14;
	public static final String ee_15 = EmojiUtil.emoji_utf15;
	public static final String ee_16 = EmojiUtil.emoji_utf16;
	public static final String ee_17 = EmojiUtil.emoji_utf17;
	public static final String ee_18 = EmojiUtil.emoji_utf18;
	public static final String ee_19 = EmojiUtil.emoji_utf19;
	public static final String ee_20 = EmojiUtil.emoji_utf20;
	public static final String ee_21 = EmojiUtil.emoji_utf21;
	public static final String ee_22 = EmojiUtil.emoji_utf22;
	public static final String ee_23 = EmojiUtil.emoji_utf23;
	public static final String ee_24 = EmojiUtil.emoji_utf24;
	public static final String ee_25 = EmojiUtil.emoji_utf25;
	public static final String ee_26 = EmojiUtil.emoji_utf26;
	public static final String ee_27 = EmojiUtil.emoji_utf27;
	public static final String ee_28 = EmojiUtil.emoji_utf28;
	public static final String ee_29 = EmojiUtil.emoji_utf29;
	public static final String ee_30 = EmojiUtil.emoji_utf30;
	public static final String ee_31 = EmojiUtil.emoji_utf31;
	public static final String ee_32 = EmojiUtil.emoji_utf32;
	public static final String ee_33 = EmojiUtil.emoji_utf33;
	public static final String ee_34 = EmojiUtil.emoji_utf34;
	public static final String ee_35 = EmojiUtil.emoji_utf35;

	/**
	 * One shared factory builds every Spannable returned by getSmiledText.
	 */
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/**
	 * Keyed by the exact code string; it is written only in the static block, so later reads see a
	 * fixed map.
	 */
	private static final Map<String, Integer> emoticons = new HashMap<String, Integer>();

	static {
		// Adding a new emoticon takes a constant, a drawable and a line here; a code not in this
		// map is never replaced.
		addPattern(ee_1, R.drawable.ee_1);
		addPattern(ee_2, R.drawable.ee_2);
		addPattern(ee_3, R.drawable.ee_3);
		addPattern(ee_4, R.drawable.ee_4);
		addPattern(ee_5, R.drawable.ee_5);
		addPattern(ee_6, R.drawable.ee_6);
		addPattern(ee_7, R.drawable.ee_7);
		addPattern(ee_8, R.drawable.ee_8);
		addPattern(ee_9, R.drawable.ee_9);
		addPattern(ee_10, R.drawable.ee_10);
		addPattern(ee_11, R.drawable.ee_11);
		addPattern(ee_12, R.drawable.ee_12);
		addPattern(ee_13, R.drawable.ee_13);
		addPattern(ee_14, R.drawable.ee_14);
		addPattern(ee_15, R.drawable.ee_15);
		addPattern(ee_16, R.drawable.ee_16);
		addPattern(ee_17, R.drawable.ee_17);
		addPattern(ee_18, R.drawable.ee_18);
		addPattern(ee_19, R.drawable.ee_19);
		addPattern(ee_20, R.drawable.ee_20);
		addPattern(ee_21, R.drawable.ee_21);
		addPattern(ee_22, R.drawable.ee_22);
		addPattern(ee_23, R.drawable.ee_23);
		addPattern(ee_24, R.drawable.ee_24);
		addPattern(ee_25, R.drawable.ee_25);
		addPattern(ee_26, R.drawable.ee_26);
		addPattern(ee_27, R.drawable.ee_27);
		addPattern(ee_28, R.drawable.ee_28);
		addPattern(ee_29, R.drawable.ee_29);
		addPattern(ee_30, R.drawable.ee_30);
		addPattern(ee_31, R.drawable.ee_31);
		addPattern(ee_32, R.drawable.ee_32);
		addPattern(ee_33, R.drawable.ee_33);
		addPattern(ee_34, R.drawable.ee_34);
		addPattern(ee_35, R.drawable.ee_35);
	}

	private static void addPattern(String smile, int resource) {
		emoticons.put(smile, resource);
	}

	/**
	 * 把文字里的表情代码换成表情图片
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		// Searching the plain string gives the same indices as the Spannable, because the
		// Spannable holds the same characters.
		String str = text.toString();
		// HashMap order is unspecified, so codes are applied in no fixed order.
		for (Map.Entry<String, Integer> entry : emoticons.entrySet()) {
			String key = entry.getKey();
			int index = str.indexOf(key);
			while (index >= 0) {
				spannable.setSpan(new ImageSpan(context, entry.getValue()), index, index + key.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search resumes just past the match. With a three-character code found at
				// index 2, spans cover 2 to 5, and the next search starts at 5, so a match at 7
				// gets 7 to 10.
				index = str.indexOf(key, index + key.length());
			}
		}
		return spannable;
	}

	/**
	 * True only for a whole code string that is in the map, not for text that contains one.
	 */
	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}

}
