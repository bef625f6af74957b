/*
 * Builds a border-editing panel. The constructor inflates a shared control layout and wires two
 * seek bars, a switch, a color button and a close button. It then fills a row with one thumbnail
 * for each entry of Constants.alBorders. Every user action goes to an abstract callback, so a
 * subclass decides what happens to the edited image; the panel itself only keeps its controls'
 * enabled state in step. Picking a thumbnail reports the border name and then checks the switch,
 * which in turn reports isBorder(true). setDetails loads a saved Frame into the controls.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import photoeditor.telugustatusmaker.telugutextonphoto.R;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Frame;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;

public abstract class ManageQuotesBorder extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {


    Context mContext;
    SeekBar seekResizeFrames, seekColorOpacity;
    Switch switchOnDesignApply;
    RelativeLayout layClose, layColorPicker;
    ImageView imgColorSelect;
    TextView tvTitle;
    LinearLayout layFramesList;

    /**
     * maxResize becomes the upper bound of the resize seek bar, so onPaddingChange receives values
     * from 0 to maxResize, while opacity always runs from 0 to 100.
     */
    public ManageQuotesBorder(Context context, AttributeSet attributeSet, int maxResize) {
        super(context, attributeSet);
        mContext = context;

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated without a parent, so its root layout parameters are not applied;
        // the view joins this panel only through addView at the end of the constructor.
        View rootView = layoutInflater.inflate(R.layout.manage_border_shape_frame, null);

        seekResizeFrames = (SeekBar) rootView.findViewById(R.id.seekResizeFrames);
        seekColorOpacity = (SeekBar) rootView.findViewById(R.id.seekColorOpacity);
        switchOnDesignApply = (Switch) rootView.findViewById(R.id.switchOnDesignApply);
        layClose = (RelativeLayout) rootView.findViewById(R.id.layClose);
        layColorPicker = (RelativeLayout) rootView.findViewById(R.id.layColorPicker);
        imgColorSelect = (ImageView) rootView.findViewById(R.id.imgColorSelect);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvTitle.setText("Borders");

        layFramesList = (LinearLayout) rootView.findViewById(R.id.layFramesList);


        seekResizeFrames.setMax(maxResize);
        seekColorOpacity.setMax(100);

        seekResizeFrames.setOnSeekBarChangeListener(this);
        seekColorOpacity.setOnSeekBarChangeListener(this);

        layClose.setOnClickListener(this);
        // The switch reports every change of its checked state, whether it comes from a tap, a
        // thumbnail click or setDetails.
        switchOnDesignApply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isBorder(isChecked);
            }
        });
        layColorPicker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onColorChange();
            }
        });


        // Thumbnails are added before the inflated view is attached, which works because
        // setShapesList only needs layFramesList, already found inside the detached view.
        setShapesList();
        addView(rootView);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {

            // Opacity is forwarded on every progress change, including the one made by setProgress
            // in setDetails.
            case R.id.seekColorOpacity:
                onOpacityChange(progress);
                break;
            case R.id.seekResizeFrames:
                // Resize is forwarded only when the user drags, so restoring a saved padding in
                // setDetails does not call onPaddingChange.
                if (fromUser)
                    onPaddingChange(progress);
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
     * Appends one tappable thumbnail per entry of Constants.alBorders to layFramesList; the row is
     * never cleared, so a second call would append a second set.
     */
    public void setShapesList() {


        for (int i = 0; i < Constants.alBorders.length; i++) {


            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Thumbnails are decoded at 120 by 120 pixels and are not written to Glide's disk
            // cache.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.override(120, 120);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

            View view_menu = layoutInflater.inflate(R.layout.item_shape_border_frame_list, null);
            ImageView imgBorder = (ImageView) view_menu.findViewById(R.id.imgStciker);
            // The tag carries the loop index, so the shared click code can find the matching entry
            // without capturing a loop variable.
            view_menu.setTag(i);

            Glide.with(mContext)
                    .load(Uri.parse("file:///android_asset" + File.separator + "frames/borders" + File.separator + Constants.alBorders[i]))
                    .apply(requestOptions).into(imgBorder);


            view_menu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The border name is reported first; checking the switch afterwards fires
                    // isBorder(true) only if it was unchecked, so a subclass sees the new border
                    // before the enable call.
                    onBorderChange(Constants.alBorders[Integer.parseInt(v.getTag().toString())]);
                    switchOnDesignApply.setChecked(true);
                    // The controls are enabled directly because no change event fires when the
                    // switch was already checked.
                    seekColorOpacity.setEnabled(true);
                    seekResizeFrames.setEnabled(true);
                    layColorPicker.setEnabled(true);
                }


            });

            layFramesList.addView(view_menu);
        }


    }

    /**
     * All panel actions reach the subclass through these callbacks; the panel stores none of the
     * values itself.
     */
    public abstract void onBorderChange(String border);

    public abstract void onOpacityChange(int opacity);

    public abstract void onPaddingChange(int padding);

    public abstract void onColorChange();

    public abstract void isBorder(boolean isBorder);

    public abstract void onCloseImageView();


    @Override
    public void onClick(View v) {

        // Only the close button is registered with this listener, so other ids are ignored.
        switch (v.getId()) {
            case R.id.layClose:
                onCloseImageView();
                break;
        }

    }

    /**
     * A null Frame leaves every control as it was.
     */
    public void setDetails(Frame details) {

        if (details != null) {
            if (details.isEnable()) {
                switchOnDesignApply.setChecked(true);
                seekColorOpacity.setEnabled(true);
                seekResizeFrames.setEnabled(true);
                layColorPicker.setEnabled(true);

                // Progress is set after the controls are enabled; SeekBar clamps values outside 0
                // to 100 or 0 to maxResize.
                seekColorOpacity.setProgress(details.getOpacity());
                seekResizeFrames.setProgress(details.getPadding());
            } else {
                switchOnDesignApply.setChecked(false);
                seekColorOpacity.setEnabled(false);
                seekResizeFrames.setEnabled(false);
                layColorPicker.setEnabled(false);
            }
        }

    }
}
