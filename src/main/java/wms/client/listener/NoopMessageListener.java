/*
 * Abstract MessageListener base with only a no-argument constructor.
 */
package wms.client.listener;

public abstract class NoopMessageListener implements MessageListener
{
    public NoopMessageListener() {
    }
}
