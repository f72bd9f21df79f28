/*
 * Only measurement is overridden. Whatever height spec the parent passes is swapped for a very
 * large AT_MOST bound, so the list lays out to the total height of its items, while width and all
 * other behaviour stay those of ListView.
 */
package com.talroza.teacher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 
 * 自定义的ListView，将ListView的高度设置为包裹内容，从而能够在ScrollView中正常显示  
 */  
public class ListViewExtend extends ListView {  
    public ListViewExtend(Context context, AttributeSet attrs)  
    {  
        super(context, attrs);  
    }  
      
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)  
    {  
        //重写onMeasure方法,设置MeasureSpec.AT_MOST，使ListView适应其子布局的高度  
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  
        // The right shift keeps the value inside the 30-bit size field of MeasureSpec, whose top
        // two bits hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }
	public ListViewExtend(Context context) {
		super(context);
	}
}
