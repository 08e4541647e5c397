/*
 * Backs a bottom-sheet pick list for one lookup field of the ticket form: accounts, departments,
 * products or templates, chosen by the fieldApiName passed in the bundle. initialize reads the
 * field, department, layout and show-all flag before the base class starts loading.
 * getZPlatformListData then calls the matching repository fetch, and each result callback passes
 * its rows to invokeSuccess. invokeSuccess chooses between paging, the no-data state and
 * publishing rows, and moves the current rows into the old-row list so the diff util can compare
 * them. Pages are 50 rows, tracked through the base class's from-index.
 */
package com.zoho.desk.asap.asap_tickets.databinders;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPAccount;
import com.zoho.desk.asap.api.response.Product;
import com.zoho.desk.asap.api.response.TicketTemplate;
import com.zoho.desk.asap.asap_tickets.R;
import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity;
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository;
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil;
import com.zoho.desk.asap.common.databinders.ZDPBottomSheetPickListBinder;
import com.zoho.desk.platform.binder.core.ZPlatformDiffUtil;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.stream.Collectors;

public final class AddEditTicketLookupBottomSheetBinder extends ZDPBottomSheetPickListBinder {
    public Context con;
    public TicketsRepository apiRepository;
    public AddEditTicketLookupBottomSheetBinder(@NonNull Context con) {
        super(con);
        this.con = con;
        // The repository is obtained once here with the constructor's context; setCon later does
        // not replace it.
        apiRepository = TicketUtil.getInstance().getAPIRepoInstance(this.con);
    }

    /**
     * Empty until initialize sets it; a value outside the four handled cases makes
     * getZPlatformListData fetch nothing.
     */
    public String fieldApiName = "";
    /**
     * The "-1" defaults are sent as-is to the product and template fetches when the bundle carries
     * no department or layout.
     */
    public String departmentId = "-1";
    public String layoutId = "-1";
    public String selectedId;
    public boolean showAllId;
    /**
     * True only while the last page came back with exactly 50 rows; once false, paging requests
     * with isUnSearch set are skipped.
     */
    public boolean isLoadMoreAvail;

    @Override
    public void initialize(@Nullable Bundle intent, @NonNull Function0<Unit> onSuccess, @NonNull Function1<? super ZPUIStateType, Unit> onFail, @NonNull ZPlatformOnBottomSheetUIHandler bottomSheetUIHandler, @NonNull ZPlatformOnNavigationHandler navigationHandler) {

        if (intent != null) {
            String fieldApiNameString = intent.getString("fieldApiName");//No I18N
            if (fieldApiNameString != null) {
                this.fieldApiName = fieldApiNameString;
            }
        }
        if (intent != null) {
            String deptId = intent.getString("deptId");//No I18N
            if (deptId != null) {
                this.departmentId = deptId;
            }
        }
        if (intent != null) {
            String layoutIdString = intent.getString("layoutId");//No I18N
            if (layoutIdString != null) {
                this.layoutId = layoutIdString;
            }
        }
        // A missing bundle or key leaves the extra all row off.
        showAllId = intent != null && intent.getBoolean("123001", false);//No I18N
        super.initialize(intent, onSuccess, onFail, bottomSheetUIHandler, navigationHandler);
    }

    // Optional "all" entry listed above the fetched items
    private ZPlatformContentPatternData getAllIdData() {
        // Stays null unless the flag is set and the field is accounts or departments, each with
        // its own fixed id and label; the row is marked selected when that id is the current
        // selection.
        ZPlatformContentPatternData allData = null;
        if (showAllId) {
            if (Intrinsics.areEqual(fieldApiName, "accountId")) {
                allData = new ZPlatformContentPatternData("201", getDeskCommonUtil().getString(getContext(), R.string.DeskPortal_Ticket_Label_all_account), isSelected("201") ? "selectedCell" : null);//No I18N
            } else if (Intrinsics.areEqual(fieldApiName, "departmentId")) {
                allData = new ZPlatformContentPatternData("101", getDeskCommonUtil().getString(getContext(), R.string.DeskPortal_Ticket_Label_all_dept), (isSelected("101")) ? "selectedCell" : null);//No I18N
            }
        }
        return allData;
    }

