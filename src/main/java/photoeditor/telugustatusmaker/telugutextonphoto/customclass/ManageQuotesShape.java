/*
 * Builds a shape-editing panel. The constructor inflates the shared control layout, sets the
 * resize seek bar's limit from maxResize, and fills a thumbnail row from Constants.alShapes.
 * Tapping a thumbnail reports the shape name and then checks the switch, which reports
 * isShape(true). The other controls feed the abstract callbacks for opacity, padding, color and
 * close. setDetails pushes a saved Frame back into the switch and seek bars, which keeps the
 * enabled state of all controls in step.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import photoeditor.telugustatusmaker.telugutextonphoto.R;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Frame;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;

public abstract class ManageQuotesShape extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {


    Context mContext;
    SeekBar seekResizeFrames, seekColorOpacity;
    Switch switchOnDesignApply;
    RelativeLayout layClose, layColorPicker;
    ImageView imgColorSelect;
    LinearLayout layFramesList;
    float scale;

    /**
     * maxResize is the upper bound for padding values sent to onPaddingChange; opacity always
     * spans 0 to 100.
     */
    public ManageQuotesShape(Context context, AttributeSet attributeSet, int maxResize) {
        super(context, attributeSet);
        mContext = context;

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the layout's root parameters are dropped; addView at the end
        // attaches it. The title text is left as the layout defines it.
        View rootView = layoutInflater.inflate(R.layout.manage_border_shape_frame, null);

        seekResizeFrames = (SeekBar) rootView.findViewById(R.id.seekResizeFrames);
        seekColorOpacity = (SeekBar) rootView.findViewById(R.id.seekColorOpacity);
        switchOnDesignApply = (Switch) rootView.findViewById(R.id.switchOnDesignApply);
        layClose = (RelativeLayout) rootView.findViewById(R.id.layClose);
        layColorPicker = (RelativeLayout) rootView.findViewById(R.id.layColorPicker);
        imgColorSelect = (ImageView) rootView.findViewById(R.id.imgColorSelect);
        layFramesList = (LinearLayout) rootView.findViewById(R.id.layFramesList);


        seekResizeFrames.setMax(maxResize);
        seekColorOpacity.setMax(100);

        seekResizeFrames.setOnSeekBarChangeListener(this);
        seekColorOpacity.setOnSeekBarChangeListener(this);

        layClose.setOnClickListener(this);
        // Called for every change of the checked state, from a tap, a thumbnail click or
        // setDetails.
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


        // Thumbnails are built before attachment, since only layFramesList inside the detached
        // view is needed.
        setShapesList();
        addView(rootView);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {

            case R.id.seekColorOpacity:
                // Forwarded even for programmatic changes, so setDetails restoring the opacity
                // also calls onOpacityChange.
                onOpacityChange(progress);
                break;
            case R.id.seekResizeFrames:
                // Forwarded only for user drags, so restoring a saved padding does not call
                // onPaddingChange.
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
     * Adds one thumbnail per Constants.alShapes entry to layFramesList; the row is never cleared,
     * so a repeat call adds duplicates.
     */
    public void setShapesList() {


        for (int i = 0; i < Constants.alShapes.length; i++) {


            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Thumbnails are decoded at 120 by 120 pixels and are not stored in Glide's disk
            // cache.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.override(120, 120);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

            View view_menu = layoutInflater.inflate(R.layout.item_shape_border_frame_list, null);
            ImageView imgShape = (ImageView) view_menu.findViewById(R.id.imgStciker);
            // The index in the tag lets the shared click code recover the shape name.
            view_menu.setTag(i);

            Glide.with(mContext)
                    .load(Uri.parse("file:///android_asset" + File.separator + "frames/shapes" + File.separator + Constants.alShapes[i]))
                    .apply(requestOptions).into(imgShape);


            view_menu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shape is reported first; checking the switch then fires isShape(true)
                    // only when it was unchecked.
                    onShapeChange(Constants.alShapes[Integer.parseInt(v.getTag().toString())]);
                    switchOnDesignApply.setChecked(true);
                    // Enabled directly because an already checked switch fires no change event.
                    seekColorOpacity.setEnabled(true);
                    seekResizeFrames.setEnabled(true);
                    layColorPicker.setEnabled(true);
                }


            });

            layFramesList.addView(view_menu);
        }


    }

    /**
     * These callbacks carry every panel action to the subclass; the panel stores none of the
     * values.
     */
    public abstract void onShapeChange(String shape);

    public abstract void onOpacityChange(int opacity);

    public abstract void onPaddingChange(int padding);

    public abstract void onColorChange();

    public abstract void isShape(boolean isShape);

    public abstract void onCloseImageView();


    @Override
    public void onClick(View v) {

        // layClose is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.layClose:
                onCloseImageView();
                break;
        }

    }

    /**
     * A null Frame leaves the controls as they are.
     */
    public void setDetails(Frame details) {

        if (details != null) {
            if (details.isEnable()) {
                switchOnDesignApply.setChecked(true);
                seekColorOpacity.setEnabled(true);
                seekResizeFrames.setEnabled(true);
                layColorPicker.setEnabled(true);

                // SeekBar clamps values outside 0 to 100 and 0 to maxResize.
                seekColorOpacity.setProgress(details.getOpacity());
                seekResizeFrames.setProgress(details.getPadding());
            } else {
                // The seek bar positions are kept while disabled and show again once a shape is
                // chosen.
                switchOnDesignApply.setChecked(false);
                seekColorOpacity.setEnabled(false);
                seekResizeFrames.setEnabled(false);
                layColorPicker.setEnabled(false);
            }
        }

    }
}
