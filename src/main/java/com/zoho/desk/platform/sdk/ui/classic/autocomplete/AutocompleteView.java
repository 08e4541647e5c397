/*
 * An auto-complete text field whose suggestions come from a list data bridge. bind reads the
 * bridge from the view data, styles the field and builds an AutoSuggestionAdapter. It then
 * initializes the bridge with a reload callback and listHandler, through which the bridge edits
 * the adapter's dataList directly. Full loads and searches both go through getZPlatformListData,
 * whose results arrive in DataUpdateHandler. setTextInputAction wires typing, submit and focus
 * events to an input action bridge. bind must run before the list paths do anything, because each
 * of them does nothing while the bridge or adapter is null.
 */
package com.zoho.desk.platform.sdk.ui.classic.autocomplete;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.zoho.desk.platform.binder.core.ZPlatformDiffUtil;
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.autocomplete.adapter.AutoSuggestionAdapter;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

@SuppressLint({"ViewConstructor"})
public final class AutocompleteView extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {

    // Set by bind from the view data or by setListDataBridge. While it is null, no suggestions are
    // fetched and input events fall back to the component listener's bridge.
    public ZPlatformListDataBridge listDataBridge;
    // Created in bind only when a bridge exists. Every listHandler method and data callback checks
    // it for null and does nothing until it is set.
    public AutoSuggestionAdapter adapter;
    // The item definition used for styling, for building the adapter and as the key reported with
    // text events.
    public final ZPlatformUIProto.ZPItem item;
    public final ZPlatformOnNavigationHandler navigationHandler;
    // Supplies the click handler called by ActionPerformCallback, the fallback input bridge and
    // the theme data passed on to the adapter.
    public final ZPlatformComponentListener componentListener;
    // Given to the bridge in bind so the bridge can push list changes. Requests for permissions,
    // toasts, scrolling, focus and segment rendering are empty here, and getSavedInstanceState and
    // getViewModelScope return null.
    public final ZPlatformOnListUIHandler listHandler;

    public AutocompleteView(Context context, ZPlatformUIProto.ZPItem item, ZPlatformOnNavigationHandler navigationHandler, ZPlatformComponentListener componentListener) {
        super(context);
        this.item = item;
        this.navigationHandler = navigationHandler;
        this.componentListener = componentListener;
        this.listHandler = new ZPlatformOnListUIHandler() {
            @Override
            public void checkPermissions(String[] permissions) {
            }

            @Override
            public void clearData() {
                AutoSuggestionAdapter autoSuggestionAdapter = AutocompleteView.this.adapter;
                if (autoSuggestionAdapter != null) {
                    // Clears the list in place and redraws the drop-down with no rows.
                    autoSuggestionAdapter.dataList.clear();
                    autoSuggestionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void enableLoadMore(boolean enable) {
            }

            @Override
            public Bundle getSavedInstanceState() {
                return null;
            }

            @Override
            public kotlinx.coroutines.CoroutineScope getViewModelScope() {
                return null;
            }

            @Override
            public void insertData(ZPlatformContentPatternData data) {
                AutoSuggestionAdapter autoSuggestionAdapter = AutocompleteView.this.adapter;
                if (autoSuggestionAdapter != null) {
                    // Wraps the single item in a one-element list so it can share addDataAt;
                    // passing the current size as the index appends it at the end.
                    ArrayList list = kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformContentPatternData[]{data});
                    autoSuggestionAdapter.addDataAt(list, autoSuggestionAdapter.dataList.size());
                }
            }

            @Override
            public void insertData(ZPlatformContentPatternData data, int position) {
                AutoSuggestionAdapter autoSuggestionAdapter = AutocompleteView.this.adapter;
                if (autoSuggestionAdapter != null) {
                    // Inserts at the given position; with three items present, position 0 puts the
                    // new item first.
                    autoSuggestionAdapter.addDataAt(kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformContentPatternData[]{data}), position);
                }
            }

            @Override
            public void insertData(ArrayList<ZPlatformContentPatternData> data) {
                AutoSuggestionAdapter autoSuggestionAdapter = AutocompleteView.this.adapter;
                if (autoSuggestionAdapter != null) {
                    // Appends the whole batch after the current last item.
                    autoSuggestionAdapter.addDataAt(data, autoSuggestionAdapter.dataList.size());
                }
            }

            @Override
            public void insertData(ArrayList<ZPlatformContentPatternData> data, int position) {
                AutoSuggestionAdapter autoSuggestionAdapter = AutocompleteView.this.adapter;
                if (autoSuggestionAdapter != null) {
                    autoSuggestionAdapter.addDataAt(data, position);
                }
            }

            @Override
            public <T> void observeLiveData(LiveData<T> data, Function1<? super T, Unit> callback) {
            }

            @Override
            public void refresh() {
                // Reloads the unfiltered list through the same path ReloadCallback uses.
                loadData$default(AutocompleteView.this, null, 1);
            }

            @Override
            public void removeData(ZPlatformContentPatternData data) {
                AutoSuggestionAdapter autoSuggestionAdapter = AutocompleteView.this.adapter;
                if (autoSuggestionAdapter != null) {
                    // Wrapped in a one-element list so the list form of removeData handles it.
                    autoSuggestionAdapter.removeData(kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformContentPatternData[]{data}));
                }
            }

            @Override
            public void removeData(List<? extends ZPlatformContentPatternData> data) {
                AutoSuggestionAdapter autoSuggestionAdapter = AutocompleteView.this.adapter;
                if (autoSuggestionAdapter != null) {
                    autoSuggestionAdapter.removeData(data);
                }
            }

            @Override
            public void renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType) {
            }

