/*
 * Builds a text-styling control panel for one text layer and sends every user edit to abstract
 * callbacks that a subclass applies to the layer. The constructor scans a folder on external
 * storage for font subfolders, inflates the layout, wires the listeners, loads the layer's current
 * values into the controls, and then builds the font and colour lists. Seek bars, clicks and
 * switches reach the subclass through onProgressChanged, onClick and the switch listeners. Long
 * presses on the move and size buttons start a self-reposting RptUpdater loop, and onTouch ends it
 * by clearing holdAction, the state the two share.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import photoeditor.telugustatusmaker.telugutextonphoto.R;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.FolderDetails;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.FolderImageDetails;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Views;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;

/**
 * Implements the seek bar, click, long-click and touch listener interfaces itself, so one instance
 * handles every control and dispatches by view id.
 */
public abstract class ManageQuotesTextEffects extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    RelativeLayout rlCloseText,rlManageAlignText,rlManageAdjustText,rlManageShadowText,rlManageMoveText;
    RelativeLayout rlAlignLeft,rlAlignCenter,rlAlignRight,rlUnderline,rlSelectCustomColor;
    RelativeLayout rlAdjustText,rlAlignText,rlShadowText,rlMoveText;
    RelativeLayout rlMoveLeft,rlMoveTop,rlMoveRight,rlMoveBottom;
    RelativeLayout rlVerticalAlignCenter,rlHorizontalAlignCenter,rlCloseFontFolder;
    LinearLayout llDuplicateLayer,llFontStyleList,llFontColorList,llFolderFont,llFolderFontsList;
    View vwAdjustText,vwAlignText,vwShadowText,vwMoveText;
    TextView tvAdjustText,tvAlignText,tvShadowText,tvMoveText,tvHighlightColor,tvStrokeColor,tvShadowColor;
    SeekBar seekResizeFont,seekRotateText,seekLineBetweenSpace,seekTextShadowRadius,seekShadowX,seekShadowY,seekTextThickness;
    Switch swHighlight,swStroke,swShadow;
    ImageView ivIncreaseTextSize,ivDecreaseTextSize;

    /**
     * Used for inflating the list rows and loading fonts from assets.
     */
    Context mContext;
    /**
     * The layer whose values the controls currently show; setDetails replaces it.
     */
    Views mViews;

    /**
     * Created on the constructing thread, so RptUpdater runs there; with a UI-thread constructor,
     * the repeated edits run on the UI thread.
     */
    Handler repeatUpdateHandler;
    /**
     * Repeat intervals in milliseconds: text-size steps repeat every 50 ms (about 20 per second)
     * and move steps every 20 ms (about 50 per second).
     */
    int REP_DELAY = 50,REP_MOVE_DELAY = 20;
    /**
     * Names the repeating action while a button is held, and is empty when nothing is held;
     * RptUpdater reads it on every tick.
     */
    String holdAction = "";
    /**
     * Absolute path of external storage, the base that getSdcardFontFolders appends the font
     * directory to.
     */
    String root;
    /**
     * Only font folders that hold at least one file; rebuilt from scratch on every scan.
     */
    ArrayList<FolderDetails> alFontFolder;

    public ManageQuotesTextEffects(Context context, AttributeSet attrs, Views views) {
        super(context, attrs);
        this.mContext = context;

        // The scan has to come before setFonts further down, because setFonts reads alFontFolder.
        root = Environment.getExternalStorageDirectory().toString();
        getSdcardFontFolders();

        this.mViews = views;

        repeatUpdateHandler = new Handler();

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root layout params are not applied until
        // addView below attaches it.
        View   rootView = inflater.inflate(R.layout.manage_quotes_text_effects,null);

        seekResizeFont = (SeekBar)rootView.findViewById(R.id.sb_font_size);
        seekRotateText = (SeekBar)rootView.findViewById(R.id.sb_rotate);
        seekLineBetweenSpace = (SeekBar)rootView.findViewById(R.id.sb_line_space);
        seekTextShadowRadius = (SeekBar)rootView.findViewById(R.id.sb_shadow_radius);
        seekShadowX = (SeekBar)rootView.findViewById(R.id.sb_shadow_x);
        seekShadowY = (SeekBar)rootView.findViewById(R.id.sb_shadow_y);
        seekTextThickness = (SeekBar)rootView.findViewById(R.id.sb_thickness);

        tvHighlightColor = (TextView) rootView.findViewById(R.id.tv_highlight_color);
        tvAdjustText = (TextView) rootView.findViewById(R.id.tv_adjust_text);
        tvAlignText = (TextView) rootView.findViewById(R.id.tv_align_text);
        tvShadowText = (TextView) rootView.findViewById(R.id.tv_shadow_text);
        tvMoveText = (TextView) rootView.findViewById(R.id.tv_move_text);
        tvStrokeColor = (TextView) rootView.findViewById(R.id.tv_stroke_color);
        tvShadowColor = (TextView) rootView.findViewById(R.id.tv_shadow_color);

        swHighlight = (Switch)rootView.findViewById(R.id.sw_highlight);
        swStroke = (Switch)rootView.findViewById(R.id.sw_stroke);
        swShadow = (Switch)rootView.findViewById(R.id.sw_shadow);

        rlCloseText = (RelativeLayout)rootView.findViewById(R.id.rl_close_text);
        rlManageAlignText = (RelativeLayout)rootView.findViewById(R.id.rl_manage_align_text);
        rlManageAdjustText = (RelativeLayout)rootView.findViewById(R.id.rl_manage_adjust_text);
        rlManageShadowText = (RelativeLayout)rootView.findViewById(R.id.rl_manage_shadow_text);
        rlManageMoveText = (RelativeLayout)rootView.findViewById(R.id.rl_manage_move_text);

        rlAlignLeft = (RelativeLayout)rootView.findViewById(R.id.rl_align_left);
        rlAlignCenter = (RelativeLayout)rootView.findViewById(R.id.rl_align_center);
        rlAlignRight = (RelativeLayout)rootView.findViewById(R.id.rl_align_right);
        rlUnderline = (RelativeLayout)rootView.findViewById(R.id.rl_underline);
        rlSelectCustomColor = (RelativeLayout)rootView.findViewById(R.id.rl_select_custom_color);

        rlAdjustText = (RelativeLayout)rootView.findViewById(R.id.rl_adjust_text);
        rlAlignText = (RelativeLayout)rootView.findViewById(R.id.rl_align_text);
        rlShadowText = (RelativeLayout)rootView.findViewById(R.id.rl_shadow_text);
        rlMoveText = (RelativeLayout)rootView.findViewById(R.id.rl_move_text);

        rlMoveLeft = (RelativeLayout)rootView.findViewById(R.id.rl_move_left);
        rlMoveTop = (RelativeLayout)rootView.findViewById(R.id.rl_move_top);
        rlMoveRight = (RelativeLayout)rootView.findViewById(R.id.rl_move_right);
        rlMoveBottom = (RelativeLayout)rootView.findViewById(R.id.rl_move_bottom);

        rlVerticalAlignCenter = (RelativeLayout)rootView.findViewById(R.id.rl_vertical_align_center);
        rlHorizontalAlignCenter = (RelativeLayout)rootView.findViewById(R.id.rl_horizontal_align_center);

        rlCloseFontFolder = (RelativeLayout)rootView.findViewById(R.id.rl_close_font_folder);

        llDuplicateLayer = (LinearLayout)rootView.findViewById(R.id.ll_duplicate_layer);
        llFontStyleList = (LinearLayout)rootView.findViewById(R.id.ll_font_style_list);
        llFontColorList = (LinearLayout)rootView.findViewById(R.id.ll_font_color_list);
        llFolderFont = (LinearLayout)rootView.findViewById(R.id.ll_folder_font);
        llFolderFontsList = (LinearLayout)rootView.findViewById(R.id.ll_folder_fonts_list);

        vwAdjustText = rootView.findViewById(R.id.vw_adjust_text);
        vwAlignText = rootView.findViewById(R.id.vw_align_text);
        vwShadowText = rootView.findViewById(R.id.vw_shadow_text);
        vwMoveText = rootView.findViewById(R.id.vw_move_text);

        ivIncreaseTextSize = (ImageView) rootView.findViewById(R.id.iv_increase_text_size);
        ivDecreaseTextSize = (ImageView) rootView.findViewById(R.id.iv_decrease_text_size);

        // Progress ranges: size 0–200, rotation 0–360 degrees, line space 0–500, shadow radius and
        // offsets 0–25, stroke thickness 0–14.
        seekResizeFont.setMax(200);
        seekRotateText.setMax(360);
        seekLineBetweenSpace.setMax(500);
        seekTextShadowRadius.setMax(25);
        seekShadowX.setMax(25);
        seekShadowY.setMax(25);
        seekTextThickness.setMax(14);

        // The seek bar and switch listeners are attached before setDetails runs, so the
        // setProgress and setChecked calls there also reach the abstract callbacks.
        seekTextShadowRadius.setOnSeekBarChangeListener(this);
        seekShadowX.setOnSeekBarChangeListener(this);
        seekShadowY.setOnSeekBarChangeListener(this);
        seekResizeFont.setOnSeekBarChangeListener(this);
        seekRotateText.setOnSeekBarChangeListener(this);
        seekLineBetweenSpace.setOnSeekBarChangeListener(this);
        seekTextThickness.setOnSeekBarChangeListener(this);

        rlCloseText.setOnClickListener(this);
        rlAlignLeft.setOnClickListener(this);
        rlAlignCenter.setOnClickListener(this);
        rlAlignRight.setOnClickListener(this);
        rlUnderline.setOnClickListener(this);
        rlSelectCustomColor.setOnClickListener(this);
        tvHighlightColor.setOnClickListener(this);
        rlAdjustText.setOnClickListener(this);
        rlAlignText.setOnClickListener(this);
        rlShadowText.setOnClickListener(this);
        rlMoveText.setOnClickListener(this);
        tvStrokeColor.setOnClickListener(this);
        tvShadowColor.setOnClickListener(this);
        rlMoveLeft.setOnClickListener(this);
        rlMoveTop.setOnClickListener(this);
        rlMoveRight.setOnClickListener(this);
        rlMoveBottom.setOnClickListener(this);

        rlHorizontalAlignCenter.setOnClickListener(this);
        rlVerticalAlignCenter.setOnClickListener(this);
        rlCloseFontFolder.setOnClickListener(this);
        llDuplicateLayer.setOnClickListener(this);

        ivIncreaseTextSize.setOnClickListener(this);
        ivDecreaseTextSize.setOnClickListener(this);

        // The move and size buttons get click, long-click and touch listeners: a tap takes one
        // step, a long press starts repeating, and releasing the finger stops it.
        rlMoveLeft.setOnLongClickListener(this);
        rlMoveTop.setOnLongClickListener(this);
        rlMoveRight.setOnLongClickListener(this);
        rlMoveBottom.setOnLongClickListener(this);

        ivIncreaseTextSize.setOnLongClickListener(this);
        ivDecreaseTextSize.setOnLongClickListener(this);

        rlMoveLeft.setOnTouchListener(this);
        rlMoveRight.setOnTouchListener(this);
        rlMoveTop.setOnTouchListener(this);
        rlMoveBottom.setOnTouchListener(this);

        ivIncreaseTextSize.setOnTouchListener(this);
        ivDecreaseTextSize.setOnTouchListener(this);

        swHighlight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // setChecked only notifies when the state actually changes, so setDetails calls
                // this only when the switch flips.
                isHighlight(isChecked);
            }
        });
        swStroke.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isStroke(isChecked);
            }
        });
        swShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isShadow(isChecked);
            }
        });

        // Loads the layer passed in into the controls before the font and colour rows are built.
        setDetails(views);
        setFonts();
        setColors();
        // The inflated layout becomes the only child of this RelativeLayout.
        addView(rootView);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sb_font_size:
                onTextSizeChange(progress);
                break;
            case  R.id.sb_rotate:
                onRotate(progress);
                break;
            case  R.id.sb_line_space:
                onLineSpaceChange(progress);
                break;
            case R.id.sb_shadow_radius:
                // A radius of 0 is never forwarded, so the last non-zero radius stays in effect
                // when the bar is dragged to 0.
                if (progress > 0){
                    onShadowRadius(progress);
                }
                break;
            case R.id.sb_shadow_x:
                onShadowX(progress);
                break;
            case R.id.sb_shadow_y:
                onShadowY(progress);
                break;
            case R.id.sb_thickness:
                // Only user drags are forwarded, so setDetails setting the thickness does not
                // apply it to the layer again.
                if (fromUser){
                    onStrokeThicknessChange(progress);
                }
                break;
            default:
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() ==  R.id.rl_close_text){
            onCloseTextView();
        } else if (v.getId() ==  R.id.rl_align_left) {
            // Passes an android.view.Gravity constant, LEFT, CENTER_HORIZONTAL or RIGHT, to the
            // subclass.
            onAlignChange(Gravity.LEFT);
        } else if (v.getId() ==  R.id.rl_align_center) {
            onAlignChange(Gravity.CENTER_HORIZONTAL);
        } else if (v.getId() ==  R.id.rl_align_right) {
            onAlignChange(Gravity.RIGHT);
        } else if (v.getId() ==  R.id.rl_underline) {
            onUnderline();
        } else if (v.getId() ==  R.id.rl_select_custom_color) {
            onCustomColorChange();
        } else if (v.getId() ==  R.id.tv_highlight_color) {
            onHighlightColorChange();
        } else if (v.getId() ==  R.id.rl_adjust_text) {
            onSelectMenuItem(0);
        } else if (v.getId() ==  R.id.rl_align_text) {
            onSelectMenuItem(1);
        } else if (v.getId() ==  R.id.rl_shadow_text) {
            onSelectMenuItem(2);
        } else if (v.getId() ==  R.id.rl_move_text) {
            onSelectMenuItem(3);
        } else if (v.getId() ==  R.id.tv_stroke_color) {
            onStrokeColorChange();
        } else if (v.getId() ==  R.id.tv_shadow_color) {
            onShadowColorChange();
        } else if (v.getId() ==  R.id.rl_move_left) {
            onMoveLeft();
        } else if (v.getId() ==  R.id.rl_move_top) {
            onMoveTop();
        } else if (v.getId() ==  R.id.rl_move_right) {
            onMoveRight();
        } else if (v.getId() ==  R.id.rl_move_bottom) {
            onMoveBottom();
        } else if (v.getId() ==  R.id.rl_vertical_align_center) {
            onAlignCenterVertical();
        } else if (v.getId() ==  R.id.rl_horizontal_align_center) {
            onAlignCenterHorizontal();
        } else if (v.getId() ==  R.id.ll_duplicate_layer) {
            onDuplicateLayer();
        } else if (v.getId() ==  R.id.iv_increase_text_size) {
            onTextSizeIncrease();
        } else if (v.getId() ==  R.id.iv_decrease_text_size) {
            onTextSizeDecrease();
        } else if (v.getId() ==  R.id.rl_close_font_folder) {
            // Closing the font-folder panel only hides it here, with no callback to the subclass.
            llFolderFont.setVisibility(GONE);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.rl_move_left){
            holdAction = "moveleft";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (v.getId() == R.id.rl_move_top){
            holdAction = "movetop";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (v.getId() == R.id.rl_move_right){
            holdAction = "moveright";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (v.getId() == R.id.rl_move_bottom){
            holdAction = "movebottom";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (v.getId() == R.id.iv_increase_text_size){
            holdAction = "textsizeincrease";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (v.getId() == R.id.iv_decrease_text_size){
            holdAction = "textsizedecrease";
            repeatUpdateHandler.post(new RptUpdater());
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * One tick of a held button: it takes one step and posts a new tick, so the chain runs until
     * onTouch empties holdAction. The next tick then matches no branch and posts nothing. Move
     * steps repeat every 20 ms, size steps every 50 ms.
     */
    class RptUpdater implements Runnable {
        public void run() {
            if (holdAction.equals("moveleft")){
                onMoveLeft();
                repeatUpdateHandler.postDelayed(
                        new RptUpdater(), REP_MOVE_DELAY);
            } else if (holdAction.equals("movetop")){
                onMoveTop();
                repeatUpdateHandler.postDelayed(
                        new RptUpdater(), REP_MOVE_DELAY);
            } else if (holdAction.equals("moveright")){
                onMoveRight();
                repeatUpdateHandler.postDelayed(
                        new RptUpdater(), REP_MOVE_DELAY);
            } else if (holdAction.equals("movebottom")){
                onMoveBottom();
                repeatUpdateHandler.postDelayed(
                        new RptUpdater(), REP_MOVE_DELAY);
            } else if (holdAction.equals("textsizedecrease")){
                onTextSizeDecrease();
                repeatUpdateHandler.postDelayed(
                        new RptUpdater(), REP_DELAY);
            } else if (holdAction.equals("textsizeincrease")){
                onTextSizeIncrease();
                repeatUpdateHandler.postDelayed(
                        new RptUpdater(), REP_DELAY);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // releasing the button stops the repeating hold action
        if(event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL){
            if (!holdAction.equals(""))
                holdAction = "";
        }
        // Returning false lets the click and long-click handling go on as usual for the same
        // touch.
        return false;
    }

    /**
     * The callbacks below carry each edit to the subclass; this class keeps no styling state of
     * its own apart from the mViews reference.
     */
    public abstract void onTextSizeChange(int progress);
    public abstract void onLineSpaceChange(int progress);
    public abstract void onRotate(int progress);
    public abstract void onUnderline();
    public abstract void onHighlightColorChange();
    public abstract void onStrokeThicknessChange(int progress);
    public abstract void onShadowRadius(int progress);
    public abstract void onShadowX(int progress);
    public abstract void onShadowY(int progress);
    public abstract void onStrokeColorChange();
    public abstract void onShadowColorChange();
    public abstract void onCustomColorChange();
    public abstract void onDuplicateLayer();
    /**
     * No control in this class calls onOpacityChange.
     */
    public abstract void onOpacityChange(int progress);
    public abstract void isHighlight(boolean result);
    public abstract void isStroke(boolean result);
    public abstract void isShadow(boolean result);
    public abstract void onAlignChange(int align);
    public abstract void onFontChange(Typeface typeface,int typeFacePos);
    public abstract void onColorChange(int color);
    public abstract void onSelectSdcardFont(Typeface typeface, String fontPath);
    public abstract void onMoveLeft();
    public abstract void onMoveTop();
    public abstract void onMoveRight();
    public abstract void onMoveBottom();
    public abstract void onAlignCenterVertical();
    public abstract void onAlignCenterHorizontal();
    public abstract void onTextSizeIncrease();
    public abstract void onTextSizeDecrease();
    public abstract void onCloseTextView();

    /************** set fonts *****************/
    public void setFonts() {
        // Adds one row per font folder, then one per entry in Constants.alFonts, to
        // llFontStyleList, in order.
        for (int i = 0; i < Constants.alFonts.length + alFontFolder.size(); i++) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = null;

            int position = i;
            // While alFontFolder has entries, the first alFontFolder.size() values of i build a
            // folder row, whose tap shows that folder's fonts.
            if (alFontFolder.size() > 0 && (i <= alFontFolder.size()-1)) {
                rootView = inflater.inflate(R.layout.item_font_list, null);
                ((TextView) rootView.findViewById(R.id.tv_font)).setText(alFontFolder.get(i).getName());
                final int folderIndex = i;
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFolderFontsList(folderIndex);
                        llFolderFont.setVisibility(VISIBLE);
                    }
                });
            } else {
                position=i;
                if (alFontFolder.size() > 0) {
                    // Turns i into an index into alFonts by taking away the folder count; with two
                    // folders, i = 5 gives position 3.
                    position = i - alFontFolder.size();
                }
                rootView = inflater.inflate(R.layout.item_font_list, null);
                TextView tvFont = (TextView) rootView.findViewById(R.id.tv_font);
                rootView.setTag(position);
                // Indices 0 and 1 use the system default and default bold typefaces; every other
                // index loads assets/fonts/<name> from alFonts.
                if (position == 0) {
                    tvFont.setTypeface(Typeface.DEFAULT);
                } else if (position == 1) {
                    tvFont.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    tvFont.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/" + Constants.alFonts[position]));
                }
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Typeface typeface = null;
                        // The index comes back from the tag, so each listener needs no captured
                        // loop variable, and the typeface is loaded again on every tap.
                        int pos = Integer.parseInt(v.getTag().toString());
                        if (pos == 0) {
                            typeface = Typeface.DEFAULT;
                        } else if (pos == 1) {
                            typeface = Typeface.DEFAULT_BOLD;
                        } else {
                            typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + Constants.alFonts[pos]);
                        }
                        onFontChange(typeface, pos);
                    }
                });
            }

            llFontStyleList.addView(rootView);
        }
    }

    /*********** set sdcard folder fonts list ***********/
    public void setFolderFontsList(final int folderIndex){

        // Clears the previous folder's rows so that opening another folder replaces the list
        // rather than adding to it.
        llFolderFontsList.removeAllViews();

        for (int i = 0; i < alFontFolder.get(folderIndex).getAlFolderImageDetails().size(); i++) {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View   rootView = inflater.inflate(R.layout.item_font_list,null);
            TextView tvFont = (TextView) rootView.findViewById(R.id.tv_font);

            // The stored name is the font file's absolute path from getSdcardFontFolders, so
            // createFromFile reads it directly; a file that is not a usable font shows up here.
            tvFont.setTypeface(Typeface.createFromFile(new File(alFontFolder.get(folderIndex).getAlFolderImageDetails().get(i).getName())));
            final int fontIndex = i;
            rootView.setTag(fontIndex);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Typeface typeface = null;
                    int pos = Integer.parseInt(v.getTag().toString());
                    typeface = Typeface.createFromFile(new File(alFontFolder.get(folderIndex).getAlFolderImageDetails().get(pos).getName()));
                    // Passes the path along with the typeface so the subclass can record which
                    // file it came from.
                    onSelectSdcardFont(typeface,alFontFolder.get(folderIndex).getAlFolderImageDetails().get(pos).getName());
                }
            });

            llFolderFontsList.addView(rootView);
        }
    }

    /********** set fonts colors *****************/
    public void setColors(){
        // Builds one 40×40 swatch per colour string in Constants.alColors; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        for (int i = 0; i < Constants.alColors.length; i++) {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View   rootView = inflater.inflate(R.layout.item_color_list,null);
            ImageView ivColor = (ImageView) rootView.findViewById(R.id.iv_color);
            rootView.setTag(i);
            ShapeDrawable swatch = new ShapeDrawable();
            swatch.setIntrinsicHeight(40);
            swatch.setIntrinsicWidth(40);
            swatch.getPaint().setColor(Color.parseColor(Constants.alColors[i]));
            ivColor.setImageDrawable(swatch);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The string is parsed again from the row's tag index on every tap, not stored
                    // as an int.
                    int colorCode = Color.parseColor(Constants.alColors[Integer.parseInt(v.getTag().toString())]);
                    onColorChange(colorCode);
                }
            });

            llFontColorList.addView(rootView);
        }
    }

    /************** refresh fonts *****************/
    public void refreshFontsList(){
        // Rescans first, because setFonts decides its rows from alFontFolder; then clears before
        // rebuilding so that rows are not duplicated.
        getSdcardFontFolders();
        llFontStyleList.removeAllViews();
        setFonts();

        llFontStyleList.invalidate();
    }

    /**************** set current text properties *****************/
    public void setDetails(Views item) {
        // A null item changes nothing, and the controls keep showing the previous layer.
        if(item != null) {
            this.mViews = item;

            seekResizeFont.setProgress(item.getTextsize());

            // Rotation is truncated to int, so 45.7 degrees shows as 45.
            seekRotateText.setProgress((int) item.getRlrotation());

            seekLineBetweenSpace.setProgress(item.getTextlinespace());

            if (item.isHighlight()) {
                swHighlight.setChecked(true);
                tvHighlightColor.setVisibility(VISIBLE);
                tvHighlightColor.setBackgroundColor(item.getTextHighlightColor());
            } else {
                swHighlight.setChecked(false);
                tvHighlightColor.setVisibility(INVISIBLE);
            }

            if (item.isStroke()) {
                swStroke.setChecked(item.isStroke());
                tvStrokeColor.setVisibility(VISIBLE);
                tvStrokeColor.setBackgroundColor(item.getStrokeColor());
                seekTextThickness.setEnabled(true);
                // A stroke width below 1 is raised to 1 and written back to the layer, so the
                // thickness bar never shows 0 while the stroke is on.
                if (item.getStrokeWidth() < 1)
                    item.setStrokeWidth(1);
                seekTextThickness.setProgress(item.getStrokeWidth());
            } else {
                // The stroke colour is set even while hidden, so it is already right when the
                // stroke switch shows the swatch.
                tvStrokeColor.setBackgroundColor(item.getStrokeColor());
                swStroke.setChecked(item.isStroke());
                tvStrokeColor.setVisibility(INVISIBLE);
                seekTextThickness.setEnabled(false);

            }
            if (item.isShadow()) {
                swShadow.setChecked(item.isShadow());
                tvShadowColor.setVisibility(VISIBLE);
                tvShadowColor.setBackgroundColor(item.getShadowColor());
                seekTextShadowRadius.setEnabled(true);
                seekShadowX.setEnabled(true);
                seekShadowY.setEnabled(true);
                // The shadow values are truncated to int for the bars; because of the guard in
                // onProgressChanged, a stored radius of 0 is not forwarded.
                seekTextShadowRadius.setProgress((int) item.getShadowSize());
                seekShadowX.setProgress((int) item.getShadowX());
                seekShadowY.setProgress((int) item.getShadowY());
            } else {
                // When the shadow is off, the radius and offset bars keep their last positions and
                // are only disabled.
                swShadow.setChecked(item.isShadow());
                tvShadowColor.setVisibility(INVISIBLE);
                seekTextShadowRadius.setEnabled(false);
                seekShadowX.setEnabled(false);
                seekShadowY.setEnabled(false);
            }

        }
    }

    /******** set manage options( adjust , align , shadow , move ) **********/
    public void onSelectMenuItem(int tab){

        rlManageAdjustText.setVisibility(INVISIBLE);
        rlManageAlignText.setVisibility(INVISIBLE);
        rlManageShadowText.setVisibility(INVISIBLE);
        rlManageMoveText.setVisibility(INVISIBLE);

        vwAdjustText.setVisibility(GONE);
        vwAlignText.setVisibility(GONE);
        vwShadowText.setVisibility(GONE);
        vwMoveText.setVisibility(GONE);

        tvAdjustText.setTextColor(getResources().getColor(R.color.darkGrey));
        tvAlignText.setTextColor(getResources().getColor(R.color.darkGrey));
        tvShadowText.setTextColor(getResources().getColor(R.color.darkGrey));
        tvMoveText.setTextColor(getResources().getColor(R.color.darkGrey));

        if (tab == 0){
            tvAdjustText.setTextColor(getResources().getColor(R.color.themeColor));
            vwAdjustText.setVisibility(VISIBLE);
            rlManageAdjustText.setVisibility(VISIBLE);
        } else if (tab == 1){
            tvAlignText.setTextColor(getResources().getColor(R.color.themeColor));
            vwAlignText.setVisibility(VISIBLE);
            rlManageAlignText.setVisibility(VISIBLE);
        } else if (tab == 2){
            tvShadowText.setTextColor(getResources().getColor(R.color.themeColor));
            vwShadowText.setVisibility(VISIBLE);
            rlManageShadowText.setVisibility(VISIBLE);
        } else if (tab == 3){
            tvMoveText.setTextColor(getResources().getColor(R.color.themeColor));
            vwMoveText.setVisibility(VISIBLE);
            rlManageMoveText.setVisibility(VISIBLE);
        }
    }

    /******** get fonts from font folders ********/
    public void getSdcardFontFolders() {
        // A new list on every call, so folders removed since the last scan drop out.
        alFontFolder = new ArrayList<>();

        File dir = new File(root + Constants.directory_saved_fonts);
        // listFiles returns null when the path is missing or is not a directory, and that leaves
        // the list empty.
        File[] files = dir.listFiles();

        if(files != null){

            for (int i = 0; i < files.length; i++) {

                FolderDetails folderDetails = new FolderDetails();

                // The id is the index in the raw listing, not the index in alFontFolder: if folder
                // 0 is empty and is skipped, folder 1 still has id 1 but sits at list index 0.
                folderDetails.setId(i);
                folderDetails.setName(files[i].getName());

                // Every entry in the subfolder is taken, whatever its file type; a plain file at
                // the top level gives a null listing and no entries.
                File[] listFile = new File(root + Constants.directory_saved_fonts + File.separator + files[i].getName() + File.separator).listFiles();

                ArrayList<FolderImageDetails> alFolderImages = new ArrayList<>();

                for (int j = 0; listFile != null && j < listFile.length; j++) {
                    FolderImageDetails imageDetails = new FolderImageDetails();
                    imageDetails.setId(j);
                    // The absolute path is stored as the name so that setFolderFontsList can pass
                    // it straight to Typeface.createFromFile.
                    imageDetails.setName(listFile[j].getAbsolutePath());
                    alFolderImages.add(imageDetails);
                }

                folderDetails.setAlFolderImageDetails(alFolderImages);

                // Folders with no entries are left out, so every folder in alFontFolder has at
                // least one font entry.
                if (alFolderImages.size() > 0){
                    alFontFolder.add(folderDetails);
                }

            }

        }
    }

}
