/*
 * Text view that adjusts its own line limit after each layout pass once a layout listener is
 * attached; with no listener it lays out like a plain AppCompatTextView. The listener is stored as
 * the empty OnLayoutListener type but is used as a ShowMoreLayoutListener, which onLayout passes
 * to a HideOnLayoutListener along with this view.
 */
package com.zoho.desk.conversation.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zoho.desk.conversation.chatwindow.adapter.HideOnLayoutListener;
import com.zoho.desk.conversation.chatwindow.adapter.ShowMoreLayoutListener;

import androidx.appcompat.widget.AppCompatTextView;

public class GCTextView extends AppCompatTextView {

    public OnLayoutListener layoutListener;

    public interface OnLayoutListener {
    }

    public GCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutListener(OnLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if(layoutListener != null) {
            // The cast requires the object given to setOnLayoutListener to be a
            // ShowMoreLayoutListener; any other OnLayoutListener throws ClassCastException here.
            ShowMoreLayoutListener listener = (ShowMoreLayoutListener) layoutListener;
            // Collapse to five lines; shorter texts get the listener that hides the "more" option
            if(getLineCount() > 5) {
                setEllipsize(TextUtils.TruncateAt.END);
                setMaxLines(5);
            } else if(getLineCount() < 5) {
                getViewTreeObserver().addOnGlobalLayoutListener(new HideOnLayoutListener(listener, this));
            }
            // Runs for every line count, including exactly five lines, where neither branch
            // applies and the view is left as laid out.
            invalidate();
        }
    }
}
