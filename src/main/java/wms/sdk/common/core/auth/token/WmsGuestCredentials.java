package wms.sdk.common.core.auth.token;

/**
 * Credentials of a guest: the wmsId given by the chat session.
 */
public class WmsGuestCredentials extends TransferCallback {
    public String userId;

    public WmsGuestCredentials(String wmsId) {
        this.userId = wmsId;
        params.put("wmsid", wmsId);
    }
}
