/*
 * On each touch-down, picks the pressed-row selector by the touched row's place in the list:
 * single for a one-row list, top for the first row, bottom for the last and middle for any other.
 * Touches outside every row keep the current selector. The event is always passed on to ListView,
 * so interception itself is unchanged.
 */
package com.valrotec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

public class CornerListView  extends ListView {
 
	public CornerListView(Context context) {
		super(context);
	}
	 
	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	 
	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	 
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) ev.getX();// 获取到鼠标Touch的X/Y轴位置
            int y = (int) ev.getY();
            
            int itemnum = pointToPosition(x, y);
            if (itemnum == AdapterView.INVALID_POSITION) {
                break;
            } else {
                // With three rows, row 0 gets top, row 1 middle and row 2 bottom.
                if (itemnum == 0) {
                    if (itemnum == (getAdapter().getCount() - 1)) //表示listItem只有一项                       
                        setSelector(R.drawable.single_selector);
                    else {
                        //设置第一项时的item背景
                        setSelector(R.drawable.top_selector);
                    }
                } else {
                    if (itemnum == (getAdapter().getCount() - 1))
                        // 设置最后一项时的item背景
                        setSelector(R.drawable.bottom_selector);
                    else
                        //设置中间部分的item背景
                        setSelector(R.drawable.middle_selector);
                }
            }
        }
        return super.onInterceptTouchEvent(ev); 
	}
}