    private void invokeSuccess(boolean isUnSearch, ArrayList<ZPlatformContentPatternData> newList, Function1<? super ArrayList<ZPlatformContentPatternData>, Unit> callback, Function1<? super ZPUIStateType, Unit> errorCallBack){
        // An empty page either ends paging quietly or switches the sheet to the no-data state.
        if (newList.isEmpty()) {
            ZPlatformOnBottomSheetUIHandler uiHandler = getUiHandler();
            if (uiHandler != null)
                uiHandler.enableLoadMore(false);
            // Example: a first page of 50 accounts left isLoadMoreAvail true and moved the
            // from-index above 1; if the next page is empty, those 50 rows stay on screen and only
            // paging is turned off.
            if (isUnSearch && isLoadMoreAvail && getFromIdx() > 1 && !getCurrentListData().isEmpty()) {
                isLoadMoreAvail = false;
                return;
            }
            setNoDataErrorImg(R.drawable.zdp_ic_no_data);
            setNoDataErrorImgDark(R.drawable.zdp_ic_no_data_night);
            setNoDataErrorRes(R.string.DeskPortal_Nodatamsg_general);
            setNoDataErrorDesc("");
            // A non-blank search replaces the general defaults set just above with the no-match
            // image and message.
            if (getSearchString() != null && !getSearchString().isEmpty()) {
                setNoDataErrorImg(R.drawable.zdp_ic_error_search);
                setNoDataErrorImgDark(R.drawable.zdp_ic_error_search_night);
                setNoDataErrorRes(R.string.DeskPortal_errormsg_no_matching_results);
                setNoDataErrorDesc("");
            }
            // The sheet is flagged to close on collapse only when nothing is being searched, and
            // it is expanded so the empty state is visible.
            setNeedToCloseOnCollapse(getSearchString() == null || StringsKt.isBlank(getSearchString()));

            ZPlatformOnBottomSheetUIHandler bottomSheetUIHandler = getUiHandler();
            if (bottomSheetUIHandler != null) {
                bottomSheetUIHandler.setExpanded(true);
            }

            // Both row lists are emptied to match the empty state reported next.
            getOldListData().clear();
            getCurrentListData().clear();
            errorCallBack.invoke(ZPUIStateType.noData);
        } else {
            ZPlatformOnBottomSheetUIHandler uiHandler = getUiHandler();
            if (uiHandler != null) {
                // Load more stays enabled only for a full page: 50 rows enable it, while 49
                // disable it and leave isLoadMoreAvail false.
                uiHandler.enableLoadMore(newList.size() >= 50);
            }
            isLoadMoreAvail = newList.size() == 50;
            // The from-index moves by one page only for non-search loads, so a search result does
            // not shift the paging position.
            if (isUnSearch) {
                setFromIdx(getFromIdx() + 50);
            }

            ArrayList<ZPlatformContentPatternData> actualDataList = new ArrayList<>();
            // The optional all row is placed first, ahead of every fetched row.
            ZPlatformContentPatternData allIdData = getAllIdData();
            if (allIdData != null) {
                actualDataList.add(allIdData);
            }
            actualDataList.addAll(newList);

            // The current rows become the old rows before the new set is published, so getDiffUtil
            // compares the previous list against the new one; the current list is refilled after
            // the callback returns.
            getOldListData().clear();
            getOldListData().addAll(getCurrentListData());
            getCurrentListData().clear();
            setNeedToCloseOnCollapse(false);
            callback.invoke(actualDataList);
            getCurrentListData().addAll(actualDataList);
            if (!isSearchEnabled()) {
                // When search is not already on, the search bar is offered only for more than five
                // fetched rows, not counting the all row, and the top bar is redrawn to show or
                // hide it.
                setNeedSearch(newList.size() > 5);
                ZPlatformOnUIHandler uiHandler1 = getUiHandler();
                if (uiHandler1 != null) {
                    uiHandler1.renderSegmentUI(ZPSegmentType.topNavigationBar);
                }
            }
        }
    }

