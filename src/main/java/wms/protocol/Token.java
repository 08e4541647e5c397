/*
 * Wraps a string; toString returns the value unchanged, even null.
 */
package wms.protocol;

public class Token
{
    public String value;
    
    public Token(final String value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        return this.value;
    }
}
