/*
 * Holds what My tickets allows as seven flags and one untyped value, each assigned once by the
 * constructor and read straight from the public fields; none can be reassigned after construction.
 */
package com.zoho.desk.asap.asap_tickets.utils;

/**
 * What a user may do in My tickets: reply, comment, update a ticket, edit and delete comments, add tickets and see
 * the happiness thread.
 */
public class ZDPTicketConfiguration {

    public final boolean isReplyAllowed;
    public final boolean isCommentAllowed;
    public final boolean isTicketUpdateAllowed;
    public final boolean isCommentEditAllowed;
    public final boolean isCommentDeleteAllowed;
    public final boolean isAddTicketAllowed;
    public final boolean isHappinessThreadAllowed;
    /**
     * Kept as a plain Object with no type or check; nothing in this class reads it.
     */
    public final Object extra;

    /**
     * All seven flags are positional booleans in field order, so two swapped arguments still
     * compile.
     */
    public ZDPTicketConfiguration(boolean isReplyAllowed, boolean isCommentAllowed, boolean isTicketUpdateAllowed,
                                  boolean isCommentEditAllowed, boolean isCommentDeleteAllowed, boolean isAddTicketAllowed,
                                  boolean isHappinessThreadAllowed, Object extra) {
        this.isReplyAllowed = isReplyAllowed;
        this.isCommentAllowed = isCommentAllowed;
        this.isTicketUpdateAllowed = isTicketUpdateAllowed;
        this.isCommentEditAllowed = isCommentEditAllowed;
        this.isCommentDeleteAllowed = isCommentDeleteAllowed;
        this.isAddTicketAllowed = isAddTicketAllowed;
        this.isHappinessThreadAllowed = isHappinessThreadAllowed;
        this.extra = extra;
    }
}
