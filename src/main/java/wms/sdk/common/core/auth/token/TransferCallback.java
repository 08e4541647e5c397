package wms.sdk.common.core.auth.token;

import java.util.HashMap;

/**
 * The credentials a socket connection is opened with; params go with the connect request.
 */
public class TransferCallback {
    public final HashMap<String, String> params = new HashMap<>();
}
