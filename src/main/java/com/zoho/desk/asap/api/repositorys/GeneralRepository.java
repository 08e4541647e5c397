/*
 * Plain repository built only on the base class's Context constructor, with a static instance
 * slot.
 */
package com.zoho.desk.asap.api.repositorys;

import android.content.Context;

public class GeneralRepository extends DeskBaseAPIRepository {

    public static GeneralRepository instance;

    public GeneralRepository(Context context) {
        super(context);
    }
}
