/*
 * Tests the editor's text layers end to end in Robolectric. The editor is opened either from the
 * Home creator tile or from the first quote of the first category; each step's started intent is
 * fed into the next activity, so the editor receives the extras a real launch would carry. Shared
 * helpers dispatch MotionEvents and run the main looper after them. wait advances the fake clock
 * for behaviour that depends on time: double taps, held buttons and dialog callbacks. The tests
 * cover adding, editing, styling, moving, duplicating, deleting and saving layers, and the order
 * of back-button steps.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import photoeditor.telugustatusmaker.telugutextonphoto.classes.PutBitmap;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Views;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class EditorTextTest {

    /**
     * Assigned by each test through editorFromHome or editorFromQuote; the lookup helpers below
     * all read it.
     */
    CreateQuotes2 a;
    /**
     * Static, and written only by editorFromQuote, so it holds the text shown in the list just
     * before the editor opened.
     */
    static String quote;

    @Before
    public void setUp() {
        // The save test reads the sticky PutBitmap event, so stale sticky events are cleared
        // first.
        EventBus.getDefault().removeAllStickyEvents();
        // Granting both storage permissions lets the editor's storage paths run without a
        // permission prompt, including the font folder written in the styling test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static void row(Activity activity, int rv, int position) {
        RecyclerView list = activity.findViewById(rv);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
        // rows near the top can be used here.
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The editor as the Creator tile of Home opens it. */
    static CreateQuotes2 editorFromHome() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        click(home.findViewById(R.id.imgCreator));
        // getNextStartedActivity consumes the intent Home started; the editor is built from it, so
        // it gets the same extras.
        return Robolectric.buildActivity(CreateQuotes2.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The editor as a tap on the first quote of the first category opens it. */
    static CreateQuotes2 editorFromQuote() {
        CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        row(categories, R.id.rv_category, 0);
        Activity quotes = Robolectric.buildActivity(CategoryQuoteListActivity.class, shadowOf(categories).getNextStartedActivity()).setup().get();
        RecyclerView list = quotes.findViewById(R.id.rv_category);
        TextView tvQuote = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_quote);
        quote = tvQuote.getText().toString();
        click(tvQuote);
        CreateQuotes2 editor = Robolectric.buildActivity(CreateQuotes2.class, shadowOf(quotes).getNextStartedActivity()).setup().get();
        // The extra idle runs work the editor posted during setup before any assertions.
        idle();
        return editor;
    }

    /** Sends one touch event at the current time; a frame follows it unless it is part of a tap. */
    static void touch(View view, int action, float x, float y, boolean frame) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; x and y are in the target
        // view's own coordinates.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        if (frame) {
            idle();
        }
    }

    /** A quick tap as the device sends it: down and up with no frame in between. */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 100, 100, false);
        touch(view, MotionEvent.ACTION_UP, 100, 100, false);
    }

    static void wait(int millis) {
        // idleFor moves the fake clock forward by millis and runs every task that falls due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    boolean shown(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    View p(int id) {
        // Searches only inside the text panel, because ids such as rl_move_left and
        // rl_horizontal_align_center also exist in the image panel.
        return a.findViewById(R.id.rl_manage_text).findViewById(id);
    }

    Views layer(int i) {
        return a.alViews.get(i);
    }

    ViewGroup main() {
        return a.findViewById(R.id.rl_main_view);
    }

    static String next(Activity activity) {
        // Consumes the next started intent, so a second call returns a later one and not the same
        // one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void key(KeyboardView kv, int code) {
        for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
            if (k.codes[0] == code) {
                // Key coordinates are relative to the keyboard's content, so padding is added to
                // hit the key's centre within the view.
                float x = k.x + k.width / 2f + kv.getPaddingLeft(), y = k.y + k.height / 2f + kv.getPaddingTop();
                touch(kv, MotionEvent.ACTION_DOWN, x, y, true);
                touch(kv, MotionEvent.ACTION_UP, x, y, true);
                return;
            }
        }
        // Fails loudly when no key on the current keyboard has this code as its first code.
        throw new AssertionError("no key " + code);
    }

    @Test
    public void quoteFromListOpensAsTextLayerOnItsTemplate() {
        a = editorFromQuote();
        // The quote becomes the only child of the main view.
        assertEquals(1, main().getChildCount());
        Views v = layer(0);
        assertEquals(quote, v.getTv().getText().toString());
        assertEquals(Gravity.CENTER_HORIZONTAL, v.getTv().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(v.getTextstyle(), v.getTv().getTypeface());
        int index = a.mBackgrounds.getTemplateIndex();
        assertEquals(1, a.mBackgrounds.getTemplatetype());
        // With template type 1, the text colour comes from alBackgroundsColors at the template
        // index the backgrounds adapter reports.
        assertEquals(Color.parseColor(Constants.alBackgroundsColors[index]), v.getTv().getCurrentTextColor());
        assertNotNull(((BitmapDrawable) ((android.widget.ImageView) a.findViewById(R.id.iv_background)).getDrawable()).getBitmap());
        View rl = v.getRl();
        // Both axes are centred against a.width, so the canvas is square. The tolerance of 1
        // absorbs integer halving.
        assertEquals(a.width / 2 - rl.getMeasuredWidth() / 2, rl.getX(), 1);
        assertEquals(a.width / 2 - rl.getMeasuredHeight() / 2, rl.getY(), 1);
    }

    @Test
    public void textMenuAddsLayerWithHandlesDragZoomAndDoubleTap() {
        a = editorFromHome();
        // Menu row 0 adds a text layer with the default string, shows its remove handle and opens
        // the text panel.
        row(a, R.id.rvMenuList, 0);
        assertEquals(1, main().getChildCount());
        Views v = layer(0);
        assertEquals(a.getString(R.string.str_default_text), v.getTv().getText().toString());
        assertEquals(View.VISIBLE, v.getImgRemove().getVisibility());
        assertTrue(shown(R.id.rl_manage_text));

        click(v.getImgRotate());
        assertTrue(shown(R.id.rl_edit_quote));
        // The rotate handle opens the quote box, and for the default text the box starts empty.
        assertEquals("", ((EditText) a.findViewById(R.id.edt_quote)).getText().toString());
        click(a.findViewById(R.id.rl_close_edit_quote));
        assertFalse(shown(R.id.rl_edit_quote));

        View rl = v.getRl();
        float x = rl.getX(), y = rl.getY();
        touch(rl, MotionEvent.ACTION_DOWN, 100, 100, true);
        touch(rl, MotionEvent.ACTION_MOVE, 130, 120, true);
        touch(rl, MotionEvent.ACTION_UP, 130, 120, true);
        // A drag from (100, 100) to (130, 120) moves the container by (30, 20), and the stored Rlx
        // follows the new x.
        assertEquals(x + 30, rl.getX(), 0.5);
        assertEquals(y + 20, rl.getY(), 0.5);
        assertEquals(rl.getX(), v.getRlx(), 0.5);

        int w = rl.getWidth(), h = rl.getHeight();
        View zoom = v.getImgZoom();
        touch(zoom, MotionEvent.ACTION_DOWN, 10, 10, true);
        touch(zoom, MotionEvent.ACTION_MOVE, -30, -50, true);
        touch(zoom, MotionEvent.ACTION_UP, -30, -50, true);
        // The zoom handle moves from (10, 10) to (-30, -50), a change of (-40, -60), so width
        // shrinks by 40 and the stored height by 60.
        assertEquals(w - 40, rl.getWidth());
        assertEquals(h - 60, v.getRlheight());

        tap(rl);
        wait(400);
        // A lone tap followed by 400 ms of waiting does not open the quote box.
        assertFalse(shown(R.id.rl_edit_quote));
        tap(rl);
        wait(100);
        tap(rl);
        // Two taps 100 ms apart count as a double tap and open the quote box.
        assertTrue(shown(R.id.rl_edit_quote));

    }

    @Test
    public void quoteBoxSetsTextWithSystemAndTeluguKeyboards() {
        a = editorFromHome();
        row(a, R.id.rvMenuList, 0);
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Activity.INPUT_METHOD_SERVICE);
        EditText edt = a.findViewById(R.id.edt_quote);
        click(layer(0).getImgRotate());
        // With the system language selected, opening the box shows the soft keyboard.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        edt.setText("  Hello  ");
        click(a.findViewById(R.id.rl_done_edit_quote));
        assertFalse(shown(R.id.rl_edit_quote));
        // Done stores the text with its leading and trailing spaces trimmed.
        assertEquals("Hello", layer(0).getTv().getText().toString());

        click(layer(0).getImgRotate());
        assertEquals("Hello", edt.getText().toString());
        // Putting the cursor at the end of the five letters makes the key presses append.
        edt.setSelection(5);
        Spinner lang = a.findViewById(R.id.switchLang);
        // Spinner index 1 shows the in-app KeyboardView and hides the system soft input.
        lang.setSelection(1);
        idle();
        KeyboardView kv = a.findViewById(R.id.keyboardView);
        assertEquals(View.VISIBLE, kv.getVisibility());
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // These nine key presses must together leave exactly the text asserted below; this pins
        // how the keyboard combines and edits characters at the cursor.
        key(kv, 3077);
        key(kv, -108);
        key(kv, -109);
        key(kv, -108);
        key(kv, 3146);
        key(kv, 32);
        key(kv, 66);
        key(kv, 3149);
        key(kv, 67);
        assertEquals("Helloఅొ \n", edt.getText().toString());
        // A key that types several characters leaves the cursor after all of them.
        ((KeyboardView.OnKeyboardActionListener) ReflectionHelpers.callInstanceMethod(kv, "getOnKeyboardActionListener")).onText("క్ష");
        key(kv, 32);
        assertEquals("Helloఅొ \nక్ష ", edt.getText().toString());
        click(a.findViewById(R.id.rl_done_edit_quote));
        // Done trims only the trailing space; the inner space and the line break stay in the
        // stored text.
        assertEquals("Helloఅొ \nక్ష", layer(0).getText());

        lang.setSelection(0);
        idle();
        // Going back to index 0 hides the in-app keyboard.
        assertEquals(View.GONE, kv.getVisibility());
    }

    @Test
    public void textPanelStylesMovesAndDuplicatesLayer() throws Exception {
        // A bundled font is copied into a MyFonts folder on external storage, so the font list
        // offers it as a user font folder.
        File folder = new File(Environment.getExternalStorageDirectory(), "Telugu Status Maker/Fonts/MyFonts");
        folder.mkdirs();
        File font = new File(folder, "mine.ttf");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fonts/gautami.ttf");
             FileOutputStream out = new FileOutputStream(font)) {
            out.write(in.readAllBytes());
        }
        a = editorFromHome();
        row(a, R.id.rvMenuList, 0);
        Views v = layer(0);
        TextView tv = v.getTv();

        ((SeekBar) p(R.id.sb_font_size)).setProgress(40);
        // Size progress 40 gives a text size of 40 px. The plus and minus buttons step the stored
        // size by one.
        assertEquals(40, tv.getTextSize(), 0.5);
        click(p(R.id.iv_increase_text_size));
        assertEquals(41, v.getTextsize());
        click(p(R.id.iv_decrease_text_size));
        assertEquals(40, tv.getTextSize(), 0.5);
        ((SeekBar) p(R.id.sb_rotate)).setProgress(90);
        assertEquals(90, v.getRl().getRotation(), 0);
        ((SeekBar) p(R.id.sb_line_space)).setProgress(12);
        assertEquals(12, tv.getLineSpacingExtra(), 0);

        LinearLayout fonts = (LinearLayout) p(R.id.ll_font_style_list);
        // Child 0 is the user folder entry, so child 3 selects bundled font index 2.
        assertEquals(Constants.alFonts.length + 1, fonts.getChildCount());
        click(fonts.getChildAt(3));
        assertEquals(2, v.getTextstyleindex());
        assertEquals(v.getTextstyle(), tv.getTypeface());
        assertEquals("MyFonts", ((TextView) fonts.getChildAt(0).findViewById(R.id.tv_font)).getText().toString());
        click(fonts.getChildAt(0));
        assertEquals(View.VISIBLE, p(R.id.ll_folder_font).getVisibility());
        click(((LinearLayout) p(R.id.ll_folder_fonts_list)).getChildAt(0));
        // The first entry of the folder list is the copied file, and its absolute path becomes the
        // layer's typeface path.
        assertEquals(font.getAbsolutePath(), v.getTextstylepath());
        click(p(R.id.rl_close_font_folder));
        assertEquals(View.GONE, p(R.id.ll_folder_font).getVisibility());

        click(((LinearLayout) p(R.id.ll_font_color_list)).getChildAt(3));
        assertEquals(Color.parseColor(Constants.alColors[3]), tv.getCurrentTextColor());
        click(p(R.id.rl_select_custom_color));
        assertNotNull(a.getFragmentManager().findFragmentByTag("color-picker-dialog"));
        // onColorSelected is called directly with the dialog id. Id 0 colours the text, and ids 3,
        // 5 and 6 go to highlight, stroke and shadow below.
        a.onColorSelected(0, Color.MAGENTA);
        assertEquals(Color.MAGENTA, tv.getCurrentTextColor());

        click(p(R.id.rl_align_text));
        click(p(R.id.rl_align_left));
        assertEquals(Gravity.LEFT, tv.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(p(R.id.rl_align_center));
        assertEquals(Gravity.CENTER_HORIZONTAL, tv.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(p(R.id.rl_underline));
        assertTrue((tv.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        click(p(R.id.rl_underline));
        assertFalse((tv.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        click(p(R.id.sw_highlight));
        // Highlight starts red; turning it off leaves a ColorDrawable whose colour is 0.
        assertEquals(Color.parseColor("#ff0000"), ((ColorDrawable) tv.getBackground()).getColor());
        click(p(R.id.tv_highlight_color));
        a.onColorSelected(3, Color.YELLOW);
        assertEquals(Color.YELLOW, ((ColorDrawable) tv.getBackground()).getColor());
        click(p(R.id.sw_highlight));
        assertEquals(0, ((ColorDrawable) tv.getBackground()).getColor());

        click(p(R.id.sw_stroke));
        assertTrue(v.isStroke());
        click(p(R.id.tv_stroke_color));
        a.onColorSelected(5, Color.BLUE);
        assertEquals(Color.BLUE, v.getStrokeColor());
        SeekBar thickness = (SeekBar) p(R.id.sb_thickness);
        touch(thickness, MotionEvent.ACTION_DOWN, thickness.getWidth() - 1, 5, true);
        touch(thickness, MotionEvent.ACTION_UP, thickness.getWidth() - 1, 5, true);
        // Pressing at the far right end of the thickness bar sets its maximum, which gives a
        // stroke width of 14.
        assertEquals(14, v.getStrokeWidth());
        click(p(R.id.sw_stroke));
        assertFalse(v.isStroke());

        click(p(R.id.rl_shadow_text));
        click(p(R.id.sw_shadow));
        assertTrue(v.isShadow());
        click(p(R.id.tv_shadow_color));
        a.onColorSelected(6, Color.GREEN);
        assertEquals(Color.GREEN, v.getShadowColor());
        ((SeekBar) p(R.id.sb_shadow_radius)).setProgress(10);
        ((SeekBar) p(R.id.sb_shadow_x)).setProgress(3);
        ((SeekBar) p(R.id.sb_shadow_y)).setProgress(4);
        // Shadow radius and offsets are stored as floats that equal the seek progress.
        assertEquals("10.0 3.0 4.0", v.getShadowSize() + " " + v.getShadowX() + " " + v.getShadowY());
        click(p(R.id.sw_shadow));
        assertFalse(v.isShadow());

        click(p(R.id.rl_move_text));
        View rl = v.getRl();
        float x = rl.getX(), y = rl.getY();
        click(p(R.id.rl_move_left));
        click(p(R.id.rl_move_top));
        assertEquals(x - 5, rl.getX(), 0);
        // Each move button press shifts the container by 5 px.
        assertEquals(y - 5, rl.getY(), 0);
        click(p(R.id.rl_move_bottom));
        assertEquals(y, rl.getY(), 0);
        View right = p(R.id.rl_move_right);
        touch(right, MotionEvent.ACTION_DOWN, 5, 5, true);
        wait(800);
        touch(right, MotionEvent.ACTION_UP, 5, 5, true);
        float held = rl.getX();
        // Holding right for 800 ms repeats the move past 10 px. After release, a further 100 ms
        // must not move it, so the repeating stops on ACTION_UP.
        assertTrue(held > x + 10);
        wait(100);
        assertEquals(held, rl.getX(), 0);
        click(p(R.id.rl_horizontal_align_center));
        assertEquals(a.width / 2 - rl.getMeasuredWidth() / 2, rl.getX(), 0);
        click(p(R.id.rl_vertical_align_center));
        // Vertical centring uses the stored height against a.width, the same square-canvas rule as
        // the quote layer.
        assertEquals(a.width / 2 - v.getRlheight() / 2, rl.getY(), 0);

        click(p(R.id.ll_duplicate_layer));
        assertEquals(2, main().getChildCount());
        assertEquals(tv.getText().toString(), layer(1).getTv().getText().toString());
        // The duplicate copies the text and also the magenta colour set earlier.
        assertEquals(Color.MAGENTA, layer(1).getTv().getCurrentTextColor());
        click(p(R.id.rl_close_text));
        assertFalse(shown(R.id.rl_manage_text));
    }

    @Test
    public void quotesMenuOpensCategoryList() {
        a = editorFromHome();
        row(a, R.id.rvMenuList, 1);
        assertEquals(CategoryListActivity.class.getName(), next(a));
    }

    @Test
    public void saveDrawsSquareDesignAndOpensSaveActivity() {
        a = editorFromQuote();
        // Saving posts a sticky PutBitmap with a square image saveImageSize pixels on a side and
        // starts SaveActivity.
        click(a.findViewById(R.id.tv_save_quote));
        assertEquals(SaveActivity.class.getName(), next(a));
        android.graphics.Bitmap design = EventBus.getDefault().getStickyEvent(PutBitmap.class).getmBitmap();
        assertEquals(Constants.saveImageSize, design.getWidth());
        assertEquals(Constants.saveImageSize, design.getHeight());
    }

    @Test
    public void backClosesKeyboardThenQuoteBoxThenAsksSaveAndUpdateAfterSave() {
        a = editorFromHome();
        row(a, R.id.rvMenuList, 0);
        click(layer(0).getImgRotate());
        ((Spinner) a.findViewById(R.id.switchLang)).setSelection(1);
        idle();
        a.onBackPressed();
        // Back first hides the in-app keyboard, then closes the quote box, and only then asks
        // whether to save.
        assertFalse(shown(R.id.keyboardView));
        assertTrue(shown(R.id.rl_edit_quote));
        a.onBackPressed();
        assertFalse(shown(R.id.rl_edit_quote));

        a.onBackPressed();
        AlertDialog d = dialog();
        assertEquals("Save Quote Design before exit?", message(d));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SaveActivity.class.getName(), next(a));

        a.onBackPressed();
        d = dialog();
        // After one save, the exit dialog asks to update. Neutral keeps the editor open, and
        // negative finishes it.
        assertEquals("Update Quote Design before exit?", message(d));
        assertEquals("Update", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyQuoteSizeLimitsAndDeleteConfirmation() {
        a = editorFromHome();
        row(a, R.id.rvMenuList, 0);
        row(a, R.id.rvMenuList, 0);
        EditText edt = a.findViewById(R.id.edt_quote);
        click(layer(1).getImgRotate());
        edt.setText("Second");
        click(a.findViewById(R.id.rl_done_edit_quote));
        click(layer(1).getImgRotate());
        edt.setText("   ");
        click(a.findViewById(R.id.rl_done_edit_quote));
        // Whitespace-only text is rejected with a toast; the box stays open and the layer keeps
        // its previous text.
        assertEquals("Enter Quote", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.rl_edit_quote));
        assertEquals("Second", layer(1).getTv().getText().toString());
        click(a.findViewById(R.id.rl_close_edit_quote));

        ((SeekBar) p(R.id.sb_font_size)).setProgress(5);
        click(p(R.id.iv_decrease_text_size));
        click(p(R.id.iv_decrease_text_size));
        // The size floor is 4: from 5, two decreases stop at 4.
        assertEquals(4, layer(1).getTextsize());
        ((SeekBar) p(R.id.sb_font_size)).setProgress(199);
        click(p(R.id.iv_increase_text_size));
        click(p(R.id.iv_increase_text_size));
        // The size ceiling is 200: from 199, two increases stop at 200.
        assertEquals(200, layer(1).getTextsize());

        View second = layer(1).getRl();
        click(layer(0).getImgRemove());
        AlertDialog d = dialog();
        assertEquals("Are you sure you want to delete this item?", message(d));
        assertEquals("Delete", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Negative on the delete dialog keeps both layers.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, main().getChildCount());
        click(layer(0).getImgRemove());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, main().getChildCount());
        // Confirming removes the first layer; the second layer's container moves to index 0 in the
        // main view and in alViews.
        assertEquals(second, main().getChildAt(0));
        assertEquals("Second", layer(0).getText());
    }
}
