/*
 * Draws a vertical index strip of a star followed by A to Z, giving each symbol an equal slice of
 * the view's height, and turns vertical touches into symbol picks. A touch down or move maps the y
 * coordinate to a slice, passes that symbol to the registered listener, records it as
 * selectedIndex and redraws. A touch up clears the selection. onDraw reads the selectedIndex and
 * touching fields that the touch handler writes, and uses them to colour the picked symbol and
 * shade the background.
 */
package com.valrotec.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyLetterListView extends View {
	private String logTag ="MyLetterListView";
	 OnTouchingLetterChangedListener touchingLetterListener;
    String[] letters = {"★","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    Paint paint = new Paint();
    private int selectedIndex = -1;
    private  boolean touching =false;
    
	public MyLetterListView(Context context) {
		super(context);
	}
	public MyLetterListView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
	}
	public MyLetterListView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
		float y = event.getY();
		boolean isNormal = true;
		final int action = event.getAction();
		// Scales y to a slice index. For example, with a height of 540 and 27 symbols, y = 100
		// gives 100/540*27 = 5.0, so the index is 5, "E". A finger dragged past the top or bottom
		// can give an index below 0 or above 26.
		int step = (int) (y/getHeight()*letters.length);
		switch(action){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The range test stops the listener from receiving an out-of-range index.
			// selectedIndex still takes that value, and onDraw then highlights nothing because no
			// letter matches it.
			if(touchingLetterListener!=null&&step>=0&&step<letters.length){
				touchingLetterListener.onTouchingLetterChanged(letters[step]);
			}
			selectedIndex = step;
			invalidate();
			touching = true;
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			selectedIndex = -1;
	        invalidate();
	        break;
	    // Actions other than down, move and up, such as cancel, go to the default dispatch and its
	    // result is returned. The three handled actions always return true.
	    default:
	    	isNormal = super.dispatchTouchEvent(event);
	    	break;
		}
	    return isNormal;
	}
	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
        	canvas.drawColor(Color.parseColor("#40000000"));//设置触摸时背景颜色（半透明黑色）
		}
        int height = getHeight();
        int width = getWidth();
        // Uses integer division. For example, 540/27 = 20, so letter i gets its baseline at
        // 20*(i+1), the bottom of its slice. Any leftover pixels fall below the last letter.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.WHITE);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // The size is a fixed 30 pixels and does not scale with the slice height.
            paint.setTextSize(30);
            if (i == selectedIndex) {
            	paint.setColor(Color.parseColor("#3399ff"));//设置点击侧边字母栏后的颜色（蓝色）
                paint.setFakeBoldText(true);
            }
            // Centres each symbol horizontally by subtracting half of its measured width from the
            // middle of the view.
            float xPosition = width / 2 - paint.measureText(letters[i]) / 2;
            float yPosition = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPosition, yPosition, paint);
            // Resetting after every symbol stops the blue colour and fake bold of the selected
            // entry from carrying over to the next one. The style is set again at the top of the
            // loop.
            paint.reset();
        }
	}
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    public void setOnTouchingLetterChangedListener(
    		OnTouchingLetterChangedListener touchingLetterListener) {
        this.touchingLetterListener = touchingLetterListener;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }
}
