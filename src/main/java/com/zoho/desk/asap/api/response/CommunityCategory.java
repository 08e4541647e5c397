package com.zoho.desk.asap.api.response;

/**
 * A portal reply, parsed by Gson. Its members come with the screens that read them.
 */
public class CommunityCategory {
}
