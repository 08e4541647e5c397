package com.zoho.desk.conversation.pojo;

/**
 * The "externalInfo" object of an EXTERNAL_INFO message; the chat window only checks it is present.
 */
public class ZDExternalInfo {
}
