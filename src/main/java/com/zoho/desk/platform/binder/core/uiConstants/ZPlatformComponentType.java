/*
 * Numbers each view component type and converts between constant and number. The numbers follow
 * declaration order from 0 to 24, and UNRECOGNIZED uses -1.
 */
package com.zoho.desk.platform.binder.core.uiConstants;

public enum ZPlatformComponentType {
    hStack(0),
    vStack(1),
    zStack(2),
    label(3),
    button(4),
    textInput(5),
    textView(6),
    iconView(7),
    imageView(8),
    seperatorView(9),
    webView(10),
    scrollView(11),
    gridView(12),
    chipView(13),
    popUpView(14),
    progressView(15),
    checkBoxView(16),
    chartView(17),
    tabLayoutViewPager(18),
    pagingView(19),
    page(20),
    tabView(21),
    tabViewIndicator(22),
    indicatorView(23),
    materialTextInput(24),
    /**
     * Marker for an unknown type. getNumber never returns its -1, and forNumber never yields it.
     */
    UNRECOGNIZED(-1);

    public final int value;


    ZPlatformComponentType(int value) {
        this.value = value;
    }

    /**
     * Returns the stored number, e.g. 12 for gridView, but throws IllegalArgumentException for
     * UNRECOGNIZED, so -1 never comes out as a real number.
     */
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * Maps a number back to its constant. Any value outside 0 to 24, -1 included, returns null
     * rather than UNRECOGNIZED, so callers must handle null. For example, forNumber(16) gives
     * checkBoxView and forNumber(25) gives null.
     */
    public static ZPlatformComponentType forNumber(int value) {
        switch (value) {
            case 0:
                return hStack;
            case 1:
                return vStack;
            case 2:
                return zStack;
            case 3:
                return label;
            case 4:
                return button;
            case 5:
                return textInput;
            case 6:
                return textView;
            case 7:
                return iconView;
            case 8:
                return imageView;
            case 9:
                return seperatorView;
            case 10:
                return webView;
            case 11:
                return scrollView;
            case 12:
                return gridView;
            case 13:
                return chipView;
            case 14:
                return popUpView;
            case 15:
                return progressView;
            case 16:
                return checkBoxView;
            case 17:
                return chartView;
            case 18:
                return tabLayoutViewPager;
            case 19:
                return pagingView;
            case 20:
                return page;
            case 21:
                return tabView;
            case 22:
                return tabViewIndicator;
            case 23:
                return indicatorView;
            case 24:
                return  materialTextInput;
            default:
                return null;
        }
    }
}
