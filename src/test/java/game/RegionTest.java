package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Remote isRU first, then the stored value, then the device language; isMax follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru")
public class RegionTest {
    @Test
    public void remoteThenStoredThenLanguage() {
        AppRun.adConfig("admob", false);
        AppActivity activity = AppRun.start();

        // The remote "false" beats the Russian language and is stored.
        assertFalse(CheckRegion.getRuResult());
        assertEquals("0", CheckRegion.storage.getItem("isRU"));
        assertTrue(AppRun.firebase().contains("logEvent remote_isRU_false {}"));
        assertFalse(CheckAD.isMax());

        CheckRegion.initWithConfig("{\"isRU\":\"true\"}", true);
        assertTrue(CheckRegion.getRuResult());
        assertEquals("1", CheckRegion.storage.getItem("isRU"));
        assertTrue(CheckAD.isMax());

        // A remote object without isRU changes nothing, not even through storage.
        CheckRegion.storage.setItem("isRU", "0");
        CheckRegion.initWithConfig("{}", true);
        assertTrue(CheckRegion.getRuResult());

        // No remote value: the stored one decides.
        CheckRegion.initWithConfig("", true);
        assertFalse(CheckRegion.getRuResult());
        assertTrue(AppRun.firebase().contains("logEvent local_isRU_false {}"));

        // Nothing stored: the language decides, and is stored.
        CheckRegion.onDestroy();
        activity.deleteDatabase("game_storage.db");
        CheckRegion.initWithConfig("", true);
        assertTrue(CheckRegion.getRuResult());
        assertTrue(AppRun.firebase().contains("logEvent language_isRU_true {}"));
        assertEquals("1", CheckRegion.storage.getItem("isRU"));
    }
}
