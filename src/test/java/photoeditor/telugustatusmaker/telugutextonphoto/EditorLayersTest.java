/*
 * Tests the editor's overlay and sticker features inside Robolectric, on a fixed 360x640dp xhdpi
 * screen with native graphics, so bitmaps hold real pixels that can be compared and sampled. Each
 * test builds a fresh editor activity. DeviceApps is reset before the activity is built and again
 * after the test, so its state does not carry from one test to the next. The static helpers menu,
 * drag, pickColor, crop and idle are called between the view clicks. The assertions after each
 * call fix what the layers must show afterwards.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static photoeditor.telugustatusmaker.telugutextonphoto.DeviceApps.crop;
import static photoeditor.telugustatusmaker.telugutextonphoto.DeviceApps.drag;
import static photoeditor.telugustatusmaker.telugutextonphoto.DeviceApps.menu;
import static photoeditor.telugustatusmaker.telugutextonphoto.DeviceApps.pickColor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import photoeditor.telugustatusmaker.telugutextonphoto.classes.Views;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;

/**
 * Native graphics mode is what lets sameAs and getPixel see decoded image content. The qualifiers
 * pin the screen, so the pixel positions and sizes asserted below stay the same from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorLayersTest {

    CreateQuotes2 editor;

    @Before
    public void setUp() throws Exception {
        // The reset comes before buildActivity so that activity setup already runs against cleared
        // DeviceApps state.
        DeviceApps.reset();
        editor = Robolectric.buildActivity(CreateQuotes2.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        DeviceApps.reset();
    }

    /**
     * Assumes the view's drawable is a BitmapDrawable; any other drawable makes the cast throw and
     * fails the test.
     */
    static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    Bitmap asset(String path) throws Exception {
        return BitmapFactory.decodeStream(editor.getAssets().open(path));
    }

    /**
     * Counts a pixel as red when its red channel is above 150 and its green channel is below 120;
     * blue is ignored. The crop and rotate tests use this to find which corner the red area has
     * moved to.
     */
    static boolean red(int pixel) {
        return Color.red(pixel) > 150 && Color.green(pixel) < 120;
    }

    /** Opens the menu item's panel, picks its third design and checks each control on layer. */
    void framePanel(int item, View panel, ImageView layer, String folder, String[] names, boolean padding) throws Exception {
        menu(editor, item);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewGroup list = panel.findViewById(R.id.layFramesList);
        // The list must hold one child per design name, so child 2 lines up with names[2] in the
        // check below.
        assertEquals(names.length, list.getChildCount());
        list.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, layer.getVisibility());
        // sameAs compares size and every pixel, so the layer must show the asset bitmap at its own
        // size, not a scaled copy.
        assertTrue(bitmap(layer).sameAs(asset(folder + names[2])));
        assertTrue(((Switch) panel.findViewById(R.id.switchOnDesignApply)).isChecked());
        drag((SeekBar) panel.findViewById(R.id.seekColorOpacity), 40);
        // A seek progress of 40 must give an alpha of 0.4, within a tolerance of 0.02.
        assertEquals(0.4f, layer.getAlpha(), 0.02f);
        SeekBar size = panel.findViewById(R.id.seekResizeFrames);
        // Shapes and borders (padding true) show the resize row; masks hide it, and the padding
        // steps are then skipped.
        assertEquals(padding ? View.VISIBLE : View.GONE, panel.findViewById(R.id.layResizeDesign).getVisibility());
        if (padding) {
            drag(size, size.getMax() / 2);
            assertTrue(size.getProgress() > 0);
            // The layer's left padding in pixels must equal the seek progress, one pixel per step.
            assertEquals(size.getProgress(), layer.getPaddingLeft());
        }
        pickColor(editor, panel.findViewById(R.id.layColorPicker), Color.BLUE);
        // SRC_ATOP draws the colour only over the layer's own opaque pixels, so the design's shape
        // is kept while it is recoloured.
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), layer.getColorFilter());
        panel.findViewById(R.id.layClose).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void shapePanelPicksAShapeAndSetsItsOpacityPaddingAndColour() throws Exception {
        // Menu items 3, 4 and 5 open the shape, mask and border panels; the switch test loops over
        // the same order.
        framePanel(3, editor.rlManageShape, editor.ivShape, "frames/shapes/", Constants.alShapes, true);
    }

    @Test
    public void framePanelPicksAMaskAndSetsItsOpacityAndColour() throws Exception {
        framePanel(4, editor.rlManageMasks, editor.ivMasks, "frames/masks/", Constants.alMasks, false);
    }

    @Test
    public void borderPanelPicksABorderAndSetsItsOpacityPaddingAndColour() throws Exception {
        framePanel(5, editor.rlManageBorder, editor.ivBorders, "frames/borders/", Constants.alBorders, true);
    }

    /**
     * Opens the sticker list with menu item 6 and clicks the emoji at index. It idles so posted
     * work finishes, then returns the newest entry of alViews, which the tests treat as the layer
     * just added.
     */
    Views sticker(int index) {
        menu(editor, 6);
        ((ViewGroup) editor.findViewById(R.id.ll_emoji_list)).getChildAt(index).performClick();
        DeviceApps.idle();
        return editor.alViews.get(editor.alViews.size() - 1);
    }

    @Test
    public void stickerListAddsThePickedEmojiAsAnImageLayerAndCloses() throws Exception {
        menu(editor, 6);
        assertEquals(View.VISIBLE, editor.rlEmojiList.getVisibility());
        assertEquals(Constants.alEmoji.length, ((ViewGroup) editor.findViewById(R.id.ll_emoji_list)).getChildCount());
        Views layer = sticker(3);
        // Type 1 marks an image layer, and its container becomes the first child of the main view.
        assertEquals(1, layer.getType());
        assertEquals(layer.getRl(), editor.rlMainView.getChildAt(0));
        assertTrue(bitmap(layer.getIv()).sameAs(asset("emoji/" + Constants.alEmoji[3])));
        assertEquals(View.VISIBLE, editor.rlManageImage.getVisibility());
        // The list is opened again so that its close button can be clicked.
        menu(editor, 6);
        editor.findViewById(R.id.rl_close_emoji_list).performClick();
        assertEquals(View.GONE, editor.rlEmojiList.getVisibility());
    }

    View imagePanel(int id) {
        return editor.rlManageImage.findViewById(id);
    }

    @Test
    public void imagePanelRotatesFadesCropsFlipsTintsMovesCentresAndCloses() throws Exception {
        Views layer = sticker(0);
        ((SeekBar) imagePanel(R.id.sb_rotate_image)).setProgress(30);
        assertEquals(30f, layer.getRl().getRotation(), 0f);
        drag((SeekBar) imagePanel(R.id.sb_image_opacity), 50);
        assertEquals(0.5f, layer.getIv().getAlpha(), 0.02f);

        imagePanel(R.id.rl_crop_image).performClick();
        crop(editor, Constants.REQUEST_CODE_CROP_IMAGE);
        Bitmap cropped = bitmap(layer.getIv());
        // The crop result is 64x96 with the red area in the bottom-right corner: (62, 93) is red
        // and (1, 93) is not. The container height is recorded as 380.
        assertEquals(64, cropped.getWidth());
        assertEquals(96, cropped.getHeight());
        assertEquals(380, layer.getRlheight());
        assertTrue(red(cropped.getPixel(62, 93)) && !red(cropped.getPixel(1, 93)));
        imagePanel(R.id.rl_flip_horizontal).performClick();
        // A horizontal flip mirrors x, so the red area moves to (1, 93) and (62, 93) is clear.
        assertTrue(red(bitmap(layer.getIv()).getPixel(1, 93)) && !red(bitmap(layer.getIv()).getPixel(62, 93)));
        imagePanel(R.id.rl_flip_vertial).performClick();
        // A vertical flip then mirrors y, so the red area moves to the top-left corner at (1, 2).
        assertTrue(red(bitmap(layer.getIv()).getPixel(1, 2)) && !red(bitmap(layer.getIv()).getPixel(1, 93)));

        pickColor(editor, imagePanel(R.id.rl_color_filter), Color.GREEN);
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), layer.getIv().getColorFilter());

        imagePanel(R.id.rl_move_image).performClick();
        assertEquals(View.VISIBLE, imagePanel(R.id.rl_manage_move_image).getVisibility());
        imagePanel(R.id.rl_move_right).performClick();
        imagePanel(R.id.rl_move_top).performClick();
        // One press of right and one of top leave the container at x 55 and y 45.
        assertEquals(55f, layer.getRl().getX(), 0f);
        assertEquals(45f, layer.getRl().getY(), 0f);
        imagePanel(R.id.rl_horizontal_align_center).performClick();
        imagePanel(R.id.rl_vertical_align_center).performClick();
        assertEquals(editor.width / 2f - layer.getRlwidth() / 2, layer.getRl().getX(), 0f);
        // Vertical centring also subtracts from editor.width, so the canvas is taken to be square
        // with side width.
        assertEquals(editor.width / 2f - layer.getRlheight() / 2, layer.getRl().getY(), 0f);
        imagePanel(R.id.rl_close_image).performClick();
        assertEquals(View.GONE, editor.rlManageImage.getVisibility());
    }

    @Test
    public void shapeFrameAndBorderSwitchesTurnTheirLayerOnAndOff() {
        // A text layer and a sticker are added before the switches are toggled.
        menu(editor, 0);
        sticker(0);
        ImageView[] layers = {editor.ivShape, editor.ivMasks, editor.ivBorders};
        View[] panels = {editor.rlManageShape, editor.rlManageMasks, editor.rlManageBorder};
        for (int i = 0; i < 3; i++) {
            menu(editor, 3 + i);
            Switch on = panels[i].findViewById(R.id.switchOnDesignApply);
            // The first click turns the layer on with a drawable already set; the second click
            // hides it again.
            on.performClick();
            assertEquals(View.VISIBLE, layers[i].getVisibility());
            assertTrue(layers[i].getDrawable() != null);
            on.performClick();
            assertEquals(View.GONE, layers[i].getVisibility());
        }
    }

    @Test
    public void rotateLeftAndRightTurnAnImageLayerBothWays() throws Exception {
        Views layer = sticker(0);
        imagePanel(R.id.rl_crop_image).performClick();
        crop(editor, Constants.REQUEST_CODE_CROP_IMAGE);
        imagePanel(R.id.rl_rotate_left).performClick();
        Bitmap left = bitmap(layer.getIv());
        // Rotating the 64x96 crop left gives a 96-wide bitmap. Under a 90-degree anticlockwise
        // turn, point (x, y) maps to (y, 63 - x), so red (62, 93) lands on (93, 1).
        assertEquals(96, left.getWidth());
        assertTrue(red(left.getPixel(93, 1)) && !red(left.getPixel(2, 1)));
        // The recorded width and the layout-params width both take the old height of 380, so the
        // container's sides are swapped along with the bitmap's.
        assertEquals(380, layer.getRlwidth());
        assertEquals(380, layer.getRl().getLayoutParams().width);
        imagePanel(R.id.rl_rotate_right).performClick();
        // Two right turns after one left make one net clockwise turn from the crop. Point (x, y)
        // maps to (95 - y, x), so red (62, 93) lands on (2, 62).
        imagePanel(R.id.rl_rotate_right).performClick();
        Bitmap right = bitmap(layer.getIv());
        assertEquals(96, right.getWidth());
        assertTrue(red(right.getPixel(2, 62)) && !red(right.getPixel(93, 62)));
        assertEquals(380, layer.getRlwidth());
    }
}
