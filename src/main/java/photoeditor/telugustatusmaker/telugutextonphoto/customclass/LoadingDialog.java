/*
 * Wraps a Dialog showing layout_loading that back presses and outside taps cannot close. The
 * constructor builds the dialog, and show and dismiss pass straight through to it, so the caller
 * must call dismiss itself.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.customclass;

import android.app.Dialog;
import android.content.Context;

import photoeditor.telugustatusmaker.telugutextonphoto.R;

public class LoadingDialog {
    Context mContext;
    Dialog adLoading;

    public LoadingDialog(Context context) {
        this.mContext = context;
        dialogLoading();
    }

    public void dialogLoading() {
        adLoading = new Dialog(mContext);
        adLoading.setCancelable(false);
        adLoading.setCanceledOnTouchOutside(false);
        adLoading.setContentView(R.layout.layout_loading);
    }

    public void show() {
        adLoading.show();
    }

    public void dismiss() {
        adLoading.dismiss();
    }
}
