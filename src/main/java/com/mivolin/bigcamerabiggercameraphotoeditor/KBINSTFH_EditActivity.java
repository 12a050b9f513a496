/*
 * Runs the editing screen, where the photo from KBINSTFH_CreateGifActivity.btmAsync can be
 * dragged, zoomed, rotated and flipped over a background, and picked stickers are stacked in a
 * frame. onCreate wires the controls and, after a two-second delay, scales the shared
 * KBINSTFH_AppHelper.bgbitmap to fit rel, which also sizes the frame. The pickers return through
 * onActivityResult, which reads bitmaps they leave in KBINSTFH_AppHelper. On done, the frame is
 * captured and written by SaveImage into the static file, and that path goes to the save screen,
 * after an interstitial ad if one has loaded.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stickerView.KBINSTFH_StickerView;

public class KBINSTFH_EditActivity extends Activity {

    ImageView imageView, mainimg;
    ImageButton btnback, btndone, sticker, wallpaper, rotat, flip;
    SeekBar zoom;
    LinearLayout lin;
    Animation animZoomIn;
    int screenWidth, screenHeight;
    RelativeLayout rel;
    FrameLayout layout_main_frame;
    /**
     * Stickers in draw order, last on top, kept in step with the frame's children; onCreate makes
     * a new list each time.
     */
    private static ArrayList<View> mViews;
    /**
     * Set by SaveImage to the JPEG just written; the done handler passes its absolute path to the
     * save screen.
     */
    public static File file;
    Bitmap bmp1;
    /**
     * Total rotation in degrees, raised by 90 per tap and never wrapped; it is always applied to
     * the original photo, not to the last result.
     */
    float angle;
    /**
     * 0 while the photo shows unmirrored, 1 while it is mirrored.
     */
    int flipState = 0;

    /**
     * Offset from the finger's raw position to the photo view's position, stored on touch down so
     * that a drag moves the view without a jump.
     */
    private float xCoOrdinate;
    private float yCoOrdinate;
    /**
     * Null until the delayed runnable in onCreate scales the background.
     */
    Bitmap scaledBackground = null;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kbinstfh_activity_edit);

        // Loading starts here so that the ad may be ready by the time done or back is pressed.
        loadInterstitial();

        mViews = new ArrayList<View>();
        imageView = findViewById(R.id.imageView);
        mainimg = findViewById(R.id.mainimg);
        btnback = findViewById(R.id.btnback);
        btndone = findViewById(R.id.btndone);
        zoom = findViewById(R.id.zoomseek);
        wallpaper = findViewById(R.id.wallpaper);
        rotat = findViewById(R.id.rotate);
        flip = findViewById(R.id.flip);
        lin = findViewById(R.id.lin);
        sticker = findViewById(R.id.sticker);
        layout_main_frame = findViewById(R.id.layout_main_frame);
        rel = findViewById(R.id.rel);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KBINSTFH_EditActivity.this.onBackPressed();
            }
        });

        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Takes the active sticker out of edit mode before the frame is captured, so the
                // capture shows it that way.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                // Capture and save must come first, because both branches below read the static
                // file that SaveImage sets. A JPEG that could not be written opens no save screen.
                Bitmap bitmap = convertBitmap(layout_main_frame);
                if (!SaveImage(bitmap)) {
                    Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }

                // With an ad loaded, the save screen opens only once the ad is closed; otherwise
                // it opens at once, and both paths pass the same "path" extra.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent i = new Intent(KBINSTFH_EditActivity.this, KBINSTFH_SaveImage.class);
                            i.putExtra("path", file.getAbsolutePath());
                            startActivity(i);
                            Toast.makeText(getApplicationContext(), "Save Image in" + getResources().getString(R.string.app_name) + "in Sd card folder..!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent i = new Intent(KBINSTFH_EditActivity.this, KBINSTFH_SaveImage.class);
                    i.putExtra("path", file.getAbsolutePath());
                    startActivity(i);
                    Toast.makeText(getApplicationContext(), "Save Image in" + getResources().getString(R.string.app_name) + "in Sd card folder..!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Puts the original photo into the shared background slot that bitmapResize reads.
        KBINSTFH_AppHelper.bgbitmap = KBINSTFH_CreateGifActivity.original;
        // bitmapResize reads rel's measured size, which is zero before layout, so the scaling
        // waits two seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scaledBackground = bitmapResize();
                // The frame and the background view both take the scaled bitmap's exact size, and
                // the frame is centred in its parent.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(scaledBackground.getWidth(), scaledBackground.getHeight());
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                layout_main_frame.setLayoutParams(lp);
                mainimg.setLayoutParams(new FrameLayout.LayoutParams(scaledBackground.getWidth(), scaledBackground.getHeight()));
                mainimg.setImageBitmap(scaledBackground);
            }
        }, 2000);

        mainimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
            }
        });

        imageView.setImageBitmap(KBINSTFH_CreateGifActivity.btmAsync);
        animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in);
        imageView.startAnimation(animZoomIn);
        // Touching the photo also ends sticker editing; down and move are consumed, and any other
        // action returns false.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                switch (event.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN:
                        // Example: with the view at x 100 and the finger at raw x 300, the offset
                        // is -200; when the finger moves to 350, the view goes to 150 and keeps
                        // the same grab point.
                        xCoOrdinate = view.getX() - event.getRawX();
                        yCoOrdinate = view.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        view.animate()
                                .x(event.getRawX() + xCoOrdinate)
                                .y(event.getRawY() + yCoOrdinate)
                                .setDuration(0)
                                .start();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        zoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress p gives scale 1 + p/10 on both axes, so progress 0 is normal size and
                // progress 5 is 1.5 times.
                float imageZoom = (float) (i / 10.00);
                float scale = (float) (1.0 + imageZoom);
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                zoom.setSecondaryProgress(zoom.getProgress());
            }
        });

        wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(KBINSTFH_EditActivity.this, KBINSTFH_BackgroundActivity.class);
                // Request codes 111 and 222 are matched in onActivityResult.
                startActivityForResult(i, 111);
            }
        });
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(KBINSTFH_EditActivity.this, KBINSTFH_AnimalActivity.class);
                startActivityForResult(i, 222);
            }
        });

        rotat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                angle = angle + 90;
                // rotate works from the unchanged original, so the image shown carries this
                // rotation only and no flip.
                imageView.setImageBitmap(rotate(KBINSTFH_CreateGifActivity.btmAsync, angle));
            }
        });

        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches rebuild from the unchanged original and drop any rotation shown;
                // scale (-1, 1) mirrors left to right, and scale (1, 1) gives an unmirrored copy.
                if (flipState == 0) {
                    Matrix matrix = new Matrix();
                    matrix.preScale(-1.0f, 1.0f);
                    Bitmap flpbmp = Bitmap.createBitmap(KBINSTFH_CreateGifActivity.btmAsync, 0, 0, KBINSTFH_CreateGifActivity.btmAsync.getWidth(), KBINSTFH_CreateGifActivity.btmAsync.getHeight(), matrix, true);
                    imageView.setImageBitmap(flpbmp);
                    flipState = 1;
                } else {
                    Matrix matrix = new Matrix();
                    matrix.preScale(1.0f, 1.0f);
                    Bitmap flpbmp = Bitmap.createBitmap(KBINSTFH_CreateGifActivity.btmAsync, 0, 0, KBINSTFH_CreateGifActivity.btmAsync.getWidth(), KBINSTFH_CreateGifActivity.btmAsync.getHeight(), matrix, true);
                    imageView.setImageBitmap(flpbmp);
                    flipState = 0;
                }
            }
        });

    }

    /**
     * Gives bmp faded edges: a rectangle inset by rad is drawn with an inner blur, then bmp is
     * drawn with SRC_IN, so it shows only where that shape has coverage. Example: 100x80 with rad
     * 10 gives a rectangle from (10, 10) to (90, 70); pixels outside it stay transparent.
     */
    public static Bitmap siderBlurt(Bitmap bmp, int rad) {
        Bitmap dest = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(rad, BlurMaskFilter.Blur.INNER));

        Path path = new Path();
        path.moveTo(rad, rad);
        path.lineTo(canvas.getWidth() - rad, rad);
        path.lineTo(canvas.getWidth() - rad, canvas.getHeight() - rad);
        path.lineTo(rad, canvas.getHeight() - rad);
        path.lineTo(rad, rad);
        path.close();
        canvas.drawPath(path, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, 0.2f, 0.2f, paint);

        return dest;
    }

    /**
     * Scales so that the longer side becomes maxSize and the aspect ratio is kept. Example:
     * 400x200 with maxSize 100 gives ratio 2, so the result is 100x50; a square takes the else
     * branch and becomes maxSize by maxSize.
     */
    public Bitmap getResizedBitmapp(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Fits bgbitmap inside rel with its aspect ratio kept: the bitmap's longer side is matched
     * first, and if the other side then overflows, the matched side is shrunk instead; integer
     * division rounds down.
     */
    public Bitmap bitmapResize() {
        int width = rel.getWidth();
        int height = rel.getHeight();
        int bwidth = KBINSTFH_AppHelper.bgbitmap.getWidth();
        int bheight = KBINSTFH_AppHelper.bgbitmap.getHeight();

        if (bwidth >= bheight) {
            // Example: rel 1080x1600 and bitmap 2000x1000 give nh 540, which fits, so the result
            // is 1080x540; with rel 1080x500, nh 810 overflows, so the width becomes 1080*500/810
            // = 666 and the height stays 500.
            int nh = (bheight * width / bwidth);
            if (nh <= height) {
                height = nh;
            } else width = (width * height / nh);
        } else {
            int nw = (bwidth * height / bheight);
            if (nw <= width) {
                width = nw;
            } else height = (height * width / nw);
        }
        return Bitmap.createScaledBitmap(KBINSTFH_AppHelper.bgbitmap, width, height, true);
    }

    /**
     * At most one sticker of this screen is kept in edit mode at a time through setCurrentEdit.
     */
    public KBINSTFH_StickerView mCurrentView;
    /**
     * Wraps the picked sticker bitmap in a new view, adds it on top in the frame and makes it the
     * sticker being edited.
     */
    private void addStickerView() {
        final KBINSTFH_StickerView stickerView = new KBINSTFH_StickerView(this);
            stickerView.SetStickerBitmap(KBINSTFH_AppHelper.bmpsticker);
        stickerView.setOperationListener(new KBINSTFH_StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removing it from both the list and the frame keeps their orders in step.
                mViews.remove(stickerView);
                layout_main_frame.removeView(stickerView);
            }

            @Override
            public void onEdit(KBINSTFH_StickerView stickerView) {
                // Only the touched sticker stays in edit mode.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(KBINSTFH_StickerView stickerView) {
                // mViews and the frame's child order both put the sticker last, so it draws on top.
                int position = mViews.indexOf(stickerView);
                // A sticker that is already last is already on top. Example: with order A, B, C,
                // onTop(A) gives B, C, A.
                if (position == mViews.size() - 1) {
                    return;
                }
                KBINSTFH_StickerView stickerTemp = (KBINSTFH_StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
                layout_main_frame.bringChildToFront(stickerTemp);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout_main_frame.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Ends edit mode on the previous sticker, if there is one, so that at most one sticker is in
     * edit mode.
     */
    private void setCurrentEdit(KBINSTFH_StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Returns a new bitmap rotated by angle degrees; createBitmap sizes it to the rotated bounds,
     * so 90 or 270 swaps width and height.
     */
    public static Bitmap rotate(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 222:
                    // A sticker is added only if the picker left a bitmap in
                    // KBINSTFH_AppHelper.bmpsticker.
                    if (KBINSTFH_AppHelper.bmpsticker != null) {
                        addStickerView();
                    }

                    break;
                case 111:
                    // The new background is shown without the bitmapResize fit, and the frame
                    // keeps its earlier size.
                    mainimg.setImageBitmap(KBINSTFH_AppHelper.bgbitmap);
                    break;
            }
        }
    }

    /**
     * Writes a JPEG at quality 90 to /sdcard/<app_name>/Image-<millis>.jpg. file is set even if
     * writing fails; the result tells whether the JPEG was written.
     */
    public boolean SaveImage(Bitmap finalBitmap) {

        String root = "/sdcard/";
        File myDir = new File(root + getResources().getString(R.string.app_name));
        myDir.mkdirs();
        String fname = "Image-" + System.currentTimeMillis() + ".jpg";
        file = new File(myDir, fname);
        // Any file already at this timestamped name is deleted first.
        if (file.exists()) file.delete();
        boolean saved = false;
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                saved = finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
        }
        return saved;
    }

    /**
     * Builds the view's drawing cache and returns a bitmap made from it, so the capture has the
     * frame's size and everything the frame draws at that moment.
     */
    public Bitmap convertBitmap(FrameLayout v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return Bitmap.createBitmap(v.getDrawingCache());
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(KBINSTFH_EditActivity.this);
        // The ad unit comes from the fullscreen_id string, and ConsentSDK builds the request.
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    @Override
    public void onBackPressed() {
        // The screen is finished first; a loaded ad is then shown with a listener that does
        // nothing on close.
        super.onBackPressed();

        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }
            });
            interstitialAd.show();
        }
    }
}
