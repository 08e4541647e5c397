/*
 * Registers a message listener for a domain by storing it in that domain's adapter, which
 * ConnectionManager.getAdapter creates on first use. Listeners are filed in the adapter's listener
 * map under the CHAT handler type's key.
 */
package wms.client;

import com.zoho.messenger.api.BaseChatAPI;
import com.zoho.messenger.comm.WMSPEXAdapter;

import wms.client.listener.DefaultMessageListener;
import wms.client.listener.MessageListener;

import java.util.ArrayList;

public class ChatManager extends ConnectionManager
{
    public static void addListener(final String domain, final MessageListener listener) {
        // A null domain makes this a no-op, so no adapter is created for it.
        if (domain != null) {
            final WMSPEXAdapter adapter = getAdapter(domain);
            final BaseChatAPI.handlerType type = BaseChatAPI.handlerType.CHAT;
            if (type != null) {
                ArrayList<MessageListener> list;
                if (adapter.listeners.containsKey(type.type)) {
                    list = adapter.listeners.get(type.type);
                } else {
                    list = new ArrayList<>();
                }
                // Adding the same listener twice keeps one entry. The put stores a newly created
                // list and is harmless for an existing one.
                if (!list.contains(listener)) {
                    list.add(listener);
                    adapter.listeners.put(type.type, list);
                }
            }
        }
    }
}