    @Override
    public void getZPlatformListData(@NonNull Function1<? super ArrayList<ZPlatformContentPatternData>, Unit> callback, @NonNull Function1<? super ZPUIStateType, Unit> errorCallBack, boolean isUnSearch) {

        // Captured by the callbacks below; a new list per call keeps pages from mixing.
        ArrayList<ZPlatformContentPatternData> newList = new ArrayList<>();

        // A paging request after the last full page does nothing, and neither callback is invoked.
        if (!(isUnSearch && !isLoadMoreAvail)) {
            switch (fieldApiName) {
                case "accountId"://No I18N
                    Function1<ArrayList<ASAPAccount>, Unit> accountLoadCallback = (ArrayList<ASAPAccount> accountsList) -> {

                        for (ASAPAccount account : accountsList) {
                            newList.add(new ZPlatformContentPatternData(account.getId(), account.getAccountName(), isSelected(account.getId()) ? "selectedCell" : null));//No I18N
                        }

                        // Accounts are searched by the server, and the result is always treated as
                        // a paging load, so searches also advance the from-index.
                        invokeSuccess(true, newList, callback, errorCallBack);
                        return Unit.INSTANCE;
                    };
                    apiRepository.fetchAccounts(getFromIdx(), 50, getSearchString(), accountLoadCallback);
                    break;
                case "departmentId"://No I18N
                    Function1<ArrayList<DepartmentEntity>, Unit> departmentLoadCallback = (ArrayList<DepartmentEntity> departmentsList) -> {

                        // Departments come back as one unpaged list and are filtered here,
                        // case-insensitively, by whether the name contains the search text; a null
                        // name never matches.
                        if (!TextUtils.isEmpty(getSearchString())) {
                            ArrayList<DepartmentEntity> filteredList = new ArrayList<>();
                            for (DepartmentEntity e : departmentsList) {
                                boolean isMatched = e.name != null && StringsKt.contains(e.name, getSearchString(), true);
                                if (isMatched) {
                                    filteredList.add(e);
                                }
                            }
                            departmentsList = new ArrayList<>(filteredList);
                        }
                        for (DepartmentEntity department : departmentsList) {
                            // Departments without an id are left out of the rows.
                            if (department.id == null) {
                                continue;
                            }
                            newList.add(new ZPlatformContentPatternData(department.id, department.name, isSelected(department.id) ? "selectedCell" : null));//No I18N
                        }
                        // A null search string counts as a paging load; an empty one does not, so
                        // it neither moves the from-index nor ends paging quietly.
                        invokeSuccess(getSearchString() == null, newList, callback, errorCallBack);

                        return Unit.INSTANCE;
                    };

                    Function1<ZDPortalException, Unit> departmentErrorCallback = it -> {
                        // A failed department fetch is handled like an empty paging result: if
                        // earlier rows are shown, paging just stops, otherwise the no-data state
                        // appears.
                        invokeSuccess(true, new ArrayList<>(), callback, errorCallBack);
                        return Unit.INSTANCE;
                    };
                    apiRepository.fetchDepartments(departmentLoadCallback, departmentErrorCallback);
                    break;
                case "productId"://No I18N
                    Function1<ArrayList<Product>, Unit> productLoadCallback = (ArrayList<Product> productsList) -> {

                        for (Product product : productsList) {
                            newList.add(new ZPlatformContentPatternData(product.getId(), product.getProductName(), (isSelected(product.getId())) ? "selectedCell" : null));//No I18N
                        }
                        invokeSuccess(getSearchString() == null, newList, callback, errorCallBack);
                        return Unit.INSTANCE;
                    };
                    Function1<ZDPortalException, Unit> productErrorCallback = it -> {
                        invokeSuccess(true, new ArrayList<>(), callback, errorCallBack);
                        return Unit.INSTANCE;
                    };
                    // Products are searched by the server within the department, and a null search
                    // string is sent as an empty string.
                    apiRepository.fetchProducts(departmentId, getSearchString() == null ? "" : getSearchString(), getFromIdx(), 50, productLoadCallback, productErrorCallback);
                    break;
                case "template"://No I18N
                    Function1<ArrayList<TicketTemplate>, Unit> templateLoadCallback = (ArrayList<TicketTemplate> templatesList) -> {

                        if (!TextUtils.isEmpty(getSearchString())) {
                            // Templates are filtered here by case-insensitive name match; a null
                            // list yields no rows rather than an error.
                            templatesList = templatesList == null ? null : new ArrayList<>(templatesList.stream().filter(it -> StringsKt.contains(it.getTemplateName(), getSearchString(), true)).collect(Collectors.toList()));
                        }
                        if (templatesList != null) {
                            for (TicketTemplate template : templatesList) {
                                newList.add(new ZPlatformContentPatternData(template.getId(), template.getTemplateName(), (isSelected(template.getId())) ? "selectedCell" : null));//No I18N
                            }
                        }

                        invokeSuccess(!(getSearchString() != null), newList, callback, errorCallBack);
                        return Unit.INSTANCE;
                    };
                    // No error callback is passed here, unlike departments and products.
                    apiRepository.fetchTemplates(departmentId, layoutId, getFromIdx(), 50, templateLoadCallback);
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    @Override
    public ZPlatformDiffUtil getDiffUtil() {
        return new ZPlatformDiffUtil() {
            @Override
            public boolean isContentSame(int oldPosition, int newPosition) {
                // Both checks compare the unique ids at the given positions of the old and current
                // lists.
                return Intrinsics.areEqual(getOldListData().get(oldPosition).getUniqueId(), getCurrentListData().get(newPosition).getUniqueId());
            }

            @Override
            public boolean isItemSame(int oldPosition, int newPosition) {
                // Returns false while there is no previous list, as after the first load or after
                // the no-data state cleared it.
                return getOldListData().isEmpty() ? false : Intrinsics.areEqual(getOldListData().get(oldPosition).getUniqueId(), getCurrentListData().get(newPosition).getUniqueId());
            }
        };
    }

    @Override
    public int getLoadMoreOffset() {
        // Matches the 50-row page size used in the account, product and template fetches.
        return 50;
    }

    public final Context getCon() {
        return con;
    }

    public final void setCon(@NonNull Context con) {
        this.con = con;
    }
}
