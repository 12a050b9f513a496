/*
 * Lets the user trace a freehand lasso over a photo and cuts out the enclosed area. onCreate loads
 * the image from the intent's data Uri, scaled to the screen size, wires the buttons, and posts a
 * snapshot of lay_hide into original_btm once layout is done. Tapping lay_drowpath sets the crop
 * flag and resets the KBINSTFH_DrawerView so a new path can be traced; this activity registers as
 * its listener and takes a size and position in onGetPoints. The crop button snapshots
 * imag_layout, masks it with the drawer's lassoPath, stores the result in the static btmAsync and
 * opens KBINSTFH_EditActivity. Until a path has been started, the button only shows a toast.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class KBINSTFH_CreateGifActivity extends Activity implements KBINSTFH_GetRectPointListener
{
    /**
     * Static, so it outlives this instance; onDestroy clears it only while it still points at this
     * screen's layout.
     */
    static RelativeLayout imag_layout;
    /**
     * Request codes checked in onActivityResult to decide where the new image comes from.
     */
    private static final int SELECT_PICTURE_FROM_CAMERA = 9062;
    private static final int SELECT_PICTURE_FROM_GALLERY = 9072;
    
    
    
    /**
     * Copy of lay_hide's drawn pixels, filled in by CaptureOriginal after the first layout.
     */
    static Bitmap original_btm;
    /**
     * Cut-out result read by the next screen; onDrawPath sets it back to null whenever a new trace
     * starts.
     */
    public static Bitmap btmAsync;
    /**
     * The source photo scaled to fit the screen, as shown in mImg.
     */
    public static Bitmap original;

    
    
    String filename;
    String number;
    ImageView mImg,lay_drowpath;
    KBINSTFH_DrawerView myDrawView;

    TextView headertext;
    int screenWidth;
    int screenHeight;
    ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
    TypedArray arr_draId;
    Bitmap btmStkr = null;
    RelativeLayout screen;
    String[] mTestArray;
    RelativeLayout lout_template, lay_hide;
    
    ImageView btn_clear;

    String cropString = "null";
    private static int mTemplateWidth, mTemplateHeight;
    
    /**
     * Fallback size that onGetPoints applies again whenever the reported width or height is zero.
     */
    private static int finalWidth0 = 215, finalHeight0 = 296;
    ArrayList<Bitmap> finalbtmpArray = new ArrayList<Bitmap>();

    ImageView img_setbackImg;
    boolean frameflag = true;

    /**
     * Has a single slot, which holds lay_drowpath.
     */
    private View[] layArr = new View[1];

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    
    private String tempValue;
    File photoFile;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kbinstfh_activity_creategif);
        
       
        ImageButton btn_crop= findViewById(R.id.img_crop);
        
        btn_crop.setOnClickListener(new Crop());
        
        
        myDrawView = findViewById(R.id.draw);
        myDrawView.setVisibility(View.GONE);

        // The screen size must be known before setImageOriginalBitmap, because it is passed there
        // as the bounding size.
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        mImg=findViewById(R.id.cp_img);
        setImageOriginalBitmap(getIntent().getData());
  
        // init assigns btn_clear, so it must run before the Clear listener is attached further
        // down.
        init();

        
        headertext =  findViewById(R.id.headertext);
        lay_drowpath = findViewById(R.id.lay_drowpath);
        
        lay_drowpath = findViewById(R.id.lay_drowpath);
 
        for (int i = 0; i < layArr.length; i++)
        {
            layArr[i] = findViewById(R.id.lay_drowpath);
        }

        
        lay_drowpath.setOnClickListener(new DrawPath());


        btn_clear.setOnClickListener(new Clear());

        ImageButton btn_back = findViewById(R.id.btn_bck);
        btn_back.setOnClickListener(new Back());

        setSelected(R.id.lay_drowpath);


    }

    
//====================Set image========================	
    private void setImageOriginalBitmap(Uri selectedImage)
    {
    	
    	try
    	{
			original=KBINSTFH_GifConstant.getBitmapFromUri(this,screenWidth, screenHeight, selectedImage);
			mImg.setImageBitmap(original);
		} 
    	catch (IOException e) 
		{
			e.printStackTrace();
		}
    }
//===========================================	

//==================init=========================	
    private void init()
    {

        // Both objects use the same preferences file, so a value committed through editor can be
        // read back at once through prefs.
        editor = getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE).edit();
        prefs = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);

        // On first run "tempValue" is stored as "1". commit writes it synchronously, so the read
        // that follows returns "1".
        if(prefs.getString("tempValue", null) != null)
        {
            tempValue = prefs.getString("tempValue", "No name defined");
        }
        else {
            editor.putString("tempValue", "1");
            editor.commit();
            tempValue = prefs.getString("tempValue", "No name defined");
        }

        
        btn_clear = findViewById(R.id.btn_clear);
        lout_template = findViewById(R.id.lout_template);
        imag_layout = findViewById(R.id.imag_layout);

         img_setbackImg = findViewById(R.id.img_setbackImg);

        screen = findViewById(R.id.screen);
        
        lay_hide = findViewById(R.id.lay_hide);
        
        // Posting defers the snapshot until the view tree has been laid out, so lay_hide has its
        // final size when it is captured.
        myDrawView.post(new CaptureOriginal());
        
    }
