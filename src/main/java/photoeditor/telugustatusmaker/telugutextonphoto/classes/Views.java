/*
 * Holds the state of one movable sticker on the editing canvas: its widgets (an outer layout, a
 * text or image view, and three handle icons) and the values behind them, such as position, size,
 * rotation, text style, stroke, shadow, opacity and color filter. AddViews.add creates each
 * instance, fills the widget references and a set of starting values, and hands it back to the
 * caller. Every member is a plain field with a getter and setter that stores or returns the value
 * as given, with no checks and no effect on the widgets themselves. Changing a stored value
 * therefore does not move, resize or restyle any view; whatever code applies these values to the
 * widgets must do so itself.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.classes;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Views
{
    /**
     * Image content view; AddViews sets it only for type 1, so it stays null for a text sticker.
     */
    private ImageView iv;
    /**
     * Handle icons that AddViews places on the outer layout's corners and creates as INVISIBLE.
     */
    private ImageView imgZoom, imgRotate, imgRemove;
    /**
     * Outer layout holding the content and handles; the getter returns this same instance, so
     * changes made through it affect the on-screen view.
     */
    private RelativeLayout rl;
    /**
     * Text content view; AddViews sets it only for type 0, so it stays null for an image sticker.
     */
    private CustomTextView tv;
    private String text;
    private int gravity;
    /**
     * AddViews.add builds an image sticker for 1 and a text sticker for 0.
     */
    private int type;
    /**
     * Pixel size given to the outer layout's params when the sticker was built; later setters
     * store a number only and do not resize the layout.
     */
    private int rlwidth;
    private int rlheight;
    /**
     * AddViews starts both at 50, the same value it uses for the layout's left and top margins.
     */
    private float rlx, rly;
    private float rlrotation;
    private int textsize;
    /**
     * The bitmap shown in iv; the field holds that same object rather than a copy.
     */
    private Bitmap imagebitmap;
    private Typeface textstyle;
    private int textstyleindex;
    private String textstylepath;
    private int textstyletype;
    private int textcolor;
    private boolean textunderline;
    private boolean textoverline;
    private int textlinespace;
    /**
     * Color and on/off flag are stored separately; AddViews sets a red color but leaves the flag
     * false, so a color alone does not turn highlighting on.
     */
    private int textHighlightColor;
    private boolean highlight;


    /**
     * Package-private, so classes in this package can read these directly as well as through the
     * getters.
     */
    boolean isStroke;
    int strokeColor;
    int strokeWidth;


    /**
     * AddViews sets a size and color for text stickers but leaves this flag false.
     */
    boolean isShadow;
    int shadowColor;
    float shadowSize;
    float shadowX, shadowY;

    /**
     * The only field with a non-default starting value; all others start at 0, false or null until
     * set.
     */
    private int opacity = 100;

    /**
     * AddViews stores white here for image stickers but does not apply it to the view.
     */
    private int colorFilter;


    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getRlwidth()
    {
        return rlwidth;
    }

    public void setRlwidth(int rlwidth)
    {
        this.rlwidth = rlwidth;
    }

    public int getRlheight()
    {
        return rlheight;
    }

    public void setRlheight(int rlheight)
    {
        this.rlheight = rlheight;
    }

    public float getRlx()
    {
        return rlx;
    }

    public void setRlx(float rlx)
    {
        this.rlx = rlx;
    }

    public float getRly()
    {
        return rly;
    }

    public void setRly(float rly)
    {
        this.rly = rly;
    }

    public float getRlrotation()
    {
        return rlrotation;
    }

    public void setRlrotation(float rlrotation)
    {
        this.rlrotation = rlrotation;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public int getGravity()
    {
        return gravity;
    }

    public void setGravity(int gravity)
    {
        this.gravity = gravity;
    }

    public int getTextsize()
    {
        return textsize;
    }

    public void setTextsize(int textsize)
    {
        this.textsize = textsize;
    }

    public int getTextHighlightColor()
    {
        return textHighlightColor;
    }

    public void setTextHighlightColor(int textHighlightColor)
    {
        this.textHighlightColor = textHighlightColor;
    }

    public boolean isHighlight()
    {
        return highlight;
    }

    public void setHighlight(boolean highlight)
    {
        this.highlight = highlight;
    }

    public RelativeLayout getRl()
    {
        return rl;
    }

    public void setRl(RelativeLayout rl)
    {
        this.rl = rl;
    }

    public CustomTextView getTv()
    {
        return tv;
    }

    public void setTv(CustomTextView tv)
    {
        this.tv = tv;
    }

    public ImageView getImgRotate()
    {
        return imgRotate;
    }

    public void setImgRotate(ImageView imgRotate)
    {
        this.imgRotate = imgRotate;
    }

    public ImageView getImgRemove()
    {
        return imgRemove;
    }

    public void setImgRemove(ImageView imgRemove)
    {
        this.imgRemove = imgRemove;
    }

    public ImageView getImgZoom()
    {
        return imgZoom;
    }

    public void setImgZoom(ImageView imgZoom)
    {
        this.imgZoom = imgZoom;
    }

    public ImageView getIv()
    {
        return iv;
    }

    public void setIv(ImageView iv)
    {
        this.iv = iv;
    }

    public Bitmap getImagebitmap()
    {
        return imagebitmap;
    }

    public void setImagebitmap(Bitmap imagebitmap)
    {
        this.imagebitmap = imagebitmap;
    }

    public Typeface getTextstyle()
    {
        return textstyle;
    }

    public void setTextstyle(Typeface textstyle)
    {
        this.textstyle = textstyle;
    }

    public int getTextstyleindex()
    {
        return textstyleindex;
    }

    public void setTextstyleindex(int textstyleindex)
    {
        this.textstyleindex = textstyleindex;
    }

    public String getTextstylepath()
    {
        return textstylepath;
    }

    public void setTextstylepath(String textstylepath)
    {
        this.textstylepath = textstylepath;
    }

    public int getTextstyletype()
    {
        return textstyletype;
    }

    public void setTextstyletype(int textstyletype)
    {
        this.textstyletype = textstyletype;
    }

    public boolean isTextunderline()
    {
        return textunderline;
    }

    public void setTextunderline(boolean textunderline)
    {
        this.textunderline = textunderline;
    }

    public boolean isTextoverline()
    {
        return textoverline;
    }

    public void setTextoverline(boolean textoverline)
    {
        this.textoverline = textoverline;
    }

    public boolean isStroke()
    {
        return isStroke;
    }

    /**
     * Named without "is" so that isStroke and setStroke form the getter/setter pair for a boolean
     * "stroke" property.
     */
    public void setStroke(boolean stroke)
    {
        isStroke = stroke;
    }

    public int getStrokeColor()
    {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor)
    {
        this.strokeColor = strokeColor;
    }

    public int getStrokeWidth()
    {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth)
    {
        this.strokeWidth = strokeWidth;
    }

    public boolean isShadow()
    {
        return isShadow;
    }

    public void setShadow(boolean shadow)
    {
        isShadow = shadow;
    }

    public int getShadowColor()
    {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor)
    {
        this.shadowColor = shadowColor;
    }

    public float getShadowSize()
    {
        return shadowSize;
    }

    public void setShadowSize(float shadowSize)
    {
        this.shadowSize = shadowSize;
    }

    public float getShadowX()
    {
        return shadowX;
    }

    public void setShadowX(float shadowX)
    {
        this.shadowX = shadowX;
    }

    public float getShadowY()
    {
        return shadowY;
    }

    public void setShadowY(float shadowY)
    {
        this.shadowY = shadowY;
    }

    public int getOpacity()
    {
        return opacity;
    }

    public void setOpacity(int opacity)
    {
        this.opacity = opacity;
    }

    public int getTextcolor()
    {
        return textcolor;
    }

    public void setTextcolor(int textcolor)
    {
        this.textcolor = textcolor;
    }

    public int getTextlinespace()
    {
        return textlinespace;
    }

    public void setTextlinespace(int textlinespace)
    {
        this.textlinespace = textlinespace;
    }

    public int getColorFilter()
    {
        return colorFilter;
    }

    public void setColorFilter(int colorFilter)
    {
        this.colorFilter = colorFilter;
    }
}
