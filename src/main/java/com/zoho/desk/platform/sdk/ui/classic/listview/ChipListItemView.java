/*
 * Shows a list item as a Material ChipGroup whose chips are built and tracked by a
 * ChipGroupListAdapter. It also supplies a list UI handler through which the list data bridge
 * inserts, removes, updates and refreshes chips. bindData initializes the bridge, whose ready
 * callback calls renderChips. renderChips rebuilds the group, creates the adapter and calls
 * setItems, which either loads the given items or asks the bridge to fetch them. Every mutation
 * goes through itemAdapter and does nothing while it is null. Index-based edits assume that the
 * adapter's _items list and the chip group's children stay in the same order.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.LiveData;

import com.google.android.material.chip.ChipGroup;
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem;
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle;
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSizeAttribute;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.classic.listview.adapter.ChipGroupListAdapter;
import com.zoho.desk.platform.sdk.ui.classic.screens.ToolbarUtils;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public final class ChipListItemView extends ListItemView {
   public final ZPItem item;
   public final ZPlatformOnNavigationHandler navigationHandler;
   public final ZPlatformComponentListener componentListener;
   public ChipGroupListAdapter itemAdapter;
   public ChipGroup chipGroup;
   /**
    * Handler passed to the bridge in bindData. Many callbacks are empty, and getViewModelScope and
    * getSavedInstanceState return null for this view.
    */
   public final ZPlatformOnListUIHandler uiHandler = new ZPlatformOnListUIHandler() {
      @Override
      public CoroutineScope getViewModelScope() {
         return null;
      }

      @Override
      public void scrollToPosition(int position, boolean isMoveNext) {
      }

      @Override
      public Bundle getSavedInstanceState() {
         return null;
      }

      @Override
      public void setExpanded(boolean expanded, boolean  isAnimation) {
         // Falls back to the interface's default implementation, as setDrawerLockMode does below.
         ZPlatformOnListUIHandler.DefaultImpls.setExpanded(this, expanded, isAnimation);
      }

      @Override
      public void setDrawerLockMode(int lockMode) {
         ZPlatformOnListUIHandler.DefaultImpls.setDrawerLockMode(this, lockMode);
      }

      @Override
      public void requestPermissions(String[] permissions) {
      }

      @Override
      public void checkPermissions(String[] permissions) {
      }

      @Override
      public void enableLoadMore(boolean enable) {
      }

      @Override
      public void refresh() {
         // Clears the chips first. setItems(null) then finds nothing to apply locally, so it
         // reloads the list through the bridge.
         this.clearData();
         ChipListItemView.this.setItems((ArrayList)null);
      }

      @Override
      public void search(String searchKey) {
      }

      @Override
      public <T> void observeLiveData(LiveData<T> liveData, Function1<? super T, Unit> observer) {
      }

      @Override
      public void showToast(String message) {
      }

      @Override
      public void renderSegmentUI(ZPSegmentType segment) {
      }

      @Override
      public void renderUIState(ZPUIStateType uiState, boolean isVisible, String errorMessage) {
      }

      @Override
      public void requestFocusItemUI(String key) {
         // The search starts at the current chip group, so it only finds views inside the chips.
         View view = ItemViewFactory.findViewInParents(key, (ViewGroup) ChipListItemView.this.chipGroup);
         if (view != null) {
            ViewUtilsKt.focusView(view);
         }

      }

      @Override
      public void insertData(ZPlatformContentPatternData item, int position) {
         ChipGroupListAdapter adapter = ChipListItemView.this.itemAdapter;
         if (adapter != null) {
            // Wraps the single item in a one-element list so it uses the same adapter path as bulk
            // inserts.
            adapter.addItems(CollectionsKt.arrayListOf(new ZPlatformContentPatternData[]{item}), position);
         }

      }

      @Override
      public void insertData(ZPlatformContentPatternData item) {
         ChipGroupListAdapter adapter = ChipListItemView.this.itemAdapter;
         if (adapter != null) {
            // Using the current item count as the position appends the item at the end. For
            // example, with 3 items it inserts at index 3.
            adapter.addItems(CollectionsKt.arrayListOf(new ZPlatformContentPatternData[]{item}), adapter._items.size());
         }

      }

      @Override
      public void insertData(ArrayList<ZPlatformContentPatternData> item, int position) {
         ChipGroupListAdapter adapter = ChipListItemView.this.itemAdapter;
         if (adapter != null) {
            adapter.addItems(item, position);
         }

      }

      @Override
      public void insertData(ArrayList<ZPlatformContentPatternData> item) {
         ChipGroupListAdapter adapter = ChipListItemView.this.itemAdapter;
         if (adapter != null) {
            adapter.addItems(item, adapter._items.size());
         }

      }

      @Override
      public void clearData() {
         ChipGroupListAdapter adapter = ChipListItemView.this.itemAdapter;
         if (adapter != null) {
            // Views and backing items are cleared together, which keeps the index alignment that
            // removeData and updateData depend on.
            adapter.chipGroup.removeAllViews();
            adapter._items.clear();
         }

      }

      @Override
      public void removeData(ZPlatformContentPatternData item) {
         // Delegates to the list overload with a one-element list.
         this.removeData((List)CollectionsKt.arrayListOf(new ZPlatformContentPatternData[]{item}));
      }

      @Override
      public void removeData(List<? extends ZPlatformContentPatternData> item) {
         ChipGroupListAdapter adapter = ChipListItemView.this.itemAdapter;
         if (adapter != null) {
            // Each requested item is handled on its own. Only the first entry with a matching
            // unique id is removed, and items with no match are skipped.
            for (ZPlatformContentPatternData itemData : item) {
               // Position of the entry with the same unique id, or -1
               int itemIndex = -1;
               int index = 0;
               for (ZPlatformContentPatternData existing : adapter._items) {
                  if (Intrinsics.areEqual(existing.getUniqueId(), itemData.getUniqueId())) {
                     itemIndex = index;
                     break;
                  }
                  index++;
               }

               if (itemIndex != -1) {
                  adapter._items.remove(itemIndex);
                  // The same index is used for the child view because chip i is expected to be
                  // child i. For example, with items [A, B, C], removing B finds index 1 and drops
                  // both _items[1] and child 1.
                  adapter.chipGroup.removeViewAt(itemIndex);
               }
            }
         }

      }

      @Override
      public void updateData(ZPlatformContentPatternData item, int position) {
         ChipGroupListAdapter adapter = ChipListItemView.this.itemAdapter;
         if (adapter != null) {
            adapter.updateItem(item, position);
         }

      }

      @Override
      public void updateData(ZPlatformContentPatternData item) {
         ChipGroupListAdapter adapter = ChipListItemView.this.itemAdapter;
         if (adapter != null) {
            // Finds the first entry whose unique id matches. With no match, itemIndex stays -1 and
            // nothing is updated.
            int itemIndex = -1;
            int index = 0;
            for (ZPlatformContentPatternData existing : adapter._items) {
               if (Intrinsics.areEqual(existing.getUniqueId(), item.getUniqueId())) {
                  itemIndex = index;
                  break;
               }
               index++;
            }

            if (itemIndex != -1) {
               adapter.updateItem(item, itemIndex);
            }
         }

      }

      @Override
      public void updateData(ZPlatformContentPatternData item, ZPlatformViewData viewData) {
         // Delegates to the list overload with a one-element list.
         this.updateData(item, CollectionsKt.arrayListOf(new ZPlatformViewData[]{viewData}));
      }

      @Override
      public void updateData(ZPlatformContentPatternData item, List<? extends ZPlatformViewData> viewDataList) {
         ChipGroupListAdapter adapter = ChipListItemView.this.itemAdapter;
         if (adapter != null) {
            int itemIndex = -1;
            int index = 0;
            for (ZPlatformContentPatternData existing : adapter._items) {
               if (Intrinsics.areEqual(existing.getUniqueId(), item.getUniqueId())) {
                  itemIndex = index;
                  break;
               }
               index++;
            }

            if (itemIndex != -1) {
               // Each field is updated in place rather than rebuilding the chip. The code finds
               // the chip at the matched index, then its field view by key, and if that view's tag
               // is a ZPlatformUILiveData it posts the new data through postValue. Any missing
               // link skips that field silently.
               for (ZPlatformViewData fieldViewData : viewDataList) {
                  // ViewGroup.getChildAt returns null for an out-of-range index, which the null
                  // check below handles.
                  View holder = adapter.chipGroup.getChildAt(itemIndex);
                  View fieldView;
                  Object tag;
                  if (holder != null && (fieldView = ItemViewFactory.findViewByFieldName(holder, fieldViewData.getKey())) != null) {
                     tag = fieldView.getTag();
                  } else {
                     tag = null;
                  }

                  ZPlatformUILiveData liveData;
                  if (tag instanceof ZPlatformUILiveData) {
                     liveData = (ZPlatformUILiveData)tag;
                  } else {
                     liveData = null;
                  }

                  if (liveData != null) {
                     Function1 liveDataHandler = liveData.postValue;
                     if (liveDataHandler != null) {
                        liveDataHandler.invoke(fieldViewData);
                     }
                  }
               }
            }
         }

      }

      @Override
      public void updateSegmentItemUI(ZPSegmentType segment, ZPlatformViewData viewData) {
         this.updateSegmentItemUI(segment, (List)CollectionsKt.arrayListOf(new ZPlatformViewData[]{viewData}));
      }

      @Override
      public void updateSegmentItemUI(ZPSegmentType segmentType, List<? extends ZPlatformViewData> viewData) {
         // Only the listItem segment is handled, and field views are searched from this whole item
         // view rather than from the chip group.
         if (segmentType == ZPSegmentType.listItem) {
            for (ZPlatformViewData fieldViewData : viewData) {
               View fieldView = ItemViewFactory.findViewByFieldName((View) ChipListItemView.this, fieldViewData.getKey());
               Object tag;
               if (fieldView == null) {
                  tag = null;
               } else {
                  tag = fieldView.getTag();
               }

               ZPlatformUILiveData liveData = null;
               if (tag instanceof ZPlatformUILiveData) {
                  liveData = (ZPlatformUILiveData)tag;
               }

               if (liveData != null) {
                  Function1 liveDataHandler = liveData.postValue;
                  if (liveDataHandler != null) {
                     liveDataHandler.invoke(fieldViewData);
                  }
               }
            }
         }

      }
   };

   /**
    * Every call clears this view and builds a new ChipGroup, so the previous group and its chips
    * are discarded.
    */
   public final void renderChips(ArrayList<ZPlatformContentPatternData> contentPatternData, String recordId) {
      this.removeAllViews();
      Context context = this.getContext();
      ChipGroup group = new ChipGroup(context, (AttributeSet)null);
      // The id comes from the item key plus a fixed suffix. For example, key "tags" gives the hash
      // code of "tagsZ_PLATFORM_CHIP_GROUP".
      group.setId(Intrinsics.stringPlus(this.item.getKey(), "Z_PLATFORM_CHIP_GROUP").hashCode());
      group.setChipSpacing(0);
      if (this.item.getStyle().getTextStyle().getIsEditable()) {
         // Tapping an editable chip group opens the keyboard on its text field
         group.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               EditText editText = ToolbarUtils.findEditText(group);
               if (editText != null) {
                  ZPlatformUtilKt.showSoftKeyboard(editText);
               }

            }
         });
         // Editable groups replace that id with one built from key and record id, such as the hash
         // of "tags - 42", so each record gets its own id.
         group.setId((this.item.getKey() + " - " + recordId).hashCode());
      }

      ZPSizeAttribute itemSizeAttribute = this.item.getItemSizeAttribute();
      group.setLayoutParams(ViewLayoutUtils.applyItemSizeParams(group, itemSizeAttribute, group));
      ZPlatformComponentListener listener = this.componentListener;
      ZPItemStyle style = this.item.getStyle();
      ViewStyleKt.applyItemStyle$default(group, listener, style, null, false, 12);
      ZPlatformListDataBridge listDataBridge = this.getListDataBridge();
      if (listDataBridge != null) {
         // The adapter is created only when a bridge is available; otherwise itemAdapter is left
         // as it was.
         this.itemAdapter = new ChipGroupListAdapter(group, this.item, listDataBridge, this.createComponentListener());
      }

      ViewUtilsKt.bindActions(group, this.item.getActionsList());
      String key = this.item.getKey();
      ZPlatformComponentListener itemListener = this.createComponentListener();
      ViewUtilsKt.bindViewData$default(group, key, itemListener, recordId, null, 8);
      // chipGroup is assigned and the group attached before setItems, so handler calls and chip
      // views target the new group.
      this.chipGroup = group;
      this.addView(group);
      this.setItems(contentPatternData);
   }

   @Override
   public void bindData(ZPlatformViewData viewData, String recordId) {
      // The base binding runs first. Chips are rendered only once the bridge's initialize callback
      // fires.
      super.bindData(viewData, recordId);
      if (viewData != null) {
         ZPlatformListDataBridge listDataBridge = this.getListDataBridge();
         if (listDataBridge != null) {
            listDataBridge.initialize(null, new Function0<Unit>() {
               @Override
               public Unit invoke() {
                  // If the view data has no list data value, renderChips receives null and
                  // setItems falls through to loading from the bridge.
                  ZPlatformViewData.ListDataValue listDataValue = viewData.getListDataValue();
                  ArrayList data = listDataValue == null ? null : listDataValue.getData();
                  ChipListItemView.this.renderChips(data, recordId);
                  return Unit.INSTANCE;
               }
            }, new Function1<ZPUIStateType, Unit>() {
               @Override
               public Unit invoke(ZPUIStateType it) {
                  ChipListItemView.this.bindUiState(it);
                  return Unit.INSTANCE;
               }
            }, this.uiHandler, this.navigationHandler);
         }
      }

   }

   /**
    * Non-null items replace the adapter's contents and their chip views are added. Null items, or
    * a missing adapter, trigger a fetch through the bridge instead.
    */
   public final void setItems(ArrayList<ZPlatformContentPatternData> items) {
      Unit applied;
      if (items == null) {
         applied = null;
      } else {
         ChipGroupListAdapter adapter = this.itemAdapter;
         if (adapter != null) {
            adapter._items.clear();
            adapter._items.addAll(items);
            // The freshly filled _items list is passed to addItemViews with position -1.
            adapter.addItemViews(adapter._items, -1);
            applied = Unit.INSTANCE;
         } else {
            applied = null;
         }
      }

      // Nothing was applied locally, so load the list data through the bridge
      if (applied == null) {
         ZPlatformListDataBridge listDataBridge = this.getListDataBridge();
         if (listDataBridge != null) {
            // If itemAdapter is still null when the fetched data arrives, the data is dropped. UI
            // state changes from the fetch go to bindUiState.
            listDataBridge.getZPlatformListData(new Function1<ArrayList<ZPlatformContentPatternData>, Unit>() {
               @Override
               public Unit invoke(ArrayList<ZPlatformContentPatternData> it) {
                  ChipGroupListAdapter adapter = ChipListItemView.this.itemAdapter;
                  if (adapter != null) {
                     adapter._items.clear();
                     adapter._items.addAll(it);
                     adapter.addItemViews(adapter._items, -1);
                  }

                  return Unit.INSTANCE;
               }
            }, new Function1<ZPUIStateType, Unit>() {
               @Override
               public Unit invoke(ZPUIStateType it) {
                  ChipListItemView.this.bindUiState(it);
                  return Unit.INSTANCE;
               }
            }, null, false);
         }
      }

   }

   /**
    * The item, navigation handler and component listener are kept for renderChips and bindData;
    * the navigation handler is passed to the bridge on initialize.
    */
   public ChipListItemView(Context context, ZPItem item, ZPlatformOnNavigationHandler navigationHandler, ZPlatformComponentListener componentListener) {
      super(context, item, componentListener);
      this.item = item;
      this.navigationHandler = navigationHandler;
      this.componentListener = componentListener;
   }
}
