/*
 * Opens the add-ticket screen from platform UI actions, then closes itself with a refresh flag
 * once that screen reports success. On first creation it picks one of two platform screens,
 * depending on whether the launching intent carries a department id, and binds it through a
 * TicketProviderBinder. Both action callbacks build an intent for AddEditTicketActivity with
 * optional departmentId and layoutId extras and start it with request code 1.
 * onActivityResultSuccess then returns RESULT_OK with needRefresh=true and finishes.
 */
package com.zoho.desk.asap.asap_tickets.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.helpdesk.client.asap.tickets.binder.TicketProviderBinder;
import com.zoho.desk.asap.api.response.Layout;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.platform.binder.core.data.ZPlatformListContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;

public final class AddEditTicketProviderActivity extends ZDPBaseActivity {

    /**
     * Created lazily; maps a view id to its View, is filled by _$_findCachedViewById and is
     * emptied by _$_clearFindViewByIdCache.
     */
    public HashMap viewCache;

    @Override
    public boolean onZPlatformAction(String screenId, String navigationKey, Function0<Bundle> passData) {
        // The hash test is only a quick pre-check and equals still decides, so any other key
        // returns false and leaves the action to the caller.
        if (navigationKey.hashCode() != -380340285 || !navigationKey.equals("zdp_add_ticket")) {
            return false;
        }
        // passData is invoked only after the key matches; a null bundle adds no extras.
        Bundle object = (Bundle) passData.invoke();
        Intent ticketIntent = new Intent(this, AddEditTicketActivity.class);
        // Each extra is copied only when it is present, so a missing departmentId or layoutId
        // leaves that key off the intent.
        if (object != null) {
            String string = object.getString("departmentId");
            if (string != null) {
                ticketIntent.putExtra("departmentId", string);
            }
        }
        if (object != null) {
            String string = object.getString("layoutId");
            if (string != null) {
                ticketIntent.putExtra("layoutId", string);
            }
        }
        // Request code 1 is the only one started here, and its success is handled in
        // onActivityResultSuccess.
        startActivityForResult(ticketIntent, 1);
        return true;
    }

    @Override
    public boolean onZPlatformAction(String screenId, String actionKey, ZPlatformPatternData data, Function0<Bundle> passData) {
        // Dispatches on the key's hash, then confirms with equals. A hash match whose equals
        // fails, or any unmatched key, falls through to return false.
        int hashCode = actionKey.hashCode();
        if (hashCode != -380340285) {
            if (hashCode == -152862749 && actionKey.equals("openAddTicket")) {
                Bundle object = (Bundle) passData.invoke();
                Intent ticketIntent = new Intent(this, AddEditTicketActivity.class);
                if (object != null) {
                    String string = object.getString("departmentId");
                    if (string != null) {
                        ticketIntent.putExtra("departmentId", string);
                    }
                }
                // For openAddTicket the layout comes from the tapped item, not from the bundle.
                // Only list content data that wraps a Layout supplies layoutId; any other data, or
                // null, leaves it off.
                ZPlatformListContentPatternData zPlatformListContentPatternData = data instanceof ZPlatformListContentPatternData ? (ZPlatformListContentPatternData) data : null;
                Object layoutData = zPlatformListContentPatternData != null ? zPlatformListContentPatternData.data : null;
                Layout layout = layoutData instanceof Layout ? (Layout) layoutData : null;
                if (layout != null) {
                    ticketIntent.putExtra("layoutId", layout.getId());
                }
                startActivityForResult(ticketIntent, 1);
                return true;
            }
        } else if (actionKey.equals("zdp_add_ticket")) {
            Bundle object = (Bundle) passData.invoke();
            Intent ticketIntent = new Intent(this, AddEditTicketActivity.class);
            if (object != null) {
                String string = object.getString("departmentId");
                if (string != null) {
                    ticketIntent.putExtra("departmentId", string);
                }
            }
            if (object != null) {
                String string = object.getString("layoutId");
                if (string != null) {
                    ticketIntent.putExtra("layoutId", string);
                }
            }
            startActivityForResult(ticketIntent, 1);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResultSuccess(int requestCode, Bundle data) {
        // Any successful result finishes this activity and reports needRefresh=true to its own
        // caller.
        super.onActivityResultSuccess(requestCode, data);
        Intent intent = new Intent();
        intent.putExtra("needRefresh", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation runs only on first creation, not when the activity is restored from saved
        // state.
        if (savedInstanceState == null) {
            String departmentId = getIntent().getStringExtra("departmentId");
            // TextUtils.isEmpty treats null and "" alike, so a missing or empty departmentId
            // selects the second screen with no params. Otherwise the department id and its name,
            // which may be null, are passed.
            if (!TextUtils.isEmpty(departmentId)) {
                Bundle bundle = new Bundle();
                bundle.putString("departmentId", departmentId);
                bundle.putString("departmentName", getIntent().getStringExtra("departmentName"));
                inflatePlatformFragment(new TicketProviderBinder(this), bundle, "652567c4-a3dd-42c5-9eb2-07ecb9bb4bc0");
            } else {
                inflatePlatformFragment(new TicketProviderBinder(this), null, "59241d01-f1fd-47ed-9d75-d98e876c1c69");
            }
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null lookup is stored as well, but because the check tests for null, the next call
        // retries findViewById instead of relying on the cached null.
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }
}
