/*
 * Holds the absolute photos directory path, resolved once at class load under external storage and
 * ending in a slash.
 */
package com.draronor.indiansherwaniphotosuit.editor;

import android.os.Environment;

public class StorageDir {
    public static String photosPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/SalwarSuitPhotos/";
}
