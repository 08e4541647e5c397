/*
 * Keeps an app's UI definitions: screens, patterns and navigations keyed by string id, segments
 * keyed by UI state type, plus conditional styles, animations and the app itself. The linked maps
 * keep insertion order when iterated.
 */
package com.zoho.desk.platform.sdk.data;

import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class UiStateStore {

    public final LinkedHashMap<String, ZPlatformUIProto.ZPScreen> screens = new LinkedHashMap<>();

    public final LinkedHashMap<ZPlatformUIProtoConstants.ZPUIStateType, ZPlatformUIProto.ZPSegment> segmentsByState = new LinkedHashMap<>();

    public final LinkedHashMap<String, ZPlatformUIProto.ZPPattern> patterns = new LinkedHashMap<>();

    public final LinkedHashMap<String, ZPlatformUIProto.ZPNavigation> navigations = new LinkedHashMap<>();

    public HashMap<String, ZPlatformUIProto.ZPConditionalStyle> conditionalStyles = new HashMap<>();

    public final HashMap<String, ZPlatformUIProto.ZPAnimation> animations = new HashMap<>();

    public ZPlatformUIProto.ZPApp app;

    public final ZPlatformUIProto.ZPSegment getSegment(ZPlatformUIProtoConstants.ZPUIStateType uiStateType) {
        // Returns null when no segment is stored for that state.
        return segmentsByState.get(uiStateType);
    }

    /**
     * Returns null for a null list. Otherwise it returns a new list of the stored navigations in
     * the given id order, skipping unknown ids and keeping repeats. For example, ids [a, x, a]
     * with only a stored give [a, a].
     */
    public final ArrayList<ZPlatformUIProto.ZPNavigation> getNavigations(List<String> navigations) {
        if(navigations != null) {
            ArrayList<ZPlatformUIProto.ZPNavigation> patternNavigations = new ArrayList<>();
            for(String navId : navigations) {
                ZPlatformUIProto.ZPNavigation nav = this.navigations.get(navId);
                if(nav != null) {
                    patternNavigations.add(nav);
                }
            }

            return patternNavigations;
        }
        return null;
    }

}
