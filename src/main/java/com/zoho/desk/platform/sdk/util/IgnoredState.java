package com.zoho.desk.platform.sdk.util;

/**
 * A result the list screen leaves as it is, progress bar included.
 */
public final class IgnoredState extends ResultState {
}
