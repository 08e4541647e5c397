/*
 * Handles an action picked from the suggestion list. It closes the drop-down and empties the text
 * field, then reports the action first to the view's click listener and then to its list data
 * bridge.
 */
package com.zoho.desk.platform.sdk.ui.classic.autocomplete;

import com.zoho.desk.platform.binder.core.action.ZPlatformActionBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ActionPerformCallback extends Lambda<Unit> implements Function2<ZPlatformUIProto.ZPAction, ZPlatformPatternData, Unit> {
    public final AutocompleteView component;

    public ActionPerformCallback(AutocompleteView component) {
        super(2);
        this.component = component;
    }

    @Override
    public Unit invoke(ZPlatformUIProto.ZPAction action, ZPlatformPatternData data) {
        // The drop-down is dismissed and the text cleared before any handler runs, so handlers
        // already see an empty field.
        this.component.dismissDropDown();
        this.component.setText("");
        Function2 function2 = this.component.componentListener.onClick;
        if (function2 != null) {
            function2.invoke(action, data);
        }
        ZPlatformActionBridge zPlatformActionBridge = this.component.getListDataBridge();
        if (zPlatformActionBridge != null) {
            String actionKey = action.getActionKey();
            // The bridge receives only the action's key together with the pattern data; when no
            // bridge is set, this step is skipped.
            zPlatformActionBridge.doPerform(actionKey, data);
        }
        return Unit.INSTANCE;
    }
}
