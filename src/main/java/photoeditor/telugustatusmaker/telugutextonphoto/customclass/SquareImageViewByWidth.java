/*
 * An ImageView that keeps the width the parent allows and forces its height to match.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageViewByWidth extends ImageView {
    public SquareImageViewByWidth(Context context) {
        super(context);
    }

    public SquareImageViewByWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageViewByWidth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call fills in the measured width first; the height constraint is ignored, so
        // 300 by 180 becomes 300 by 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Square view sized by its measured width
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
