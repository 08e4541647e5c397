/*
 * Empty interface implemented by OAuthTokenDaoImpl; it declares no methods of its own.
 */
package app.auth.storage;

public interface OAuthTokenDao {
}
