package wms.protocol.error;

import java.text.MessageFormat;

public class WmsException extends Exception
{
    /** The message. */
    public String message;
    
    /** Whether the message is passed through MessageFormat. */
    public boolean formatted;
    
    /**
     * Instantiates a new wms exception.
     *
     * @param message
     *            the message
     */
    public WmsException(final String message) {
        super(message);
        this.message = message;
        // By default the message is returned as given. When formatted is set, MessageFormat runs
        // with no arguments, so "it''s" becomes "it's" and "{0}" stays as written.
        this.formatted = false;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Throwable#getLocalizedMessage()
     */
    @Override
    public String getLocalizedMessage() {
        return this.formatted ? MessageFormat.format(this.message, new Object[0]) : this.message;
    }
}
