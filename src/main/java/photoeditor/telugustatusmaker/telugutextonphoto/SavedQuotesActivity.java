/*
 * Fills the grid by listing the entries of the saved-quotes folder under external storage, and
 * does so again each time the screen resumes. getSavedQuotesImageFolder rebuilds
 * alSavedQuoteFolder and creates the adapter only when that list is non-empty. It gives the
 * adapter an anonymous listener whose body matches the activity's own OnClick. Both remove the
 * entry by index from disk and from the list, then toggle the empty view. The empty view and the
 * add button both open CreateQuotes2, and coming back from it triggers onResume and so a fresh
 * listing.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;

import java.io.File;
import java.util.ArrayList;

import photoeditor.telugustatusmaker.telugutextonphoto.adapters.SavedQuotesListAdapter;
import photoeditor.telugustatusmaker.telugutextonphoto.interfaces.AdapterItemOnClick;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;

/**
 * Shows a two-column grid of the saved designs in the saved-quotes folder. A delete confirmed
 * through the adapter removes the design from disk and from the list.
 */
public class SavedQuotesActivity extends AppCompatActivity implements AdapterItemOnClick {
    Context mContext;
    /**
     * Holds entry names, not full paths; a deletion rebuilds the path from the storage root and
     * Constants.directory_saved_quotes.
     */
    ArrayList<String> alSavedQuoteFolder;
    LinearLayout layBack, layDone, layNoSaveDesign;
    TextView tvSaveTitle;
    ImageView imgDone;
    RecyclerView rViewSaveList;
    SavedQuotesListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_quotes_list);

        BannerStandard banner = findViewById(R.id.adView);
        banner.loadAd();
        banner.showBanner();

        mContext = this;
        alSavedQuoteFolder = new ArrayList<>();

        layBack = (LinearLayout) findViewById(R.id.layBack);
        layDone = (LinearLayout) findViewById(R.id.layDone);
        tvSaveTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        layNoSaveDesign = (LinearLayout) findViewById(R.id.layNoSaveDesign);
        imgDone = (ImageView) findViewById(R.id.imgDone);
        rViewSaveList = (RecyclerView) findViewById(R.id.rViewSaveList);
        // Two items per row.
        rViewSaveList.setLayoutManager(new GridLayoutManager(this, 2));
        rViewSaveList.setItemAnimator(new DefaultItemAnimator());
        tvSaveTitle.setText("My Creations");
        imgDone.setImageResource(R.drawable.ic_add);
        layDone.setVisibility(View.VISIBLE);

        // The empty-state view itself starts a new design, just as the add button in the header
        // does.
        layNoSaveDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CreateQuotes2.class);
                startActivity(intent);
            }
        });

        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CreateQuotes2.class);
                startActivity(intent);
            }
        });
    }

    public void getSavedQuotesImageFolder() {
        alSavedQuoteFolder = new ArrayList<>();
        String root = Environment.getExternalStorageDirectory().toString();
        // No separator is added here, and later the entry name is appended directly as well. Both
        // paths point inside the folder only if Constants.directory_saved_quotes starts and ends
        // with a separator.
        File myDir = new File(root + Constants.directory_saved_quotes);
        // listFiles returns null when the folder is missing or cannot be read; the null check
        // turns that case into an empty list and the empty view.
        File[] folderList = myDir.listFiles();
        if (folderList != null && folderList.length > 0) {
            for (File folder : folderList) {
                // Every entry is kept, folders and plain files alike.
                alSavedQuoteFolder.add(folder.getName());
            }
        }

        // When the list is empty no adapter is created, so the RecyclerView keeps whatever adapter
        // it already had.
        if (alSavedQuoteFolder.size() > 0) {
            adapter = new SavedQuotesListAdapter(SavedQuotesActivity.this, alSavedQuoteFolder);
            adapter.setClickListener(new AdapterItemOnClick() {
                @Override
                public void OnClick(int section, int index) {
                    String root = Environment.getExternalStorageDirectory().toString();
                    String folderpath = Constants.directory_saved_quotes;
                    String foldername = alSavedQuoteFolder.get(index);
                    File myDir = new File(root + folderpath + foldername);

                    // Deletion goes one level deep: each child is deleted and then the folder, and
                    // File.delete removes a directory only once it is empty. An entry that is a
                    // plain file is dropped from the list but left on disk.
                    if (myDir.isDirectory()) {
                        String[] children = myDir.list();
                        for (String s : children) {
                            File fileToDelete = new File(myDir, s);
                            fileToDelete.delete();
                        }
                        myDir.delete();
                    }

                    // The entry leaves the list even when nothing was removed from disk.
                    alSavedQuoteFolder.remove(index);

                    if (alSavedQuoteFolder.size() == 0) {
                        layNoSaveDesign.setVisibility(View.VISIBLE);
                    } else {
                        layNoSaveDesign.setVisibility(View.GONE);
                    }
                }
            });
            rViewSaveList.setAdapter(adapter);
            layNoSaveDesign.setVisibility(View.GONE);
        } else
            layNoSaveDesign.setVisibility(View.VISIBLE);
    }

    /**
     * Same deletion as the adapter's listener, run when the activity itself is called through
     * AdapterItemOnClick.
     */
    @Override
    public void OnClick(int section, int index) {
        String root = Environment.getExternalStorageDirectory().toString();
        String folderpath = Constants.directory_saved_quotes;
        String foldername = alSavedQuoteFolder.get(index);
        File myDir = new File(root + folderpath + foldername);

        if (myDir.isDirectory()) {
            String[] children = myDir.list();
            for (String s : children) {
                File fileToDelete = new File(myDir, s);
                fileToDelete.delete();
            }
            myDir.delete();
        }

        alSavedQuoteFolder.remove(index);

        if (alSavedQuoteFolder.size() == 0) {
            layNoSaveDesign.setVisibility(View.VISIBLE);
        } else {
            layNoSaveDesign.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listing again on every resume makes designs saved in another screen show up on return.
        getSavedQuotesImageFolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
