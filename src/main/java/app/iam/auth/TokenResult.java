/*
 * Holds the outcome of a token request: either a token with its expiry and status OK, or just an
 * error status with a null token and an expiresIn of -1.
 */
package app.iam.auth;

import com.zoho.accounts.clientframework.IAMErrorCodes;

import app.util.text.StringHelpers;

public final class TokenResult {

    public String token;
    public long expiresIn;
    public IAMErrorCodes status;

    public TokenResult(IAMErrorCodes code) {
        this.token = null;
        this.expiresIn = -1L;
        this.status = code;
    }

    /**
     * The status is set to OK whatever the token value, even null.
     */
    public TokenResult(String accessToken, long expiresIn) {
        IAMErrorCodes status = IAMErrorCodes.OK;
        this.token = accessToken;
        this.expiresIn = expiresIn;
        this.status = status;
    }

    @Override
    public String toString() {
        return StringHelpers.newBuilderFrom("token='").append(this.token).append(", expiresIn=").append(this.expiresIn).append(", status=").append(this.status).toString();
    }

}
