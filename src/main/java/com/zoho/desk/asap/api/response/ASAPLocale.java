package com.zoho.desk.asap.api.response;

/**
 * A language the portal offers: its locale code and its name, from the portal configuration's "locales".
 */
public class ASAPLocale {

    private String locale;
    private String name;

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }
}
