/*
 * Combines four integers into one through StringHelpers.mulAddMul.
 */
package com.zoho.desk.platform.proto;

import app.util.text.StringHelpers;

public final class IntCombiner {


    public static int combine(int first, int second, int third, int fourth) {

        return StringHelpers.mulAddMul(first, second, third, fourth);
    }

}
