/*
 * Helpers used by SDK screens: resolving a ViewModel from a store and a factory, observing
 * LiveData or a PublishSubject while skipping nulls, fetching app data by key, and applying the
 * configured locale to views. Helpers that need the DataManager singleton create and publish one
 * if none exists yet.
 */
package com.zoho.desk.platform.sdk.util;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.zoho.desk.platform.sdk.data.DataComponents;
import com.zoho.desk.platform.sdk.data.DataManager;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;

public final class SdkUtils {

    /**
     * Invokes the factory producer first, then the store producer, and asks a ViewModelProvider
     * over that store for the ViewModel's Java class, so an instance already held in the store is
     * returned instead of a new one.
     */
    public static final <VM extends ViewModel> VM viewModels(Fragment fragment, KClass<VM> viewModelClass, Function0<? extends ViewModelStore> storeProducer, Function0<? extends ViewModelProvider.Factory> factoryProducer) {
        Function0<? extends ViewModelProvider.Factory> producer = factoryProducer == null ? NewViewModelProducer.INSTANCE : factoryProducer;
        ViewModelProvider.Factory factory = (ViewModelProvider.Factory) producer.invoke();
        ViewModelStore store = (ViewModelStore) storeProducer.invoke();
        // The cast requires a KClass that implements ClassBasedDeclarationContainer.
        Class<VM> modelClass = (Class<VM>) ((ClassBasedDeclarationContainer) viewModelClass).getJClass();
        return new ViewModelProvider(store, factory).get(modelClass);
    }

    /**
     * Each non-null value goes to the callback, and a MutableLiveData source is then cleared, so a
     * value is handled once and is not replayed when the data is observed again.
     */
    public static final <T> void observeNonNull(LiveData<T> data, LifecycleOwner lifecycleOwner, Function1<? super T, Unit> onNonNullData) {
        data.observe(lifecycleOwner, value -> notifyNonNullAndReset(onNonNullData, data, value));
    }

    public static final void notifyNonNullAndReset(Function1 onNonNullData, LiveData liveData, Object value) {
        if (value != null) {
            onNonNullData.invoke(value);
            // Resets a mutable source once its value has been delivered
            MutableLiveData mutableLiveData = null;
            if (liveData instanceof MutableLiveData) {
                mutableLiveData = (MutableLiveData) liveData;
            }
            if (mutableLiveData != null) {
                // setValue must run on the main thread; the null it delivers back to this observer
                // fails the null check, so the callback does not run again.
                mutableLiveData.setValue(null);
            }
        }
    }

    /**
     * Values are delivered on the Android main thread, and the subscription is added to the given
     * CompositeDisposable, so disposing that container ends observation; unlike the LiveData form,
     * no value is reset.
     */
    public static final <T> void observeNonNull(io.reactivex.subjects.PublishSubject<T> subject, io.reactivex.disposables.CompositeDisposable disposable, Function1<? super T, Unit> onNonNullData) {
        disposable.add(subject.observeOn(AndroidSchedulers.mainThread()).subscribe(value -> notifyNonNull(onNonNullData, value)));
    }

    public static final void notifyNonNull(Function1 onNonNullData, Object value) {
        if (value != null) {
            onNonNullData.invoke(value);
        }
    }

    /**
     * A null key skips the block entirely; otherwise the block receives whatever getAppData
     * returns for that key.
     */
    public static final void withDataItem(String key, Function1<? super DataComponents, Unit> block) {
        if (key != null) {
            DataManager dataManager = DataManager.instance;
            if (dataManager == null) {
                dataManager = new DataManager();
                DataManager.instance = dataManager;
            }
            block.invoke(dataManager.getAppData(key));
        }
    }

    // Applies the configured locale, if any, to every non-null view
    public static final void applyLocale(View... views) {
        DataManager dataManager = DataManager.instance;
        if (dataManager == null) {
            dataManager = new DataManager();
            DataManager.instance = dataManager;
        }
        // With no locale configured, the views are left untouched.
        Locale locale = dataManager.locale;
        if (locale != null) {
            for (View view : views) {
                if (view != null) {
                    ViewLayoutUtils.applyLocale(view, locale);
                }
            }
        }
    }
}
