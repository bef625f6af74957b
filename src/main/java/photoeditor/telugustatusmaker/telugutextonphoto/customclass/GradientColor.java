/*
 * Edits a multi-colour gradient. It keeps an ordered list of colours, shows each colour as a
 * removable swatch, previews the result as a GradientDrawable, and takes its direction from a
 * spinner. init must run first, because alColors stays null until then and addColor, setColorList,
 * setGradient and the Set click all read it. Every change to the list or the direction rebuilds
 * the swatches or the preview. A subclass supplies addGradientColor, triggered by either add
 * control, along with set and cancel. At least two colours are needed both to preview and to
 * confirm.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import photoeditor.telugustatusmaker.telugutextonphoto.R;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Views;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Functions;

public abstract class GradientColor extends RelativeLayout implements View.OnClickListener {
    Context mContext;
    LinearLayout llGradientColorList, llNotes, llAddColor;
    RelativeLayout rlAddColors;
    TextView tvSet, tvCancel;
    ArrayList<Integer> alColors;
    ImageView ivGradientPreview;
    /**
     * Shared by init and the spinner listener; it is the value passed to
     * Functions.gradientOrientation and to set.
     */
    int orientationIndex;
    boolean skipFirstSelection = true;
    Spinner sprGradientType;
    Views mViews;

    public GradientColor(Context context, AttributeSet attr, Views mViews) {
        super(context, attr);
        this.mContext = context;
        this.mViews = mViews;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.layout_gradient, null);
        llGradientColorList = v.findViewById(R.id.ll_gradient_color_list);
        llNotes = (LinearLayout) v.findViewById(R.id.ll_notes);
        llAddColor = (LinearLayout) v.findViewById(R.id.ll_add_color);
        rlAddColors = (RelativeLayout) v.findViewById(R.id.rl_add_colors);
        tvSet = v.findViewById(R.id.tv_set);
        tvCancel = v.findViewById(R.id.tv_cancel);
        ivGradientPreview = v.findViewById(R.id.iv_gradient_preview);
        sprGradientType = v.findViewById(R.id.spr_gradient_type);

        // The spinner position becomes orientationIndex, so the order of Constants.alGradientTypes
        // must match the indexes that Functions.gradientOrientation maps.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_center_item, Arrays.asList(Constants.alGradientTypes));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sprGradientType.setAdapter(adapter);

        rlAddColors.setOnClickListener(this);
        llAddColor.setOnClickListener(this);
        tvSet.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        sprGradientType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (skipFirstSelection) {
                    // skip the callback fired when the spinner is first laid out
                    skipFirstSelection = false;
                } else {
                    Log.e("test", "onItemSelected");
                    // The chosen position is stored first so that setGradient and a later Set
                    // click both use the new direction.
                    orientationIndex = position;
                    setGradient();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        addView(v);
    }

    public void init(ArrayList<Integer> alColorsList, int orientationIndex) {
        // The field is set directly rather than relying on the spinner callback, which may be the
        // skipped first one.
        this.orientationIndex = orientationIndex;
        sprGradientType.setSelection(orientationIndex);
        // The colours are copied into a new list, so adding or removing swatches never changes the
        // caller's list.
        alColors = new ArrayList<>();
        alColors.addAll(alColorsList);

        setColorList();
        setGradient();
    }

    /**
     * Appends at the end, so the new colour becomes the last stop of the gradient.
     */
    public void addColor(int color) {
        alColors.add(color);
        setColorList();
        setGradient();
    }

    public void setColorList() {
        // The swatches are rebuilt from scratch each time, which keeps every tag equal to its
        // current list index. For example, removing index 1 of three colours leaves two swatches
        // tagged 0 and 1.
        llGradientColorList.removeAllViews();
        for (int i = 0; i < alColors.size(); i++) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = layoutInflater.inflate(R.layout.item_gradient_color_list, null);
            RelativeLayout rlRemove = (RelativeLayout) v.findViewById(R.id.rl_remove_color);
            RelativeLayout rlGradientColor = (RelativeLayout) v.findViewById(R.id.rl_gradient_color);
            rlGradientColor.setBackgroundColor(alColors.get(i));
            rlRemove.setTag(i);
            rlRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.parseInt(view.getTag().toString());
                    // The index is a primitive int, so ArrayList.remove(int) drops the colour at
                    // that position rather than a matching colour value.
                    alColors.remove(index);
                    setColorList();
                    setGradient();
                }
            });
            llGradientColorList.addView(v);
        }
    }

    public void setGradient() {
        // Zero or one colour cannot form a gradient. The note is shown instead and the preview is
        // reset to white.
        if (alColors.size() > 1) {
            llNotes.setVisibility(View.GONE);
            // GradientDrawable takes a primitive int array, so the boxed list is unpacked in
            // order.
            int gradientColor[] = new int[alColors.size()];
            int counter = 0;
            for (int colors : alColors) {
                gradientColor[counter] = colors;
                counter++;
            }
            // The orientation comes from the stored spinner index through
            // Functions.gradientOrientation.
            GradientDrawable gradient = new GradientDrawable(Functions.gradientOrientation(orientationIndex), gradientColor);
            gradient.setCornerRadius(0f);
            ivGradientPreview.setBackground(gradient);
        } else {
            llNotes.setVisibility(View.VISIBLE);
            ivGradientPreview.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Receives the spinner index, its Orientation, the colours as an array, and the same colours
     * joined by commas.
     */
    public abstract void set(int orientationIndex, GradientDrawable.Orientation orientation, int gradientColors[], String strGradientColors);

    public abstract void addGradientColor();

    public abstract void cancel();

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_add_colors) {
            addGradientColor();
        } else if (view.getId() == R.id.ll_add_color) {
            addGradientColor();
        } else if (view.getId() == R.id.tv_set) {
            // This is the same two-colour minimum as the preview, so set is never called with
            // fewer than two colours.
            if (alColors.size() > 1) {
                int gradientColors[] = new int[alColors.size()];
                int counter = 0;
                for (int colors : alColors) {
                    gradientColors[counter] = colors;
                    counter++;
                }
                // The colours are ARGB ints and are often negative; for example, opaque red and
                // blue join to "-65536,-16776961".
                String strGradientColors = TextUtils.join(",", alColors);
                Log.e("test", "s:" + strGradientColors);

                set(orientationIndex, Functions.gradientOrientation(orientationIndex), gradientColors, strGradientColors);
            } else {
                // With fewer than two colours only a toast is shown and set is not called.
                Toast.makeText(mContext, "Add atleast 2 colors", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.tv_cancel) {
            cancel();
        }
    }
}
