/*
 * Builds every child fragment for a ViewPager2 ahead of time in the constructor, making one
 * attempt per page, and then serves them by position. For each page it picks an argument bundle,
 * matches the page key against the navigation list, and asks the listener's child-fragment builder
 * for a fragment at the matched destination. createFragment and getItemCount read only this
 * prebuilt list. Positions therefore follow the order of the pages that produced a fragment, not
 * the order of all pages; a skipped page is only logged.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.fragments.BaseScreenFragment;
import com.zoho.desk.platform.sdk.util.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class PageFragmentAdapter extends FragmentStateAdapter {
    public final FragmentManager fragmentManager;
    /**
     * Searched in order for each page; the first entry whose navigation key equals the page key is
     * used.
     */
    public final Collection<ZPlatformUIProto.ZPNavigation> navigationList;
    public final Function1<String, ZPlatformViewData> uiData;
    public final boolean recyclableEnabled;
    /**
     * Receives the same page-key-plus-index string that is stored as the child request key, once
     * for each page whose matched navigation has a destination id.
     */
    public final Function1<String, Unit> pageCallback;
    public final ZPlatformComponentListener fragmentFactory;
    /**
     * Holds only the fragments actually built, so a page that fails any step leaves no entry and
     * every later page moves down one position.
     */
    public final ArrayList<Fragment> fragments;

    @SuppressWarnings("unchecked")
    public PageFragmentAdapter(FragmentManager fragmentManager, Lifecycle lifecycle,
            Collection<ZPlatformUIProto.ZPNavigation> navigationList, List<ZPlatformPageContentPatternData> pages,
            Function1<? super String, ? extends ZPlatformViewData> uiData, boolean recyclableEnabled,
            Function1<? super String, Unit> pageCallback, ZPlatformComponentListener fragmentFactory) {
        super(fragmentManager, lifecycle);
        this.fragmentManager = fragmentManager;
        this.navigationList = navigationList;
        this.uiData = (Function1<String, ZPlatformViewData>) uiData;
        this.recyclableEnabled = recyclableEnabled;
        this.pageCallback = (Function1<String, Unit>) pageCallback;
        this.fragmentFactory = fragmentFactory;
        fragments = new ArrayList<>();
        // Counts every page, skipped ones included, so it can differ from the fragment's position
        // in fragments.
        int index = 0;
        for (ZPlatformPageContentPatternData screenContentPatternData : pages) {
            // Stays null unless a fragment is built and added; null triggers the log below.
            Boolean added = null;
            ZPlatformViewData viewData = this.uiData.invoke(screenContentPatternData.getUniqueId());
            ZPlatformViewData.DataValue dataValue = viewData != null ? viewData.getDataValue() : null;
            Object rawData = dataValue != null ? dataValue.getRawData() : null;
            // Raw data from uiData is used only when it is a Bundle; otherwise the page's own data
            // is used.
            Bundle source = rawData instanceof Bundle ? (Bundle) rawData : null;
            if (source == null) {
                source = screenContentPatternData.getData();
            }
            // The source is copied into a new Bundle so that adding the request key leaves the
            // source unchanged. With no source at all, the bundle stays null and the builder
            // receives null.
            Bundle bundle = null;
            if (source != null) {
                bundle = new Bundle();
                bundle.putAll(source);
            }
            ZPlatformUIProto.ZPNavigation navigation = null;
            for (ZPlatformUIProto.ZPNavigation candidate : this.navigationList) {
                if (Objects.equals(candidate.getNavigationKey(), screenContentPatternData.getPageKey())) {
                    navigation = candidate;
                    break;
                }
            }
            if (navigation != null) {
                String destinationId = navigation.getDestinationId();
                if (destinationId != null) {
                    if (this.pageCallback != null) {
                        // The key is the page key plus the page index; for example, key "tab" at
                        // index 2 gives "tab2".
                        this.pageCallback.invoke(screenContentPatternData.getPageKey() + index);
                    }
                    if (bundle != null) {
                        bundle.putString("ZPLATFORM_CHILD_FRAGMENT_REQUEST_KEY",
                                screenContentPatternData.getPageKey() + index);
                    }
                    if (this.fragmentFactory != null) {
                        Function2<String, Bundle, BaseScreenFragment> buildChildFragment =
                                this.fragmentFactory.getBuildChildFragment();
                        if (buildChildFragment != null) {
                            BaseScreenFragment fragment = buildChildFragment.invoke(destinationId, bundle);
                            if (fragment != null) {
                                added = getFragments().add(fragment);
                            }
                        }
                    }
                }
            }
            // Reached when no navigation matches, its destination id is null, the listener or
            // builder is missing, or the builder returns null.
            if (added == null) {
                Logger.d(new StringBuilder("Oops! Looks like ").append(screenContentPatternData.getPageKey())
                        .append(" does not exist in json.").toString());
            }
            index++;
        }
    }

    public final ArrayList<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the instance built in the constructor rather than a new one, so a position
        // always maps to the same object.
        Fragment fragment = fragments.get(position);
        if (fragment instanceof BaseScreenFragment) {
            // The arguments are copied into a fresh bundle before the restore flag is set to
            // false, and that copy replaces the fragment's arguments.
            Bundle arguments = new Bundle();
            arguments.putAll(fragment.getArguments());
            arguments.putBoolean("Z_PLATFORM_RESTORE_STATE", false);
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public void onBindViewHolder(FragmentViewHolder holder, int position, List<Object> payloads) {
        // When recyclableEnabled is true the holder is marked not recyclable, and when it is false
        // the holder is marked recyclable.
        holder.setIsRecyclable(!recyclableEnabled);
        super.onBindViewHolder(holder, position, payloads);
    }
}
