/*
 * Copies each newly selected page index into the view model's position LiveData and the activity's
 * position field, which PageSelectTask reads to restore the page; scroll callbacks do nothing.
 */
package com.zoho.desk.conversation.carousel;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final MessageObserver host;

    public PageChangeListener(final MessageObserver observer) {
        this.host = observer;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        this.host.activity.viewModel.position.setValue(i);
        this.host.activity.position = i;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }
}
