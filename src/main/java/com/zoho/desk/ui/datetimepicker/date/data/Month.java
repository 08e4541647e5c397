/*
 * Months of the year mapped to zero-based indices, from JAN at 0 through DEC at 11, with
 * UNRECOGNIZED at -1 as the result for values that match no month.
 */
package com.zoho.desk.ui.datetimepicker.date.data;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum Month {
    UNRECOGNIZED(-1),
    JAN(0),
    FEB(1),
    MAR(2),
    APR(3),
    MAY(4),
    JUN(5),
    JUL(6),
    AUG(7),
    SEP(8),
    OCT(9),
    NOV(10),
    DEC(11);
    
    public static final Companion Companion;
    public final int monthIndex;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Scans the constants in declaration order for the first one whose index equals value; for
         * example, 4 gives MAY, while 12 or -5 match nothing and fall back to UNRECOGNIZED.
         */
        public final Month fromValue(int value) {
            Object obj;
            Month[] values = Month.values();
            int length = values.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    obj = null;
                    break;
                }
                obj = values[index];
                if (((Month) obj).monthIndex == value) {
                    break;
                }
                index++;
            }
            Month month = (Month) obj;
            return month == null ? Month.UNRECOGNIZED : month;
        }
    }

    static {
        Companion = new Companion((DefaultConstructorMarker) null);
    }

    private Month(int code) {
        this.monthIndex = code;
    }
}
