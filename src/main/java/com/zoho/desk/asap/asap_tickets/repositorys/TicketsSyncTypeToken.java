package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;

import java.util.List;

/**
 * Declared empty so the List of TicketEntity type argument is carried by the class.
 */
public final class TicketsSyncTypeToken extends com.google.gson.reflect.TypeToken<List<? extends TicketEntity>> {}
