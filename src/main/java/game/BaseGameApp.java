/*
 * Builds one-line JavaScript calls, with each string argument passed through jsEscape, and queues
 * them with BaseAppActivity.callJS.
 */
package game;

public class BaseGameApp {

    static public void setGameAppChannel(BaseAppActivity app, String channel) {
        BaseAppActivity.PrintLog("set channelType = [%s]", channel);
        BaseAppActivity.callJS("setGameAppChannel('" + jsEscape(channel) +"');");
    }

    static public void notify(BaseAppActivity app,String name) {
        BaseAppActivity.callJS("gameworld.event.emit('"+ jsEscape(name) +"')");
    }

    static public void notify1(BaseAppActivity app,String name, String p1) {
        BaseAppActivity.callJS("gameworld.event.emit('"+ jsEscape(name) +"', '" + jsEscape(p1) + "')");
    }

    // Escapes a value for use inside a single-quoted JS string literal.
    private static String jsEscape(String s) {
        if (s == null) {
            return null;
        }
        // Backslashes go first; otherwise the backslash added before a quote would be doubled too,
        // turning it's into it\\'s, which ends the literal.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

}
