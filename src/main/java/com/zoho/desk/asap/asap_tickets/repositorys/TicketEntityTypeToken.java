/*
 * Captures the TicketEntity type for Gson through its generic superclass.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;
import com.google.gson.reflect.TypeToken;

public final class TicketEntityTypeToken extends TypeToken<TicketEntity> {
}
