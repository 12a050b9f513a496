package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages over the given image views, one a page, each tagged with the path of its picture.
 */
public class KBINSTFH_ImagePagerAdapter extends PagerAdapter {
    private final List<ImageView> images;

    public KBINSTFH_ImagePagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Decodes the file in the view's tag, sampled down to about the screen's size, so only the
     * pages the pager holds keep a bitmap.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String path = (String) images.get(position).getTag();
        DisplayMetrics screen = container.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = KBINSTFH_ImageUtils.getClosestResampleSize(options.outWidth, options.outHeight,
                Math.max(screen.widthPixels, screen.heightPixels));
        options.inJustDecodeBounds = false;
        images.get(position).setImageBitmap(BitmapFactory.decodeFile(path, options));
        container.addView(images.get(position));
        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        ((ImageView) object).setImageDrawable(null);
    }
}
