package com.zoho.desk.conversation.carousel;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener implements ViewPager.i_2 {

    public final MessageObserver host;

    public PageChangeListener(final MessageObserver observer) {
        this.host = observer;
    }

    @Override
    public void b(int i) {

    }

    @Override
    public void c(int i) {
        // The index is stored both in the view model and in the activity; PageSelectTask reads the
        // activity copy.
        this.host.activity.viewModel.position.j(i);
        this.host.activity.position = i;
    }

    @Override
    public void a(int i, float v, int i1) {

    }
}
