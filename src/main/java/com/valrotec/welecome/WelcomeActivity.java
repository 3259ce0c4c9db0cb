/*
 * Runs the welcome guide. The pages are the ScrollLayout's children, and each page has a matching
 * indicator ImageView in the guide LinearLayout; the current page's indicator is disabled and the
 * others are enabled. Tapping an indicator snaps to its page, and page changes reported by the
 * layout move the indicator.
 */
package com.valrotec.welecome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrotec.R;
import com.valrotec.VIVOActivity;

public class WelcomeActivity extends Activity implements View.OnClickListener, OnViewChangeListener
{
    private ScrollLayout scrollLayout;

    private ImageView[] indicators;

    private int pageCount;

    private int currentIndex;

    private boolean started = false;

    private void updateIndicator(int index)

    {
        // Ignores out-of-range and unchanged indices. Otherwise it re-enables the old indicator
        // and disables the new one, so the disabled state always marks the current page.
        if (index >= 0 && index <= pageCount - 1 && currentIndex != index)
        {
            indicators[currentIndex].setEnabled(true);
            indicators[index].setEnabled(false);

            currentIndex = index;
        }
    }

    public void OnViewChange(int screen)
    {
        // The first index past the last page ends the guide. It opens VIVOActivity with visit = 1 in
        // the bundle under the extra "key", then finishes so Back does not return here.
        if (screen < pageCount)
        {
            updateIndicator(screen);
        } else if (!started)
        {
            // Set before launching, so a later report of a past-the-end index cannot start
            // VIVOActivity a second time.
            started = true;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("visit", 1);
            intent.putExtra("key", bundle);
            intent.setClass(WelcomeActivity.this, VIVOActivity.class);
            startActivity(intent);

            finish();
        }
        Log.i("WelcomeActivity", "OnViewChange");
    }

    public void onClick(View view)
    {
        // The tag set in onCreate is the indicator's page index.
        int i = (Integer) view.getTag();
        updateIndicator(i);
        this.scrollLayout.snapToScreen(i);
        Log.i("WelcomeActivity", "onClick");
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome); 
        scrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayoutTest); 
        LinearLayout imgaesLayout = (LinearLayout) findViewById(R.id.llayoutGuide);
        // The guide LinearLayout needs at least this many children, each an ImageView, one per
        // page.
        pageCount = scrollLayout.getChildCount();
        indicators = new ImageView[pageCount];
        int count = 0;
        while (true)
        {
            if (count >= pageCount)
            {
                currentIndex = 0;
                // Page 0 starts marked; this needs at least one page, or indexing the empty array
                // throws.
                indicators[currentIndex].setEnabled(false);
                scrollLayout.SetOnViewChangeListener(this);
                break;
            }
            indicators[count] = (ImageView) imgaesLayout.getChildAt(count);
            indicators[count].setEnabled(true);
            indicators[count].setOnClickListener(this);
            indicators[count].setTag(count);
            count++;
        }
    }

}
