/*
 * Builds a copy of an on-screen element from a source Views record and returns a new Views that
 * describes the copy. The copy is a new RelativeLayout frame with the same size and rotation,
 * shifted on screen. It holds an inner content layout and three hidden icon buttons, and for type
 * 0 a CustomTextView styled from the source's text settings. The source record is only read. The
 * returned frame is not attached to any parent, so the caller must add views.getRl() to its
 * canvas. The mTv field carries the text view from the build step to the record step within one
 * call.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import photoeditor.telugustatusmaker.telugutextonphoto.R;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.CustomTextView;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Views;

public class DuplicateViews {
    /**
     * Written only on the type-0 path and read only on that path at setTv. It lives on the
     * instance, so after a call for another type it still points at the text view from an earlier
     * call.
     */
    CustomTextView mTv;
    /**
     * Type 0 is the only type that gets content here. Any other type returns a frame with an empty
     * inner layout and the three icons.
     */
    public Views add(Context mContext, Views mViews) {
        Views views = new Views();

        final RelativeLayout rl = new RelativeLayout(mContext);
        // Every copy, and each of its icons, reuses the same fixed ids, so ids cannot tell copies
        // apart. The returned Views keeps direct references for that reason.
        rl.setId(R.id.mainview);
        // The width and height are copied exactly from the stored values and are passed as pixel
        // sizes to LayoutParams.
        RelativeLayout.LayoutParams prl = new RelativeLayout.LayoutParams(mViews.getRlwidth(), mViews.getRlheight());
        // The new frame is drawn 20 px right and down from the source so it does not hide it, and
        // the stored position below moves by the same 20; e.g. a source at (100, 50) is drawn and
        // recorded at (120, 70).
        prl.leftMargin = (int) mViews.getRlx()+20;
        prl.topMargin = (int) mViews.getRly()+20;
        // getDimension returns float pixels, and the int cast drops any fraction; for example 12.6
        // px becomes 12.
        prl.rightMargin = (int) mContext.getResources().getDimension(R.dimen.view_right_margin);
        prl.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.view_bottom_margin);
        rl.setLayoutParams(prl);
        // Rotation is set on the outer frame, so the text and all three icons turn together around
        // the frame.
        rl.setRotation(mViews.getRlrotation());

        final RelativeLayout rlview = new RelativeLayout(mContext);
        // The inner layout fills the frame less sub_view_margin on each side. The icons are
        // children of the outer frame, not of this layout.
        RelativeLayout.LayoutParams prlview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        prlview.setMargins((int) mContext.getResources().getDimension(R.dimen.sub_view_margin),
                (int) mContext.getResources().getDimension(R.dimen.sub_view_margin),
                (int) mContext.getResources().getDimension(R.dimen.sub_view_margin),
                (int) mContext.getResources().getDimension(R.dimen.sub_view_margin));
        rlview.setLayoutParams(prlview);
        rl.addView(rlview);

        final ImageView img_rotate = new ImageView(mContext);
        img_rotate.setId(R.id.rotate);
        img_rotate.setImageResource(R.drawable.ic_edit1);
        img_rotate.setBackgroundResource(R.drawable.viewbutton_bg);
        // Padding shrinks the drawable inside its square of custom_layout_icon_size, so the
        // visible glyph is smaller than the touch area.
        img_rotate.setPadding((int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding));
        RelativeLayout.LayoutParams prrotate = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size));
        prrotate.setMargins((int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin));
        // Rotate sits bottom-left, zoom bottom-right, close top-right.
        prrotate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        img_rotate.setLayoutParams(prrotate);
        // INVISIBLE, unlike GONE, keeps the icon in layout, so showing it later through the
        // returned references needs no relayout.
        img_rotate.setVisibility(View.INVISIBLE);

        final ImageView img_zoom = new ImageView(mContext);
        img_zoom.setId(R.id.zoom);
        img_zoom.setImageResource(R.drawable.ic_zoom_layout);
        img_zoom.setBackgroundResource(R.drawable.viewbutton_bg);
        img_zoom.setPadding((int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding));
        RelativeLayout.LayoutParams przoom = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size));
        przoom.setMargins((int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin));
        przoom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        przoom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        img_zoom.setLayoutParams(przoom);
        img_zoom.setVisibility(View.INVISIBLE);

        final ImageView img_remove = new ImageView(mContext);
        img_remove.setId(R.id.close);
        img_remove.setImageResource(R.drawable.ic_close_);
        img_remove.setBackgroundResource(R.drawable.viewbutton_bg);
        img_remove.setPadding((int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding));
        RelativeLayout.LayoutParams prclose = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size));
        prclose.setMargins((int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin));
        prclose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        img_remove.setLayoutParams(prclose);
        img_remove.setVisibility(View.INVISIBLE);

        if(mViews.getType()==0){
            mTv = new CustomTextView(mContext);
            // Full width with wrapped height lets long text wrap inside the inner layout's width.
            mTv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            mTv.setText(mViews.getText());
            mTv.setTextColor(mViews.getTextcolor());
            mTv.setTextSize(mViews.getTextsize());
            mTv.setGravity(mViews.getGravity());
            mTv.setTypeface(mViews.getTextstyle());
            // Opacity is kept on a 0–100 scale and mapped to a 0–1 alpha; for example, 75 becomes
            // 0.75.
            mTv.setAlpha(mViews.getOpacity() / 100.0f);
            // The stored line spacing is passed as the additive amount with a multiplier of 1.0,
            // so it adds to the normal line height and does not scale it.
            mTv.setLineSpacing(mViews.getTextlinespace(),1.0f);
            // The view is new, so a disabled highlight needs no reset and the background is left
            // at its default.
            if(mViews.isHighlight()){
                mTv.setBackgroundColor(mViews.getTextHighlightColor());
            }
            // Both branches touch only the underline bit, so any other paint flags on the view
            // stay as they were.
            if(mViews.isTextunderline()){
                mTv.setPaintFlags(mTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }else {
                mTv.setPaintFlags(mTv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }
            // Stroke and shadow are applied only when enabled. Because the view is new, a disabled
            // effect needs no explicit off call.
            if (mViews.isStroke()) {
                mTv.setStroke(true);
                mTv.setStrokeColor(mViews.getStrokeColor());
                mTv.setStrokeWidth(mViews.getStrokeWidth());
                mTv.invalidate();
            }
            if (mViews.isShadow()) {
                mTv.setShadow(true);
                // Shadow size and offsets are cast to int for drawing, while the record below
                // keeps the unrounded values; for example, a size of 2.7 is drawn as 2 and stored
                // as 2.7.
                mTv.setShadowWidth((int) mViews.getShadowSize());
                mTv.setShadowColor(mViews.getShadowColor());
                mTv.setShadowX((int) mViews.getShadowX());
                mTv.setShadowY((int) mViews.getShadowY());
                mTv.invalidate();
            }
            rlview.addView(mTv);
        }
        // The icons are added after the inner layout, so they draw on top of the content.
        rl.addView(img_remove);
        rl.addView(img_rotate);
        rl.addView(img_zoom);

        // Frame geometry is copied for every type so the caller can position and edit the copy
        // like the source.
        views.setType(mViews.getType());
        views.setRl(rl);
        views.setRlwidth(mViews.getRlwidth());
        views.setRlheight(mViews.getRlheight());
        // Stored offset and drawn offset are both +20; keep both in step if either one changes.
        views.setRlx(mViews.getRlx()+20);
        views.setRly(mViews.getRly()+20);
        views.setRlrotation(mViews.getRlrotation());

        // The text style type, path and index are copied even though the view above uses only the
        // typeface, so the copy carries the same style selection as the source.
        if(mViews.getType()==0){
            views.setTv(mTv);
            views.setText(mViews.getText());
            views.setGravity(mViews.getGravity());
            views.setTextsize(mViews.getTextsize());
            views.setTextstyle(mViews.getTextstyle());
            views.setTextstyletype(mViews.getTextstyletype());
            views.setTextstylepath(mViews.getTextstylepath());
            views.setTextstyleindex(mViews.getTextstyleindex());
            views.setTextcolor(mViews.getTextcolor());
            views.setTextunderline(mViews.isTextunderline());
            views.setTextlinespace(mViews.getTextlinespace());
            views.setHighlight(mViews.isHighlight());
            views.setTextHighlightColor(mViews.getTextHighlightColor());
            views.setOpacity(mViews.getOpacity());
            views.setStroke(mViews.isStroke());
            views.setStrokeWidth(mViews.getStrokeWidth());
            views.setStrokeColor(mViews.getStrokeColor());
            views.setShadow(mViews.isShadow());
            views.setShadowColor(mViews.getShadowColor());
            views.setShadowSize(mViews.getShadowSize());
            views.setShadowX(mViews.getShadowX());
            views.setShadowY(mViews.getShadowY());
        }
        // Icon references are stored on the record because their ids repeat across copies.
        views.setImgRemove(img_remove);
        views.setImgRotate(img_rotate);
        views.setImgZoom(img_zoom);
        return views;
    }
}
