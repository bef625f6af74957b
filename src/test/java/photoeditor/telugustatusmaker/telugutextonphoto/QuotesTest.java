/*
 * Walks the quote screens under Robolectric: the category list, the quotes of a category read from
 * the bundled database, and each row's buttons. Tapping a quote or its edit button hands the quote
 * to the editor as a sticky EventBus event. Copy and share are checked through the clipboard and a
 * chooser, and favourites through preferences and the list Home opens. Rows are reached through
 * their RecyclerView view holders, so each helper assumes the list has been laid out. The database
 * access singleton is reset between tests.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import photoeditor.telugustatusmaker.telugutextonphoto.classes.Category;
import photoeditor.telugustatusmaker.telugutextonphoto.classes.Quotes;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;
import photoeditor.telugustatusmaker.telugutextonphoto.utils.Functions;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    /**
     * The store link that copy and share append after "via".
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=photoeditor.telugustatusmaker.telugutextonphoto";
    /** The Love quotes of assets/databases/qt.db, in their order. */
    private static final String[] LOVE = {
            "\u0c2a\u0c4d\u0c30\u0c47\u0c2e \u0c05\u0c02\u0c1f\u0c47 \u0c2e\u0c28\u0c38\u0c41\u0c32\u0c4b \u0c2e\u0c4c\u0c28\u0c02\u0c17\u0c3e \u0c35\u0c46\u0c32\u0c3f\u0c17\u0c47 \u0c26\u0c40\u0c2a\u0c02.",
            "\u0c28\u0c40 \u0c1a\u0c3f\u0c30\u0c41\u0c28\u0c35\u0c4d\u0c35\u0c47 \u0c28\u0c3e \u0c30\u0c4b\u0c1c\u0c41\u0c15\u0c41 \u0c35\u0c46\u0c32\u0c41\u0c17\u0c41.",
            "\u0c28\u0c3f\u0c1c\u0c2e\u0c48\u0c28 \u0c2a\u0c4d\u0c30\u0c47\u0c2e\u0c15\u0c41 \u0c2e\u0c3e\u0c1f\u0c32\u0c41 \u0c05\u0c35\u0c38\u0c30\u0c02 \u0c32\u0c47\u0c26\u0c41."};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        EventBus.getDefault().removeAllStickyEvents();
        // DatabaseAccess keeps a static instance; clearing it makes the next use build a new one
        // instead of reusing one made in an earlier test.
        ReflectionHelpers.setStaticField(DatabaseAccess.class, "instance", null);
    }

    private static View row(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_category);
        // A row that has not been laid out has no view holder, and this call then throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvHeaderTitle)).getText().toString();
    }

    /**
     * Reads every row's quote text in adapter order, which works only while all rows are laid out
     * at once.
     */
    private static List<String> quotesOnScreen(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_category);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(activity, i).findViewById(R.id.tv_quote)).getText().toString());
        }
        return texts;
    }

    /** Taps a row of the category list and opens the screen it starts. */
    private static CategoryQuoteListActivity openRow(CategoryListActivity categories, int position) {
        row(categories, position).performClick();
        // The intent is consumed here, so a later read of started activities does not see it
        // again.
        Intent intent = shadowOf(categories).getNextStartedActivity();
        assertEquals(CategoryQuoteListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CategoryQuoteListActivity.class, intent).setup().get();
    }

    private static CategoryQuoteListActivity openLove() {
        // Love is the first row, as `categoryListShowsJsonCategoriesAndBackFinishes` checks.
        return openRow(Robolectric.buildActivity(CategoryListActivity.class).setup().get(), 0);
    }

    private static void tap(Activity activity, int position, int id) {
        row(activity, position).findViewById(id).performClick();
        // Clicks post work such as toasts and ad callbacks, so the looper is drained after each
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the favourites list through Home's Favorite tile. */
    private CategoryQuoteListActivity openFavorites() {
        // Only write access is granted; Home then opens the favourites list without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.imgFavorite).performClick();
        return Robolectric.buildActivity(CategoryQuoteListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void categoryListShowsJsonCategoriesAndBackFinishes() {
        CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        assertEquals("CATEGORY", title(categories));
        RecyclerView rv = categories.findViewById(R.id.rv_category);
        // Three categories, in the order LOVE, LIFE, FRIENDSHIP, shown upper-cased.
        assertEquals(3, rv.getAdapter().getItemCount());
        String[] names = {"LOVE", "LIFE", "FRIENDSHIP"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(categories, i).findViewById(R.id.tv_name)).getText().toString());
        }
        categories.findViewById(R.id.layBack).performClick();
        assertTrue(categories.isFinishing());
    }

    @Test
    public void tappingCategoryListsItsQuotesFromDatabase() {
        CategoryQuoteListActivity love = openLove();
        assertEquals("LOVE", title(love));
        // The list must match the database's Love quotes in both content and order.
        assertEquals(java.util.Arrays.asList(LOVE), quotesOnScreen(love));
    }

    @Test
    public void tappingQuoteOrEditOpensEditorWithThatQuote() {
        CategoryQuoteListActivity love = openLove();
        tap(love, 1, R.id.tv_quote);
        assertEquals(CreateQuotes2.class.getName(), shadowOf(love).getNextStartedActivity().getComponent().getClassName());
        // The editor gets its quote from the sticky event, so this checks the tapped row's quote
        // was the one posted.
        assertEquals(LOVE[1], EventBus.getDefault().getStickyEvent(Quotes.class).getQuotes());

        tap(love, 2, R.id.rl_edit_quotes);
        assertEquals(CreateQuotes2.class.getName(), shadowOf(love).getNextStartedActivity().getComponent().getClassName());
        // The edit button posts its own row's quote, replacing the earlier sticky event.
        assertEquals(LOVE[2], EventBus.getDefault().getStickyEvent(Quotes.class).getQuotes());
    }

    @Test
    @Config(shadows = HomeTilesTest.ShadowAdNotDisplayed.class)
    public void quoteOrEditOpensEditorWhenAReadyAdFailsToShow() {
        CategoryQuoteListActivity love = openLove();
        tap(love, 1, R.id.tv_quote);
        assertEquals(CreateQuotes2.class.getName(), shadowOf(love).getNextStartedActivity().getComponent().getClassName());
        tap(love, 2, R.id.rl_edit_quotes);
        assertEquals(CreateQuotes2.class.getName(), shadowOf(love).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LOVE[2], EventBus.getDefault().getStickyEvent(Quotes.class).getQuotes());
    }

    private String copy(int category, int position) {
        // Copies the given row of the given category, then checks the "copied" toast and returns
        // the clipboard's first item.
        tap(openRow(Robolectric.buildActivity(CategoryListActivity.class).setup().get(), category), position, R.id.rl_copy_content);
        assertEquals("copied", ShadowToast.getTextOfLatestToast());
        return ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void copyPutsQuoteItsAuthorAndStoreLinkOnClipboard() {
        // Authors come from qt.db's author column: an unknown one (Love) and a named one (Life).
        assertEquals(LOVE[0] + "\n- \u0c05\u0c1c\u0c4d\u0c1e\u0c3e\u0c24\n\nvia " + STORE, copy(0, 0));
        // The first Life quote has a named author; the layout is the same: quote, a newline and
        // dash before the author, a blank line, then "via" and the store link.
        assertEquals("\u0c32\u0c47\u0c35\u0c02\u0c21\u0c3f, \u0c2e\u0c47\u0c32\u0c4d\u0c15\u0c4a\u0c28\u0c02\u0c21\u0c3f, \u0c17\u0c2e\u0c4d\u0c2f\u0c02 \u0c1a\u0c47\u0c30\u0c47 \u0c35\u0c30\u0c15\u0c41 \u0c06\u0c17\u0c15\u0c02\u0c21\u0c3f."
                + "\n- \u0c38\u0c4d\u0c35\u0c3e\u0c2e\u0c3f \u0c35\u0c3f\u0c35\u0c47\u0c15\u0c3e\u0c28\u0c02\u0c26\n\nvia " + STORE, copy(1, 0));
    }

    @Test
    public void shareSendsQuoteThroughChooser() {
        CategoryQuoteListActivity love = openLove();
        tap(love, 0, R.id.rl_share);
        Intent chooser = shadowOf(love).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share sends the quote and store link with no author line, unlike copy.
        assertEquals(LOVE[0] + "\n\nvia " + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void heartMarksFavoriteThatHomeThenLists() {
        CategoryQuoteListActivity love = openLove();
        tap(love, 1, R.id.rl_favorite_quotes);
        // Marking shows the favourite toast and swaps the row's heart to its filled drawable.
        assertEquals(app.getString(R.string.favorite_string), ShadowToast.getTextOfLatestToast());
        ImageView heart = row(love, 1).findViewById(R.id.iv_favorite_quotes);
        assertEquals(R.drawable.ic_favorite_large, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // Exactly one favourite is stored, and it is the tapped quote.
        assertEquals(1, Functions.getFavoriteQuotes(app).size());
        assertEquals(LOVE[1], Functions.getFavoriteQuotes(app).get(0).getQuotes());

        CategoryQuoteListActivity favorites = openFavorites();
        assertEquals("FAVORITE", title(favorites));
        // Home's Favorite tile lists just that quote.
        assertEquals(java.util.Collections.singletonList(LOVE[1]), quotesOnScreen(favorites));
    }

    @Test
    public void unmarkingFavoriteRemovesItFromStoreAndFavoriteList() {
        CategoryQuoteListActivity love = openLove();
        // Marks row 0, marks row 2, then unmarks row 0, so only `LOVE[2]` should remain.
        tap(love, 0, R.id.rl_favorite_quotes);
        tap(love, 2, R.id.rl_favorite_quotes);
        tap(love, 0, R.id.rl_favorite_quotes);
        assertEquals(app.getString(R.string.unfavorite_string), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Functions.getFavoriteQuotes(app).size());

        CategoryQuoteListActivity favorites = openFavorites();
        assertEquals(java.util.Collections.singletonList(LOVE[2]), quotesOnScreen(favorites));
        // Unmarking from the favourites list itself removes the last entry.
        tap(favorites, 0, R.id.rl_favorite_quotes);
        assertEquals(app.getString(R.string.unfavorite_string), ShadowToast.getTextOfLatestToast());
        // The key stays, holding an empty JSON array rather than being removed.
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(app).getString(Constants.PREF_FAVORITE_QUOTES, null));
        // A freshly opened favourites list then shows no rows.
        assertEquals(0, quotesOnScreen(openFavorites()).size());
    }

    @Test
    public void categoryWithoutQuotesGivesEmptyList() {
        CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        Category none = new Category();
        none.setName("Motivation");
        // `alCategory` and `adapter` are reached directly to add a category that has no rows in
        // the database.
        categories.alCategory.add(none);
        categories.adapter.notifyDataSetChanged();
        // Idling lets the RecyclerView lay out the new fourth row before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        CategoryQuoteListActivity empty = openRow(categories, 3);
        // The header is the category name upper-cased: "Motivation" becomes "MOTIVATION".
        assertEquals("MOTIVATION", title(empty));
        // A category with no quotes gives an empty list rather than an error.
        assertEquals(0, quotesOnScreen(empty).size());
    }
}
