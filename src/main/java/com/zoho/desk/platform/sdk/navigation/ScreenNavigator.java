/*
 * Turns platform navigation descriptions into Android fragment transactions, and native-action
 * descriptions into launched intents. navigate resolves the destination, the argument bundle, the
 * fragment manager and the container, then hands off to navigateToScreen$default. That method
 * fills defaulted parameters from a bit mask, looks the screen up by UID in the UiStateStore and
 * calls commitScreen. commitScreen picks the animation, gets a fragment chosen by screen type
 * through the WhenMappings ordinal table, and adds or replaces it. launchNativeAction separately
 * picks the native action whose key matches, builds an intent for its type and starts it inside a
 * chooser through NavigationHelper.
 */
package com.zoho.desk.platform.sdk.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zoho.desk.platform.binder.core.data.ZPlatformIntentData;
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.ActivityResultLauncherWrapper;
import com.zoho.desk.platform.sdk.ZPlatformUIManager;
import com.zoho.desk.platform.sdk.data.BridgeConfig;
import com.zoho.desk.platform.sdk.data.DataComponents;
import com.zoho.desk.platform.sdk.data.UiStateStore;
import com.zoho.desk.platform.sdk.ui.fragments.DialogFragment;
import com.zoho.desk.platform.sdk.ui.fragments.BaseScreenFragment;
import com.zoho.desk.platform.sdk.ui.fragments.EditListFragment;
import com.zoho.desk.platform.sdk.ui.fragments.ListSegmentFragment;
import com.zoho.desk.platform.sdk.ui.fragments.ScreenFragment;
import com.zoho.desk.platform.sdk.ui.fragments.ZPlatformBottomSheetFragment;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;
import com.zoho.desk.platform.sdk.util.Logger;
import com.zoho.desk.platform.sdk.view.R;

import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;

public final class ScreenNavigator {
    /**
     * Copied into every created fragment's arguments under Z_PLATFORM_APP_ID.
     */
    public final String appId;
    /**
     * Source of the bridge configuration (fallback fragment manager provider and container id) and
     * of the UiStateStore that holds screens by UID.
     */
    public final DataComponents zPlatformAppData;

    public ScreenNavigator(String appId, DataComponents zPlatformAppData) {
        this.appId = appId;
        this.zPlatformAppData = zPlatformAppData;
    }

    /**
     * Builds and commits the fragment for one screen. Nothing happens when the container id is
     * null, when the screen type has no fragment class, or when no fragment manager can be found.
     * commit schedules the transaction rather than running it at once.
     */
    public final void commitScreen(ZPlatformUIProto.ZPScreen screen, FragmentManager fragmentManager,
            Integer containerRefId, Bundle navigationBundle, boolean isAdd, String addToBackStack, boolean isChild,
            boolean isDrawerNavigation, boolean isInsideDrawer, boolean isPassOn) {
        if (containerRefId == null) {
            return;
        }
        // Animation is used only for a plain forward navigation: pass-on, action sheets, alerts,
        // drawer navigation and bundles flagged as drawer screens all skip it. Example: a detail
        // screen with isPassOn false, no drawer flags and a null bundle gives true.
        boolean isAnimated = !isPassOn
                && screen.getScreenType() != ZPlatformUIProtoConstants.ZPScreenType.actionSheet
                && screen.getScreenType() != ZPlatformUIProtoConstants.ZPScreenType.alert
                && !isDrawerNavigation
                && !(navigationBundle != null
                        && navigationBundle.getBoolean("Z_PLATFORM_IS_DRAWER_NAVIGATION_SCREEN"));
        // The animation flag also travels with the fragment as Z_PLATFORM_IS_ANIMATED.
        BaseScreenFragment screenFragment =
                createScreenFragment(screen, navigationBundle, isChild, isInsideDrawer, isAnimated);
        // A null result means the screen type is null or absent from the WhenMappings table.
        if (screenFragment == null) {
            return;
        }
        FragmentManager transactionManager;
        // An explicit manager wins; otherwise the bridge's provider is asked. With neither,
        // transactionManager stays null and the method ends without committing.
        if (fragmentManager == null) {
            BridgeConfig bridgeConfig = zPlatformAppData.getBridgeConfig();
            if (bridgeConfig != null) {
                ZPlatformUIManager.GetFragmentManager fragmentManagerProvider = bridgeConfig.fragmentManagerProvider;
                if (fragmentManagerProvider != null) {
                    transactionManager = fragmentManagerProvider.invoke();
                } else {
                    transactionManager = null;
                }
            } else {
                transactionManager = null;
            }
        } else {
            transactionManager = fragmentManager;
        }
        if (transactionManager != null) {
            FragmentTransaction transaction = transactionManager.beginTransaction();
            // Alerts are added with container id 0, so they are not placed into the container
            // view, and they skip the custom animations.
            if (screen.getScreenType() == ZPlatformUIProtoConstants.ZPScreenType.alert) {
                transaction.add(0, screenFragment, addToBackStack);
            } else {
                if (isAnimated) {
                    // Fade in applies on enter and fade out on pop exit; the two zeros leave exit
                    // and pop enter unanimated.
                    transaction.setCustomAnimations(R.animator.z_platform_fade_in, 0, 0, R.animator.z_platform_fade_out);
                }
                // Replace removes whatever is in the container. Action sheets and isAdd calls use
                // add instead, so the screen beneath stays.
                if (!isAdd && screen.getScreenType() != ZPlatformUIProtoConstants.ZPScreenType.actionSheet) {
                    transaction.replace(containerRefId, screenFragment, addToBackStack);
                } else {
                    transaction.add(containerRefId, screenFragment, addToBackStack);
                }
            }
            // The same string serves as the fragment tag and the back-stack entry name; with null,
            // no back-stack entry is recorded.
            if (addToBackStack != null) {
                transaction.addToBackStack(addToBackStack);
            }
            transaction.commit();
        }
    }

