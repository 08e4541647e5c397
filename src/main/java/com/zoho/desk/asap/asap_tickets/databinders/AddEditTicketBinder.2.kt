package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder

class AddEditTicketBinder(context: Context?, initializeWithDefaultConfig: Boolean) : ZDPortalEditListBinder(context, initializeWithDefaultConfig){

    /**
     * While deptId or layoutId is null, the extra-info check never matches.
     */
    var deptId:String? = null
    var layoutId:String? = null

    // For tickets of one fixed org, department and layout, copies some custom fields
    // and extracts the codes written in brackets in the department and district fields.
    private fun checkAndPopulateExtraInfoForTNAppTickets(customFieldMap: JsonObject, data:HashMap<String,Any>) {
        if(prefUtil.orgId == 60006847101L &&
            deptId == "35665000000010772" && layoutId == "35665000000011350") {
            if(customFieldMap.get("cf_revenue_village_varuvay_kiramam") != null) {
                val value = customFieldMap.get("cf_revenue_village_varuvay_kiramam")
                // The copy is the same JsonElement instance, stored under a second key.
                customFieldMap.add("cf_revenue_village_1",value ?: JsonNull.INSTANCE)
            }
            if(customFieldMap.get("cf_village_panchayat_1") != null) {
                val value = customFieldMap.get("cf_village_panchayat_1")
                customFieldMap.add("cf_village_panchayat_2",value ?: JsonNull.INSTANCE)
            }
            if(customFieldMap.get("cf_government_department_kurai_totarputaiya_aracu_tur") != null) {
                if(customFieldMap.get("cf_government_department_kurai_totarputaiya_aracu_tur").asString != null) {
                    if (customFieldMap.get("cf_government_department_kurai_totarputaiya_aracu_tur").asString.contains("(")) {
                        val value = customFieldMap.get("cf_government_department_kurai_totarputaiya_aracu_tur").asString
                        if (value.contains(")")) {
                            // Takes the text between the first '(' and the first ')', so "Health
                            // (HLT)" gives "HLT". A ')' before the '(' or an empty "()" leaves
                            // startIndex >= endIndex, and then no code is written.
                            val startIndex = value.indexOf('(') + 1
                            val endIndex = value.indexOf(")")
                            if (startIndex < endIndex) {
                                val code = value.substring(startIndex, endIndex)
                                customFieldMap.addProperty("cf_department_code",code)
                            }
                        }
                    }
                }
            }
            if(customFieldMap.get("cf_district_1") != null) {
                if(customFieldMap.get("cf_district_1").asString != null) {
                    if (customFieldMap.get("cf_district_1").asString.contains("(")) {
                        val value = customFieldMap.get("cf_district_1").asString
                        if (value.contains(")")) {
                            // The same first-bracket rule applies here. "Salem (SLM)" sets
                            // cf_district_code to "SLM".
                            val startIndex = value.indexOf('(') + 1
                            val endIndex = value.indexOf(")")
                            if (startIndex < endIndex) {
                                val code = value.substring(startIndex, endIndex)
                                customFieldMap.addProperty("cf_district_code",code)
                            }
                        }
                    }
                }
            }
            // Runs only when all three ids match, and replaces any earlier "cf" entry with this
            // in-place-modified map.
            data["cf"] = customFieldMap
        }
    }

}
