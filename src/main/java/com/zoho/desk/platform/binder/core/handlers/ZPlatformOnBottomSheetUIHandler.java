package com.zoho.desk.platform.binder.core.handlers;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * The class {@code ZPlatformOnBottomSheetUIHandler} is main interface for executing
 * UI update commands into BottomSheet based Platform Components.
 */
public interface ZPlatformOnBottomSheetUIHandler extends ZPlatformOnUIHandler {
    /**
     * Clears the entire data in the bottom sheet.
     */
    void clearData();

    /**
     * Enable loadMore in bottom sheet.
     * @param enableLoadMore A boolean value indicating whether to enable loadMore.
     */
    void enableLoadMore(boolean enableLoadMore);

    /**
     * Inserts a data item into the bottom sheet.
     * @param data The data item to be inserted.
     */
    void insertData(ZPlatformContentPatternData data);

    /**
     * Inserts a data item into the bottom sheet at a specified position.
     * @param data     The data item to be inserted.
     * @param position The position at which to insert the data item.
     */
    void insertData(ZPlatformContentPatternData data, int position);

    /**
     * Inserts a list of data items into the bottom sheet.
     * @param data The list of data items to be inserted.
     */
    void insertData(ArrayList<ZPlatformContentPatternData> data);

    /**
     * Inserts a list of data items into the bottom sheet at a specified position.
     *
     * @param data     The list of data items to be inserted.
     * @param position The position at which to insert the data items.
     */
    void insertData(ArrayList<ZPlatformContentPatternData> data, int position);

    /**
     * Refreshes the entire bottom sheet UI.
     */
    void refresh();
    /**
     * Removes a data item from the bottom sheet.
     *
     * @param data The data item to be removed.
     */
    void removeData(ZPlatformContentPatternData data);

    /**
     * Removes a list of data items from the bottom sheet.
     *
     * @param data The list of data items to be removed.
     */
    void removeData(List<? extends ZPlatformContentPatternData> data);

    /**
     * Scrolls the bottom sheet list to the given position.
     * @param scrollTo The value Of scrollTo in the binded recycler view.
     * @param isSmooth The smooth behaviour of the scrolling.
     */

    void scrollToPosition(int scrollTo, boolean isSmooth);

    /**
     * Sets the expanded state of the bottom sheet. Does nothing by default.
     * @param isExpanded Whether the bottom sheet is expanded.
     */
    default void setExpanded(boolean isExpanded) {
    }

    /**
     * Updates an item in the bottom sheet.
     * @param data The data item to be updated.
     */
    void updateData(ZPlatformContentPatternData data);

    /**
     * Updates an item in the bottom sheet at a specified position.
     * @param data     The data item to be updated.
     * @param position The position of the data item to be updated.
     */
    void updateData(ZPlatformContentPatternData data, int position);

    /**
     * Updates an item in the bottom sheet based on view data.
     *
     * @param data         The data item to be updated.
     * @param patternData The view data used to update the item.
     */
    void updateData(ZPlatformContentPatternData data, ZPlatformViewData patternData);

    /**
     * Updates an item in the bottom sheet based on a list of view data.
     *
     * @param data         The data item to be updated.
     * @param commonViewDataList The list of view data used to update the item.
     */
    void updateData(ZPlatformContentPatternData data, List<? extends ZPlatformViewData> commonViewDataList);

    /**
     * Updates the UI of a list item in the bottom sheet.
     *
     * @param uiUniqueId     The unique ID of the UI element.
     * @param patternData The view data used to update the list item.
     */
    void updateListItemUI(String uiUniqueId, ZPlatformViewData patternData);
}
