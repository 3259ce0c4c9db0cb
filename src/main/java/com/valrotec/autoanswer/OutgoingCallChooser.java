/*
 * Shows a small list-style window offering two ways to place the intercepted call: through the SIP
 * option or through the ordinary phone. onCreate requests a left title icon, sets the layout, and
 * appends each option to the content LinearLayout through addChooserItem. The click listeners
 * attached there do the dialing. Each item is a divider line followed by a clickable row holding a
 * 48 by 48 pixel icon and bold text, sized to the theme's preferred list item height.
 */
package com.valrotec.autoanswer;

import android.app.ListActivity;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrotec.R;

public class OutgoingCallChooser extends ListActivity {
    private Window window;
    private String tag;
    
    public OutgoingCallChooser() {
        tag = "OutgoingCallChooser";
    }

    private void addChooserItem(CharSequence charsequence, Drawable drawable, View.OnClickListener onclicklistener) {
        TypedArray typedarray = obtainStyledAttributes(android.R.style.Theme, new int[] {
            android.R.attr.listPreferredItemHeight
        });
        // If the theme lacks the attribute, the default 0 gives a zero-height row.
        int rowHeight = typedarray.getDimensionPixelSize(0, 0);
        // The TypedArray must be recycled after reading, and rowHeight holds the value already.
        typedarray.recycle();
        LinearLayout linearlayout = (LinearLayout)findViewById(R.id.content);
        // One pixel high separator above the item
        ImageView imageview = new ImageView(this);
        imageview.setImageResource(R.drawable.divider_horizontal_dark);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        // The separator fills the width and is 1 pixel high.
        linearlayout.addView(imageview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout linearlayout1 = new LinearLayout(this);
        linearlayout1.setFocusable(true);
        linearlayout1.setClickable(true);
        // The icon and text sit side by side, centered vertically.
        linearlayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearlayout1.setGravity(Gravity.CENTER_VERTICAL);
        linearlayout1.setBackgroundResource(android.R.drawable.menuitem_background);
        ImageView imageview1 = new ImageView(this);
        imageview1.setImageDrawable(drawable);
        imageview1.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon size and the 6 margins are raw pixels, not density-independent units.
        LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(48, 48);
        layoutparams1.setMargins(6, 6, 6, 6);
        linearlayout1.addView(imageview1, layoutparams1);
        TextView textview = new TextView(this);
        textview.setText(charsequence);
        textview.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        textview.setTypeface(Typeface.DEFAULT_BOLD);
        // The text takes the rest of the row's width.
        linearlayout1.addView(textview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearlayout1.setOnClickListener(onclicklistener);
        // The row height comes from rowHeight, so it matches the theme's list rows.
        linearlayout.addView(linearlayout1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        window = getWindow();
        // FEATURE_LEFT_ICON must be requested before setContentView, or the window throws.
        window.requestFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.chooser_view);
        // Items appear in the order they are added, so the SIP option sits above the phone option.
        addChooserItem(getString(R.string.string_dialer_sipcall), getResources().getDrawable(R.drawable.sip_call), new ChooserSipClickListener(this));
        addChooserItem(getString(R.string.string_dialer_telcall), getResources().getDrawable(R.drawable.tel_call), new ChooserTelClickListener(this));
        // The phone icon goes into the left-icon slot requested before setContentView.
        window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_menu_call);
        setTitle(getString(R.string.string_dialer_choose_title));
    }
}
