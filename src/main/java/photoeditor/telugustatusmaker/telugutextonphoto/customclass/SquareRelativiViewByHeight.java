/*
 * A RelativeLayout that forces itself square, with each side equal to the height it measured.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativiViewByHeight extends RelativeLayout {
    public SquareRelativiViewByHeight(Context context) {
        super(context);
    }

    public SquareRelativiViewByHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativiViewByHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured by super.onMeasure against the original specs, then only this
        // layout's own size is changed, so 300 by 180 becomes 180 by 180.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Square layout sized by its measured height
        int height = getMeasuredHeight();
        setMeasuredDimension(height, height);
    }
}
