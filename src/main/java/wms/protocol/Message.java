package wms.protocol;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The Class Message.
 */
public class Message implements Serializable
{
    /** The header. */
    public Hashtable header;
    
    /** The data. */
    public Hashtable data;
    
    /**
     * Instantiates a new message.
     */
    public Message() {
        // Both tables start empty, never null, so entries can be added at once; Hashtable rejects
        // null keys and values.
        this.header = new Hashtable();
        this.data = new Hashtable();
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // A new message prints "header={} data={}".
        return new StringBuilder("header=").append(this.header).append(" data=").append(this.data).toString();
    }
}
