/*
 * Mutable holder of a portal id with its client id and client secret.
 */
package app.auth.storage;

public class AppUser {
    public String portalId;

    public String clientId;

    public String clientSecret;
}
