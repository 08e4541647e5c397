/*
 * Theme modes: always light, always dark, or following the system.
 */
package com.zoho.desk.platform.sdk.ui.theme;

public enum ZPlatformThemeType {
    LIGHT, DARK, SYSTEM;
}
