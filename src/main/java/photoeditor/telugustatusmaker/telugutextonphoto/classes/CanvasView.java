/*
 * Rebuilds a saved design as a detached RelativeLayout tree and draws that tree onto whatever
 * canvas this view gets. The constructor calls setdata once, which stacks layers in order:
 * background image, overlay tint, optional shape, an empty full-size layer, one container per
 * Views element, then optional mask and border. root is never attached to a window, so
 * onSizeChanged and onDraw measure and lay it out by hand. scale multiplies each stored element
 * position, size, margin, padding and text metric. The full-size layers use
 * Constants.saveImageSize unscaled.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;

import photoeditor.telugustatusmaker.telugutextonphoto.R;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Functions;

public class CanvasView extends View {

    Context mContext;
    float scale;
    ArrayList<Views> alViews;
    Backgrounds mBackground;
    Frame mShape,mMask,mBorder;
    RelativeLayout root;

    public CanvasView(Context context,float scale,ArrayList<Views> alViews,Backgrounds mBackground,Frame mShape,Frame mMask,Frame mBorder) {
        super(context);
        mContext=context;
        this.scale=scale;
        this.alViews=alViews;
        this.mBackground=mBackground;
        this.mShape=mShape;
        this.mMask=mMask;
        this.mBorder=mBorder;
        setdata();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // root has no parent, so it is measured and laid out on every draw. The raw sizes are
        // passed as measure specs; their mode bits are zero, so they count as UNSPECIFIED with
        // that size.
        root.measure(canvas.getWidth(),canvas.getHeight());
        root.layout(0,0,canvas.getWidth(),canvas.getHeight());
        root.draw(canvas);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Lays root out at the new size as soon as the view is resized.
        root.measure(w,h);
        root.layout(0,0,w,h);
    }

    public void setdata()
    {

        root = new RelativeLayout(mContext);
        // These fixed parameters only guide the children; root's real bounds come from the layout
        // calls above.
        LayoutParams pramsroot = new LayoutParams(Constants.saveImageSize, Constants.saveImageSize);
        root.setLayoutParams(pramsroot);

        ImageView iv_background=new ImageView(mContext);
        iv_background.setLayoutParams(new LayoutParams(Constants.saveImageSize, Constants.saveImageSize));
        iv_background.setScaleType(ScaleType.FIT_XY);
        // Functions picks the background bitmap from the Backgrounds settings.
        iv_background.setImageBitmap(Functions.getBackgroundBitmap(mContext,mBackground));
        root.addView(iv_background);


        RelativeLayout rlOverlay = new RelativeLayout(mContext);
        rlOverlay.setBackgroundColor(mBackground.getOverlayColor());
        LayoutParams prams = new LayoutParams(Constants.saveImageSize, Constants.saveImageSize);
        rlOverlay.setLayoutParams(prams);
        // Opacity is a percentage, so 0 to 100 maps to alpha 0 to 1.
        rlOverlay.setAlpha(mBackground.getOverlayOpacity() /100f);
        root.addView(rlOverlay);


        if(mShape.isEnable())
        {
            final ImageView iv_shape = new ImageView(mContext);
            LayoutParams iv_shape_prams = new LayoutParams(Constants.saveImageSize, Constants.saveImageSize);
            iv_shape.setLayoutParams(iv_shape_prams);
            // Padding is scaled and then truncated; e.g. padding 10 at scale 1.5 gives 15 px on
            // every side.
            int padding = (int) (mShape.getPadding()*scale);
            iv_shape.setPadding(padding,padding,padding,padding);
            iv_shape.setScaleType(ScaleType.FIT_XY);
            Bitmap bmpShape= Functions.getShapeBitmap(mContext,mShape);
            iv_shape.setImageBitmap(bmpShape);
            iv_shape.setColorFilter(mShape.getColor());
            iv_shape.setAlpha(mShape.getOpacity() /100f);

            root.addView(iv_shape);
        }

        RelativeLayout rltext = new RelativeLayout(mContext);
        LayoutParams prams1 = new LayoutParams(Constants.saveImageSize, Constants.saveImageSize);
        rltext.setLayoutParams(prams1);

        root.addView(rltext);

        // Layers follow alViews order, so later elements draw over earlier ones.
        for (int i = 0 ; i < alViews.size() ; i++)
        {
            final RelativeLayout rlmainlayout=new RelativeLayout(mContext);
            rlmainlayout.setId(R.id.mainview);
            // Stored sizes are multiplied by scale and then truncated; e.g. rlwidth 200 at scale
            // 1.5 gives 300, and 101 at 1.5 gives 151.
            int width =(int) (alViews.get(i).getRlwidth()*scale);
            int height =(int) (alViews.get(i).getRlheight()*scale);
            LayoutParams layoutparam=new LayoutParams(width,height);
            // getDimension already returns device pixels; multiplying by scale keeps the margins
            // in proportion to the element.
            layoutparam.rightMargin=(int)(getResources().getDimension(R.dimen.view_right_margin)*scale);
            layoutparam.bottomMargin=(int)(getResources().getDimension(R.dimen.view_bottom_margin)*scale);

            // Position is applied as a translation, not as layout margins. Rotation is in degrees
            // and is not scaled.
            int x = (int) (alViews.get(i).getRlx()*scale);
            int y = (int) (alViews.get(i).getRly()*scale);
            rlmainlayout.setX(x);
            rlmainlayout.setY(y);
            rlmainlayout.setRotation(alViews.get(i).getRlrotation());
            rlmainlayout.setLayoutParams(layoutparam);

            RelativeLayout rlSubMainLayout=new RelativeLayout(mContext);
            LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Insets the content by the scaled sub_view_margin on all four sides of the container.
            layoutparams.setMargins((int)(getResources().getDimension(R.dimen.sub_view_margin)*scale),
                    (int)(getResources().getDimension(R.dimen.sub_view_margin)*scale),
                    (int)(getResources().getDimension(R.dimen.sub_view_margin)*scale),
                    (int)(getResources().getDimension(R.dimen.sub_view_margin)*scale));
            rlSubMainLayout.setLayoutParams(layoutparams);
            rlmainlayout.addView(rlSubMainLayout);

            // Type 0 is text and type 1 is an image; any other type leaves an empty container.
            if(alViews.get(i).getType() == 0)
            {
                final CustomTextView tView=new CustomTextView(mContext);
                tView.setText(alViews.get(i).getText());


                tView.setTextColor(alViews.get(i).getTextcolor());
                // setTextSize uses sp by default; e.g. size 20 at scale 1.5 gives 30 sp, truncated
                // after the multiply.
                tView.setTextSize((int) (alViews.get(i).getTextsize()*scale));


                // Multiplier 1 means only the scaled extra spacing is added between lines.
                tView.setLineSpacing((int) (alViews.get(i).getTextlinespace()*scale), 1);
                tView.setGravity(alViews.get(i).getGravity());
                tView.setTypeface(alViews.get(i).getTextstyle());
                tView.setAlpha(alViews.get(i).getOpacity() /100f);



                // The underline flag is set or cleared explicitly so that the other paint flags
                // stay unchanged.
                if(alViews.get(i).isTextunderline())
                {
                    tView.setPaintFlags(tView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
                else
                {
                    tView.setPaintFlags(tView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                }


                if (alViews.get(i).isHighlight())
                {
                    // The highlight fills the whole text view's background, not only the glyphs.
                    tView.setBackgroundColor(alViews.get(i).getTextHighlightColor());
                }

                if (alViews.get(i).isStroke())
                {
                    // Stroke and shadow sizes and the shadow offsets below are scaled and
                    // rounded.
                    int strokeWidth = Math.round(alViews.get(i).getStrokeWidth()*scale);
                    // These setters do not redraw by themselves, so invalidate follows.
                    tView.setStroke(true);
                    tView.setStrokeColor(alViews.get(i).getStrokeColor());
                    tView.setStrokeWidth(strokeWidth);
                    tView.invalidate();
                }


                if (alViews.get(i).isShadow())
                {
                    tView.setShadow(true);
                    tView.setShadowX(Math.round(alViews.get(i).getShadowX()*scale));
                    tView.setShadowY(Math.round(alViews.get(i).getShadowY()*scale));
                    tView.setShadowWidth(Math.round(alViews.get(i).getShadowSize()*scale));
                    tView.setShadowColor(alViews.get(i).getShadowColor());
                    tView.invalidate();
                }
                // The text fills the container's width and wraps its height, so it sits at the
                // container's top.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                tView.setLayoutParams(params);
                rlSubMainLayout.addView(tView);
            }
            else if(alViews.get(i).getType() == 1)
            {
                final ImageView im=new ImageView(mContext);
                im.setImageBitmap(alViews.get(i).getImagebitmap());
                im.setAlpha(alViews.get(i).getOpacity() /100f);
                // -1 marks "no tint"; any other value tints the image.
                if (alViews.get(i).getColorFilter() != -1)
                    im.setColorFilter(alViews.get(i).getColorFilter());
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                im.setLayoutParams(params);
                rlSubMainLayout.addView(im);
            }
            root.addView(rlmainlayout);
        }

        // The mask is added after the elements, so it covers the text and images.
        if(mMask.isEnable()) {
            ImageView iv_mask = new ImageView(mContext);
            LayoutParams prams_mask = new LayoutParams(Constants.saveImageSize, Constants.saveImageSize);
            iv_mask.setLayoutParams(prams_mask);
            iv_mask.setScaleType(ScaleType.FIT_XY);
            Bitmap bmpMask = Functions.getMaskBitmap(mContext,mMask);

            iv_mask.setImageBitmap(bmpMask);
            iv_mask.setColorFilter(mMask.getColor());
            iv_mask.setAlpha(mMask.getOpacity() / 100f);
            root.addView(iv_mask);
        }

        // The border is added last and is drawn on top of everything.
        if(mBorder.isEnable())
        {
            ImageView iv_frame=new ImageView(mContext);
            LayoutParams lut=new LayoutParams(Constants.saveImageSize, Constants.saveImageSize);
            iv_frame.setLayoutParams(lut);
            int padding = (int) (mBorder.getPadding()*scale);
            iv_frame.setPadding(padding,padding,padding,padding);
            iv_frame.setScaleType(ScaleType.FIT_XY);
            Bitmap bmpframe= Functions.getBorderBitmap(mContext,mBorder);
            iv_frame.setImageBitmap(bmpframe);
            iv_frame.setColorFilter(mBorder.getColor());
            iv_frame.setAlpha(mBorder.getOpacity() /100f);
            root.addView(iv_frame);
        }
    }
}
