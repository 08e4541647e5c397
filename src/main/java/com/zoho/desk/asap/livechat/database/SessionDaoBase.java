/*
 * Empty abstract type that SessionDaoImpl extends and that SessionRepository and ZDGCDatabase
 * refer to.
 */
package com.zoho.desk.asap.livechat.database;

public abstract class SessionDaoBase {


}
