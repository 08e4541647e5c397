package com.zoho.desk.conversation.util;

/**
 * What the user did with a message: skipped it, sent a file, or answered it.
 */
public enum ZDMessageType {
    SKIP,
    FILE,
    MESSAGE
}
