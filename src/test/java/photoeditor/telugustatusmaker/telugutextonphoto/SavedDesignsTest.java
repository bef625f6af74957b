/*
 * Writes design folders to external storage and checks two screens against them: the saved-designs
 * list, and the editor rebuilt from one folder. The list must show each folder's icon, open the
 * editor with the folder's name, and start a blank editor from its add button. It must also delete
 * a folder only when deletion is confirmed. The editor must turn the JSON's background, frames and
 * layers back into views with the sizes, positions, colours and opacities written. `design` and
 * `png` build the folders; `assertLayer` checks a layer's placement.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * SavedQuotesActivity and the editor opened on a saved design, on design folders
 * written in README's quotedata.json format.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedDesignsTest {

    /**
     * The folder both screens read designs from, under the test's own external storage directory.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "Telugu Status Maker/SavedQuotes");

    @Before
    public void setUp() {
        // The editor may pick up a leftover sticky quote, so sticky events are cleared before each
        // test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void savedDesignsShowThumbnailsOpenAddAndDelete() throws Exception {
        design("d1", true);
        design("d2", true);
        SavedQuotesActivity activity = Robolectric.buildActivity(SavedQuotesActivity.class, new Intent()).setup().get();
        // Idling lets the list finish the loading it posted before rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rViewSaveList);
        assertEquals(View.GONE, activity.findViewById(R.id.layNoSaveDesign).getVisibility());
        assertEquals(2, list.getChildCount());
        Bitmap icon = ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.iv_quote)).getDrawable()).getBitmap();
        // The thumbnail is the folder's blue "icon" file, so a blue pixel shows it was loaded from
        // there.
        assertEquals(Color.BLUE, icon.getPixel(5, 5));

        list.getChildAt(0).findViewById(R.id.iv_quote).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateQuotes2.class.getName(), open.getComponent().getClassName());
        // The editor is told which design to open by the folder name in the "folder" extra.
        String first = open.getStringExtra("folder");
        list.getChildAt(1).findViewById(R.id.ll_edit).performClick();
        String second = shadowOf(activity).getNextStartedActivity().getStringExtra("folder");
        // Rows come in the order folders are listed, which is not fixed, so the two names are
        // sorted before comparing; "d1d2" proves one of each was opened.
        assertEquals("d1d2", first.compareTo(second) < 0 ? first + second : second + first);

        activity.findViewById(R.id.layDone).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateQuotes2.class.getName(), add.getComponent().getClassName());
        // The add button opens the editor with no folder, that is, a blank design.
        assertNull(add.getStringExtra("folder"));

        list.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure, you want to delete this quote design?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button deletes, and its work is posted, hence the idle below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(saved, first).exists());
        assertTrue(new File(saved, second + "/quotedata.json").exists());
        // The row disappears along with the folder.
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void editorRebuildsSavedDesign() throws Exception {
        design("d1", true);
        // The folder name is relative to the saved designs folder above.
        CreateQuotes2 editor = Robolectric.buildActivity(CreateQuotes2.class, new Intent().putExtra("folder", "d1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup main = editor.findViewById(R.id.rl_main_view);
        // One layer per entry in the JSON's "views" array, in order.
        assertEquals(2, main.getChildCount());
        ViewGroup textLayer = (ViewGroup) main.getChildAt(0);
        // The text layer must sit at rlx, rly with the rlwidth by rlheight size: 300 by 150 at
        // (10, 20).
        assertLayer(textLayer, 300, 150, 10, 20);
        TextView tv = (TextView) ((ViewGroup) textLayer.getChildAt(0)).getChildAt(0);
        assertEquals("నమస్కారం", tv.getText().toString());
        // A text size of 30 in the JSON reads back as 30 from `getTextSize`.
        assertEquals(30f, tv.getTextSize(), 0.01f);
        // The JSON's textcolor of -1 is the int value of opaque white.
        assertEquals(Color.WHITE, tv.getCurrentTextColor());
        // Only the horizontal bits are compared, since gravity may also carry vertical bits; the
        // JSON's gravity 1 must give centre-horizontal.
        assertEquals(Gravity.CENTER_HORIZONTAL, tv.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertSame(Typeface.DEFAULT_BOLD, tv.getTypeface());
        // The text view must span its wrapper's full width.
        assertEquals(textLayer.getChildAt(0).getWidth(), tv.getWidth());

        ViewGroup imageLayer = (ViewGroup) main.getChildAt(1);
        assertLayer(imageLayer, 120, 120, 150, 150);
        ImageView iv = (ImageView) ((ViewGroup) imageLayer.getChildAt(0)).getChildAt(0);
        Bitmap sticker = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        // The sticker keeps the 60-pixel width of the file written, so it was loaded from the
        // folder as is.
        assertEquals(60, sticker.getWidth());
        assertEquals(Color.GREEN, sticker.getPixel(1, 1));

        Bitmap background = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_background)).getDrawable()).getBitmap();
        assertTrue(background.getWidth() > 0);
        View overlay = editor.findViewById(R.id.rl_overlay);
        // overlayColor -16777216 is opaque black, and overlayOpacity 30 becomes alpha 0.3.
        assertEquals(Color.BLACK, ((ColorDrawable) overlay.getBackground()).getColor());
        assertEquals(0.3f, overlay.getAlpha(), 0.001f);
        ImageView shape = editor.findViewById(R.id.iv_shapes);
        assertEquals(View.VISIBLE, shape.getVisibility());
        // The shape's opacity 60 becomes alpha 0.6, and its padding of 40 is applied as view
        // padding.
        assertEquals(0.6f, shape.getAlpha(), 0.001f);
        assertEquals(40, shape.getPaddingLeft());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_masks).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_borders).getVisibility());
        assertTrue(((ImageView) editor.findViewById(R.id.iv_borders)).getDrawable() != null);
    }

    @Test
    public void noDesignsShowEmptyViewAndCancelledDeleteKeepsFolder() throws Exception {
        // With no saved folder at all, the empty view shows, and tapping it opens a blank editor.
        SavedQuotesActivity none = Robolectric.buildActivity(SavedQuotesActivity.class, new Intent()).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.layNoSaveDesign).getVisibility());
        none.findViewById(R.id.layNoSaveDesign).performClick();
        Intent add = shadowOf(none).getNextStartedActivity();
        assertEquals(CreateQuotes2.class.getName(), add.getComponent().getClassName());
        assertNull(add.getStringExtra("folder"));

        // `mkdirs` returning true proves the folder did not exist before, and an empty folder must
        // also show the empty view.
        assertTrue(saved.mkdirs());
        SavedQuotesActivity empty = Robolectric.buildActivity(SavedQuotesActivity.class, new Intent()).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layNoSaveDesign).getVisibility());

        design("d1", true);
        SavedQuotesActivity one = Robolectric.buildActivity(SavedQuotesActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = one.findViewById(R.id.rViewSaveList);
        list.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(saved, "d1/quotedata.json").exists());
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void designWithFramesOffRebuildsThemHidden() throws Exception {
        design("d1", false);
        CreateQuotes2 editor = Robolectric.buildActivity(CreateQuotes2.class, new Intent().putExtra("folder", "d1")).setup().get();
        // Frames turned off must not drop any layer; only the three frame views are hidden.
        assertEquals(2, ((ViewGroup) editor.findViewById(R.id.rl_main_view)).getChildCount());
        assertEquals(View.GONE, editor.findViewById(R.id.iv_shapes).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.iv_masks).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.iv_borders).getVisibility());
    }

    /**
     * Checks size and position, and that the x position is set through the left margin; the top
     * margin is not checked.
     */
    private static void assertLayer(View layer, int width, int height, int x, int y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layer.getLayoutParams();
        assertEquals(width, layer.getWidth());
        assertEquals(height, layer.getHeight());
        assertEquals(x, (int) layer.getX());
        assertEquals(y, (int) layer.getY());
        assertEquals(x, params.leftMargin);
    }

    /** A design folder as README describes it: quotedata.json, an icon and the image layer's file. */
    private void design(String name, boolean frames) throws Exception {
        File dir = new File(saved, name);
        // Asserting `mkdirs` makes reuse of a name within one test fail at once.
        assertTrue(dir.mkdirs());
        // Views of type 0 are text layers; a view of type 1 is an image layer whose "text" names
        // its file inside the folder.
        String json = "{\"background\": {\"templatetype\": 1, \"templateIndex\": 2, \"overlayColor\": -16777216,"
                + " \"overlayOpacity\": 30, \"blur\": false, \"gradientColors\": \"\"},"
                + " \"shape\": {\"name\": \"img_shapes_1.png\", \"enable\": " + frames + ", \"color\": -1, \"opacity\": 60, \"padding\": 40},"
                + " \"mask\": {\"name\": \"img_mask_1.png\", \"enable\": " + frames + ", \"color\": -16777216, \"opacity\": 100},"
                + " \"border\": {\"name\": \"img_borders_1.png\", \"enable\": " + frames + ", \"color\": -65536, \"opacity\": 100, \"padding\": 10},"
                + " \"views\": [{\"type\": 0, \"text\": \"నమస్కారం\", \"textsize\": 30, \"textcolor\": -1, \"gravity\": 1,"
                + " \"textstyleindex\": 1, \"rlwidth\": 300, \"rlheight\": 150, \"rlx\": 10, \"rly\": 20, \"opacity\": 100},"
                + " {\"type\": 1, \"text\": \"sticker.png\", \"rlwidth\": 120, \"rlheight\": 120, \"rlx\": 150, \"rly\": 150,"
                + " \"opacity\": 100, \"colorFilter\": -1}]}";
        try (FileOutputStream out = new FileOutputStream(new File(dir, "quotedata.json"))) {
            out.write(json.getBytes("UTF-8"));
        }
        // The 40 by 40 blue icon is the thumbnail the list shows.
        png(new File(dir, "icon"), 40, 40, Color.BLUE);
        // The sticker is 60 by 40, so its width tells the file apart from any scaled copy.
        png(new File(dir, "sticker.png"), 60, 40, Color.GREEN);
    }

    private static void png(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills every pixel with one colour, so any pixel read back identifies the file.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
