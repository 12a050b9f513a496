/*
 * Shows a two-column grid of background images from the "Bg" asset folder, with a banner ad at the
 * top. setBg decodes the chosen asset into the static bgbitmap slot and finishes with RESULT_OK.
 * Backing out finishes with RESULT_FIRST_USER and leaves bgbitmap as it was. The asset listing is
 * read once in onCreate and is used both for display and for decoding.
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

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class KBINSTFH_BackgroundActivity extends Activity {
	RecyclerView recyclerView;
	ImageButton back;
	InputStream is;
	AdView adView;
	Bitmap bitmap;
	String[] backgroundNames=null;
	KBINSTFH_CakeAdapter adapter;
	ArrayList<String> backgroundList;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kbinstfh_activity_background);
		// The banner is requested as soon as the layout is set, before the grid is filled.
		loadBanner();
		
		back=findViewById(R.id.btnback);
		recyclerView = findViewById(R.id.recycler);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent();
				// RESULT_FIRST_USER marks leaving without a choice, as opposed to RESULT_OK from
				// setBg.
				setResult(RESULT_FIRST_USER,i);
				finish();
			}
		});
		
		
		try 
		{
           backgroundNames = getAssets().list("Bg");

        } 
		catch (IOException e) 
		{
            e.printStackTrace();

        }
		backgroundList = new ArrayList<String>(Arrays.asList(backgroundNames));

		
		 // The same array feeds the adapter and setBg, so a grid position indexes backgroundNames directly.
		 adapter = new KBINSTFH_CakeAdapter(this,backgroundNames);
		 recyclerView.setAdapter(adapter); 
		 GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		 recyclerView.setLayoutManager(layoutManager);
		 
		 
	}
	
	/**
	 * Opens "Bg/" plus the name at position, decodes it and closes the stream. A position outside
	 * backgroundNames throws ArrayIndexOutOfBoundsException.
	 */
	public void setBg(int position) 
	{
		try 
		{
           is = getAssets().open("Bg/"+backgroundNames[position]);
           
        }
		
		catch (IOException e) 
		{
            e.printStackTrace();
        }
		 // A stream that cannot be decoded gives a null bitmap, which is stored as it is.
		 bitmap = BitmapFactory.decodeStream(is);
		 try 
		 {
			 if (is != null) is.close();
		 } 
		 catch (IOException e) 
		 {
			 e.printStackTrace();
		 }
		 // Stored before finishing, so the result receiver can read it right away.
		 KBINSTFH_AppHelper.bgbitmap=bitmap;
		 setResult(RESULT_OK, new Intent());
		 finish();
		 
	}
	@Override
    public void onBackPressed()
	{
		// The result has to be set before super.onBackPressed finishes the activity.
		setResult(RESULT_FIRST_USER,new Intent());
		super.onBackPressed();
		finish();
	}
	/**
	 * The ad request comes from ConsentSDK.getAdRequest rather than being built here.
	 */
	private void loadBanner()
	{
		this.adView = findViewById(R.id.adView);
		this.adView.loadAd(ConsentSDK.getAdRequest(this));
	}
}
