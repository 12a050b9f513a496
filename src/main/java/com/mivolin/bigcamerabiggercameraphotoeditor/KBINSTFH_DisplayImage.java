/*
 * Full-screen pager over the saved image paths in KBINSTFH_Mywork.f, opened at the index given by
 * the "pos" extra, with share and delete for the current page plus a banner and an interstitial
 * ad. position tracks the visible page through onPageSelected, and both share and delete act on
 * f.get(position). When the interstitial is loaded, share, delete and back show it first and carry
 * out their action in onAdClosed; otherwise they act at once. Back returns to KBINSTFH_Mywork with
 * the task cleared, while a confirmed delete finishes with RESULT_OK.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KBINSTFH_DisplayImage extends Activity
{
	ImageButton btnback1;
	ViewPager pager;
	String imagePath;
	Bitmap[] bitmaps;
	int count;
	File path;
	int pos=0;
	ImageButton share,delete;
	AdView adView;
	InterstitialAd interstitialAd;
	String[] fileNames;
	int pageNumber;
	int pageCount=0;
	KBINSTFH_ImagePagerAdapter pageradapter;
	int position = 0;
	List<ImageView> images = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kbinstfh_activity_displayimage);
		loadBanner();
		loadInterstitial();
		
		btnback1 = findViewById(R.id.btnback);
		pager = findViewById(R.id.pager);
		share = findViewById(R.id.sharebtn1);
		delete = findViewById(R.id.deletebtn1);
		
		Intent intent = getIntent();
		// Defaults to page 0 when no "pos" extra is sent.
		pos = intent.getIntExtra("pos", 0);
		// The listener is attached after setCurrentItem, so it never reports the first page.
		// position has to be seeded here, or share and delete would target index 0.
		position=pos;
		
		// Each file gets an ImageView tagged with its path; the pager adapter decodes it only while
		// its page is held. A file that fails to decode shows no bitmap.
		for (int j = 0; j < KBINSTFH_Mywork.f.size(); j++) 
		{
			ImageView imag = new ImageView(this);
			imag.setTag(new File(KBINSTFH_Mywork.f.get(j)).getAbsolutePath());
			images.add(imag);
		}
		
		pageradapter = new KBINSTFH_ImagePagerAdapter(images);
		pager.setAdapter(pageradapter);
		pager.setCurrentItem(pos);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{

			@Override
			public void onPageSelected(int page) 
			{
				position = page;
			}

			@Override
			public void onPageScrolled(int page, float offset, int offsetPixels) 
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});

		btnback1.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(KBINSTFH_DisplayImage.this, KBINSTFH_Mywork.class);
 				// CLEAR_TASK together with CLEAR_TOP makes KBINSTFH_Mywork the root of a fresh
 				// task; finishAffinity then closes this screen and the others in its affinity.
 				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);							
				startActivity(i);
				finishAffinity();
			}
		});
		
		share.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// The listener is set before show, so the share starts only after the ad is
				// dismissed.
				if(interstitialAd.isLoaded())
				{
					interstitialAd.setAdListener(new AdListener()
					{
			            public void onAdClosed()
			            {
			            	File file = new File(KBINSTFH_Mywork.f.get(position));
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							// The content Uri comes from a FileProvider whose authority is the
							// package name plus ".provider", which must match the declared
							// provider.
							intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(KBINSTFH_DisplayImage.this, getPackageName() + ".provider", file));
							startActivity(Intent.createChooser(intent, "Share image using"));
			            }
			        });
					interstitialAd.show();
					
				}
				else
				{
					File file = new File(KBINSTFH_Mywork.f.get(position));
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(KBINSTFH_DisplayImage.this, getPackageName() + ".provider", file));
					startActivity(Intent.createChooser(intent, "Share image using"));
				}
			}
		});
		
		
		delete.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// The dialog is built before the ad check, so onAdClosed can show the same
				// instance later.
				final Dialog dialogexit = new Dialog(KBINSTFH_DisplayImage.this);
				dialogexit.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogexit.setContentView(R.layout.kbinstfh_deletedialog);
				dialogexit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				ImageButton yesbtn = dialogexit.findViewById(R.id.btnyes);
				ImageButton nobtn = dialogexit.findViewById(R.id.btnno);
				
				yesbtn.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) 
					{
						File file = new File(KBINSTFH_Mywork.f.get(position));
						// A file that is already gone is skipped, but the toast and RESULT_OK
						// still follow.
						if(file.exists())
						{
							file.delete();
						}
						Toast.makeText(getApplicationContext(),"Image Deleted Successfully", Toast.LENGTH_SHORT).show();
						Intent i=new Intent();
						// RESULT_OK tells the caller that the deletion is done.
						setResult(RESULT_OK,i);
						dialogexit.dismiss();
						finish();
					}
				});
				
				nobtn.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v)
					{
						// Cancelling only closes the dialog and leaves this screen and its result
						// as they are.
						dialogexit.cancel();
					}
				});
				
				if(interstitialAd.isLoaded())
				{
					interstitialAd.setAdListener(new AdListener()
					{
			            public void onAdClosed()
			            {
			            	dialogexit.show();
			            }
			        });
					interstitialAd.show();
				}
				else
				{
					dialogexit.show();
				}
			}
		});
		
	}

	@Override
	public void onBackPressed()
	{
		// super is not called; leaving always goes through the same reset to KBINSTFH_Mywork as
		// the back button, with an ad first when one is loaded.
		if(interstitialAd.isLoaded())
		{
			interstitialAd.setAdListener(new AdListener()
			{
	            public void onAdClosed()
	            {
					Intent i = new Intent(KBINSTFH_DisplayImage.this, KBINSTFH_Mywork.class);
	 				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);							
					startActivity(i);
					finishAffinity();
	            }
	        });
			interstitialAd.show();
		}
		else
		{
			Intent i = new Intent(KBINSTFH_DisplayImage.this, KBINSTFH_Mywork.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);							
			startActivity(i);
			finishAffinity();
		}
	}
	
	  private void loadInterstitial()
	  {
			// Loading starts in onCreate, and isLoaded stays false until it completes, so early
			// taps skip the ad.
			this.interstitialAd = new InterstitialAd(this);
			this.interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
			this.interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
		}

		private void loadBanner()
		{
			// The banner uses the same ConsentSDK request source as the interstitial.
			this.adView = findViewById(R.id.adView);
			this.adView.loadAd(ConsentSDK.getAdRequest(this));
		}
}
