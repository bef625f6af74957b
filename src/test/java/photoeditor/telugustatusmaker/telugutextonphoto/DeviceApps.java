package photoeditor.telugustatusmaker.telugutextonphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The device's part in the editor tests: its gallery (a "media" provider), its crop app and the
 * colour picker's answer; and the user's taps on the editor's menu.
 */
public class DeviceApps {

    /** Gallery image n is the file <storage>/DCIM/n.jpg, named in the DATA column; insert adds one. */
    public static class Gallery extends ContentProvider {
        static File image(Uri uri) {
            return new File(Environment.getExternalStorageDirectory(), "DCIM/" + uri.getLastPathSegment() + ".jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
            dir.mkdirs();
            return ContentUris.withAppendedId(uri, dir.list().length + 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{image(uri).getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(image(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Clears what a test leaves for the next one (sticky events; FileProvider's roots, kept per
     * authority while storage moves to a new folder each test), with the device's storage mounted.
     */
    static void reset() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PNG whose left half is one colour and right half another. */
    static void writeImage(File file, int width, int height, int left, int right) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(left);
        Canvas canvas = new Canvas(b);
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(right);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Drags the seek bar's thumb to about progress, as a finger would. */
    static void drag(SeekBar bar, int progress) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /** Taps the menu row at position item (scrolled into view first). */
    static void menu(CreateQuotes2 editor, int item) {
        RecyclerView rv = editor.findViewById(R.id.rvMenuList);
        rv.scrollToPosition(item);
        idle();
        rv.findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.ll_row).performClick();
        idle();
    }

    /** Taps opener, then answers the colour picker dialog it shows with color. */
    static void pickColor(CreateQuotes2 editor, View opener, int color) {
        opener.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) editor.getFragmentManager().findFragmentByTag("color-picker-dialog");
        editor.onColorSelected(dialog.getArguments().getInt("id"), color);
        dialog.dismiss();
        idle();
    }

    /**
     * Plays the crop app: writes the top left part of the image it was handed (half its width,
     * three quarters of its height) into its output.
     */
    static void crop(Activity activity, int requestCode) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", request.intent.getAction());
        assertEquals(requestCode, request.requestCode);
        ContentResolver resolver = activity.getContentResolver();
        Bitmap handed = BitmapFactory.decodeStream(resolver.openInputStream(request.intent.getData()));
        Bitmap part = Bitmap.createBitmap(handed, 0, 0, handed.getWidth() / 2, handed.getHeight() * 3 / 4);
        try (OutputStream out = resolver.openOutputStream((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            part.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        idle();
    }
}
