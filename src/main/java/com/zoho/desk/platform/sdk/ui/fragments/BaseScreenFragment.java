/*
 * Abstract base fragment that draws one screen described by a ZPScreen proto and keeps it in step
 * with a BaseUiViewModel. onCreate finds the app's DataComponents and the screen from the
 * arguments, then caches the first segment of each type. onViewCreated builds the component
 * listeners, restores view state, subscribes to the view model's LiveData and Rx subjects in
 * observeViewModel, and starts the view model's state. Actions pass through dispatchAction to an
 * outer ZPlatformOnActionListener, which turns a handled action into a fragment-result request, or
 * else to the view model. Back presses go through a callback that checks the drawer, the child
 * back stack and the child's view model, while subclasses draw segments in renderSegment and
 * renderSegmentItems.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelLazy;

import com.google.android.material.appbar.AppBarLayout;
import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge;
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.ActivityResultLauncherWrapper;
import com.zoho.desk.platform.sdk.data.DataManager;
import com.zoho.desk.platform.sdk.data.DataComponents;
import com.zoho.desk.platform.sdk.data.ThemeColorManager;
import com.zoho.desk.platform.sdk.data.UiStateStore;
import com.zoho.desk.platform.sdk.navigation.ScreenNavigator;
import com.zoho.desk.platform.sdk.navigation.ZPlatformOnActionListener;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.animation.ZPlatformCollapsingAnimationUtilKt;
import com.zoho.desk.platform.sdk.ui.animation.PropertyChangeAnimation;
import com.zoho.desk.platform.sdk.ui.animation.TagCallbackInvoker;
import com.zoho.desk.platform.sdk.ui.animation.ZPlatformCollapsingBehaviour;
import com.zoho.desk.platform.sdk.ui.classic.ChainedOptionalAction;
import com.zoho.desk.platform.sdk.ui.classic.TopNavCollapseAnimationFilter;
import com.zoho.desk.platform.sdk.ui.classic.NavAnimatorListener;
import com.zoho.desk.platform.sdk.ui.fragments.NoOpAction;
import com.zoho.desk.platform.sdk.ui.classic.screens.ItemByKeyFinder;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.mapview.MarkerMapView;
import com.zoho.desk.platform.sdk.ui.classic.screens.ToolbarUtils;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;
import com.zoho.desk.platform.sdk.ui.viewmodel.BaseUiViewModel;
import com.zoho.desk.platform.sdk.ui.viewmodel.DialogViewModelImpl;
import com.zoho.desk.platform.sdk.ui.viewmodel.GetDataViewModel;
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateCallback;
import com.zoho.desk.platform.sdk.ui.viewmodel.UnrecognizedStateCallback;
import com.zoho.desk.platform.sdk.util.SdkUtils;
import com.zoho.desk.platform.sdk.view.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Listens to back stack changes of the parent manager, and for drawer screens of its own child
 * manager, so that the screen on top after a pop gets resumeFromBackStack. Hooks that reach the
 * view model check baseViewModel for null and skip the call when it is absent, so the class also
 * runs without a view model.
 */
public abstract class BaseScreenFragment extends Fragment implements FragmentManager.OnBackStackChangedListener {
    public static final int DEFAULT_STATE = 0;

    /**
     * Set in onCreate when the screen configuration names a drawer destination. Such a screen is
     * its own root for openDrawer and closeDrawer, hosts the drawer's screens in its child
     * manager, listens to that manager's back stack and enables backPressCallback on resume.
     */
    public boolean hasDrawer;
    /**
     * Read from the IS_CHILD_FRAGMENT argument in onViewCreated. Only child screens listen for
     * their ZPLATFORM_CHILD_FRAGMENT_REQUEST_KEY result and pass request keys up to parent screens
     * in propagateBackEnabled.
     */
    public boolean isChildFragment;
    /**
     * Created in onViewCreated for starting activities for a result; onDestroy unregisters its
     * inner launcher.
     */
    public ActivityResultLauncherWrapper<Intent, ActivityResult> intentLauncher;
    /**
     * Created in onCreate and holds the Rx subscriptions made in observeViewModel. onDestroyView
     * clears it so the next view can subscribe again, and onDestroy disposes it for good. Read it
     * through getDisposable, which throws before onCreate.
     */
    public CompositeDisposable disposable;
    /**
     * The last action that the outer listener did not take and that went to the view model
     * instead; resetDataBridge sets it back to null.
     */
    public ZPlatformUIProto.ZPAction pendingAction;
    /**
     * Base listener built in onViewCreated; componentListener is a copy of it with this screen's
     * own handlers put in.
     */
    public ZPlatformComponentListener nestedComponentListener;
    public ZPlatformComponentListener componentListener;
    /**
     * While non-null, it gets onStart, onResume, onPause, onStop, onLowMemory and onDestroy
     * forwarded from the fragment, so the map follows the fragment's lifecycle.
     */
    public MarkerMapView mapView;
    /**
     * Parent back stack size as last seen by onBackStackChanged. It is saved under
     * Z_PLATFORM_CURRENT_BACKSTACK_ENTRY and restored in onViewCreated. Comparing it with the new
     * size is how a pop is told apart from a push.
     */
    public int backStackEntryCount;
    /**
     * Same as backStackEntryCount, but for the child manager; it is only kept up to date when
     * hasDrawer is set.
     */
    public int childBackStackEntryCount;
    /**
     * Outer handler for actions. It is the parent fragment when that implements
     * ZPlatformOnActionListener, otherwise the activity when it does, otherwise null. onDestroy
     * clears it.
     */
    public ZPlatformOnActionListener actionListener;
    public ContentLoadingProgressBar progressBar;
    /**
     * Holder for the loader pattern view. It is found late in onViewCreated, filled by showLoader,
     * and hidden and emptied when loading ends.
     */
    public ViewGroup progressLayout;
    /**
     * Holds the inflated noData, dataError or networkError view. Its tag is a Pair of state type
     * and state view tag, which updateStateView compares to decide between rebinding and inflating
     * again.
     */
    public FrameLayout stateContainer;
    public ViewGroup contentLayout;
    public ViewGroup rootLayout;
    public DrawerLayout drawerLayout;
    /**
     * Instance state for the screen's views: the saved bundle when restoring, otherwise a fresh
     * one. After onViewCreated it always holds a Z_PLATFORM_VIEW_STATE sub-bundle.
     * onSaveInstanceState merges it into the outgoing state.
     */
    public Bundle viewState;
    /**
     * Whether the enter transition is animated, taken from Z_PLATFORM_IS_ANIMATED. It gates
     * onCreateAnimator and decides whether onViewCreated starts the view model state at once.
     */
    public boolean isAnimated;
    /**
     * When true, onCreateAnimation swaps any view animation for one that lasts zero milliseconds.
     */
    public boolean noAnimation;
    public DataComponents appData;
    public ScreenNavigator platformNavigator;
    public BaseUiViewModel baseViewModel;
    public ZPlatformUIProto.ZPScreen zpScreen;
    public ZPlatformUIProto.ZPSegment containerSegment;
    public ZPlatformUIProto.ZPSegment topNavigationSegment;
    public ZPlatformUIProto.ZPSegment sectionHeaderSegment;
    public ZPlatformUIProto.ZPSegment searchSegment;
    public ZPlatformUIProto.ZPSegment listHeaderSegment;
    public ZPlatformUIProto.ZPSegment collapsingHeaderSegment;
    public ZPlatformUIProto.ZPSegment bottomNavigationSegment;
    /**
     * Passed as the factory of viewModelLazy.
     */
    public final DialogViewModelImpl dataStore = new DialogViewModelImpl();
    /**
     * Teardown for the top navigation animations built in animateTransition. It starts as a no-op
     * and runs on a restart event, in onDestroyView and in onDetach.
     */
    public Function0<Unit> cleanupAction = () -> Unit.INSTANCE;
    /**
     * Screen arguments copied from the Z_PLATFORM_ARGUMENTS bundle; they are handed to initState
     * and to the drawer's first screen.
     */
    public final Bundle fragmentArguments = new Bundle();
    /**
     * GetDataViewModel kept in the activity's ViewModelStore, so every fragment of one activity
     * gets the same instance; launchRequest writes the pending request key into it.
     */
    public final Lazy<GetDataViewModel> viewModelLazy;
    public int drawerGravity;
    /**
     * Drawer-navigation flag, read once from the arguments on first use. When it is set, onResume
     * does not register for parent back stack changes, and onViewCreated starts the view model
     * state without waiting for an animation.
     */
    public final Lazy<Boolean> isDrawerNavigation;
    /**
     * Extra request keys: each result received through launchRequest is also sent out under every
     * key in this list.
     */
    public final ArrayList<String> fragmentResultKeys;
    /**
     * Registered in the constructor because the Activity Result API only accepts registration
     * before the fragment is created. Results go to onPermissionsResult, and onDetach unregisters
     * the launcher.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Bridge handed to components for binding and paging data. Methods the view model can answer
     * go to baseViewModel; the rest use the interface defaults.
     */
    public final ZPlatformUtilityBridge utilityBridge;
    /**
     * Bridge handed to components for input events (check, focus, page, text, submit and
     * web-load). Each is forwarded to baseViewModel and dropped while it is null.
     */
    public final ZPlatformInputActionBridge inputActionBridge;
    /**
     * List data bridges of nested lists. collectBundleData reads each of them and notifyResultData
     * notifies each of them, in both cases before the view model.
     */
    public final ArrayList<ZPlatformListDataBridge> nestedDataBridges;
    /**
     * Created disabled. onResume enables it for drawer screens, and backClicked(true) enables it
     * again after handing a press to the activity.
     */
    public final OnBackPressedCallback backPressCallback;

