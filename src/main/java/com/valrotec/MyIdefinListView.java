/*
 * A ListView that reports the full height of all its rows instead of scrolling within a bounded
 * height.
 */
package com.valrotec;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyIdefinListView extends ListView {

	public MyIdefinListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyIdefinListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyIdefinListView(Context context) {
        super(context);
    }
 
    // 高度按全部内容展开，便于嵌套在ScrollView中
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE>>2 is the largest
        // size it can carry.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
