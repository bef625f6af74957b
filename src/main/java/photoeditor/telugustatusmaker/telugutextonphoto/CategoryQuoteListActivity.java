/*
 * Lists quotes handed over through EventBus sticky events instead of intent extras. onCreate
 * reuses the category-list layout and titles the header from the sticky String if one is posted.
 * It then calls init, which copies the quotes from the sticky QuotesData into a new list for
 * QuotesListAdapter. A caller such as Home must post both sticky events before starting this
 * activity. onDestroy removes the QuotesData event so that a later launch without a new post shows
 * no leftover quotes.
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

import org.greenrobot.eventbus.EventBus;

import photoeditor.telugustatusmaker.telugutextonphoto.adapters.QuotesListAdapter;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Quotes;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.QuotesData;

public class CategoryQuoteListActivity extends Activity implements View.OnClickListener {
    LinearLayout layBack;
    Context mContext;
    QuotesListAdapter adapter;
    ImageView imgBack;
    RelativeLayout rlayTitle;
    TextView tvHeaderTitle;
    RecyclerView rvQuotes;
    ArrayList<Quotes> alQuotes=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category_list);

        BannerStandard standardBanner = (BannerStandard) findViewById(R.id.adView);
        standardBanner.loadAd();
        standardBanner.showBanner();

        mContext = this;
        layBack=(LinearLayout)findViewById(R.id.layBack);
        imgBack=(ImageView)findViewById(R.id.imgBack);
        imgBack.setColorFilter(ContextCompat.getColor(this, R.color.white));

        rlayTitle=(RelativeLayout)findViewById(R.id.rlayTitle);
        rlayTitle.setBackgroundColor(getResources().getColor(R.color.themeColor));
        tvHeaderTitle=(TextView)findViewById(R.id.tvHeaderTitle);

        tvHeaderTitle.setTextColor(getResources().getColor(R.color.white));

        // The layout is shared with CategoryListActivity, which is why the list is found under
        // R.id.rv_category.
        rvQuotes=(RecyclerView)findViewById(R.id.rv_category);
        rvQuotes.setHasFixedSize(true);
        rvQuotes.setLayoutManager(new LinearLayoutManager(this));
        rvQuotes.setItemAnimator(new DefaultItemAnimator());


        layBack.setOnClickListener(this);

        // getStickyEvent returns the latest String posted as sticky. For example, "Favorite" from
        // Home becomes the title FAVORITE; when nothing is posted, the title falls back to QUOTES.
        if(EventBus.getDefault().getStickyEvent(String.class)!=null)
        {
            tvHeaderTitle.setText(EventBus.getDefault().getStickyEvent(String.class).toUpperCase());

        }
        else {
            tvHeaderTitle.setText("Quotes".toUpperCase());
        }
        init();
    }

    public void init()
    {
        alQuotes = new ArrayList<Quotes>();
        // Without a sticky QuotesData the list stays empty and the adapter shows no rows.
        if(EventBus.getDefault().getStickyEvent(QuotesData.class)!=null)
        {
            // addAll copies the element references into the fresh alQuotes, so the adapter works
            // on its own list object rather than on the event's list.
            alQuotes.addAll(EventBus.getDefault().getStickyEvent(QuotesData.class).getAlQuotes());
        }

        adapter = new QuotesListAdapter(mContext, alQuotes);
        rvQuotes.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.layBack)
        {  finish(); }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Only QuotesData is cleared here. The String sticky event stays posted and will title the
        // next launch unless another String replaces it.
        EventBus.getDefault().removeStickyEvent(QuotesData.class);

    }

}
