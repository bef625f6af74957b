/*
 * Backs a list or grid with one cell per saved image path. getCount and getItem read the shared
 * path list directly. getView inflates a cell only when none is handed in for reuse, then has
 * Glide load the file at that position into the cell's image view.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import photoeditor.telugustatusmaker.telugutextonphoto.R;

/**
 * One row per saved image path, showing the image.
 */
public class SavedImagesAdapter extends BaseAdapter {

    Activity mContext;
    ArrayList<String> alImages;

    public SavedImagesAdapter(Activity mContext, ArrayList<String> alImages) {
        this.mContext = mContext;
        this.alImages = alImages;
    }

    @Override
    public int getCount() {
        return alImages.size();
    }

    @Override
    public Object getItem(int position) {
        return alImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same image only while the list stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_saved_images, parent, false);
        }
        ImageView ivSavedImage = (ImageView) convertView.findViewById(R.id.iv_saved_image);
        // A reused cell shows its old image until Glide's load for this position replaces it.
        Glide.with(mContext).load(new File(alImages.get(position))).into(ivSavedImage);
        return convertView;
    }
}
