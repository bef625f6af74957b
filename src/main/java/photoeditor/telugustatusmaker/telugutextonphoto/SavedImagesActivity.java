/*
 * Lists the JPEG and PNG files in the quotes folder on external storage and opens a tapped one in
 * ShareActivityNew. onCreate wires the header and the list, then asks for both storage
 * permissions. onResume rebuilds the list each time the screen comes to the front, but only once
 * both permissions are granted, so the list first appears after the permission dialog closes and
 * the screen resumes. The paths live in the static IMAGE_GALLERY list, which the adapter displays
 * and the item click reads by position. Each of the three ways out (back button, up arrow, back
 * layout) shows a loaded interstitial and then finishes.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.io.File;
import java.util.ArrayList;

import photoeditor.telugustatusmaker.telugutextonphoto.adapters.SavedImagesAdapter;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;

public class SavedImagesActivity extends AppCompatActivity implements View.OnClickListener {

    private static String TAG = "mye";
    /**
     * Marks the two-permission request from onCreate; onRequestPermissionsResult reacts only to
     * this code.
     */
    private int permsRequestCode = 200;
    /**
     * Both flags are set from the first grant result of the code-200 request.
     */
    boolean permissionGranted = false;
    boolean permissionDenied = false;
    ListView rvSavedImages;
    Context context;
    SavedImagesActivity activity;
    /**
     * Path of the last tapped image, also sent as the filePath extra.
     */
    public static String filePath;
    /**
     * Static, so one list is shared by every instance of this screen and stays readable after the
     * screen is gone; prepare_saved_images_list clears and refills it.
     */
    public static ArrayList<String> IMAGE_GALLERY = new ArrayList<>();
    Context mContext;
    SavedImagesAdapter adapter;
    TextView tv,tvHeaderTitle;
    LinearLayout layBack;
    RelativeLayout rlayTitle;
    ImageView imgBack;

    private StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_images);

        tv=(TextView)findViewById(R.id.tv);
        layBack = (LinearLayout) findViewById(R.id.layBack);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setColorFilter(ContextCompat.getColor(this, R.color.white));
        rlayTitle = (RelativeLayout) findViewById(R.id.rlayTitle);
        rlayTitle.setBackgroundColor(getResources().getColor(R.color.themeColor));
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setTextColor(getResources().getColor(R.color.white));
        tvHeaderTitle.setText("My Creation".toUpperCase());

        layBack.setOnClickListener(this);

        // prepare_variables must run before the list is built, because it looks up the ListView
        // and sets activity, which the adapter receives.
        prepare_variables();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is made on every creation, even when both permissions are already held;
            // in that case the system answers without showing a dialog.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permsRequestCode);
        }

        // Start App
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The && stops at the read check, so while read is missing, the write check and its own
        // request are never reached.
        if (isReadStoragePermissionGranted() && isWriteStoragePermissionGranted()) {
            prepare_saved_images_list();
        }
    }

    private void prepare_saved_images_list() {
        File file = null;
        // Clearing the list and notifying the current adapter first empties what is shown, so an
        // unmounted card or an empty scan leaves nothing stale on screen.
        IMAGE_GALLERY.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Without mounted storage, file stays null, and after the toast the list stays empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.directory_quotes);
            // mkdirs creates the folder and any missing parents, so the first visit finds an empty
            // folder instead of none.
            file.mkdirs();
            Log.v(TAG, Environment.getExternalStorageDirectory() + File.separator + Constants.directory_quotes);
        }

        if (file != null && file.isDirectory()) {
            File[] listFile = file.listFiles();
            if (listFile.length == 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setText("No Images Found !");
            } else {
                // Walking from the last index to the first reverses the order listFiles returned;
                // Java does not promise that order is sorted, so the order shown follows the file
                // system.
                for (int index=listFile.length-1;index>=0;index--) {
                    String path=listFile[index].toString();
                    File f=new File(path);
                    Log.d(""+f.length(),""+f.length());
                    // The test is a case-sensitive substring match on the whole path, so a name
                    // ending in .JPG is skipped while one such as a.png.txt is kept.
                    if ((f.toString().contains(".jpg") || f.toString().contains(".png") || f.toString().contains(".jpeg")))
                        IMAGE_GALLERY.add(path);
                }
                // A folder that holds only non-image files shows the same message as an empty one.
                tv.setVisibility(IMAGE_GALLERY.size() == 0 ? View.VISIBLE : View.GONE);
                tv.setText("No Images Found !");
                rvSavedImages.setVisibility(View.VISIBLE);
                // A new adapter is made on each refresh over the same static list;
                // notifyDataSetChanged after setAdapter redraws it.
                adapter = new SavedImagesAdapter(activity,IMAGE_GALLERY);
                rvSavedImages.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns true when READ_EXTERNAL_STORAGE is held or the device is below API 23. Otherwise it
     * may send a code-3 request and returns false; onRequestPermissionsResult ignores code 3, so
     * the answer is only seen when onResume checks again.
     */
    public boolean isReadStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Once the user chose not to be asked again, a request is answered at once and
                // the screen resumes, so asking here would repeat without end.
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                }
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Same pattern as the read check, with request code 2, which onRequestPermissionsResult also
     * ignores; the next onResume picks up the answer.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Once the user chose not to be asked again, a request is answered at once and
                // the screen resumes, so asking here would repeat without end.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.layBack) {
            // When an ad is ready, the screen finishes once the ad is hidden or fails to show.
            // Otherwise it finishes at once.
            if (startAppAd.isReady()) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        finish();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        finish();
                    }
                });
                // Loading after showAd prepares the next interstitial, while the listener above
                // still finishes this screen.
                startAppAd.loadAd();
            } else {
                finish();
            }
        }
    }
    /**
     * Stores this activity in context and activity and hooks the list's item click. The tap
     * position indexes IMAGE_GALLERY directly, which matches the rows because the adapter is built
     * over that same list in the same order.
     */
    private void prepare_variables() {
        context = this;
        activity = this;
        rvSavedImages = (ListView) findViewById(R.id.rvSavedImages);
        rvSavedImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                //opening new activity
                Intent i = new Intent(SavedImagesActivity.this, ShareActivityNew.class);
                // The tapped path is also kept in the static filePath field, so it stays readable
                // after this screen is gone.
                filePath=String.valueOf(IMAGE_GALLERY.get(position));

                // The path reaches ShareActivityNew both as this extra and through the static
                // field.
                i.putExtra("filePath", filePath);
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // android.R.id.home is the action-bar up arrow, which takes the same ad-then-finish path
        // as the back layout; the super result is returned whether or not the item matched.
        if (i == android.R.id.home) {
            if (startAppAd.isReady()) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        finish();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        finish();
                    }
                });
                startAppAd.loadAd();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The arrays are empty if the request was interrupted.
        if (requestCode == permsRequestCode && grantResults.length > 0) {
            // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the code-200
            // request. On refusal, both permissions are requested again under the same code,
            // unless the user chose not to be asked again.
            permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            permissionDenied = grantResults[0] == PackageManager.PERMISSION_DENIED;
            if (!permissionGranted) {
                Toast.makeText(this, "Please Apply Permission", Toast.LENGTH_SHORT).show();

                String permission[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(permission, requestCode);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same ad handling as the back layout, with the default back handling as the fallback.
        if (startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    finish();
                }

                @Override
                public void adDisplayed(Ad ad) {
                }

                @Override
                public void adClicked(Ad ad) {
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    finish();
                }
            });
            startAppAd.loadAd();
        } else {
            // The default back handling runs only when no ad is ready. Otherwise finish happens in
            // adHidden, or in adNotDisplayed when the ad fails to show.
            super.onBackPressed();
        }
    }
}
