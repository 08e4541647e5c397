package com.zoho.desk.asap.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zoho.desk.asap.common.platform.ZDPortalPlatformDataBridge;
import com.zoho.desk.platform.proto.ZPlatformProtoUtil;
import com.zoho.desk.platform.proto.ZPlatformUIProto;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform bridge's UI: a module file that is missing or is not JSON (the message view's HTML) is left out and
 * the common screens and the style still load, and every navigation of the common file leads to a screen of the merged assets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformAssetsTest {

    @Test
    public void missingOrBadModuleFileIsSkippedAndCommonNavigationsResolve() {
        List<JSONObject> files = new ArrayList<>();
        new ZDPortalPlatformDataBridge(RuntimeEnvironment.getApplication(), List.of("ASAP_MISSING.json", "ZDMessageView.html"))
                .invokeUIProvider().getUIResponseArray(list -> {
                    files.addAll(list);
                    return kotlin.Unit.INSTANCE;
                }, () -> kotlin.Unit.INSTANCE);
        assertEquals(2, files.size());

        List<JSONObject> all = new ArrayList<>();
        new ZDPortalPlatformDataBridge(RuntimeEnvironment.getApplication(), List.of("ASAP_COMMUNITY.json", "ASAP_KB.json", "ASAP_TICKETS.json"))
                .invokeUIProvider().getUIResponseArray(list -> {
                    all.addAll(list);
                    return kotlin.Unit.INSTANCE;
                }, () -> kotlin.Unit.INSTANCE);
        ZPlatformUIProto.ZPApp app = ZPlatformProtoUtil.parseProtoBufJson(all);
        List<String> screens = new ArrayList<>();
        app.getScreensList().forEach(screen -> screens.add(screen.getUid()));
        for (ZPlatformUIProto.ZPNavigation navigation : ZPlatformProtoUtil.parseProtoBufJson(files.subList(0, 1)).getNavigationsList()) {
            assertTrue(navigation.getDestinationId(), screens.contains(navigation.getDestinationId()));
        }
    }
}
