/*
 * Builds one new sticker as a detached view tree plus its matching Views record. An outer
 * RelativeLayout sized by type holds an inset inner layout carrying the content, either an
 * ImageView for type 1 or a CustomTextView for type 0, and three handle icons placed on its
 * corners. The same starting values are then written into the Views record, so the record and the
 * widgets agree when the sticker is built. The outer layout is not attached to any parent here;
 * the caller must add getRl() to its canvas for the sticker to appear.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import photoeditor.telugustatusmaker.telugutextonphoto.R;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.CustomTextView;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Views;

public class AddViews
{

    /**
     * Returns a new Views on each call. The bitmap is read only when type is 1, and a null bitmap
     * then throws on getWidth; for type 0 it is ignored. Any other type yields a 500 x 500 layout
     * with handles but no content view and no per-type values.
     */
    public Views add(Context ctx, int type, Bitmap bitmap)
    {

        Views newViews = new Views();

        // Default size used for text stickers and any type other than 1.
        int rlwidth = 500;
        int rlheight = 500;

        // Fits an image into a 380-pixel box with its aspect ratio kept, e.g. 1200 x 800 gives 380
        // x 253 after integer division. A square bitmap gives 380 x 380. A bitmap more than 380
        // times wider than tall rounds the short side to 0.
        if (type == 1)
        {
            if (bitmap.getWidth() > bitmap.getHeight())
            {
                rlwidth = 380;
                rlheight = (bitmap.getHeight() * rlwidth) / bitmap.getWidth();
            }
            else if (bitmap.getHeight() > bitmap.getWidth())
            {
                rlheight = 380;
                rlwidth = (bitmap.getWidth() * rlheight) / bitmap.getHeight();
            }
            else
            {
                rlwidth = 380;
                rlheight = 380;
            }
        }


        // Every sticker built here gets the same ids (mainview, rotate, zoom, close), so an id
        // lookup should be limited to one sticker's own layout.
        RelativeLayout rl = new RelativeLayout(ctx);
        rl.setId(R.id.mainview);
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(rlwidth, rlheight);
        // Left and top margins of 50 set the starting position; setRlx/setRly(50) below record the
        // same numbers, so change both together. getDimension returns pixels as a float, which the
        // casts truncate.
        rlparams.leftMargin = 50;
        rlparams.topMargin = 50;
        rlparams.rightMargin = (int) ctx.getResources().getDimension(R.dimen.view_right_margin);
        rlparams.bottomMargin = (int) ctx.getResources().getDimension(R.dimen.view_bottom_margin);
        rl.setLayoutParams(rlparams);


        // The inner layout is inset by sub_view_margin on every side, so the content sits inside a
        // border that leaves room for the corner handles.
        RelativeLayout rlin = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams paramsrlin = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsrlin.setMargins((int) ctx.getResources().getDimension(R.dimen.sub_view_margin), (int) ctx.getResources().getDimension(R.dimen.sub_view_margin), (int) ctx.getResources().getDimension(R.dimen.sub_view_margin), (int) ctx.getResources().getDimension(R.dimen.sub_view_margin));
        rlin.setLayoutParams(paramsrlin);
        rl.addView(rlin);


        // Rotate handle sits bottom-left: only ALIGN_PARENT_BOTTOM is set, so it keeps the default
        // left edge.
        ImageView imgRotate = new ImageView(ctx);
        imgRotate.setId(R.id.rotate);
        imgRotate.setImageResource(R.drawable.ic_edit1);
        imgRotate.setBackgroundResource(R.drawable.viewbutton_bg);
        imgRotate.setPadding((int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_padding), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_padding), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_padding), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_padding));
        RelativeLayout.LayoutParams paramsImgRotate = new RelativeLayout.LayoutParams((int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_size), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_size));
        paramsImgRotate.setMargins((int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_margin));
        paramsImgRotate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        imgRotate.setLayoutParams(paramsImgRotate);
        // INVISIBLE rather than GONE, so the handles keep their place in the layout while hidden.
        imgRotate.setVisibility(ImageView.INVISIBLE);


        // Zoom handle sits bottom-right.
        ImageView imgZoom = new ImageView(ctx);
        imgZoom.setId(R.id.zoom);
        imgZoom.setImageResource(R.drawable.ic_zoom_layout);
        imgZoom.setBackgroundResource(R.drawable.viewbutton_bg);
        imgZoom.setPadding((int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_padding), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_padding), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_padding), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_padding));
        RelativeLayout.LayoutParams paramsImgZoom = new RelativeLayout.LayoutParams((int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_size), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_size));
        paramsImgZoom.setMargins((int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_margin));
        paramsImgZoom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        paramsImgZoom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imgZoom.setLayoutParams(paramsImgZoom);
        imgZoom.setVisibility(ImageView.INVISIBLE);


        // Remove handle sits top-right, since only ALIGN_PARENT_RIGHT is set.
        ImageView imgRemove = new ImageView(ctx);
        imgRemove.setId(R.id.close);
        imgRemove.setImageResource(R.drawable.ic_close_);
        imgRemove.setBackgroundResource(R.drawable.viewbutton_bg);
        imgRemove.setPadding((int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_padding), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_padding), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_padding), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_padding));
        RelativeLayout.LayoutParams paramsImgRemove = new RelativeLayout.LayoutParams((int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_size), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_size));
        paramsImgRemove.setMargins((int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) ctx.getResources().getDimension(R.dimen.custom_layout_icon_margin));
        paramsImgRemove.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imgRemove.setLayoutParams(paramsImgRemove);
        imgRemove.setVisibility(ImageView.INVISIBLE);


        // Only the one matching the type is created; the other stays null and is stored as null in
        // Views.
        CustomTextView tv = null;
        ImageView iv = null;

        if (type == 1)
        {
            iv = new ImageView(ctx);
            // FIT_CENTER scales the bitmap to fit the inner layout with its aspect ratio kept, and
            // the ratio was already kept when sizing the outer layout.
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setImageBitmap(bitmap);
            iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            rlin.addView(iv);

        }
        else if (type == 0)
        {
            tv = new CustomTextView(ctx);
            tv.setText(ctx.getResources().getString(R.string.str_default_text));
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(10);
            // Full width, with height following the text content.
            tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            rlin.addView(tv);
        }

        // Handles are added after the inner layout, so RelativeLayout draws them on top of the
        // content.
        rl.addView(imgRemove);
        rl.addView(imgRotate);
        rl.addView(imgZoom);


        // Records the starting geometry: size from the branch above, position matching the 50
        // margins, and no rotation.
        newViews.setType(type);
        newViews.setRl(rl);
        newViews.setRlwidth(rlwidth);
        newViews.setRlheight(rlheight);
        newViews.setRlx(50);
        newViews.setRly(50);
        newViews.setRlrotation(0);

        if (type == 1)
        {
            newViews.setIv(iv);
            newViews.setImagebitmap(bitmap);
            // Stored only; no color filter is set on iv here.
            newViews.setColorFilter(Color.WHITE);
        }
        else if (type == 0)
        {
            newViews.setTv(tv);
            newViews.setText(ctx.getResources().getString(R.string.str_default_text));
            newViews.setGravity(0);
            newViews.setTextsize(20);
            newViews.setTextstyle(Typeface.DEFAULT);
            newViews.setTextstyletype(0);
            newViews.setTextstyleindex(0);
            // Same black as the Color.BLACK applied to tv above.
            newViews.setTextcolor(Color.parseColor("#000000"));
            newViews.setTextunderline(false);
            newViews.setTextoverline(false);
            newViews.setTextlinespace(0);
            // Stroke, shadow and highlight get starting values here while their on/off flags keep
            // their false defaults.
            newViews.setTextHighlightColor(Color.parseColor("#ff0000"));
            newViews.setStrokeColor(Color.parseColor("#AEAEAE"));
            newViews.setStrokeWidth(1);
            newViews.setShadowSize(25);
            newViews.setShadowColor(Color.BLACK);
        }


        // Handles are stored for both types, so they are present on every returned Views.
        newViews.setImgRemove(imgRemove);
        newViews.setImgRotate(imgRotate);
        newViews.setImgZoom(imgZoom);

        return newViews;
    }

}
