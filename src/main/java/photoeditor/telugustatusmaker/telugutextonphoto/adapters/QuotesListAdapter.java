/*
 * Lists quotes in the gautami.ttf asset font and gives each row four actions: open the quote in
 * CreateQuotes2, copy it to the clipboard, share it as plain text, and toggle it as a favorite.
 * The editor can be opened from both the quote text and the edit control, and may first show a
 * StartAppAd interstitial; the chosen Quotes item travels to the editor as a sticky EventBus
 * event. Favorites live in two index-aligned lists. The constructor loads them once through
 * getFavoriteQuotes, and every toggle saves them back to default SharedPreferences as Gson JSON
 * under Constants.PREF_FAVORITE_QUOTES. onBindViewHolder derives each item's favorite flag from
 * those lists, and the toggle handler flips that flag before setFavoriteQuotes persists it.
 */
package photoeditor.telugustatusmaker.telugutextonphoto.adapters;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import photoeditor.telugustatusmaker.telugutextonphoto.CreateQuotes2;
import photoeditor.telugustatusmaker.telugutextonphoto.R;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Quotes;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Functions;

public class QuotesListAdapter extends RecyclerView.Adapter<QuotesListAdapter.MyViewHolder> {

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvQuote, tvAuthor;
        RelativeLayout rlEditQuotes, rlCopyContent, rlShare, rlFavoriteQuotes;
        ImageView ivFavoriteQuotes;



