/*
 * Spinner that catches and discards any Exception thrown during the standard layout pass, so such
 * failures do not propagate from onLayout.
 */
package com.zoho.desk.asap.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class DeskSpinner extends Spinner {
    public DeskSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (Exception e) {
        }
    }
}