            @Override
            public void renderUIState(ZPlatformUIProtoConstants.ZPUIStateType uiStateType, boolean recordAvailable, String message) {
            }

            @Override
            public void requestFocusItemUI(String key) {
            }

            @Override
            public void requestPermissions(String[] permissions) {
            }

            @Override
            public void scrollToPosition(int position, boolean animate) {
            }

            @Override
            public void search(String searchText) {
                AutocompleteView autocompleteView = AutocompleteView.this;
                ZPlatformListDataBridge zPlatformListDataBridge = autocompleteView.listDataBridge;
                if (zPlatformListDataBridge != null) {
                    // Fetches with the typed text as the search text. Results replace the
                    // adapter's list through DataUpdateHandler, and state updates go to
                    // NoOpStateCallback.
                    zPlatformListDataBridge.getZPlatformListData(new DataUpdateHandler(autocompleteView), NoOpStateCallback.instance, searchText, false);
                }
            }

            @Override
            public void setDrawerLockMode(int lockMode) {
                // Delegates to the interface's default implementation, as setExpanded below does
                // too.
                ZPlatformOnListUIHandler.DefaultImpls.setDrawerLockMode(this, lockMode);
            }

            @Override
            public void setExpanded(boolean expanded, boolean animate) {
                ZPlatformOnListUIHandler.DefaultImpls.setExpanded(this, expanded, animate);
            }

            @Override
            public void showToast(String message) {
            }

            @Override
            public void updateData(ZPlatformContentPatternData data) {
                AutoSuggestionAdapter autoSuggestionAdapter = AutocompleteView.this.adapter;
                if (autoSuggestionAdapter != null) {
                    // Replace the item that has the same unique id, if there is one
                    Iterator<ZPlatformContentPatternData> iterator = autoSuggestionAdapter.dataList.iterator();
                    // Example: with ids [a, b, c] and incoming id b, the loop stops at index 1 and
                    // b's slot is replaced. An id found nowhere exhausts the iterator, sets -1 and
                    // returns without touching the list. Objects.equals lets a null id match
                    // another null id.
                    int index = 0;
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1;
                            break;
                        }
                        if (Objects.equals(iterator.next().getUniqueId(), data.getUniqueId())) {
                            break;
                        }
                        index++;
                    }
                    if (index == -1) {
                        return;
                    }
                    autoSuggestionAdapter.dataList.set(index, data);
                    autoSuggestionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void updateData(ZPlatformContentPatternData data, int position) {
                AutoSuggestionAdapter autoSuggestionAdapter = AutocompleteView.this.adapter;
                if (autoSuggestionAdapter != null) {
                    // Replaces whatever sits at this position without comparing ids.
                    autoSuggestionAdapter.dataList.set(position, data);
                    autoSuggestionAdapter.notifyDataSetChanged();
                }
            }

