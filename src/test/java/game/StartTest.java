package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsTheProgram() {
        AppActivity activity = AppRun.start();
        assertEquals(activity, BaseAppActivity.app);
        System.out.println(AppRun.js());
        System.out.println(AppRun.firebase());
    }
}
