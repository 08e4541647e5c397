package com.zoho.desk.filechooser;

import androidx.annotation.NonNull;

import e.q.c0;
import e.q.z;

public class FileListViewModelFactory implements c0{

    @NonNull
    @Override
    public <T extends z> T create(@NonNull Class<T> aClass) {
        // Any supertype of FileListViewModel also gets one. Unrelated classes throw
        // IllegalArgumentException.
        if (aClass.isAssignableFrom(FileListViewModel.class)) {
            //noinspection unchecked
            return (T) new FileListViewModel();
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
