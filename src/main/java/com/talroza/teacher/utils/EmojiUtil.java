/*
 * Converts text between bracketed emoticon aliases, literal backslash-u escape text and real
 * chars. A static block fills emojiMap once at class load with 35 alias-to-escape pairs.
 * decodeEmoji and getEmoji replace every alias with its escape text, then pass the result to
 * unicodeToUtf8, which turns each backslash-u followed by four hex digits into one char.
 * utf8ToUnicode goes the other way char by char: it keeps ASCII, shifts full-width forms down and
 * escapes everything else, and it never produces aliases.
 */
package com.talroza.teacher.utils;

import java.lang.Character.UnicodeBlock;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class EmojiUtil {
	/**
	 * Maps alias to escape text. Only putEmoji writes it, and putEmoji is called only from the
	 * static block, so the map does not change after class initialisation.
	 */
	private static final Map<String,String> emojiMap = new HashMap<String,String>();
	
	/**
	 * Each value is the escape text itself, two backslash-u groups of four hex digits, not the
	 * decoded chars; unicodeToUtf8 turns each value into two chars.
	 */
	public static final String emoji_uni1 = "\\ud83c\\udf1e";
	public static final String emoji_uni2 = "\\ud83c\\udf1f";
	public static final String emoji_uni3 = "\\ud83d\\udc4d";
	public static final String emoji_uni4 = "\\ud83c\\udf39";
	public static final String emoji_uni5 = "\\ud83d\\ude0e";
	public static final String emoji_uni6 = "\\ud83c\\udf08";
	public static final String emoji_uni7 = "\\ud83c\\udf19"; 
	public static final String emoji_uni8 = "\\ud83c\\udf42"; 
	public static final String emoji_uni9 = "\\ud83d\\ude07"; 
	public static final String emoji_uni10 = "\\ud83d\\udc8b"; 
	public static final String emoji_uni11 = "\\ud83d\\udc94"; 
	public static final String emoji_uni12 = "\\ud83d\\ude0d"; 
	public static final String emoji_uni13 = "\\ud83d\\udc96"; 
	public static final String emoji_uni14 = "\\ud83d\\ude1a"; 
	public static final String emoji_uni15 = "\\ud83d\\ude0a"; 
	public static final String emoji_uni16 = "\\ud83d\\ude15"; 
	public static final String emoji_uni17 = "\\ud83d\\ude31"; 
	public static final String emoji_uni18 = "\\ud83d\\ude11"; 
	public static final String emoji_uni19 = "\\ud83d\\ude06"; 
	public static final String emoji_uni20 = "\\ud83d\\ude2c"; 
	public static final String emoji_uni21 = "\\ud83d\\ude33"; 
	public static final String emoji_uni22 = "\\ud83d\\ude2d"; 
	public static final String emoji_uni23 = "\\ud83d\\ude1e"; 
	public static final String emoji_uni24 = "\\ud83d\\ude37"; 
	public static final String emoji_uni25 = "\\ud83d\\ude2f"; 
	public static final String emoji_uni26 = "\\ud83d\\ude2e"; 
	public static final String emoji_uni27 = "\\ud83d\\ude21"; 
	public static final String emoji_uni28 = "\\ud83d\\ude03"; 
	public static final String emoji_uni29 = "\\ud83d\\ude0b"; 
	public static final String emoji_uni30 = "\\ud83d\\ude16"; 
	public static final String emoji_uni31 = "\\ud83d\\ude10";
	public static final String emoji_uni32 = "\\ud83d\\ude09";
	public static final String emoji_uni33 = "\\ud83c\\udf85";
	public static final String emoji_uni34 = "\\ud83d\\ude0f";
	public static final String emoji_uni35 = "\\ud83d\\ude34";
	
	/**
	 * Aliases as they appear in message text, with emoji_utfN paired with emoji_uniN. Each starts
	 * with '[' and ends with ']' and has no other bracket inside, which decodeEmoji depends on.
	 */
	public static final String emoji_utf1 = "[(#)]";
	public static final String emoji_utf2 = "[(*)]";
	public static final String emoji_utf3 = "[(D)]";
	public static final String emoji_utf4 = "[(F)]";
	public static final String emoji_utf5 = "[(H)]";
	public static final String emoji_utf6 = "[(R)]";
	public static final String emoji_utf7 = "[(S)]";
	public static final String emoji_utf8 = "[(W)]";
	public static final String emoji_utf9 = "[(a)]";
	public static final String emoji_utf10 = "[(k)]";
	public static final String emoji_utf11 = "[(u)]";
	public static final String emoji_utf12 = "[({)]";
	public static final String emoji_utf13 = "[(|)]";
	public static final String emoji_utf14 = "[(})]";
	public static final String emoji_utf15 = "[):]";
	public static final String emoji_utf16 = "[*-)]";
	public static final String emoji_utf17 = "[+o(]";
	public static final String emoji_utf18 = "[8-)]";
	public static final String emoji_utf19 = "[8-|]";
	public static final String emoji_utf20 = "[8o|]";
	public static final String emoji_utf21 = "[:$]";
	public static final String emoji_utf22 = "[:'(]";
	public static final String emoji_utf23 = "[:(]";
	public static final String emoji_utf24 = "[:-#]";
	public static final String emoji_utf25 = "[:-*]";
	public static final String emoji_utf26 = "[:-o]";
	public static final String emoji_utf27 = "[:@]";
	public static final String emoji_utf28 = "[:D]";
	public static final String emoji_utf29 = "[:p]";
	public static final String emoji_utf30 = "[:s]";
	public static final String emoji_utf31 = "[:|]";
	public static final String emoji_utf32 = "[;)]";
	public static final String emoji_utf33 = "[<o)]";
	public static final String emoji_utf34 = "[^o)]";
	public static final String emoji_utf35 = "[|-)]";
	
	// 表情文字到unicode转义串的映射
	static {
		putEmoji(emojiMap, emoji_utf1, emoji_uni1);
		putEmoji(emojiMap, emoji_utf2, emoji_uni2);
		putEmoji(emojiMap, emoji_utf3, emoji_uni3);
		putEmoji(emojiMap, emoji_utf4, emoji_uni4);
		putEmoji(emojiMap, emoji_utf5, emoji_uni5);
		putEmoji(emojiMap, emoji_utf6, emoji_uni6);
		putEmoji(emojiMap, emoji_utf7, emoji_uni7);
		putEmoji(emojiMap, emoji_utf8, emoji_uni8);
		putEmoji(emojiMap, emoji_utf9, emoji_uni9);
		putEmoji(emojiMap, emoji_utf10, emoji_uni10);
		putEmoji(emojiMap, emoji_utf11, emoji_uni11);
		putEmoji(emojiMap, emoji_utf12, emoji_uni12);
		putEmoji(emojiMap, emoji_utf13, emoji_uni13);
		putEmoji(emojiMap, emoji_utf14, emoji_uni14);
		putEmoji(emojiMap, emoji_utf15, emoji_uni15);
		putEmoji(emojiMap, emoji_utf16, emoji_uni16);
		putEmoji(emojiMap, emoji_utf17, emoji_uni17);
		putEmoji(emojiMap, emoji_utf18, emoji_uni18);
		putEmoji(emojiMap, emoji_utf19, emoji_uni19);
		putEmoji(emojiMap, emoji_utf20, emoji_uni20);
		putEmoji(emojiMap, emoji_utf21, emoji_uni21);
		putEmoji(emojiMap, emoji_utf22, emoji_uni22);
		putEmoji(emojiMap, emoji_utf23, emoji_uni23);
		putEmoji(emojiMap, emoji_utf24, emoji_uni24);
		putEmoji(emojiMap, emoji_utf25, emoji_uni25);
		putEmoji(emojiMap, emoji_utf26, emoji_uni26);
		putEmoji(emojiMap, emoji_utf27, emoji_uni27);
		putEmoji(emojiMap, emoji_utf28, emoji_uni28);
		putEmoji(emojiMap, emoji_utf29, emoji_uni29);
		putEmoji(emojiMap, emoji_utf30, emoji_uni30);
		putEmoji(emojiMap, emoji_utf31, emoji_uni31);
		putEmoji(emojiMap, emoji_utf32, emoji_uni32);
		putEmoji(emojiMap, emoji_utf33, emoji_uni33);
		putEmoji(emojiMap, emoji_utf34, emoji_uni34);
		putEmoji(emojiMap, emoji_utf35, emoji_uni35);
	}
	
	//将key,value放在map里面。
	private static void putEmoji(Map<String, String> stringMap, String alias, String value) {
		// A repeated alias would overwrite the earlier value; the 35 aliases here are all
		// distinct.
		stringMap.put(alias, value);
	}
	
	/**
	 * Replaces every occurrence of each alias with its escape text, then decodes all escapes,
	 * including any backslash-u text that was already in the input. A null argument throws
	 * NullPointerException at the first replace.
	 */
	public static String decodeEmoji(String emojiExp){
		// HashMap iteration order is unspecified, but the result does not depend on it. An alias
		// can only match between a '[' and a ']' with no bracket inside, so matches never overlap,
		// and the inserted escape text has no brackets to form new ones. Example: "hi[:D]" becomes
		// "hi" plus the escape text of emoji_uni28.
		for (Entry<String, String> entry : emojiMap.entrySet()) {
			emojiExp = emojiExp.replace(entry.getKey(), entry.getValue());
		}
		
		return unicodeToUtf8(emojiExp);
	}
	
	/**
	 * 
	 * 函数名：getEmoji
	 * 描述：将CharSequence转换为String并解码表情；
	 * 返回值：String
	 */
	public static String getEmoji(CharSequence s){
		// String.valueOf on a null CharSequence picks the Object overload and yields the text
		// "null", so getEmoji(null) returns "null" instead of throwing.
		return decodeEmoji(String.valueOf(s));
	}
	
	/**
	 * utf-8 转unicode
	 */
	public static String utf8ToUnicode(String inStr) {
	   // Works per UTF-16 char, so a char outside the Basic Multilingual Plane becomes two escape
	   // groups.
	   char[] myBuffer = inStr.toCharArray();

	   StringBuffer sb = new StringBuffer();
	   for (int i = 0; i < inStr.length(); i++) {
	     UnicodeBlock ub = UnicodeBlock.of(myBuffer[i]);
	     if (ub == UnicodeBlock.BASIC_LATIN) {
	      //英文及数字等
	      sb.append(myBuffer[i]);
	     } else if (ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
	      //全角字符转半角
	      int j = (int) myBuffer[i] - 65248;
	      // Subtracting 65248 (0xFEE0) maps full-width ASCII variants onto ASCII; for example,
	      // U+FF21 (65313) becomes 65, 'A'. The same offset is applied to every char in this
	      // block.
	      sb.append((char) j);
	     } else {
	      //其他字符（如汉字）
	      short s = (short) myBuffer[i];
	      // OR-ing in 0x10000 forces five hex digits with a leading 1, which substring(1) drops to
	      // leave four zero-padded digits. For example, U+00E9 gives "100e9" and then "00e9", and
	      // U+4E2D gives "4e2d".
	      String hexS= Integer.toHexString((s & 0xffff) | 0x10000).substring(1);
	      String unicode = "\\u"+hexS;
	      sb.append(unicode.toLowerCase()); 
	     }    
	   } 
	   return sb.toString();
	}

	/** 
	 * unicode 转utf-8 
	 */
	public static String unicodeToUtf8(String theString) {
        // A null input yields an empty string rather than an exception.
        if (theString == null) {
                return "";
        }
        char aChar;
        int len = theString.length();
        // The output is never longer than the input, since each escape shrinks six chars to one
        // and every other char copies one to one.
        StringBuffer outBuffer = new StringBuffer(len);
        for (int x = 0; x < len;) {
                aChar = theString.charAt(x++);
                // A backslash that is the last char fails x < len and is copied as is.
                if (aChar == '\\' && x < len) {
                        aChar = theString.charAt(x++);
                        // Only a 'u' followed by exactly four hex digits is decoded. The length
                        // and regex checks run before any digit is consumed, so a short or non-hex
                        // sequence goes to the else branch instead of throwing.
                        if (aChar == 'u' && x + 4 <= len
                                        && theString.substring(x, x + 4).matches("[0-9a-fA-F]{4}")) {
                                // Read the xxxx
                                int value = 0;
                                // Each digit shifts the running value left four bits and adds
                                // itself: "4e2d" builds 0x4, 0x4e, 0x4e2, then 0x4e2d.
                                for (int i = 0; i < 4; i++) {
                                        aChar = theString.charAt(x++);
                                        switch (aChar) {
                                        case '0':
                                        case '1':
                                        case '2':
                                        case '3':
                                        case '4':
                                        case '5':
                                        case '6':
                                        case '7':
                                        case '8':
                                        case '9':
                                                value = (value << 4) + aChar - '0';
                                                break;
                                        case 'a':
                                        case 'b':
                                        case 'c':
                                        case 'd':
                                        case 'e':
                                        case 'f':
                                                value = (value << 4) + 10 + aChar - 'a';
                                                break;
                                        case 'A':
                                        case 'B':
                                        case 'C':
                                        case 'D':
                                        case 'E':
                                        case 'F':
                                                value = (value << 4) + 10 + aChar - 'A';
                                                break;
                                        default:
                                                throw new IllegalArgumentException(
                                                                "Malformed   \\uxxxx   encoding.");
                                        }
                                }
                                // The value always fits in one char, because four hex digits give
                                // at most 0xFFFF.
                                outBuffer.append((char) value);
                        } else {
                                if (aChar == 't')
                                        aChar = 't';
                                else if (aChar == 'r')
                                        aChar = 'r';
                                else if (aChar == 'n')
                                        aChar = 'n';
                                else if (aChar == 'f')
                                        aChar = 'f';
                                outBuffer.append(aChar);
                        }
                } else
                        outBuffer.append(aChar);
        }
        return outBuffer.toString();
	}
}
