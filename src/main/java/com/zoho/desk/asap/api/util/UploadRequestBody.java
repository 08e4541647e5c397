/*
 * Streams one file as an OkHttp request body, with its media type taken from the file name's
 * extension and its length from the file.
 */
package com.zoho.desk.asap.api.util;

import android.webkit.MimeTypeMap;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * The file part of an attachment upload: streams the file, typed by its extension.
 */
public class UploadRequestBody extends RequestBody {

    public final File file;
    public final RequestBody requestBody;
    public final ZDPortalCallback.UploadAttachmentCallback callback;

    public UploadRequestBody(File file, RequestBody requestBody, ZDPortalCallback.UploadAttachmentCallback callback) {
        this.file = file;
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        String name = file.getName();
        // Takes the text after the last dot, lowercased, so "Report.PDF" gives "pdf". A name with
        // no dot yields the whole name, since lastIndexOf returns -1.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        // An extension that MimeTypeMap does not know is sent as application/octet-stream.
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    @Override
    public long contentLength() {
        // This must equal the number of bytes writeTo sends, so the file must not change during
        // the upload.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try (Source source = Okio.source(file)) {
            sink.writeAll(source);
        }
    }
}
