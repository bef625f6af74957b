/*
 * Shows a scrolling panel of emoji thumbnails read from the app's assets and reports taps through
 * two abstract callbacks. The constructor inflates layout_emoji, wires the close row to onClick,
 * fills the list and then adds the inflated tree to this view. Each thumbnail is loaded by Glide
 * from an android_asset URI. A tap decodes the same asset through Functions.getBitmapFromAsset and
 * hands the Bitmap to onSelectEmoji, so the subclass decides what to do with it. The close row
 * calls onCloseEmoji.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import photoeditor.telugustatusmaker.telugutextonphoto.R;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Views;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Functions;

public abstract class EmojiList extends RelativeLayout implements View.OnClickListener {
    Context mContext;
    RelativeLayout rlCloseEmojiList;
    LinearLayout llEmojiList;
    Views mViews;

    public EmojiList(Context context, AttributeSet attrs, Views mViews) {
        super(context,attrs);
        this.mContext = context;
        this.mViews = mViews;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout_* attributes on the root of layout_emoji are not applied
        // when it is inflated.
        View v = mInflater.inflate(R.layout.layout_emoji, null);
        rlCloseEmojiList = (RelativeLayout) v.findViewById(R.id.rl_close_emoji_list);
        llEmojiList = (LinearLayout) v.findViewById(R.id.ll_emoji_list);

        rlCloseEmojiList.setOnClickListener(this);

        setEmojiList();
        addView(v);
    }
    public void setEmojiList() {
        // Appends one row for each entry of Constants.alEmoji in array order. Nothing is cleared
        // first, so a second call adds a second full set of rows.
        for (int i = 0; i < Constants.alEmoji.length; i++) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = layoutInflater.inflate(R.layout.item_imoji_list, null);
            ImageView imgEmojiList = (ImageView) v.findViewById(R.id.imgStciker);

            RequestOptions requestOptions = new RequestOptions();
            // Disk caching is turned off, so each thumbnail is read from assets again instead of
            // from Glide's disk cache.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(mContext).load(Uri.parse("file:///android_asset" + File.separator +"emoji" + File.separator + Constants.alEmoji[i])).apply(requestOptions).into(imgEmojiList);

            // The tag holds the row's array index. The click handler parses it back to choose
            // which asset to decode.
            v.setTag(i);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    onSelectEmoji(Functions.getBitmapFromAsset(mContext, "emoji/" + Constants.alEmoji[position]));
                }
            });
            llEmojiList.addView(v);
        }
    }

    public abstract void onSelectEmoji(Bitmap mBitmap);
    public abstract void onCloseEmoji();

    @Override
    public void onClick(View view) {
        // Only the close row is registered with this listener; emoji rows use their own listeners.
        if (view.getId() == R.id.rl_close_emoji_list) {
            onCloseEmoji();
        }
    }
}
