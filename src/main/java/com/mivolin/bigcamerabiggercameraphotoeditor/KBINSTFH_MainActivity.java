/*
 * Opens on two buttons, and the only data this screen passes on is the picked picture's Uri. That
 * Uri goes to KBINSTFH_CreateGifActivity as the data of the intent. The request code ties the
 * gallery's answer back to this screen in onActivityResult.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

/**
 * Launcher: "Start" picks a picture from the gallery and opens the crop screen on it, "My Work"
 * opens the saved pictures.
 */
public class KBINSTFH_MainActivity extends Activity {
    /**
     * Any value works as long as it matches in onActivityResult; it only tells this screen's own
     * pick result apart from others.
     */
    private static final int SELECT_PICTURE_FROM_GALLERY = 9072;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kbinstfh_activity_main);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK on the external images collection answers with the chosen picture's
                // Uri as the result's data.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, SELECT_PICTURE_FROM_GALLERY);
            }
        });
        findViewById(R.id.mywork).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(KBINSTFH_MainActivity.this, KBINSTFH_Mywork.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the screen as it is.
        if (requestCode == SELECT_PICTURE_FROM_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent i = new Intent(this, KBINSTFH_CreateGifActivity.class);
            // The Uri travels as the intent's data, not as an extra.
            i.setData(data.getData());
            startActivity(i);
        }
    }
}
