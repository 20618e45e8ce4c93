package com.hm.base.android.mob.util;

import com.hm.base.android.mob.AMApplication;

import java.io.File;

public class FileUtils {

    /**
     * Makes a newly created file readable and writable by the app.
     */
    public static void initFile(String path) {
        File file = new File(path);
        file.setReadable(true);
        file.setWritable(true);
    }

    /**
     * True when the app's storage has at least size bytes free.
     */
    public static boolean isStorageEnough(long size) {
        // This checks the usable space on the volume of the files directory; an exactly equal
        // amount counts as enough.
        return AMApplication.getInstance().getFilesDir().getUsableSpace() >= size;
    }
}
