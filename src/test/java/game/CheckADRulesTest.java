package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.sdk.RemoteConf;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad_used rules CheckAD reads from remote config, the device list and the low-RAM choice. */
@RunWith(RobolectricTestRunner.class)
public class CheckADRulesTest {
    AppActivity activity;

    @Test
    public void remoteAdUsedRules() {
        activity = AppRun.start();

        // Not JSON: nothing changes.
        ADUsed used = load("not json");
        assertEquals("", used.ru_remote);
        assertEquals("", used.normal_remote);

        // "ru" is read before the missing "normal" throws; later keys are skipped.
        used = load("{'ad_used':{'ru':'ADMOB','low-end_optimize':true}}");
        assertEquals("admob", used.ru_remote);
        assertEquals("", used.normal_remote);
        assertFalse(used.lowRamDeviceStrategy.optimize);

        // A threshold of zero keeps 2048; a positive one replaces it.
        assertEquals(2048, load("{'ad_used':{'ru':'max','normal':'max','low-end_ram_threshold':0}}").lowRamDeviceStrategy.ramSize);
        assertEquals(4096, load("{'ad_used':{'ru':'max','normal':'max','low-end_ram_threshold':4096}}").lowRamDeviceStrategy.ramSize);

        // A short device entry ends the list before this device's entry is read.
        load("{'ad_used':{'ru':'max','normal':'max','limited-devices':[['robolectric','x'],"
                + "['robolectric','x','robolectric','robolectric']]}}");
        assertFalse(DeviceList.IN_LIST);
        load("{'ad_used':{'ru':'max','normal':'max','limited-devices':[['Robolectric','x','robolectric','robolectric']]}}");
        assertTrue(DeviceList.IN_LIST);
        assertTrue(DeviceList.getInstance().list.isEmpty());

        // A listed device is optimized whatever its memory.
        CheckAD.lowRam = false;
        assertTrue(PreInitAD.processInit(activity));
        assertTrue(CheckAD.getLowRamDevice());
    }

    ADUsed load(String advertisement) {
        CheckAD.control = new ADUsed();
        AppRun.remoteConfig(("{'advertisement':\"" + advertisement.replace('\'', '`') + "\"}").replace('\'', '"').replace("`", "\\\""));
        RemoteConf.getInstance().loadConfig();
        AppRun.idle();
        return CheckAD.control;
    }

    @Test
    public void deviceMatchByNameCount() {
        DeviceList devices = new DeviceList();
        devices.list.add(new DeviceData("M1"));
        devices.list.add(new DeviceData("", "D1"));
        devices.list.add(new DeviceData("M2", "D2"));
        devices.list.add(new DeviceData("M3", "D3", "Brand3"));
        devices.list.add(new DeviceData("M4", "D4", "", "Maker4"));

        assertTrue(devices.checkMatch("M1", "x", "x", "x"));
        assertTrue(devices.checkMatch("x", "D1", "x", "x"));
        assertTrue(devices.checkMatch("M2", "D2", "x", "x"));
        assertFalse(devices.checkMatch("M2", "x", "x", "x"));
        assertTrue(devices.checkMatch("M3", "D3", "x", "brand3"));
        assertFalse(devices.checkMatch("M3", "D3", "x", "other"));
        assertTrue(devices.checkMatch("M4", "D4", "maker4", "x"));
        assertTrue(devices.checkMatch("D4"));
        assertFalse(devices.checkMatch("m1"));
    }
}
