/*
 * Turns the shared bottom-sheet pick list into a multi-select list with a done button. initialize
 * seeds selectedItemsList from a comma-separated string in the bundle, and isSelected consults
 * that list. Each tap toggles one row's membership and highlight, and the done action returns the
 * collected values to the caller under "selectedValues".
 */
package com.zoho.desk.asap.asap_tickets.databinders;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.desk.asap.common.databinders.ZDPBottomSheetPickListBinder;
import com.zoho.desk.asap.common.utils.ZDPCommonConstants;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class AddEditTicketMultiSelectBottomSheetBinder extends ZDPBottomSheetPickListBinder {

    public Context con;
    /**
     * Holds the chosen values in the order they were added; the done action returns it as is.
     */
    public ArrayList<String> selectedItemsList = new ArrayList<>();

    public AddEditTicketMultiSelectBottomSheetBinder(@NonNull Context con) {
        super(con);
        this.con = con;
    }

    @Override
    public boolean isSelected(@NonNull String uniqueID) {
        return selectedItemsList.contains(uniqueID);
    }

    @Override
    public void doPerform(@NonNull String actionKey, @Nullable ZPlatformPatternData patternData) {
        // A tap rebuilds the tapped row as a copy, flips its highlight and membership, puts it
        // back at the same position and pushes that single row to the sheet.
        if (Intrinsics.areEqual(actionKey, "selectLookupItem")) {//No I18N
            Unit updated = null;
            ZPlatformContentPatternData selectedItem = null;
            if (patternData instanceof ZPlatformContentPatternData) {
                selectedItem = (ZPlatformContentPatternData) patternData;
            }
            if (selectedItem != null) {
                // The old list snapshot is taken before the change, so the two lists differ only
                // at the tapped row.
                getOldListData().clear();
                getOldListData().addAll(getCurrentListData());
                // indexOf relies on the row type's equals; if the tapped row is not found,
                // position 0 is the one replaced.
                int index = getCurrentListData().indexOf(selectedItem) >= 0 ? getCurrentListData().indexOf(selectedItem) : 0;
                ZPlatformContentPatternData itemData = new ZPlatformContentPatternData(selectedItem.getUniqueId(), selectedItem.getData(), selectedItem.getPatternKey(), selectedItem.getSection());
                // Membership is keyed by the row's data when it is a String; other data leaves the
                // list and highlight unchanged, yet the row is still replaced and sent.
                String selectedValue = selectedItem.getData() instanceof String?(String) selectedItem.getData():null;
                if (selectedValue != null) {
                    if (selectedItemsList.contains(selectedValue)) {
                        itemData.setPatternKey(null);
                        selectedItemsList.remove(selectedValue);
                    } else {
                        itemData.setPatternKey("selectedCell");//No I18N
                        selectedItemsList.add(selectedValue);
                    }
                }

                getCurrentListData().remove(index);
                getCurrentListData().add(index,itemData);

                ZPlatformOnBottomSheetUIHandler bottomSheetUIHandler = getUiHandler();
                if (bottomSheetUIHandler != null) {
                    bottomSheetUIHandler.updateData(itemData, index);
                    updated = Unit.INSTANCE;
                }

            }
            // Throws if no list item was updated
            Intrinsics.checkNotNull(updated);
        } else if (Intrinsics.areEqual(actionKey, "doneSelection")) {//No I18N
            // Without a navigation handler, the done tap does nothing.
            ZPlatformOnNavigationHandler navHandler = getNavHandler();
            if (navHandler != null) {
                String reqKey = getReqKey();
                Bundle bundle = new Bundle();
                // The list goes back under the request key the sheet was opened with.
                bundle.putStringArrayList("selectedValues", selectedItemsList);//No I18N
                navHandler.setResultAndFinish(reqKey, bundle);
            }

        } else {
            super.doPerform(actionKey, patternData);
        }
    }

    @Override
    public void initialize(@Nullable Bundle bundle, @NonNull Function0<Unit> onSuccess, @NonNull Function1<? super ZPUIStateType, Unit> onFail, @NonNull ZPlatformOnBottomSheetUIHandler bottomSheetUIHandler, @NonNull ZPlatformOnNavigationHandler navigationHandler) {
        // Requested on every initialize, before the base class sets up the sheet.
        setNeedDoneBtn(true);
        if (bundle != null) {
            String selectedValues = bundle.getString(ZDPCommonConstants.Companion.getBUNDLE_KEY_SELECTED_ID());
            // An absent or empty string leaves the list empty; "a,b" adds two values, and entries
            // are added without trimming or removing duplicates.
            if (selectedValues != null && selectedValues.length() > 0) {
                selectedItemsList.addAll(StringsKt.split(selectedValues, new String[]{","}, false, 0));//No I18N
            }
        }
        super.initialize(bundle, onSuccess, onFail, bottomSheetUIHandler, navigationHandler);
    }

    public final Context getCon() {
        return con;
    }

    public final void setCon(@NonNull Context con) {
        this.con = con;
    }
}
