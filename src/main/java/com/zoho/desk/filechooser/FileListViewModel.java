package com.zoho.desk.filechooser;

import android.database.Cursor;
import android.provider.MediaStore;

import e.q.r;
import e.q.z;

import g.a.l_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FileListViewModel extends z {
    public r<ArrayList<FileItem>> files = new r<>();

    /**
     * Reads every cursor row into a FileItem off the calling thread and publishes the list to
     * files. The cursor must have the DATA, MIME_TYPE and DISPLAY_NAME columns, since a missing
     * column makes getString fail. An empty cursor still publishes an empty list.
     */
    public void loadFiles(Cursor cursor) {
        g.a.a loadTask = g.a.a.a(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileItem> fileList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FileItem item = new FileItem();
                        item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        item.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                        item.displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                        fileList.add(item);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
                files.j(fileList);
            }
        });
        TimeUnit unit = TimeUnit.MILLISECONDS;
        l_2 scheduler = g.a.u.a.b;
        g.a.s.b.a.a(unit, "unit is null");
        g.a.s.b.a.a(scheduler, "scheduler is null");
        // Runs the load after a 1000 ms delay
        new g.a.s.e.a.a(loadTask, 1000L, unit, scheduler, false).f(g.a.u.a.c_4).b(g.a.u.a.c_4).c(new EmptyCompleteAction(), new ErrorConsumer());
        throw null;
    }
}
