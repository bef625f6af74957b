/*
 * Shows a finished quote image handed over through a sticky EventBus event, then either writes it
 * as a JPEG to the quotes folder or shares it through a chooser. onCreate reads the PutBitmap
 * sticky event and closes the screen when no bitmap arrived; otherwise it wires the three buttons
 * to onClick. onClick records the chosen action in type before calling save. save may return early
 * to ask for storage permission, and onRequestPermissionsResult then calls it again with no
 * arguments, so type is what carries the choice across. Leaving by back also shows an interstitial
 * when one is loaded.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import photoeditor.telugustatusmaker.telugutextonphoto.classes.PutBitmap;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.ViewsData;
import photoeditor.telugustatusmaker.telugutextonphoto.customclass.LoadingDialog;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Interstitial loaded in onCreate and shown on back; it is reloaded right after each show so a
     * later back press can use a fresh one.
     */
    private StartAppAd startAppAd;
    ImageView imgCreatedQuotesMain;
    LinearLayout laySaveGallery,layShare,layBack;
    Context mContext;
    LoadingDialog mLoading;
    Bitmap mBitmap;
    Point size;
    ViewsData mViewsData;

    String imagename = "";
    /**
     * mTime is filled only once per screen, so every gallery save from the same screen writes to
     * the same file name.
     */
    String mTime = "";
    /**
     * 0 means save to the gallery folder and 1 means share; the value survives the permission
     * round trip, so the resumed save runs the right branch.
     */
    int type = 0;
    /**
     * True between onResume and onPause, false while the screen is in the background.
     */
    boolean flagAd = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_quote);

        mContext = this;

        mLoading = new LoadingDialog(mContext);
        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        // Screen size in pixels; only its width is used, to make the preview square.
        display.getSize(size);

        BannerStandard banner = findViewById(R.id.adView);
        banner.loadAd();
        banner.showBanner();

        // Start App
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();

        // The bitmap is posted as a sticky event by the screen that built it, so the bus still
        // holds it when this activity is created later; here it is only read, not removed.
        if (EventBus.getDefault().getStickyEvent(PutBitmap.class) != null) {
            PutBitmap mPutBitmap = EventBus.getDefault().getStickyEvent(PutBitmap.class);
            mBitmap = mPutBitmap.getmBitmap();
        }
        imgCreatedQuotesMain = (ImageView) findViewById(R.id.imgCreatedQuotesMain);
        laySaveGallery = (LinearLayout) findViewById(R.id.laySaveGallery);
        layShare = (LinearLayout) findViewById(R.id.layShare);
        layBack = (LinearLayout) findViewById(R.id.layBack);

        // Width and height are both the screen width, so on a screen 1080 pixels wide the preview
        // is 1080 by 1080 whatever the bitmap's own shape.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(size.x, size.x);
        imgCreatedQuotesMain.setLayoutParams(p);
        if (mBitmap != null) {
            // ViewsData is read only when a bitmap arrived; its sticky copy is removed in
            // onDestroy.
            if (EventBus.getDefault().getStickyEvent(ViewsData.class) != null) {
                mViewsData = EventBus.getDefault().getStickyEvent(ViewsData.class);
            }

            imgCreatedQuotesMain.setImageBitmap(mBitmap);
        } else {
            // Without a bitmap there is nothing to save or share; finish only schedules the close,
            // so the listeners below are still set.
            finish();
        }

        laySaveGallery.setOnClickListener(this);
        layShare.setOnClickListener(this);
        layBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by view id; type must be set before save because the permission
        // callback reruns save with whatever type holds.
        if (v.getId() == laySaveGallery.getId()) {
            type = 0;
            save();
        }else if (v.getId() == layShare.getId()) {
            type = 1;
            save();
        }else if (v.getId() == layBack.getId()) {
           onBackPressed();
        }
    }

    public void save() {

        // Only WRITE_EXTERNAL_STORAGE is checked, but both are requested under code 300; runtime
        // permission checks exist only from API 23, which is what the greater-than-LOLLIPOP_MR1
        // test selects.
        String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        // requestPermissions returns at once, so without the permission the write waits for the
        // user's answer in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, 300);
            return;
        }

        if (type == 0) {
            // The pattern gives fourteen digits from year to second, so the file is named quote,
            // then those digits, then .jpg; because mTime is kept, a second save overwrites the
            // first rather than adding a copy.
            if (mTime.equals(""))
                mTime = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());

            imagename = "quote" + mTime;

            try {
                String root = Environment.getExternalStorageDirectory()+"";
                // Constants.directory_quotes is appended to the storage root as it is, and mkdir
                // creates only the last folder level.
                File folder = new File(root + Constants.directory_quotes);
                if (!folder.exists()) {
                    folder.mkdir();
                }

                File file = new File(folder, imagename + ".jpg");

                // try-with-resources closes the stream even when compress throws; 90 is the JPEG
                // quality on a 0 to 100 scale.
                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                    fOut.flush();
                }

                Toast.makeText(mContext, "Quote Image saved in gallery", Toast.LENGTH_SHORT).show();
                // Scanning adds the new file to the media store so gallery apps list it; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

            } catch (Exception e) {
                // Any failure, including a missing folder, is printed and told to the user; the
                // saved toast appears only when the write got that far.
                e.printStackTrace();
                Toast.makeText(mContext, "Quote Image not saved", Toast.LENGTH_SHORT).show();
            }
        }

        // Sharing uses one fixed file in a hidden .temp folder, which each share overwrites,
        // rather than the gallery folder.
        if (type == 1) {
            String root = Environment.getExternalStorageDirectory()+"";
            String address = "";
            File folder = new File(root + File.separator + ".temp");
            if (!folder.exists()) {
                folder.mkdir();
            }

            try {
                address = ".temp";
                File file = new File(folder, address + ".jpg");
                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                    fOut.flush();
                }

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // The authority string must match a FileProvider declared for this package;
                // getUriForFile throws when the file lies outside the provider's configured paths,
                // and that lands in the catch below.
                Uri screenshotUri = FileProvider.getUriForFile(this, "photoeditor.telugustatusmaker.telugutextonphoto.fileprovider",new File(file.getAbsolutePath()));
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
                String shareBody ="Created with Telugu Quotes Creator !!! Try it Now," +
                        "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // EXTRA_STREAM carries the image; the subject and text go alongside it for apps
                // that read them.
                sharingIntent.putExtra(Intent.EXTRA_STREAM,screenshotUri);

                startActivity(Intent.createChooser(sharingIntent, "Choose one"));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "Quote Image not shared", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The save or share that asked goes on once the permission is granted.
        if (requestCode == 300 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            save();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        flagAd = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        flagAd = true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and starts finishing the screen; the interstitial is then
        // shown only if one has loaded.
        super.onBackPressed();
        if (startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    // overridePendingTransition(0,0) drops the exit animation, here after the ad
                    // closes and in the else branch when no ad was ready.
                    overridePendingTransition(0,0);
                }

                @Override
                public void adDisplayed(Ad ad) {
                }

                @Override
                public void adClicked(Ad ad) {
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                }
            });
            // Loading again right after showing prepares an ad for the next use of this instance.
            startAppAd.loadAd();
        } else {
           overridePendingTransition(0,0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the sticky ViewsData keeps a later SaveActivity from reading this design's
        // data.
        EventBus.getDefault().removeStickyEvent(ViewsData.class);
    }
}
