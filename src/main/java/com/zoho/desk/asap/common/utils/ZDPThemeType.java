package com.zoho.desk.asap.common.utils;

/**
 * Whether the SDK's screens are light or dark.
 */
public enum ZDPThemeType {
    LIGHT,
    DARK
}
