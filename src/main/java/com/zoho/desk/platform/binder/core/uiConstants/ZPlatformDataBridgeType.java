/*
 * Numbers the data bridge kinds and converts between constant and number. UNRECOGNIZED is declared
 * before uiProvider, so ordinal and number differ there: uiProvider has ordinal 8 but number 7.
 */
package com.zoho.desk.platform.binder.core.uiConstants;

public enum ZPlatformDataBridgeType {

    list(0),
    grid(1),
    detail(2),
    reply(3),
    editList(4),
    chat(5),
    actionSheet(6),
    UNRECOGNIZED(-1),

    uiProvider(7);

    public int value;


    ZPlatformDataBridgeType(int value) {
        this.value = value;
    }


    /**
     * Throws for UNRECOGNIZED instead of returning -1.
     */
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * Covers 0 to 7. Any other value, -1 included, returns null, never UNRECOGNIZED.
     */
    public static ZPlatformDataBridgeType forNumber(int value) {
        switch (value) {
            case 0:
                return list;
            case 1:
                return grid;
            case 2:
                return detail;
            case 3:
                return reply;
            case 4:
                return editList;
            case 5:
                return chat;
            case 6:
                return actionSheet;
            case 7:
                return uiProvider;
            default:
                return null;
        }
    }
}
