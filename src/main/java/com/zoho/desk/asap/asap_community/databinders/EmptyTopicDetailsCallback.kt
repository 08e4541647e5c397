/*
 * A callback with no arguments that does nothing when it is called.
 */
package com.zoho.desk.asap.asap_community.databinders

internal val EmptyTopicDetailsCallback: () -> Unit = {}
