/*
 * Lists category names, upper-cased, in a RecyclerView and opens CategoryQuoteListActivity for the
 * tapped category. A tap loads that category's quotes from DatabaseAccess and wraps them in a
 * QuotesData. Both that object and the category name go to the next screen as sticky EventBus
 * events, and then the activity starts. A StartAppAd interstitial, preloaded in the constructor,
 * is shown on every second tap when it is ready; navigation then waits until the ad closes or
 * fails to show. count, pos, alQuotes and quotesData are adapter fields shared by all rows, so
 * each tap overwrites them.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import photoeditor.telugustatusmaker.telugutextonphoto.CategoryQuoteListActivity;
import photoeditor.telugustatusmaker.telugutextonphoto.DatabaseAccess;
import photoeditor.telugustatusmaker.telugutextonphoto.R;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Category;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Quotes;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.QuotesData;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        RelativeLayout rlContainer;
        ImageView ivArrow;

        public MyViewHolder(View itemView) {

            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }
    }

    /**
     * Counts taps across all rows for the adapter's lifetime; taps 2, 4, 6 and so on are the ones
     * that may show an ad.
     */
    int count = 0;
    int pos;
    QuotesData quotesData;
    Context mContext;
    ArrayList<Category> dataSet;
    ArrayList<Quotes> alQuotes = null;
    private StartAppAd startAppAd;

    public CategoryListAdapter(Context mContext, ArrayList<Category> dataSet) {
        this.dataSet = dataSet;
        this.mContext = mContext;
        startAppAd = new StartAppAd(mContext);
        startAppAd.loadAd();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        TextView textView = holder.tvName;
        textView.setTypeface(Typeface.SANS_SERIF);

        textView.setText(dataSet.get(listPosition).getName().toUpperCase());
        // The row position is stored as the tag so the click handler can read back which category
        // was tapped.
        holder.itemView.setTag(listPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ++count;
                pos = Integer.parseInt(view.getTag().toString());

                quotesData = new QuotesData();
                DatabaseAccess db = DatabaseAccess.getInstance(mContext);
                db.open();
                // Quotes are looked up by the category's name, and the database is open only
                // around this one query.
                alQuotes = db.getshayari(dataSet.get(pos).getName());
                db.close();

                quotesData.setAlQuotes(alQuotes);

                // An ad is tried only on even tap counts and only if one has finished loading.
                // Otherwise the screen opens at once: for example, a second tap with no loaded ad
                // goes straight to the else branch.
                if(count % 2 == 0 && startAppAd.isReady()) {
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            EventBus.getDefault().postSticky(quotesData);
                            EventBus.getDefault().postSticky(dataSet.get(pos).getName());
                            mContext.startActivity(new Intent(mContext, CategoryQuoteListActivity.class));
                        }
                        @Override
                        public void adDisplayed(Ad ad) {
                        }

                        @Override
                        public void adClicked(Ad ad) {
                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            // Routing a failed display through adHidden still opens the category,
                            // so a failed ad never blocks navigation.
                            adHidden(ad);
                        }
                    });
                    // Starts loading the next ad right after showing this one, so an ad can be
                    // ready for the next even tap.
                    startAppAd.loadAd();
                }
                else {
                    EventBus.getDefault().postSticky(quotesData);
                    EventBus.getDefault().postSticky(dataSet.get(pos).getName());
                    mContext.startActivity(new Intent(mContext, CategoryQuoteListActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

}