    public BaseScreenFragment() {
        // The fragment's own dataStore is the factory and the activity's store is the owner. The
        // store lambda only runs on the first getValue; requireActivity throws if the fragment is
        // not attached by then.
        viewModelLazy = new ViewModelLazy<>(JvmClassMappingKt.getKotlinClass(GetDataViewModel.class),
                () -> requireActivity().getViewModelStore(), () -> dataStore);
        drawerGravity = Gravity.START;
        // Lazy so that arguments set after construction are seen; a missing bundle or key reads as
        // false.
        isDrawerNavigation = LazyKt.lazy(() -> {
            Bundle arguments = getArguments();
            return arguments == null ? false : arguments.getBoolean("Z_PLATFORM_IS_DRAWER_NAVIGATION_SCREEN");
        });
        fragmentResultKeys = new ArrayList<>();
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                permissions -> onPermissionsResult(this, permissions));
        // The anonymous bridges read the baseViewModel field at call time, so each call sees the
        // view model as it is when the call arrives, not as it was at construction.
        utilityBridge = new ZPlatformUtilityBridge() {
            @Override
            public ArrayList<ZPlatformViewData> bindBottomNavigation(ArrayList<ZPlatformViewData> items) {
                return ZPlatformUtilityBridge.DefaultImpls.bindBottomNavigation(this, items);
            }

            @Override
            public ArrayList<ZPlatformViewData> bindDataError(ZPlatformUIProtoConstants.ZPUIStateType stateType,
                    ArrayList<ZPlatformViewData> items) {
                return ZPlatformUtilityBridge.DefaultImpls.bindDataError(this, stateType, items);
            }

            @Override
            public ArrayList<ZPlatformViewData> bindItems(ZPlatformContentPatternData data,
                    ArrayList<ZPlatformViewData> items) {
                return ZPlatformUtilityBridge.DefaultImpls.bindItems(this, data, items);
            }

            @Override
            public ArrayList<ZPlatformViewData> bindNestedListItem(ZPlatformContentPatternData data,
                    ArrayList<ZPlatformViewData> items) {
                // Null when there is no view model to bind the nested list item.
                BaseUiViewModel viewModel = baseViewModel;
                return viewModel == null ? null : viewModel.bindNestedListItem(data, items);
            }

            @Override
            public ArrayList<ZPlatformViewData> bindSearch(ArrayList<ZPlatformViewData> items) {
                return ZPlatformUtilityBridge.DefaultImpls.bindSearch(this, items);
            }

            @Override
            public ArrayList<ZPlatformViewData> bindTopNavigation(ArrayList<ZPlatformViewData> items) {
                return ZPlatformUtilityBridge.DefaultImpls.bindTopNavigation(this, items);
            }

            @Override
            public void downloadImage(String photoUrl,
                    Function2<? super com.bumptech.glide.load.model.GlideUrl, ? super String, Unit> onCompletion) {
                BaseUiViewModel viewModel = baseViewModel;
                if (viewModel != null) {
                    viewModel.downloadImage(photoUrl, onCompletion);
                }
            }

            @Override
            public ArrayList<ZPlatformContentPatternData> getZPlatformSuggestionData(CharSequence searchData) {
                return ZPlatformUtilityBridge.DefaultImpls.getZPlatformSuggestionData(this, searchData);
            }

            @Override
            public ArrayList<ZPlatformPageContentPatternData> getZPlatformViewPagerData(String recordId,
                    String fieldName) {
                BaseUiViewModel viewModel = baseViewModel;
                ArrayList<ZPlatformPageContentPatternData> pages;
                if (viewModel == null) {
                    pages = null;
                } else {
                    pages = viewModel.getZPlatformViewPagerData(recordId, fieldName);
                }
                // A non-null page list means the pager has data, so the loader is hidden. Null,
                // whether from the view model or because there is none, leaves the loader as it
                // is.
                if (pages != null) {
                    setLoading(false);
                }
                return pages;
            }

            @Override
            public boolean isItemCacheNeeded() {
                // Without a view model, items are not cached.
                BaseUiViewModel viewModel = baseViewModel;
                return viewModel == null ? false : viewModel.isItemCacheNeeded();
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                ZPlatformUtilityBridge.DefaultImpls.onConfigurationChanged(this, newConfig);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                ZPlatformUtilityBridge.DefaultImpls.onSaveInstanceState(this, outState);
            }

            @Override
            public void resumeFromBackStack() {
                ZPlatformUtilityBridge.DefaultImpls.resumeFromBackStack(this);
            }
        };
        inputActionBridge = new ZPlatformInputActionBridge() {
            @Override
            public ArrayList<ZPlatformViewData> bindBottomNavigation(ArrayList<ZPlatformViewData> items) {
                return ZPlatformInputActionBridge.DefaultImpls.bindBottomNavigation(this, items);
            }

            @Override
            public ArrayList<ZPlatformViewData> bindDataError(ZPlatformUIProtoConstants.ZPUIStateType stateType,
                    ArrayList<ZPlatformViewData> items) {
                return ZPlatformInputActionBridge.DefaultImpls.bindDataError(this, stateType, items);
            }

            @Override
            public ArrayList<ZPlatformViewData> bindItems(ZPlatformContentPatternData data,
                    ArrayList<ZPlatformViewData> items) {
                return ZPlatformInputActionBridge.DefaultImpls.bindItems(this, data, items);
            }

            @Override
            public ArrayList<ZPlatformViewData> bindSearch(ArrayList<ZPlatformViewData> items) {
                return ZPlatformInputActionBridge.DefaultImpls.bindSearch(this, items);
            }

            @Override
            public ArrayList<ZPlatformViewData> bindTopNavigation(ArrayList<ZPlatformViewData> items) {
                return ZPlatformInputActionBridge.DefaultImpls.bindTopNavigation(this, items);
            }

            @Override
            public void onCheckedChange(String recordId, String fieldName, boolean checked) {
                BaseUiViewModel viewModel = baseViewModel;
                if (viewModel != null) {
                    viewModel.onCheckedChange(recordId, fieldName, checked);
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                ZPlatformInputActionBridge.DefaultImpls.onConfigurationChanged(this, newConfig);
            }

            @Override
            public void onFocusChange(String recordId, String fieldName, boolean hasFocus) {
                BaseUiViewModel viewModel = baseViewModel;
                if (viewModel != null) {
                    viewModel.onFocusChange(recordId, fieldName, hasFocus);
                }
            }

            @Override
            public void onPageSelected(String recordId, String fieldName, int pageNumber) {
                BaseUiViewModel viewModel = baseViewModel;
                if (viewModel != null) {
                    viewModel.onPageSelected(recordId, fieldName, pageNumber);
                }
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                ZPlatformInputActionBridge.DefaultImpls.onSaveInstanceState(this, outState);
            }

            @Override
            public void onTextChange(String recordId, String fieldName, String query) {
                BaseUiViewModel viewModel = baseViewModel;
                if (viewModel != null) {
                    viewModel.onTextChange(recordId, fieldName, query);
                }
            }

            @Override
            public void onTextSubmit(String recordId, String fieldName, String query) {
                BaseUiViewModel viewModel = baseViewModel;
                if (viewModel != null) {
                    viewModel.onTextSubmit(recordId, fieldName, query);
                }
            }

            @Override
            public void onWebContentLoaded(String recordId, String fieldName) {
                BaseUiViewModel viewModel = baseViewModel;
                if (viewModel != null) {
                    viewModel.onWebContentLoaded(recordId, fieldName);
                }
            }

            @Override
            public void resumeFromBackStack() {
                ZPlatformInputActionBridge.DefaultImpls.resumeFromBackStack(this);
            }
        };
        nestedDataBridges = new ArrayList<>();
        // When this screen is not on top of the parent manager, the press is passed on through
        // backClicked(true). When it is on top, an open drawer is closed first. After that, a
        // non-empty child back stack lets the child's view model answer with a Pair of a consumed
        // flag and an optional Pair of request key and result bundle; the result is posted before
        // the flag is checked.
        backPressCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager parentFragmentManager = getParentFragmentManager();
                BaseScreenFragment topFragment = ZPlatformUtilKt.findTopFragment(parentFragmentManager);
                if (topFragment != null) {
                    BaseScreenFragment fragment = BaseScreenFragment.this;
                    if (topFragment == fragment) {
                        // closeDrawer returns true only when it closed an open drawer, and that
                        // ends the press.
                        if (fragment.closeDrawer()) {
                            return;
                        }
                        if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                            BaseScreenFragment childTop = ZPlatformUtilKt.findTopFragment(fragment.getChildFragmentManager());
                            if (childTop != null) {
                                BaseUiViewModel viewModel = childTop.baseViewModel;
                                Pair<?, ?> backResult;
                                if (viewModel == null) {
                                    backResult = null;
                                } else {
                                    backResult = viewModel.onBackPressed();
                                }
                                if (backResult != null) {
                                    Pair<?, ?> result = (Pair<?, ?>) backResult.getSecond();
                                    if (result != null) {
                                        childTop.setFragmentResult((String) result.getFirst(), (Bundle) result.getSecond());
                                    }
                                    // The child screen consumed the back press
                                    if ((Boolean) backResult.getFirst()) {
                                        return;
                                    }
                                }
                            }
                            // popBackStack is asynchronous, so the count read on the next line
                            // still includes the entry being popped. With two or more entries the
                            // press ends here; with exactly one it goes on to the activity as
                            // well.
                            fragment.getChildFragmentManager().popBackStack();
                            if (fragment.getChildFragmentManager().getBackStackEntryCount() != 1) {
                                return;
                            }
                        }
                        // Disabled before the press goes to the activity, so the dispatcher does
                        // not call this callback again for the same press. doBackPress false
                        // leaves it disabled afterwards.
                        setEnabled(false);
                        fragment.backClicked(false);
                    } else {
                        // Not the top screen: pass the press on and turn the callback back on once
                        // the activity has handled it.
                        setEnabled(false);
                        fragment.backClicked(true);
                    }
                }
            }
        };
    }

    /**
     * Shows or hides the view for noData, dataError or networkError. The segment for the type
     * comes from the UiStateStore. If the container already shows the same type and tag, only the
     * data is rebound through the view model's bindDataError; otherwise the container is tagged
     * and inflated again. For example, two networkError calls with tag null inflate once and only
     * rebind the second time. Nothing happens when the store, the segment or the container is
     * missing.
     */
    public final void updateStateView(ZPlatformUIProtoConstants.ZPUIStateType uiStateType, String stateViewTag,
            boolean updateView) {
        UiStateStore uiStateStore = getAppData().getUiStateStore();
        if (uiStateStore != null) {
            ZPlatformUIProto.ZPSegment segment = uiStateStore.getSegment(uiStateType);
            if (segment != null) {
                FrameLayout container = this.stateContainer;
                if (container != null) {
                    Object tag = container.getTag();
                    Pair<?, ?> currentTag = tag instanceof Pair ? (Pair<?, ?>) tag : null;
                    Object currentType = currentTag == null ? null : currentTag.getFirst();
                    if (currentType == uiStateType && Objects.equals(currentTag.getSecond(), stateViewTag)) {
                        // Same state view already shown: only rebind its data
                        ZPlatformUIProto.ZPItem item = ItemViewFactory.findSegmentItemByKey(segment,
                                getAppData().getUiStateStore(), stateViewTag);
                        if (item != null) {
                            ArrayList<ZPlatformViewData> viewData = ItemViewFactory.collectViewData(item,
                                    getAppData().getUiStateStore());
                            // An item with no view data has nothing to rebind, so the empty list
                            // becomes null and the rebind is skipped.
                            if (viewData.isEmpty()) {
                                viewData = null;
                            }
                            if (viewData != null) {
                                ArrayList<ZPlatformViewData> dataItems = null;
                                BaseUiViewModel viewModel = baseViewModel;
                                if (viewModel != null) {
                                    dataItems = viewModel.bindDataError(uiStateType, viewData);
                                }
                                if (dataItems != null) {
                                    ItemViewFactory.bindViewData(new ViewGroup[]{container}, dataItems);
                                }
                            }
                        }
                    } else {
                        // The tag is written before inflating, so the next call with the same type
                        // and tag takes the rebind path.
                        container.setTag(new Pair<>(uiStateType, stateViewTag));
                        ToolbarUtils.inflateErrorScreen(container, segment, items -> {
                            BaseUiViewModel viewModel = baseViewModel;
                            return viewModel == null ? null
                                    : viewModel.bindDataError(uiStateType, (ArrayList<ZPlatformViewData>) items);
                        }, getComponentListener(), stateViewTag);
                    }
                    View view = getView();
                    if (view != null) {
                        AppBarLayout appBarLayout = view.findViewById(R.id.z_platform_appbar_layout);
                        if (appBarLayout != null) {
                            // updateView true collapses the app bar and false expands it, both
                            // without animation; the container's visibility follows the same flag.
                            appBarLayout.setExpanded(!updateView, false);
                        }
                    }
                    container.setVisibility(updateView ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Turning loading on shows the progress bar and hides any state view. Turning it off hides the
     * bar and also hides and empties the pattern loader that showLoader filled. Show and hide are
     * posted to the bar's message queue, so they run on the UI thread after the current work.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            ContentLoadingProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.post(() -> progressBar.show());
            }
            hideStateContainer();
        } else {
            ContentLoadingProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.post(() -> progressBar.hide());
            }
            ViewGroup progressLayout = this.progressLayout;
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            ViewGroup layout = this.progressLayout;
            if (layout != null) {
                layout.removeAllViews();
            }
        }
    }

    public final void hideStateContainer() {
        FrameLayout container = this.stateContainer;
        // The app bar is expanded only when a state view is currently visible. The container is
        // hidden in every case.
        if (container != null && container.getVisibility() == View.VISIBLE) {
            View view = getView();
            if (view != null) {
                AppBarLayout appBarLayout = view.findViewById(R.id.z_platform_appbar_layout);
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(true, false);
                }
            }
        }
        // Hidden whether or not it was visible, so calling this twice does no harm.
        FrameLayout stateContainer = this.stateContainer;
        if (stateContainer != null) {
            stateContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the drawer of the nearest screen that has one, animated, on its configured side.
     * Returns false only when no such screen exists; a root without a DrawerLayout still returns
     * true.
     */
    public final boolean openDrawer() {
        BaseScreenFragment rootFragment = getRootFragment();
        if (rootFragment == null) {
            return false;
        }
        DrawerLayout drawerLayout = rootFragment.drawerLayout;
        if (drawerLayout != null) {
            drawerLayout.openDrawer(rootFragment.drawerGravity, true);
        }
        return true;
    }

    /**
     * Ends the Rx subscriptions for good and drops the outer listener. The back stack listeners
     * that onResume added are removed here, the child one only for drawer screens. The map is
     * destroyed after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        getDisposable().dispose();
        actionListener = null;
        ActivityResultLauncherWrapper<Intent, ActivityResult> launcherWrapper = intentLauncher;
        if (launcherWrapper != null) {
            launcherWrapper.launcher.unregister();
        }
        getParentFragmentManager().removeOnBackStackChangedListener(this);
        if (hasDrawer) {
            getChildFragmentManager().removeOnBackStackChangedListener(this);
        }
        super.onDestroy();
        MarkerMapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentManager parentFragmentManager = getParentFragmentManager();
        BaseScreenFragment topFragment = ZPlatformUtilKt.findTopFragment(parentFragmentManager);
        // A screen resumed below another one clears focus, so a screen that is not on top holds no
        // focused view.
        if (topFragment != null && this != topFragment) {
            requireView().clearFocus();
        }
        MarkerMapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onResume();
        }
        if (!isDrawerNavigationEnabled()) {
            // Unless drawer navigation is on, every screen listens to the parent back stack, and the first
            // BaseScreenFragment in the parent manager acts on it (onBackStackChanged); a screen restarted below
            // another moves behind the ones above it, so the first can change. Removing before adding keeps a single
            // registration across repeated resumes; adding twice would call the listener twice.
            getParentFragmentManager().removeOnBackStackChangedListener(this);
            getParentFragmentManager().addOnBackStackChangedListener(this);
        }
        if (hasDrawer) {
            getChildFragmentManager().removeOnBackStackChangedListener(this);
            getChildFragmentManager().addOnBackStackChangedListener(this);
            // Drawer screens take back presses while resumed, because closing the drawer or
            // popping the child stack has to happen before the activity handles the press.
            if (!backPressCallback.isEnabled()) {
                backPressCallback.setEnabled(true);
            }
        }
    }

    /**
     * Closes the root screen's drawer when it is open and reports whether it did; the back
     * callback treats true as a consumed press. No root, or no DrawerLayout, gives false.
     */
    public final boolean closeDrawer() {
        BaseScreenFragment rootFragment = getRootFragment();
        if (rootFragment != null) {
            DrawerLayout drawerLayout = rootFragment.drawerLayout;
            boolean isOpen = drawerLayout != null && drawerLayout.isDrawerOpen(rootFragment.drawerGravity);
            if (isOpen) {
                DrawerLayout layout = rootFragment.drawerLayout;
                if (layout != null) {
                    layout.closeDrawer(rootFragment.drawerGravity, true);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the data the outer listener asks for when it handles an action. Nested list bridges
     * come first and the view model last, and putAll lets later keys replace earlier ones. If a
     * bridge gives id=1 and the view model id=2, the result holds id=2. A bundle with no keys is
     * returned as null.
     */
    public static final Bundle collectBundleData(BaseScreenFragment fragment) {
        Bundle data = new Bundle();
        for (ZPlatformListDataBridge bridge : fragment.nestedDataBridges) {
            Bundle collectedData = bridge.passData();
            if (collectedData == null) {
                continue;
            }
            data.putAll(collectedData);
        }
        BaseUiViewModel viewModel = fragment.baseViewModel;
        Bundle viewModelData;
        if (viewModel == null) {
            viewModelData = null;
        } else {
            viewModelData = viewModel.passData();
        }
        if (viewModelData != null) {
            data.putAll(viewModelData);
        }
        return data.isEmpty() ? null : data;
    }

    /**
     * Static form of performActionLocal. An openDrawer action opens the drawer here or, if none
     * opens, asks the parent screen. Every action then goes through dispatchAction, with a
     * PendingActionSetter for this fragment and action as the handler run when the outer listener
     * does not take it.
     */
    public static final void performAction(BaseScreenFragment fragment, ZPlatformUIProto.ZPAction action,
            ZPlatformPatternData data) {
        if (action.getDefinedAction() == ZPlatformUIProto.ZPAction.ZPDefinedAction.openDrawer && !fragment.openDrawer()) {
            Fragment parentFragment = fragment.getParentFragment();
            BaseScreenFragment parentScreen;
            if (parentFragment instanceof BaseScreenFragment) {
                parentScreen = (BaseScreenFragment) parentFragment;
            } else {
                parentScreen = null;
            }
            if (parentScreen != null) {
                parentScreen.openDrawer();
            }
        }
        String actionKey = action.getActionKey();
        fragment.dispatchAction(actionKey, data, new PendingActionSetter(fragment, action));
    }

    /**
     * When bit 2 of mask is set, updateView becomes true whatever was passed. The tag and marker
     * are not passed on, so updateUiState always gets a null tag from here.
     */
    public static void updateUiStateDefault(BaseScreenFragment fragment, ZPlatformUIProtoConstants.ZPUIStateType type,
            boolean updateView, String stateViewTag, int mask, Object marker) {
        fragment.updateUiState(type, (mask & 2) != 0 ? true : updateView, null);
    }

    /**
     * Hands a result, under the key it arrived with, to each nested list bridge and then to the
     * view model.
     */
    public static final void notifyResultData(BaseScreenFragment fragment, String requestKey, Bundle result) {
        for (ZPlatformListDataBridge bridge : fragment.nestedDataBridges) {
            bridge.onResultData(requestKey, result);
        }
        BaseUiViewModel viewModel = fragment.baseViewModel;
        if (viewModel != null) {
            viewModel.onResultData(requestKey, result);
        }
    }

    /**
     * Turns the launcher's permission map into ZPlatformPermissionResult items in the map's
     * iteration order, adding for each whether the activity should show a rationale. The list then
     * goes to the view model.
     */
    public static final void onPermissionsResult(BaseScreenFragment fragment, Map<String, Boolean> permissions) {
        ArrayList<ZPlatformPermissionResult> permissionsResult = new ArrayList<>(permissions.size());
        for (Map.Entry<String, Boolean> entry : permissions.entrySet()) {
            boolean showRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    fragment.requireActivity(), entry.getKey());
            permissionsResult.add(new ZPlatformPermissionResult(entry.getKey(), entry.getValue(),
                    showRequestPermissionRationale));
        }
        BaseUiViewModel viewModel = fragment.baseViewModel;
        if (viewModel != null) {
            viewModel.onRequestPermissionsResult(permissionsResult);
        }
    }

    /**
     * When bit 1 of mask is set, doBackPress is forced to false, which leaves the back callback
     * disabled after the press; observeFragmentResults calls it this way.
     */
    public static void backClickedDefault(BaseScreenFragment fragment, boolean doBackPress, int mask, Object marker) {
        fragment.backClicked((mask & 1) != 0 ? false : doBackPress);
    }

    /**
     * Links views in the top navigation bar to their counterparts in the collapsing header, so
     * they animate as the app bar collapses, and adds translations for top navigation items.
     * Nothing is built unless the bar has children and the top navigation segment yields an item.
     * The teardowns of every link are chained into one function and wrapped around the existing
     * cleanupAction.
     */
    public final void animateTransition(ViewGroup topNavBar, ViewGroup topNavContainer) {
        Function0<Unit> previousCleanup = cleanupAction;
        Function0<Unit> cleanup = NoOpAction.INSTANCE;
        ViewGroup navBar = topNavBar.getChildCount() > 0 ? topNavBar : null;
        if (navBar != null) {
            ZPlatformUIProto.ZPSegment topSegment = this.topNavigationSegment;
            if (topSegment != null
                    && ItemViewFactory.findSegmentItemByKey(topSegment, getAppData().getUiStateStore(), null) != null) {
                Rect rect = new Rect();
                Activity activity = getActivity();
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            decorView.getWindowVisibleDisplayFrame(rect);
                        }
                    }
                }
                // Top of the window's visible frame in pixels, used as the behaviours' vertical
                // offset. It stays 0 when there is no activity or window.
                int topPadding = rect.top;
                ZPlatformUIProto.ZPSegment headerSegment = this.collapsingHeaderSegment;
                if (headerSegment != null) {
                    List<ZPlatformUIProto.ZPSegment.ZPSegmentAnimation> animations = headerSegment.getSegmentAnimationList();
                    if (animations != null) {
                        for (ZPlatformUIProto.ZPSegment.ZPSegmentAnimation animation : animations) {
                            // A header animation finds its bar view by tag first, then by field
                            // name; its view in the header container is found by field name only.
                            View sourceView = navBar.findViewWithTag(animation.getKey());
                            if (sourceView == null) {
                                sourceView = ItemViewFactory.findViewByFieldName(navBar, animation.getKey());
                            }
                            List filter = ViewLayoutUtils.filterAnimations(animation, getAppData().getUiStateStore(),
                                    ZPlatformUIProto.ZPAnimation.ZPAnimationType.collapse,
                                    ZPlatformUIProto.ZPAnimation.ZPAnimationType.fadeIn,
                                    ZPlatformUIProto.ZPAnimation.ZPAnimationType.fadeOut,
                                    ZPlatformUIProto.ZPAnimation.ZPAnimationType.translate);
                            View destView;
                            if (topNavContainer == null) {
                                destView = null;
                            } else {
                                destView = ItemViewFactory.findViewByFieldName(topNavContainer, animation.getKey());
                            }
                            // Only animations that pass TopNavCollapseAnimationFilter make the bar
                            // view a collapse target; other animations still get the translation
                            // further down.
                            boolean isCollapsing = ZPlatformUtilKt.anyMatch(filter, TopNavCollapseAnimationFilter.INSTANCE);
                            if (sourceView != null) {
                                View collapsedView = isCollapsing ? sourceView : null;
                                if (collapsedView != null && destView != null) {
                                    // When the same view is found on both sides it gets no
                                    // collapse link.
                                    View expandedView = !Objects.equals(destView, collapsedView) ? destView : null;
                                    if (expandedView != null) {
                                        Function0<Unit> collapseAction;
                                        if (collapsedView instanceof TextView && expandedView instanceof TextView) {
                                            ViewParent parent = topNavContainer.getParent();
                                            ViewGroup appBarParent = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                                            if (appBarParent != null) {
                                                TextView expandedText = (TextView) expandedView;
                                                TextView collapsedText = (TextView) collapsedView;
                                                // Removing the animated title left by an earlier
                                                // call keeps a single one in the app bar parent when
                                                // the transition is built again.
                                                TextView previousText = appBarParent.findViewWithTag("COLLAPSING_TEXT_VIEW_TAG");
                                                if (previousText != null) {
                                                    appBarParent.removeView(previousText);
                                                }
                                                // The bar title is hidden while the animated copy
                                                // takes its place; bindCollapsingViews receives all
                                                // three text views.
                                                collapsedText.setVisibility(View.INVISIBLE);
                                                // Stand-in text view that animates between the expanded and collapsed titles
                                                TextView collapsingText = new TextView(appBarParent.getContext());
                                                CharSequence text = expandedText.getText();
                                                // An empty header title falls back to the bar
                                                // title's text.
                                                if (text == null || text.length() <= 0) {
                                                    text = null;
                                                }
                                                if (text == null) {
                                                    text = collapsedText.getText();
                                                }
                                                collapsingText.setText(text);
                                                collapsingText.setGravity(expandedText.getGravity());
                                                collapsingText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                                                collapsingText.setLineSpacing(expandedText.getLineSpacingExtra(),
                                                        expandedText.getLineSpacingMultiplier());
                                                collapsingText.setTypeface(expandedText.getTypeface());
                                                collapsingText.setEllipsize(TextUtils.TruncateAt.END);
                                                // The size is copied in pixels, so the scaled size
                                                // of the expanded title is not scaled a second time.
                                                collapsingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, expandedText.getTextSize());
                                                collapsingText.setTextColor(expandedText.getCurrentTextColor());
                                                collapsingText.setTag("COLLAPSING_TEXT_VIEW_TAG");
                                                collapsingText.setVisibility(View.INVISIBLE);
                                                appBarParent.addView(collapsingText);
                                                ViewGroup.LayoutParams layoutParams = collapsingText.getLayoutParams();
                                                CoordinatorLayout.LayoutParams coordinatorParams;
                                                if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                                                    coordinatorParams = (CoordinatorLayout.LayoutParams) layoutParams;
                                                } else {
                                                    coordinatorParams = null;
                                                }
                                                if (coordinatorParams != null) {
                                                    // Sized to the expanded title's last measured size.
                                                    // If the parent's params are not CoordinatorLayout
                                                    // params, the ones from addView stay.
                                                    coordinatorParams.height = expandedText.getMeasuredHeight();
                                                    coordinatorParams.width = expandedText.getMeasuredWidth();
                                                    coordinatorParams.gravity = Gravity.FILL;
                                                }
                                                ZPlatformCollapsingBehaviour behaviour = new ZPlatformCollapsingBehaviour(expandedText,
                                                        collapsedText);
                                                behaviour.view = collapsingText;
                                                behaviour.offsetY = topPadding;
                                                behaviour.updateView();
                                                // Starts PropertyChangeAnimation in the behaviour's
                                                // own coroutine scope on the main dispatcher, right
                                                // after the first updateView places the copy.
                                                BuildersKt.launch(behaviour.scope, Dispatchers.getMain(),
                                                        CoroutineStart.DEFAULT,
                                                        new PropertyChangeAnimation(1, 0, behaviour, null));
                                                collapseAction = ZPlatformCollapsingAnimationUtilKt.bindCollapsingViews(appBarParent,
                                                        behaviour, collapsedText, expandedText, collapsingText);
                                            } else {
                                                collapseAction = null;
                                            }
                                        } else {
                                            ViewParent parent = topNavContainer.getParent();
                                            ViewGroup appBarParent = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                                            if (appBarParent != null) {
                                                // Placeholder keeps the expanded view's space while it is moved to the app bar
                                                View placeholder = new View(appBarParent.getContext());
                                                // measure(0, 0) passes UNSPECIFIED specs for both
                                                // sides, so the view reports its natural size. When
                                                // positiveIntOrNull returns a value for the layout
                                                // width or height, that value replaces the measured
                                                // one.
                                                expandedView.measure(0, 0);
                                                int measuredHeight = expandedView.getMeasuredHeight();
                                                int measuredWidth = expandedView.getMeasuredWidth();
                                                // The placeholder takes the expanded view's own
                                                // LayoutParams object, with width and height now
                                                // fixed to the chosen size.
                                                ViewGroup.LayoutParams layoutParams = expandedView.getLayoutParams();
                                                Integer width = ZPlatformUtilKt.positiveIntOrNull(Integer.valueOf(expandedView.getLayoutParams().width));
                                                if (width != null) {
                                                    measuredWidth = width;
                                                }
                                                layoutParams.width = measuredWidth;
                                                Integer height = ZPlatformUtilKt.positiveIntOrNull(Integer.valueOf(expandedView.getLayoutParams().height));
                                                if (height != null) {
                                                    measuredHeight = height;
                                                }
                                                layoutParams.height = measuredHeight;
                                                placeholder.setLayoutParams(layoutParams);
                                                placeholder.setTag(expandedView.getTag());
                                                Object tag = placeholder.getTag();
                                                ZPlatformUILiveData liveData;
                                                if (tag instanceof ZPlatformUILiveData) {
                                                    liveData = (ZPlatformUILiveData) tag;
                                                } else {
                                                    liveData = null;
                                                }
                                                // When the tag is a ZPlatformUILiveData, its
                                                // postValue is pointed at a TagCallbackInvoker for
                                                // the expanded view. That view is about to move to
                                                // the app bar while the placeholder keeps the tag.
                                                if (liveData != null) {
                                                    liveData.postValue = new TagCallbackInvoker(expandedView);
                                                }
                                                ViewParent expandedParent = expandedView.getParent();
                                                ViewGroup originalParent;
                                                if (expandedParent instanceof ViewGroup) {
                                                    originalParent = (ViewGroup) expandedParent;
                                                } else {
                                                    originalParent = null;
                                                }
                                                if (originalParent != null) {
                                                    // The index is read before removal, so the
                                                    // placeholder lands where the expanded view was; it
                                                    // also copies the view's padding.
                                                    int indexOfChild = originalParent.indexOfChild(expandedView);
                                                    ViewParent currentParent = expandedView.getParent();
                                                    ViewGroup currentGroup;
                                                    if (currentParent instanceof ViewGroup) {
                                                        currentGroup = (ViewGroup) currentParent;
                                                    } else {
                                                        currentGroup = null;
                                                    }
                                                    if (currentGroup != null) {
                                                        currentGroup.removeView(expandedView);
                                                    }
                                                    ViewParent placeholderParent = placeholder.getParent();
                                                    ViewGroup placeholderGroup;
                                                    if (placeholderParent instanceof ViewGroup) {
                                                        placeholderGroup = (ViewGroup) placeholderParent;
                                                    } else {
                                                        placeholderGroup = null;
                                                    }
                                                    if (placeholderGroup != null) {
                                                        placeholderGroup.removeView(placeholder);
                                                    }
                                                    placeholder.setPaddingRelative(expandedView.getPaddingStart(),
                                                            expandedView.getPaddingTop(), expandedView.getPaddingEnd(),
                                                            expandedView.getPaddingBottom());
                                                    originalParent.addView(placeholder, indexOfChild);
                                                }
                                                // The expanded view is moved into the app bar
                                                // parent, and the behaviour is built with it as the
                                                // moving view.
                                                appBarParent.addView(expandedView);
                                                ZPlatformCollapsingBehaviour behaviour = new ZPlatformCollapsingBehaviour(expandedView,
                                                        collapsedView);
                                                behaviour.view = expandedView;
                                                behaviour.offsetY = topPadding;
                                                behaviour.updateView();
                                                app.image.PhotoFrame collapsedFrame;
                                                if (collapsedView instanceof app.image.PhotoFrame) {
                                                    collapsedFrame = (app.image.PhotoFrame) collapsedView;
                                                } else {
                                                    collapsedFrame = null;
                                                }
                                                ImageView collapsedImage;
                                                if (collapsedFrame == null) {
                                                    collapsedImage = null;
                                                } else {
                                                    collapsedImage = collapsedFrame.getImageView();
                                                }
                                                app.image.PhotoFrame expandedFrame;
                                                if (expandedView instanceof app.image.PhotoFrame) {
                                                    expandedFrame = (app.image.PhotoFrame) expandedView;
                                                } else {
                                                    expandedFrame = null;
                                                }
                                                ImageView expandedImage;
                                                if (expandedFrame == null) {
                                                    expandedImage = null;
                                                } else {
                                                    expandedImage = expandedFrame.getImageView();
                                                }
                                                // For PhotoFrame views, the image scale types at
                                                // both ends go to the behaviour; for other views
                                                // both stay null.
                                                behaviour.startScaleType = collapsedImage == null ? null : collapsedImage.getScaleType();
                                                behaviour.endScaleType = expandedImage == null ? null : expandedImage.getScaleType();
                                                // The bar view is hidden, and the moved expanded
                                                // view is shown in its place during the collapse.
                                                collapsedView.setVisibility(View.INVISIBLE);
                                                collapseAction = ZPlatformCollapsingAnimationUtilKt.bindCollapsingViews(appBarParent,
                                                        behaviour, collapsedView, placeholder, expandedView);
                                            } else {
                                                collapseAction = null;
                                            }
                                        }
                                        // collapseAction is null when the header container has no
                                        // ViewGroup parent and is still chained.
                                        cleanup = new ChainedOptionalAction(cleanup, collapseAction);
                                    }
                                }
                            }
                            if (destView != null) {
                                // A header view that is not the bar view itself also gets a
                                // translation tied to topNavContainer, whatever the collapse step
                                // did.
                                View translatedView = Objects.equals(destView, sourceView) ? null : destView;
                                if (translatedView != null) {
                                    Function0<Unit> translation = ZPlatformCollapsingAnimationUtilKt.setupTranslationAnimation(translatedView,
                                            filter, getActivity(), topNavContainer);
                                    cleanup = new ChainedOptionalAction(translation, cleanup);
                                }
                            }
                        }
                    }
                }
                // Second pass: each animation of the top navigation segment translates its
                // matching bar view, filtered by the same four animation types.
                ZPlatformUIProto.ZPSegment navigationSegment = this.topNavigationSegment;
                if (navigationSegment != null) {
                    List<ZPlatformUIProto.ZPSegment.ZPSegmentAnimation> animations = navigationSegment.getSegmentAnimationList();
                    if (animations != null) {
                        for (ZPlatformUIProto.ZPSegment.ZPSegmentAnimation animation : animations) {
                            View view = navBar.findViewWithTag(animation.getKey());
                            if (view == null) {
                                view = ItemViewFactory.findViewByFieldName(navBar, animation.getKey());
                            }
                            if (view != null) {
                                Function0<Unit> translation = ZPlatformCollapsingAnimationUtilKt.setupTranslationAnimation(view,
                                        ViewLayoutUtils.filterAnimations(animation, getAppData().getUiStateStore(),
                                                ZPlatformUIProto.ZPAnimation.ZPAnimationType.collapse,
                                                ZPlatformUIProto.ZPAnimation.ZPAnimationType.fadeIn,
                                                ZPlatformUIProto.ZPAnimation.ZPAnimationType.fadeOut,
                                                ZPlatformUIProto.ZPAnimation.ZPAnimationType.translate),
                                        getActivity(), topNavContainer);
                                cleanup = new ChainedOptionalAction(translation, cleanup);
                            }
                        }
                    }
                }
            }
        }
        Function0<Unit> newCleanup = cleanup;
        // New teardowns run before the stored ones, so each call adds to cleanupAction instead of
        // replacing it.
        cleanupAction = () -> {
            newCleanup.invoke();
            previousCleanup.invoke();
            return Unit.INSTANCE;
        };
    }

    /**
     * Same flow as performAction, but the fallback is inline. When the outer listener does not
     * take the action, it is stored as pendingAction and passed, by key and with its data, to the
     * view model's doPerform.
     */
    public void performActionLocal(ZPlatformUIProto.ZPAction action, ZPlatformPatternData data) {
        if (action.getDefinedAction() == ZPlatformUIProto.ZPAction.ZPDefinedAction.openDrawer && !openDrawer()) {
            Fragment parentFragment = getParentFragment();
            BaseScreenFragment parentScreen;
            if (parentFragment instanceof BaseScreenFragment) {
                parentScreen = (BaseScreenFragment) parentFragment;
            } else {
                parentScreen = null;
            }
            if (parentScreen != null) {
                parentScreen.openDrawer();
            }
        }
        String actionKey = action.getActionKey();
        dispatchAction(actionKey, data, () -> {
            pendingAction = action;
            BaseUiViewModel viewModel = baseViewModel;
            if (viewModel != null) {
                viewModel.doPerform(action.getActionKey(), data);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Draws or redraws one segment type; called when a visibility LiveData fires, and for the top
     * bar in onViewCreated.
     */
    public abstract void renderSegment(ZPlatformUIProtoConstants.ZPSegmentType segmentType);

    /**
     * Binds fresh items into one segment type; called from the item subjects and from the keyboard
     * accessory LiveData.
     */
    public abstract void renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType segmentType,
            List<? extends ZPlatformViewData> segmentItems);

    /**
     * Routes a state change. noData, dataError and networkError go to updateStateView. load with
     * updateView true shows the loader for the tag; with false it hides and empties the loader
     * holder. UNRECOGNIZED clears both holders, and any other value is ignored.
     */
    public final void updateUiState(ZPlatformUIProtoConstants.ZPUIStateType uiStateType, boolean updateView,
            String stateViewTag) {
        switch (uiStateType) {
            case noData:
            case dataError:
            case networkError:
                updateStateView(uiStateType, stateViewTag, updateView);
                break;
            case load: {
                if (updateView) {
                    showLoader(stateViewTag);
                    break;
                }
                ViewGroup progressLayout = this.progressLayout;
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.GONE);
                }
                ViewGroup layout = this.progressLayout;
                if (layout == null) {
                    break;
                }
                layout.removeAllViews();
                break;
            }
            case UNRECOGNIZED: {
                ViewGroup progressLayout = this.progressLayout;
                if (progressLayout != null) {
                    progressLayout.removeAllViews();
                }
                FrameLayout container = this.stateContainer;
                if (container == null) {
                    break;
                }
                // Dropping the tag makes the next updateStateView inflate again, even for the same
                // type and tag.
                container.setTag(null);
                container.removeAllViews();
                container.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills the loader holder with the load segment item that matches the tag, or the screen's
     * initial loader pattern when the tag is null, and makes the holder visible. The item's view
     * data passes through the data bridge's bindDataError for the load type first; without a
     * bridge the item is added with null data. A missing store, segment or item leaves the holder
     * as it was.
     */
    public final void showLoader(String stateViewTag) {
        String loaderViewTag = stateViewTag;
        if (loaderViewTag == null) {
            loaderViewTag = getZpScreen().getConfiguration().getInitialLoaderPattern();
        }
        ViewGroup container = this.progressLayout;
        if (loaderViewTag != null && container != null) {
            UiStateStore uiStateStore = getAppData().getUiStateStore();
            if (uiStateStore != null) {
                ZPlatformUIProto.ZPSegment segment = uiStateStore.getSegment(ZPlatformUIProtoConstants.ZPUIStateType.load);
                if (segment != null) {
                    ZPlatformUIProto.ZPItem item = ItemViewFactory.findSegmentItemByKey(segment,
                            getAppData().getUiStateStore(), loaderViewTag);
                    if (item != null) {
                        container.removeAllViews();
                        BaseUiViewModel viewModel = baseViewModel;
                        ZPlatformBaseDataBridge dataBridge;
                        ArrayList<ZPlatformViewData> viewData;
                        if (viewModel != null && (dataBridge = viewModel.baseDataBridge) != null) {
                            viewData = dataBridge.bindDataError(ZPlatformUIProtoConstants.ZPUIStateType.load,
                                    ItemViewFactory.collectViewData(item, getAppData().getUiStateStore()));
                        } else {
                            viewData = null;
                        }
                        container.setVisibility(View.VISIBLE);
                        ItemViewFactory.addItemView(item, container, "", new ItemByKeyFinder(viewData), getComponentListener());
                    }
                }
            }
        }
    }

    /**
     * A null key or result is dropped without sending anything.
     */
    public final void setFragmentResult(String requestKey, Bundle result) {
        if (requestKey != null && result != null) {
            FragmentKt.setFragmentResult(this, requestKey, result);
        }
    }

    /**
     * Hides the soft keyboard, then offers the action to the outer listener with the screen's uid,
     * the key, the data and a supplier that only runs collectBundleData when called. If the
     * listener takes the action, the screen waits for a result under onPlatformActivityResult
     * through launchRequest; otherwise actionHandler runs. requireView throws when there is no
     * view.
     */
    public final void dispatchAction(String actionKey, ZPlatformPatternData data, Function0<Unit> actionHandler) {
        View view = requireView();
        ZPlatformUtilKt.hideSoftKeyboardWithDefault(view, false, 1);
        boolean handled = false;
        ZPlatformOnActionListener actionListener = this.actionListener;
        if (actionListener != null) {
            String rUid = getZpScreen().getRUid();
            if (actionListener.onZPlatformAction(rUid, actionKey, data, () -> collectBundleData(this))) {
                handled = true;
            }
        }
        if (handled) {
            launchRequest("onPlatformActivityResult");
        } else {
            actionHandler.invoke();
        }
    }

    /**
     * For a child screen, makes the parent screen listen for requestKey with a ResultForwarder and
     * then repeats the call on that parent. The climb stops at a screen that is not a child, or at
     * a parent that is not a BaseScreenFragment.
     */
    public final void propagateBackEnabled(String requestKey, boolean enabled) {
        if (isChildFragment) {
            Fragment parentFragment = getParentFragment();
            BaseScreenFragment parentScreen;
            if (parentFragment instanceof BaseScreenFragment) {
                parentScreen = (BaseScreenFragment) parentFragment;
            } else {
                parentScreen = null;
            }
            if (parentScreen != null) {
                FragmentKt.setFragmentResultListener(parentScreen, requestKey, new ResultForwarder(parentScreen, enabled));
                parentScreen.propagateBackEnabled(requestKey, enabled);
            }
        }
    }

    /**
     * Posts the press to the main dispatcher, so it runs after the current callback returns. If
     * the caller has disabled backPressCallback, the activity's onBackPressed reaches the next
     * callback or the default handling. doBackPress true turns the callback back on afterwards.
     */
    public void backClicked(boolean doBackPress) {
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> {
                    requireActivity().onBackPressed();
                    if (doBackPress) {
                        backPressCallback.setEnabled(true);
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Walks up parent screens to the nearest one with a drawer, this screen included. For example,
     * if drawer screen A hosts B and B hosts C, both B and C resolve to A. Returns null when a
     * parent that is not a BaseScreenFragment is reached before a drawer is found.
     */
    public final BaseScreenFragment getRootFragment() {
        BaseScreenFragment rootFragment = null;
        if (hasDrawer) {
            rootFragment = this;
        } else {
            Fragment parentFragment = getParentFragment();
            BaseScreenFragment parentScreen;
            if (parentFragment instanceof BaseScreenFragment) {
                parentScreen = (BaseScreenFragment) parentFragment;
            } else {
                parentScreen = null;
            }
            if (parentScreen != null) {
                rootFragment = parentScreen.getRootFragment();
            }
        }
        return rootFragment;
    }

    public abstract void showMessage(String message);

    /**
     * These getters throw UninitializedPropertyAccessException while the field is null.
     * disposable, appData and zpScreen are set in onCreate, componentListener in onViewCreated.
     */
    public final CompositeDisposable getDisposable() {
        CompositeDisposable disposable = this.disposable;
        if (disposable == null) {
            throw new UninitializedPropertyAccessException("lateinit property disposable has not been initialized");
        }
        return disposable;
    }

    /**
     * Waits for one fragment result under requestKey. The key goes into the shared
     * GetDataViewModel and into the view model's request keys, which onSaveInstanceState stores so
     * onViewCreated can launch it again; parent screens are told to forward it. When the result
     * arrives, it is copied to every key in fragmentResultKeys and handed out by notifyResultData,
     * and the listener removes itself, so each launch takes one result.
     */
    public final void launchRequest(String requestKey) {
        viewModelLazy.getValue().dataKey = requestKey;
        BaseUiViewModel viewModel = baseViewModel;
        if (viewModel != null) {
            viewModel.addRequestKey(requestKey);
        }
        propagateBackEnabled(requestKey, true);
        FragmentKt.setFragmentResultListener(this, requestKey, (requestedKey, resultData) -> {
            for (String key : fragmentResultKeys) {
                FragmentKt.setFragmentResult(this, key, resultData);
            }
            notifyResultData(this, requestedKey, resultData);
            FragmentKt.clearFragmentResultListener(this, requestedKey);
            return Unit.INSTANCE;
        });
    }

    public final DataComponents getAppData() {
        DataComponents appData = this.appData;
        if (appData == null) {
            throw new UninitializedPropertyAccessException("lateinit property zPlatformAppData has not been initialized");
        }
        return appData;
    }

    public final ZPlatformComponentListener getComponentListener() {
        ZPlatformComponentListener listener = componentListener;
        if (listener == null) {
            throw new UninitializedPropertyAccessException(
                    "lateinit property zPlatformComponentListener has not been initialized");
        }
        return listener;
    }

    public final ZPlatformUIProto.ZPScreen getZpScreen() {
        ZPlatformUIProto.ZPScreen screen = this.zpScreen;
        if (screen == null) {
            throw new UninitializedPropertyAccessException("lateinit property zpScreen has not been initialized");
        }
        return screen;
    }

    /**
     * Clears pendingAction and refreshes the active theme colors from the config store for the
     * current context; onViewCreated runs it before observing the view model.
     */
    public void resetDataBridge() {
        pendingAction = null;
        ThemeColorManager resourceStore = getAppData().getConfigStore();
        if (resourceStore != null) {
            Context context = requireContext();
            resourceStore.updateActiveColors(context);
        }
    }

    public final boolean isDrawerNavigationEnabled() {
        return isDrawerNavigation.getValue();
    }

    /**
     * Wires the view model to the screen. LiveData are observed with the view lifecycle owner, and
     * Rx subjects are added to disposable, which onDestroyView clears; both end with the view and
     * are set up again for the next one. Each source is read from baseViewModel afresh and skipped
     * when either is null.
     */
    public void observeViewModel() {
        if (isChildFragment) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // A child screen gets results sent under this key and passes them to its bridges
                // and view model. Unlike the launchRequest listener, this one does not remove
                // itself.
                String requestKey = arguments.getString("ZPLATFORM_CHILD_FRAGMENT_REQUEST_KEY");
                if (requestKey != null) {
                    FragmentKt.setFragmentResultListener(this, requestKey, (key, result) -> {
                        notifyResultData(this, requestKey, result);
                        return Unit.INSTANCE;
                    });
                }
            }
        }
        BaseUiViewModel viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData uiStateEvent = viewModel.uiStateEvent;
            if (uiStateEvent != null) {
                SdkUtils.observeNonNull(uiStateEvent, getViewLifecycleOwner(), value -> {
                    ZPlatformUIProtoConstants.ZPUIStateType type = (ZPlatformUIProtoConstants.ZPUIStateType) value;
                    // Error types hide the progress bar and show the state view with the default
                    // tag; load shows the configured initial loader.
                    switch (type) {
                        case dataError:
                        case networkError:
                        case noData: {
                            ContentLoadingProgressBar progressBar = this.progressBar;
                            if (progressBar != null) {
                                progressBar.post(() -> progressBar.hide());
                            }
                            updateStateView(type, null, true);
                            break;
                        }
                        case load:
                            showLoader(null);
                            break;
                        default:
                            break;
                    }
                    return Unit.INSTANCE;
                });
            }
        }
        // Visibility sources: whatever value arrives, the matching segment is redrawn through
        // renderSegment.
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.topNavigationBarVisible;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.searchBarVisible;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.search);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.bottomNavigationBarVisible;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.listItemVisible;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.listItem);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.listHeaderVisible;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.listHeader);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.containerVisible;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.container);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.collapsingHeaderVisible;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.collapsingHeader);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.floatingHeaderVisible;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.keyboardAccessoryViewVisible;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.keyboardAccessoryView);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.uiStateLiveData;
            if (liveData != null) {
                // A Triple of state type, updateView flag and state view tag, passed to
                // updateUiState as it is.
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    Triple stateChange = (Triple) value;
                    updateUiState((ZPlatformUIProtoConstants.ZPUIStateType) stateChange.getFirst(),
                            (Boolean) stateChange.getSecond(), (String) stateChange.getThird());
                    return Unit.INSTANCE;
                });
            }
        }
        // Item sources are PublishSubjects, which do not replay, so items sent before this
        // subscription are not seen; each batch goes to renderSegmentItems.
        viewModel = baseViewModel;
        if (viewModel != null) {
            io.reactivex.subjects.PublishSubject subject = viewModel.topNavigationBarItems;
            if (subject != null) {
                SdkUtils.observeNonNull(subject, getDisposable(), value -> {
                    renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar, (List) value);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            io.reactivex.subjects.PublishSubject subject = viewModel.searchItems;
            if (subject != null) {
                SdkUtils.observeNonNull(subject, getDisposable(), value -> {
                    renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType.search, (List) value);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            io.reactivex.subjects.PublishSubject subject = viewModel.bottomNavigationBarItems;
            if (subject != null) {
                SdkUtils.observeNonNull(subject, getDisposable(), value -> {
                    renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar, (List) value);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            io.reactivex.subjects.PublishSubject subject = viewModel.containerItems;
            if (subject != null) {
                SdkUtils.observeNonNull(subject, getDisposable(), value -> {
                    renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType.container, (List) value);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            io.reactivex.subjects.PublishSubject subject = viewModel.collapsingHeaderItems;
            if (subject != null) {
                SdkUtils.observeNonNull(subject, getDisposable(), value -> {
                    renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType.collapsingHeader, (List) value);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            io.reactivex.subjects.PublishSubject subject = viewModel.floatingHeaderItems;
            if (subject != null) {
                SdkUtils.observeNonNull(subject, getDisposable(), value -> {
                    renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader, (List) value);
                    return Unit.INSTANCE;
                });
            }
        }
        // Keyboard accessory items come through LiveData instead, tied to the view lifecycle.
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.keyboardAccessoryItems;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType.keyboardAccessoryView, (List) value);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.restartEvent;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    // Restart: the current instance state is saved into the view model's
                    // pendingArguments, which onViewCreated reads when there is no real saved
                    // state. The fragment is then detached and attached to rebuild its view.
                    FragmentManager fragmentManager = getParentFragmentManager();
                    Bundle savedInstanceState = new Bundle();
                    onSaveInstanceState(savedInstanceState);
                    BaseUiViewModel currentViewModel = baseViewModel;
                    if (currentViewModel != null) {
                        currentViewModel.pendingArguments = savedInstanceState;
                    }
                    // Recreate the fragment view by detaching and attaching it again
                    if (Build.VERSION.SDK_INT >= 24) {
                        fragmentManager.beginTransaction().detach(this).commitNow();
                        fragmentManager.beginTransaction().attach(this).commitNow();
                    } else {
                        fragmentManager.beginTransaction().detach(this).attach(this).commit();
                    }
                    // Runs the collapsing teardowns once the transactions are committed; on API 24
                    // and up that is after the view has been rebuilt.
                    cleanupAction.invoke();
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.messageText;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    // messageText shows a short toast; messageSubject further down goes to
                    // showMessage instead.
                    Toast.makeText(requireContext(), (String) value, Toast.LENGTH_SHORT).show();
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.permissionRequests;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    // The launcher asks for the requested permissions, and the answer comes back
                    // through onPermissionsResult.
                    permissionLauncher.launch((String[]) value, null);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.permissionChecks;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    String[] permissions = (String[]) value;
                    ArrayList<ZPlatformPermissionResult> result = new ArrayList<>(permissions.length);
                    for (String permission : permissions) {
                        // Runtime permissions start at API 23, so older devices report every
                        // permission as granted; the rationale flag is still looked up.
                        boolean granted = Build.VERSION.SDK_INT < 23
                                || requireContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                        boolean showRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(), permission);
                        result.add(new ZPlatformPermissionResult(permission, granted, showRequestPermissionRationale));
                    }
                    BaseUiViewModel currentViewModel = baseViewModel;
                    if (currentViewModel != null) {
                        currentViewModel.onCheckPermissionsResult(result);
                    }
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            io.reactivex.subjects.PublishSubject subject = viewModel.messageSubject;
            if (subject != null) {
                SdkUtils.observeNonNull(subject, getDisposable(), value -> {
                    showMessage((String) value);
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            io.reactivex.subjects.PublishSubject subject = viewModel.liveDataObservers;
            if (subject != null) {
                // Each value is a Pair of a LiveData and a callback. The LiveData is observed with
                // the view lifecycle, and each value it gives is passed to the callback.
                SdkUtils.observeNonNull(subject, getDisposable(), value -> {
                    Pair pair = (Pair) value;
                    LiveData<Object> liveData = (LiveData<Object>) pair.getFirst();
                    liveData.observe(getViewLifecycleOwner(), data -> {
                        Function1<Object, Unit> callback = (Function1<Object, Unit>) pair.getSecond();
                        callback.invoke(data);
                    });
                    return Unit.INSTANCE;
                });
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.pageIndex;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    // Values from pageIndex are used as the lock mode of this screen's
                    // DrawerLayout, if it has one.
                    int lockMode = ((Number) value).intValue();
                    DrawerLayout drawerLayout = this.drawerLayout;
                    if (drawerLayout != null) {
                        drawerLayout.setDrawerLockMode(lockMode);
                    }
                    return Unit.INSTANCE;
                });
            }
        }
        // Back, navigation, result and parent-result events go to helper callbacks that are each
        // given this fragment.
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.backPressedEvent;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), new RefreshOnToggle(this));
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.navigationEvent;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), new NavigationDataHandler(this));
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            io.reactivex.subjects.PublishSubject subject = viewModel.resultEvents;
            if (subject != null) {
                SdkUtils.observeNonNull(subject, getDisposable(), new FragmentResultCallback(this));
            }
        }
        viewModel = baseViewModel;
        if (viewModel != null) {
            io.reactivex.subjects.PublishSubject subject = viewModel.parentResultEvents;
            if (subject != null) {
                SdkUtils.observeNonNull(subject, getDisposable(), new ParentResultForwarder(this));
            }
        }
        // The parent manager and the view lifecycle owner are captured now and handed to the
        // registrar for every result request the view model sends.
        FragmentManager parentFragmentManager = getParentFragmentManager();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        viewModel = baseViewModel;
        if (viewModel != null) {
            io.reactivex.subjects.PublishSubject subject = viewModel.resultRequestSubject;
            if (subject != null) {
                SdkUtils.observeNonNull(subject, getDisposable(),
                        new ResultListenerRegistrar(this, parentFragmentManager, viewLifecycleOwner));
            }
        }
        observeFragmentResults();
    }

    /**
     * When the view model emits a Pair of request key and bundle, the result is set and the screen
     * goes back with doBackPress false, so backPressCallback stays disabled. observeViewModel
     * calls it last.
     */
    public void observeFragmentResults() {
        BaseUiViewModel viewModel = baseViewModel;
        if (viewModel != null) {
            MutableLiveData liveData = viewModel.resultAndFinishEvent;
            if (liveData != null) {
                SdkUtils.observeNonNull(liveData, getViewLifecycleOwner(), value -> {
                    Pair result = (Pair) value;
                    FragmentKt.setFragmentResult(this, (String) result.getFirst(), (Bundle) result.getSecond());
                    backClickedDefault(this, false, 1, null);
                    return Unit.INSTANCE;
                });
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Added with this fragment as lifecycle owner, so the dispatcher only uses the callback
        // while the fragment is started and drops it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallback);
    }

    /**
     * Called for changes of the parent back stack and, for drawer screens, of the child back
     * stack; both parts run on each call, whichever manager changed.
     */
    @Override
    public void onBackStackChanged() {
        FragmentManager parentFragmentManager = getParentFragmentManager();
        List<Fragment> fragments = parentFragmentManager.getFragments();
        ArrayList<BaseScreenFragment> screens = new ArrayList<>();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseScreenFragment) {
                screens.add((BaseScreenFragment) fragment);
            }
        }
        BaseScreenFragment firstScreen = screens.isEmpty() ? null : screens.get(0);
        // Only the first screen in the parent manager's fragment list acts on parent stack changes; every screen keeps
        // the count.
        if (firstScreen == this) {
            int previousCount = backStackEntryCount;
            int currentCount = parentFragmentManager.getBackStackEntryCount();
            // Back stack shrank: the screen now on top is resumed from the back stack
            if (1 <= currentCount && currentCount < previousCount && parentFragmentManager.getFragments().size() > 0) {
                BaseScreenFragment topFragment = ZPlatformUtilKt.findTopFragment(parentFragmentManager);
                if (topFragment != null) {
                    // A drawer screen reached with an empty child stack resumes the screen its drawer shows.
                    if (topFragment.hasDrawer && topFragment.getChildFragmentManager().getBackStackEntryCount() == 0) {
                        // The last BaseScreenFragment in the child list is the one resumed.
                        for (Fragment child : topFragment.getChildFragmentManager().getFragments()) {
                            if (child instanceof BaseScreenFragment) {
                                topFragment = (BaseScreenFragment) child;
                            }
                        }
                    }
                    BaseUiViewModel viewModel = topFragment.baseViewModel;
                    if (viewModel != null) {
                        ZPlatformBaseDataBridge dataBridge = viewModel.baseDataBridge;
                        if (dataBridge != null) {
                            dataBridge.resumeFromBackStack();
                        }
                    }
                }
            }
        }
        // Stored on every screen at every call, so the next comparison starts from the current
        // size.
        backStackEntryCount = parentFragmentManager.getBackStackEntryCount();
        if (hasDrawer) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            int previousCount = childBackStackEntryCount;
            int currentCount = childFragmentManager.getBackStackEntryCount();
            // Same pop test for the drawer's own child stack; the child screen then on top is
            // resumed.
            if (1 <= currentCount && currentCount < previousCount && childFragmentManager.getFragments().size() > 0) {
                BaseScreenFragment topFragment = ZPlatformUtilKt.findTopFragment(childFragmentManager);
                if (topFragment != null) {
                    BaseUiViewModel viewModel = topFragment.baseViewModel;
                    if (viewModel != null) {
                        ZPlatformBaseDataBridge dataBridge = viewModel.baseDataBridge;
                        if (dataBridge != null) {
                            dataBridge.resumeFromBackStack();
                        }
                    }
                }
            }
            childBackStackEntryCount = childFragmentManager.getBackStackEntryCount();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BaseUiViewModel viewModel = baseViewModel;
        if (viewModel != null) {
            // Configuration changes reach the data bridge's default implementation with the view
            // model as receiver.
            ZPlatformBaseDataBridge.DefaultImpls.onConfigurationChanged(viewModel, newConfig);
        }
    }

    /**
     * Sets up what the screen needs before any view exists: the app data for Z_PLATFORM_APP_ID,
     * and the ZPScreen for Z_PLATFORM_SCREEN_UID from that app's UiStateStore. A missing argument,
     * app id or screen throws. It then caches the first segment of each type and reads the drawer
     * configuration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here rather than with the view, so it lives through onDestroyView and is only
        // disposed in onDestroy.
        disposable = new CompositeDisposable();
        Bundle arguments = getArguments();
        String appId;
        if (arguments != null && (appId = arguments.getString("Z_PLATFORM_APP_ID")) != null) {
            // DataManager.instance is created on first use if it is still null.
            DataManager registry = DataManager.instance;
            if (registry == null) {
                registry = new DataManager();
                DataManager.instance = registry;
            }
            appData = registry.getAppData(appId);
        } else {
            appId = null;
        }
        if (appId == null) {
            // sneakyThrow throws the checked Exception itself without a throws clause, so the
            // outer throw is never reached; it only marks the branch as ending.
            throw sneakyThrow(new Exception("ZPlatformLayoutData should be cached via ZPlatformUIManager"));
        }
        Bundle screenArguments = getArguments();
        ZPlatformUIProto.ZPScreen screen;
        if (screenArguments != null) {
            String screenUid = screenArguments.getString("Z_PLATFORM_SCREEN_UID");
            if (screenUid != null) {
                UiStateStore uiStateStore = getAppData().getUiStateStore();
                LinkedHashMap<String, ZPlatformUIProto.ZPScreen> screens;
                if (uiStateStore != null && (screens = uiStateStore.screens) != null) {
                    screen = screens.get(screenUid);
                } else {
                    screen = null;
                }
                if (screen == null) {
                    throw sneakyThrow(new Exception("ZPlatformLayoutData should be cached via ZPlatformUIManager"));
                }
            } else {
                screen = null;
            }
        } else {
            screen = null;
        }
        if (screen == null) {
            throw sneakyThrow(new Exception("ZPlatformLayoutData should be cached via ZPlatformUIManager"));
        }
        zpScreen = screen;
        platformNavigator = new ScreenNavigator(appId, getAppData());
        ZPlatformUIProto.ZPSegment container = null;
        // Each segment field holds the first segment of its type in screen order, or null when the
        // screen has none.
        for (ZPlatformUIProto.ZPSegment segment : getZpScreen().getSegmentsList()) {
            if (segment.getSegmentType() == ZPlatformUIProtoConstants.ZPSegmentType.container) {
                container = segment;
                break;
            }
        }
        containerSegment = container;
        ZPlatformUIProto.ZPSegment topNavigation = null;
        for (ZPlatformUIProto.ZPSegment segment : getZpScreen().getSegmentsList()) {
            if (segment.getSegmentType() == ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar) {
                topNavigation = segment;
                break;
            }
        }
        topNavigationSegment = topNavigation;
        ZPlatformUIProto.ZPSegment sectionHeader = null;
        for (ZPlatformUIProto.ZPSegment segment : getZpScreen().getSegmentsList()) {
            if (segment.getSegmentType() == ZPlatformUIProtoConstants.ZPSegmentType.sectionHeader) {
                sectionHeader = segment;
                break;
            }
        }
        sectionHeaderSegment = sectionHeader;
        ZPlatformUIProto.ZPSegment search = null;
        for (ZPlatformUIProto.ZPSegment segment : getZpScreen().getSegmentsList()) {
            if (segment.getSegmentType() == ZPlatformUIProtoConstants.ZPSegmentType.search) {
                search = segment;
                break;
            }
        }
        searchSegment = search;
        ZPlatformUIProto.ZPSegment listHeader = null;
        for (ZPlatformUIProto.ZPSegment segment : getZpScreen().getSegmentsList()) {
            if (segment.getSegmentType() == ZPlatformUIProtoConstants.ZPSegmentType.listHeader) {
                listHeader = segment;
                break;
            }
        }
        listHeaderSegment = listHeader;
        ZPlatformUIProto.ZPSegment bottomNavigation = null;
        for (ZPlatformUIProto.ZPSegment segment : getZpScreen().getSegmentsList()) {
            if (segment.getSegmentType() == ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar) {
                bottomNavigation = segment;
                break;
            }
        }
        bottomNavigationSegment = bottomNavigation;
        ZPlatformUIProto.ZPSegment collapsingHeader = null;
        for (ZPlatformUIProto.ZPSegment segment : getZpScreen().getSegmentsList()) {
            if (segment.getSegmentType() == ZPlatformUIProtoConstants.ZPSegmentType.collapsingHeader) {
                collapsingHeader = segment;
                break;
            }
        }
        collapsingHeaderSegment = collapsingHeader;
        ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDrawer drawer = getZpScreen().getConfiguration().getDrawer();
        String destinationId = drawer.getDestinationId();
        // A non-empty drawer destination turns on drawer handling; right gravity maps to END and
        // any other value to START.
        if (destinationId.length() > 0) {
            hasDrawer = true;
            drawerGravity = drawer.getGravity() == ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDrawer.ZPGravity.right
                    ? Gravity.END : Gravity.START;
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        // noAnimation replaces the transition with an alpha animation from 1 to 1 that lasts 0 ms,
        // so the change is instant.
        if (noAnimation) {
            AlphaAnimation noOpAnimation = new AlphaAnimation(1.0F, 1.0F);
            animation = noOpAnimation;
            noOpAnimation.setDuration(0L);
        } else {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return animation;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator animator;
        // An animator is loaded only for an enter transition with an animator resource while
        // isAnimated is set, and its NavAnimatorListener gets the flag and this fragment. Every
        // other case returns null.
        if (enter && isAnimated && nextAnim != 0) {
            animator = AnimatorInflater.loadAnimator(getContext(), nextAnim);
            animator.addListener(new NavAnimatorListener(enter, this));
        } else {
            animator = null;
        }
        return animator;
    }

    @Override
    public void onDestroyView() {
        // Teardowns run before super, so the views they touch are still present. clear, unlike
        // dispose, leaves disposable usable for the next view.
        cleanupAction.invoke();
        super.onDestroyView();
        getDisposable().clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cleanupAction.invoke();
        // Teardowns run again here, and the permission launcher is unregistered when the fragment
        // detaches.
        permissionLauncher.unregister();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MarkerMapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MarkerMapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Writes in this order: the data bridge's own state, then the screen's viewState (matching
     * keys replace the bridge's), then the view model's pending request keys for relaunch, then
     * both back stack counts that onViewCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        BaseUiViewModel viewModel = baseViewModel;
        if (viewModel != null) {
            ZPlatformBaseDataBridge.DefaultImpls.onSaveInstanceState(viewModel, outState);
        }
        Bundle viewState = this.viewState;
        if (viewState != null) {
            outState.putAll(viewState);
        }
        BaseUiViewModel currentViewModel = baseViewModel;
        if (currentViewModel != null) {
            ArrayList<String> requestKeys = currentViewModel.requestKeys;
            if (requestKeys != null) {
                outState.putStringArrayList("fragmentResultListeners", requestKeys);
            }
        }
        outState.remove("Z_PLATFORM_CURRENT_BACKSTACK_ENTRY");
        outState.putInt("Z_PLATFORM_CURRENT_BACKSTACK_ENTRY", backStackEntryCount);
        outState.putInt("Z_PLATFORM_CHILD_CURRENT_BACKSTACK_ENTRY", childBackStackEntryCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        MarkerMapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MarkerMapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onStop();
        }
    }

    /**
     * Sets up the screen once its view exists, in this order: listeners and view state, then
     * observeViewModel, then initState. Because PublishSubjects do not replay, subscribing before
     * initState means nothing the view model emits while starting is lost.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DataManager registry = DataManager.instance;
        if (registry == null) {
            registry = new DataManager();
            DataManager.instance = registry;
        }
        Locale locale = registry.locale;
        // Applies the registry's locale to the view tree when one is set.
        if (locale != null) {
            ViewLayoutUtils.applyLocale(view, locale);
        }
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        intentLauncher = new ActivityResultLauncherWrapper<>(this, contract, null);
        Fragment parentFragment = getParentFragment();
        ZPlatformOnActionListener listener;
        // The parent fragment takes precedence over the activity as the outer action listener.
        if (parentFragment instanceof ZPlatformOnActionListener) {
            listener = (ZPlatformOnActionListener) parentFragment;
        } else {
            listener = null;
        }
        if (listener != null) {
            actionListener = listener;
        } else {
            FragmentActivity activity = requireActivity();
            if (activity instanceof ZPlatformOnActionListener) {
                actionListener = (ZPlatformOnActionListener) activity;
            }
        }
        Bundle arguments = getArguments();
        isChildFragment = arguments == null ? false : arguments.getBoolean("IS_CHILD_FRAGMENT");
        UiStateStore uiStateStore = getAppData().getUiStateStore();
        ThemeColorManager resourceStore = getAppData().getConfigStore();
        DataManager appDataRegistry = DataManager.instance;
        if (appDataRegistry == null) {
            appDataRegistry = new DataManager();
            DataManager.instance = appDataRegistry;
        }
        boolean nestedComponentEnabled = appDataRegistry.textCopyEnabled;
        // Base listener with action, content and bridge handlers, the UiStateStore, the config
        // store and the registry's textCopyEnabled flag.
        nestedComponentListener = new ZPlatformComponentListener(new ActionPatternHandler(this),
                new ContentActionHandler(this), null, utilityBridge, inputActionBridge,
                new ScreenStateProvider(this), new NestedItemViewFactory(this), new ListDataBridgeRegistrar2(this),
                new MapViewAssigner(this), null, null, null, null, null, uiStateStore, resourceStore,
                nestedComponentEnabled, 15876);
        ScreenNavigator navigator = platformNavigator;
        if (navigator == null) {
            throw new UninitializedPropertyAccessException("lateinit property platformNavigator has not been initialized");
        }
        ChildFragmentBuilder navigationCallback = new ChildFragmentBuilder(navigator);
        UiStateStore screenStateStore = getAppData().getUiStateStore();
        ThemeColorManager screenResourceStore = getAppData().getConfigStore();
        ZPlatformComponentListener nestedListener = nestedComponentListener;
        if (nestedListener == null) {
            throw new UninitializedPropertyAccessException(
                    "lateinit property zPlatformNestedComponentListener has not been initialized");
        }
        // The top-level listener copies the nested one and puts in this screen's own handlers, the
        // request key registrar and the child fragment navigation callback.
        componentListener = ZPlatformComponentListener.copy$default(nestedListener, new PatternActionHandler(this),
                new ContentPatternActionHandler(this), new RequestKeyRegistrar(this), null, null, null,
                new NestedViewFactory(this), new ListDataBridgeRegistrar(this), new MapViewCallback(this),
                new ScreenTypeProvider(this), new LiveDataObserver(this), null, null, navigationCallback,
                screenStateStore, screenResourceStore, false, 71736);
        // viewState is built once per instance and kept when the view is rebuilt.
        // Z_PLATFORM_RESTORE_STATE defaults to true; when it is false, the saved bundle is ignored
        // and a fresh one with an empty Z_PLATFORM_VIEW_STATE is used.
        if (this.viewState == null) {
            boolean restoreState;
            if (getArguments() != null) {
                Bundle restoreArguments = getArguments();
                restoreState = restoreArguments != null && restoreArguments.getBoolean("Z_PLATFORM_RESTORE_STATE", true);
            } else {
                restoreState = true;
            }
            Bundle state;
            if (restoreState) {
                state = savedInstanceState;
            } else {
                state = null;
            }
            if (state == null) {
                state = new Bundle();
                state.putBundle("Z_PLATFORM_VIEW_STATE", new Bundle());
            }
            this.viewState = state;
        }
        Bundle viewState = this.viewState;
        if ((viewState == null ? null : viewState.getBundle("Z_PLATFORM_VIEW_STATE")) == null) {
            Bundle currentViewState = this.viewState;
            if (currentViewState != null) {
                currentViewState.putBundle("Z_PLATFORM_VIEW_STATE", new Bundle());
            }
        }
        Bundle restoreArguments = getArguments();
        if (restoreArguments != null) {
            // The restore flag applies once; after it is removed, a later rebuild of the view
            // restores state.
            restoreArguments.remove("Z_PLATFORM_RESTORE_STATE");
        }
        Bundle platformArguments = getArguments();
        if (platformArguments != null) {
            Bundle screenArguments = platformArguments.getBundle("Z_PLATFORM_ARGUMENTS");
            if (screenArguments != null) {
                fragmentArguments.putAll(screenArguments);
            }
        }
        resetDataBridge();
        observeViewModel();
        BaseUiViewModel viewModel = baseViewModel;
        if (viewModel != null) {
            // Saved state is the real instance state or, after a restart event, the bundle stored
            // in pendingArguments.
            viewModel.savedState = savedInstanceState == null ? viewModel.pendingArguments : savedInstanceState;
        }
        Bundle savedState;
        Integer backStackEntry;
        if (viewModel != null && (savedState = viewModel.savedState) != null) {
            backStackEntry = savedState.getInt("Z_PLATFORM_CURRENT_BACKSTACK_ENTRY");
        } else {
            backStackEntry = null;
        }
        // With no saved state, numberOrZero gets null; a saved bundle without the key gives 0 from
        // getInt.
        backStackEntryCount = ZPlatformUtilKt.numberOrZero(backStackEntry).intValue();
        BaseUiViewModel currentViewModel = baseViewModel;
        Bundle currentSavedState;
        Integer childBackStackEntry;
        if (currentViewModel != null && (currentSavedState = currentViewModel.savedState) != null) {
            childBackStackEntry = currentSavedState.getInt("Z_PLATFORM_CHILD_CURRENT_BACKSTACK_ENTRY");
        } else {
            childBackStackEntry = null;
        }
        childBackStackEntryCount = ZPlatformUtilKt.numberOrZero(childBackStackEntry).intValue();
        if (savedInstanceState != null) {
            ArrayList<String> resultListeners = savedInstanceState.getStringArrayList("fragmentResultListeners");
            if (resultListeners != null) {
                // Keys restored from instance state are added back to the view model, so the loop
                // below launches them again.
                for (String requestKey : resultListeners) {
                    BaseUiViewModel listenerViewModel = baseViewModel;
                    if (listenerViewModel == null) {
                        continue;
                    }
                    listenerViewModel.addRequestKey(requestKey);
                }
            }
        }
        Bundle animationArguments = getArguments();
        boolean animated;
        if (animationArguments == null) {
            animated = false;
        } else {
            // The fragment manager runs the enter animator (and so its initState) only in a
            // container attached to a window; a screen committed before that is not animated.
            if (!view.isAttachedToWindow()) {
                animationArguments.putBoolean("Z_PLATFORM_IS_ANIMATED", false);
            }
            animated = animationArguments.getBoolean("Z_PLATFORM_IS_ANIMATED", false);
        }
        isAnimated = animated;
        // initState runs at once when the screen is not animated, when drawer navigation is on, or
        // when an animated screen is being restored. For example, with Z_PLATFORM_IS_ANIMATED
        // true, no saved state and no drawer navigation, it is not called here.
        if (!animated || isDrawerNavigationEnabled() || isAnimated && savedInstanceState != null) {
            BaseUiViewModel stateViewModel = baseViewModel;
            if (stateViewModel != null) {
                stateViewModel.initState(fragmentArguments, new UnrecognizedStateCallback(stateViewModel),
                        new UiStateCallback(stateViewModel));
            }
        }
        BaseUiViewModel requestViewModel = baseViewModel;
        if (requestViewModel != null) {
            ArrayList<String> requestKeys = requestViewModel.requestKeys;
            if (requestKeys != null) {
                // Registers a one-shot result listener again for each pending key.
                for (String requestKey : requestKeys) {
                    launchRequest(requestKey);
                }
            }
        }
        renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar);
        // Only a fresh drawer screen navigates its child manager to the drawer destination; on
        // restore, the fragment manager brings the child fragments back itself.
        if (hasDrawer) {
            BaseUiViewModel drawerViewModel = baseViewModel;
            if ((drawerViewModel == null ? null : drawerViewModel.savedState) == null) {
                String destinationId = getZpScreen().getConfiguration().getDrawer().getDestinationId();
                FragmentManager childFragmentManager = getChildFragmentManager();
                int navigationViewWrapper = R.id.z_platform_navigation_view_wrapper;
                ScreenNavigator drawerNavigator = platformNavigator;
                if (drawerNavigator == null) {
                    throw new UninitializedPropertyAccessException(
                            "lateinit property platformNavigator has not been initialized");
                }
                ScreenNavigator.navigateToScreen$default(drawerNavigator, destinationId, fragmentArguments, childFragmentManager,
                        Integer.valueOf(navigationViewWrapper), null, null, true, false, true, 176);
            }
        }
        // progressLayout is assigned here, after observeViewModel and initState, so loader calls
        // before this point find it null unless it was set earlier. An empty initial loader
        // pattern is passed as null.
        progressLayout = view.findViewById(R.id.z_platform_progress_layout);
        String initialLoaderPattern = getZpScreen().getConfiguration().getInitialLoaderPattern();
        showLoader(initialLoaderPattern.length() > 0 ? initialLoaderPattern : null);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
