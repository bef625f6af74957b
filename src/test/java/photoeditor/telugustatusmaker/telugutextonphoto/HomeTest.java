/*
 * Checks under Robolectric that Home, once created and shown, runs full screen and shows its
 * header text. It also checks for six visible tiles that each carry an image, and for a banner ad
 * view.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeOpensFullScreenWithHeaderSixTilesAndBanner() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();

        // The fullscreen bit is tested by masking the window's flags, since other flags may be set
        // alongside it.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("Quotes Creator", ((TextView) home.findViewById(R.id.tvHeaderTitle)).getText().toString());
        // Each of these tiles must be visible and hold a drawable, so a tile whose image fails to
        // load fails the test.
        int[] tiles = {R.id.imgCreator, R.id.imgCategory, R.id.imgMyCreation, R.id.imgFavorite, R.id.imgShare, R.id.imgRateUs};
        for (int tile : tiles) {
            ImageView view = home.findViewById(tile);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertNotNull(view.getDrawable());
        }
        assertTrue(home.findViewById(R.id.adView) instanceof BannerStandard);
    }
}
