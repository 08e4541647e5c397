/*
 * Empty interface that AppUserDaoImpl implements; it declares no methods.
 */
package app.auth.storage;

public interface AppUserDao {
}
