package wms.client.config;

/**
 * The Class Credentials.
 *
 */
public class Credentials
{
    /**
     * Instantiates a new credentials.
     *
     * @param userName
     *            the user name
     * @param password
     *            the password
     */
    public Credentials(final String userName, final String password) {
    }
}
