/*
 * Declares registering a Callback, a nested interface with no methods.
 */
package wms.client.listener;

public interface ListenerRegistry
{
    void register(final Callback p0);
    
    public interface Callback
    {
    }
}
