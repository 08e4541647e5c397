/*
 * Ticket repository that passes its Context to the base and serves as the enclosing instance for
 * ticket requests.
 */
package com.zoho.desk.asap.api.repositorys;

import android.content.Context;

public class TicketRepository extends DeskBaseAPIRepository {

    public static TicketRepository instance4;

    public TicketRepository(Context weakContext){
        super(weakContext);
    }

}
