package com.zoho.desk.platform.binder.core.handlers;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import java.util.List;

/**
 * The class {@code ZPlatformOnEditListUIHandler} is main interface for executing
 * UI update commands into List based Platform Components.
 */
public interface ZPlatformOnEditListUIHandler extends ZPlatformOnUIHandler{
    /**
     * Refreshes the entire list UI.
     */
    void refresh();

    /**
     * Request focus list item in the specified list.
     * @param listUniqueId The unique ID of the list.
     * @param listItemUniqueId The unique ID of the item to requestFocus.
     */
    void requestFocusListItemUI(String listUniqueId, String listItemUniqueId);

    /**
     * Scroll to the given position.
     * @param scrollTo The position to be scrolled.
     * @param isSmoothScroll Smooth scroll animation.
     */
    void scrollToPosition(int scrollTo, boolean isSmoothScroll);

    /**
     * Updates an item in the list.
     * @param data The data item to be updated.
     */
    void updateData(ZPlatformContentPatternData data);

    /**
     * Updates the UI of a list item in the list.
     *
     * @param uiUniqueId     The unique ID of the UI element.
     * @param patternData The view data used to update the list item.
     */
    void updateListItemUI(String uiUniqueId, ZPlatformViewData patternData);

    /**
     * Updates the specified pattern to the given visibility.
     * @param data                 The pattern data.
     * @param isVisible            The boolean value specifying the visibility status.
     */

    void updateListItemVisibility(ZPlatformContentPatternData data, boolean isVisible);

    /**
     * Updates the specified pattern list to the given visibility.
     * @param uniqueIdList         The list of pattern data.
     * @param isVisible            The boolean value specifying the visibility status.
     */
    void updateListItemVisibility(List<? extends ZPlatformContentPatternData> uniqueIdList, boolean isVisible);
}