//----------------------------------------------------------
    
    
    
    class CaptureOriginal implements Runnable
    {
        @SuppressWarnings("deprecation")
        public void run()
        {
            // The drawing cache bitmap belongs to the view and is dropped when the cache is
            // disabled, so it is copied with createBitmap first.
            lay_hide.setDrawingCacheEnabled(true);
            original_btm = Bitmap.createBitmap(lay_hide.getDrawingCache());
            lay_hide.setDrawingCacheEnabled(false);
        }
    }
  
//====================setSelected=========================   
    
    public void setSelected(int selId)
    {

        for (int i = 0; i < layArr.length; i++) 
        {
            if (layArr[i].getId() == selId)
            {
                layArr[i].getId();
            }
            else 
            {
            	layArr[i].getId();
            }
        }
    }
//--------------------------------------------------------------    
    
    
//====================onDrawPath=========================    
     public void onDrawPath() 
     {
        btmAsync = null;
        lout_template.removeAllViews();
         frameflag = true;
         cropString = "path";

         myDrawView.setVisibility(View.VISIBLE);
         if (myDrawView.resettable)
         {
             myDrawView.pointsX.clear();
             myDrawView.pointsY.clear();
             myDrawView.lassoPath.reset();
             myDrawView.path.reset();
           
             myDrawView.setListener(this);
             myDrawView.invalidate();
         }
    }
//--------------------------------------------------------------     
     
     
//====================onActivityResult=========================     
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the current image unchanged.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            case SELECT_PICTURE_FROM_GALLERY:
                try
                {
                    setImageOriginalBitmap(data.getData());
				}
                catch (Exception e)
                {
					e.printStackTrace();
				}
                
                
                break;

            case SELECT_PICTURE_FROM_CAMERA:
            	try
            	{
					// Reads the capture from photoFile. If photoFile was never set, Uri.fromFile
					// throws, and the catch only logs it.
					setImageOriginalBitmap(Uri.fromFile(photoFile));
				}
            	catch (Exception e)
            	{
					e.printStackTrace();
				}
            	
            	
                break;
        }
    }
//--------------------------------------------------------------     
    
//====================onGetPoints=========================     
    
    Boolean crop = false;
    
    @Override
    public void onGetPoints(int width, int height, float x, float y)
    {
        if (width == 0) {
            finalWidth0 = 215;
        } else {
            finalWidth0 = width;
        }
        if (height == 0) {
            finalHeight0 = 296;
        } else {
            finalHeight0 = height;
        }
        x0 = Math.round(x);
        y0 = Math.round(y);

    }
//--------------------------------------------------------------     
    
    
    //====================crop=========================    		
    Bitmap crop(Bitmap bitmap, Path path)
    {

        // The output starts fully transparent and is the same size as the input, so the path must
        // be given in the bitmap's pixel coordinates.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Fills the path area with opaque paint (the default fill style); anti-aliasing gives it a
        // soft edge.
        canvas.drawPath(path, paint);

        // SRC_IN keeps the photo's pixels only where the path was painted and scales them by that
        // alpha. Everything outside the path stays transparent, and an empty path yields a fully
        // transparent bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }
//--------------------------------------------------------------    
    
  //====================dpToPx=========================   
    public static int dpToPx(Context context, int dp) {
        // Uses the system display density, not the context's, and truncates. For example, 3dp at
        // density 1.5 gives 4.5, which becomes 4.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
//--------------------------------------------------------------    
    
   
//====================DrawPath=========================        
    class DrawPath implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // Setting crop here is what lets the Crop button proceed; Clear resets the trace but
            // leaves this flag alone.
            crop = true;
            btn_clear.setVisibility(View.VISIBLE);
            setSelected(R.id.lay_drowpath);
            onDrawPath();
        }
    }
//----------------------------------------------------------------------------
    
//====================Clear=========================    
    class Clear implements View.OnClickListener 
    {

        @Override
        public void onClick(View view) {
            onDrawPath();
        }
    }
//--------------------------------------------------------------  
    
   //====================Back=========================       
    class Back implements View.OnClickListener 
    {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
//--------------------------------------------------------------------
    
   //====================Crop=========================     
    
    class Crop implements View.OnClickListener 
    {

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v)
        {
            // crop becomes true only after lay_drowpath has been tapped once, even if nothing has
            // been traced yet.
            if (crop)
            {
                imag_layout.setDrawingCacheEnabled(true);
                // Copied before the cache is disabled, for the same reason as in CaptureOriginal;
                // the copy includes whatever imag_layout currently draws.
                btmAsync = Bitmap.createBitmap(imag_layout.getDrawingCache());
                btmAsync = crop(btmAsync, myDrawView.lassoPath);

                imag_layout.setDrawingCacheEnabled(false);
                myDrawView.setVisibility(View.GONE);
                Intent i= new Intent(KBINSTFH_CreateGifActivity.this, KBINSTFH_EditActivity.class);
                startActivity(i);
            }
            else
            {
            	Toast.makeText(KBINSTFH_CreateGifActivity.this, "Crop image", 2000).show();
            }
        }
    }
//------------------------------------------------------------------ 
    
  //====================onBackPressed========================= 	
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Drops the held bitmap references as this screen closes.
        bitmapArray.clear();
        finish();

    }
//------------------------------------------------------------------   
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets go of this screen's layout, unless a newer crop screen has already taken the field.
        if (imag_layout == findViewById(R.id.imag_layout)) {
            imag_layout = null;
        }
    }

    private static int x0, y0;

}
