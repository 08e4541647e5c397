/*
 * Starts the platform renderer the way the SDK does. ZPlatformUIManager.build runs on a plain host
 * activity, the intent it starts opens ZPlatformMainActivity, and the screens come from the APP
 * JSON. Every data bridge is a dynamic proxy built by bridge(). It answers the calls these screens
 * make, records doPerform and onResultData in performed, and on a tap from the list navigates to
 * the destination named in the field. Other screens set a "picked" result and finish. settle()
 * drains the main looper and lays the window out so that find() sees newly inflated views. Tests
 * then walk list to detail, sheet or alert and back.
 */
package com.zoho.desk.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformBottomSheetDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformDetailDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformUIDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPScreenType;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The renderer as the SDK starts it: ZPlatformUIManager.build, the UI JSON from the bridge, screens in ZPlatformMainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class ZPlatformUIManagerTest {

    /**
     * A label pattern whose tap action "open" lists all three navigations; the bridge picks one
     * through its navigationKey, taken from destination.
     */
    private static final String TITLE = "{\"key\":\"title\",\"itemType\":\"label\",\"actions\":[{\"actionKey\":\"open\",\"uiActionType\":\"tap\",\"navigationIDs\":[\"toDetail\",\"toSheet\",\"toAlert\"]}]}";
    /**
     * Four screens, one per screen type under test, plus three navigations that each push their
     * destination onto the back stack. The alert's container segment is marked native and has no
     * patterns.
     */
    private static final String APP = "{\"screens\":["
            + "{\"uid\":\"home\",\"rUid\":\"home\",\"screenType\":\"list\",\"segments\":[{\"segmentType\":\"listItem\",\"patterns\":[" + TITLE + "]}]},"
            + "{\"uid\":\"sheet\",\"rUid\":\"sheet\",\"screenType\":\"actionSheet\",\"segments\":[{\"segmentType\":\"listItem\",\"patterns\":[" + TITLE + "]}]},"
            + "{\"uid\":\"alert\",\"rUid\":\"alert\",\"screenType\":\"alert\",\"segments\":[{\"segmentType\":\"container\",\"configuration\":{\"isNative\":true}}]},"
            + "{\"uid\":\"detail\",\"rUid\":\"detail\",\"screenType\":\"detail\",\"segments\":[{\"segmentType\":\"container\",\"patterns\":[" + TITLE + "]}]}],"
            + "\"navigations\":[{\"navigationUid\":\"toDetail\",\"navigationKey\":\"detail\",\"destinationId\":\"detail\",\"configuration\":{\"addToBackStack\":\"detail\"}},"
            + "{\"navigationUid\":\"toSheet\",\"navigationKey\":\"sheet\",\"destinationId\":\"sheet\",\"configuration\":{\"addToBackStack\":\"sheet\"}},"
            + "{\"navigationUid\":\"toAlert\",\"navigationKey\":\"alert\",\"destinationId\":\"alert\",\"configuration\":{\"addToBackStack\":\"alert\"}}]}";

    /**
     * Each doPerform adds "actionKey:uniqueId" and each onResultData adds "key:choice", in call
     * order; tests compare the whole list.
     */
    private final List<String> performed = new ArrayList<>();
    /**
     * Shared by every proxy; each initialize overwrites it, so doPerform uses the handler of the
     * screen initialized most recently.
     */
    private ZPlatformOnNavigationHandler navigation;
    /**
     * navigationKey the list bridge starts on a tap; "detail" unless a test sets "sheet" or
     * "alert" before start.
     */
    private String destination = "detail";

    @After
    public void tearDown() {
        // Clears the companion after each test so whatever it holds does not carry into the next
        // build.
        ZPlatformUIManager.Companion.clear();
    }

    @Test
    public void listScreenShowsTheBridgeRows() {
        // Rows "1" and "2" from getZPlatformListData are bound as "Row 1" and "Row 2".
        View root = start("home");
        assertTrue(hasText(root, "Row 1"));
        assertTrue(hasText(root, "Row 2"));
    }

    @Test
    public void detailScreenShowsItsBoundItems() {
        // The detail screen's header data has id "7", which bindItems turns into "Row 7".
        assertTrue(hasText(start("detail"), "Row 7"));
    }

    @Test
    public void tapOnARowReachesTheBridgeAndItsNavigationOpensTheDetail() {
        View root = start("home");
        find(root, "Row 2").performClick();
        // The list's doPerform gets action "open" with the pattern data of row "2".
        assertEquals(List.of("open:2"), performed);
        assertTrue(hasText(settle(root), "Row 7"));
    }

    @Test
    public void detailResultReturnsToTheListWithItsRows() {
        View root = start("home");
        find(root, "Row 2").performClick();
        // Tapping in the detail screen records "open:null", because that doPerform gets no pattern
        // data. The detail bridge then sets result "picked", which the list subscribed to,
        // producing "picked:yes".
        find(settle(root), "Row 7").performClick();
        assertTrue(hasText(settle(root), "Row 1"));
        assertEquals(List.of("open:2", "open:null", "picked:yes"), performed);
    }

    @Test
    public void actionSheetReturnsTheChosenRow() {
        // The sheet bridge labels its rows "Choice", so "Choice 1" only exists while the sheet is
        // shown.
        destination = "sheet";
        View root = start("home");
        find(root, "Row 2").performClick();
        find(settle(root), "Choice 1").performClick();
        // The sheet is gone once "Choice 1" cannot be found, while the list rows remain.
        assertTrue(find(settle(root), "Choice 1") == null && hasText(root, "Row 1"));
        // The sheet row's pattern id "1" gives "open:1".
        assertEquals(List.of("open:2", "open:1", "picked:yes"), performed);
    }

    @Test
    public void alertReturnsTheTappedButton() {
        destination = "alert";
        View root = start("home");
        find(root, "Row 2").performClick();
        // Lets the navigation to the alert screen run so its dialog is showing before the button
        // lookup.
        settle(root);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(hasText(settle(root), "Row 1"));
        // The alert's positive button reaches doPerform with both the action key and the pattern
        // id equal to "positiveButton".
        assertEquals(List.of("open:2", "positiveButton:positiveButton", "picked:yes"), performed);
    }

    /** As ZDPBaseActivity does: the bridge handed to build, the screen id, the platform activity inflating it. */
    private View start(String screenId) {
        // build starts ZPlatformMainActivity from this host; Robolectric only records that intent,
        // which is read back after build.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ZPlatformUIManager().build(host, new ZPlatformUIManager.GetDataBridge() {
            @Override
            public ZPlatformBaseDataBridge invoke(String id, ZPScreenType type, String uid, Bundle args) {
                // Screen type selects the bridge interface: list and actionSheet get their own,
                // while every other type, detail and alert here, gets the detail bridge.
                return type == ZPScreenType.list ? bridge(ZPlatformListDataBridge.class)
                        : type == ZPScreenType.actionSheet ? bridge(ZPlatformBottomSheetDataBridge.class) : bridge(ZPlatformDetailDataBridge.class);
            }

            @Override
            public ZPlatformUIDataBridge invokeUIProvider() {
                // The UI provider bridge supplies the APP JSON through getUIResponse.
                return bridge(ZPlatformUIDataBridge.class);
            }
        }, screenId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return settle(Robolectric.buildActivity(ZPlatformMainActivity.class, intent).setup().get().getWindow().getDecorView());
    }

    private static View settle(View root) {
        // Five rounds of idling 100 ms, then an exact 1080x1920 measure and layout. Work posted in
        // one round and views added by a layout get handled in the next. Returns the same root so
        // calls can chain.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        return root;
    }

    /** A test bridge answering the calls these screens make; every other call takes the interface's default. */
    @SuppressWarnings("unchecked")
    private <T> T bridge(Class<T> type) {
        // The handler switches on the method name only, so overloads that share a name take the
        // same branch.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                // args[0] is the callback that receives the UI JSON.
                case "getUIResponse":
                    ((Function1<Object, Unit>) args[0]).invoke(new JSONObject(APP));
                    return null;
                // args[4] is kept as the navigation handler and args[1] is invoked at once.
                // args[3] is told which segment type to render: container for detail bridges,
                // listItem otherwise. Only the list subscribes to "picked", so only it receives
                // results set under that key.
                case "initialize":
                    navigation = (ZPlatformOnNavigationHandler) args[4];
                    if (type == ZPlatformListDataBridge.class) navigation.subscribeForResult("picked");
                    ((Function0<Unit>) args[1]).invoke();
                    ((ZPlatformOnUIHandler) args[3]).renderSegmentUI(type == ZPlatformDetailDataBridge.class ? ZPSegmentType.container : ZPSegmentType.listItem);
                    return null;
                case "getZPlatformListData":
                    ((Function1<Object, Unit>) args[0]).invoke(new ArrayList<>(List.of(new ZPlatformContentPatternData("1", null, null, null),
                            new ZPlatformContentPatternData("2", null, null, null))));
                    return null;
                case "getZPlatformHeaderData":
                    ((Function1<Object, Unit>) args[0]).invoke(new ZPlatformContentPatternData("7", null, null, null));
                    return null;
                // Fills each view data with a prefix and the pattern's unique id, for example "Row
                // 2" on the list or "Choice 1" on the sheet, and returns the same list.
                case "bindListItem":
                case "bindItems":
                    for (ZPlatformViewData data : (ArrayList<ZPlatformViewData>) args[1]) {
                        data.setData((type == ZPlatformBottomSheetDataBridge.class ? "Choice " : "Row ") + ((ZPlatformPatternData) args[0]).getUniqueId(), null, null);
                    }
                    return args[1];
                // The list navigates to destination; every other bridge finishes with result
                // "picked" carrying choice "yes".
                case "doPerform":
                    performed.add(args[0] + ":" + (args[1] == null ? null : ((ZPlatformPatternData) args[1]).getUniqueId()));
                    Bundle result = new Bundle();
                    result.putString("choice", "yes");
                    if (type == ZPlatformListDataBridge.class) navigation.startNavigation(ZPlatformNavigationData.Companion.invoke().setNavigationKey(destination).build());
                    else navigation.setResultAndFinish("picked", result);
                    return null;
                case "onResultData":
                    performed.add(args[0] + ":" + ((Bundle) args[1]).getString("choice"));
                    return null;
                // Object methods also pass through the handler. Without these branches byDefault
                // would return 0 for hashCode and false for equals, so a proxy would not equal
                // itself.
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    return byDefault(type, method, proxy, args);
            }
        });
    }

    /**
     * Kotlin compiles interface default bodies into a nested DefaultImpls class of static methods
     * that take the receiver first. A call with two arguments therefore matches a static method
     * with three, with the proxy at index 0.
     */
    private static Object byDefault(Class<?> type, Method method, Object proxy, Object[] args) throws Exception {
        int count = args == null ? 0 : args.length;
        for (Method impl : Class.forName(type.getName() + "$DefaultImpls").getMethods()) {
            if (impl.getName().equals(method.getName()) && impl.getParameterCount() == count + 1) {
                Object[] all = new Object[count + 1];
                all[0] = proxy;
                if (args != null) System.arraycopy(args, 0, all, 1, count);
                return impl.invoke(null, all);
            }
        }
        Class<?> r = method.getReturnType();
        // If no default body exists, boolean and int calls get false and 0, because returning null
        // for a primitive return type would make the proxy throw.
        return r == boolean.class ? Boolean.FALSE : r == int.class ? (Object) 0 : null;
    }

    /**
     * Depth-first search that returns the first TextView whose text exactly matches, or null if no
     * view in the tree has it.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        return find(view, text) != null;
    }
}
