/*
 * Each time the view model's layouts LiveData emits, recomputes the confirm button's enabled state
 * and label, reading the selection from the activity's current message.
 */
package com.zoho.desk.conversation.carousel;

import com.zoho.desk.conversation.pojo.ZDLayoutDetail;

import java.util.ArrayList;

public class LayoutListObserver implements androidx.lifecycle.Observer {

    public final ZDCarouselActivity activity;

    public LayoutListObserver(final ZDCarouselActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object obj) {
        ArrayList<ZDLayoutDetail> layoutDetails = (ArrayList) obj;
        ZDCarouselActivity.refreshConfirmButton(this.activity);
    }

}
