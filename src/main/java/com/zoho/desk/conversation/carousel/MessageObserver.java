/*
 * Handles each emission of the carousel's message LiveData. It stores the message on the activity
 * and the adapter, rebuilds the pages from the layouts matching the activity's type, and rewires
 * the pager and the three buttons. The page listener is remembered between emissions, so the
 * previous one is removed first and only one stays attached.
 */
package com.zoho.desk.conversation.carousel;

import androidx.viewpager.widget.ViewPager;

import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.ArrayList;

public class MessageObserver implements androidx.lifecycle.Observer {

    public final ZDCarouselActivity activity;

    private PageChangeListener pageChangeListener;

    public MessageObserver(final ZDCarouselActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object obj) {

        this.activity.message = (ZDMessage) obj;
        this.activity.adapter.message = this.activity.message;
        CarouselPagerAdapter pagerAdapter = this.activity.adapter;
        String type = this.activity.type;
        // keep only the layouts of the requested type
        ArrayList<ZDLayoutDetail> allLayouts = new ArrayList<>(this.activity.message.getLayouts());
        ArrayList<ZDLayoutDetail> typedLayouts = new ArrayList<>();
        for (ZDLayoutDetail detail : allLayouts) {
            // Exact match, so a null type matches nothing; layouts IMAGE, VIDEO, IMAGE with type
            // IMAGE give two pages.
            if (detail.getType().equals(type)) {
                typedLayouts.add(detail);
            }
        }
        pagerAdapter.layouts = typedLayouts;

        pagerAdapter.notifyDataSetChanged();
        // Posted instead of called directly so the pager moves to the saved position on a later
        // turn of the message loop, after the new pages are set.
        this.activity.viewPager.postDelayed(new PageSelectTask(this), 1L);
        ViewPager pager = this.activity.viewPager;
        if (this.pageChangeListener != null) {
            pager.removeOnPageChangeListener(this.pageChangeListener);
        }
        this.pageChangeListener = new PageChangeListener(this);
        pager.addOnPageChangeListener(this.pageChangeListener);
        // Fresh listeners replace the earlier ones on every emission.
        this.activity.doneButton.setOnClickListener(new ConfirmClickListener(this.activity));
        this.activity.cancelButton.setOnClickListener(new CancelClickListener(this.activity));
        this.activity.backButton.setOnClickListener(new BackClickListener(this.activity));
        this.activity.updateConfirmButton();
    }
}
