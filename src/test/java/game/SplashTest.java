/*
 * Checks that hideSplash drops the static splash image and detaches it, that showSplash brings an
 * attached one back, and that with needSplash off a show leaves none.
 */
package game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash covers the game from the start until the script hides it. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void hideAndShowAgain() {
        AppRun.start();
        ImageView splash = BaseAppActivity.sSplashBgImageView;
        // The parent is kept so the last assert can show the splash was attached at start.
        ViewGroup content = (ViewGroup) splash.getParent();

        AppActivity.hideSplash();
        AppRun.idle();
        assertNull(BaseAppActivity.sSplashBgImageView);
        assertNull(splash.getParent());

        AppActivity.showSplash();
        AppRun.idle();
        assertNotNull(BaseAppActivity.sSplashBgImageView.getParent());

        AppActivity.hideSplash();
        // needSplash is cleared between the hide and the show, so the show must add nothing.
        AppActivity.app.needSplash = false;
        AppActivity.showSplash();
        AppRun.idle();
        assertNull(BaseAppActivity.sSplashBgImageView);
        assertNotNull(content);
    }
}
