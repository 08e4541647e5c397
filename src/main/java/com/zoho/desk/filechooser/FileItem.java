package com.zoho.desk.filechooser;

/**
 * One media row read from the device store: its file path, MIME type and display name.
 */
public class FileItem {
    public String path;
    public String mimeType;
    public String displayName;
}
