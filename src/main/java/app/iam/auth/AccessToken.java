/*
 * Parses a JSON token response into public fields and turns them back into JSON with the same
 * keys. The constructor reads the keys in a fixed order inside one try block. A missing or
 * mistyped key stops parsing at that point: fields read earlier keep their values, later strings
 * stay null, and expiresIn keeps its initial -1.
 */
package app.iam.auth;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessToken {
    public String accessToken;
    public long expiresIn = -1L;
    public String refreshToken;
    public String scopes;
    public String tokenType;

    public AccessToken(String json) {
        try {
            JSONObject jSONObject = new JSONObject(json);
            this.scopes = jSONObject.getString("scopes");
            this.accessToken = jSONObject.getString("access_token");
            this.expiresIn = jSONObject.getLong("expires_in");
            this.refreshToken = jSONObject.getString("refresh_token");
            this.tokenType = jSONObject.getString("token_type");
        } catch (JSONException e) {
            // The JSONException is printed, not thrown, so the caller still gets an object,
            // possibly with only some fields filled.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("scopes", this.scopes);
            jSONObject.put("access_token", this.accessToken);
            jSONObject.put("refresh_token", this.refreshToken);
            jSONObject.put("token_type", this.tokenType);
            jSONObject.put("expires_in", this.expiresIn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

}
