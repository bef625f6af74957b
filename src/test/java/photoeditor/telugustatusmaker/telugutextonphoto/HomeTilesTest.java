/*
 * Drives Home's tiles under Robolectric and checks which screen each tap starts, reading the
 * started intent from the activity's shadow. The helpers `grantedHome` and `tap` share a pattern:
 * grant storage, build Home, click a tile, drain the main looper, then take the next started
 * intent. Other tests cover what happens with no network, an ad that reports ready but fails to
 * show, or a denied storage permission. The permission tests answer the request through `answer`,
 * which `QuotesTest` can also reach. The ad shadow below is reused by `QuotesTest`.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import photoeditor.telugustatusmaker.telugutextonphoto.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    private static final String PKG = "photoeditor.telugustatusmaker.telugutextonphoto";
    /**
     * The store page link that the share text and the rate fallback must carry, built from the
     * package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=" + PKG;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * EventBus's default instance is static and outlives a single test, so sticky events are
     * dropped both before and after each test to keep one test's quote out of the next.
     */
    @Before
    @After
    public void clearSticky() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    private Home grantedHome() {
        // Granting both storage permissions up front lets a tile skip its permission request and
        // go straight to its screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    private Intent tap(Home home, int tile) {
        // Idling the main looper runs work the click posted, such as ad callbacks, before the
        // started intent is read.
        home.findViewById(tile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap started nothing, and consumes the intent, so two taps in a row
        // each see only their own start.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the screen the intent names, as the system would, and reads its header. */
    private static String openedHeader(Intent intent) throws Exception {
        // The target class is loaded by the name in the intent's component, and the intent is
        // passed on so the screen sees the extras Home put in it.
        Activity opened = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        return ((TextView) opened.findViewById(R.id.tvHeaderTitle)).getText().toString();
    }

    @Test
    public void creatorTileOpensEditor() throws Exception {
        Intent intent = tap(grantedHome(), R.id.imgCreator);
        assertEquals(CreateQuotes2.class.getName(), intent.getComponent().getClassName());
        // The header text proves the editor actually builds from Home's intent, not just that the
        // right class was named.
        assertEquals("QUOTES MAKER", openedHeader(intent));
    }

    @Test
    public void categoryTileOpensCategoryList() throws Exception {
        Intent intent = tap(grantedHome(), R.id.imgCategory);
        assertEquals(CategoryListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("CATEGORY", openedHeader(intent));
    }

    @Test
    public void myCreationTileOpensSavedImages() throws Exception {
        Intent intent = tap(grantedHome(), R.id.imgMyCreation);
        assertEquals(SavedImagesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("MY CREATION", openedHeader(intent));
    }

    @Test
    public void favoriteTileListsStoredFavorites() {
        // Stored as QuotesListAdapter stores a marked quote.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Constants.PREF_FAVORITE_QUOTES,
                "[{\"quotes\":\"\u0c28\u0c40 \u0c1a\u0c3f\u0c30\u0c41\u0c28\u0c35\u0c4d\u0c35\u0c47\",\"favorite\":1}]").commit();
        // The favourite was written to preferences before Home is built, so the list reads it on
        // start.
        Intent intent = tap(grantedHome(), R.id.imgFavorite);
        assertEquals(CategoryQuoteListActivity.class.getName(), intent.getComponent().getClassName());

        CategoryQuoteListActivity list = Robolectric.buildActivity(CategoryQuoteListActivity.class, intent).setup().get();
        assertEquals("FAVORITE", ((TextView) list.findViewById(R.id.tvHeaderTitle)).getText().toString());
        RecyclerView rv = list.findViewById(R.id.rv_category);
        // Exactly the one stored quote must appear; `favorite: 1` in the stored JSON marks it as
        // favourited.
        assertEquals(1, rv.getAdapter().getItemCount());
        // A view holder exists for position 0 only because `setup()` laid the RecyclerView out.
        TextView quote = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_quote);
        assertEquals("\u0c28\u0c40 \u0c1a\u0c3f\u0c30\u0c41\u0c28\u0c35\u0c4d\u0c35\u0c47", quote.getText().toString());
    }

    @Test
    public void shareTileOffersStoreLinkThroughChooser() {
        Intent chooser = tap(grantedHome(), R.id.imgShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only containment is checked, so any wording around the store link passes.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
    }

    @Test
    public void rateTileOpensMarketElseStorePage() {
        Home home = grantedHome();
        // With no activity checking, the first tap records the market link as started.
        Intent market = tap(home, R.id.imgRateUs);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + PKG), market.getData());

        // No app takes market links, only a browser the https page.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Only the https store page is made resolvable, registered for a stand-alone browser
        // entry.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // The second tap must therefore record the https page, the fallback when the market link
        // fails to start.
        assertEquals(Uri.parse(STORE), tap(home, R.id.imgRateUs).getData());
    }

    @Test
    public void withoutNetworkTilesAskToTurnOnInternetAndRetryRecreatesHome() {
        // Only write access is granted here; the tiles below still reach the network check with
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reports a Wi-Fi network that is present but disconnected, so Home's connectivity check
        // sees no internet.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();

        for (int tile : new int[]{R.id.imgCreator, R.id.imgCategory, R.id.imgMyCreation, R.id.imgFavorite}) {
            // A null intent means the tile started nothing; instead it shows the alert checked
            // below.
            assertNull(tap(home, tile));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Please Turn On Internet !!", shadowOf(dialog).getMessage().toString());
            assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            // Dismissing each alert leaves the next tile's alert as the latest one found.
            dialog.dismiss();
        }

        tap(home, R.id.imgCreator);
        // Pressing Retry must rebuild Home rather than just close the alert.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the controller holds a new Home instance, whose header is set up again.
        assertNotSame(home, controller.get());
        assertEquals("Quotes Creator", ((TextView) controller.get().findViewById(R.id.tvHeaderTitle)).getText().toString());
    }

    /** An ad network whose interstitial reports ready, then fails to show. */
    @Implements(StartAppAd.class)
    public static class ShadowAdNotDisplayed {
        @Implementation
        public boolean isReady() {
            return true;
        }

        @Implementation
        public boolean showAd(AdDisplayListener listener) {
            // The failure is reported synchronously inside `showAd`, with a null ad, so code that
            // waits for the listener runs at once.
            listener.adNotDisplayed(null);
            return false;
        }
    }

    @Test
    @Config(shadows = ShadowAdNotDisplayed.class)
    public void tilesGoOnWhenAReadyAdFailsToShow() throws Exception {
        Home home = grantedHome();
        // Each tile must still start its screen after the ad's failure callback, not wait on an ad
        // that never closes.
        assertEquals(CreateQuotes2.class.getName(), tap(home, R.id.imgCreator).getComponent().getClassName());
        assertEquals(CategoryListActivity.class.getName(), tap(home, R.id.imgCategory).getComponent().getClassName());
        assertEquals(CategoryQuoteListActivity.class.getName(), tap(home, R.id.imgFavorite).getComponent().getClassName());
        Intent saved = tap(home, R.id.imgMyCreation);
        Activity list = Robolectric.buildActivity(SavedImagesActivity.class, saved).setup().get();
        // The saved-images screen opened this way must still close on its back button.
        list.findViewById(R.id.layBack).performClick();
        assertTrue(list.isFinishing());
    }

    /** Answers the permission request as the system's dialog does. */
    static void answer(Activity activity, Intent request, int result) {
        // Robolectric records a runtime permission request as an activity start with this action,
        // so `tap` returns it when Home asks.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        // Both entries of the results carry the same answer, so the two storage permissions are
        // granted or denied together; the names are those of Home's last request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    @Test
    public void withoutPermissionTileAsksAndGoesOnOnceGranted() {
        // No permission is granted, so the tap sends a request instead of opening a screen.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Intent request = tap(home, R.id.imgCategory);
        // The first request uses code 100 and asks for write access first.
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // The shadow is granted before the answer so that Home's own permission checks after the
        // callback see access.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        answer(home, request, PackageManager.PERMISSION_GRANTED);
        // After the answer Home makes a further request with code 300 and still starts the
        // category list.
        assertEquals(300, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(CategoryListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionDeniedForGoodOffersAppSettings() {
        // The shadow's rationale answer defaults to false, yet the first denial below brings no
        // dialog.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The first request is denied.
        answer(home, tap(home, R.id.imgCreator), PackageManager.PERMISSION_DENIED);
        // A denial starts no screen and, on the first try, shows no dialog.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        // The first denial leaves 1 stored under PREF_APP_COUNT.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt(Constants.PREF_APP_COUNT, 0));
        // Denied but not for good: the system may still ask, so no dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answer(home, tap(home, R.id.imgCreator), PackageManager.PERMISSION_DENIED);
        // With a rationale still allowed, a second denial also shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // Denied for good ("don't ask again"): the system no longer asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);

        // Even with the rationale now off, the tap still sends a request, and the settings dialog
        // shows as well.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tap(home, R.id.imgCreator).getAction());
        // The dialog is the appcompat AlertDialog, which is why its message is read through
        // `android.R.id.message`.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.str_permission_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's click posts work, so the looper is drained before reading the
        // started activity.
        shadowOf(Looper.getMainLooper()).idle();

        // The settings screen is started for a result, with request code 200.
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The app details page is addressed by a `package:` URI naming this app.
        assertEquals(Uri.fromParts("package", PKG, null), settings.intent.getData());
        assertEquals(200, settings.requestCode);
    }
}
