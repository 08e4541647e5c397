/*
 * logWarning passes the message to Logger.d.
 */
package com.zoho.desk.platform.sdk.util

fun logWarning(message: String) = Logger.d(message)
