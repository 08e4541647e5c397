package com.zoho.desk.asap.common.utils

/**
 * One row of an SDK form (the KB feedback form, the community topic editor): its id, label and field type.
 */
data class ZDPContentData(var id: String, var displayLabel: String, var fieldType: String)
