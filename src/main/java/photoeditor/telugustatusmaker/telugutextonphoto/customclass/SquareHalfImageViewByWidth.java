/*
 * An AppCompatImageView that keeps the width the parent allows and sets its height to that width
 * divided by 2.3, giving a wide banner shape.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareHalfImageViewByWidth extends AppCompatImageView {
    public SquareHalfImageViewByWidth(Context context) {
        super(context);
    }

    public SquareHalfImageViewByWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareHalfImageViewByWidth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first so getMeasuredWidth holds this pass's value; the height
        // constraint is then ignored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height follows the measured width at a 1 : 2.3 ratio
        int width = getMeasuredWidth();
        // The cast truncates, so a width of 100 gives 43, because 100 / 2.3 is about 43.48.
        int calculateHeight = (int)(width / 2.3);
        setMeasuredDimension(width, calculateHeight);
    }


}
