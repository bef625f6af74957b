/*
 * Text view that can draw its text up to three times: a normal fill pass, an optional pass with a
 * shadow layer, and an optional outline pass in the stroke color. The text color is restored after
 * the outline pass. Stroke width and color can come from XML attributes, where the width is given
 * in dp and converted to px. The setters take pixels directly and do not redraw, so callers
 * invalidate after changing them.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatTextView;

import photoeditor.telugustatusmaker.telugutextonphoto.R;

public class CustomTextView extends AppCompatTextView {

    private boolean isStroke = false;
    private boolean isShadow = false;
    private int strokeColor;
    private float strokeWidth;
    private float shadowX;
    private float shadowY;
    private float shadowWidth;
    private int shadowColor;
    private static final int DEFAULT_STROKE_WIDTH = 0;
    Paint paint;

    public CustomTextView(Context context) {
        this(context,null,0);
        paint = getPaint();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
        paint = getPaint();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        paint = getPaint();
        if(attrs != null){
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.StrokedTextAttrs);
            strokeColor = arr.getColor(R.styleable.StrokedTextAttrs_textStrokeColor, getCurrentTextColor());
            strokeWidth = arr.getFloat(R.styleable.StrokedTextAttrs_textStrokeWidth, DEFAULT_STROKE_WIDTH);
            arr.recycle();
        }
        else{
            strokeColor = getCurrentTextColor();
            strokeWidth = DEFAULT_STROKE_WIDTH;
        }

        // Converts the dp value from attributes or the default to pixels; e.g. 2 dp at density 2.0
        // gives 4 px.
        strokeWidth = dpToPx(context, strokeWidth);
    }

    public void setStroke(boolean isStroke) {
        this.isStroke = isStroke;
    }

    public void setStrokeColor(int strokeColor)
    {
        this.strokeColor = strokeColor;
    }

    /**
     * Takes a pixel value, with no dp conversion.
     */
    public void setStrokeWidth(int strokeWidth)
    {
        this.strokeWidth = strokeWidth;
    }

    public void setShadow(boolean isShadow)
    {
        this.isShadow = isShadow;
    }

    public void setShadowX(int shadowX)
    {
        this.shadowX = shadowX;
    }

    public void setShadowY(int shadowY)
    {
        this.shadowY = shadowY;
    }

    public void setShadowWidth(int shadowWidth)
    {
        this.shadowWidth = shadowWidth;
    }

    public void setShadowColor(int shadowColor)
    {
        this.shadowColor = shadowColor;
    }

    @Override public void onDraw(Canvas canvas) {
        // Resets to FILL because a previous stroke pass leaves the shared paint in STROKE style.
        paint.setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
        int curTextColor = getCurrentTextColor();

        if(isShadow)
        {
            paint.setShadowLayer(shadowWidth,shadowX,shadowY,shadowColor);
            // Clearing the shader means the shadow pass draws in the plain text color.
            paint.setShader(null);
            super.onDraw(canvas);
            paint.clearShadowLayer();
        }

        if(isStroke)
        {
            // Clears the shadow so the outline pass adds no second shadow.
            paint.clearShadowLayer();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // The outline takes its color from the text color, so the text color is swapped for
            // this pass and restored below.
            setTextColor(strokeColor);
            super.onDraw(canvas);
        }

        setTextColor(curTextColor);
    }

    public static int dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; e.g. 1.3 dp at
        // density 1.5 gives 1.95 + 0.5, which becomes 2.
        return (int) (valueInDp * metrics.density + 0.5f);
    }
}