        public MyViewHolder(View itemView) {
            super(itemView);
            tvQuote = (TextView) itemView.findViewById(R.id.tv_quote);
            rlEditQuotes = (RelativeLayout) itemView.findViewById(R.id.rl_edit_quotes);
            rlCopyContent = (RelativeLayout) itemView.findViewById(R.id.rl_copy_content);
            rlShare = (RelativeLayout) itemView.findViewById(R.id.rl_share);
            rlFavoriteQuotes = (RelativeLayout) itemView.findViewById(R.id.rl_favorite_quotes);
            ivFavoriteQuotes = (ImageView) itemView.findViewById(R.id.iv_favorite_quotes);
        }
    }

    View tappedView;
    Context mContext;

    public ArrayList<Quotes> dataSet;
    /**
     * alFavorite holds the favorite Quotes objects and alFavoriteQuotes holds their texts in the
     * same order. setFavoriteQuotes removes the same index from both, so the two lists must stay
     * aligned.
     */
    private ArrayList<Quotes> alFavorite = new ArrayList<>();
    ArrayList<String> alFavoriteQuotes = new ArrayList<>();
    SharedPreferences mPreference;

    public QuotesListAdapter(Context mContext, ArrayList<Quotes> dataSet) {
        this.dataSet = dataSet;
        this.mContext = mContext;
        mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Loads favorites before any bind, since onBindViewHolder marks rows by checking
        // alFavoriteQuotes.
        getFavoriteQuotes();
        // The interstitial is preloaded here so an ad can be ready by the first tap that opens the
        // editor.
        startAppAd = new StartAppAd(mContext);
        startAppAd.loadAd();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quotes_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {

        TextView quoteTextView = holder.tvQuote;
        // The font is loaded from assets on every bind; createFromAsset throws a RuntimeException
        // if fonts/gautami.ttf is absent from the assets.
        Typeface fonttext = Typeface.createFromAsset(mContext.getAssets(),"fonts/gautami.ttf");
        quoteTextView.setTypeface(fonttext);
        quoteTextView.setText(dataSet.get(listPosition).getQuotes());

        // Favorite state is matched by quote text, so two items with identical text both show as
        // favorites. The result is also written into the item so the toggle handler can flip it.
        if (alFavoriteQuotes.contains(dataSet.get(listPosition).getQuotes())) {
            holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_large);
            dataSet.get(listPosition).setFavorite(1);
        } else {
            holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_border);
            dataSet.get(listPosition).setFavorite(0);
        }

        // Each action control carries the row position as its tag, which the handlers parse back
        // to index dataSet.
        holder.rlEditQuotes.setTag(listPosition);
        holder.rlShare.setTag(listPosition);
        holder.rlCopyContent.setTag(listPosition);
        holder.rlFavoriteQuotes.setTag(listPosition);

        holder.rlEditQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tappedView holds the tapped view so adHidden can read its tag after the ad closes; it
                // is shared by all rows.
                tappedView = view;
                // This shows the preloaded ad on every tap while one is ready, not only on every
                // second tap. The editor opens from adHidden after the ad closes, or at once when
                // no ad is ready.
                if(startAppAd.isReady()){
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            // The tapped Quotes item is posted as a sticky event so CreateQuotes2
                            // can pick it up after it starts.
                            EventBus.getDefault().postSticky(dataSet.get(Integer.parseInt(tappedView.getTag().toString())));
                            mContext.startActivity(new Intent(mContext, CreateQuotes2.class));
                        }
                        @Override
                        public void adDisplayed(Ad ad) {
                        }

                        @Override
                        public void adClicked(Ad ad) {
                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            // A failed ad falls through to adHidden, so the editor still opens.
                            adHidden(ad);
                        }
                    });
                    // Begins loading the next ad so a later tap can show one.
                    startAppAd.loadAd();
                }
                else {
                    EventBus.getDefault().postSticky(dataSet.get(Integer.parseInt(tappedView.getTag().toString())));
                    mContext.startActivity(new Intent(mContext, CreateQuotes2.class));
                }
            }
        });

        holder.tvQuote.setTag(listPosition);
        // Tapping the quote text does the same as tapping the edit control.
        holder.tvQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tappedView = view;
                if(startAppAd.isReady()){
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            EventBus.getDefault().postSticky(dataSet.get(Integer.parseInt(tappedView.getTag().toString())));
                            mContext.startActivity(new Intent(mContext, CreateQuotes2.class));
                        }
                        @Override
                        public void adDisplayed(Ad ad) {
                        }

                        @Override
                        public void adClicked(Ad ad) {
                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            adHidden(ad);
                        }
                    });
                    startAppAd.loadAd();
                }
                else {
                    EventBus.getDefault().postSticky(dataSet.get(Integer.parseInt(tappedView.getTag().toString())));
                    mContext.startActivity(new Intent(mContext, CreateQuotes2.class));
                }
            }
        });

        holder.rlCopyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = Integer.parseInt(view.getTag().toString());

                // Below API 11 only the legacy text clipboard exists, and the copied text leaves
                // out the author. Newer devices get the quote, then a line "- author", then a
                // blank line and the "via" store link.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(dataSet.get(pos).getQuotes() + "\n\nvia https://play.google.com/store/apps/details?id=" + mContext.getPackageName());

                    Functions.showToast(mContext, "copied", Toast.LENGTH_SHORT);

                } else {

                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = ClipData.newPlainText("Quote", dataSet.get(pos).getQuotes() + "\n- " + dataSet.get(pos).getAuthor() + "\n\nvia https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                    clipboard.setPrimaryClip(clip);

                    Functions.showToast(mContext, "copied", Toast.LENGTH_SHORT);
                }
            }
        });

        holder.rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = Integer.parseInt(view.getTag().toString());

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text is the quote, a blank line and the "via" store link, without the
                // author.
                sendIntent.putExtra(Intent.EXTRA_TEXT, dataSet.get(pos).getQuotes() + "\n\nvia https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                mContext.startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });

        holder.rlFavoriteQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());

                // The flag and icon flip at once; setFavoriteQuotes then reads the new flag to
                // decide whether to add or remove the quote.
                if (dataSet.get(pos).getFavorite() == 1) {
                    dataSet.get(pos).setFavorite(0);
                    holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_border);
                } else {
                    dataSet.get(pos).setFavorite(1);
                    holder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_large);
                }
                setFavoriteQuotes(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Appends every stored favorite to both lists, so each extra call would duplicate entries; the
     * constructor calls it once.
     */
    public void getFavoriteQuotes() {
        alFavorite.addAll(Functions.getFavoriteQuotes(mContext));

            for (int i = 0; i < alFavorite.size(); i++) {
                alFavoriteQuotes.add(alFavorite.get(i).getQuotes());
            }
    }

    private StartAppAd startAppAd;

    /**
     * Persists the favorite flag already set on the item at position. A flag of 1 appends the item
     * to both lists; any other value removes its text match. Either way the whole alFavorite list
     * is rewritten as Gson JSON and a toast confirms the change.
     */
    public void setFavoriteQuotes(int position) {
        int index = -1;
        if (dataSet.get(position).getFavorite() == 1) {

            alFavoriteQuotes.add(dataSet.get(position).getQuotes());
            alFavorite.add(dataSet.get(position));
            // commit writes the preference synchronously on the calling thread, which here is the
            // UI thread.
            mPreference.edit().putString(Constants.PREF_FAVORITE_QUOTES, new Gson().toJson(alFavorite)).commit();

            Toast.makeText(mContext, mContext.getResources().getString(R.string.favorite_string), Toast.LENGTH_SHORT).show();

        } else {

            for (int i = 0; i < alFavoriteQuotes.size(); i++) {

                // The loop does not stop at the first match, so the last matching index wins: with
                // texts [a, b, a], unfavoriting a removes index 2.
                if (alFavoriteQuotes.get(i).equals(dataSet.get(position).getQuotes())) {
                    index = i;
                }
            }
            // When no text matches, index stays -1 and nothing is removed, but the list is still
            // saved and the unfavorite toast still shows.
            if (index != -1) {
                alFavoriteQuotes.remove(index);
                alFavorite.remove(index);
            }
            mPreference.edit().putString(Constants.PREF_FAVORITE_QUOTES, new Gson().toJson(alFavorite)).commit();

            Toast.makeText(mContext, mContext.getResources().getString(R.string.unfavorite_string), Toast.LENGTH_SHORT).show();
        }
    }
}
