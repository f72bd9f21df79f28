package com.talroza.teacher.utils;

/**
 * 图片选择的全局状态
 */
public class Bimp {

	/** Set while a picture selection is being handed back; reset once it has been. */
	public static boolean act_bool = false;

}
