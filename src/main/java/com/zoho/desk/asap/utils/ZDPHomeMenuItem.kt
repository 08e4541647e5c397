/*
 * Holds the icon, title, description and optional submit-button resource ids for one home menu
 * entry.
 */
package com.zoho.desk.asap.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ZDPHomeMenuItem(
    @DrawableRes
    val iconId: Int,
    @StringRes
    val titleRes: Int,
    @StringRes
    val descRes: Int,
    @StringRes
    val submitBtnRes: Int? = null
)
