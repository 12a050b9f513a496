/*
 * Static helpers for picked images: finding a gallery image's file path, decoding a content Uri
 * into a size-bounded, EXIF-rotated bitmap, masking a snapshot of
 * KBINSTFH_CreateGifActivity.imag_layout with a front image, trimming fully transparent borders,
 * and stretching a bitmap to an exact size. Only makeMaskImage reads shared state, the static
 * imag_layout view.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileDescriptor;
import java.io.IOException;

public class KBINSTFH_GifConstant {
    public static final int TEMPLATE_SELECTION = 2;

    /**
     * Returns an empty string when the intent carries a MIME type; otherwise it queries the
     * MediaStore DATA column for the intent's Uri and returns the value from the first row.
     */
    public static String getGalleryImagePath(Context context, Intent data) {

        Uri selectedImage = data.getData();

        if (data.getType() != null) {

            return "";
        } else {

            String[] filePath = {MediaStore.Images.Media.DATA};

            // Get the cursor
            Cursor cursor = context.getContentResolver().query(selectedImage,
                    filePath, null, null, null);
            try {
                // Move to first row
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePath[0]);

                return cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Decodes in two passes over one file descriptor: first only the bounds, then at the
     * inSampleSize that KBINSTFH_ImageUtils picks for the larger of outWidth and outHeight. If the
     * result is still too large, a matrix scales it to getResampling's size; the EXIF rotation is
     * then added. Returns null on OutOfMemoryError, and the descriptor is closed whenever it was
     * opened.
     */
    public static Bitmap getBitmapFromUri(Context context, int outWidth, int outHeight, Uri uri) throws IOException {

        ParcelFileDescriptor parcelFileDescriptor = null;
        try {

            // Decode image size
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
            // are decoded.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opts);
            BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
            decodeOpts.inSampleSize = KBINSTFH_ImageUtils.getClosestResampleSize(opts.outWidth, opts.outHeight, (outWidth > outHeight ? outWidth : outHeight));
            // Decode bitmap with inSampleSize set
            Bitmap resizedBitmap = BitmapFactory
                    .decodeFileDescriptor(fileDescriptor, null, decodeOpts);

            Matrix matrix = new Matrix();

            // Scale down if still larger than the requested size
            if (resizedBitmap.getWidth() > (outWidth > outHeight ? outWidth : outHeight)
                    || resizedBitmap.getHeight() > (outWidth > outHeight ? outWidth : outHeight)) {
                BitmapFactory.Options dimens = KBINSTFH_ImageUtils.getResampling(resizedBitmap.getWidth(),
                        resizedBitmap.getHeight(), (outWidth > outHeight ? outWidth : outHeight));
                float xScale = ((float) dimens.outWidth) / resizedBitmap.getWidth();
                float yScale = ((float) dimens.outHeight) / resizedBitmap.getHeight();
                matrix.postScale(xScale, yScale);
            }

            String filePath = KBINSTFH_ImageUtils.getRealPathFromURI(uri, context);

            // Rotate the bitmap according to its EXIF orientation
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
                int rotation = KBINSTFH_ExifUtils.getExifRotation(filePath);
                if (rotation != 0) {
                    matrix.postRotate(rotation);
                }
            }

            return Bitmap.createBitmap(resizedBitmap, 0, 0,
                    resizedBitmap.getWidth(), resizedBitmap.getHeight(),
                    matrix, true);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
        }
        return null;
    }

    /**
     * Snapshots imag_layout through its drawing cache and draws it on a new ARGB_8888 bitmap of
     * the same size; a copy of frontImg is then drawn at the origin with DST_IN. The result has
     * the snapshot's size.
     */
    public static Bitmap makeMaskImage(Bitmap maskImg, Bitmap frontImg,
                                       int alpha, int red, int green, int blue) {

        Bitmap editFront = Bitmap.createBitmap(frontImg);


        KBINSTFH_CreateGifActivity.imag_layout.setDrawingCacheEnabled(true);
        Bitmap editBack = Bitmap.createBitmap(KBINSTFH_CreateGifActivity.imag_layout.getDrawingCache());
        KBINSTFH_CreateGifActivity.imag_layout.setDrawingCacheEnabled(false);

        Bitmap convertImage = Bitmap.createBitmap(editBack.getWidth(), editBack.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap bitmap = Bitmap.createBitmap(editBack.getWidth(), editBack.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bgCanvas = new Canvas(bitmap);
        bgCanvas.drawBitmap(editFront, green, blue, null);
        Canvas newCanvas = new Canvas(convertImage);

        // create a paint instance
        final Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the snapshot's colour and multiplies its alpha by the front image's, so
        // transparent parts of frontImg cut holes in the snapshot.
        myPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        newCanvas.drawBitmap(editBack, 0, 0, null);
        newCanvas.drawBitmap(editFront, 0, 0, myPaint);
        myPaint.setXfermode(null);

        return convertImage;
    }

    /**
     * Tracks the smallest and largest x and y of pixels with alpha above 0, then crops to that
     * box, reading one pixel per getPixel call.
     */
    public static Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting the ARGB int right by 24 and masking with 255 gives alpha in the range
                // 0 to 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // maxX and maxY stay at -1 only when no visible pixel was found, which is what makes this
        // test true.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Scales to exactly newWidth x newHeight, ignoring aspect ratio, without filtering. The source
     * is recycled, unless it is returned itself, so callers must not use it afterwards.
     */
    static public Bitmap getResizedBitmap(Bitmap sourceBitmap, int newWidth,
                                          int newHeight) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        // Example: 200x100 resized to 100x100 gives scales of 0.5 and 1.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                sourceBitmap, 0, 0, width, height, matrix, false);
        if (resizedBitmap != sourceBitmap) {
            sourceBitmap.recycle();
        }
        return resizedBitmap;
    }
}
