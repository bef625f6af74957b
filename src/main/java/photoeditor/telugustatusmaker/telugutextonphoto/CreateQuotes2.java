/*
 * Builds a square quote image out of movable text and image layers placed over a background image,
 * a colour overlay, and optional shape, mask and border images. Each layer is a Views model in
 * alViews whose container is also a child of rlMainView, and indexView marks the selected one that
 * every panel callback edits. A horizontal menu opens one editing panel at a time, and each panel
 * is an anonymous subclass whose callbacks write to a model first and then to the matching view.
 * Colour choices all come back through onColorSelected, which routes them by dialog id. Saving
 * renders the design to a bitmap and posts it with the layer data as sticky EventBus events before
 * opening the save screen.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import photoeditor.telugustatusmaker.telugutextonphoto.adapters.MenuListListAdapter;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Backgrounds;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.CanvasView;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.CustomTextView;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Frame;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.PutBitmap;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Quotes;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Views;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.ViewsData;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.AddViews;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.CustomKeyboardView;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.DuplicateViews;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.EmojiList;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.GradientColor;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.ImagePickerUtility;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.LoadingDialog;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.ManageImage;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.ManageQuotesBackground;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.ManageQuotesBorder;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.ManageQuotesFrame;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.ManageQuotesShape;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.ManageQuotesTextEffects;
import photoeditor.telugustatusmaker.telugutextonphoto.interfaces.AdapterItemOnClick;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Functions;

/**
 * The four interfaces feed one activity. Touch events drag and resize layers. Clicks handle the
 * header buttons and the edit overlay. ColorPickerDialogListener receives every colour-dialog
 * result. AdapterItemOnClick receives menu taps.
 */
public class CreateQuotes2 extends Activity implements View.OnTouchListener, View.OnClickListener, ColorPickerDialogListener, AdapterItemOnClick {

    /**
     * Checked and cleared in onResume, which then rebuilds the background panel; onCreate resets
     * it to false.
     */
    public static boolean flagRefreshTemplates;
    /**
     * Checked and cleared in onResume, which then asks the text-effects panel to reload its font
     * list.
     */
    public static boolean flagRefreshFonts;
    /**
     * When non-empty on resume, its value replaces folder and it is reset to empty, so the next
     * back dialog offers Update instead of Save.
     */
    public static String refreshFolder;
    /**
     * File name for the temporary photo used by the image and background crop flows; onCreate
     * places it on external storage or in the app files directory.
     */
    public static String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Touch position inside the dragged view at ACTION_DOWN; each ACTION_MOVE shifts the view's
     * margins by the distance from this point.
     */
    int _xDelta;
    int _yDelta;
    Context mContext;
    LinearLayoutManager llManager;
    RecyclerView rvMenuList;
    MenuListListAdapter adapter;
    RelativeLayout rlTemplatesList;
    RelativeLayout rlManageText, rlManageImage, rlEmojiList;
    FrameLayout flRootView;
    RelativeLayout rlMainView;
    RelativeLayout rlEditQuote, rlCloseEditQuote, rlDoneEditQuote;
    EditText edtQuote;
    ImageView ivBackground, ivShape, ivMasks, ivBorders;
    RelativeLayout rlOverlay;
    LinearLayout layBack;

