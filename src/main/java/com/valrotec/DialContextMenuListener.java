/*
 * Builds the context menu with two entries whose item ids, 1 and 2, identify which entry was
 * chosen when a selection is reported.
 */
package com.valrotec;

import android.view.ContextMenu;
import android.view.View;

final class DialContextMenuListener
        implements View.OnCreateContextMenuListener {
    final DialActivity activity;

    DialContextMenuListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 1, 0, activity.getString(R.string.text_antocall));
        menu.add(0, 2, 0, activity.getString(R.string.text_view));
    }
}
