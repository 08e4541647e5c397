/*
 * Builds ZPApp and ZPItem protobuf messages from binary streams or JSON objects and returns null
 * when parsing fails. The list variants merge every input into one builder in list order, so under
 * protobuf merge rules later inputs override singular fields set by earlier ones and append to
 * repeated fields. JSON parsing ignores unknown fields instead of failing on them.
 */
package com.zoho.desk.platform.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class ZPlatformProtoUtil {


    public static ZPlatformUIProto.ZPApp parseProtoBufInputStream(List<? extends InputStream> inputStreamList) {

        try {
            ZPlatformUIProto.ZPApp.Builder baseBuilder = ZPlatformUIProto.ZPApp.newBuilder();
            // An empty list skips the loop and yields a ZPApp with no fields set.
            for (int i = 0; i < inputStreamList.size(); i++) {

                // Each stream is read to its end and merged; this method does not close the
                // streams.
                baseBuilder.mergeFrom(inputStreamList.get(i));

            }


            return baseBuilder.build();
        } catch (IOException e) {
            // Parse errors are IOExceptions too, so one bad stream discards everything merged so
            // far and the whole call yields null.
            return null;
        }

    }

    public static ZPlatformUIProto.ZPApp parseProtoBufInputStream(InputStream inputStream) {

        try {
            ZPlatformUIProto.ZPApp.Builder baseBuilder = ZPlatformUIProto.ZPApp.newBuilder();


            baseBuilder.mergeFrom(inputStream);

            return baseBuilder.build();
        } catch (IOException e) {
            return null;
        }

    }

    public static ZPlatformUIProto.ZPApp parseProtoBufJson(List<? extends JSONObject> list) {

        try {
            ZPlatformUIProto.ZPApp.Builder baseBuilder = ZPlatformUIProto.ZPApp.newBuilder();
            for (int i = 0; i < list.size(); i++) {
                // Each JSON object is parsed into a fresh builder and then merged as a message, so
                // it combines with earlier objects under message-merge rules.
                ZPlatformUIProto.ZPApp.Builder newBuilder = ZPlatformUIProto.ZPApp.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(list.get(i).toString(), newBuilder);
                ZPlatformUIProto.ZPApp newProto = newBuilder.build();
                baseBuilder.mergeFrom(newProto);

            }


            return baseBuilder.build();
        } catch (InvalidProtocolBufferException e) {
            // One invalid object makes the whole list return null.
            return null;
        }

    }

    public static ZPlatformUIProto.ZPApp parseProtoBufJson(JSONObject json) {

        try {
            ZPlatformUIProto.ZPApp.Builder baseBuilder = ZPlatformUIProto.ZPApp.newBuilder();


            JsonFormat.parser().ignoringUnknownFields().merge(json.toString(), baseBuilder);

            return baseBuilder.build();
        } catch (InvalidProtocolBufferException e) {
            return null;
        }

    }
    /**
     * Parses one JSON object into a ZPItem, ignoring unknown fields, and returns null when the
     * JSON does not fit the ZPItem schema.
     */
    public static ZPlatformUIProto.ZPItem convertToZPItem(JSONObject jsonObject) {


        try {
            ZPlatformUIProto.ZPItem.Builder newBuilder = ZPlatformUIProto.ZPItem.newBuilder();
            JsonFormat.parser().ignoringUnknownFields().merge(jsonObject.toString(), newBuilder);



            return newBuilder.build();

        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

}
