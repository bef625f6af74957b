/*
 * Serves as the home menu: four tiles lead to the quote creator, the category list, saved images
 * and favorites, and two more share or rate the app. Each of the four tiles checks connectivity,
 * stores its destination in the shared field type, shows an interstitial ad if one is loaded, and
 * then calls permission(). permission() asks for storage access and hands off to createIntent(),
 * which reads type to choose the screen. Because of this, type must be set before any ad or
 * permission callback fires. Without a network, a tile opens a Retry dialog that recreates the
 * activity instead of navigating.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import org.greenrobot.eventbus.EventBus;

import photoeditor.telugustatusmaker.telugutextonphoto.classes.QuotesData;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Functions;

public class Home extends Activity implements View.OnClickListener {

    ImageView imgShare,imgRateUs,imgCategory,imgCreator,imgMyCreation,imgFavorite;
    Context mContext;
    /**
     * Default preferences. PREF_APP_COUNT is set to 1 after the first permission result and read
     * in permission() to decide whether to offer the settings dialog.
     */
    SharedPreferences mPref;
    RelativeLayout rlayTitle;
     TextView tvHeaderTitle;
     /**
      * Destination picked by the last tile tapped: 0 creator, 1 category list, 2 saved images, 3
      * favorites. createIntent() reads it later, from ad and permission callbacks.
      */
     int type=0;

    private LinearLayout adView;
    /*StartApp Ads*/
    private StartAppAd startAppAd ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView below.
        super.onCreate(savedInstanceState);  requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The SDK is initialised here, ahead of the banner and interstitial loads later in
        // onCreate.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.home);

        mContext = this;

        mPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        // findId must run before the setOnClickListener calls below; otherwise those image fields
        // are still null and the calls throw NullPointerException.
        findId();

        tvHeaderTitle=(TextView)findViewById(R.id.tvHeaderTitle);

        tvHeaderTitle.setText("Quotes Creator");

        imgCategory.setOnClickListener(this);
        imgCreator.setOnClickListener(this);
        imgMyCreation.setOnClickListener(this);
        imgFavorite.setOnClickListener(this);
        // Share and rate skip the network check, the ad and the permission flow entirely.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        imgRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUs();
            }
        });

        BannerStandard standardBanner = (BannerStandard) findViewById(R.id.adView);
        standardBanner.loadAd();
        standardBanner.showBanner();

        // The interstitial is loaded up front so that isReady() can already be true when a tile is
        // tapped.
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();

    }

    private void findId(){
        imgCategory = (ImageView)findViewById(R.id.imgCategory);
        imgCreator = (ImageView)findViewById(R.id.imgCreator);
        imgMyCreation = (ImageView)findViewById(R.id.imgMyCreation);
        imgFavorite = (ImageView)findViewById(R.id.imgFavorite);
        imgRateUs = (ImageView)findViewById(R.id.imgRateUs);
        imgShare = (ImageView)findViewById(R.id.imgShare);
    }

    @Override
    public void onClick(View v) {

        // The four branches differ only in the type value they store; each follows the same
        // sequence of network check, optional ad, then permission().
        if(v.getId()==R.id.imgCreator)
        {

            // When offline, type is left unchanged and only the Retry dialog appears.
            if (isNetworkConnected()) {
                type=0;
                // When no ad is ready yet, permission() runs at once instead.
                if (startAppAd.isReady()) {
                    // Navigation happens in adHidden, or in adNotDisplayed when the ad fails to
                    // show.
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            permission();
                        }

                        @Override
                        public void adDisplayed(Ad ad) {

                        }

                        @Override
                        public void adClicked(Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            permission();
                        }
                    });
                    // Loading starts again right after showAd, so the next tap can have a fresh
                    // interstitial.
                    startAppAd.loadAd();
                } else {
                    permission();
                }
            } else {

                exitdialog();
            }
        }
        else
        if(v.getId()==R.id.imgCategory)
        {   if (isNetworkConnected()) {
            // type 1 makes createIntent() open CategoryListActivity.
            type=1;
            if (startAppAd.isReady()) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        permission();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        permission();
                    }
                });
                startAppAd.loadAd();
            } else {
                permission();
            }
        } else {

            exitdialog();
        }
        }

        else
        if(v.getId()==R.id.imgMyCreation)
        {   if (isNetworkConnected()) {
            // type 2 makes createIntent() open SavedImagesActivity.
            type=2;
            if (startAppAd.isReady()) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        permission();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        permission();
                    }
                });
                startAppAd.loadAd();
            } else {
                permission();
            }
        } else {

            exitdialog();
        }
        }



        else
        if(v.getId()==R.id.imgFavorite)
        {
            if (isNetworkConnected()) {
                // type 3 makes createIntent() post the favorites as sticky events and open
                // CategoryQuoteListActivity.
                type=3;
                if (startAppAd.isReady()) {
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            permission();
                        }

                        @Override
                        public void adDisplayed(Ad ad) {

                        }

                        @Override
                        public void adClicked(Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            permission();
                        }
                    });
                    startAppAd.loadAd();
                } else {
                    permission();
                }
            } else {

                exitdialog();
            }

        }
    }

    public void permission() {

        int currentapiVersion = Build.VERSION.SDK_INT;
        // Runtime permissions apply only above API 22. Below that, storage access is granted at
        // install time, so createIntent() runs directly.
        if (currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The rationale flag is read before requestPermissions, so it reflects the state
            // before this prompt. It is false both when the permission was never asked and when
            // the user chose not to be asked again; PREF_APP_COUNT > 0 tells these apart, because
            // it is only set once a permission result has come back.
            boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                createIntent();

            } else {

                // Request code 100 is matched in onRequestPermissionsResult, which navigates when
                // access is granted.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);

                // Example: on the first tap after a fresh install, showRationale is false and the
                // count is 0, so only the system prompt shows. After a refusal with "don't ask
                // again", showRationale is false and the count is 1, so the settings dialog is
                // shown as well.
                if (!showRationale && mPref.getInt(Constants.PREF_APP_COUNT, 0) > 0) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
                    // setCancelable(false) forces a choice between the two buttons. The positive
                    // button opens system settings, and the negative one just closes the dialog.
                    alertBuilder.setMessage(getResources().getString(R.string.str_permission_msg)).setCancelable(
                            false).setPositiveButton(getResources().getString(R.string.str_yes_take_me_there),
                            new permissionSettings()).setNegativeButton(
                            getResources().getString(R.string.str_rate_us_no),
                            new permissionClose());
                    AlertDialog alert = alertBuilder.create();
                    alert.show();


                }

            }

        } else {
            createIntent();

        }

    }

    /**
     * Any type outside 0 to 3 starts nothing.
     */
    public void createIntent() {

        if (type == 0) {
            Intent intent = new Intent(mContext, CreateQuotes2.class);
            startActivity(intent);
        } else
        if(type == 1)
        {
            Intent intent = new Intent(mContext, CategoryListActivity.class);
            startActivity(intent);

        }
        else
        if(type==2)
        {
            Intent intent = new Intent(mContext, SavedImagesActivity.class);
            startActivity(intent);
        }
        else
        if(type==3)
        {
                // Both sticky events must be posted before startActivity, because
                // CategoryQuoteListActivity reads them in onCreate: the String becomes its title
                // and QuotesData fills its list.
                EventBus.getDefault().postSticky("Favorite");
                QuotesData quotesdata=new QuotesData();
                quotesdata.setAlQuotes(Functions.getFavoriteQuotes(mContext));

                EventBus.getDefault().postSticky(quotesdata);
                Intent intent = new Intent(mContext, CategoryQuoteListActivity.class);
                startActivity(intent);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionsAsked,
                                           int[] grantResults) {
        // Runs on every result, granted or denied, and records that the user has been asked at
        // least once; permission() depends on this flag.
        mPref.edit().putInt(Constants.PREF_APP_COUNT, 1).apply();

        switch (requestCode) {
            // If request is cancelled, the result arrays are empty.
            case 100:

                // Only grantResults[0], the WRITE_EXTERNAL_STORAGE entry, decides whether to
                // navigate. A denial leaves the user on this screen.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        requestPermissions(permissions, 300);
                    }

                    createIntent();

                }

                break;

            // 200 is also the request code that permissionSettings passes to
            // startActivityForResult for the settings screen.
            case 200:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        requestPermissions(permissions, 300);
                    }

                    createIntent();

                }
                break;
        }
    }

    /**
     * Opens this app's details page in system settings, where the user can grant storage access by
     * hand.
     */
    class permissionSettings implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            i.setData(uri);
            startActivityForResult(i, 200);
        }

    }

    /**
     * Cancels the dialog and leaves the user on the menu without navigating.
     */
    class permissionClose implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }

    }

    public void shareApp() {
        Intent sharingIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = "Now " + getString(R.string.app_name) + " Available on Google Playstore please download it and share it";

        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                shareSub);
        // The store link is built from getPackageName(), so it always matches the installed
        // application id.
        String shareBody = " - https://play.google.com/store/apps/details?id="
                + getPackageName() + " \n" + "\n";
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    public void rateUs() {

        final String appPckName = getPackageName();
        try {
            // The market: scheme needs an installed store app. Without one,
            // ActivityNotFoundException is thrown and the https page opens instead.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appPckName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    android.content.Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPckName)));
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }


    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, as in airplane mode, counts as offline. Otherwise the network
        // must be both available and connected.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected());
    }

    public void exitdialog() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the Retry button acts: it recreates the activity, which reruns onCreate and
                // its ad loads. Any other button id does nothing.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        recreate();
                        break;

                    default:
                        break;
                }
            }
        };


        new android.app.AlertDialog.Builder(this).setMessage("Please Turn On Internet !!").setPositiveButton("Retry", dialogClickListener).show();


    }


}
