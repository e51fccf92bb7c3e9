/*
 * Sets up the app channel with the fixed value "google" through BaseGameApp.
 */
package game;

/**
 * @noinspection unused
 */
public class GameApp extends BaseGameApp
{
    public static void setGameAppChannel(BaseAppActivity activity)
    {
        setGameAppChannel(activity, "google");
    }
}
