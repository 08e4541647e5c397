/*
 * Feeds ZPlatformProtoUtil.parseProtoBufJson two JSON objects, one holding screens and one holding
 * fontStyles, and checks that one ZPApp contains both. It also checks that "FILLPARENT" reads as
 * stretchToParent and "ZPFontWeightMedium" as medium. An unknown key does not stop the parse,
 * padding 8 arrives as a wrapped float, and a wrongly typed screens value yields null.
 */
package com.zoho.desk.platform.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The UI model as the platform reads it: JSON assets parsed by ZPlatformProtoUtil into a ZPApp. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZPlatformProtoUtilTest {

    @Test
    public void parsesAppJsonMergesFilesAndReadsEitherEnumSpelling() throws Exception {
        // "futureKey" is not part of the screen model; the parse must still succeed around it.
        JSONObject screens = new JSONObject("{\"screens\":[{\"uid\":\"home\",\"screenType\":\"list\",\"futureKey\":1,"
                + "\"segments\":[{\"segmentType\":\"listItem\",\"patterns\":[{\"key\":\"title\",\"itemType\":\"textView\","
                + "\"itemSizeAttribute\":{\"width\":{\"valueType\":\"FILLPARENT\"},\"padding\":{\"all\":8}}}]}]}]}");
        // Kept in a separate object to show that fields from different JSON objects in the list
        // end up in the same ZPApp.
        JSONObject style = new JSONObject("{\"fontStyles\":[{\"fontStyleUid\":\"f1\",\"fontWeight\":\"ZPFontWeightMedium\"}]}");

        ZPlatformUIProto.ZPApp app = ZPlatformProtoUtil.parseProtoBufJson(List.of(screens, style));

        ZPlatformUIProto.ZPItem item = app.getScreens(0).getSegments(0).getPatterns(0);
        assertEquals(ZPlatformUIProtoConstants.ZPScreenType.list, app.getScreens(0).getScreenType());
        assertEquals(ZPlatformUIProto.ZPItemType.textView, item.getItemType());
        // The JSON spelling "FILLPARENT" has to map to the stretchToParent constant.
        assertEquals(ZPlatformUIProto.ZPSize.ZPSizeValueType.stretchToParent,
                item.getItemSizeAttribute().getWidth().getValueType());
        // padding.all is read through getAll().getValue(), so the number 8 is stored in a wrapper
        // message as 8f.
        assertEquals(8f, item.getItemSizeAttribute().getPadding().getAll().getValue(), 0f);
        assertEquals(ZPlatformUIProtoConstants.ZPFontWeightType.medium, app.getFontStyles(0).getFontWeight());
        // The single-object overload returns null when "screens" is a number rather than an array,
        // instead of throwing.
        assertNull(ZPlatformProtoUtil.parseProtoBufJson(new JSONObject("{\"screens\":5}")));
    }
}
