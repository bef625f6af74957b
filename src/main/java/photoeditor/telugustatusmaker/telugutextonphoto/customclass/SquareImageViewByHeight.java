/*
 * An ImageView that takes its side length from the measured height and discards the width the
 * parent offered.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageViewByHeight extends ImageView {
    public SquareImageViewByHeight(Context context) {
        super(context);
    }

    public SquareImageViewByHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageViewByHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call must run first so the measured height is current; for example, 300 by 180
        // becomes 180 by 180.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Square view sized by its measured height
        int height = getMeasuredHeight();
        setMeasuredDimension(height, height);
    }
}
