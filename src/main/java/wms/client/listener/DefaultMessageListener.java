/*
 * Abstract MessageListener base; concrete subclasses must implement every callback.
 */
package wms.client.listener;

public abstract class DefaultMessageListener implements MessageListener
{
    public DefaultMessageListener() {
    }
}
