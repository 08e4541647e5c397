package wms.client.listener;

import java.util.Hashtable;

/**
 * The Class ConnectionHandler.
 */
public abstract class ConnectionHandler
{
    /**
     * Gets the domain.
     *
     * @return the domain
     */
    public abstract String getDomain();
    
    /**
     * Checks if is enabled.
     *
     * @return true, if is enabled
     */
    public boolean isEnabled() {
        // Disabled by default; subclasses override this to enable.
        return false;
    }
    
    /**
     * On open.
     */
    public abstract void onOpen();
    
    /**
     * On close.
     */
    public abstract void onClose();
    
    /**
     * On error.
     *
     * @param error
     *            the error
     */
    public abstract void onError(final String error);
    
    /**
     * Send request.
     *
     * @param request0
     *            the request0
     * @param request1
     *            the request1
     * @param request2
     *            the request2
     * @param request3
     *            the request3
     * @param request4
     *            the request4
     * @param request5
     *            the request5
     */
    public abstract void sendRequest(final String request0, final String request1, final String request2, final String request3, final String request4, final Hashtable request5);
}
