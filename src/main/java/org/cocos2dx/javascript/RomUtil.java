package org.cocos2dx.javascript;

import java.lang.reflect.Method;

/**
 * Tells vendor ROMs apart by the system properties they set.
 */
public class RomUtil {

    public static boolean isEmui() {
        return !getProp("ro.build.version.emui").isEmpty();
    }

    public static boolean isMiui() {
        return !getProp("ro.miui.ui.version.name").isEmpty();
    }

    // Read through reflection, as BaseAppActivity reads ro.miui.notch; any failure gives "".
    private static String getProp(String name) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, name, "");
            return value == null ? "" : value;
        } catch (Throwable e) {
            return "";
        }
    }
}
