package com.zoho.desk.asap.asap_tickets.utils

import com.zoho.desk.asap.api.response.TicketField

/**
 * One row of a ticket form or of a ticket's properties: the field and its value, or (isSection) a section header
 * with its name; and the state the layout rules give it.
 */
class FieldProperty(
    var ticketField: TicketField?,
    var fieldValue: String?,
    var sectionName: String?,
    var isSection: Boolean
) {
    /** Set while a layout rule hides the field. */
    var isFieldShown = false
    /** Set while a layout rule hides the field's section. */
    var isSectionShown = false
    /** Made mandatory by a layout rule. */
    var isMandatorySet = false
    var isHidden = false
    var isDisabled = false
    var isLocked = false
    var isAlwaysShown = false
    var isSystemField = false
    var sectionId: String? = null
    /** The ids of the fields whose values depend on this one. */
    var dependencyIds: ArrayList<String> = ArrayList()
    var selectedValues: List<String>? = null
    var allowedValues: List<String>? = null
    var accountName: String? = null
    var errorMessage: String? = null

    var field: TicketField?
        get() = ticketField
        set(v) { ticketField = v }
    var value: String?
        get() = fieldValue
        set(v) { fieldValue = v }
    val sectionTitle: String? get() = sectionName
    val label: String? get() = sectionName
    val isLayoutField: Boolean get() = isSection
    val isVisible: Boolean get() = isSection
    var isShown: Boolean
        get() = isFieldShown
        set(v) { isFieldShown = v }
    var isMandatory: Boolean
        get() = isMandatorySet
        set(v) { isMandatorySet = v }
    val isForcedRequired: Boolean get() = isMandatorySet
    val childIds: List<String> get() = dependencyIds
    /** The selected value, by which a field's dependency mapping is keyed. */
    val id: String? get() = fieldValue
}
