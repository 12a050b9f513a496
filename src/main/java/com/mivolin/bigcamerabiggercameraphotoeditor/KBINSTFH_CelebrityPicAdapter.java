package com.mivolin.bigcamerabiggercameraphotoeditor;

/**
 * Grid items showing the sticker thumbnails "Anim/"+name; a tap hands the position to setAnimal.
 */
public class KBINSTFH_CelebrityPicAdapter extends KBINSTFH_CakeAdapter {

    public KBINSTFH_CelebrityPicAdapter(KBINSTFH_AnimalActivity activity, String[] names) {
        super(activity, names, "Anim/");
    }

    @Override
    protected void onPick(int position) {
        ((KBINSTFH_AnimalActivity) activity).setAnimal(position);
    }
}
