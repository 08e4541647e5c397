/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.zoho.desk.conversation.pojo;

public class ZDPlaceholder {
}
