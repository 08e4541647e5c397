package com.zoho.desk.asap.asap_tickets.utils;

import android.content.Context;

import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The demo org's (60006847101, the Tamil Nadu CM helpline) own ticket form labels: its section and field labels
 * shown in both Tamil and English, and the fields its forms leave out.
 */
public final class LabelTranslations {

    public static final long ORG_ID = 60006847101L;

    /** A label of the org's form and how the form shows it. */
    public static final Map<String, String> translations = new HashMap<>();

    static {
        translations.put("Grievance", "குறை / Grievance");
        translations.put("Location", "இடம் / Location");
        translations.put("Subject", "பொருள் / Subject");
        translations.put("Description", "விவரம் / Description");
        translations.put("Department", "துறை / Department");
        translations.put("District", "மாவட்டம் / District");
        translations.put("Revenue village", "வருவாய் கிராமம் / Revenue village");
        translations.put("Village panchayat", "கிராம ஊராட்சி / Village panchayat");
        translations.put("Pincode", "அஞ்சல் குறியீடு / Pincode");
    }

    private LabelTranslations() {
    }

    /** The fields the org's ticket screens leave out: the priority, which its form drops too. */
    public static final class TicketFieldExclusionChecker {

        private TicketFieldExclusionChecker() {
        }

        public static boolean isExcluded(Context context, String apiName) {
            return ZohoDeskPrefUtil.getInstance(context).getOrgId() == ORG_ID && "priority".equals(apiName);
        }
    }
}
