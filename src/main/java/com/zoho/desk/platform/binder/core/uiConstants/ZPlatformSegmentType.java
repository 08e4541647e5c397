/*
 * Numbers the segment types and converts between constant and number. The numbers run from 0 to 9
 * in declaration order, with UNRECOGNIZED at -1.
 */
package com.zoho.desk.platform.binder.core.uiConstants;

public enum ZPlatformSegmentType {
    topNavigationBar(0),
    bottomNavigationBar(1),
    listHeader(2),
    listFooter(3),
    sectionHeader(4),
    sectionFooter(5),
    listItem(6),
    container(7),
    search(8),
    keyboardAccessoryView(9),
    UNRECOGNIZED(-1);

    public final int value;


    ZPlatformSegmentType(int value) {
        this.value = value;
    }

    /**
     * Returns the number, e.g. 6 for listItem, but throws IllegalArgumentException for
     * UNRECOGNIZED rather than returning -1.
     */
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * Inverse of getNumber for 0 to 9: forNumber(8) gives search, while 10 or -1 gives null
     * instead of UNRECOGNIZED, so callers need a null check.
     */
    public static ZPlatformSegmentType forNumber(int value) {
        switch (value) {
            case 0:
                return topNavigationBar;
            case 1:
                return bottomNavigationBar;
            case 2:
                return listHeader;
            case 3:
                return listFooter;
            case 4:
                return sectionHeader;
            case 5:
                return sectionFooter;
            case 6:
                return listItem;
            case 7:
                return container;
            case 8:
                return search;
            case 9:
                return keyboardAccessoryView;
            default:
                return null;
        }
    }
}
