/*
 * Scales a bitmap to fit inside a bounding box while keeping its aspect ratio, and holds a few
 * static values for shared use.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.graphics.Bitmap;
import android.net.Uri;

public class CRU_InfotechUtilsHelper
{
    public static Bitmap bits;
    public static Bitmap none;
    public static int color;
    public static Uri selectedImageUri;

    public static final String TEMP_FILE_NAME = "temp.jpg";

    /**
     * Returns a filtered copy scaled to fit within boundWidth by boundHeight, keeping the
     * original's width-to-height ratio. Integer division truncates each side. For example, 400x300
     * in a 200x100 box first becomes 200x150, which is too tall, so it is rescaled to 133x100. A
     * portrait 200x400 in a 100x100 box becomes 50x100.
     */
    public static Bitmap ResizeBitmap(Bitmap originalBitmap, int boundWidth, int boundHeight)
    {
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        int newWidth = originalWidth;
        int newHeight = originalHeight;
        // Square images take this branch and are fitted by width first.
        if (originalWidth >= originalHeight)
        {
            newWidth = boundWidth;
            newHeight = (originalHeight * newWidth) / originalWidth;

            if (newHeight > boundHeight)
            {
                newWidth = (newWidth * boundHeight) / newHeight;
                newHeight = boundHeight;
            }
        }
        else
        {
            newHeight = boundHeight;
            newWidth = (originalWidth * newHeight) / originalHeight;

            if (newWidth > boundWidth)
            {
                newHeight = (newHeight * boundWidth) / newWidth;
                newWidth = boundWidth;
            }
        }

        return Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);

    }
}
