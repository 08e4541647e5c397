/*
 * Shows a screen as an Android dialog in one of two ways: a native AlertDialog built from bound
 * title, message and button data, or a plain Dialog wrapping a FrameLayout into which the
 * container segment is inflated and rendered. renderSegment picks the path from the container
 * segment's isNative flag. resetDataBridge sets up the view model and its bridge, and
 * observeViewModel reads that view model, so it relies on resetDataBridge having run first. A
 * title change starts loading the header, header items are pushed into tagged views, and a success
 * result opens the container dialog while a failure shows the error state. Button presses and
 * cancellation report back through viewModel.doPerform, and the dialog field is shown on resume
 * and dismissed on stop and after local actions.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformAlertDialog;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.screens.DetailAdapterData;
import com.zoho.desk.platform.sdk.ui.classic.screens.ZPlatformDetailKt;
import com.zoho.desk.platform.sdk.ui.classic.screens.ToolbarUtils;
import com.zoho.desk.platform.sdk.util.FailureState;
import com.zoho.desk.platform.sdk.util.FragmentProducer;
import com.zoho.desk.platform.sdk.util.ResultState;
import com.zoho.desk.platform.sdk.util.SdkUtils;
import com.zoho.desk.platform.sdk.util.SuccessState;
import com.zoho.desk.platform.sdk.util.ViewModelStoreProducer;
import com.zoho.desk.platform.sdk.view.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class DialogFragment extends BaseScreenFragment implements
        DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener {

    /**
     * Binds item data and receives actions; assigned in resetDataBridge and dereferenced by
     * renderSegment, observeViewModel and onCancel, so it must be set before they run.
     */
    public com.zoho.desk.platform.sdk.ui.viewmodel.DetailViewModel viewModel;
    /**
     * Built in observeViewModel and passed to renderDetail; before that, showDialogContainer
     * renders with a null adapter data.
     */
    public com.zoho.desk.platform.sdk.ui.classic.screens.DetailAdapterData detailAdapterData;
    /**
     * Set by the adapter data callback to the group the detail renderer reports; when non-null it
     * is searched before containerLayout for views keyed by field name.
     */
    public ViewGroup customGroup;
    /**
     * Starts as the R.id.container view from onCreateView and is replaced by a new FrameLayout
     * each time showDialogContainer runs.
     */
    public FrameLayout containerLayout;
    /**
     * The dialog this fragment currently owns; shown in configureDialog and onResume, dismissed in
     * onStop and after a local action.
     */
    public Dialog dialog;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Creates and returns an AlertDialog containing the specified view data items.
     *
     * @param viewDataList The list of ZPlatformViewData items to include in the dialog.
     * @return The created AlertDialog.
     */
    public final Dialog createAlertDialog(ArrayList<ZPlatformViewData> viewDataList) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());

        // Items are matched by key against the five alert keys and any other key is ignored; a
        // later item with the same key overwrites the earlier setting on the builder, and a null
        // data value gives a null title, message or label.
        for (ZPlatformViewData viewData : viewDataList) {
            String viewDataKey = viewData.getKey();

            if (Intrinsics.areEqual(viewDataKey, ZPlatformAlertDialog.TITLE.getKey())) {
                ZPlatformViewData.DataValue dataValue = viewData.getDataValue();
                alertBuilder.setTitle(dataValue == null ? null : dataValue.getData());
            }
            else if (Intrinsics.areEqual(viewDataKey, ZPlatformAlertDialog.MESSAGE.getKey())) {
                ZPlatformViewData.DataValue dataValue = viewData.getDataValue();
                alertBuilder.setMessage(dataValue == null ? null : dataValue.getData());
            }
            else if (Intrinsics.areEqual(viewDataKey, ZPlatformAlertDialog.POSITIVE_BUTTON.getKey())) {
                ZPlatformViewData.DataValue dataValue = viewData.getDataValue();
                // On a click, the view model receives a content pattern holding the item's key and
                // text, so it can tell which button was pressed by that key; the neutral and
                // negative buttons below report the same way.
                alertBuilder.setPositiveButton(dataValue == null ? null : dataValue.getData(), (dialog, which) -> {
                    ZPlatformContentPatternData data = new ZPlatformContentPatternData(viewData.getKey(), viewData.getDataValue() == null ? null : viewData.getDataValue().getData(), null, null);
                    viewModel.doPerform(viewData.getKey(), data);
                });
            }
            else if (Intrinsics.areEqual(viewDataKey, ZPlatformAlertDialog.NEUTRAL_BUTTON.getKey())) {
                ZPlatformViewData.DataValue dataValue = viewData.getDataValue();
                alertBuilder.setNeutralButton(dataValue == null ? null : dataValue.getData(), (dialog, which) -> {
                    ZPlatformContentPatternData data = new ZPlatformContentPatternData(viewData.getKey(), viewData.getDataValue() == null ? null : viewData.getDataValue().getData(), null, null);
                    viewModel.doPerform(viewData.getKey(), data);
                });
            }
            else if (Intrinsics.areEqual(viewDataKey, ZPlatformAlertDialog.NEGATIVE_BUTTON.getKey())) {
                ZPlatformViewData.DataValue dataValue = viewData.getDataValue();
                alertBuilder.setNegativeButton(dataValue == null ? null : dataValue.getData(), (dialog, which) -> {
                    ZPlatformContentPatternData data = new ZPlatformContentPatternData(viewData.getKey(), viewData.getDataValue() == null ? null : viewData.getDataValue().getData(), null, null);
                    viewModel.doPerform(viewData.getKey(), data);
                });
            }
        }

        // The dialog is only created here; configureDialog shows it through the dialog field.
        AlertDialog alertDialog = alertBuilder.create();
        Intrinsics.checkNotNullExpressionValue(alertDialog, "alertDialog.create()");
        return alertDialog;
    }

    /**
     * Configures the provided Dialog with optional custom content and shows the current dialog.
     *
     * @param dialog The Dialog to configure.
     * @param customContent The optional custom content View for the dialog.
     */
    public final void configureDialog(Dialog dialog, View customContent) {

        // With no container segment or configuration, the dialog counts as native and keeps its
        // default window background.
        ZPlatformUIProto.ZPSegment.ZPSegmentConfiguration configuration = null;
        if(this.containerSegment != null) {
            configuration = this.containerSegment.getConfiguration();
        }

        boolean isNative = true;
        if(configuration != null) {
            isNative = configuration.getIsNative();
        }
        // For non-native content the window background becomes an empty ColorDrawable, which is
        // transparent, so the custom layout supplies its own look.
        if (!isNative) {
            Window window = dialog.getWindow();
            Intrinsics.checkNotNull(window);
            window.setBackgroundDrawable(new ColorDrawable());
        }

        // Registering this fragment sends back-press or outside-tap cancellation to onCancel,
        // which reports DIALOG_CANCELLED to the view model.
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        // Cancelable is the inverse of the screen's interactive-dismiss flag: when that flag is
        // true, back press and outside taps do not close the dialog.
        dialog.setCancelable(!getZpScreen().getConfiguration().getIsInteractiveDismissDisabled());

        if (customContent != null) {
            dialog.setContentView(customContent);
        }

        // The fragment's own error and loading views are cleared once the dialog takes over.
        hideStateContainer();
        setLoading(false);

        // Shows the dialog field rather than the parameter, so callers must assign this.dialog
        // before calling, as both callers in this class do.
        Dialog dialogInstance = this.dialog;
        if (dialogInstance != null) {
            dialogInstance.show();
        }
    }

    /**
     * Builds a container layout for the given data, renders the container segment into it
     * and shows it in a new dialog.
     *
     * @param data The ZPlatformContentPatternData used for rendering the segment items.
     */
    public final void showDialogContainer(ZPlatformContentPatternData data) {

        // A new wrap-content layout is made on every call, so later lookups by field name search
        // this layout, not the one from onCreateView.
        FrameLayout contentLayout = new FrameLayout(requireContext());
        contentLayout.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        this.containerLayout = contentLayout;

        // With no container segment, the dialog is shown with an empty layout.
        if (this.containerSegment != null) {

            // Inflates the container segment views into the container layout.
            ToolbarUtils.inflateSegment(
                    this.containerLayout,
                    this.containerSegment,
                    getComponentListener()
            );

            // Renders the segment items with the provided data.
            ZPlatformDetailKt.renderDetail(
                    this.containerLayout,
                    this.containerSegment,
                    data,
                    this.detailAdapterData,
                    false
            );
        }

        // The plain Dialog uses the AppCompat alert theme; configureDialog then sets the layout as
        // its content and shows it.
        this.dialog = new Dialog(requireContext(), R.style.Theme_AppCompat_Dialog_Alert);
        configureDialog(this.dialog, this.containerLayout);
    }

    @Override
    public void performActionLocal(ZPlatformUIProto.ZPAction zpAction, ZPlatformPatternData data) {
        // After the base class handles the action, the dialog is dismissed, so any action handled
        // locally closes it.
        Intrinsics.checkNotNullParameter(zpAction, "action");
        super.performActionLocal(zpAction, data);
        Dialog dialogInstance = this.dialog;
        if (dialogInstance != null) {
            dialogInstance.dismiss();
        }
    }

    @Override
    public void renderSegment(ZPlatformUIProtoConstants.ZPSegmentType segmentType) {
        Intrinsics.checkNotNullParameter(segmentType, "segmentType");
        // Only the container segment type is handled; any other type does nothing.
        if (segmentType == ZPlatformUIProtoConstants.ZPSegmentType.container) {

            ZPlatformUIProto.ZPSegment.ZPSegmentConfiguration configuration = null;
            if(this.containerSegment != null) {
                configuration = this.containerSegment.getConfiguration();
            }
            // A missing segment or configuration leads to the custom container path here, even
            // though configureDialog treats the same case as native.
            if (configuration != null && configuration.getIsNative()) {

                /*
                 Creates a list of ZPlatformViewData objects based on the predefined keys from ZPlatformAlertDialog.
                 These data objects will be used to configure the alert dialog.
                */
                ArrayList<ZPlatformViewData> viewDataList = kotlin.collections.CollectionsKt.arrayListOf(new ZPlatformViewData[]{
                        new ZPlatformViewData(ZPlatformAlertDialog.TITLE.getKey()),
                        new ZPlatformViewData(ZPlatformAlertDialog.MESSAGE.getKey()),
                        new ZPlatformViewData(ZPlatformAlertDialog.POSITIVE_BUTTON.getKey()),
                        new ZPlatformViewData(ZPlatformAlertDialog.NEUTRAL_BUTTON.getKey()),
                        new ZPlatformViewData(ZPlatformAlertDialog.NEGATIVE_BUTTON.getKey())
                });

                // The five empty items are bound against a pattern keyed "0" so the view model can
                // fill in their values; if binding returns null, no dialog is shown.
                ArrayList<ZPlatformViewData> viewBindList = this.viewModel.bindItems(
                        new ZPlatformContentPatternData("0", null, null,
                                null),
                        viewDataList
                );

                // Creates the alert dialog with the configured view data and displays it
                if (viewBindList != null) {
                    this.dialog = createAlertDialog(viewBindList);
                    Dialog dialogInstance = this.dialog;
                    if (dialogInstance != null) {
                        configureDialog(dialogInstance, null);
                    }
                }
            }
            else {
                // The custom path passes a pattern keyed by the segment type's name, "container",
                // to the renderer.
                showDialogContainer(
                        new ZPlatformContentPatternData(segmentType.name(), null, null, null)
                );
            }
        }
    }

    @Override
    public void renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType segmentType, List<? extends ZPlatformViewData> viewDataList) {
        Intrinsics.checkNotNullParameter(segmentType, "segmentType");
        Intrinsics.checkNotNullParameter(viewDataList, "viewDataList");
        ViewGroup targetGroup = null;
        // Only container items are routed; for any other type viewGroup stays null and every item
        // is skipped.
        if (ZPlatformUIProtoConstants.ZPSegmentType.container == segmentType) {
            targetGroup = this.customGroup;
            if (targetGroup == null) {
                targetGroup = this.containerLayout;
            }
        }
        ViewGroup viewGroup = targetGroup;
        for (ZPlatformViewData viewData : viewDataList) {
            Object tag = null;
            // Values reach views through a ZPlatformUILiveData tag: the item goes to that tag's
            // postValue, and it is skipped when there is no matching view, no such tag or no
            // postValue.
            View viewByFieldName = viewGroup == null ? null : ItemViewFactory.findViewByFieldName(viewGroup, viewData.getKey());
            if (viewByFieldName != null) {
                tag = viewByFieldName.getTag();
            }
            ZPlatformUILiveData zPlatformUILiveData = tag instanceof ZPlatformUILiveData ? (ZPlatformUILiveData) tag : null;
            if (zPlatformUILiveData == null) {
                continue;
            }
            Function1 function1 = zPlatformUILiveData.postValue;
            if (function1 == null) {
                continue;
            }
            function1.invoke(viewData);
        }
    }

    @Override
    public void showMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "key");
        // Looks for a view keyed by str in customGroup and containerLayout and moves focus to it;
        // if neither holds one, nothing happens.
        View throughViewsZuid = ItemViewFactory.findViewInParents(str, new ViewGroup[]{this.customGroup, this.containerLayout});
        if (throughViewsZuid != null) {
            ViewUtilsKt.focusView(throughViewsZuid);
        }
    }

    @Override
    public void resetDataBridge() {
        super.resetDataBridge();
        // Re-inflates the segment into the current containerLayout before a view model is
        // obtained.
        if (this.containerSegment != null) {
            ToolbarUtils.inflateSegment(this.containerLayout, this.containerSegment, getComponentListener());
        }
        // The view model is scoped to this fragment, with ViewModelFactory supplying new
        // instances; copying it to baseViewModel lets the base class and helpers such as
        // LiveDataObserver reach the same object.
        this.viewModel = (com.zoho.desk.platform.sdk.ui.viewmodel.DetailViewModel) SdkUtils.viewModels(this, Reflection.getOrCreateKotlinClass(com.zoho.desk.platform.sdk.ui.viewmodel.DetailViewModel.class), new ViewModelStoreProducer(new FragmentProducer(this)), ViewModelFactory.INSTANCE);
        this.baseViewModel = this.viewModel;
        // The bridge is built from the app's bridge config, this screen and the fragment
        // arguments.
        this.viewModel.createBridge(getAppData().getBridgeConfig(), getZpScreen(), this.fragmentArguments);
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        ZPlatformComponentListener componentListener = getComponentListener();
        // The adapter data binds items through the view model and stores the group the renderer
        // reports in customGroup, which later lookups search first.
        DetailAdapterData detailAdapterData = new DetailAdapterData(new Function2(){
            @Override
            public Object invoke(Object obj, Object obj2) {
                ZPlatformContentPatternData data = (ZPlatformContentPatternData)obj;
                ArrayList items = (ArrayList)obj2;
                Intrinsics.checkNotNullParameter(data, "data");
                Intrinsics.checkNotNullParameter(items, "itemList");
                return viewModel.bindItems(data, items);
            }
        }, new Function1(){
            @Override
            public Object invoke(Object obj) {
                ViewGroup zPlatformViewData = (ViewGroup)obj;
                Intrinsics.checkNotNullParameter(zPlatformViewData, "it");
                customGroup = zPlatformViewData;
                return Unit.INSTANCE;
            }
        }, componentListener);
        this.detailAdapterData = detailAdapterData;
        androidx.lifecycle.MutableLiveData headerData = this.viewModel.titleText;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        // On each non-null title, the configured initial loader pattern is shown, or the generic
        // loading state when none is set, and then header data is requested.
        SdkUtils.observeNonNull(headerData, viewLifecycleOwner, new Function1(){
            @Override
            public Object invoke(Object obj) {
                Intrinsics.checkNotNullParameter((String)obj, "it");
                String pattern = getZpScreen().getConfiguration().getInitialLoaderPattern();
                Unit unit = pattern != null ? Unit.INSTANCE : null;
                if (unit != null) {
                    showLoader(pattern);
                }
                if (unit == null) {
                    setLoading(true);
                }
                viewModel.loadHeaderData();
                return Unit.INSTANCE;
            }
        });
        // Header items are delivered the same way as in renderSegmentItems, looked up in
        // customGroup or else containerLayout; if both are null, an uninitialized-property
        // exception is thrown.
        SdkUtils.observeNonNull(viewModel.headerItemsSubject, getDisposable(), new Function1() {
            @Override
            public Object invoke(Object obj) {
                ArrayList<ZPlatformViewData> zPlatformViewDataList = (ArrayList<ZPlatformViewData>)obj;
                Intrinsics.checkNotNullParameter(zPlatformViewDataList, "viewData");
                for (ZPlatformViewData zPlatformViewData : zPlatformViewDataList) {
                    ViewGroup group = customGroup;
                    if (group == null) {
                        group = containerLayout;
                        if (group == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("containerLayout");
                            throw null;
                        }
                    }
                    View view = ItemViewFactory.findViewByFieldName(group, zPlatformViewData.getKey());
                    Object tag = view == null ? null : view.getTag();
                    ZPlatformUILiveData liveData = tag instanceof ZPlatformUILiveData ? (ZPlatformUILiveData)tag : null;
                    if (liveData == null) continue;
                    Function1 postValue = liveData.postValue;
                    if (postValue == null) continue;
                    postValue.invoke(zPlatformViewData);
                }
                return Unit.INSTANCE;
            }
        });
        // Success opens the container dialog with the returned data, failure shows the error state
        // and stops loading, and any other state is ignored.
        SdkUtils.observeNonNull(this.viewModel.resultSubject, getDisposable(), new Function1(){
            @Override
            public Object invoke(Object obj) {
                ResultState resultState = (ResultState)obj;
                Intrinsics.checkNotNullParameter(resultState, "it");
                if (resultState instanceof SuccessState) {
                    DialogFragment.this.showDialogContainer(((SuccessState)resultState).data);
                } else {
                    if (!(resultState instanceof FailureState)) return Unit.INSTANCE;
                    BaseScreenFragment.updateUiStateDefault(DialogFragment.this, ((FailureState)resultState).errorState, false, null, 6, null);
                    DialogFragment.this.setLoading(false);
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (dialogInterface != null) {
            dialogInterface.cancel();
        }
        // Reports the cancellation to the view model under the DIALOG_CANCELLED key with no data.
        this.viewModel.doPerform(ZPlatformAlertDialog.DIALOG_CANCELLED.getKey(), null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = layoutInflater.inflate(R.layout.zplatform_fragment_dialog, viewGroup, false);
        // The root view's id is the hash code of the screen's RUid.
        view.setId(getZpScreen().getRUid().hashCode());
        View findViewById = view.findViewById(R.id.container);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.container)");
        // Setting containerLayout here gives header items and renderSegmentItems a target before
        // showDialogContainer replaces it.
        this.containerLayout = (FrameLayout) findViewById;
        this.stateContainer = (FrameLayout) view.findViewById(R.id.error_wrapper);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reshows the same dialog object after onStop has dismissed it.
        Dialog dialogInstance = this.dialog;
        if (dialogInstance != null) {
            dialogInstance.show();
        }
    }

    @Override
    public void onStop() {
        // The dialog is dismissed before super.onStop, so its window does not stay up while the
        // fragment is stopped.
        Dialog dialogInstance = this.dialog;
        if (dialogInstance != null) {
            dialogInstance.dismiss();
        }
        super.onStop();
    }
}