    /**
     * Default-argument bridge: each set bit in mask replaces one parameter with its default, from
     * 0x10 for isAdd to 0x200 for isPassOn. Example: mask 0x30 gives isAdd false and
     * addToBackStack null, and the other flags stay as passed. The fragment manager is always
     * forwarded as null, so commitScreen asks the bridge's provider.
     */
    public static void commitScreen$default(ScreenNavigator navigator, ZPlatformUIProto.ZPScreen screen,
            FragmentManager fragmentManager, Integer containerRefId, Bundle navigationBundle, boolean isAdd,
            String addToBackStack, boolean isChild, boolean isDrawerNavigation, boolean isInsideDrawer,
            boolean isPassOn, int mask) {
        navigator.commitScreen(screen, null, containerRefId, navigationBundle,
                (mask & 0x10) != 0 ? false : isAdd,
                (mask & 0x20) != 0 ? null : addToBackStack,
                (mask & 0x40) != 0 ? false : isChild,
                (mask & 0x80) != 0 ? false : isDrawerNavigation,
                (mask & 0x100) != 0 ? false : isInsideDrawer,
                (mask & 0x200) != 0 ? false : isPassOn);
    }

    /**
     * Default-argument bridge for screen navigation. Bit 0x10 swaps navigationData for a freshly
     * built default, 0x20 clears the back-stack name, and 0x40, 0x80 and 0x100 reset the child and
     * drawer flags to false. isAdd and isPassOn are then read from the resolved navigation data.
     */
    public static void navigateToScreen$default(ScreenNavigator navigator, String screenUId, Bundle navigationBundle,
            FragmentManager fragmentManager, Integer containerId, ZPlatformNavigationData navigationData,
            String addToBackStack, boolean isChild, boolean isDrawerNavigation, boolean isInsideDrawer, int mask) {
        ZPlatformNavigationData resolvedNavigationData;
        if ((mask & 0x10) != 0) {
            resolvedNavigationData = ZPlatformNavigationData.Companion.invoke().build();
        } else {
            resolvedNavigationData = navigationData;
        }
        String resolvedBackStack = (mask & 0x20) != 0 ? null : addToBackStack;
        boolean resolvedIsChild = (mask & 0x40) != 0 ? false : isChild;
        boolean resolvedIsDrawerNavigation = (mask & 0x80) != 0 ? false : isDrawerNavigation;
        boolean resolvedIsInsideDrawer = (mask & 0x100) != 0 ? false : isInsideDrawer;
        // A missing store, screen map or entry for screenUId ends the call silently.
        UiStateStore uiStateStore = navigator.zPlatformAppData.getUiStateStore();
        if (uiStateStore != null) {
            LinkedHashMap<String, ZPlatformUIProto.ZPScreen> screens = uiStateStore.screens;
            if (screens != null) {
                ZPlatformUIProto.ZPScreen screen = screens.get(screenUId);
                if (screen != null) {
                    navigator.commitScreen(screen, fragmentManager, containerId, navigationBundle,
                            resolvedNavigationData.isAdd(), resolvedBackStack, resolvedIsChild,
                            resolvedIsDrawerNavigation, resolvedIsInsideDrawer, resolvedNavigationData.isPassOn());
                }
            }
        }
    }

