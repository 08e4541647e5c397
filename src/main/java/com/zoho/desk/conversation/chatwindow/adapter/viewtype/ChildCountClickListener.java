/*
 * Holds a LinearLayout and, when clicked, queries its child count; the returned value is not
 * stored or passed on.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;
import android.widget.LinearLayout;

public class ChildCountClickListener implements View.OnClickListener {

    public final LinearLayout container;

    public ChildCountClickListener(LinearLayout container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.getChildCount();
    }
}
