/*
 * Creates FileListViewModel instances for a ViewModelProvider and refuses any other requested
 * class.
 */
package com.zoho.desk.filechooser;

import androidx.annotation.NonNull;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class FileListViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> aClass) {
        // isAssignableFrom also accepts a supertype such as ViewModel itself; any unrelated class
        // throws.
        if (aClass.isAssignableFrom(FileListViewModel.class)) {
            //noinspection unchecked
            return (T) new FileListViewModel();
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
