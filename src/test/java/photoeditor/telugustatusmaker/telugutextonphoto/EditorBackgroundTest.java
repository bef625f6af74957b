/*
 * Robolectric tests that drive the editor's background panel, gradient dialog, overlay and blur
 * controls and save flow through real taps. Each test then checks pixels of the background image
 * view or of the saved JPEG. setUp gives each test a backgrounds folder holding one red-and-blue
 * image, opens the editor and taps menu row 2 to show the background panel. reset runs before and
 * after each test to clear sticky events and FileProvider roots. Colours that pass through
 * scaling, gradients, blur or JPEG are compared with near rather than exactly.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.telugustatusmaker.telugutextonphoto.DeviceApps.crop;
import static photoeditor.telugustatusmaker.telugutextonphoto.DeviceApps.idle;
import static photoeditor.telugustatusmaker.telugutextonphoto.DeviceApps.menu;
import static photoeditor.telugustatusmaker.telugutextonphoto.DeviceApps.pickColor;
import static photoeditor.telugustatusmaker.telugutextonphoto.DeviceApps.writeImage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Functions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorBackgroundTest {

    File storage = Environment.getExternalStorageDirectory();
    CreateQuotes2 editor;

    @Before
    public void setUp() throws Exception {
        DeviceApps.reset();
        // sky.png is 200x100, red on its left half and blue on its right, so x 10 reads red and x
        // 190 reads blue.
        writeImage(new File(storage, "Telugu Status Maker/Backgrounds/nature/sky.png"), 200, 100, Color.RED, Color.BLUE);
        // A plain file beside the folders gets no slot.
        new File(storage, "Telugu Status Maker/Backgrounds/notes.txt").createNewFile();
        // setup takes the activity through create, start and resume, so its views exist before the
        // menu tap.
        editor = Robolectric.buildActivity(CreateQuotes2.class).setup().get();
        menu(editor, 2);
    }

    @After
    public void tearDown() throws Exception {
        DeviceApps.reset();
    }

    int background(int x, int y) {
        // Needs ivBackground to show a bitmap drawable; with no drawable this throws.
        return ((BitmapDrawable) editor.ivBackground.getDrawable()).getBitmap().getPixel(x, y);
    }

    static boolean near(int expected, int actual) {
        // Each colour channel may differ by up to 23. Alpha is not compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    View panel(int id) {
        return editor.rlTemplatesList.findViewById(id);
    }

    void gradient(int... colors) {
        // Each colour is added through its own colour-picker round trip. With no colours, the call
        // only opens the dialog, which is how the tests reopen it.
        panel(R.id.layGradientQuotesBG).performClick();
        idle();
        for (int color : colors) {
            pickColor(editor, editor.findViewById(R.id.rl_add_colors), color);
        }
    }

    @Test
    public void backgroundPanelSetsTemplateColourGradientOverlayAndFolderImage() throws Exception {
        assertEquals(View.VISIBLE, editor.rlTemplatesList.getVisibility());
        LinearLayout list = (LinearLayout) panel(R.id.layBackgroundImageList);
        // One extra child precedes the bundled templates: the folder entry at index 0. So child 2
        // shows Constants.alBackgrounds[1], which is compared at the same pixel.
        assertEquals(1 + Constants.alBackgrounds.length, list.getChildCount());
        list.getChildAt(2).performClick();
        Bitmap template = BitmapFactory.decodeStream(editor.getAssets().open("templates/" + Constants.alBackgrounds[1]));
        assertEquals(template.getPixel(5, 5), background(5, 5));

        pickColor(editor, panel(R.id.layQuotesBGColor), Color.GREEN);
        // A plain colour fills every pixel exactly, so equality holds without near.
        assertEquals(Color.GREEN, background(5, 5));

        gradient(Color.RED, Color.BLUE);
        ((Spinner) editor.findViewById(R.id.spr_gradient_type)).setSelection(2);
        idle();
        // Orientation position 2 runs red at x 0 to blue at x 1079, the edges of the 1080 px
        // background. Set also closes the dialog.
        editor.findViewById(R.id.tv_set).performClick();
        assertEquals(View.GONE, editor.rlGradientColorView.getVisibility());
        assertTrue(near(Color.RED, background(0, 500)) && near(Color.BLUE, background(1079, 500)));
        // Opened again, the panel shows the orientation set, and the first one can be picked.
        gradient();
        Spinner orientation = editor.findViewById(R.id.spr_gradient_type);
        assertEquals(2, orientation.getSelectedItemPosition());
        orientation.setSelection(0);
        idle();
        GradientDrawable preview = (GradientDrawable) editor.findViewById(R.id.iv_gradient_preview).getBackground();
        // Picking position 0 updates the preview at once, before any Set.
        assertEquals(Functions.gradientOrientation(0), preview.getOrientation());
        editor.findViewById(R.id.tv_cancel).performClick();

        pickColor(editor, panel(R.id.tvBGOverlayColor), Color.YELLOW);
        assertEquals(Color.YELLOW, ((ColorDrawable) editor.rlOverlay.getBackground()).getColor());

        list.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, panel(R.id.layFolderBG).getVisibility());
        ((ViewGroup) panel(R.id.layDownloadQuotsBG)).getChildAt(0).performClick();
        // Child 0 of the download panel is sky.png. It is shown at its own size, so exact colours
        // hold at its own coordinates.
        assertEquals(Color.RED, background(10, 50));
        assertEquals(Color.BLUE, background(190, 50));
        panel(R.id.layBack).performClick();
        assertEquals(View.GONE, panel(R.id.layFolderBG).getVisibility());
    }

    @Test
    public void gradientNeedsTwoColoursAndRemovesTheTappedOneOverlayBarSetsAlphaBlurChangesBackground() {
        gradient();
        editor.findViewById(R.id.tv_set).performClick();
        // The same message guards zero colours and one colour.
        assertEquals("Add atleast 2 colors", ShadowToast.getTextOfLatestToast());
        gradient(Color.RED);
        ShadowToast.reset();
        editor.findViewById(R.id.tv_set).performClick();
        assertEquals("Add atleast 2 colors", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, editor.rlGradientColorView.getVisibility());
        editor.findViewById(R.id.tv_cancel).performClick();
        assertEquals(View.GONE, editor.rlGradientColorView.getVisibility());
        // Cancelling after the refused Sets leaves the background unset, so no drawable exists
        // yet.
        assertNull(editor.ivBackground.getDrawable());

        gradient(Color.RED, Color.GREEN, Color.BLUE);
        ViewGroup rows = editor.findViewById(R.id.ll_gradient_color_list);
        // Removing the middle row, the green one, leaves red then blue, so blue moves to row 1.
        rows.getChildAt(1).findViewById(R.id.rl_remove_color).performClick();
        assertEquals(2, rows.getChildCount());
        assertEquals(Color.BLUE, ((ColorDrawable) rows.getChildAt(1).findViewById(R.id.rl_gradient_color).getBackground()).getColor());
        editor.findViewById(R.id.tv_set).performClick();
        // With the default orientation, red runs from the top edge to blue at the bottom, checked
        // at mid-width x 500.
        assertTrue(near(Color.RED, background(500, 0)) && near(Color.BLUE, background(500, 1079)));
        // Green stays low at mid-height, so the removed colour does not take part in the gradient.
        assertTrue(Color.green(background(500, 540)) < 24);

        ((SeekBar) panel(R.id.seekBgOverlay)).setProgress(40);
        // Overlay progress is a percent: 40 becomes alpha 0.4.
        assertEquals(0.4f, editor.rlOverlay.getAlpha(), 0.001f);

        ((LinearLayout) panel(R.id.layBackgroundImageList)).getChildAt(0).performClick();
        ((ViewGroup) panel(R.id.layDownloadQuotsBG)).getChildAt(0).performClick();
        // x 96 is four pixels left of sky.png's red-blue boundary at 100. That is close enough for
        // blur to pull blue into it.
        assertEquals(Color.RED, background(96, 50));
        panel(R.id.switchBlurBG).performClick();
        assertNotEquals(Color.RED, background(96, 50));
        assertTrue(Color.blue(background(96, 50)) > 24);
        panel(R.id.switchBlurBG).performClick();
        // Turning blur off again brings back the exact red pixel.
        assertEquals(Color.RED, background(96, 50));
    }

    Bitmap save() {
        // Save starts SaveActivity with the next started intent, and its gallery button writes the
        // JPEG into the app folder.
        editor.findViewById(R.id.tv_save_quote).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        save.findViewById(R.id.laySaveGallery).performClick();
        // Only names of "quote", 14 digits and ".jpg" count. Exactly one must exist, and deleting
        // it lets the next save be checked the same way.
        File[] saved = new File(storage, "Telugu Status Maker").listFiles((dir, name) -> name.matches("quote\\d{14}\\.jpg"));
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        saved[0].delete();
        return jpeg;
    }

    @Test
    public void designWithGradientShapeMaskBorderStickerAndGalleryPhotoSavesToJpeg() throws Exception {
        // Storage permissions are granted so that the save and the gallery pick go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(DeviceApps.Gallery.class, "media");
        gradient(Color.RED, Color.BLUE);
        editor.findViewById(R.id.tv_set).performClick();
        View[] panels = {editor.rlManageShape, editor.rlManageMasks, editor.rlManageBorder};
        int[] colors = {Color.GREEN, Color.WHITE, Color.MAGENTA};
        for (int i = 0; i < 3; i++) {
            // Menu rows 3, 4 and 5 open the shape, mask and border panels in turn. In each, the
            // first frame is picked and tinted with its own colour.
            menu(editor, 3 + i);
            ((ViewGroup) panels[i].findViewById(R.id.layFramesList)).getChildAt(0).performClick();
            pickColor(editor, panels[i].findViewById(R.id.layColorPicker), colors[i]);
        }
        // Row 6 is the sticker list. Its first sticker is expected to show rgb(244, 67, 54) at
        // (360,360).
        menu(editor, 6);
        ((ViewGroup) editor.findViewById(R.id.ll_emoji_list)).getChildAt(0).performClick();

        // At 1080 px: (925,540) background between shape and mask, (740,740) shape, (360,360)
        // sticker, (540,990) mask, (540,1052) border.
        Bitmap jpeg = save();
        assertEquals(1080, jpeg.getWidth());
        int ring = jpeg.getPixel(925, 540);
        // y 540 is mid-height on the top-to-bottom gradient, so red and blue are both strong there
        // and green stays low.
        assertTrue(Color.red(ring) > 80 && Color.blue(ring) > 80 && Color.green(ring) < 40);
        assertTrue(near(Color.GREEN, jpeg.getPixel(740, 740)));
        assertTrue(near(Color.rgb(244, 67, 54), jpeg.getPixel(360, 360)));
        assertTrue(near(Color.WHITE, jpeg.getPixel(540, 990)));
        assertTrue(near(Color.MAGENTA, jpeg.getPixel(540, 1052)));

        menu(editor, 2);
        panel(R.id.layAddBgGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        Intent get = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        // The gallery image is 400x200, yellow on the left and cyan on the right. It is written
        // before the result arrives so that the provider can open it.
        writeImage(new File(storage, "DCIM/1.jpg"), 400, 200, Color.YELLOW, Color.CYAN);
        // The URI's last segment, 1, makes Gallery serve DCIM/1.jpg.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // crop keeps the top-left half width and three quarters of the height, which lies wholly
        // in the yellow half.
        crop(editor, Constants.REQUEST_CODE_CROP_BACKGROUND);
        // OR-ing in full alpha forces the pixel opaque, so only the RGB channels are compared.
        assertEquals(Color.YELLOW, background(540, 540) | 0xff000000);

        jpeg = save();
        // The photo now fills where the gradient showed, while the shape and sticker pixels stay
        // the same.
        assertTrue(near(Color.YELLOW, jpeg.getPixel(925, 540)));
        assertTrue(near(Color.YELLOW, jpeg.getPixel(540, 925)));
        assertTrue(near(Color.GREEN, jpeg.getPixel(740, 740)));
        assertTrue(near(Color.rgb(244, 67, 54), jpeg.getPixel(360, 360)));
    }
}
