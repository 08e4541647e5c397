/*
 * Carries out one navigation request for a screen fragment in a fixed order: an optional pop of
 * the back stack down to a named screen, then an optional finish of the screen itself, then an
 * optional result request, and last a navigation picked either by the action listener or by the
 * screen's own action. Several steps read the fragment's platformNavigator and throw if it was
 * never set. Fragments affected by a stack change are marked with noAnimation before the change is
 * requested. The fragment's pendingAction is cleared once the request has gone through all steps.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ActivityResultLauncherWrapper;
import com.zoho.desk.platform.sdk.ZPlatformUIManager;
import com.zoho.desk.platform.sdk.data.BridgeConfig;
import com.zoho.desk.platform.sdk.data.UiStateStore;
import com.zoho.desk.platform.sdk.navigation.NativeActionKeyMatcher;
import com.zoho.desk.platform.sdk.navigation.ScreenNavigator;
import com.zoho.desk.platform.sdk.navigation.ZPlatformOnActionListener;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;
import com.zoho.desk.platform.sdk.util.Logger;
import com.zoho.desk.platform.sdk.view.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NavigationDataHandler extends Lambda implements Function1 {
    /**
     * Screen whose fragment managers, flags and pending action the steps below read and change.
     */
    public final BaseScreenFragment screenFragment;

    public NavigationDataHandler(BaseScreenFragment baseScreenFragment) {
        super(1);
        this.screenFragment = baseScreenFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        ZPlatformNavigationData zPlatformNavigationData = (ZPlatformNavigationData) obj;
        String popUpTo = zPlatformNavigationData.getPopUpTo();
        // A null popUpTo skips the whole pop step; the navigator value is not used in this branch,
        // but a missing one still aborts with an exception before any stack change.
        if (popUpTo != null) {
            BaseScreenFragment baseScreenFragment = this.screenFragment;
            if (baseScreenFragment.platformNavigator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("platformNavigator");
                throw null;
            }
            // Screens are looked up among the fragments of the manager that holds this screen, in
            // the order getFragments returns them, and are matched by fragment tag.
            FragmentManager fragmentManager = baseScreenFragment.getParentFragmentManager();
            ParentRefreshDisabler onBackPressed = new ParentRefreshDisabler(baseScreenFragment);
            List<Fragment> backStackFragments = fragmentManager.getFragments();
            ArrayList<BaseScreenFragment> screenFragments = new ArrayList<>();
            for (Fragment backStackFragment : backStackFragments) {
                if (backStackFragment instanceof BaseScreenFragment) {
                    screenFragments.add((BaseScreenFragment) backStackFragment);
                }
            }
            ArrayList<String> allScreenIds = new ArrayList<>();
            for (BaseScreenFragment screen : screenFragments) {
                String tag = screen.getTag();
                // Fragments without a tag can never match popUpTo, so they are left out of the id
                // list.
                if (tag != null) {
                    allScreenIds.add(tag);
                }
            }
            if (allScreenIds.contains(popUpTo)) {
                // Mark every screen down to popUpTo, then pop them inclusively
                int validEntriesCount = 0;
                // Walks from the newest screen back to the one tagged popUpTo, so
                // validEntriesCount counts that screen and each one above it; with screens A, B,
                // C, D and popUpTo B it marks D, C and B and ends at 3.
                for (int lastIndex = screenFragments.size() - 1; -1 < lastIndex; lastIndex--) {
                    BaseScreenFragment fragment = screenFragments.get(lastIndex);
                    fragment.noAnimation = true;
                    validEntriesCount++;
                    if (Intrinsics.areEqual(fragment.getTag(), popUpTo)) {
                        break;
                    }
                }
                // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the back stack entry
                // named popUpTo is removed together with every entry above it.
                fragmentManager.popBackStack(popUpTo, 1);
                // ParentRefreshDisabler runs only when the manager's back stack entry count equals
                // the number of screens marked above.
                if (fragmentManager.getBackStackEntryCount() == validEntriesCount) {
                    onBackPressed.invoke();
                }
            } else {
                // popUpTo is not in this stack; look for it inside the child stacks of drawer screens
                ArrayList<BaseScreenFragment> drawerFragments = new ArrayList<>();
                for (BaseScreenFragment screen : screenFragments) {
                    if (screen.hasDrawer) {
                        drawerFragments.add(screen);
                    }
                }
                // Drawer screens are searched from the newest one back, and only the first whose
                // child stack holds popUpTo is popped; if none holds it, nothing is popped at all.
                if (!drawerFragments.isEmpty()) {
                    int lastIndex = drawerFragments.size() - 1;
                    if (-1 < lastIndex) {
                        while (true) {
                            BaseScreenFragment drawerFragment = drawerFragments.get(lastIndex);
                            List<Fragment> backStackFragments2 = drawerFragment.getChildFragmentManager().getFragments();
                            ArrayList<BaseScreenFragment> childScreens = new ArrayList<>();
                            for (Fragment childFragment : backStackFragments2) {
                                if (childFragment instanceof BaseScreenFragment) {
                                    childScreens.add((BaseScreenFragment) childFragment);
                                }
                            }
                            // Child tags are added without a null check, so an untagged child puts
                            // a null entry in the list, which never matches the non-null popUpTo.
                            ArrayList<String> backStackScreenIds = new ArrayList<>(childScreens.size());
                            for (BaseScreenFragment childScreen : childScreens) {
                                backStackScreenIds.add(childScreen.getTag());
                            }
                            if (backStackScreenIds.contains(popUpTo)) {
                                drawerFragment.noAnimation = true;
                                boolean success = false;
                                // Children are walked newest first, each lowering
                                // childBackStackEntryCount, until the child tagged popUpTo;
                                // success is true only when that child sits at index 1, e.g.
                                // children X, Y, Z with popUpTo Y mark Z and Y, lower the count by
                                // 2 and set success.
                                int lastIndex2 = childScreens.size() - 1;
                                if (-1 < lastIndex2) {
                                    while (true) {
                                        BaseScreenFragment child = childScreens.get(lastIndex2);
                                        child.noAnimation = true;
                                        drawerFragment.childBackStackEntryCount--;
                                        if (Intrinsics.areEqual(child.getTag(), popUpTo)) {
                                            success = lastIndex2 == 1;
                                            break;
                                        }
                                        if (lastIndex2 == 0) {
                                            break;
                                        }
                                        lastIndex2--;
                                    }
                                }
                                // Every screen from the drawer screen up to the top of the outer
                                // list is marked noAnimation; when success is false,
                                // backStackEntryCount also drops by one per screen but stops at 0,
                                // e.g. the drawer at index 1 of 4 screens with a count of 5 ends
                                // at 2.
                                int firstIndex = screenFragments.indexOf(drawerFragment);
                                int lastIndex3 = screenFragments.size() - 1;
                                if (firstIndex <= lastIndex3) {
                                    while (true) {
                                        screenFragments.get(firstIndex).noAnimation = true;
                                        if (!success) {
                                            int count = drawerFragment.backStackEntryCount;
                                            if (count > 0) {
                                                drawerFragment.backStackEntryCount = count - 1;
                                            }
                                        }
                                        if (firstIndex == lastIndex3) {
                                            break;
                                        }
                                        firstIndex++;
                                    }
                                }
                                FragmentManager childFragmentManager = drawerFragment.getChildFragmentManager();
                                // The child stack is popped inclusively down to popUpTo first; the
                                // outer stack is then popped down to the drawer screen's entry,
                                // removing that entry too only when success is true (flag 1) and
                                // keeping it otherwise (flag 0).
                                childFragmentManager.popBackStack(popUpTo, 1);
                                fragmentManager.popBackStack(drawerFragment.getTag(), success ? 1 : 0);
                                // Ends the drawer search after the first match, so an older drawer
                                // screen is not popped as well.
                                break;
                            }
                            if (lastIndex == 0) {
                                break;
                            }
                            lastIndex--;
                        }
                    }
                }
            }
        }
        // Finishing closes this screen in one of three ways chosen by how it is hosted: default
        // back handling under drawer navigation, a pop or removal in the parent manager for a
        // child screen, or a pop of the host's fragment manager otherwise.
        if (zPlatformNavigationData.isFinish()) {
            BaseScreenFragment baseScreenFragment2 = this.screenFragment;
            baseScreenFragment2.noAnimation = true;
            if (baseScreenFragment2.isDrawerNavigationEnabled()) {
                BaseScreenFragment.backClickedDefault(this.screenFragment, false, 1, null);
            } else if (this.screenFragment.isChildFragment) {
                FragmentManager parentManager = this.screenFragment.getParentFragmentManager();
                // A child screen on top of the parent stack is closed by a pop so its back stack
                // entry goes too; one lower down is removed directly with a transaction, without
                // popping the screens above it.
                if (Intrinsics.areEqual(ZPlatformUtilKt.findTopFragment(parentManager), this.screenFragment)) {
                    this.screenFragment.getParentFragmentManager().popBackStack();
                } else {
                    FragmentManager transactionManager = this.screenFragment.getParentFragmentManager();
                    if (transactionManager == null) {
                        throw null;
                    }
                    androidx.fragment.app.FragmentTransaction transaction = transactionManager.beginTransaction();
                    transaction.remove(this.screenFragment);
                    transaction.commit();
                }
            } else {
                // Top-level screens are closed through the fragment manager supplied by the bridge
                // config; if the config, its provider or the returned manager is null, the screen
                // stays open.
                ScreenNavigator screenNavigator2 = this.screenFragment.platformNavigator;
                if (screenNavigator2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("platformNavigator");
                    throw null;
                }
                BridgeConfig bridgeConfig = screenNavigator2.zPlatformAppData.getBridgeConfig();
                if (bridgeConfig != null) {
                    ZPlatformUIManager.GetFragmentManager fragmentManagerProvider = bridgeConfig.fragmentManagerProvider;
                    if (fragmentManagerProvider != null) {
                        FragmentManager hostManager = fragmentManagerProvider.invoke();
                        if (hostManager != null) {
                            hostManager.popBackStack();
                        }
                    }
                }
            }
        }
        // A non-null request key is handed to launchRequest before any navigation is chosen.
        String requestKey = zPlatformNavigationData.getRequestKey();
        if (requestKey != null) {
            this.screenFragment.launchRequest(requestKey);
        }
        // The action listener gets the first chance to act; it receives the screen's rUid, the
        // navigation key and a ResultProvider, and returning true skips the screen's own
        // navigation below.
        boolean handled = false;
        ZPlatformOnActionListener zPlatformOnActionListener = this.screenFragment.actionListener;
        if (zPlatformOnActionListener != null) {
            String rUid = this.screenFragment.getZpScreen().getRUid();
            String navigationKey = zPlatformNavigationData.getNavigationKey();
            String actionKey;
            if (navigationKey == null) {
                actionKey = "";
            } else {
                actionKey = navigationKey;
            }
            if (zPlatformOnActionListener.onZPlatformAction(rUid, actionKey, new ResultProvider(this.screenFragment))) {
                handled = true;
            }
        }
        if (!handled) {
            // With isPassOn the screen's pass-on action is used, otherwise the action stored in
            // pendingAction; when the chosen action is null nothing is navigated.
            ZPlatformUIProto.ZPAction action = zPlatformNavigationData.isPassOn() ? this.screenFragment.getZpScreen().getPassOnAction() : this.screenFragment.pendingAction;
            if (action != null) {
                BaseScreenFragment fragment2 = this.screenFragment;
                Fragment parent = fragment2.getRootFragment();
                // A screen with a drawer hosts the target in its own child manager, a screen under
                // drawer navigation in its parent manager, and any other in the root fragment's
                // child manager, or nowhere when there is no root fragment.
                FragmentManager targetManager = fragment2.hasDrawer ? fragment2.getChildFragmentManager() : fragment2.isDrawerNavigationEnabled() ? fragment2.getParentFragmentManager() : parent == null ? null : parent.getChildFragmentManager();
                ScreenNavigator screenNavigator3 = fragment2.platformNavigator;
                if (screenNavigator3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("platformNavigator");
                    throw null;
                }
                PassDataFunction passDataFunction = new PassDataFunction(fragment2);
                ActivityResultLauncherWrapper<Intent, androidx.activity.result.ActivityResult> activityResultLauncherWrapper = fragment2.intentLauncher;
                FragmentResultReference fragmentResultReference = new FragmentResultReference(fragment2);
                Context requireContext = fragment2.requireContext();
                // The container is only used when there is a fragment manager to host the screen
                Integer containerId = Integer.valueOf(R.id.z_platform_container_wrapper);
                // containerId ends up null exactly when targetManager is null: no drawer, no
                // drawer navigation and no root fragment.
                if (!(fragment2.hasDrawer || fragment2.isDrawerNavigationEnabled() || parent != null)) {
                    containerId = null;
                }
                UiStateStore uiStateStore = screenNavigator3.zPlatformAppData.getUiStateStore();
                // Without a UiStateStore the navigation list is null and only the action's native
                // actions can be used.
                ArrayList navigationList = uiStateStore == null ? null : uiStateStore.getNavigations(action.getNavigationIDsList());
                // With a key, the first navigation whose key matches wins; failing that, a native
                // action matched by the key is launched with that key; failing both, only a debug
                // line is logged.
                String key = zPlatformNavigationData.getNavigationKey();
                if (key != null) {
                    boolean navigated = false;
                    if (navigationList != null) {
                        ZPlatformUIProto.ZPNavigation matchingNavigation = null;
                        for (Object candidate : navigationList) {
                            if (Intrinsics.areEqual(((ZPlatformUIProto.ZPNavigation) candidate).getNavigationKey(), key)) {
                                matchingNavigation = (ZPlatformUIProto.ZPNavigation) candidate;
                                break;
                            }
                        }
                        if (matchingNavigation != null) {
                            screenNavigator3.navigate(matchingNavigation, passDataFunction, zPlatformNavigationData, containerId, targetManager);
                            navigated = true;
                        }
                    }
                    if (!navigated) {
                        List list = action.getNativeActionsList();
                        if (ZPlatformUtilKt.anyMatch(list, new NativeActionKeyMatcher(key))) {
                            screenNavigator3.launchNativeAction(requireContext, action, activityResultLauncherWrapper, fragmentResultReference, key, zPlatformNavigationData);
                            navigated = true;
                        }
                    }
                    if (!navigated) {
                        Logger.d("There is no navigation with key " + key + " found in navigationList for the action " + action.getActionKey());
                    }
                }
                // Without a key, the first navigation in the list is used; if the list is missing
                // or empty, the native actions are launched with a null key, but only when the
                // action has at least one.
                if (key == null) {
                    boolean navigated = false;
                    ZPlatformUIProto.ZPNavigation first;
                    if (navigationList != null && (first = (ZPlatformUIProto.ZPNavigation) (navigationList.isEmpty() ? null : navigationList.get(0))) != null) {
                        screenNavigator3.navigate(first, passDataFunction, zPlatformNavigationData, containerId, targetManager);
                        navigated = true;
                    }
                    if (!navigated) {
                        Collection collection2 = action.getNativeActionsList();
                        if (!collection2.isEmpty()) {
                            screenNavigator3.launchNativeAction(requireContext, action, activityResultLauncherWrapper, fragmentResultReference, null, zPlatformNavigationData);
                            navigated = true;
                        }
                    }
                    if (!navigated) {
                        Logger.d("There is no navigation found in the action " + action.getActionKey());
                    }
                }
            }
        }
        // Cleared on every path that reaches here, including when the listener handled the
        // request, so a stored action is not reused by a later request.
        this.screenFragment.pendingAction = null;
        return Unit.INSTANCE;
    }
}