    RelativeLayout rlManageMasks, rlManageBorder;
    RelativeLayout rlManageShape;
    /**
     * A double tap on a text layer (type 0) opens the edit overlay with that layer's text. The
     * default placeholder text is cleared instead of shown so the user starts with an empty field,
     * and the language spinner goes back to its first entry.
     */
    GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            if (alViews.get(indexView).getType() == 0) {
                if (alViews.get(indexView).getText().equals(mContext.getResources().getString(R.string.str_default_text))) {
                    edtQuote.setText("");
                } else {
                    edtQuote.setText(alViews.get(indexView).getText());
                }
                rlEditQuote.setVisibility(View.VISIBLE);
                edtQuote.requestFocus();
                edtQuote.setFocusableInTouchMode(true);
                switchLang.setSelection(0);
            }
            return super.onDoubleTap(motionEvent);
        }
    });
    RelativeLayout rlGradientColorView;

    TextView tv_save_quote;

    /**
     * Screen size from the default display; width is also the side of the square design area, so
     * vertical centring uses width as well.
     */
    int width, height;
    /**
     * Layers in stacking order. Position i in this list must match tag i on the layer's views and
     * child i of rlMainView, because deletion removes both by the same index.
     */
    ArrayList<Views> alViews;
    /**
     * indexView is the selected layer's position in alViews and becomes -1 after a delete; back is
     * reset to 0 on every layer touch and when back() closes an overlay.
     */
    int indexView, back = 0;
    AddViews mAddView;
    /**
     * Background model. Its template type selects the source: 0 a plain colour, 1 an asset
     * template by index, 2 a cropped picked image, 3 a template file path, 4 a gradient.
     */
    Backgrounds mBackgrounds = null;
    Frame mBorders = null;
    EmojiList mEmojiList = null;
    ManageImage mManageImage = null;
    ManageQuotesTextEffects mManageQuotesTextEffects;
    ManageQuotesBorder mManageQuotesBorder = null;
    ManageQuotesFrame mManageQuotesFrame = null;
    ManageQuotesShape mManageQuotesShape = null;
    Frame mMasks = null;
    Bitmap bmMask = null;
    GradientColor mGradientColor;
    Frame mShape = null;
    Bitmap bmShape = null;
    Bitmap bmBorder = null;
    /**
     * Last panel type passed to setDisplayLayoutType; saveData restores it after a full-resolution
     * render.
     */
    int displayType = -1;
    /**
     * Empty for a new design. A non-empty value makes init restore the saved design, and makes the
     * back dialog say Update instead of Save.
     */
    String folder = "";
    ManageQuotesBackground mTemplatesList = null;
    ViewsData mViewsData;
    TextView tvHeaderTitle;
    /**
     * Overlay opacity (0 to 100), cached so that each background change writes it back into
     * mBackgrounds before redrawing.
     */
    int overlayOpacity;
    RelativeLayout rlayTitle;
    private ArrayAdapter<CharSequence> langAdapter;
    CustomKeyboardView mKeyboardView;
    private Keyboard mKeyboard;
    Spinner switchLang;
    ImagePickerUtility mImagePicker;
    SharedPreferences mPreference;
    /**
     * oldX/oldY hold the raw touch point and viewW/viewH the layer size at the start of a
     * zoom-handle drag; the new size is computed from these, not from the previous move.
     * mFirst/mLast track the completely visible menu items.
     */
    int oldX = 0, oldY = 0;
    int mLast, mFirst;
    int viewW = 0, viewH = 0;
    /**
     * Ratio of the saved image side to the screen width. For example, a save size of 1080 on a
     * 720-pixel-wide screen gives 1.5, which scales the shape padding, the panel sizes and the
     * CanvasView render.
     */
    float scale = 0;
    File mFileTemp;
    LoadingDialog mLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, so the square design area and the panels below it get the whole display
        // height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create_quotes);
        mContext = this;
        mLoading = new LoadingDialog(mContext);
        flagRefreshTemplates = false;
        flagRefreshFonts = false;
        refreshFolder = "";
        alViews = new ArrayList<Views>();
        mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
        mImagePicker = new ImagePickerUtility(this, "Pick Image", Constants.REQUEST_CODE_IMAGE, 800);
        try {
            // Uses external storage when it is mounted and falls back to app-private storage
            // otherwise; any failure is only printed, which leaves mFileTemp null.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
            else
                mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        // The float cast keeps the fraction; without it the integer division would drop it.
        scale = (float) Constants.saveImageSize / width;

        layBack = (LinearLayout) findViewById(R.id.layBack);
        layBack.setOnClickListener(this);

        rlayTitle = (RelativeLayout) findViewById(R.id.rlayTitle);

        tv_save_quote = findViewById(R.id.tv_save_quote);
        tv_save_quote.setVisibility(View.VISIBLE);
        tv_save_quote.setOnClickListener(this);

        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setTextColor(getResources().getColor(R.color.darkGrey));
        tvHeaderTitle.setText("Quotes Maker".toUpperCase());

        //Create rvMenuList
        rvMenuList = (RecyclerView) findViewById(R.id.rvMenuList);
        ivBackground = (ImageView) findViewById(R.id.iv_background);
        ivShape = (ImageView) findViewById(R.id.iv_shapes);
        ivMasks = (ImageView) findViewById(R.id.iv_masks);
        ivBorders = (ImageView) findViewById(R.id.iv_borders);
        rlMainView = (RelativeLayout) findViewById(R.id.rl_main_view);
        rlManageText = (RelativeLayout) findViewById(R.id.rl_manage_text);
        rlManageImage = (RelativeLayout) findViewById(R.id.rl_manage_image);
        rlEmojiList = (RelativeLayout) findViewById(R.id.rl_emoji_list);
        rlTemplatesList = (RelativeLayout) findViewById(R.id.rl_templates_list);
        rlOverlay = (RelativeLayout) findViewById(R.id.rl_overlay);
        rlEditQuote = (RelativeLayout) findViewById(R.id.rl_edit_quote);
        rlCloseEditQuote = (RelativeLayout) findViewById(R.id.rl_close_edit_quote);
        rlDoneEditQuote = (RelativeLayout) findViewById(R.id.rl_done_edit_quote);

        rlGradientColorView = (RelativeLayout) findViewById(R.id.rl_gradient_color_view);
        rlManageShape = (RelativeLayout) findViewById(R.id.rl_manage_shape);
        rlManageMasks = (RelativeLayout) findViewById(R.id.rl_manage_masks);
        rlManageBorder = (RelativeLayout) findViewById(R.id.rl_manage_borders);
        flRootView = (FrameLayout) findViewById(R.id.fl_root_view);
        edtQuote = (EditText) findViewById(R.id.edt_quote);
        // Makes the design root a width-by-width square centred horizontally; the centring helpers
        // and the save render both rely on this square.
        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(width, width);
        pm.addRule(RelativeLayout.CENTER_HORIZONTAL);
        flRootView.setLayoutParams(pm);

        //initialise rvMenuList
        llManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvMenuList.setLayoutManager(llManager);
        rvMenuList.setItemAnimator(new DefaultItemAnimator());

        // Titles and icon ids are parallel arrays, so index k of one matches index k of the other,
        // and k is the menuItem value that OnClick receives.
        ArrayList<String> arrImgName = new ArrayList<>(Arrays.asList(Constants.alMenuTitle));
        ArrayList<Integer> arrImgId = new ArrayList<Integer>();
        for (int id : Constants.alMenuIcon) {
            arrImgId.add(id);
        }
        adapter = new MenuListListAdapter(this, arrImgName, arrImgId);
        rvMenuList.setAdapter(adapter);
        adapter.setClickListener(this);
        rlMainView.setOnClickListener(this);
        rlCloseEditQuote.setOnClickListener(this);
        rlDoneEditQuote.setOnClickListener(this);

        //track the first and last fully visible menu items
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvMenuList.getLayoutManager();
                mLast = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                mFirst = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
        };
        rvMenuList.setOnScrollListener(onScrollListener);
        // A folder extra means an existing design is being reopened; init reads folder, so it must
        // be set before init runs.
        if (getIntent().getStringExtra("folder") != null) {
            folder = getIntent().getStringExtra("folder");
        }
        init();

        switchLang = (Spinner) findViewById(R.id.switchLang);
        mKeyboardView = (CustomKeyboardView) findViewById(R.id.keyboardView);
        // The spinner lists input languages; each selection calls selectKeyboard, which switches
        // between the system keyboard and the custom key layouts.
        langAdapter = ArrayAdapter.createFromResource(this, R.array.switchLangArr, android.R.layout.simple_spinner_item);
        langAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        switchLang.setAdapter(langAdapter);
        switchLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectKeyboard();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sets up default models and all editing panels, then either restores a saved design (folder
     * set) or, when a sticky Quotes event is present, adds one text layer holding that quote with
     * a random font and a random matching template.
     */
    public void init() {
        mAddView = new AddViews();
        mBackgrounds = new Backgrounds();
        // Defaults give a plain white colour background (type 0) with a black overlay and no
        // gradient; the shape, mask and border stay disabled until the user turns them on.
        mBackgrounds.setTemplatetype(0);
        mBackgrounds.setTemplateColor(Color.parseColor("#ffffff"));
        mBackgrounds.setOverlayColor(Color.parseColor("#000000"));
        mBackgrounds.setGradientColors("");
        mBackgrounds.setGradientOrientationIndex(0);

        mShape = new Frame();
        mShape.setEnable(false);
        mShape.setColor(Color.parseColor("#000000"));
        mShape.setName(Constants.alShapes[0]);
        mShape.setOpacity(100);
        // Shape padding scales with the screen; for example, with scale 1.5 it becomes 90 pixels.
        mShape.setPadding((int) (60 * scale));

        mMasks = new Frame();
        mMasks.setEnable(false);
        mMasks.setColor(Color.parseColor("#000000"));
        mMasks.setName(Constants.alMasks[0]);
        mMasks.setOpacity(100);

        mBorders = new Frame();
        mBorders.setEnable(false);
        mBorders.setColor(Color.parseColor("#000000"));
        mBorders.setName(Constants.alBorders[0]);
        mBorders.setOpacity(100);

        // Callbacks of the text-effects panel. Each one writes the value to the selected layer's
        // model and applies it to that layer's CustomTextView, so that saving and restoring keep
        // what is shown. Only onTextSizeChange checks that indexView is in range.
        mManageQuotesTextEffects = new ManageQuotesTextEffects(mContext, null, null) {
            @Override
            public void onTextSizeChange(int PROGRESS) {
                if (indexView < alViews.size()) {
                    alViews.get(indexView).setTextsize(PROGRESS);
                    alViews.get(indexView).getTv().setTextSize(alViews.get(indexView).getTextsize());
                }
            }

            @Override
            public void onTextSizeDecrease() {
                // The step buttons keep the size between 4 and 200: at 4 a decrease does nothing,
                // and at 200 an increase does nothing. updateDetails(0) then refreshes the panel's
                // display.
                if (alViews.get(indexView).getTextsize() > 4) {
                    alViews.get(indexView).setTextsize(alViews.get(indexView).getTextsize() - 1);
                    alViews.get(indexView).getTv().setTextSize(alViews.get(indexView).getTextsize());
                    updateDetails(0);
                }
            }

            @Override
            public void onTextSizeIncrease() {
                if (alViews.get(indexView).getTextsize() < 200) {
                    alViews.get(indexView).setTextsize(alViews.get(indexView).getTextsize() + 1);
                    alViews.get(indexView).getTv().setTextSize(alViews.get(indexView).getTextsize());
                    updateDetails(0);
                }
            }

            @Override
            public void onRotate(int PROGRESS) {
                // Rotation goes to both the container view and the model so that the saved render
                // uses the same angle.
                float angle = PROGRESS;
                alViews.get(indexView).getRl().setRotation(angle);
                alViews.get(indexView).setRlrotation(angle);
            }

            @Override
            public void onOpacityChange(int PROGRESS) {
                alViews.get(indexView).setOpacity(PROGRESS);
                // Opacity runs from 0 to 100 and maps to view alpha; for example, 75 gives 0.75.
                float alpha = PROGRESS / 100.0f;
                alViews.get(indexView).getTv().setAlpha(alpha);
            }

            @Override
            public void onLineSpaceChange(int SPACE) {
                // Adds SPACE pixels between lines, with a multiplier of 1, and stores the value
                // for saving.
                alViews.get(indexView).getTv().setLineSpacing(SPACE, 1);
                alViews.get(indexView).setTextlinespace(SPACE);
            }

            @Override
            public void onFontChange(Typeface TYPE_FACE, int INDEX) {
                // Style type 0 means a built-in font chosen by index, and type 1 means a font
                // loaded from a file path; the model stores the index or the path to match.
                alViews.get(indexView).setTextstyletype(0);
                alViews.get(indexView).setTextstyleindex(INDEX);
                alViews.get(indexView).setTextstyle(TYPE_FACE);
                alViews.get(indexView).getTv().setTypeface(TYPE_FACE);
            }

            @Override
            public void onSelectSdcardFont(Typeface TYPE_FACE, String FONT_PATH) {
                alViews.get(indexView).setTextstyletype(1);
                alViews.get(indexView).setTextstylepath(FONT_PATH);
                alViews.get(indexView).setTextstyle(TYPE_FACE);
                alViews.get(indexView).getTv().setTypeface(TYPE_FACE);
            }

            @Override
            public void onColorChange(int COLOR) {
                alViews.get(indexView).setTextcolor(COLOR);
                alViews.get(indexView).getTv().setTextColor(COLOR);
            }

            @Override
            public void onCustomColorChange() {
                // Dialog id 0 sends the result to onColorSelected as a text colour. The starting
                // colour is the last colour picked in any dialog, or a dark grey on first use.
                ColorPickerDialog.newBuilder().setDialogId(0).setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false).show(CreateQuotes2.this);
            }

            @Override
            public void onAlignChange(int ALIGN) {
                alViews.get(indexView).setGravity(ALIGN);
                alViews.get(indexView).getTv().setGravity(ALIGN);
            }

            @Override
            public void onUnderline() {
                // Toggles only the underline bit, so other paint flags such as antialiasing are
                // kept.
                if (alViews.get(indexView).isTextunderline()) {
                    alViews.get(indexView).setTextunderline(false);
                    alViews.get(indexView).getTv().setPaintFlags(alViews.get(indexView).getTv().getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    alViews.get(indexView).setTextunderline(true);
                    alViews.get(indexView).getTv().setPaintFlags(alViews.get(indexView).getTv().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }

            @Override
            public void isHighlight(boolean enable) {
                alViews.get(indexView).setHighlight(enable);
                if (enable) {
                    // Turning the highlight on reuses the stored highlight colour; turning it off
                    // makes the background transparent.
                    alViews.get(indexView).getTv().setBackgroundColor(alViews.get(indexView).getTextHighlightColor());
                } else {
                    alViews.get(indexView).getTv().setBackgroundColor(Color.TRANSPARENT);
                }
                updateDetails(0);
            }

            @Override
            public void onHighlightColorChange() {
                ColorPickerDialog.newBuilder().setDialogId(3).setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false).show(CreateQuotes2.this);
            }

            @Override
            public void isStroke(boolean enable) {
                alViews.get(indexView).setStroke(enable);
                // Colour and width are copied from the model before the stroke is enabled so that
                // the first redraw uses the current settings. invalidate is needed because the
                // stroke is drawn by the custom view.
                if (enable) {
                    alViews.get(indexView).getTv().setStrokeColor(alViews.get(indexView).getStrokeColor());
                    alViews.get(indexView).getTv().setStrokeWidth(alViews.get(indexView).getStrokeWidth());
                    alViews.get(indexView).getTv().setStroke(enable);
                    alViews.get(indexView).getTv().invalidate();
                } else {
                    alViews.get(indexView).getTv().setStroke(enable);
                    alViews.get(indexView).getTv().invalidate();
                }
                updateDetails(0);
            }

            @Override
            public void onStrokeColorChange() {
                ColorPickerDialog.newBuilder().setDialogId(5).setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false).show(CreateQuotes2.this);
            }

            @Override
            public void onStrokeThicknessChange(int PROGRESS) {
                alViews.get(indexView).setStrokeWidth(PROGRESS);
                alViews.get(indexView).getTv().setStrokeWidth(alViews.get(indexView).getStrokeWidth());
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void isShadow(boolean enable) {
                alViews.get(indexView).setShadow(enable);
                // The shadow size is stored as a number and cast to int for the view; disabling
                // keeps the stored colour and size for the next time it is enabled.
                if (enable) {
                    alViews.get(indexView).getTv().setShadow(enable);
                    alViews.get(indexView).getTv().setShadowWidth((int) alViews.get(indexView).getShadowSize());
                    alViews.get(indexView).getTv().setShadowColor(alViews.get(indexView).getShadowColor());
                } else {
                    alViews.get(indexView).getTv().setShadow(false);
                }
                alViews.get(indexView).getTv().invalidate();
                updateDetails(0);
            }

            @Override
            public void onShadowColorChange() {
                ColorPickerDialog.newBuilder().setDialogId(6).setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false).show(CreateQuotes2.this);
            }

            @Override
            public void onShadowRadius(int PROGRESS) {
                alViews.get(indexView).setShadowSize(PROGRESS);
                alViews.get(indexView).getTv().setShadowWidth(PROGRESS);
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void onShadowX(int PROGRESS) {
                alViews.get(indexView).setShadowX(PROGRESS);
                alViews.get(indexView).getTv().setShadowX(PROGRESS);
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void onShadowY(int PROGRESS) {
                alViews.get(indexView).setShadowY(PROGRESS);
                alViews.get(indexView).getTv().setShadowY(PROGRESS);
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void onMoveLeft() {
                // The arrow buttons move the layer by 5 pixels per tap, and the model keeps the
                // new x or y for saving.
                alViews.get(indexView).setRlx((alViews.get(indexView).getRlx() - 5f));
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveTop() {
                alViews.get(indexView).setRly((alViews.get(indexView).getRly() - 5f));
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onMoveRight() {
                alViews.get(indexView).setRlx((alViews.get(indexView).getRlx() + 5f));
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveBottom() {
                alViews.get(indexView).setRly((alViews.get(indexView).getRly() + 5f));
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onAlignCenterHorizontal() {
                // Centres using the measured width. For example, with width 1080 and a view 400
                // wide, x = 540 - 200 = 340.
                alViews.get(indexView).setRlx((width / 2) - (alViews.get(indexView).getRl().getMeasuredWidth() / 2));
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onAlignCenterVertical() {
                // Vertical centring uses width because the design area is square, and it uses the
                // stored layer height rather than the measured one.
                alViews.get(indexView).setRly((width / 2) - (alViews.get(indexView).getRlheight() / 2));
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onDuplicateLayer() {
                // The copy is appended on top of the stack and selected. setViewIds then re-tags
                // every layer so the new one gets index size-1 and its listeners.
                DuplicateViews mDuplicateViews = new DuplicateViews();
                Views mViews = mDuplicateViews.add(mContext, alViews.get(indexView));
                alViews.add(mViews);
                indexView = alViews.size() - 1;
                rlMainView.addView(mViews.getRl());
                setViewIds();
                refreshViews(indexView);
                setDisplayLayoutType(mViews.getType());
            }

            @Override
            public void onCloseTextView() {
                setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
            }
        };
        rlManageText.addView(mManageQuotesTextEffects);

        // Callbacks of the image panel for the selected image layer. Moves and rotation work as in
        // the text panel, but centring here uses the stored layer width, and opacity is applied to
        // the ImageView.
        mManageImage = new ManageImage(mContext, null, null) {
            @Override
            public void onMoveLeft() {
                alViews.get(indexView).setRlx((alViews.get(indexView).getRlx() - 5f));
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveTop() {
                alViews.get(indexView).setRly((alViews.get(indexView).getRly() - 5f));
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onMoveRight() {
                alViews.get(indexView).setRlx((alViews.get(indexView).getRlx() + 5f));
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveBottom() {
                alViews.get(indexView).setRly((alViews.get(indexView).getRly() + 5f));
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onAlignCenterHorizontal() {
                alViews.get(indexView).setRlx((width / 2) - (alViews.get(indexView).getRlwidth() / 2));
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onAlignCenterVertical() {
                alViews.get(indexView).setRly((width / 2) - (alViews.get(indexView).getRlheight() / 2));
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onRotate(int PROGRESS) {
                float angle = PROGRESS;
                alViews.get(indexView).getRl().setRotation(angle);
                alViews.get(indexView).setRlrotation(angle);
            }

            @Override
            public void onOpacityChange(int PROGRESS) {
                alViews.get(indexView).setOpacity(PROGRESS);
                float alpha = PROGRESS / 100.0f;
                alViews.get(indexView).getIv().setAlpha(alpha);
            }

            // A 90-degree turn swaps the layer's proportions, so the stored width and height are
            // updated along with the new layout params and bitmap.
            @Override
            public void onRotat90s(int newHeight, int newWidth, RelativeLayout.LayoutParams layoutParams, Bitmap rotatedBitmap) {
                alViews.get(indexView).setRlheight(newHeight);
                alViews.get(indexView).setRlwidth(newWidth);
                alViews.get(indexView).getRl().setLayoutParams(layoutParams);
                alViews.get(indexView).getIv().setImageBitmap(rotatedBitmap);
            }

            @Override
            public void onCloseImageView() {
                rlManageImage.setVisibility(View.GONE);
            }

            @Override
            public void onFlip(Bitmap bitmap) {
                alViews.get(indexView).getIv().setImageBitmap(bitmap);
            }

            // The bitmap to crop travels as a sticky PutBitmap event. The crop result is read back
            // from mFileTemp when REQUEST_CODE_CROP_IMAGE returns, and setCropImage then applies
            // it.
            @Override
            public void onCropBitmap(Bitmap bitmap) {
                PutBitmap putBitmap = new PutBitmap();
                putBitmap.setmBitmap(bitmap);
                EventBus.getDefault().postSticky(putBitmap);
                mImagePicker.startCropImage(mFileTemp);
            }

            @Override
            public void onColorFilter() {
                // Dialog id 4 sends the colour to the selected image as a colour filter.
                ColorPickerDialog.newBuilder().setDialogId(4).setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false).show(CreateQuotes2.this);
            }
        };
        rlManageImage.addView(mManageImage);

        // Restoring a saved design: fresh models are passed to Functions.setSavedDesignData to be
        // filled, and the returned ViewsData provides the layers, which are copied into a new
        // list.
        if (!folder.equals("")) {
            alViews = new ArrayList<Views>();
            mBackgrounds = new Backgrounds();
            mShape = new Frame();
            mMasks = new Frame();
            mBorders = new Frame();
            mViewsData = Functions.setSavedDesignData(this, rlMainView, ivBackground, rlOverlay, mBackgrounds, mShape, mMasks, mBorders, alViews);
            alViews = new ArrayList<Views>();
            alViews.addAll(mViewsData.getAlViews());

            mBackgrounds = mViewsData.getmBackground();
            overlayOpacity = mBackgrounds.getOverlayOpacity();

            try {
                // Shape, mask and border are each restored in their own try block, so a failure in
                // one is logged and does not stop the others.
                if (mShape.isEnable()) {
                    mShape = mViewsData.getmShape();
                    bmShape = Functions.getShapeBitmap(mContext, mShape);
                    setShape(true);
                }
            } catch (Exception e) {
                Log.e("error-->>", e.toString());
            }
            try {
                if (mMasks.isEnable()) {
                    mMasks = mViewsData.getmMask();
                    bmMask = Functions.getMaskBitmap(mContext, mMasks);
                    setMasks(true);
                }
            } catch (Exception e) {
                Log.e("error-->>", e.toString());
            }
            try {
                if (mBorders.isEnable()) {
                    mBorders = mViewsData.getmBorder();
                    bmBorder = Functions.getBorderBitmap(mContext, mBorders);
                    setBorder(true);
                }
            } catch (Exception e) {
                Log.e("error-->>", e.toString());
            }

            // Restored layers need their tags and touch listeners, and no panel is open at first.
            setViewIds();
            setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
        } else {

            // New design: the quote from the sticky Quotes event becomes the first text layer,
            // which addViews has just selected.
            if (EventBus.getDefault().getStickyEvent(Quotes.class) != null) {
                addViews(0, null);
                if (alViews.size() > 0) {
                    alViews.get(indexView).setText("" + EventBus.getDefault().getStickyEvent(Quotes.class).getQuotes());
                    CustomTextView tv = alViews.get(indexView).getTv();
                    tv.setText("" + EventBus.getDefault().getStickyEvent(Quotes.class).getQuotes());
                    Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/gautami.ttf");
                    tv.setTypeface(tf);

                    //set font
                    Random random = new Random();
                    // Random font index: 0 is the default typeface, 1 is default bold, and any
                    // other index loads that file from the assets fonts folder.
                    alViews.get(indexView).setTextstyleindex(random.nextInt(Constants.alFonts.length));
                    Typeface mTypeface = null;
                    if (alViews.get(indexView).getTextstyleindex() == 0) {
                        mTypeface = Typeface.DEFAULT;
                    } else if (alViews.get(indexView).getTextstyleindex() == 1) {
                        mTypeface = Typeface.DEFAULT_BOLD;
                    } else {
                        mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + Constants.alFonts[alViews.get(indexView).getTextstyleindex()]);
                    }
                    alViews.get(indexView).setTextstyle(mTypeface);
                    alViews.get(indexView).getTv().setTypeface(mTypeface);

                    //set alignment by default center
                    alViews.get(indexView).setGravity(Gravity.CENTER_HORIZONTAL);
                    alViews.get(indexView).getTv().setGravity(Gravity.CENTER_HORIZONTAL);

                    //set text color
                    // The same random index picks both the text color and the background template, so each
                    // template gets its matching text color.
                    int mRandom = random.nextInt(Constants.alBackgrounds.length);
                    alViews.get(indexView).setTextcolor(Color.parseColor(Constants.alBackgroundsColors[mRandom]));
                    alViews.get(indexView).getTv().setTextColor(Color.parseColor(Constants.alBackgroundsColors[mRandom]));

                    //set background template
                    Bitmap templateBitmap = Functions.getBitmapFromAsset(mContext, "templates/" + Constants.alBackgrounds[mRandom]);
                    mBackgrounds.setTemplatetype(1);
                    mBackgrounds.setTemplateIndex(mRandom);
                    ivBackground.setImageBitmap(templateBitmap);

                    // center the new text view once it has been measured
                    // The layer has no size until its first layout pass. This listener centers it
                    // once, then removes itself so later layouts do not move it back.
                    alViews.get(indexView).getRl().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older
                            // releases only have the deprecated removeGlobalOnLayoutListener. The
                            // listener reads indexView when it fires, not when it was added.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                alViews.get(indexView).getRl().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                alViews.get(indexView).getRl().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            int viewWidth = alViews.get(indexView).getRl().getMeasuredWidth();
                            int viewHeight = alViews.get(indexView).getRl().getMeasuredHeight();
                            alViews.get(indexView).setRlx((width / 2) - (viewWidth / 2));
                            alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
                            alViews.get(indexView).setRly((width / 2) - (viewHeight / 2));
                            alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
                        }
                    });
                }
            }
        }
    }

    /**
     * Rebuilds the background panel from scratch. It runs on first opening and again from onResume
     * when templates need refreshing, and setDetails loads the current background settings into
     * the new panel.
     */
    public void manageBackgrounds() {
        rlTemplatesList.removeAllViews();
        mTemplatesList = new ManageQuotesBackground(mContext, null) {
            @Override
            public void onSelectTemplate(int INDEX) {
                // Each background change writes the cached overlay opacity back, sets the template
                // type, and redraws the background from the whole model.
                mBackgrounds.setOverlayOpacity(overlayOpacity);
                mBackgrounds.setTemplatetype(1);
                mBackgrounds.setTemplateIndex(INDEX);
                ivBackground.setImageBitmap(Functions.getBackgroundBitmap(mContext, mBackgrounds));
            }

            @Override
            public void onSelectSdcardTemplate(String PATH) {
                mBackgrounds.setOverlayOpacity(overlayOpacity);
                mBackgrounds.setTemplatetype(3);
                mBackgrounds.setTemplatePath(PATH);
                ivBackground.setImageBitmap(Functions.getBackgroundBitmap(mContext, mBackgrounds));
            }

            @Override
            public void onSelectBgColor() {
                ColorPickerDialog.newBuilder().setDialogId(1).setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false).show(CreateQuotes2.this);
            }

            @Override
            public void onSelectGradientColor() {
                manageGradient();
            }

            @Override
            public void onChangeOverlayOpacity(int PROGRESS) {
                // Only the overlay's alpha changes; the background bitmap is not rebuilt.
                overlayOpacity = PROGRESS;
                mBackgrounds.setOverlayOpacity(PROGRESS);

                float alpha = PROGRESS / 100.0f;
                rlOverlay.setAlpha(alpha);
            }

            @Override
            public void onSelectBgImage() {
                // The result returns in onActivityResult as REQUEST_CODE_BACKGROUND_IMAGE and then
                // goes through the background crop.
                mImagePicker.pickImage(Constants.REQUEST_CODE_BACKGROUND_IMAGE);
            }

            @Override
            public void onOverlayColorChange() {
                ColorPickerDialog.newBuilder().setDialogId(2).setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false).show(CreateQuotes2.this);
            }

            @Override
            public void onBlur(boolean isBlur) {
                // Blur is a flag on the model; getBackgroundBitmap applies it when it rebuilds the
                // background.
                mBackgrounds.setBlur(isBlur);
                ivBackground.setImageBitmap(Functions.getBackgroundBitmap(mContext, mBackgrounds));
            }

            @Override
            public void onTemplateStore() {

            }

            @Override
            public void onClose() {
                rlTemplatesList.setVisibility(View.GONE);
            }

        };
        rlTemplatesList.addView(mTemplatesList);
        mTemplatesList.setDetails(mBackgrounds);
    }

    /**
     * The panel size is a quarter of the scaled width. Building and attaching the panel are in
     * separate try blocks, each of which only logs a failure.
     */
    public void manageShape() {
        rlManageShape.removeAllViews();
        try {
            mManageQuotesShape = new ManageQuotesShape(mContext, null, (int) (width * scale) / 4) {
                @Override
                public void onCloseImageView() {
                    setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
                }

                @Override
                public void isShape(boolean isTrue) {
                    // Turning the shape on reloads its bitmap and fully refreshes the view and
                    // panel; turning it off only hides the view.
                    mShape.setEnable(isTrue);
                    if (isTrue) {
                        bmShape = Functions.getShapeBitmap(mContext, mShape);
                        setShape(true);
                    } else {
                        setShape(false);
                    }
                }

                @Override
                public void onOpacityChange(int OPACITY) {
                    // Opacity and padding changes apply only while the shape is enabled, and
                    // setShape(false) re-applies the visual settings without reloading the bitmap.
                    if (mShape.isEnable()) {
                        mShape.setOpacity(OPACITY);
                        setShape(false);
                    }
                }

                @Override
                public void onPaddingChange(int PADDING) {
                    if (mShape.isEnable()) {
                        mShape.setPadding(PADDING);
                        setShape(false);
                    }
                }

                @Override
                public void onShapeChange(String SHAPE_NAME) {
                    // Picking a shape enables it even when it was off, so the check that follows
                    // is always true.
                    mShape.setEnable(true);
                    if (mShape.isEnable()) {
                        mShape.setName(SHAPE_NAME);
                        bmShape = Functions.getShapeBitmap(mContext, mShape);
                        setShape(true);
                    }
                }

                @Override
                public void onColorChange() {
                    if (mShape.isEnable()) {
                        // Dialog id 8 sends the colour to the shape; the dialog opens only while
                        // the shape is enabled.
                        ColorPickerDialog.newBuilder().setDialogId(8).setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false)
                                .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                                .setShowAlphaSlider(false).show(CreateQuotes2.this);
                    }
                }
            };
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        try {
            rlManageShape.addView(mManageQuotesShape);
            mManageQuotesShape.setDetails(mShape);
        } catch (Exception e) {
            Log.e("Error", "" + e.toString());
        }
    }

    /**
     * Border panel, built like the shape panel: toggling and picking reload the bitmap, while
     * opacity, padding and colour re-apply settings to the existing image. Colour dialog id 10.
     */
    public void manageBorder() {
        rlManageBorder.removeAllViews();
        mManageQuotesBorder = new ManageQuotesBorder(mContext, null, (int) (width * scale) / 4) {
            @Override
            public void onCloseImageView() {
                setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
            }

            @Override
            public void isBorder(boolean isTrue) {
                mBorders.setEnable(isTrue);
                if (isTrue) {
                    bmBorder = Functions.getBorderBitmap(mContext, mBorders);
                    setBorder(true);
                } else {
                    setBorder(false);
                }
            }

            @Override
            public void onBorderChange(String BORDER) {
                mBorders.setEnable(true);
                if (mBorders.isEnable()) {
                    mBorders.setName(BORDER);
                    bmBorder = Functions.getBorderBitmap(mContext, mBorders);
                    setBorder(true);
                }
            }

            @Override
            public void onOpacityChange(int OPACITY) {
                if (mBorders.isEnable()) {
                    mBorders.setOpacity(OPACITY);
                    setBorder(false);
                }
            }

            @Override
            public void onPaddingChange(int PADDING) {
                if (mBorders.isEnable()) {
                    mBorders.setPadding(PADDING);
                    setBorder(false);
                }
            }

            @Override
            public void onColorChange() {
                if (mBorders.isEnable()) {
                    ColorPickerDialog.newBuilder().setDialogId(10).setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false)
                            .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                            .setShowAlphaSlider(false).show(CreateQuotes2.this);
                }
            }
        };
        rlManageBorder.addView(mManageQuotesBorder);
        mManageQuotesBorder.setDetails(mBorders);
    }

    /**
     * Mask panel, built like the shape panel but without padding; colour dialog id 9.
     */
    public void manageMasks() {
        rlManageMasks.removeAllViews();
        try {
            mManageQuotesFrame = new ManageQuotesFrame(mContext, null) {
                @Override
                public void onCloseImageView() {
                    setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
                }

                @Override
                public void isShape(boolean isTrue) {
                    mMasks.setEnable(isTrue);
                    if (isTrue) {
                        bmMask = Functions.getMaskBitmap(mContext, mMasks);
                        setMasks(true);
                    } else {
                        setMasks(false);
                    }
                }

                @Override
                public void onOpacityChange(int OPACITY) {
                    if (mMasks.isEnable()) {
                        mMasks.setOpacity(OPACITY);
                        setMasks(false);
                    }
                }

                @Override
                public void onShapeChange(String SHAPE_NAME) {
                    mMasks.setEnable(true);
                    if (mMasks.isEnable()) {
                        mMasks.setName(SHAPE_NAME);
                        bmMask = Functions.getMaskBitmap(mContext, mMasks);
                        setMasks(true);
                    }
                }

                @Override
                public void onColorChange() {
                    if (mMasks.isEnable()) {
                        ColorPickerDialog.newBuilder().setDialogId(9).setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false)
                                .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                                .setShowAlphaSlider(false).show(CreateQuotes2.this);
                    }
                }
            };
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        try {
            rlManageMasks.addView(mManageQuotesFrame);
            mManageQuotesFrame.setDetails(mMasks);
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
    }

    /**
     * Rebuilds the gradient editor and shows it. Adding a colour goes through dialog id 7, and
     * applying sets background type 4 and hides the editor.
     */
    public void manageGradient() {
        rlGradientColorView.removeAllViews();
        mGradientColor = new GradientColor(mContext, null, null) {
            @Override
            public void addGradientColor() {
                ColorPickerDialog.newBuilder().setDialogId(7).setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false).show(CreateQuotes2.this);
            }

            @Override
            public void set(int orientationIndex, GradientDrawable.Orientation orientation, int[] gradientColors, String strGradientColors) {
                mBackgrounds.setTemplatetype(4);
                mBackgrounds.setGradientOrientationIndex(orientationIndex);
                mBackgrounds.setGradientColors(strGradientColors);
                ivBackground.setImageBitmap(Functions.getBackgroundBitmap(mContext, mBackgrounds));
                rlGradientColorView.setVisibility(View.GONE);
            }

            @Override
            public void cancel() {
                rlGradientColorView.setVisibility(View.GONE);
            }
        };
        rlGradientColorView.addView(mGradientColor);
        String[] colorValues;
        ArrayList<Integer> MIX_COLOR = new ArrayList<Integer>();
        // Stored gradient colours are a comma-separated list of int colour values, for example
        // "-65536,-16776961" becomes two entries. An empty string gives an empty list, and a
        // non-numeric entry makes parseInt throw.
        if (!mBackgrounds.getGradientColors().equals("")) {
            String delimiter = ",";
            colorValues = mBackgrounds.getGradientColors().split(delimiter);
            Log.e("test", "colors lenth:" + colorValues.length);
            for (String color : colorValues) {
                MIX_COLOR.add(Integer.parseInt(color));
            }
        }
        mGradientColor.init(MIX_COLOR, mBackgrounds.getGradientOrientationIndex());
        rlGradientColorView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a layer of TYPE (0 text, 1 image with the given bitmap) on top. The view and the model
     * are appended in the same order so their indices stay aligned. The new layer is then
     * selected, tagged and highlighted, and TYPE is passed on directly as the panel to open.
     */
    public void addViews(int TYPE, Bitmap bitmap) {
        Views mViews = null;
        if (bitmap != null) {
            mViews = mAddView.add(mContext, TYPE, bitmap);
        } else {
            mViews = mAddView.add(mContext, TYPE, null);
        }
        rlMainView.addView(mViews.getRl());
        alViews.add(mViews);
        indexView = alViews.size() - 1;
        setViewIds();
        refreshViews(indexView);
        setDisplayLayoutType(TYPE);
    }

    /**
     * Writes each layer's list position into the tags of its container and handle views, and
     * re-attaches the listeners that read those tags back as indices. It must run after any
     * insertion or removal, or tags would point at the wrong layers.
     */
    public void setViewIds() {
        for (int i = 0; i < alViews.size(); i++) {
            alViews.get(i).getRl().setTag(i);
            alViews.get(i).getImgZoom().setTag(i);
            alViews.get(i).getImgRotate().setTag(i);
            alViews.get(i).getImgRemove().setTag(i);
            alViews.get(i).getRl().setOnTouchListener(this);
            alViews.get(i).getImgZoom().setOnTouchListener(this);
            alViews.get(i).getImgRemove().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is read from the tag when the click happens, so it reflects the
                    // most recent setViewIds.
                    final int mIndex = Integer.parseInt(view.getTag().toString());
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Delete");
                    builder.setMessage("Are you sure you want to delete this item?");
                    builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Removes the model and the view at the same index, re-tags the
                            // remaining layers, and clears the selection along with any open
                            // panel.
                            alViews.remove(mIndex);
                            rlMainView.removeViewAt(mIndex);
                            rlMainView.invalidate();
                            setViewIds();
                            indexView = -1;
                            refreshViews(indexView);
                            setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                        }
                    });
                    builder.show();
                }
            });
            // This handle opens the text editor for its layer and forces the soft keyboard on
            // screen, clearing the placeholder text in the same way as a double tap.
            alViews.get(i).getImgRotate().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    indexView = Integer.parseInt(view.getTag().toString());
                    if (alViews.get(indexView).getText().equals(mContext.getResources().getString(R.string.str_default_text))) {
                        edtQuote.setText("");
                    } else {
                        edtQuote.setText(alViews.get(indexView).getText());
                    }
                    rlEditQuote.setVisibility(View.VISIBLE);
                    edtQuote.requestFocus();
                    edtQuote.setFocusableInTouchMode(true);
                    InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imgr.showSoftInput(edtQuote, InputMethodManager.SHOW_FORCED);
                }
            });
        }
    }

    /**
     * Shows the handles and, for text layers, the framed background on layer INDEX, and hides both
     * on all other layers. Passing -1 deselects every layer. The rotate handle appears only on
     * text layers.
     */
    public void refreshViews(int INDEX) {
        for (int i = 0; i < alViews.size(); i++) {
            if (i == INDEX) {
                if (alViews.get(i).getType() == 0) {
                    alViews.get(i).getRl().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                }
                alViews.get(i).getImgZoom().setVisibility(View.VISIBLE);
                alViews.get(i).getImgRemove().setVisibility(View.VISIBLE);
                if (alViews.get(i).getType() == 0) {
                    alViews.get(i).getImgRotate().setVisibility(View.VISIBLE);
                }
            } else {
                alViews.get(i).getRl().getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
                alViews.get(i).getImgZoom().setVisibility(View.INVISIBLE);
                alViews.get(i).getImgRotate().setVisibility(View.INVISIBLE);
                alViews.get(i).getImgRemove().setVisibility(View.INVISIBLE);
            }
        }
        rlMainView.invalidate();
    }

    /**
     * Shows the panel for TYPE, hides all the others, and first refreshes the panel's data with
     * the matching updateDetails section. The emoji panel has no refresh. DISPLAY_NONE also
     * deselects every layer, and an unknown TYPE changes only displayType.
     */
    public void setDisplayLayoutType(int TYPE) {
        displayType = TYPE;
        if (TYPE == Constants.KEY.DISPLAY_MANAGE_TEXT) {
            updateDetails(0);
            rlManageText.setVisibility(View.VISIBLE);
            rlManageImage.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
            rlManageShape.setVisibility(View.GONE);
            rlManageMasks.setVisibility(View.GONE);
            rlManageBorder.setVisibility(View.GONE);
        } else if (TYPE == Constants.KEY.DISPLAY_MANAGE_IMAGE) {
            updateDetails(1);
            rlManageImage.setVisibility(View.VISIBLE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
            rlManageShape.setVisibility(View.GONE);
            rlManageMasks.setVisibility(View.GONE);
            rlManageBorder.setVisibility(View.GONE);
        } else if (TYPE == Constants.KEY.DISPLAY_MANAGE_EMOJI) {
            rlManageImage.setVisibility(View.GONE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.VISIBLE);
            rlTemplatesList.setVisibility(View.GONE);
            rlManageShape.setVisibility(View.GONE);
            rlManageMasks.setVisibility(View.GONE);
            rlManageBorder.setVisibility(View.GONE);
        } else if (TYPE == Constants.KEY.DISPLAY_MANAGE_TEMPLATE) {
            updateDetails(2);
            rlManageImage.setVisibility(View.GONE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.VISIBLE);
            rlManageShape.setVisibility(View.GONE);
            rlManageMasks.setVisibility(View.GONE);
            rlManageBorder.setVisibility(View.GONE);
        } else if (TYPE == Constants.KEY.DISPLAY_MANAGE_SHAPE) {
            updateDetails(3);
            rlManageImage.setVisibility(View.GONE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
            rlManageShape.setVisibility(View.VISIBLE);
            rlManageMasks.setVisibility(View.GONE);
            rlManageBorder.setVisibility(View.GONE);
        } else if (TYPE == Constants.KEY.DISPLAY_MANAGE_MASK) {
            updateDetails(4);
            rlManageImage.setVisibility(View.GONE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
            rlManageShape.setVisibility(View.GONE);
            rlManageMasks.setVisibility(View.VISIBLE);
            rlManageBorder.setVisibility(View.GONE);
        } else if (TYPE == Constants.KEY.DISPLAY_MANAGE_BORDER) {
            updateDetails(5);
            rlManageImage.setVisibility(View.GONE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
            rlManageShape.setVisibility(View.GONE);
            rlManageMasks.setVisibility(View.GONE);
            rlManageBorder.setVisibility(View.VISIBLE);
        } else if (TYPE == Constants.KEY.DISPLAY_NONE) {
            rlManageText.setVisibility(View.GONE);
            rlManageImage.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
            rlManageShape.setVisibility(View.GONE);
            rlManageMasks.setVisibility(View.GONE);
            rlManageBorder.setVisibility(View.GONE);
            refreshViews(-1);
        }
    }

    /**
     * Handles touches on layer containers and zoom handles, both of which carry the layer index in
     * their tag. A zoom-handle drag resizes the layer; every touch then passes through the
     * double-tap detector, opens the layer's panel, and drags the touched view by its margins.
     * Returning true keeps receiving the whole gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        back = 0;
        int mIndex = Integer.parseInt(view.getTag().toString());
        indexView = mIndex;
        if (view.getId() == R.id.mainview) {
        } else if (view.getId() == R.id.zoom) {
            // resize the selected view by dragging its zoom handle
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();
            RelativeLayout RL = alViews.get(indexView).getRl();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The size and raw touch point at the start of the drag are the fixed base for
                    // every move, so rounding errors do not build up.
                    viewW = alViews.get(indexView).getRl().getWidth();
                    viewH = alViews.get(indexView).getRl().getHeight();
                    oldX = X;
                    oldY = Y;
                    refreshViews(indexView);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_UP:
                    if (alViews.get(indexView).getType() == 0) {
                        alViews.get(indexView).getRl().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                    }
                    // After a resize the final size is written back to the model for saving and
                    // centring.
                    alViews.get(indexView).setRlwidth(alViews.get(indexView).getRl().getWidth());
                    alViews.get(indexView).setRlheight(alViews.get(indexView).getRl().getHeight());
                    break;
                case MotionEvent.ACTION_MOVE:
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) RL.getLayoutParams();
                    int newWidth = viewW, newHeight = viewH;

                    if (alViews.get(indexView).getType() == 0) {
                        // A text layer stretches freely: width and height each grow by their own
                        // drag distance.
                        layoutParams.width = newWidth + (X - oldX);
                        layoutParams.height = newHeight + (Y - oldY);
                    } else if (alViews.get(indexView).getType() == 1) {
                        // images keep their aspect ratio
                        int difX = (X - oldX), difY = (Y - oldY);
                        // The larger drag axis leads and the other follows the ratio. For example,
                        // from 200x100 a drag of (50, 10) gives width 250 and height 100*250/200 =
                        // 125.
                        if (difX >= difY) {
                            newWidth = newWidth + difX;
                            newHeight = (int) (newHeight * ((float) newWidth / viewW));
                            layoutParams.width = newWidth;
                            layoutParams.height = newHeight;
                        } else if (difX < difY) {
                            // Here height leads. For example, from 200x100 a drag of (5, 20) gives
                            // height 120 and width 200*120/100 = 240.
                            newWidth = (int) (newWidth * ((float) (newHeight + difY) / newHeight));
                            newHeight = newHeight + difY;
                            layoutParams.width = newWidth;
                            layoutParams.height = newHeight;
                        }
                    }
                    alViews.get(indexView).getRl().setLayoutParams(layoutParams);
                    break;
            }
        }
        gestureDetector.onTouchEvent(event);
        setDisplayLayoutType(alViews.get(indexView).getType());
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                if (alViews.get(indexView).getType() == 0) {
                    alViews.get(indexView).getRl().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                }
                // When the finger lifts, the layer's on-screen position is stored in the model for
                // saving and centring.
                alViews.get(indexView).setRlx(alViews.get(indexView).getRl().getX());
                alViews.get(indexView).setRly(alViews.get(indexView).getRl().getY());
                break;
            case MotionEvent.ACTION_DOWN:
                refreshViews(indexView);
                // event.getX/getY are relative to the view. Since the view follows the finger,
                // each move adds only the new offset: a touch at x=30 reported next at x=45 adds
                // 15 to leftMargin.
                _xDelta = (int) event.getX();
                _yDelta = (int) event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                float newMarginTop = layoutParams.topMargin + (event.getY() - _yDelta);
                layoutParams.leftMargin = (int) (layoutParams.leftMargin + (event.getX() - _xDelta));
                layoutParams.topMargin = (int) (newMarginTop);
                view.setLayoutParams(layoutParams);
                break;
        }
        rlMainView.invalidate();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Tapping empty canvas closes panels and deselects. Done saves the trimmed text into the
        // selected layer and its view, but refuses blank input with a toast.
        if (view.getId() == R.id.rl_main_view) {
            setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
        } else if (view.getId() == R.id.rl_close_edit_quote) {
            rlEditQuote.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        } else if (view.getId() == R.id.rl_done_edit_quote) {
            if (edtQuote.getText().toString().trim().length() > 0) {
                alViews.get(indexView).setText(edtQuote.getText().toString().trim());
                CustomTextView TV = alViews.get(indexView).getTv();
                TV.setText(edtQuote.getText().toString().trim());
                rlEditQuote.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            } else {
                Functions.showToast(mContext, "Enter Quote", Toast.LENGTH_SHORT);
            }
        } else if (view.getId() == R.id.tv_save_quote) {
            saveData();
        } else if (view.getId() == R.id.layBack) {
            back();
        }
    }

    /**
     * Menu position 0 adds a text layer and 1 opens the category list. Positions 2 to 6 build
     * their panel on first use and after that only show it.
     */
    @Override
    public void OnClick(int section, int menuItem) {
        if (menuItem == 0) {
            addViews(0, null);
        } else if (menuItem == 1) {
            Intent i = new Intent(mContext, CategoryListActivity.class);
            startActivity(i);

        } else if (menuItem == 2) {
            if (mTemplatesList == null) {
                manageBackgrounds();
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_TEMPLATE);
            } else {
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_TEMPLATE);
            }
        } else if (menuItem == 3) {
            if (mManageQuotesShape == null) {
                manageShape();
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_SHAPE);
            } else {
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_SHAPE);
            }
        } else if (menuItem == 4) {
            if (mManageQuotesFrame == null) {
                manageMasks();
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_MASK);
            } else {
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_MASK);
            }
        } else if (menuItem == 5) {
            if (mManageQuotesBorder == null) {
                manageBorder();
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_BORDER);
            } else {
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_BORDER);
            }
        } else if (menuItem == 6) {
            if (mEmojiList == null) {
                // An emoji is added as an image layer (type 1) from the picked bitmap.
                mEmojiList = new EmojiList(mContext, null, null) {
                    @Override
                    public void onSelectEmoji(Bitmap B) {
                        addViews(1, B);
                    }

                    @Override
                    public void onCloseEmoji() {
                        rlEmojiList.setVisibility(View.GONE);
                    }
                };
                rlEmojiList.addView(mEmojiList);
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_EMOJI);
            } else {
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_EMOJI);
            }
        }
    }

    /**
     * Pushes the current model into a panel: section 0 text and 1 image, which need at least one
     * layer, and 2 background, 3 shape, 4 mask and 5 border. Sections 2 to 5 use their panel
     * fields without a null check.
     */
    public void updateDetails(int SECTION) {
        if (alViews.size() > 0) {
            if (SECTION == 0) {
                mManageQuotesTextEffects.setDetails(alViews.get(indexView));
            } else if (SECTION == 1) {
                mManageImage.setDetails(alViews.get(indexView));
            }
        }
        if (SECTION == 2) {
            mTemplatesList.setDetails(mBackgrounds);
        }
        if (SECTION == 3) {
            mManageQuotesShape.setDetails(mShape);
        }
        if (SECTION == 4) {
            mManageQuotesFrame.setDetails(mMasks);
        }
        if (SECTION == 5) {
            mManageQuotesBorder.setDetails(mBorders);
        }
    }

    @Override
    public void onColorSelected(int id, @ColorInt int color) {
        // The chosen colour is saved as the starting colour for the next dialog. The id then
        // routes it: 0 text, 1 plain background, 2 overlay, 3 highlight, 4 image filter, 5 stroke,
        // 6 shadow, 7 gradient stop, 8 shape, 9 mask, 10 border.
        mPreference.edit().putInt(Constants.PREF_CARD_COLOR, color).apply();
        if (id == 0) {
            alViews.get(indexView).setTextcolor(color);
            alViews.get(indexView).getTv().setTextColor(color);
        } else if (id == 1) {
            mBackgrounds.setOverlayOpacity(overlayOpacity);
            // A plain colour switches the background to type 0 and rebuilds it, reapplying the
            // cached overlay opacity.
            mBackgrounds.setTemplatetype(0);
            mBackgrounds.setTemplateColor(color);
            ivBackground.setImageBitmap(Functions.getBackgroundBitmap(mContext, mBackgrounds));
        } else if (id == 2) {
            mBackgrounds.setOverlayColor(color);
            rlOverlay.setBackgroundColor(color);
            updateDetails(2);
        } else if (id == 3) {
            alViews.get(indexView).setTextHighlightColor(color);
            alViews.get(indexView).getTv().setBackgroundColor(color);
            updateDetails(0);
        } else if (id == 4) {
            alViews.get(indexView).setColorFilter(color);
            alViews.get(indexView).getIv().setColorFilter(color);
        } else if (id == 5) {
            alViews.get(indexView).setStrokeColor(color);
            alViews.get(indexView).getTv().setStrokeColor(color);
            alViews.get(indexView).getTv().invalidate();
            updateDetails(0);
        } else if (id == 6) {
            alViews.get(indexView).setShadowColor(color);
            alViews.get(indexView).getTv().setShadowColor(color);
            alViews.get(indexView).getTv().invalidate();
            updateDetails(0);
        } else if (id == 7) {
            mGradientColor.addColor(color);
        } else if (id == 8) {
            mShape.setColor(color);
            setShape(false);
        } else if (id == 9) {
            mMasks.setColor(color);
            setMasks(false);
        } else if (id == 10) {
            mBorders.setColor(color);
            setBorder(false);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Puts the cropped bitmap on the selected layer and fits the layer into a 380-pixel box with
     * the same aspect ratio: for example, 800x600 becomes 380x285 and a square becomes 380x380.
     * The stored x and y become its margins.
     */
    public void setCropImage(Bitmap croppedBitmap) {
        alViews.get(indexView).setImagebitmap(croppedBitmap);
        alViews.get(indexView).getIv().setImageBitmap(croppedBitmap);
        int MAX_SIZE = 380;
        int layerWidth = 0, layerHeight = 0;
        if (croppedBitmap.getWidth() > croppedBitmap.getHeight()) {
            layerWidth = MAX_SIZE;
            layerHeight = MAX_SIZE * croppedBitmap.getHeight() / croppedBitmap.getWidth();
        } else if (croppedBitmap.getHeight() > croppedBitmap.getWidth()) {
            layerHeight = MAX_SIZE;
            layerWidth = MAX_SIZE * croppedBitmap.getWidth() / croppedBitmap.getHeight();
        } else {
            layerHeight = MAX_SIZE;
            layerWidth = MAX_SIZE;
        }
        alViews.get(indexView).setRlwidth(layerWidth);
        alViews.get(indexView).setRlheight(layerHeight);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alViews.get(indexView).getRl().getLayoutParams();
        layoutParams.width = layerWidth;
        layoutParams.height = layerHeight;
        layoutParams.leftMargin = (int) alViews.get(indexView).getRlx();
        layoutParams.topMargin = (int) alViews.get(indexView).getRly();
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.view_right_margin);
        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.view_bottom_margin);

        rlMainView.invalidate();
        updateDetails(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A picked image larger than 500 on either side is scaled so its longer side is 500; for
        // example, 1000x2000 becomes 250x500. Smaller images keep their size, and the result is
        // added as an image layer.
        if (requestCode == Constants.REQUEST_CODE_IMAGE && resultCode == RESULT_OK && intent != null) {
            Bitmap pickedBitmap = mImagePicker.onActivityResult(requestCode, resultCode, intent);
            int MAX_SIZE = 500;
            int scaledWidth = pickedBitmap.getWidth(), scaledHeight = pickedBitmap.getHeight();
            if (pickedBitmap.getWidth() > MAX_SIZE || pickedBitmap.getHeight() > MAX_SIZE) {
                if (pickedBitmap.getWidth() > pickedBitmap.getHeight()) {
                    scaledWidth = MAX_SIZE;
                    scaledHeight = MAX_SIZE * pickedBitmap.getHeight() / pickedBitmap.getWidth();
                } else if (pickedBitmap.getHeight() > pickedBitmap.getWidth()) {
                    scaledHeight = MAX_SIZE;
                    scaledWidth = MAX_SIZE * pickedBitmap.getWidth() / pickedBitmap.getHeight();
                } else {
                    scaledHeight = MAX_SIZE;
                    scaledWidth = MAX_SIZE;
                }
            }
            Bitmap resizedBitmap = Functions.getResizedBitmap(pickedBitmap, scaledWidth, scaledHeight);
            addViews(1, resizedBitmap);
        } else if (requestCode == Constants.REQUEST_CODE_BACKGROUND_IMAGE && resultCode == RESULT_OK && intent != null) {
            // The picked background is decoded, inserted into MediaStore to get a file path for
            // the crop screen, and also posted center-cropped as a sticky PutBitmap before the
            // background crop starts.
            Uri returnUri = intent.getData();
            InputStream imageStream = null;
            Bitmap selectedImage = null;
            try {
                imageStream = getContentResolver().openInputStream(returnUri);
                selectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Uri tempUri = getImageUri(selectedImage);
            String finalPath = getRealPathFromURI(tempUri);
            mFileTemp = new File(finalPath);
            PutBitmap putBitmap = new PutBitmap();
            putBitmap.setmBitmap(Functions.centerCropBitmap(selectedImage));
            EventBus.getDefault().postSticky(putBitmap);
            mImagePicker.startCropBg(mFileTemp);
        } else if (requestCode == Constants.REQUEST_CODE_CROP_IMAGE && intent != null) {
            // Both crop flows read their result from mFileTemp and apply it only when the crop
            // returns RESULT_OK.
            Bitmap selectedImage = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath());
            if (resultCode == RESULT_OK) {
                setCropImage(selectedImage);
            }
        } else if (requestCode == Constants.REQUEST_CODE_CROP_BACKGROUND && intent != null) {
            Bitmap selectedImage = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath());
            if (resultCode == RESULT_OK) {
                // A cropped background is resized to the saved image size and stored as template
                // type 2.
                Bitmap backgroundBitmap = Functions.getResizedBitmap(selectedImage, Constants.saveImageSize, Constants.saveImageSize);
                mBackgrounds.setOverlayOpacity(overlayOpacity);
                mBackgrounds.setTemplatetype(2);
                mBackgrounds.setmBitmap(backgroundBitmap);
                ivBackground.setImageBitmap(Functions.getBackgroundBitmap(mContext, mBackgrounds));
            }
        }
    }

    /**
     * MediaStore.Images.Media.insertImage writes the bitmap to the shared image store and returns
     * its content URI as a string, which is parsed here.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Looks up the file path in the DATA column of the first row for the given content URI.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * With FULL_REFRESH the shape bitmap is loaded into the view and the shape panel is refreshed.
     * Without it, only colour filter, alpha (opacity / 100) and padding are re-applied, which is
     * enough for opacity, padding and colour changes.
     */
    public void setShape(boolean FULL_REFRESH) {
        if (mShape.isEnable()) {
            ivShape.setVisibility(View.VISIBLE);
            if (bmShape != null && FULL_REFRESH) {
                ivShape.setImageBitmap(bmShape);
            }
            ivShape.setColorFilter(mShape.getColor());
            ivShape.setAlpha(mShape.getOpacity() / 100f);
            ivShape.setPadding(mShape.getPadding(), mShape.getPadding(), mShape.getPadding(), mShape.getPadding());
        } else {
            ivShape.setVisibility(View.GONE);
        }
        if (FULL_REFRESH) {
            updateDetails(3);
        }
    }

    /**
     * Works like setShape for the border image; a full refresh syncs panel section 5.
     */
    public void setBorder(boolean FULL_REFRESH) {
        if (mBorders.isEnable()) {
            ivBorders.setVisibility(View.VISIBLE);
            if (bmBorder != null && FULL_REFRESH) {
                ivBorders.setImageBitmap(bmBorder);
            }
            ivBorders.setColorFilter(mBorders.getColor());
            ivBorders.setAlpha(mBorders.getOpacity() / 100f);
            ivBorders.setPadding(mBorders.getPadding(), mBorders.getPadding(), mBorders.getPadding(), mBorders.getPadding());
        } else {
            ivBorders.setVisibility(View.GONE);
        }
        if (FULL_REFRESH) {
            updateDetails(5);
        }
    }

    /**
     * Works like setShape for the mask image, without padding; a full refresh syncs panel section
     * 4.
     */
    public void setMasks(boolean FULL_REFRESH) {
        if (mMasks.isEnable()) {
            ivMasks.setVisibility(View.VISIBLE);
            if (bmMask != null && FULL_REFRESH) {
                ivMasks.setImageBitmap(bmMask);
            }
            ivMasks.setColorFilter(mMasks.getColor());
            ivMasks.setAlpha(mMasks.getOpacity() / 100f);
        } else {
            ivMasks.setVisibility(View.GONE);
        }
        if (FULL_REFRESH) {
            updateDetails(4);
        }
    }

    /**
     * Screens wider than 1000 pixels draw the live view tree after hiding panels and handles, so
     * the handles stay out of the image. Narrower screens redraw every layer from the models onto
     * a save-size canvas through CanvasView. The bitmap and a ViewsData snapshot go out as sticky
     * events for the save screen.
     */
    public void saveData() {
        int previousDisplayType = displayType;
        Bitmap designBitmap;
        if (width > 1000) {
            setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
            int left = (int) flRootView.getX();
            int top = (int) flRootView.getY();
            // Lays the root out as a width-by-width square at its current position before drawing,
            // so the canvas size matches.
            flRootView.layout(left, top, width + left, width + top);
            designBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(designBitmap);
            flRootView.draw(canvas);
        } else {
            designBitmap = Bitmap.createBitmap(Constants.saveImageSize, Constants.saveImageSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(designBitmap);
            CanvasView canvasView = new CanvasView(mContext, scale, alViews, mBackgrounds, mShape, mMasks, mBorders);
            canvasView.draw(canvas);
        }
        if (designBitmap != null) {
            PutBitmap putBitmap = new PutBitmap();
            putBitmap.setmBitmap(designBitmap);
            EventBus.getDefault().postSticky(putBitmap);
            ViewsData mData = new ViewsData();
            mData.setAlViews(alViews);
            mData.setmBackground(mBackgrounds);
            mData.setmShape(mShape);
            mData.setmMask(mMasks);
            mData.setmBorder(mBorders);
            EventBus.getDefault().postSticky(mData);
            // After a save the design counts as existing, so the back dialog offers Update.
            folder = "saved";
            startActivity(new Intent(mContext, SaveActivity.class));
            overridePendingTransition(0, 0);
        }
        if (width > 1000) {
            // Restores the selection and the panel that were hidden for the render,
            // re-highlighting the layer only for layer-related panels and only when indexView is
            // still valid.
            if (previousDisplayType == Constants.KEY.DISPLAY_MANAGE_TEXT || previousDisplayType == Constants.KEY.DISPLAY_MANAGE_EMOJI || previousDisplayType == Constants.KEY.DISPLAY_MANAGE_IMAGE) {
                if (indexView >= 0 && indexView < alViews.size()) {
                    refreshViews(indexView);
                }
            }
            setDisplayLayoutType(previousDisplayType);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each refresh flag is cleared before it is acted on, so each request is handled once.
        if (flagRefreshTemplates) {
            flagRefreshTemplates = false;
            manageBackgrounds();
        }
        if (flagRefreshFonts) {
            flagRefreshFonts = false;
            mManageQuotesTextEffects.refreshFontsList();
        }
        if (!refreshFolder.equals("")) {
            folder = refreshFolder;
            refreshFolder = "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the sticky quote and design data so they do not carry over to a later editor
        // session.
        EventBus.getDefault().removeStickyEvent(Quotes.class);
        EventBus.getDefault().removeStickyEvent(ViewsData.class);

    }

    /**
     * Back closes one thing at a time: first the custom keyboard, then the edit or gradient
     * overlay. Otherwise it asks whether to save or update, exit, or cancel.
     */
    public void back() {
        if (mKeyboardView.getVisibility() == View.VISIBLE) {
            mKeyboardView.setVisibility(View.GONE);
            return;
        }
        if (rlEditQuote.getVisibility() == View.VISIBLE || rlGradientColorView.getVisibility() == View.VISIBLE) {
            back = 0;
            rlEditQuote.setVisibility(View.GONE);
            rlGradientColorView.setVisibility(View.GONE);
        } else {
            String title = "";
            String positiveText = "";
            if (folder.equals("")) {
                title = "Save Quote Design before exit?";
                positiveText = "Save";
            } else {
                title = "Update Quote Design before exit?";
                positiveText = "Update";
            }
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            alert.setMessage(title);
            alert.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveData();
                }
            });
            alert.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert.show();
        }
    }

    /**
     * Spinner position 0 uses the system keyboard and removes the custom touch handling. Any other
     * position hides the system keyboard, and position 1 shows the first custom key layout. A
     * non-zero choice also routes custom keys into edtQuote and makes each touch on the field
     * re-run this method and place the cursor.
     */
    public void selectKeyboard() {
        mKeyboardView.setPreviewEnabled(false);
        if (switchLang.getSelectedItemPosition() != 0) {
            hideSoftKeyboard(this);
            if (switchLang.getSelectedItemPosition() == 1) {
                mKeyboard = new Keyboard(this, R.xml.keyboard_tel1);
                showKeyboardWithAnimation();
                mKeyboardView.setVisibility(View.VISIBLE);
                mKeyboardView.setKeyboard(mKeyboard);
            }
            mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, edtQuote, mKeyboardView));
            edtQuote.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectKeyboard();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        EditText edittext = (EditText) v;
                        Layout layout = edittext.getLayout();
                        float x = event.getX() + edtQuote.getScrollX();
                        // Converts the touch point, with scrolling included, to a character
                        // offset. Past the end of the first line the cursor goes at that offset;
                        // otherwise it goes one character earlier.
                        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical((int) (event.getY() + edtQuote.getScrollY())), x);
                        if (offset > 0) {
                            if (x > layout.getLineMax(0)) {
                                edtQuote.setSelection(offset);     // touch was at end of text
                            } else {
                                edtQuote.setSelection(offset - 1);
                            }
                        }
                        edtQuote.setCursorVisible(true);
                    }
                    return true;
                }
            });
        } else {
            mKeyboardView.setVisibility(View.GONE);
            InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.showSoftInput(edtQuote, 0);
            edtQuote.setOnTouchListener(null);
        }
    }

    /**
     * Animates only when the keyboard is hidden, so repeated selections do not replay the slide.
     */
    private void showKeyboardWithAnimation() {
        if (mKeyboardView.getVisibility() == View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);
            mKeyboardView.showWithAnimation(animation);
        }
    }

    /**
     * Turns custom keyboard actions into edits of editText. Enter and delete are sent as real key
     * events through the activity, text keys are inserted at the cursor, and two codes switch the
     * displayed key layout.
     */
    public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
        private Activity mTargetActivity;
        EditText editText;
        CustomKeyboardView displayKeyboardView;

        public BasicOnKeyboardActionListener(Activity targetActivity, EditText editText, CustomKeyboardView kv) {
            mTargetActivity = targetActivity;
            this.editText = editText;
            displayKeyboardView = kv;
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            long eventTime = System.currentTimeMillis();

            switch (primaryCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DEL:
                    // Marking the event as coming from a soft keyboard that keeps touch mode lets
                    // the focused field handle it as it would a key from the system keyboard.
                    KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    mTargetActivity.dispatchKeyEvent(event);
                    break;

                // switch between the two Telugu keyboard pages
                case -109:
                    // -109 loads keyboard_tel1 and -108 loads keyboard_tel2.
                    displayKeyboardView.setKeyboard(new Keyboard(mTargetActivity, R.xml.keyboard_tel1));
                    break;

                case -108:
                    displayKeyboardView.setKeyboard(new Keyboard(mTargetActivity, R.xml.keyboard_tel2));
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
            // Inserts at the selection end and moves the cursor after the new text: "abc" with the
            // cursor at 1 and input "X" becomes "aXbc" with the cursor at 2. Any selected text
            // stays in place.
            int selectionEnd = editText.getSelectionEnd();
            String first = editText.getText().toString().substring(0, selectionEnd);
            String last = editText.getText().toString().substring(selectionEnd);
            editText.setText(first + text + last);
            editText.setSelection(selectionEnd + text.length());
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    }

    /**
     * Hides the system keyboard using edtQuote's window token; the activity argument is only used
     * to get the InputMethodManager.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                edtQuote.getWindowToken(), 0);
    }
}
