package com.talroza.teacher.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps the field by its GB18030 byte length, in which a Chinese character takes two bytes.
 */
public class MyInputFilter implements InputFilter {  
	  
    private int maxBytes;  
  
    public MyInputFilter(int maxBytes) {  
        this.maxBytes = maxBytes;  
    }  
  
    @Override
    public CharSequence filter(CharSequence source, int start, int end,  
            Spanned dest, int dstart, int dend) {  
        try {  
  
        int dvalue = dest.toString().getBytes("GB18030").length;  
  
        // Trims whenever the input would pass the cap. It keeps (maxBytes - dvalue) / 2 chars,
        // e.g. maxBytes 20 and dvalue 14 keep 3.
        if (source.toString().getBytes("GB18030").length + dvalue > maxBytes) {  
            source = source.subSequence(0, (maxBytes - dvalue) / 2);  
        } else if (source.length() < 1 && dend - dstart >= 1 && dend - 1 < dvalue) {  
            // deleting: keep the destination up to the removed character
            source = dest.subSequence(dstart, dend - 1);  
        }  
        } catch (Exception e) {  
        	// On an encoding error the input is returned unchanged.
        	e.printStackTrace();
        }  
        return source;  
    }  
  
}
