/*
 * Every static method here checks ZohoDeskAPIImpl.checkInit, takes ticketRepository from the
 * shared ZohoDeskAPIImpl instance, builds one request object and sends it through one of three
 * repository entry points. Listing, searching, counting, reading and editing tickets, threads and
 * comments, ticket and thread or comment attachment downloads, and resolutions go through
 * sendAuthenticatedAPI. createTicket, attachment upload and delete, fields, form, rules and
 * templates use sendAPI, and only createGuestTicket uses sendGuestAPI. Methods that take a data
 * map turn it into JSON with APIProviderUtil.convertToJson before building the request. Nothing is
 * returned, and each request receives the callback twice.
 */
package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.repositorys.AddTicketCommentRepository;
import com.zoho.desk.asap.api.repositorys.AlternateTicketsListRequest;
import com.zoho.desk.asap.api.repositorys.AttachmentDownloadRequest;
import com.zoho.desk.asap.api.repositorys.AttachmentUploadRequest;
import com.zoho.desk.asap.api.repositorys.AttachmentsListRequest;
import com.zoho.desk.asap.api.repositorys.CommentDeleteRequest;
import com.zoho.desk.asap.api.repositorys.CreateGuestTicketRequest;
import com.zoho.desk.asap.api.repositorys.CreateTicketRequest;
import com.zoho.desk.asap.api.repositorys.LayoutRulesRequest;
import com.zoho.desk.asap.api.repositorys.TemplateDetailsRequest;
import com.zoho.desk.asap.api.repositorys.TemplatesListRequest;
import com.zoho.desk.asap.api.repositorys.ThreadDetailsByDataRequest;
import com.zoho.desk.asap.api.repositorys.ThreadDetailsRequest;
import com.zoho.desk.asap.api.repositorys.TicketAttachmentDeleteRequest;
import com.zoho.desk.asap.api.repositorys.TicketAttachmentDownloadRepository;
import com.zoho.desk.asap.api.repositorys.TicketCommentAttachmentDownloadRepository;
import com.zoho.desk.asap.api.repositorys.TicketConversationRepository;
import com.zoho.desk.asap.api.repositorys.TicketDetailsRequest;
import com.zoho.desk.asap.api.repositorys.TicketDetailsRequest2;
import com.zoho.desk.asap.api.repositorys.TicketFieldsRequest;
import com.zoho.desk.asap.api.repositorys.TicketFormRequest;
import com.zoho.desk.asap.api.repositorys.TicketRepository;
import com.zoho.desk.asap.api.repositorys.TicketResolutionRequest;
import com.zoho.desk.asap.api.repositorys.TicketThreadDetailsRequest;
import com.zoho.desk.asap.api.repositorys.TicketsCountRequest;
import com.zoho.desk.asap.api.repositorys.TicketsListRequest;
import com.zoho.desk.asap.api.repositorys.UpdateTicketCommentRepository;
import com.zoho.desk.asap.api.repositorys.ValidationRulesRequest;
import com.zoho.desk.asap.api.util.APIProviderUtil;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.io.File;
import java.util.HashMap;

/**
 * The tickets calls: lists, details, conversations, comments, attachments, the ticket form and its rules.
 * Every call does nothing until initDesk has run; the callback hears the outcome.
 */
public class ZDPortalTicketsAPI {

