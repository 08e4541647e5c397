package wms.client.listener;

import wms.protocol.Token;

/**
 * The Class ResponseHandler.
 */
public abstract class ResponseHandler
{
    /**
     * Handle status.
     *
     * @param status
     *            the status
     * @param statusCode
     *            the status code
     */
    public abstract void handleStatus(final Integer status, final Object statusCode);
    
    /**
     * Handle ack.
     *
     * @param ack
     *            the ack
     * @param token
     *            the token
     */
    public abstract void handleAck(final Token ack, final Object token);
    
    /**
     * Handle error.
     *
     * @param error
     *            the error
     * @param token
     *            the token
     */
    public abstract void handleError(final String error, final Object token);
    
    /**
     * Handle send.
     *
     * @param sentMessage
     *            the sent message
     * @param token
     *            the token
     * @param domain
     *            the domain
     * @param channel
     *            the channel
     * @param client
     *            the client
     * @param action
     *            the action
     * @param messageId
     *            the message id
     * @param userId
     *            the user id
     * @param userType
     *            the user type
     * @param content
     *            the content
     * @param contentType
     *            the content type
     * @param meta
     *            the meta
     */
    public abstract void handleSend(final Token sentMessage, final Object token, final String domain, final String channel, final String client, final String action, final Object messageId, final String userId, final String userType, final String content, final String contentType, final String meta);
    
    /**
     * Handle timeout.
     *
     * @param token
     *            the token
     */
    public abstract void handleTimeout(final Object token);
}