            // Per-view updates have no effect here; only whole-item replacement changes the
            // suggestions.
            @Override
            public void updateData(ZPlatformContentPatternData data, ZPlatformViewData viewData) {
            }

            @Override
            public void updateData(ZPlatformContentPatternData data, List<? extends ZPlatformViewData> viewDataList) {
            }

            @Override
            public void updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType, ZPlatformViewData viewData) {
            }

            @Override
            public void updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType segmentType, List<? extends ZPlatformViewData> viewDataList) {
            }
        };
    }

    // Requests the full list with a null search text and routes the results into
    // DataUpdateHandler. Nothing happens while no bridge is set. Both refresh and ReloadCallback
    // come here.
    public static void loadData$default(AutocompleteView autocompleteView, String str, int i2) {
        ZPlatformListDataBridge zPlatformListDataBridge = autocompleteView.listDataBridge;
        if (zPlatformListDataBridge != null) {
            zPlatformListDataBridge.getZPlatformListData(new DataUpdateHandler(autocompleteView), NoOpStateCallback.instance, null, false);
        }
    }

    public final void bind(ZPlatformViewData viewData, String recordId, ZPlatformUIProto.ZPItem item) {
        // A null view data leaves the view untouched, including any bridge and adapter from an
        // earlier bind.
        if (viewData == null) {
            return;
        }
        ZPlatformViewData.ListDataValue listDataValue = viewData.getListDataValue();
        // When the list data is missing, the bridge is cleared, so the rest of bind creates no
        // adapter and initializes nothing.
        this.listDataBridge = listDataValue == null ? null : listDataValue.getListDataBridge();
        // Suggestions are shown as soon as one character has been typed.
        setThreshold(1);
        final class StyleCallback extends Lambda<Unit> implements Function1<ZPlatformUIProto.ZPItemStyle, Unit> {
            StyleCallback() {
                super(1);
            }

            @Override
            public Unit invoke(ZPlatformUIProto.ZPItemStyle style) {
                AutocompleteView autocompleteView = AutocompleteView.this;
                ViewStyleKt.applyTextItemStyle(autocompleteView, item, autocompleteView.componentListener, style, viewData);
                return Unit.INSTANCE;
            }
        }
        // applyConditionalStyle hands a style to StyleCallback, which applies it as a text style
        // using the same item, listener and view data.
        ViewStyleKt.applyConditionalStyle(item, componentListener, viewData, new StyleCallback());
        ZPlatformViewData.DataValue dataValue = viewData.getDataValue();
        if (dataValue != null) {
            String placeHolderData = dataValue.getPlaceHolderData();
            if (placeHolderData != null) {
                // The hint is set only when one is present, so an earlier hint stays when none is
                // given.
                setHint(placeHolderData);
            }
        }
        ZPlatformViewData.DataValue dataValue2 = viewData.getDataValue();
        // The text is always replaced; a missing data value sets null, which leaves the field
        // empty.
        setText(dataValue2 != null ? dataValue2.getData() : null);
        // Caps the input length at the view data's maximum character count.
        ViewUtilsKt.setMaxLength(this, viewData.getMaxCharacter());
        ZPlatformListDataBridge zPlatformListDataBridge = this.listDataBridge;
        if (zPlatformListDataBridge != null) {
            Context context = getContext();
            ZPlatformUIProto.ZPItem zpItem = this.item;
            ZPlatformDiffUtil diffUtil = zPlatformListDataBridge.getDiffUtil();
            ZPlatformListDataBridge listDataBridge = getListDataBridge();
            ZPlatformListDataBridge listDataBridge2 = getListDataBridge();
            ActionPerformCallback actionCallback = new ActionPerformCallback(this);
            // The adapter gets its own listener, built with ActionPerformCallback as its first
            // argument and carrying this view's bridge and theme data. The adapter is stored in
            // the field and also set on the view, so listHandler and DataUpdateHandler edit the
            // same instance the drop-down shows.
            setAdapter(this.adapter = new AutoSuggestionAdapter(context, zpItem, zPlatformListDataBridge, diffUtil, new ZPlatformComponentListener(actionCallback, null, null, listDataBridge, listDataBridge2, null, null, null, null, null, null, null, null, null, null, componentListener.zPlatformThemeData, false, 98278)));
        }
        ZPlatformListDataBridge zPlatformListDataBridge2 = this.listDataBridge;
        if (zPlatformListDataBridge2 != null) {
            // Initialization must follow adapter creation, because the data paths reached through
            // listHandler and ReloadCallback write into the adapter and their results are dropped
            // while it is null. The bridge receives ReloadCallback for reloads, a no-op UI state
            // callback, listHandler and the navigation handler.
            zPlatformListDataBridge2.initialize(null, new ReloadCallback(this), NoOpUiStateCallback.instance, this.listHandler, this.navigationHandler);
        }
    }

    public final ZPlatformListDataBridge getListDataBridge() {
        return listDataBridge;
    }

    // Replacing the bridge here neither rebuilds the adapter nor reinitializes anything; it only
    // changes where later loads, searches and input events go.
    public final void setListDataBridge(ZPlatformListDataBridge listDataBridge) {
        this.listDataBridge = listDataBridge;
    }

    // Routes typing, submit and focus events for recordId to an input action bridge, each tagged
    // with the item's key; the item's input return type is passed to setTextListeners as well.
    public final void setTextInputAction(String recordId) {
        final class TextChangeCallback extends Lambda<Unit> implements Function1<String, Unit> {
            TextChangeCallback() {
                super(1);
            }

            @Override
            public Unit invoke(String changedText) {
                // The list bridge serves as the input bridge when it is set; otherwise the
                // component listener's bridge is used, and with neither the event is dropped. The
                // lookup repeats on every event, so a bridge set later by bind is picked up.
                ZPlatformInputActionBridge zPlatformInputActionBridge = getListDataBridge();
                if (zPlatformInputActionBridge == null) {
                    zPlatformInputActionBridge = componentListener.zPlatformInputActionBridge;
                }
                if (zPlatformInputActionBridge != null) {
                    zPlatformInputActionBridge.onTextChange(recordId, item.getKey(), changedText);
                }
                return Unit.INSTANCE;
            }
        }
        final class TextSubmitCallback extends Lambda<Unit> implements Function1<String, Unit> {
            TextSubmitCallback() {
                super(1);
            }

            @Override
            public Unit invoke(String submittedText) {
                ZPlatformInputActionBridge zPlatformInputActionBridge = getListDataBridge();
                if (zPlatformInputActionBridge == null) {
                    zPlatformInputActionBridge = componentListener.zPlatformInputActionBridge;
                }
                if (zPlatformInputActionBridge != null) {
                    zPlatformInputActionBridge.onTextSubmit(recordId, item.getKey(), submittedText);
                }
                return Unit.INSTANCE;
            }
        }
        final class FocusChangeCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
            FocusChangeCallback() {
                super(1);
            }

            @Override
            public Unit invoke(Boolean bool) {
                boolean focusChanged = bool;
                ZPlatformInputActionBridge zPlatformInputActionBridge = getListDataBridge();
                if (zPlatformInputActionBridge == null) {
                    zPlatformInputActionBridge = componentListener.zPlatformInputActionBridge;
                }
                if (zPlatformInputActionBridge != null) {
                    zPlatformInputActionBridge.onFocusChange(recordId, item.getKey(), focusChanged);
                }
                return Unit.INSTANCE;
            }
        }
        ViewUtilsKt.setTextListeners(this, this.item.getInput().getReturnType(), new TextChangeCallback(), new TextSubmitCallback(), new FocusChangeCallback());
    }
}
