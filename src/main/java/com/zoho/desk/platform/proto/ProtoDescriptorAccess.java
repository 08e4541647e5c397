/*
 * Returns a ZPlatformUIProto message type descriptor by position in its list.
 */
package com.zoho.desk.platform.proto;

public final class ProtoDescriptorAccess {


    public static Object getDescriptorEntry(int index) {

        return ZPlatformUIProto.getDescriptor().getMessageTypes().get(index);

    }

}
