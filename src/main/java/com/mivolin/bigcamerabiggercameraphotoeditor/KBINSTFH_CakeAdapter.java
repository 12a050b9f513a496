/*
 * Binds each name to one grid cell: the cell is the inflated item layout, itself an ImageView,
 * showing the asset at folder plus name decoded at full size. Subclasses pass another asset folder
 * through the protected constructor and redirect taps by overriding onPick. The default onPick
 * casts the held activity to the background screen, so the public constructor is the only one
 * whose activity fits that cast.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Grid items showing the pictures "Bg/"+name; a tap hands the position to setBg.
 */
public class KBINSTFH_CakeAdapter extends RecyclerView.Adapter<KBINSTFH_CakeAdapter.Holder> {
    final Activity activity;
    final String[] names;
    /**
     * Joined straight to each name with no separator, so it must end with a slash, as "Bg/" does.
     */
    final String folder;

    public KBINSTFH_CakeAdapter(KBINSTFH_BackgroundActivity activity, String[] names) {
        this(activity, names, "Bg/");
    }

    protected KBINSTFH_CakeAdapter(Activity activity, String[] names, String folder) {
        this.activity = activity;
        this.names = names;
        this.folder = folder;
    }

    protected void onPick(int position) {
        ((KBINSTFH_BackgroundActivity) activity).setBg(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the returned view to itself.
        return new Holder(activity.getLayoutInflater().inflate(R.layout.kbinstfh_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        try {
            // An asset that can't be opened only logs the error, and the recycled cell keeps
            // whatever image it showed before.
            InputStream is = activity.getAssets().open(folder + names[position]);
            ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind time, so it still
                // names the right item after items shift.
                onPick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
