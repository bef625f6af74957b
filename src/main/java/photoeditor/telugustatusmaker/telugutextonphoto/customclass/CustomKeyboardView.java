/*
 * Extends the platform KeyboardView with showWithAnimation, which attaches a given animation to
 * the view and makes the view VISIBLE only when that animation ends. Until then the view keeps
 * whatever visibility it had.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

public class CustomKeyboardView extends KeyboardView{
    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setAnimationListener replaces any listener already on this Animation, so an animation object
     * shared with other code loses that code's listener.
     */
    public void showWithAnimation(Animation animation){
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only on end; if the animation never runs to its end, the view
                // is never made visible here.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setAnimation(animation);
    }

}
