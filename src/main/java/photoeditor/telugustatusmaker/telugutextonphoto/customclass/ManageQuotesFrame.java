/*
 * Builds a frame-editing panel from the same control layout the border and shape panels use, but
 * with the resize row hidden, so only opacity, color and the on switch stay active. A row of
 * thumbnails is filled from Constants.alMasks. Tapping one reports the mask name to the subclass
 * and then checks the switch, which reports isShape(true). Every other action also goes to an
 * abstract callback, and setDetails restores a saved Frame into the controls.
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

public abstract class ManageQuotesFrame extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {


    Context mContext;
    SeekBar seekColorOpacity;
    Switch switchOnDesignApply;
    RelativeLayout layClose, layColorPicker;
    TextView tvTitle;
    ImageView imgColorSelect;
    LinearLayout layFramesList, layResizeDesign;
    float scale;

    /**
     * Unlike the other panels, the constructor takes no resize limit because the resize controls
     * are hidden.
     */
    public ManageQuotesFrame(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        this.mContext = context;

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so root layout parameters are not applied until addView
        // attaches the view at the end.
        View rootView = layoutInflater.inflate(R.layout.manage_border_shape_frame, null);

        seekColorOpacity = (SeekBar) rootView.findViewById(R.id.seekColorOpacity);
        switchOnDesignApply = (Switch) rootView.findViewById(R.id.switchOnDesignApply);
        layClose = (RelativeLayout) rootView.findViewById(R.id.layClose);
        layColorPicker = (RelativeLayout) rootView.findViewById(R.id.layColorPicker);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);

        tvTitle.setText("Frames");
        imgColorSelect = (ImageView) rootView.findViewById(R.id.imgColorSelect);
        layFramesList = (LinearLayout) rootView.findViewById(R.id.layFramesList);
        layResizeDesign = (LinearLayout) rootView.findViewById(R.id.layResizeDesign);
        // GONE removes the resize row from layout entirely, so it takes up no space in the panel.
        layResizeDesign.setVisibility(View.GONE);


        seekColorOpacity.setMax(100);

        seekColorOpacity.setOnSeekBarChangeListener(this);

        layClose.setOnClickListener(this);
        // Fires on every real change of the checked state, including changes made by a thumbnail
        // click or by setDetails.
        switchOnDesignApply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShape(isChecked);
            }
        });
        layColorPicker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onColorChange();
            }
        });


        // The thumbnails are built before attachment; only layFramesList is needed, and it already
        // exists in the detached view.
        setShapesList();
        addView(rootView);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {

            case R.id.seekColorOpacity:
                // Only user drags are forwarded, so setProgress in setDetails restores the opacity
                // without calling onOpacityChange.
                if (fromUser)
                    onOpacityChange(progress);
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
     * Appends one thumbnail per entry of Constants.alMasks; the row is never cleared, so calling
     * this again duplicates the list.
     */
    public void setShapesList() {


        for (int i = 0; i < Constants.alMasks.length; i++) {


            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Each thumbnail is decoded at 120 by 120 pixels and skips Glide's disk cache.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.override(120, 120);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

            View view_menu = layoutInflater.inflate(R.layout.item_shape_border_frame_list, null);
            ImageView imgMask = (ImageView) view_menu.findViewById(R.id.imgStciker);
            // Stores the loop index so the click handler can look the mask name up again.
            view_menu.setTag(i);

            Glide.with(mContext)
                    .load(Uri.parse("file:///android_asset" + File.separator + "frames/masks" + File.separator + Constants.alMasks[i]))
                    .apply(requestOptions).into(imgMask);


            view_menu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mask name is reported before the switch is checked, so isShape(true),
                    // which fires only on an actual change, follows onShapeChange.
                    onShapeChange(Constants.alMasks[Integer.parseInt(v.getTag().toString())]);
                    switchOnDesignApply.setChecked(true);
                    // Enabled directly because no change event fires when the switch was already
                    // checked.
                    seekColorOpacity.setEnabled(true);
                    layColorPicker.setEnabled(true);
                }


            });

            layFramesList.addView(view_menu);
        }


    }

    /**
     * The subclass receives every panel action here; the panel keeps no copy of the chosen mask,
     * opacity or state.
     */
    public abstract void onShapeChange(String shape);

    public abstract void onOpacityChange(int opacity);

    public abstract void onColorChange();

    public abstract void isShape(boolean isShape);

    public abstract void onCloseImageView();


    @Override
    public void onClick(View v) {

        // Only layClose registers this listener, so other ids are ignored.
        switch (v.getId()) {
            case R.id.layClose:
                onCloseImageView();
                break;
        }

    }

    /**
     * A null Frame leaves the controls untouched; the padding in a Frame is not used here.
     */
    public void setDetails(Frame details) {

        if (details != null) {
            if (details.isEnable()) {
                switchOnDesignApply.setChecked(true);
                seekColorOpacity.setEnabled(true);
                layColorPicker.setEnabled(true);

                // SeekBar clamps a saved opacity outside 0 to 100.
                seekColorOpacity.setProgress(details.getOpacity());
            } else {
                // The opacity position is kept while disabled, so it reappears when a mask is
                // chosen again.
                switchOnDesignApply.setChecked(false);
                seekColorOpacity.setEnabled(false);
                layColorPicker.setEnabled(false);
            }
        }

    }
}
