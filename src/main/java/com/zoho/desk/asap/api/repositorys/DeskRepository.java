/*
 * A DeskBaseAPIRepository with no behavior of its own, plus a static field that can hold one
 * shared instance.
 */
package com.zoho.desk.asap.api.repositorys;

import android.content.Context;

public class DeskRepository extends DeskBaseAPIRepository {
    public static DeskRepository instance;

    public DeskRepository(Context context) {
        super(context);
    }
}
