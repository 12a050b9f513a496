/*
 * Rebuilds the list of saved .jpg paths on every onResume, sorts it by name and shows it in a
 * grid. Each cell decodes its file at a quarter of its width and height. The list lives in the
 * static f, so the position sent in the "pos" extra is an index into f. That index stays valid
 * only while f holds the list this screen last built. onCreate wires the tap listener, and
 * onResume, which always follows it, fills the grid.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of the JPEGs that KBINSTFH_EditActivity.SaveImage wrote, their paths in f. A tap opens
 * KBINSTFH_DisplayImage on that picture.
 */
public class KBINSTFH_Mywork extends Activity {
    /**
     * Replaced by a new list, not cleared, on each resume, so anything still holding the old list
     * keeps its old contents.
     */
    public static ArrayList<String> f = new ArrayList<String>();
    GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kbinstfh_activity_mywork);
        grid = findViewById(R.id.grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(KBINSTFH_Mywork.this, KBINSTFH_DisplayImage.class);
                i.putExtra("pos", position);
                startActivity(i);
            }
        });
    }

    /**
     * Lists the folder anew each time the screen shows, so a picture deleted in
     * KBINSTFH_DisplayImage is gone when this screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        f = new ArrayList<String>();
        // listFiles gives null when the folder doesn't exist yet or can't be read, and the grid is
        // then empty.
        File[] files = new File("/sdcard/" + getResources().getString(R.string.app_name)).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only the lower-case .jpg suffix counts; any other file in the folder is skipped.
                if (file.getName().endsWith(".jpg")) {
                    f.add(file.getAbsolutePath());
                }
            }
        }
        // Natural String order, so the grid order and the positions handed out stay the same
        // between resumes while the folder is unchanged.
        Collections.sort(f);
        // A new adapter each time, so the grid shows the freshly built list rather than a stale
        // one.
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return f.size();
            }

            @Override
            public Object getItem(int position) {
                return f.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when one is given; the item layout's root is an
                // ImageView, so the cast holds for both.
                ImageView image = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.kbinstfh_item_image, parent, false));
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Keeps every 4th pixel each way, so a 2000x1500 picture decodes to 500x375, a
                // sixteenth of the pixels.
                options.inSampleSize = 4;
                image.setImageBitmap(BitmapFactory.decodeFile(f.get(position), options));
                return image;
            }
        });
    }
}
