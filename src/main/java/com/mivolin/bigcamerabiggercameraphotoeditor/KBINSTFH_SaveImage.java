package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture just saved, whose path comes in the "path" extra.
 */
public class KBINSTFH_SaveImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kbinstfh_activity_saveimage);
        ImageView saved = findViewById(R.id.saved);
        saved.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
    }
}
