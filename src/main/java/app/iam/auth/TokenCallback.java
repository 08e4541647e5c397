/*
 * Receives the outcome of a token request: a result, an error code, or a cancellation.
 */
package app.iam.auth;

import com.zoho.accounts.clientframework.IAMErrorCodes;

public interface TokenCallback {

    void onSuccess(TokenResult result);

    void onError(IAMErrorCodes error);

    void onCancel();

}
