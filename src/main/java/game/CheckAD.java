/*
 * Decides which ad network to use and loads the remote ad settings. isMax picks between a low-RAM
 * path and a region path, using the lowRam flag that setLowRamDevice sets and the region result
 * from CheckRegion. setLocalADUsedByRemoteData fills the shared ADUsed in control from the remote
 * "ad_used" JSON and may run the device-list check. The ru and normal helpers then compare
 * control's strings with "max" or "admob".
 */
package game;

import android.util.Log;

import game.a.ADSDK;
import game.sdk.Applovin;
import game.sdk.RemoteConf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckAD {
    public static ADUsed control = new ADUsed();
    protected static boolean lowRam = false;
    /**
     * With lowRam set, the region is ignored: the result is true only for a manual Max ad type or
     * when Applovin reports usingMax. Otherwise a region flagged as ru is enough, so isRu true
     * gives true even when usingMax is false.
     */
    public static boolean isMax(){
        if(lowRam){ //(特殊)低内存设备 媒体源死活也要用该值判断，不设置默认为普通设备，媒体源异常
            if(ADSDK.getADType() == ADSDK.EADType.Max){ //手动设置的媒体源为max
                return true;
            }
            if(Applovin.getInstance().usingMax){
                return true;
            }
            return false;
        }
        else
            return CheckRegion.getRuResult() || Applovin.getInstance().usingMax;
    }

    public static void setLowRamDevice(){
        lowRam = true;
    }
    public static boolean getLowRamDevice(){
        return lowRam;
    }

    public static boolean controlByRemoteConfig(){
        return true;
    }

    public static void setLocalADUsedByRemoteData(){
        try {
            String config = RemoteConf.getInstance().getAdvertisement();
            System.out.println("[setLocalADUsedByRemoteData] config str = " + config);
            // A missing "ad_used", "ru" or "normal" throws JSONException, which the empty catch
            // swallows. Every step after the failing one is then skipped, but fields already
            // assigned keep their new values.
            JSONObject ad_used = new JSONObject(config).getJSONObject("ad_used");

            // Lower-cased, so a remote "MAX" or "Admob" still matches in the ruRemote and
            // normalRemote checks.
            control.ru_remote = ad_used.getString("ru").toLowerCase();
            control.normal_remote = ad_used.getString("normal").toLowerCase();

            if(ad_used.has("low-end_optimize")){
                control.lowRamDeviceStrategy.optimize = ad_used.getBoolean("low-end_optimize");
            }
            if(ad_used.has("low-end_ram_threshold")){
                long ramsize = ad_used.getLong("low-end_ram_threshold");
                // A threshold of zero or below is ignored and leaves the existing ramSize.
                if(ramsize > 0){
                    control.lowRamDeviceStrategy.ramSize = ramsize;
                }
            }
            if(ad_used.has("limited-devices")){
                // Skipped once an earlier check set IN_LIST to true. Remote entries are appended
                // to what the singleton holds, which is the create defaults on first use. The list
                // is cleared after the check, so a later pass tests only the remote entries.
                if(!DeviceList.IN_LIST){
                    try {
                        JSONArray devices = ad_used.getJSONArray("limited-devices");
                        if(devices.length() > 0){
                            int numberOfDevices = devices.length();
                            for(int i = 0; i < numberOfDevices; ++i) {
                                JSONArray device = devices.getJSONArray(i);
                                if(device.length() > 0){
                                    // Each entry is read as brand at index 0, device at 2 and
                                    // model at 3, and index 1 is not read. An entry shorter than
                                    // four throws, and the inner catch then ends the loop before
                                    // the check runs.
                                    String brand        =       device.getString(0);
                                    String deviceName   =       device.getString(2);
                                    String modelName    =       device.getString(3);

                                    DeviceList.getInstance().add(modelName, deviceName, brand);
                                }
                            }

                            DeviceList.getInstance().printList();

                            Log.i("use_re_device", "--> model in list?" + DeviceList.getInstance().isDeviceInList());

                            DeviceList.getInstance().clear();
                            DeviceList.getInstance().printList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (JSONException exception) {}
        finally {
            System.out.printf("--> control.ru_remote = [%s] ru = [%s]\n", control.ru_remote, control.ru);
            System.out.printf("--> control.normal_remote = [%s] normal = [%s]\n", control.normal_remote, control.normal);
            System.out.printf("--> control low-end [%s][%s]\n", control.lowRamDeviceStrategy.optimize, control.lowRamDeviceStrategy.ramSize);
        }
    }

    /**
     * The literal is the receiver, so an unset field gives false instead of throwing.
     */
    public static boolean ruRemoteMax(){
        return "max".equals(control.ru_remote);
    }
    public static boolean ruRemoteAdmob(){
        return "admob".equals(control.ru_remote);
    }
    public static boolean ruMax(){
        return "max".equals(control.ru);
    }
    public static boolean ruAdmob(){
        return "admob".equals(control.ru);
    }

    public static boolean normalRemoteMax(){
        return "max".equals(control.normal_remote);
    }
    public static boolean normalRemoteAdmob(){
        return "admob".equals(control.normal_remote);
    }
    public static boolean normalMax(){
        return "max".equals(control.normal);
    }
    public static boolean normalAdmob(){
        return "admob".equals(control.normal);
    }
}
