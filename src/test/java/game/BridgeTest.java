/*
 * Sends text with an apostrophe, a backslash, a line feed and a carriage return through the notify
 * calls and the channel setter. It checks each arrives escaped inside single-quoted script
 * strings, and that a null channel arrives as the text null.
 */
package game;

import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What Java tells the script, with quotes, backslashes and line breaks escaped. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    @Test
    public void notifyEscapesIntoTheScript() {
        AppActivity activity = AppRun.start();

        GameApp.notify(activity, "It's");
        GameApp.notify1(activity, "Event", "a\\b\nc\rd");
        BaseGameApp.setGameAppChannel(activity, "x'y");
        BaseGameApp.setGameAppChannel(activity, null);
        // Queued script calls run only once the main looper idles.
        AppRun.idle();

        assertTrue(AppRun.js().contains("gameworld.event.emit('It\\'s')"));
        // The backslash is doubled and the line breaks become \n and \r, so the string stays on
        // one line.
        assertTrue(AppRun.js().contains("gameworld.event.emit('Event', 'a\\\\b\\nc\\rd')"));
        assertTrue(AppRun.js().contains("setGameAppChannel('x\\'y');"));
        assertTrue(AppRun.js().contains("setGameAppChannel('null');"));
    }
}
