package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Sampling sizes for decoding, and the file path behind a picture's Uri.
 */
public class KBINSTFH_ImageUtils {

    /**
     * The largest inSampleSize that still keeps the longer side at least maxSide, and 1 when it is
     * no longer than that. For example, 2000x1500 with maxSide 470 gives 4 (500x375).
     */
    public static int getClosestResampleSize(int width, int height, int maxSide) {
        return Math.max(1, Math.max(width, height) / maxSide);
    }

    /**
     * Options whose outWidth and outHeight fit the longer side to maxSide, ratio kept. For
     * example, 1000x500 with maxSide 470 gives 470x235.
     */
    public static BitmapFactory.Options getResampling(int width, int height, int maxSide) {
        float scale = (float) maxSide / Math.max(width, height);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = Math.round(width * scale);
        options.outHeight = Math.round(height * scale);
        return options;
    }

    /**
     * The path of a file Uri, or the DATA column of a MediaStore content Uri; null when there is
     * none.
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }
}
