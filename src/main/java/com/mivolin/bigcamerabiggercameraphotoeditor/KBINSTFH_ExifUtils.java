package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.media.ExifInterface;

/**
 * Reads how far a picture must be turned to stand upright.
 */
public class KBINSTFH_ExifUtils {

    /**
     * 90, 180 or 270 for those EXIF orientations; 0 for any other, and when the file has no EXIF
     * or can't be read.
     */
    public static int getExifRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
