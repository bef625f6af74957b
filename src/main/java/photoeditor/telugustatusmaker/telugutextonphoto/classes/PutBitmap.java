/*
 * Single-slot holder for one Bitmap reference, null until the setter stores one.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.classes;

import android.graphics.Bitmap;

public class PutBitmap {
    Bitmap mBitmap;

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }
}
