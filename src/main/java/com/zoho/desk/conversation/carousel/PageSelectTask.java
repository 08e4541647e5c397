/*
 * When run, moves the activity's pager to its stored position; MessageObserver posts it after
 * every page rebuild.
 */
package com.zoho.desk.conversation.carousel;

public class PageSelectTask implements Runnable {

    public final MessageObserver host;

    public PageSelectTask(final MessageObserver observer) {
        this.host = observer;
    }

    @Override
    public void run() {
        this.host.activity.viewPager.setCurrentItem(this.host.activity.position);
    }
}
