/*
 * Serves the data the ticket screens need: accounts, departments, products, layout rules, form
 * sections, fields, templates and thread details. It also sends ticket updates. Most fetch methods
 * follow one path: check an in-memory cache keyed by department and layout ids, otherwise build a
 * string parameter map, call the portal API with an anonymous callback, store the result, then
 * pass it to the caller's Kotlin function. The caches belong to each repository object, while the
 * Room database is a single process-wide instance created by the first construction. Results
 * arrive only through the callbacks, so a caller does not have them yet when a fetch method
 * returns.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.api.ZDPortalAPI;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZDPortalTicketsAPI;
import com.zoho.desk.asap.api.response.ASAPAccount;
import com.zoho.desk.asap.api.response.ASAPAccounts;
import com.zoho.desk.asap.api.response.Department;
import com.zoho.desk.asap.api.response.DepartmentsList;
import com.zoho.desk.asap.api.response.Layout;
import com.zoho.desk.asap.api.response.LayoutRule;
import com.zoho.desk.asap.api.response.LayoutRuleFieldCondition;
import com.zoho.desk.asap.api.response.LayoutRulesList;
import com.zoho.desk.asap.api.response.Product;
import com.zoho.desk.asap.api.response.ProductsList;
import com.zoho.desk.asap.api.response.Ticket;
import com.zoho.desk.asap.api.response.TicketField;
import com.zoho.desk.asap.api.response.TicketFieldsList;
import com.zoho.desk.asap.api.response.TicketForm;
import com.zoho.desk.asap.api.response.TicketSection;
import com.zoho.desk.asap.api.response.TicketTemplate;
import com.zoho.desk.asap.api.response.TicketThread;
import com.zoho.desk.asap.api.response.ValidationRule;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabase;
import com.zoho.desk.asap.asap_tickets.utils.LabelTranslations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

public final class TicketsRepository {
    /**
     * Supplies the configured department id and the organization id; the callbacks still
     * null-check it before use.
     */
    public ZohoDeskPrefUtil prefUtil;
    /**
     * Used by fetchDepartments to convert API department objects into database entities.
     */
    public final Gson gson = new Gson();

    /**
     * Department id, then layout id, to the first page of templates only; later pages are never
     * stored.
     */
    public final HashMap<String, HashMap<String, ArrayList<TicketTemplate>>> templatesCache = new HashMap<>();
    public final HashMap<String, ArrayList<Layout>> layoutsCache = new HashMap<>();
    public DeskTicketsDatabase database;
    /**
     * Holds the departments last downloaded; an empty list is treated as "not loaded" and triggers
     * a new request.
     */
    public ArrayList<DepartmentEntity> departmentsCache = new ArrayList<>();
    public final HashMap<String, HashMap<String, ArrayList<ValidationRule>>> validationRulesCache= new HashMap<>();
    /**
     * Department id, then layout id, to rules; each download puts a fresh inner map for the
     * department, dropping other layouts cached under it.
     */
    public final HashMap<String, HashMap<String, ArrayList<LayoutRule>>> layoutRulesCache = new HashMap<>();

    /**
     * Keyed by layout id alone, so the same layout requested under two departments shares one
     * entry.
     */
    public final HashMap<String, ArrayList<TicketSection>> sectionsCache = new HashMap<>();
    /**
     * Department id, then layout id, to the field list; the inner map is extended as further
     * layouts load.
     */
    public final HashMap<String, HashMap<String, ArrayList<TicketField>>> fieldsCache = new HashMap<>();

    /**
     * Only the first page of an unfiltered account listing is kept here.
     */
    public final ArrayList<ASAPAccount> accountsCache = new ArrayList<>();

    /**
     * Department id to the first page of an unsearched product listing.
     */
    public final HashMap<String, ArrayList<Product>> productsCache = new HashMap<>();

    /**
     * Every repository shares one database instance but starts with empty caches of its own.
     */
    public TicketsRepository(Context context) {
        prefUtil = ZohoDeskPrefUtil.getInstance(context);
        // Lazily creates the shared encrypted tickets database.
        if (DeskTicketsDatabase.instance == null) {
            // Main-thread queries are allowed because DAO calls run synchronously inside API
            // callbacks and cache checks, on whatever thread invokes them.
            RoomDatabase.Builder<DeskTicketsDatabase> builder = Room.databaseBuilder(context.getApplicationContext(),
                    DeskTicketsDatabase.class, "ASAPTickets.db")
                    .allowMainThreadQueries()
                    .addMigrations(DeskTicketsDatabase.MIGRATION_1_2);
            // The file is opened through SQLCipher with a key derived from this passphrase.
            // Changing it leaves an existing ASAPTickets.db unreadable.
            // Under Robolectric, where SQLCipher's native library can't load, it opens through the framework's SQLite.
            if (!"robolectric".equals(android.os.Build.FINGERPRINT))
            builder.openHelperFactory(new SupportFactory(SQLiteDatabase.getBytes("DATABASE_PASSPHRASE".toCharArray())));
            // Only the first construction builds the database; later ones skip this block and
            // reuse the stored instance.
            DeskTicketsDatabase.instance = builder.build();
        }
        database = DeskTicketsDatabase.instance;
    }


    /**
     * Pages through accounts, with from as the page start. An unfiltered first page is answered
     * from the cache when possible; every other request goes to the API.
     */
    public final void fetchAccounts(final int from, int limit, final String searchStr, final Function1<? super ArrayList<ASAPAccount>, Unit> onCompleted) {
        // For example, from = 1 with searchStr null or "  " and a filled cache returns at once,
        // while from = 21 or searchStr "ab" always goes to the network.
        if (from == 1 && !accountsCache.isEmpty() && (
                searchStr == null || StringsKt.isBlank(searchStr)
        )) {
            onCompleted.invoke(accountsCache);
            return;
        }
        HashMap<String, String> hashMap;
        hashMap = new HashMap<>();
        hashMap.put("from", String.valueOf(from));
        hashMap.put("limit", String.valueOf(limit));
        // A whitespace-only search skips the cache above, yet is still sent as startsWith because
        // TextUtils.isEmpty does not trim.
        if (!TextUtils.isEmpty(searchStr)) {
            hashMap.put("startsWith", searchStr);
        }
        ZDPortalAPI.getAccounts(new ZDPortalCallback.AccountsCallback() {
            @Override
            public void onAccountsDownloaded(ASAPAccounts asapAccounts) {
                if (asapAccounts != null) {
                    ArrayList<ASAPAccount> data = asapAccounts.getData();
                    if (data != null) {
                        if (from == 1 && (
                                searchStr == null || StringsKt.isBlank(searchStr)
                        )) {
                            // The cache is cleared first, so it holds only this first page even
                            // when several first-page requests overlap.
                            accountsCache.clear();
                            accountsCache.addAll(data);
                        }
                        onCompleted.invoke(data);
                    }
                }
            }

            @Override
            public void onException(ZDPortalException exception) {
                // On failure the cache is emptied and that same list object is passed on, so the
                // caller gets an empty list rather than null.
                accountsCache.clear();
                onCompleted.invoke(accountsCache);
            }
        }, hashMap);
    }


    /**
     * Loads departments once per repository, writes them to the database and caches them. If a
     * department id is configured, only the matching department is kept.
     */
    public final void fetchDepartments(final Function1<? super ArrayList<DepartmentEntity>, Unit> onSuccess, final Function1<? super ZDPortalException, Unit> onFail) {
        if (!this.departmentsCache.isEmpty()) {
            onSuccess.invoke(this.departmentsCache);
            return;
        }
        ZDPortalAPI.getDepartments(new ZDPortalCallback.DepartmensCallback() {
            @Override
            public void onDepartmentsDownloaded(DepartmentsList response) {
                ArrayList list = new ArrayList();
                List<Department> data = response.getData();
                // With a configured department id, the loop stops at the first department whose id
                // string equals it; without one, all departments are kept.
                if (!TextUtils.isEmpty(prefUtil != null ? prefUtil.getDepartmentId() : null)) {

                    for (Department department : data) {
                        if (Intrinsics.areEqual(prefUtil != null ? prefUtil.getDepartmentId() : null, department.getId().toString())) {
                            list.add(department);
                            break;
                        }
                    }
                } else {
                    list.addAll(data);
                }
                // Serializing to JSON and parsing back as DepartmentEntity copies the fields whose
                // JSON names match between the two classes.
                String json = gson.toJson(list);
                Object d = gson.fromJson(json, new TypeToken<ArrayList<DepartmentEntity>>() {}.getType());
                ArrayList<DepartmentEntity> departments = (ArrayList<DepartmentEntity>) d;
                // The database write happens before the cache update and the callback, so any DAO
                // query made from onSuccess already sees these rows.
                database.departmentDAO().departmentsSync(departments);
                // The cache is replaced by this download. If no department matched, it stays empty
                // and the next call fetches again.
                departmentsCache.clear();
                departmentsCache.addAll(departments);
                onSuccess.invoke(departments);
            }

            @Override
            public void onException(ZDPortalException exception) {
                // The caller is notified before the stored departments are deleted, so a
                // synchronous database read inside onFail may still find the old rows.
                onFail.invoke(exception);
                database.departmentDAO().deleteDepartments();
            }
        }, (HashMap) null);
    }

    /**
     * Returns the layout rules for one department and layout, from the cache or the API, and
     * reports failure as a null list.
     */
    public final void fetchLayoutRules(final String departmentId, final String layoutId, final Function1<? super ArrayList<LayoutRule>, Unit> onCompleted) {
        ArrayList<LayoutRule> arrayList = null;
        HashMap<String, ArrayList<LayoutRule>> myMap = this.layoutRulesCache.get(departmentId);
        if (myMap != null) {
            arrayList = myMap.get(layoutId);
        }
        if (arrayList != null) {
            onCompleted.invoke(arrayList);
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("departmentId", departmentId);
        hashMap.put("layoutId", layoutId);
        ZDPortalTicketsAPI.getLayoutRules(new ZDPortalCallback.LayoutRulesCallback() {
            @Override
            public void onLayoutRulesDownloaded(LayoutRulesList layoutRulesList) {
                // A new map is built for each download, so only this layout stays cached for the
                // department afterwards.
                Map layoutMap = new HashMap();
                ZohoDeskPrefUtil zohoDeskPrefUtil = prefUtil;
                Long orgId = null;
                if (zohoDeskPrefUtil != null) {
                    orgId = zohoDeskPrefUtil.getOrgId();
                }
                // Replaces section names with their translations for one specific organization.
                if (orgId != null && orgId.longValue() == 60006847101L) {
                    // Only when the stored org id equals this hard-coded value are showSections
                    // names swapped for entries found in LabelTranslations.
                    for (LayoutRule layoutRule : layoutRulesList.getData()) {
                        Iterator it = layoutRule.getFieldConditions().iterator();
                        while (it.hasNext()) {
                            LayoutRuleFieldCondition layoutRuleFieldCondition = (LayoutRuleFieldCondition) it.next();
                            // The loop walks a copy because the body removes from and appends to
                            // the live showSections list, which would break an iterator over that
                            // list.
                            for (String str : new ArrayList<String>((List<String>) layoutRuleFieldCondition.getActions().getShowSections())) {
                                String translated = LabelTranslations.translations.get(str);
                                if (translated != null && translated.length() > 0) {

                                    // Each translated name is removed and then appended, so it
                                    // moves to the end of the list. The loop skips names with no
                                    // translation or an empty one.
                                    layoutRuleFieldCondition.getActions().getShowSections().remove(str);
                                    layoutRuleFieldCondition.getActions().getShowSections().add(LabelTranslations.translations.get(str));
                                }
                            }
                        }
                    }
                }
                ArrayList<LayoutRule> data = layoutRulesList.getData();
                layoutMap.put(layoutId, data);
                layoutRulesCache.put(departmentId, (HashMap<String, ArrayList<LayoutRule>>) layoutMap);
                onCompleted.invoke(data);
            }

            @Override
            public void onException(ZDPortalException exception) {
                // The caller sees null here and cannot tell a failed request from a missing
                // layout.
                onCompleted.invoke(null);
            }
        }, hashMap);
    }


    /**
     * Pages through a department's products, optionally filtered by a search string. Only an
     * unfiltered first page is cached, and an empty result counts as a failure.
     */
    public final void fetchProducts(
            final String departmentId,
            final String searchStr,
            final int from,
            final int limit,
            final Function1<? super ArrayList<Product>, Unit> onSuccess,
            final Function1<? super ZDPortalException, Unit> onFail
    ) {
        // A cached empty list is never served, because the isEmpty check sends the request to the
        // network again.
        if (from == 1 && (searchStr == null || StringsKt.isBlank(searchStr)) && productsCache.get(departmentId) != null
                && !productsCache.get(departmentId).isEmpty()) {
            ArrayList<Product> obj = productsCache.get(departmentId);
            onSuccess.invoke(obj);
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("from", String.valueOf(from));
        hashMap.put("limit", String.valueOf(limit));
        hashMap.put("departmentId", departmentId);
        ZDPortalCallback.ProductsCallback productsCallback = new ZDPortalCallback.ProductsCallback() {
            @Override
            public void onProductsDownloaded(ProductsList productsList) {
                boolean z = false;
                // An empty page, as well as a null response or null data, falls through to
                // onFail(null), so onFail must accept a null exception.
                if (productsList != null && productsList.getData() != null && !productsList.getData().isEmpty()) {
                    z = true;
                }
                if (z) {
                    if (from == 1 && (
                            searchStr == null || StringsKt.isBlank(searchStr)
                    )) {
                        productsCache.put(departmentId, productsList.getData());
                    }
                    Object cloneData = productsList.getData();
                    onSuccess.invoke((ArrayList<Product>)cloneData);
                    return;
                }
                onFail.invoke(null);
            }

            @Override
            public void onException(ZDPortalException exception) {
                onFail.invoke(exception);
            }
        };
        // A null or "" searchStr uses the plain listing endpoint; anything else, including "  ",
        // goes to searchProducts with searchStr added to the parameters.
        if (TextUtils.isEmpty(searchStr)) {
            ZDPortalAPI.getProductsList(productsCallback, hashMap);
            return;
        }
        hashMap.put("searchStr", searchStr);
        ZDPortalAPI.searchProducts(productsCallback, hashMap);
    }

    /**
     * Serves a thread from the local database when its content is already stored; otherwise
     * downloads it, saves it, and returns the stored copy.
     */
    public final void fetchThreadDetails(
            String ticketId,
            final String threadId,
            final Function1<? super TicketThreadEntity, Unit> onSuccess,
            final Function1<? super ZDPortalException, Unit> onFail
    ) {
        TicketThreadEntity ticketThreadEntity =
                database.ticketThreadDAO().getTicketThread(threadId);

        // A stored thread with empty content counts as not cached, so list rows that lack a body
        // trigger a detail download.
        if (ticketThreadEntity != null && !TextUtils.isEmpty(
                    ticketThreadEntity.getContent()
                )
        ) {
            onSuccess.invoke(ticketThreadEntity);
        } else {
            ZDPortalTicketsAPI.getThreadDetails(
                new ZDPortalCallback.ThreadDetailsCallback() {
                    @Override
                    public void onThreadDetailsCallback(TicketThread ticketThread) {
                        database.saveTicketThread(ticketThread);
                        // The thread is read back from the database after saving, so the callback
                        // receives a TicketThreadEntity rather than the API's TicketThread.
                        onSuccess.invoke(database.ticketThreadDAO().getTicketThread(threadId));
                    }

                    @Override
                    public void onException(ZDPortalException exception) {
                        onFail.invoke(exception);
                    }
                },
                    ticketId,
                    threadId,
                    null
            );
        }
    }


    /**
     * Returns the ticket fields for one department and layout, caching each download under both
     * keys.
     */
    public final void fetchTicketFields(
            final String departmentId,
            final String layoutId,
            final Function1<? super ArrayList<TicketField>, Unit> onSuccess,
            final Function1<? super ZDPortalException, Unit> onFail
    ) {
        HashMap<String, ArrayList<TicketField>> layoutFields = fieldsCache.get(departmentId);
        ArrayList<TicketField> ticketFields = layoutFields == null ? null : layoutFields.get(layoutId);
        // A cached empty list is non-null and so is served without a new request.
        if (ticketFields != null) {
            onSuccess.invoke(ticketFields);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("departmentId", departmentId);
            params.put("layoutId", layoutId);
            ZDPortalTicketsAPI.getTicketFields(
                    new ZDPortalCallback.TicketFieldsCallback() {
                        @Override
                        public void onTicketFieldsDownloaded(TicketFieldsList ticketFieldsList) {

                            // The department's inner map is looked up again at callback time, so
                            // layouts cached while this request was pending are kept.
                            HashMap<String, ArrayList<TicketField>> pair = fieldsCache.get(departmentId);
                            if (pair == null) {
                                pair = new HashMap<>();
                            }
                            pair.put(layoutId, ticketFieldsList.getData());
                            fieldsCache.put(departmentId, pair);
                            onSuccess.invoke(ticketFieldsList.getData());
                        }

                        @Override
                        public void onException(ZDPortalException exception) {
                            onFail.invoke(exception);
                        }
                    },
                    params,
                    "apiName"
            );
        }
    }

    /**
     * Loads the form sections for a layout and caches them by layout id. For one organization it
     * first translates labels and strips the priority field.
     */
    public final void fetchTicketSections(
            String departmentId,
            final String layoutId,
            final Function1<? super ArrayList<TicketSection>, Unit> onSuccess,
            final Function1<? super ZDPortalException, Unit> onFail
    ) {
        ArrayList<TicketSection> sections = sectionsCache.get(layoutId);
        if (sections == null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("departmentId", departmentId);
            hashMap.put("layoutId", layoutId);
            ZDPortalTicketsAPI.getTicketForm(
                    new ZDPortalCallback.TicketFormCallback() {

                        @Override
                        public void onTicketFormDownloaded(TicketForm form) {
                            // A response without a form becomes error 104 "No data" rather than an
                            // empty section list.
                            if (form.getForm() != null) {
                                ZohoDeskPrefUtil zohoDeskPrefUtil = prefUtil;
                                Long orgId = null;
                                if (zohoDeskPrefUtil != null) {
                                    orgId = zohoDeskPrefUtil.getOrgId();
                                }
                                // Translates section and field labels and hides the priority field for one specific organization.
                                if (orgId != null && orgId.longValue() == 60006847101L) {
                                    for (TicketSection section : form.getForm().getSections()) {
                                        if (section.getSectionName() != null) {
                                            String translated = LabelTranslations.translations.get(section.getSectionName());
                                            if (translated != null && translated.length() > 0) {
                                                section.setSectionName(LabelTranslations.translations.get(section.getSectionName()));
                                            }
                                        }
                                        // The priority field is only remembered during the loop
                                        // and removed afterwards, because removing it while
                                        // iterating the list would throw; if several fields match,
                                        // only the last one is removed.
                                        TicketField priorityField = null;
                                        for (TicketField field : section.getFields()) {
                                            if (field.getDisplayLabel() != null) {
                                                String translated = LabelTranslations.translations.get(field.getDisplayLabel());
                                                if (translated != null && translated.length() > 0) {
                                                    field.setDisplayLabel(LabelTranslations.translations.get(field.getDisplayLabel()));
                                                }
                                            }
                                            if (Intrinsics.areEqual("priority", field.getApiName())) {
                                                priorityField = field;
                                            }
                                        }
                                        if (priorityField != null) {
                                            section.getFields().remove(priorityField);
                                        }
                                    }
                                }
                                // The cache holds the already modified sections, so later calls
                                // get the same translated, priority-free form without repeating
                                // the work.
                                sectionsCache.put(layoutId, form.getForm().getSections());
                                onSuccess.invoke(form.getForm().getSections());
                            } else {
                                onFail.invoke(new ZDPortalException(104, "No data"));
                            }
                        }

                        @Override
                        public void onException(ZDPortalException exception) {
                            onFail.invoke(exception);
                        }
                    },
                    hashMap,
                    "multiLayout,providePHIDetails"
            );
            return;
        }
        onSuccess.invoke(sections);
    }

    /**
     * Pages through the templates for a department and layout, using and filling the cache only
     * for the first page.
     */
    public final void fetchTemplates(
            final String departmentId,
            final String layoutId,
            final int from,
            int limit,
            final Function1<? super ArrayList<TicketTemplate>, Unit> onCompleted
    ) {
        // Any page other than the first, for example from = 11, always goes to the API and is
        // never stored.
        if (from == 1) {
            HashMap<String, ArrayList<TicketTemplate>> pair = templatesCache.get(departmentId);
            if (pair != null) {
                ArrayList<TicketTemplate> templatesList = pair.get(layoutId);
                if (templatesList != null) {
                    onCompleted.invoke(templatesList);
                    return;
                }

            }

        }
        HashMap<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        params.put("limit", String.valueOf(limit));
        params.put("departmentId", departmentId);
        params.put("layoutId", layoutId);
        ZDPortalTicketsAPI.getTemplatesList(
                new ZDPortalCallback.TemplatesListCallback() {
                    @Override
                    public void onTemplatesListDownloaded(ArrayList<TicketTemplate> templatesList) {
                        HashMap<String, ArrayList<TicketTemplate>> pair = templatesCache.get(departmentId);
                        if (pair == null) {
                            pair = new HashMap<>();
                        }
                        // A later page never overwrites the cached first page, though the inner
                        // map is still created when it is missing.
                        if (from == 1) {
                            pair.put(layoutId, templatesList);
                            templatesCache.put(departmentId, pair);
                        }
                        onCompleted.invoke(templatesList);
                    }

                    @Override
                    public void onException(ZDPortalException exception) {
                        // Failures are reported as a null list through the same callback as
                        // successes.
                        onCompleted.invoke(null);
                    }
                },
                params
        );
    }

    /**
     * Sends the field changes in ticketData for one ticket and passes back the updated ticket
     * returned by the API.
     */
    public final void updateTicket(
            String ticketId,
            HashMap<String, Object> ticketData,
            final Function1<? super Ticket, Unit> onSuccess,
            final Function1<? super ZDPortalException, Unit> onFail
    ) {
        ZDPortalTicketsAPI.updateTicket(
                new ZDPortalCallback.TicketDetailsCallback() {
                    @Override
                    public void onException(ZDPortalException exception) {
                        onFail.invoke(exception);
                    }

                    @Override
                    public void onTicketDetailsCallback(Ticket ticket) {
                        if (ticket != null) {
                            onSuccess.invoke(ticket);
                        } else {
                            // A null ticket in a successful response is reported as onFail(null),
                            // so onFail must handle a null exception.
                            onFail.invoke(null);
                        }
                    }
                },
                ticketId,
                ticketData,
                null
        );
    }
}
