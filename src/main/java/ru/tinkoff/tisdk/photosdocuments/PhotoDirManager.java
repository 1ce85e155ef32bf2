/*
 * Points at a photos subdirectory inside the app's internal files directory and can delete the
 * files in it.
 */
package ru.tinkoff.tisdk.photosdocuments;

import android.content.Context;

import java.io.File;

public class PhotoDirManager {

    public final static String DIR_NAME = "photos";

    public final File photoDir;

    public PhotoDirManager(Context context) {
        // Only the path is built here, and the directory is not created.
        photoDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + DIR_NAME + File.separator);
    }

    public void clean() {
        if(!photoDir.exists()) return;
        File[] files = photoDir.listFiles();
        // Deletes the direct entries one at a time and ignores each delete() result. The directory
        // itself is kept.
        for(File file : files) {
            file.delete();
        }
    }

    public File getDir() {
        return photoDir;
    }
}
