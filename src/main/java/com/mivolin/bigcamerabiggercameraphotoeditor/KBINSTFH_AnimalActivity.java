/*
 * Shows a two-column grid of sticker thumbnails from the "Anim" asset folder. When setAnimal is
 * given a position, it decodes the full image from the "Animal" asset folder into the static
 * bmpsticker slot and finishes with RESULT_OK. Leaving by the back button or system back finishes
 * with RESULT_FIRST_USER and leaves the slot untouched. Both asset listings are read once in
 * onCreate, so the two folders have to stay matched by index order.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class KBINSTFH_AnimalActivity extends Activity {
	ImageButton  back;
	RecyclerView recycler_view;
	KBINSTFH_CelebrityPicAdapter adapter;
	String[] stickerNames = null;
	String[] thumbnailNames = null;
	ArrayList<String> thumbnailList;
	InputStream is;
	Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kbinstfh_activity_animal);
		
		back=findViewById(R.id.back);
		recycler_view = findViewById(R.id.recycler_viewanimal);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent();
				// RESULT_FIRST_USER means the user left without picking, which the caller can tell
				// apart from RESULT_OK.
				setResult(RESULT_FIRST_USER,i);
				finish();
			}
		});
		
		
		try 
		{
			stickerNames = getAssets().list("Animal");
        } 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		try 
		{
           thumbnailNames = getAssets().list("Anim");

        } 
		catch (IOException e) 
		{
            e.printStackTrace();

        }
		thumbnailList = new ArrayList<String>(Arrays.asList(thumbnailNames));
		
		 adapter = new KBINSTFH_CelebrityPicAdapter(this,thumbnailNames);
		 recycler_view.setAdapter(adapter); 
		 
		 // Two columns per row.
		 GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		 recycler_view.setLayoutManager(layoutManager);
	}
	
	/**
	 * position indexes stickerNames, the "Animal" listing, not the array shown in the grid.
	 */
	public void setAnimal(int position)
	{
		try 
		{
           is = getAssets().open("Animal/"+stickerNames[position]);
           
        }
		
		catch (IOException e) 
		{
            e.printStackTrace();
        }
		 // BitmapFactory returns null when the data cannot be decoded, so bmpsticker can end up
		 // null.
		 bitmap = BitmapFactory.decodeStream(is);
		 try 
		 {
			 // The stream is closed once decoding is done, since the decoded bitmap no longer
			 // needs it.
			 if (is != null) is.close();
		 } 
		 catch (IOException e) 
		 {
			 e.printStackTrace();
		 }
		  // The slot is written before setResult and finish, so it is already filled when the
		  // caller receives RESULT_OK.
		  KBINSTFH_AppHelper.bmpsticker = bitmap;
		  setResult(RESULT_OK, new Intent());
		  finish();
		 
	}
	@Override
    public void onBackPressed()
	{
		// setResult must come before super.onBackPressed, which finishes the activity and fixes
		// the result it delivers.
		setResult(RESULT_FIRST_USER,new Intent());
		super.onBackPressed();
		finish();
	}

}
