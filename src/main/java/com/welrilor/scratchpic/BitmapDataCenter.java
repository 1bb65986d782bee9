/*
 * Keeps one picture on disk in the app's private files directory and reads it back.
 * saveBitmapToFile writes it as PNG, bitmapFromCacheFile or the BitmapFromCacheFile task decode it
 * back to an ARGB_8888 bitmap, and clearCachedFile deletes it. All of them resolve the same fixed
 * file through getCachedFile, so each save replaces the last picture and the reads only succeed
 * after a save.
 */
package com.welrilor.scratchpic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public class BitmapDataCenter {

    private SharedPreferences level;
    private Context context;

    public BitmapDataCenter(Context context, String level_name) {
        this.context = context;
        // Opens the preferences store named by level_name in private mode; each distinct name
        // gives its own store.
        this.level = context.getSharedPreferences(level_name, Context.MODE_PRIVATE);

    }

    /*
     * save bitmap in data folder
     */
    public void saveBitmapToFile(Context context, Bitmap bitmap)
            throws IOException {
        // A missing or recycled bitmap is skipped silently, so the file keeps whatever it held
        // before.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        File file = getCachedFile(context);
        // Opening without append truncates the file, so the new PNG fully replaces the old one;
        // PNG is lossless, so the quality value 100 has no effect.
        try (FileOutputStream fos = new FileOutputStream(file, false)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    /*
     * get bitmap draw in the file
     */
    public Bitmap bitmapFromCacheFile() throws IOException {
        File f = getCachedFile(context);
        // Throws FileNotFoundException when nothing has been saved yet or the file was cleared.
        FileInputStream fis = new FileInputStream(f);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BufferedInputStream bi = new BufferedInputStream(fis);
        // Returns null instead of throwing if the file exists but its bytes do not decode as an
        // image.
        Bitmap b = BitmapFactory.decodeStream(bi, null, options);
        bi.close();
        return b;
    }

    private static File getCachedFile(Context context) {
        File dir = context.getFilesDir(); // app-private files directory
        return new File(dir, "image");
    }

    public boolean clearCachedFile(Context context) {
        File file = getCachedFile(context);
        // Returns false when there was no file to delete, for example when it is called twice in a
        // row.
        return file.delete();
    }

    /** Async data loader */
    public static class BitmapFromCacheFile implements Callable<Bitmap> {

        private final Context context;

        BitmapFromCacheFile(Context context) {
            this.context = context;
        }

        @Override
        public Bitmap call() throws Exception {
            FileInputStream fis = new FileInputStream(getCachedFile(context));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BufferedInputStream bi = new BufferedInputStream(fis);
            Bitmap b = BitmapFactory.decodeStream(bi, null, options);
            bi.close();
            return b;
        }
    }


}
