/*
 * Forwarders to ZPlatformTabLayoutBindingKt. setupTabLayout calls its bindTabLayout, and the
 * TabLayout extension named bindTabLayout calls bindPages with the receiver first.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager

import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener

/**
 * The defaults let callers pass only the parent and the listener, and the nulls reach
 * bindTabLayout as they are.
 */
fun setupTabLayout(
    parent: ViewGroup,
    component: ZPlatformComponentListener?,
    position: Int? = null,
    tabLayout: TabLayout? = null,
    viewPager: ViewPager2? = null,
    pageTitleResolver: ((Int) -> String)? = null
) = ZPlatformTabLayoutBindingKt.bindTabLayout(parent, component, position, tabLayout, viewPager, pageTitleResolver)

fun TabLayout.bindTabLayout(viewData: ZPlatformViewData?, tabViewKey: String, tabItem: ZPItem, component: ZPlatformComponentListener?) =
    ZPlatformTabLayoutBindingKt.bindPages(this, viewData, tabViewKey, tabItem, component)
