/*
 * Runs two steps that happen in other apps: a chooser for any app that returns an image, and the
 * system crop action. pickImage and the crop calls only start those activities. The caller's own
 * onActivityResult dispatches on the request code and passes a pick result to onActivityResult
 * here, which decodes the returned content URI into a capped bitmap. For a crop, the caller's
 * bitmap travels through the sticky PutBitmap event into the given file, and the crop app reads
 * and overwrites that same file. The caller learns which crop finished from the Constants request
 * code.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import photoeditor.telugustatusmaker.telugutextonphoto.classes.PutBitmap;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Functions;

/**
 * Asks the device's gallery for an image and its crop activity to crop one. The picked image is
 * decoded with its longer side at most maxSize; a crop works on the bitmap of the sticky PutBitmap
 * event, written to the given file, and the crop activity writes its result back to that file.
 */
public class ImagePickerUtility {

    Activity mActivity;
    String title;
    int maxSize;

    public ImagePickerUtility(Activity activity, String title, int requestCode, int maxSize) {
        this.mActivity = activity;
        this.title = title;
        this.maxSize = maxSize;
    }

    public void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
    }

    public Bitmap onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer > maxSize) {
                // Both sides scale by maxSize/longer, which keeps the aspect ratio: a 4000x3000
                // photo with maxSize 1080 becomes 1080x810 (3000*1080/4000). The multiplication
                // comes before the integer division, so the ratio is not truncated to zero.
                bitmap = Functions.getResizedBitmap(bitmap, bitmap.getWidth() * maxSize / longer, bitmap.getHeight() * maxSize / longer);
            }
            return bitmap;
        } catch (Exception e) {
            Log.e("ImagePickerUtility", e.toString());
            // Null covers a cancelled pick with no data, an unreadable URI and a stream that does
            // not decode, so callers must check for it.
            return null;
        }
    }

    public void startCropImage(File file) {
        startCrop(file, false, Constants.REQUEST_CODE_CROP_IMAGE);
    }

    public void startCropBg(File file) {
        startCrop(file, true, Constants.REQUEST_CODE_CROP_BACKGROUND);
    }

    private void startCrop(File file, boolean square, int requestCode) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // A PutBitmap sticky event must be posted before a crop starts. Without one, EventBus
            // returns null, this line throws, and no crop activity is launched.
            EventBus.getDefault().getStickyEvent(PutBitmap.class).getmBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // The authority is the package name plus ".fileprovider". The file must lie under one
            // of that provider's configured roots, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // Only background crops are locked to a square. Image crops leave the ratio free.
            if (square) {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The grants let the crop app read its input and write its output through the one URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mActivity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.e("ImagePickerUtility", e.toString());
        }
    }
}
