/*
 * AppCompatTextView whose three constructors each call init, which forces a bold sans-serif
 * typeface. Because init runs after the superclass has read the XML attributes, this typeface
 * replaces any typeface set in the layout.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextViewTypeface2 extends AppCompatTextView {
    public CustomTextViewTypeface2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomTextViewTypeface2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextViewTypeface2(Context context) {
        super(context);
        init();
    }

    /**
     * Public, so calling it again later resets any typeface set since construction back to bold
     * sans-serif.
     */
    public void init() {
        setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

}
