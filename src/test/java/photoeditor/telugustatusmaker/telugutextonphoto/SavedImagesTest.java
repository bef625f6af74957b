/*
 * Robolectric tests for saving, listing and sharing finished quote pictures. The save screen,
 * reached from the editor, writes a JPEG of the design into a folder on external storage and
 * shares a copy through the app's FileProvider. The saved-images list shows the pictures in that
 * folder and opens the share screen for one of them. Each test starts from setUp, which mounts
 * storage and grants both storage permissions, so tests about denial revoke them themselves.
 * Colours are compared loosely because JPEG compression shifts pixel values.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import photoeditor.telugustatusmaker.telugutextonphoto.classes.PutBitmap;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Functions;

@RunWith(RobolectricTestRunner.class)
public class SavedImagesTest {

    static final String AUTHORITY = "photoeditor.telugustatusmaker.telugutextonphoto.fileprovider";
    /**
     * The folder the app saves into and lists from; tests create files here and count or decode
     * what the app wrote.
     */
    File pictures = new File(Environment.getExternalStorageDirectory(), "Telugu Status Maker");

    @Before
    public void setUp() {
        // Sticky events outlive a test in the default bus, so a PutBitmap posted by one test would
        // otherwise reach a SaveActivity built in the next, where the no-bitmap test expects the
        // activity to finish.
        EventBus.getDefault().removeAllStickyEvents();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Sums the absolute red, green and blue differences and ignores alpha; for example
     * (200,100,50) against (210,95,55) gives 10+5+5=20, which is under 24 and so counts as near.
     */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    static Bitmap decode(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Writes a blank 40x40 JPEG whose name fits the quote-plus-14-digits pattern of saved files,
     * creating the folder first; repeated calls overwrite the same file.
     */
    File picture() throws Exception {
        pictures.mkdirs();
        File picture = new File(pictures, "quote20240101120000.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    /** The chooser's intent must carry the picture as a content uri of the app's FileProvider. */
    static void assertSharesThroughFileProvider(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser wraps the real send intent in EXTRA_INTENT, so the stream uri has to be read
        // from that inner intent.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(AUTHORITY, uri.getAuthority());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveActivitySavesJpegOfTheDesignAndSharesIt() throws Exception {
        CreateQuotes2 editor = EditorTextTest.editorFromQuote();
        // Clicking save starts SaveActivity, and the recorded intent is replayed below so
        // SaveActivity gets whatever the editor passed it.
        EditorTextTest.click(editor.findViewById(R.id.tv_save_quote));
        // The background the editor chose, loaded the same way, so a corner pixel of the output
        // can be checked against it.
        Bitmap template = Functions.getBitmapFromAsset(editor, "templates/" + Constants.alBackgrounds[editor.mBackgrounds.getTemplateIndex()]);
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        assertNotNull(((ImageView) save.findViewById(R.id.imgCreatedQuotesMain)).getDrawable());

        EditorTextTest.click(save.findViewById(R.id.laySaveGallery));
        assertEquals("Quote Image saved in gallery", ShadowToast.getTextOfLatestToast());
        // The filter counts only timestamped quote JPEGs, so exactly one means a single save
        // happened.
        File[] saved = pictures.listFiles((dir, name) -> name.matches("quote\\d{14}\\.jpg"));
        assertEquals(1, saved.length);
        Bitmap jpeg = decode(saved[0]);
        // The saved picture's width is Constants.saveImageSize, whatever the size of the views on
        // screen.
        assertEquals(Constants.saveImageSize, jpeg.getWidth());
        assertTrue(near(template.getPixel(5, 5), jpeg.getPixel(5, 5)));
        int[] pixels = new int[jpeg.getWidth() * jpeg.getHeight()];
        jpeg.getPixels(pixels, 0, jpeg.getWidth(), 0, 0, jpeg.getWidth(), jpeg.getHeight());
        // Counts pixels close to the first text's colour; more than 1000 shows the text was drawn,
        // not just the background.
        int text = 0;
        for (int pixel : pixels) {
            text += near(editor.alViews.get(0).getTextcolor(), pixel) ? 1 : 0;
        }
        assertTrue("the quote's text is drawn", text > 1000);

        EditorTextTest.click(save.findViewById(R.id.layShare));
        // Sharing writes the design to this hidden temp file; its corner pixel matching the
        // template shows the copy holds the design.
        File temp = new File(Environment.getExternalStorageDirectory(), ".temp/.temp.jpg");
        assertTrue(near(template.getPixel(5, 5), decode(temp).getPixel(5, 5)));
        assertSharesThroughFileProvider(shadowOf(save).getNextStartedActivity());

        EditorTextTest.click(save.findViewById(R.id.layBack));
        assertTrue(save.isFinishing());
    }

    @Test
    public void savedImagesListsPicturesAndOpensShareActivity() throws Exception {
        File picture = picture();
        // A file that is not a picture sits in the same folder and must not be listed, so the
        // count stays 1.
        new File(pictures, "notes.txt").createNewFile();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        EditorTextTest.click(home.findViewById(R.id.imgMyCreation));
        SavedImagesActivity list = Robolectric.buildActivity(SavedImagesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView rv = list.findViewById(R.id.rvSavedImages);
        assertEquals(1, rv.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.tv).getVisibility());
        // Clicking a freshly built row view fires the list's item listener as a tap on row 0
        // would.
        rv.performItemClick(rv.getAdapter().getView(0, null, rv), 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ShareActivityNew.class.getName(), open.getComponent().getClassName());
        // The share screen receives the picture's path through the "filePath" extra.
        assertEquals(picture.getPath(), open.getStringExtra("filePath"));
        EditorTextTest.click(list.findViewById(R.id.layBack));
        assertTrue(list.isFinishing());
    }

    @Test
    public void shareActivityShowsPictureAndSharesIt() throws Exception {
        File picture = picture();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareActivityNew.class).putExtra("filePath", picture.getPath());
        ShareActivityNew share = Robolectric.buildActivity(ShareActivityNew.class, open).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.image)).getDrawable());
        EditorTextTest.click(share.findViewById(R.id.share));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertSharesThroughFileProvider(chooser);
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared uri ends with the picture's own name, so the saved file itself is shared, not
        // a temp copy.
        assertTrue(uri.getPath().endsWith(picture.getName()));
        EditorTextTest.click(share.findViewById(R.id.back_arrow));
        assertTrue(share.isFinishing());
    }

    @Test
    public void saveActivityWithoutBitmapFinishesAndEmptyFolderSaysNoImages() {
        // setUp cleared all sticky events, so no design reaches SaveActivity and it finishes at
        // once.
        assertTrue(Robolectric.buildActivity(SaveActivity.class).setup().get().isFinishing());
        SavedImagesActivity list = Robolectric.buildActivity(SavedImagesActivity.class).setup().get();
        TextView tv = list.findViewById(R.id.tv);
        assertEquals(View.VISIBLE, tv.getVisibility());
        assertEquals("No Images Found !", tv.getText().toString());
    }

    @Test
    public void saveWithoutStorageAsksFirstAndSavesOnceGranted() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both permissions are denied, so the save click must ask for them instead of writing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        PutBitmap design = new PutBitmap();
        design.setmBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        EventBus.getDefault().postSticky(design);
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class).setup().get();
        EditorTextTest.click(save.findViewById(R.id.laySaveGallery));
        // Robolectric records the permission request as a started activity; that intent is
        // answered later.
        Intent request = shadowOf(save).getNextStartedActivity();
        // Nothing may be written while permission is missing; the folder may not even exist yet.
        assertFalse(pictures.exists() && pictures.list().length > 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // HomeTilesTest.answer delivers a granted result for the recorded request, after which the
        // pending save runs and the toast appears.
        HomeTilesTest.answer(save, request, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, pictures.listFiles((dir, name) -> name.matches("quote\\d{14}\\.jpg")).length);
        assertEquals("Quote Image saved in gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedImagesAsksAgainOnlyWhileTheUserMayStillAllow() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        ActivityController<SavedImagesActivity> controller = Robolectric.buildActivity(SavedImagesActivity.class).setup();
        SavedImagesActivity list = controller.get();
        // An interrupted request answers with empty arrays.
        list.onRequestPermissionsResult(200, new String[0], new int[0]);
        // Denied for good: the system would answer a new request at once, and resume the screen.
        ShadowActivity.PermissionsRequest last = shadowOf(list).getLastRequestedPermission();
        // Rationale is false by default, so the denial counts as permanent: the activity shows a
        // toast and, after resuming, makes no new request, which the unchanged request object
        // confirms.
        list.onRequestPermissionsResult(200, storage, denied);
        controller.pause().resume();
        assertEquals("Please Apply Permission", ShadowToast.getTextOfLatestToast());
        assertSame(last, shadowOf(list).getLastRequestedPermission());

        // With a rationale allowed the user may still grant, so the same denial now leads to a
        // fresh request under code 200.
        shadowOf(list.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        list.onRequestPermissionsResult(200, storage, denied);
        assertEquals(200, shadowOf(list).getLastRequestedPermission().requestCode);
    }

    @Test
    public void savedImagesFollowPicturesRemovedAndAddedWhileAway() throws Exception {
        File picture = picture();
        ActivityController<SavedImagesActivity> controller = Robolectric.buildActivity(SavedImagesActivity.class).setup();
        ListView rv = controller.get().findViewById(R.id.rvSavedImages);
        TextView tv = controller.get().findViewById(R.id.tv);
        // getChildCount counts laid-out rows, so it shows what is on screen after each refresh.
        assertEquals(1, rv.getChildCount());

        picture.delete();
        // Pausing and resuming makes the activity read the folder again; idling lets queued
        // main-thread work finish before the rows are counted.
        controller.pause().resume();
        EditorTextTest.idle();
        assertEquals(0, rv.getChildCount());
        assertEquals(View.VISIBLE, tv.getVisibility());

        // Recreating the picture while away brings the row back and hides the empty-folder text
        // again.
        picture();
        controller.pause().resume();
        EditorTextTest.idle();
        assertEquals(1, rv.getChildCount());
        assertEquals(View.GONE, tv.getVisibility());
    }
}
