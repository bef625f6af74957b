/*
 * Displays the image whose filesystem path arrives in the "filePath" intent extra, loads and shows
 * a banner ad, and lets the user send the image to other apps. onCreate reads that extra twice:
 * once to decode a Bitmap and once to parse photoUri, which drives the on-screen preview. The
 * share control calls shareImage, which rebuilds a File from photoUri, turns it into a content Uri
 * through FileProvider and opens a chooser. The back control leaves the screen. photoUri is the
 * only state shareImage reads, so shareImage relies on onCreate having run first.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;

import java.io.File;

public class ShareActivityNew extends AppCompatActivity {
    private boolean hasRated = false;
    Bitmap finalBitmap;
    RelativeLayout allrel;
    ImageView image,card_setwall,back_arrow;
    LinearLayout share;
    TextView headertext;
    private Uri photoUri = null;

    private static final String MyPREFERENCES = "quotescreattorPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharenew);

        // The extra is treated as a plain file path. BitmapFactory.decodeFile returns null when
        // the file is missing or cannot be decoded, and the preview below does not use this
        // bitmap.
        String path = getIntent().getStringExtra("filePath");
        finalBitmap = BitmapFactory.decodeFile(path);

        BannerStandard banner = (BannerStandard)findViewById(R.id.adView);
        banner.loadAd();
        banner.showBanner();

        allrel = (RelativeLayout) findViewById(R.id.allrel);
        image = (ImageView)findViewById(R.id.image);
        share = (LinearLayout) findViewById(R.id.share);
        headertext = (TextView) findViewById(R.id.heading);
        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        back_arrow.setColorFilter(ContextCompat.getColor(this,R.color.white));

        // Parsing a bare path such as /storage/x.png gives a Uri without a scheme whose getPath()
        // is that same path, which is what shareImage needs to rebuild the File.
        photoUri = Uri.parse(getIntent().getStringExtra("filePath"));
        Log.d("filepath",""+photoUri);

        image.setImageURI(photoUri);
        
        back_arrow.setOnClickListener(new BackClickListener());
        share.setOnClickListener(new ShareClickListener());
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onBackPressed();
            finish();

        }
    }

    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // An empty package name leaves the share intent unrestricted, so the chooser lists
            // every app that handles images.
            shareImage("");
        }
    }

    class RateClickListener implements View.OnClickListener {

        class RateDialogListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                dialog.cancel();
            }
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Builds an ACTION_SEND intent that carries the image as a content Uri, plus a subject and
     * promotional text with the store link. A non-empty app value pins the intent to that package
     * before the chooser opens.
     */
    private void shareImage(String app) {
        Intent shareBitmap = new Intent(Intent.ACTION_SEND);

            // Receiving apps get a content Uri instead of a file path. The authority must match a
            // FileProvider declared for this app, and the file must lie under a path that provider
            // exposes, or getUriForFile throws IllegalArgumentException.
            Uri bmpUri = FileProvider.getUriForFile(this,
                    "photoeditor.telugustatusmaker.telugutextonphoto.fileprovider",
                    new File(photoUri.getPath()));

        shareBitmap.setType("image/*");
        shareBitmap.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        shareBitmap.putExtra(Intent.EXTRA_TEXT, "Created with Telugu Status Maker !!! Try it Now,\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        shareBitmap.putExtra(Intent.EXTRA_STREAM, bmpUri);
        
        if (!"".equals(app)) {
            shareBitmap.setPackage(app);
        }
        startActivity(Intent.createChooser(shareBitmap, "Choose one"));
    }

    /**
     * Returns true only when a default network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is none.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }
}
