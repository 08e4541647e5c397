package com.zoho.desk.asap.asap_tickets.utils

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.text.format.DateFormat
import com.zoho.desk.asap.api.response.LayoutRule
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The ticket form's value conversions and the rule conditions' checks. */
class ValidationUtil(val context: Context) {

    /** A form date ("dd-MM-yyyy") as the API takes it ("yyyy-MM-dd"); text that does not parse stays as it is. */
    fun formatDate(value: String): String = convert(value, "dd-MM-yyyy", "yyyy-MM-dd", false)

    /** A form date and time (the device's 12- or 24-hour form, in the device's language) as the API takes it, in UTC. */
    fun formatDateTime(value: String): String = convert(
        value, if (DateFormat.is24HourFormat(context)) "dd-MM-yyyy HH:mm" else "dd-MM-yyyy hh:mm a",
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true
    )

    private fun convert(value: String, from: String, to: String, utc: Boolean): String = try {
        // read in the device's language, as the form writes it (its AM/PM marker)
        val date = SimpleDateFormat(from).parse(value)
        SimpleDateFormat(to, Locale.ENGLISH).apply { if (utc) timeZone = TimeZone.getTimeZone("UTC") }.format(date!!)
    } catch (e: Exception) {
        value
    }

    fun escapeHtml(value: String): String = TextUtils.htmlEncode(value)

    fun stripHtml(value: String): String = Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY).toString().trim()

    /**
     * 1 when the form's value of fieldName meets the condition against value, else 0. The value of a
     * multi-select is its comma-joined selection.
     */
    fun getConditionResult(value: String?, fieldName: String?, condition: String?, props: Map<String, FieldProperty>): Int {
        val current = props[fieldName]?.value.orEmpty()
        val expected = value.orEmpty()
        val met = when (condition?.lowercase(Locale.ENGLISH)) {
            "is", "equals" -> current.split(",").any { it.equals(expected, true) } || current.equals(expected, true)
            "isn't", "is not", "not equals" -> !(current.split(",").any { it.equals(expected, true) } || current.equals(expected, true))
            "contains" -> current.contains(expected, true)
            "doesn't contain", "not contains" -> !current.contains(expected, true)
            "starts with" -> current.startsWith(expected, true)
            "ends with" -> current.endsWith(expected, true)
            "is empty" -> current.isBlank()
            "is not empty" -> current.isNotBlank()
            else -> false
        }
        return if (met) 1 else 0
    }

    /** Each field condition of the rules, counted in order over all rules, with its conditions' results. */
    fun getFieldIndexMap(rules: List<LayoutRule>, props: Map<String, FieldProperty>): HashMap<Int, ArrayList<Int>> {
        val map = HashMap<Int, ArrayList<Int>>()
        for (rule in rules) {
            for (fieldCondition in rule.fieldConditions ?: continue) {
                map[map.size] = ArrayList(fieldCondition.conditions.orEmpty().map {
                    getConditionResult(it.value, it.fieldName, it.condition, props)
                })
            }
        }
        return map
    }

    fun buildRuleMap(rules: List<LayoutRule>, props: Map<String, FieldProperty>) = getFieldIndexMap(rules, props)
}
