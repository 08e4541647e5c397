package wms.sdk.common.core.auth.token;

/**
 * Credentials of a signed-in user: the OAuth token and its expiry time.
 */
public class TokenTransferCallback extends TransferCallback {
    public final String token;
    public final long expiry;

    public TokenTransferCallback(String token, long expiry) {
        this.token = token;
        this.expiry = expiry;
        params.put("token", token);
    }
}
