package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;

import java.util.List;
import com.google.gson.reflect.TypeToken;

/**
 * Declared empty so the List of TicketEntity type argument is carried by the class.
 */
public final class TicketsSyncTypeToken extends TypeToken<List<? extends TicketEntity>> {}
