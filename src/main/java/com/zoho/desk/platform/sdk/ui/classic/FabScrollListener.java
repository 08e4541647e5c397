/*
 * Shows or hides floating action buttons as a RecyclerView scrolls, based on the vertical scroll
 * delta. On each scroll event, buttons are looked up by field name inside one container. A
 * positive dy hides the buttons in one id list; any other dy shows the buttons in a second list.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FabScrollListener extends RecyclerView.OnScrollListener {
    public final ArrayList<String> $hideButtonIds;
    public final ArrayList<String> $showButtonIds;
    public final ViewGroup $container;

    public FabScrollListener(ArrayList<String> hideButtonIds, ArrayList<String> showButtonIds, ViewGroup container) {
        this.$hideButtonIds = hideButtonIds;
        this.$showButtonIds = showButtonIds;
        this.$container = container;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        View viewFindViewByFieldName;
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);
        // Only a positive dy hides; zero and negative both fall through to the show branch. So an
        // onScrolled call with 0, 0, which RecyclerView makes after some layout passes, shows the
        // buttons. For example, dy = 8 hides, while dy = -3 or 0 shows.
        if (dy > 0) {
            for (String fieldName : this.$hideButtonIds) {
                ViewGroup viewGroup = this.$container;
                // With a null container every lookup yields null, so no button changes.
                if (viewGroup == null) {
                    viewFindViewByFieldName = null;
                } else {
                    viewFindViewByFieldName = ItemViewFactory.findViewByFieldName(viewGroup, fieldName);
                }
                // Views that are missing or are not FloatingActionButtons are skipped without
                // error.
                FloatingActionButton floatingActionButton = viewFindViewByFieldName instanceof FloatingActionButton ? (FloatingActionButton) viewFindViewByFieldName : null;
                if (floatingActionButton != null) {
                    floatingActionButton.hide();
                }
            }
            return;
        }
        for (String fieldName : this.$showButtonIds) {
            ViewGroup viewGroup2 = this.$container;
            View viewFindViewByFieldName2 = viewGroup2 == null ? null : ItemViewFactory.findViewByFieldName(viewGroup2, fieldName);
            FloatingActionButton floatingActionButton2 = viewFindViewByFieldName2 instanceof FloatingActionButton ? (FloatingActionButton) viewFindViewByFieldName2 : null;
            if (floatingActionButton2 != null) {
                floatingActionButton2.show();
            }
        }
    }
}
