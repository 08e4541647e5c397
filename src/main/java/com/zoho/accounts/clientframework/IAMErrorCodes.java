package com.zoho.accounts.clientframework;

/**
 * Outcome codes of the sign-in client. The lower-case names are the error values the accounts server sends.
 */
public enum IAMErrorCodes {
    OK("Success"),
    general_error("Something went wrong"),
    NETWORK_ERROR("No network connection"),
    no_user("No signed-in user"),
    user_cancelled("Sign-in cancelled by the user");

    public final String description;

    IAMErrorCodes(String description) {
        this.description = description;
    }
}