    /**
     * Lists tickets from params through sendAuthenticatedAPI; searchTickets below takes the same
     * arguments but builds AlternateTicketsListRequest instead.
     */
    public static void getTicketsList(ZDPortalCallback.TicketsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new TicketsListRequest(repository, params, callback, callback));
        }
    }

    /**
     * Shares its signature and callback type with getTicketsList, so swapping the two calls
     * compiles; only the request class tells them apart.
     */
    public static void searchTickets(ZDPortalCallback.TicketsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new AlternateTicketsListRequest(repository, params, callback, callback));
        }
    }

    /**
     * Counts come back through TicketsCountCallback; params alone shapes the request.
     */
    public static void getTicketsCountByFieldValues(ZDPortalCallback.TicketsCountCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new TicketsCountRequest(repository, params, callback, callback));
        }
    }

    /**
     * Reads one ticket; ticketId goes to the request between the first callback and the second
     * one.
     */
    public static void getTicketDetails(ZDPortalCallback.TicketDetailsCallback callback, String ticketId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new TicketDetailsRequest(repository, params, callback, ticketId, callback));
        }
    }

    /**
     * The JSON conversion runs only after checkInit passes and before the request exists, so a map
     * that fails to convert stops the call here. TicketDetailsRequest2 takes the JSON before
     * ticketId, the reverse of the argument order in this method.
     */
    public static void updateTicket(ZDPortalCallback.TicketDetailsCallback callback, String ticketId, HashMap<String, Object> data, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new TicketDetailsRequest2(repository, params, callback, APIProviderUtil.convertToJson(data), ticketId, callback));
        }
    }

    /**
     * Uses sendAPI, not sendAuthenticatedAPI like the other ticket writes, and builds the JSON
     * body the same way as updateTicket.
     */
    public static void createTicket(ZDPortalCallback.CreateTicketCallback callback, HashMap<String, Object> data, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAPI(new CreateTicketRequest(repository, params, callback, APIProviderUtil.convertToJson(data), callback));
        }
    }

    /**
     * The only method here that uses sendGuestAPI. Apart from that, it converts data and builds
     * its request the same way as createTicket.
     */
    public static void createGuestTicket(ZDPortalCallback.CreateGuestTicketCallback callback, HashMap<String, Object> data, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendGuestAPI(new CreateGuestTicketRequest(repository, params, callback, APIProviderUtil.convertToJson(data), callback));
        }
    }

    /**
     * skipPlainTextConversion is only forwarded, after ticketId. Params gets the raw HashMap cast
     * that the Repository-named request classes need.
     */
    public static void getTicketConversation(ZDPortalCallback.TicketConversationCallback callback, String ticketId, HashMap<String, String> params, boolean skipPlainTextConversion) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new TicketConversationRepository(repository, (HashMap) params, callback, ticketId, skipPlainTextConversion, callback));
        }
    }

    /**
     * ticketId and threadId are both Strings passed in that order; swapping them compiles without
     * error.
     */
    public static void getThreadDetails(ZDPortalCallback.ThreadDetailsCallback callback, String ticketId, String threadId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new ThreadDetailsRequest(repository, params, callback, ticketId, threadId, callback));
        }
    }

    /**
     * Adds a thread. The JSON body comes before ticketId in the constructor, matching
     * updateTicket.
     */
    public static void addThread(ZDPortalCallback.ThreadDetailsCallback callback, String ticketId, HashMap<String, Object> data, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new TicketThreadDetailsRequest(repository, params, callback, APIProviderUtil.convertToJson(data), ticketId, callback));
        }
    }

    /**
     * Builds the JSON first, then passes ticketId and threadId after it, in the same order as
     * getThreadDetails.
     */
    public static void updateThread(ZDPortalCallback.ThreadDetailsCallback callback, String ticketId, String threadId, HashMap<String, Object> data, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new ThreadDetailsByDataRequest(repository, params, callback, APIProviderUtil.convertToJson(data), ticketId, threadId, callback));
        }
    }

    /**
     * Combines a raw-HashMap params cast, a JSON body from data, ticketId and the
     * skipPlainTextConversion flag, in that order, before the second callback.
     */
    public static void addComment(ZDPortalCallback.TicketCommentCallback callback, String ticketId, HashMap<String, Object> data, HashMap<String, String> params, boolean skipPlainTextConversion) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new AddTicketCommentRepository(repository, (HashMap) params, callback, APIProviderUtil.convertToJson(data), ticketId, skipPlainTextConversion, callback));
        }
    }

    /**
     * Like addComment, with commentId placed between ticketId and the flag; the three Strings
     * ticketId, commentId and data-derived JSON are all positional.
     */
    public static void updateComment(ZDPortalCallback.TicketCommentCallback callback, String ticketId, String commentId, HashMap<String, Object> data, HashMap<String, String> params, boolean skipPlainTextConversion) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new UpdateTicketCommentRepository(repository, (HashMap) params, callback, APIProviderUtil.convertToJson(data), ticketId, commentId, skipPlainTextConversion, callback));
        }
    }

    /**
     * No body is sent; ticketId and commentId alone name the comment to delete.
     */
    public static void deleteTicketComment(ZDPortalCallback.CommentDeleteCallback callback, String ticketId, String commentId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new CommentDeleteRequest(repository, params, callback, ticketId, commentId, callback));
        }
    }

    /**
     * Lists a ticket's attachments through sendAuthenticatedAPI; the result type matches the KB
     * attachment list.
     */
    public static void getTicketAttachments(ZDPortalCallback.AttachmentsCallback callback, String ticketId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new AttachmentsListRequest(repository, params, callback, ticketId, callback));
        }
    }

    /**
     * Uploads a file; nothing ties the upload to a ticket in this method's arguments.
     */
    public static void uploadAttachment(ZDPortalCallback.UploadAttachmentCallback callback, File file, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            // The repository's check receives the callback and the file before anything else runs.
            repository.checkFileExistanceAndThrowError(callback, file);
            // This return is what keeps a null or missing file from reaching
            // AttachmentUploadRequest. Without it, a null file would be handed to the request; the
            // null test comes first, so exists is never called on null.
            if (file == null || !file.exists()) {
                return;
            }
            // Uses sendAPI rather than sendAuthenticatedAPI, and the file object itself is passed
            // to the request.
            repository.sendAPI(new AttachmentUploadRequest(repository, params, callback, file, callback));
        }
    }

    /**
     * Only attachmentId identifies the target here, with no ticketId; the call goes through
     * sendAPI, like the upload.
     */
    public static void deleteAttachment(ZDPortalCallback.AttachmentDeleteCallback callback, String attachmentId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAPI(new TicketAttachmentDeleteRequest(repository, params, callback, attachmentId, callback));
        }
    }

    /**
     * Downloads a ticket-level attachment; thread and comment attachments use the two methods
     * below, with an extra id between ticketId and attachmentId.
     */
    public static void downloadTicketAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String ticketId, String attachmentId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new AttachmentDownloadRequest(repository, params, callback, ticketId, attachmentId, callback));
        }
    }

    /**
     * Three String ids in the order ticketId, threadId, attachmentId; a wrong order still
     * compiles.
     */
    public static void downloadTicketThreadAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String ticketId, String threadId, String attachmentId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new TicketAttachmentDownloadRepository(repository, (HashMap) params, callback, ticketId, threadId, attachmentId, callback));
        }
    }

    /**
     * Same shape as the thread download, with commentId in the middle position and a
     * Repository-named request that needs the raw HashMap cast.
     */
    public static void downloadTicketCommentAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String ticketId, String commentId, String attachmentId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new TicketCommentAttachmentDownloadRepository(repository, (HashMap) params, callback, ticketId, commentId, attachmentId, callback));
        }
    }

    /**
     * featureFlags is forwarded as a String after the callback; this method neither reads it nor
     * checks it for null.
     */
    public static void getTicketFields(ZDPortalCallback.TicketFieldsCallback callback, HashMap<String, String> params, String featureFlags) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAPI(new TicketFieldsRequest(repository, params, callback, featureFlags, callback));
        }
    }

    /**
     * Like getTicketFields, the flags String is only forwarded, here to TicketFormRequest.
     */
    public static void getTicketForm(ZDPortalCallback.TicketFormCallback callback, HashMap<String, String> params, String flags) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAPI(new TicketFormRequest(repository, params, callback, flags, callback));
        }
    }

    /**
     * Builds the request from params alone and sends it through sendAPI.
     */
    public static void getLayoutRules(ZDPortalCallback.LayoutRulesCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAPI(new LayoutRulesRequest(repository, params, callback, callback));
        }
    }

    /**
     * Same shape as getLayoutRules, with ValidationRulesRequest and its own callback type.
     */
    public static void getValidationRules(ZDPortalCallback.ValidationRulesCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAPI(new ValidationRulesRequest(repository, params, callback, callback));
        }
    }

    /**
     * Lists templates through sendAPI, using params only.
     */
    public static void getTemplatesList(ZDPortalCallback.TemplatesListCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAPI(new TemplatesListRequest(repository, params, callback, callback));
        }
    }

    /**
     * templateId sits between the two callback slots, in the same way ticketId does for the
     * per-ticket requests.
     */
    public static void getTemplateDetails(ZDPortalCallback.TemplatesDetailsCallback callback, String templateId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAPI(new TemplateDetailsRequest(repository, params, callback, templateId, callback));
        }
    }

    /**
     * Reads a ticket's resolution through sendAuthenticatedAPI; ticketId is the only id.
     */
    public static void getTicketResolution(ZDPortalCallback.TicketResolutionCallback callback, String ticketId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAuthenticatedAPI(new TicketResolutionRequest(repository, params, callback, ticketId, callback));
        }
    }
}
