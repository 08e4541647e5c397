package com.zoho.desk.asap.asapdemo;

import android.app.Application;

import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.asap_tickets.ZDPortalSubmitTicket;
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField;
import com.zoho.desk.asap.common.ZDPortalConfiguration;
import com.zoho.desk.asap.common.utils.ZDPTheme;
import com.zoho.desk.asap.common.utils.ZDPThemeType;
import com.zoho.desk.asap.common.utils.PortalOptions;

import java.util.ArrayList;

public final class MyApplication extends Application {
    // input the organization id below
    private static final long orgID = 60006847101l;
    // input the api key below
    private static final String apiKey = "YOUR_API_KEY";
    // input the required domain below
    private static final ZohoDeskPortalSDK.DataCenter domain = ZohoDeskPortalSDK.DataCenter.IN;

    // input the clientId
    private static final String zohoOAuthClientID = "YOUR_CLIENT_ID";
    // input the clientSecret
    private static final String zohoOAuthClientSecret = "YOUR_CLIENT_SECRET";
    // input the scope id
    private static final String zohoOAuthScopeID = "YOUR_SCOPE_ID";

    // input the required department ID here.
    public static String deptIdToLoad;

    // input the required layout ID.
    public static String layoutIdToLoad;

    public static ZohoDeskPortalSDK portalSDK;

    public static String getDeptIdToLoad() {
        return deptIdToLoad;
    }

    public static String getLayoutIdToLoad() {
        return layoutIdToLoad;
    }

    public static ZohoDeskPortalSDK getPortalSDK() {
        return portalSDK;
    }


    /**
     * Static and mutable, so every reader shares these same lists.
     */
    public static ArrayList<String> prefillFieldNames = new ArrayList<>();
    public static ArrayList<PreFillTicketField> prefillTicketFields = new ArrayList<>();


    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once per process before any activity, so screens can read
        // portalSDK and the IDs through the static getters.
        portalSDK = ZohoDeskPortalSDK.getInstance(getApplicationContext());
        // These IDs must be set before configureFormToLoad below, which receives them. The static
        // getters return null until this onCreate has run.
        deptIdToLoad = "35665000000010772";
        layoutIdToLoad = "35665000000011350";

        // Names are appended, not replaced; the lists start empty once per process. Only "subject"
        // also gets a value in prefillTicketFields.
        prefillFieldNames.add("subject"); // standard fields
        prefillFieldNames.add("cf_department_code"); // custom fields
        prefillFieldNames.add("cf_district_code");
        prefillFieldNames.add("cf_revenue_village_1");
        prefillFieldNames.add("cf_village_panchayat_2");

        PreFillTicketField field = new PreFillTicketField("subject", "Grievance");
        prefillTicketFields.add(field);




        /**Initiating ZohoDeskPortal SDK with organizationID,apiKey and domain details.**/
        portalSDK.initDesk(orgID, apiKey, domain);

        // OAuth client details
        portalSDK.setAccountDetails(zohoOAuthClientID, zohoOAuthClientSecret, zohoOAuthScopeID);


        /** load the submit ticket form of the given department and layout **/
                ZDPortalSubmitTicket.configureFormToLoad(deptIdToLoad, layoutIdToLoad);

      PortalOptions configOptions = new PortalOptions(false, false, false, null);
       ZDPortalConfiguration.setConfiguration(configOptions);
        /*** light theme with the app's colors **/
     ZDPortalConfiguration.setThemeType(ZDPThemeType.LIGHT);
       // Colors come from the app's resources, so SDK screens follow the app palette.
       ZDPTheme theme = new ZDPTheme.Builder(false).setColorPrimary(getResources().getColor(R.color.colorPrimary)).setColorPrimaryDark(getResources().getColor(R.color.colorPrimaryDark)).setColorAccent(getResources().getColor(R.color.colorAccent)).build();
        ZDPortalConfiguration.setThemeBuilder(theme);
    }
}
