/*
 * Adapts ViewPager2 page events to two Kotlin function callbacks. One receives each newly selected
 * page position, and the other runs whenever scrolling settles.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PageChangeListener extends androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback {
    public final Function1<Integer, Unit> pageSelectedCallback;
    public final Function0<Unit> scrollIdleCallback;

    public PageChangeListener(Function1<? super Integer, Unit> pageSelectedCallback, Function0<Unit> scrollIdleCallback) {
        // The cast narrows the wildcard type so the callback can be invoked with a boxed Integer
        // position.
        this.pageSelectedCallback = (Function1<Integer, Unit>) pageSelectedCallback;
        this.scrollIdleCallback = scrollIdleCallback;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // 0 means the pager has come to rest
        if (state == 0) {
            scrollIdleCallback.invoke();
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Runs after the base handler, once for each selection the pager reports, passing the
        // position boxed.
        pageSelectedCallback.invoke(position);
    }
}