    /**
     * Chooses the fragment class by screen type and attaches the arguments every created fragment
     * receives. Returns null for a null type or for one absent from WhenMappings.
     */
    public final BaseScreenFragment createScreenFragment(ZPlatformUIProto.ZPScreen screen, Bundle navigationBundle,
            boolean isChild, boolean isInsideDrawer, boolean isAnimated) {
        ZPlatformUIProtoConstants.ZPScreenType screenType = screen.getScreenType();
        // A null type yields -1 and an unlisted type yields 0; both fall to the default case.
        // Example: grid maps to 2 and gets a ListSegmentFragment.
        int screenKind = screenType == null ? -1
                : WhenMappings.$SwitchMap$com$zoho$desk$platform$proto$ZPlatformUIProtoConstants$ZPScreenType[screenType.ordinal()];
        BaseScreenFragment result = null;
        BaseScreenFragment screenFragment;
        switch (screenKind) {
            case 1:
            case 2:
                screenFragment = new ListSegmentFragment();
                break;
            case 3:
                screenFragment = new EditListFragment();
                break;
            case 4:
            case 5:
                screenFragment = new ScreenFragment();
                break;
            case 6:
                screenFragment = new ZPlatformBottomSheetFragment();
                break;
            case 7:
                screenFragment = new DialogFragment();
                break;
            default:
                screenFragment = null;
                break;
        }
        if (screenFragment != null) {
            Bundle arguments = new Bundle();
            arguments.putString("Z_PLATFORM_SCREEN_UID", screen.getUid());
            arguments.putBoolean("IS_CHILD_FRAGMENT", isChild);
            arguments.putString("Z_PLATFORM_APP_ID", appId);
            // Set from isInsideDrawer; commitScreen reads this same key from an incoming
            // navigation bundle to suppress animation.
            arguments.putBoolean("Z_PLATFORM_IS_DRAWER_NAVIGATION_SCREEN", isInsideDrawer);
            arguments.putBoolean("Z_PLATFORM_IS_ANIMATED", isAnimated);
            // The caller's bundle is nested whole under its own key rather than merged, so its
            // keys cannot clash with the ones above.
            arguments.putBundle("Z_PLATFORM_ARGUMENTS", navigationBundle);
            screenFragment.setArguments(arguments);
            result = screenFragment;
        }
        return result;
    }

