/*
 * Builds the image-editing control panel, inflates its layout into this RelativeLayout, and turns
 * button presses, long presses and slider moves into abstract callbacks that a subclass
 * implements. Flips and 90-degree rotations happen here: the current bitmap is read from the
 * shared Views object, transformed with a Matrix, and written back before the callback runs, so
 * the subclass always receives a bitmap that is already stored in Views. Holding a move arrow
 * starts a repeating Handler loop driven by the holdAction field, and onTouch clears that field on
 * release to stop the loop. setDetails syncs the sliders to a Views object, and onSelectMenuItem
 * switches between the adjust and move sub-panels.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import photoeditor.telugustatusmaker.telugutextonphoto.R;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Views;

public abstract class ManageImage extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    Context mContext;
    Views mViews;
    /**
     * Names the move being repeated while an arrow is held. The empty string means no repeat is
     * running, and RptUpdater stops posting as soon as it sees a value it does not match.
     */
    String holdAction = "";
    /**
     * Milliseconds between repeated moves while an arrow is held, which gives about 50 steps per
     * second.
     */
    int REP_MOVE_DELAY = 20;
    int REP_DELAY = 50;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the view, and
     * every repeated move runs on that thread.
     */
    Handler repeatUpdateHandler;
    SeekBar sbRotateImage, sbImageOpacity;
    RelativeLayout rlCloseImage, rlCropImage, rlFlipHorizontal, rlFlipVertial, rlRotateLeft, rlRotateRight, rlColorFilter,
            rlMoveLeft, rlMoveTop, rlMoveRight, rlMoveBottom, rlAdjustImage, rlMoveImage, rlManageAdjustImage, rlManageMoveImage,
            rlVerticalAlignCenter, rlHorizontalAlignCenter;
    TextView tvAdjustImage, tvMoveImage;
    View vwAdjustImage, vwMoveImage;

    /**
     * mViews may be replaced later by setDetails, and every bitmap operation reads it at click
     * time rather than keeping its own copy of the bitmap.
     */
    public ManageImage(Context context, AttributeSet attrs, Views mViews) {
        super(context, attrs);
        this.mContext = context;
        this.mViews = mViews;
        repeatUpdateHandler = new Handler();
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and then added as this view's single child at
        // the end of the constructor, so all controls live inside that one nested view.
        View view = mInflater.inflate(R.layout.layout_manage_image, null);
        sbRotateImage = view.findViewById(R.id.sb_rotate_image);
        sbImageOpacity = view.findViewById(R.id.sb_image_opacity);
        rlCloseImage = view.findViewById(R.id.rl_close_image);
        rlCropImage = view.findViewById(R.id.rl_crop_image);
        rlFlipHorizontal = view.findViewById(R.id.rl_flip_horizontal);
        rlFlipVertial = view.findViewById(R.id.rl_flip_vertial);
        rlRotateLeft = view.findViewById(R.id.rl_rotate_left);
        rlRotateRight = view.findViewById(R.id.rl_rotate_right);
        rlColorFilter = view.findViewById(R.id.rl_color_filter);
        rlAdjustImage = view.findViewById(R.id.rl_adjust_image);
        rlMoveImage = view.findViewById(R.id.rl_move_image);
        rlManageAdjustImage = view.findViewById(R.id.rl_manage_adjust_image);
        rlManageMoveImage = view.findViewById(R.id.rl_manage_move_image);
        rlMoveLeft = view.findViewById(R.id.rl_move_left);
        rlMoveTop = view.findViewById(R.id.rl_move_top);
        rlMoveRight = view.findViewById(R.id.rl_move_right);
        rlMoveBottom = view.findViewById(R.id.rl_move_bottom);
        rlVerticalAlignCenter = view.findViewById(R.id.rl_vertical_align_center);
        rlHorizontalAlignCenter = view.findViewById(R.id.rl_horizontal_align_center);
        tvAdjustImage = view.findViewById(R.id.tv_adjust_image);
        tvMoveImage = view.findViewById(R.id.tv_move_image);
        vwAdjustImage = view.findViewById(R.id.vw_adjust_image);
        vwMoveImage = view.findViewById(R.id.vw_move_image);
        // Rotation slider values are degrees from 0 to 360 and opacity values run from 0 to 100,
        // and both are passed unchanged to onRotate and onOpacityChange.
        sbRotateImage.setMax(360);
        sbImageOpacity.setMax(100);
        sbImageOpacity.setOnSeekBarChangeListener(this);
        sbRotateImage.setOnSeekBarChangeListener(this);
        rlCloseImage.setOnClickListener(this);
        rlCropImage.setOnClickListener(this);
        rlFlipHorizontal.setOnClickListener(this);
        rlFlipVertial.setOnClickListener(this);
        rlRotateLeft.setOnClickListener(this);
        rlRotateRight.setOnClickListener(this);
        rlColorFilter.setOnClickListener(this);
        rlAdjustImage.setOnClickListener(this);
        rlMoveImage.setOnClickListener(this);
        rlMoveLeft.setOnClickListener(this);
        rlMoveTop.setOnClickListener(this);
        rlMoveRight.setOnClickListener(this);
        rlMoveBottom.setOnClickListener(this);
        rlHorizontalAlignCenter.setOnClickListener(this);
        rlVerticalAlignCenter.setOnClickListener(this);
        // Each of the four arrows gets click, long-click and touch listeners: a tap moves one
        // step, a long press starts the repeat loop, and releasing the touch ends it.
        rlMoveLeft.setOnLongClickListener(this);
        rlMoveTop.setOnLongClickListener(this);
        rlMoveRight.setOnLongClickListener(this);
        rlMoveBottom.setOnLongClickListener(this);
        rlMoveLeft.setOnTouchListener(this);
        rlMoveRight.setOnTouchListener(this);
        rlMoveTop.setOnTouchListener(this);
        rlMoveBottom.setOnTouchListener(this);
        addView(view);
    }

    public abstract void onCloseImageView();

    /**
     * Receives the bitmap currently stored in Views with no transform applied, and cropping is
     * left to the subclass.
     */
    public abstract void onCropBitmap(Bitmap bmp);

    public abstract void onFlip(Bitmap bmp);

    public abstract void onRotate(int rotateDegree);

    public abstract void onOpacityChange(int opacityValue);

    public abstract void onColorFilter();

    /**
     * Receives the width and height from before the swap, layout params already sized to the
     * swapped dimensions, and the rotated bitmap, which is already stored in Views.
     */
    public abstract void onRotat90s(int newHeight, int newWidth, RelativeLayout.LayoutParams layoutParams, Bitmap rotatedBitmap);

    public abstract void onMoveLeft();

    public abstract void onMoveTop();

    public abstract void onMoveRight();

    public abstract void onMoveBottom();

    public abstract void onAlignCenterVertical();

    public abstract void onAlignCenterHorizontal();

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_crop_image) {
            onCropBitmap(mViews.getImagebitmap());
        } else if (view.getId() == R.id.rl_flip_horizontal) {
            // preScale(-1, 1) mirrors the image across its vertical axis. createBitmap builds a
            // new bitmap of the same size, which replaces the one in Views before onFlip is told
            // about it.
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            Bitmap bmp = mViews.getImagebitmap();
            Bitmap flipBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
            mViews.setImagebitmap(flipBmp);
            onFlip(flipBmp);
        } else if (view.getId() == R.id.rl_flip_vertial) {
            Matrix matrix = new Matrix();
            // Same flow as the horizontal flip, but y is negated so the image turns upside down.
            matrix.preScale(1, -1);
            Bitmap bmp = mViews.getImagebitmap();
            Bitmap flipBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
            mViews.setImagebitmap(flipBmp);
            onFlip(flipBmp);
        } else if (view.getId() == R.id.rl_rotate_left) {
            Matrix m = new Matrix();
            m.postRotate(-90);
            Bitmap bmp = mViews.getImagebitmap();

            // The stored container width and height are swapped before the layout params are
            // built, so the params below read the new values.
            int oldWidth = mViews.getRlwidth();
            int oldHeight = mViews.getRlheight();
            mViews.setRlheight(oldWidth);
            mViews.setRlwidth(oldHeight);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, false);
            mViews.setImagebitmap(rotatedBitmap);
            // The container keeps its stored x and y as left and top margins, while the right and
            // bottom margins come from dimension resources.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mViews.getRlwidth(), mViews.getRlheight());
            layoutParams.leftMargin = (int) mViews.getRlx();
            layoutParams.topMargin = (int) mViews.getRly();
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.view_right_margin);
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.view_bottom_margin);

            onRotat90s(oldWidth, oldHeight, layoutParams, rotatedBitmap);
        } else if (view.getId() == R.id.rl_rotate_right) {
            Matrix m = new Matrix();
            // A 90-degree turn swaps the bitmap's width and height, which matches the swap made on
            // the container size below.
            m.postRotate(90);
            Bitmap bmp = mViews.getImagebitmap();

            // Worked case: a 200×100 container becomes 100 wide and 200 tall in Views and in the
            // params, while onRotat90s still gets 200 and 100 as its first two arguments.
            int oldWidth = mViews.getRlwidth();
            int oldHeight = mViews.getRlheight();
            mViews.setRlheight(oldWidth);
            mViews.setRlwidth(oldHeight);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, false);
            mViews.setImagebitmap(rotatedBitmap);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mViews.getRlwidth(), mViews.getRlheight());
            layoutParams.leftMargin = (int) mViews.getRlx();
            layoutParams.topMargin = (int) mViews.getRly();
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.view_right_margin);
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.view_bottom_margin);
            onRotat90s(oldWidth, oldHeight, layoutParams, rotatedBitmap);
        } else if (view.getId() == R.id.rl_close_image) {
            onCloseImageView();
        } else if (view.getId() == R.id.rl_color_filter) {
            onColorFilter();
        } else if (view.getId() == R.id.rl_adjust_image) {
            // Index 0 shows the adjust panel and index 1 shows the move panel; see
            // onSelectMenuItem.
            onSelectMenuItem(0);
        } else if (view.getId() == R.id.rl_move_image) {
            onSelectMenuItem(1);
        } else if (view.getId() == R.id.rl_move_left) {
            onMoveLeft();
        } else if (view.getId() == R.id.rl_move_top) {
            onMoveTop();
        } else if (view.getId() == R.id.rl_move_right) {
            onMoveRight();
        } else if (view.getId() == R.id.rl_move_bottom) {
            onMoveBottom();
        } else if (view.getId() == R.id.rl_vertical_align_center) {
            onAlignCenterVertical();
        } else if (view.getId() == R.id.rl_horizontal_align_center) {
            onAlignCenterHorizontal();
        }
    }

    /**
     * Sets which move to repeat and posts the first RptUpdater at once. The loop then keeps itself
     * going until onTouch clears holdAction.
     */
    @Override
    public boolean onLongClick(final View v) {
        if (v.getId() == R.id.rl_move_left) {
            holdAction = "moveleft";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (v.getId() == R.id.rl_move_top) {
            holdAction = "movetop";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (v.getId() == R.id.rl_move_right) {
            holdAction = "moveright";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (v.getId() == R.id.rl_move_bottom) {
            holdAction = "movebottom";
            repeatUpdateHandler.post(new RptUpdater());
        }
        // The long press is reported as not consumed, so the view keeps its normal event
        // handling.
        return false;
    }

    /**
     * Each run performs one move and, while holdAction still names that move, posts a fresh
     * instance after REP_MOVE_DELAY. Once holdAction is emptied, nothing new is posted and the
     * chain ends.
     */
    class RptUpdater implements Runnable {
        public void run() {
            if (holdAction.equals("moveleft")) {
                onMoveLeft();
                repeatUpdateHandler.postDelayed(
                        new RptUpdater(), REP_MOVE_DELAY);
            } else if (holdAction.equals("movetop")) {
                onMoveTop();
                repeatUpdateHandler.postDelayed(
                        new RptUpdater(), REP_MOVE_DELAY);
            } else if (holdAction.equals("moveright")) {
                onMoveRight();
                repeatUpdateHandler.postDelayed(
                        new RptUpdater(), REP_MOVE_DELAY);
            } else if (holdAction.equals("movebottom")) {
                onMoveBottom();
                repeatUpdateHandler.postDelayed(
                        new RptUpdater(), REP_MOVE_DELAY);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both release and cancel end the hold, so the repeat also stops when the gesture is taken
        // away from the view.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!holdAction.equals("")) {
                holdAction = "";
            }
        }
        // Returns false so the touch still reaches the view's own click and long-click handling.
        // Returning true would stop the arrows from ever firing onClick or onLongClick.
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            // Rotation is forwarded for every change, including programmatic ones from setDetails.
            case R.id.sb_rotate_image:
                onRotate(progress);
                break;
            case R.id.sb_image_opacity:
                // Opacity is forwarded only when the user moved the slider, so when setDetails
                // restores a saved opacity it does not call onOpacityChange.
                if (fromUser) {
                    onOpacityChange(progress);
                }

                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * A null argument is ignored and the previous Views stays in use. The rotation is cast to int,
     * so 45.7 degrees shows as 45. When the rotation progress changes, onProgressChanged also
     * fires onRotate.
     */
    public void setDetails(Views mViews) {
        if (mViews != null) {
            this.mViews = mViews;
            sbRotateImage.setProgress((int) mViews.getRlrotation());
            sbImageOpacity.setProgress(mViews.getOpacity());
        }
    }

    /**
     * Both tabs are first reset to hidden and grey, and then only the chosen one is highlighted.
     * Any pos other than 0 or 1 leaves both panels hidden.
     */
    public void onSelectMenuItem(int pos) {

        rlManageAdjustImage.setVisibility(View.INVISIBLE);
        rlManageMoveImage.setVisibility(View.INVISIBLE);
        vwAdjustImage.setVisibility(View.GONE);
        vwMoveImage.setVisibility(View.GONE);
        tvAdjustImage.setTextColor(getResources().getColor(R.color.darkGrey));
        tvMoveImage.setTextColor(getResources().getColor(R.color.darkGrey));
        if (pos == 0) {
            tvAdjustImage.setTextColor(getResources().getColor(R.color.themeColor));
            vwAdjustImage.setVisibility(View.VISIBLE);
            rlManageAdjustImage.setVisibility(View.VISIBLE);
        } else if (pos == 1) {
            tvMoveImage.setTextColor(getResources().getColor(R.color.themeColor));
            vwMoveImage.setVisibility(View.VISIBLE);
            rlManageMoveImage.setVisibility(View.VISIBLE);
        }
    }
}
