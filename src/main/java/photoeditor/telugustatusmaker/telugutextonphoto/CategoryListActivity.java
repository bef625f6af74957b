/*
 * Shows a full-screen list of quote category names read from a bundled JSON asset. onCreate binds
 * and styles the header views and sets up the RecyclerView before calling init. init parses the
 * asset as an outer array of inner arrays of objects, turns each object's category field into a
 * Category, and attaches the adapter. The back row finishes the activity, and a banner ad is
 * loaded once the list is in place.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photoeditor.telugustatusmaker.telugutextonphoto.adapters.CategoryListAdapter;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Category;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Quotes;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Functions;

public class CategoryListActivity extends Activity implements View.OnClickListener {

    LinearLayout layBack;
    Context mContext;
    CategoryListAdapter adapter;
    ImageView imgBack;
    RelativeLayout rlayTitle;
    TextView tvHeaderTitle;
    RecyclerView rvCategory;
    /**
     * Filled only by init. If parsing stops partway, the entries added before the failure are kept
     * and still shown.
     */
    ArrayList<Category> alCategory = null;
    ArrayList<Quotes> alQuotes=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, since Android refuses
        // window features once content has been set.
        super.onCreate(savedInstanceState);  requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category_list);

        mContext = this;
         layBack=(LinearLayout)findViewById(R.id.layBack);
         imgBack=(ImageView)findViewById(R.id.imgBack);
         imgBack.setColorFilter(ContextCompat.getColor(this, R.color.white));

         rlayTitle=(RelativeLayout)findViewById(R.id.rlayTitle);
         rlayTitle.setBackgroundColor(getResources().getColor(R.color.themeColor));
         tvHeaderTitle=(TextView)findViewById(R.id.tvHeaderTitle);

         tvHeaderTitle.setTextColor(getResources().getColor(R.color.white));

        rvCategory=(RecyclerView)findViewById(R.id.rv_category);
        rvCategory.setHasFixedSize(true);
        rvCategory.setLayoutManager(new LinearLayoutManager(this));
        rvCategory.setItemAnimator(new DefaultItemAnimator());


        layBack.setOnClickListener(this);

         tvHeaderTitle.setText("Category".toUpperCase());

         // init needs mContext and the configured rvCategory from the lines above, so it cannot
         // move before them.
         init();

        BannerStandard standardBanner = (BannerStandard) findViewById(R.id.adView);
        standardBanner.loadAd();
        standardBanner.showBanner();

    }

    public void init()
    {
        alCategory = new ArrayList<Category>();
        try {
            // Functions.readJson supplies the asset as one string. The expected shape is
            // [[{"category": ...}, ...], ...]; if the top level is not an array, a JSONException
            // is thrown here and the list stays empty.
            JSONArray allArray = new JSONArray(Functions.readJson(mContext, "json/quotesjson.json"));
            for (int i = 0; i < allArray.length(); i++) {
                JSONArray quotesArray = allArray.getJSONArray(i);
                alQuotes=new ArrayList<Quotes>();
                for (int j = 0; j < quotesArray.length(); j++) {
                    JSONObject jObj = quotesArray.getJSONObject(j);
                    // Every object yields its own Category, so a name that appears in several
                    // objects is listed once per appearance. An object without a category key
                    // throws JSONException and ends the whole parse.
                    Category category=new Category();
                    category.setName(jObj.getString("category"));
                    alCategory.add(category);

                }
            }
        } catch (JSONException e) {
            // After a parse failure, execution still falls through to build the adapter, so the
            // screen opens with whatever was collected, possibly nothing.
            e.printStackTrace();
        }

        adapter = new CategoryListAdapter(mContext, alCategory);
        rvCategory.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // Only layBack is registered with this listener, so this id check routes the back row
        // alone.
        if(v.getId()==R.id.layBack)
        {  finish(); }
    }
}