    /**
     * Launches the first native action whose key equals nativeActionKey, building an intent by its
     * type. Missing intent data, an empty list, an unmatched key and any thrown exception all end
     * the call without launching. Only a missing URI or file name is logged.
     */
    public final void launchNativeAction(Context context, ZPlatformUIProto.ZPAction nativeAction,
            ActivityResultLauncherWrapper<Intent, androidx.activity.result.ActivityResult> activityResultLauncher,
            Function2<? super String, ? super Bundle, Unit> nativeActionHandler, String nativeActionKey,
            ZPlatformNavigationData navigationData) {
        List<ZPlatformUIProto.ZPNativeAction> nativeActionsList = nativeAction.getNativeActionsList();
        if (nativeActionsList.isEmpty()) {
            return;
        }
        ZPlatformUIProto.ZPNativeAction matchedAction = null;
        // Keys are compared with null-safe equality, so a null key matches an action whose key is
        // also null.
        for (ZPlatformUIProto.ZPNativeAction candidate : nativeActionsList) {
            if (Intrinsics.areEqual(candidate.getNativeActionKey(), nativeActionKey)) {
                matchedAction = candidate;
                break;
            }
        }
        if (matchedAction == null) {
            return;
        }
        NavigationHelper helper = NavigationHelper.INSTANCE;
        ZPlatformUIProto.ZPNativeAction.ZPNativeActionType nativeActionType = matchedAction.getNativeActionType();
        try {
            Intent intent = new Intent();
            ZPlatformIntentData intentData;
            String message;
            Intent chooser;
            // Dispatch uses the protobuf enum number. Every launch goes through
            // Intent.createChooser with no title, then NavigationHelper.startChooser along with
            // the launcher, the navigation data and the handler.
            switch (nativeActionType.getNumber()) {
                case 1: {
                    intentData = navigationData.getIntentData();
                    // Actions that need intent data return silently without it.
                    if (intentData == null) {
                        return;
                    }
                    Uri nativeActionFileURI = intentData.getNativeActionFileURI();
                    if (nativeActionFileURI == null) {
                        message = "There is no file uri for the camera picker action perform";
                        // break leaves the switch to log the message below instead of launching.
                        break;
                    }
                    intent.setAction("android.media.action.IMAGE_CAPTURE");
                    // The capture app writes the image to this URI.
                    intent.putExtra("output", nativeActionFileURI);
                    String nativeActionPackageName = intentData.getNativeActionPackageName();
                    // When a package is named, the intent is limited to it and checked first. If
                    // nothing in that package can handle it, the package-not-found callback runs
                    // instead of the chooser.
                    if (nativeActionPackageName != null) {
                        intent.setPackage(nativeActionPackageName);
                        if (!helper.hasMatchingActivity(intent, context, nativeActionPackageName)) {
                            intentData.getOnPackageNonFoundCallback().invoke();
                            return;
                        }
                    }
                    chooser = Intent.createChooser(intent, null);
                    helper.startChooser(activityResultLauncher, chooser, navigationData, nativeActionHandler);
                    return;
                }
                case 2: {
                    intentData = navigationData.getIntentData();
                    if (intentData == null) {
                        return;
                    }
                    // true is swapped to null so it lands in the VIEW branch, while false stays
                    // non-null and selects SEND. Example: isActionView false gives a SEND intent
                    // carrying the URI as EXTRA_STREAM.
                    Boolean isActionView = intentData.isActionView();
                    // A non-view action shares the file; a view action opens it
                    if (isActionView) {
                        isActionView = null;
                    }
                    if (isActionView != null) {
                        intent.setAction("android.intent.action.SEND");
                        intent.putExtra("android.intent.extra.STREAM", intentData.getNativeActionFileURI());
                    } else {
                        intent.setAction("android.intent.action.VIEW");
                        Uri nativeActionFileURI = intentData.getNativeActionFileURI();
                        if (nativeActionFileURI != null) {
                            intent.setData(nativeActionFileURI);
                        }
                    }
                    String nativeActionFileType = intentData.getNativeActionFileType();
                    if (nativeActionFileType != null) {
                        // setDataAndType keeps the data already set, because setType alone would
                        // clear it. For SEND the data is null, so only the type takes effect.
                        intent.setDataAndType(intent.getData(), nativeActionFileType);
                    }
                    String nativeActionText = intentData.getNativeActionText();
                    if (nativeActionText != null) {
                        intent.putExtra("android.intent.extra.TEXT", nativeActionText);
                    }
                    String nativeActionPackageName = intentData.getNativeActionPackageName();
                    if (nativeActionPackageName != null) {
                        intent.setPackage(nativeActionPackageName);
                        // Same package check as in the camera case.
                        if (!helper.hasMatchingActivity(intent, context, nativeActionPackageName)) {
                            intentData.getOnPackageNonFoundCallback().invoke();
                            return;
                        }
                    }
                    chooser = Intent.createChooser(intent, null);
                    helper.startChooser(activityResultLauncher, chooser, navigationData, nativeActionHandler);
                    return;
                }
                case 3: {
                    intentData = navigationData.getIntentData();
                    if (intentData == null) {
                        return;
                    }
                    Uri nativeActionFileURI = intentData.getNativeActionFileURI();
                    // A preview without a URI is only logged.
                    if (nativeActionFileURI == null) {
                        message = "There is no file uri for the document preview action perform";
                        break;
                    }
                    intent.setDataAndType(nativeActionFileURI, intentData.getNativeActionFileType());
                    // Lets the receiving app read the content behind the URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setAction("android.intent.action.VIEW");
                    String nativeActionPackageName = intentData.getNativeActionPackageName();
                    if (nativeActionPackageName != null) {
                        intent.setPackage(nativeActionPackageName);
                        if (!helper.hasMatchingActivity(intent, context, nativeActionPackageName)) {
                            intentData.getOnPackageNonFoundCallback().invoke();
                            return;
                        }
                    }
                    chooser = Intent.createChooser(intent, null);
                    helper.startChooser(activityResultLauncher, chooser, navigationData, nativeActionHandler);
                    return;
                }
                case 4: {
                    intentData = navigationData.getIntentData();
                    if (intentData == null) {
                        return;
                    }
                    String nativeActionName = intentData.getNativeActionName();
                    // The document writer needs a file name; without one the call only logs.
                    if (nativeActionName == null) {
                        message = "There is no file name for the document writer action perform";
                        break;
                    }
                    intent.setAction("android.intent.action.CREATE_DOCUMENT");
                    // OPENABLE limits results to documents that can be opened as streams, and
                    // TITLE proposes the new file's name.
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType(intentData.getNativeActionFileType());
                    intent.putExtra("android.intent.extra.TITLE", nativeActionName);
                    String nativeActionPackageName = intentData.getNativeActionPackageName();
                    if (nativeActionPackageName != null) {
                        intent.setPackage(nativeActionPackageName);
                        if (!helper.hasMatchingActivity(intent, context, nativeActionPackageName)) {
                            intentData.getOnPackageNonFoundCallback().invoke();
                            return;
                        }
                    }
                    chooser = Intent.createChooser(intent, null);
                    helper.startChooser(activityResultLauncher, chooser, navigationData, nativeActionHandler);
                    return;
                }
                case 5:
                case 6: {
                    // Cases 5 and 6 share one GET_CONTENT picker that allows multiple selection.
                    // imagePicker limits it to images; the other type accepts any MIME type.
                    intent.setType(nativeActionType
                            == ZPlatformUIProto.ZPNativeAction.ZPNativeActionType.imagePicker ? "image/*"
                            : "*/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                    chooser = Intent.createChooser(intent, null);
                    helper.startChooser(activityResultLauncher, chooser, navigationData, nativeActionHandler);
                    return;
                }
                case 7: {
                    intent.setAction("android.media.action.VIDEO_CAPTURE");
                    intent.putExtra("android.intent.extra.videoQuality", 1);
                    chooser = Intent.createChooser(intent, null);
                    helper.startChooser(activityResultLauncher, chooser, navigationData, nativeActionHandler);
                    return;
                }
                case 8: {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // A package URI built from this app's own package name opens its details
                    // screen.
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    // Settings screens are started with NEW_TASK, and setFlags replaces any flags
                    // set earlier.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chooser = Intent.createChooser(intent, null);
                    helper.startChooser(activityResultLauncher, chooser, navigationData, nativeActionHandler);
                    return;
                }
                case 9: {
                    intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chooser = Intent.createChooser(intent, null);
                    helper.startChooser(activityResultLauncher, chooser, navigationData, nativeActionHandler);
                    return;
                }
                // Any other type launches a chooser for an empty intent.
                default:
                    chooser = Intent.createChooser(intent, null);
                    helper.startChooser(activityResultLauncher, chooser, navigationData, nativeActionHandler);
                    return;
            }
            // Reached only through the break statements, each of which sets message first.
            Logger.d(message);
        } catch (Exception ignored) {
            // Failures while launching a native action are ignored
        }
    }

    /**
     * Resolves a navigation's destination, arguments and placement, then hands off to
     * navigateToScreen$default. A null destination id does nothing.
     */
    public final void navigate(ZPlatformUIProto.ZPNavigation navigation, Function0<Bundle> getNavigationData,
            ZPlatformNavigationData navigationData, Integer containerId, FragmentManager fragmentManager) {
        String destinationId = navigation.getDestinationId();
        if (destinationId != null) {
            Bundle bundle = getNavigationData.invoke();
            // The supplied bundle, or a new one. passData is merged on top, so its values
            // overwrite equal keys.
            Bundle arguments = bundle == null ? new Bundle() : bundle;
            Bundle passData = navigationData.getPassData();
            if (passData != null) {
                arguments.putAll(passData);
            }
            boolean isInsideDrawer = navigation.getConfiguration().getIsInsideDrawer();
            // Passed through nonEmptyOrNull before use; commitScreen treats null as no back-stack
            // entry.
            String addToBackStack = ZPlatformUtilKt.nonEmptyOrNull(navigation.getConfiguration().getAddToBackStack());
            FragmentManager drawerFragmentManager;
            // Inside a drawer, the caller's fragment manager and container are used. Otherwise the
            // manager stays null, so commitScreen asks the bridge provider.
            if (isInsideDrawer) {
                drawerFragmentManager = fragmentManager;
            } else {
                drawerFragmentManager = null;
            }
            Integer targetContainerId;
            if (isInsideDrawer) {
                targetContainerId = containerId;
            } else {
                targetContainerId = null;
            }
            // Also reached inside a drawer when containerId is null. The bridge's container id is
            // the fallback; with no bridge config it stays null, and commitScreen then does
            // nothing.
            if (targetContainerId == null) {
                BridgeConfig bridgeConfig = zPlatformAppData.getBridgeConfig();
                targetContainerId = bridgeConfig != null ? Integer.valueOf(bridgeConfig.containerId) : null;
            }
            boolean isDrawerNavigation;
            if (isInsideDrawer) {
                List<Fragment> fragments;
                // True only when the drawer's fragment manager holds exactly one fragment.
                // Example: inside a drawer with one fragment gives true; with two fragments it
                // gives false.
                isDrawerNavigation = drawerFragmentManager != null
                        && (fragments = drawerFragmentManager.getFragments()) != null
                        && fragments.size() == 1;
            } else {
                isDrawerNavigation = false;
            }
            // isInsideDrawer goes in the isChild position and false in the isInsideDrawer
            // position. Mask 256 is 0x100, which defaults only isInsideDrawer, so the navigation
            // data and back-stack name pass through as given.
            navigateToScreen$default(this, destinationId, arguments, drawerFragmentManager, targetContainerId,
                    navigationData, addToBackStack, isInsideDrawer, isDrawerNavigation, false, 256);
        }
    }

    /**
     * Maps screen-type ordinals to the case labels of createScreenFragment's switch.
     */
    public static final class WhenMappings {
        public static final int[] $SwitchMap$com$zoho$desk$platform$proto$ZPlatformUIProtoConstants$ZPScreenType;

        static {
            // Sized to the whole enum; unlisted types keep 0 and fall to the default branch.
            int[] mapping = new int[ZPlatformUIProtoConstants.ZPScreenType.values().length];
            mapping[ZPlatformUIProtoConstants.ZPScreenType.list.ordinal()] = 1;
            mapping[ZPlatformUIProtoConstants.ZPScreenType.grid.ordinal()] = 2;
            mapping[ZPlatformUIProtoConstants.ZPScreenType.editList.ordinal()] = 3;
            mapping[ZPlatformUIProtoConstants.ZPScreenType.detail.ordinal()] = 4;
            mapping[ZPlatformUIProtoConstants.ZPScreenType.imagePreview.ordinal()] = 5;
            mapping[ZPlatformUIProtoConstants.ZPScreenType.actionSheet.ordinal()] = 6;
            mapping[ZPlatformUIProtoConstants.ZPScreenType.alert.ordinal()] = 7;
            $SwitchMap$com$zoho$desk$platform$proto$ZPlatformUIProtoConstants$ZPScreenType = mapping;
        }
    }
}
