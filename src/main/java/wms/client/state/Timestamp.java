/*
 * Mutable long time holder, zero after construction, passed into connect.
 */
package wms.client.state;

public class Timestamp
{
    public long time;

    public Timestamp() {
        time = 0L;
    }
}
