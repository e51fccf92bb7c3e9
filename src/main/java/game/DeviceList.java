/*
 * Matches the running device against a list of known devices. getInstance lazily builds a
 * singleton seeded from a fixed table, and add appends further entries. isDeviceInList compares
 * Build fields with each entry and stores the answer in the static IN_LIST. clear empties the list
 * but keeps the instance, so getInstance does not rebuild the defaults afterwards.
 */
package game;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DeviceList {
    static String TAG = "device";
    public ArrayList<DeviceData> list = new ArrayList<DeviceData>();
    public static boolean IN_LIST = false;
    static boolean print_list = false;

    // build the default list
    public static DeviceList create(){
        DeviceList deviceList = new DeviceList();

        String list[][] = {
                {"Motorola","moto e13","sabahl","moto e13"},
                {"Motorola","moto g pure","ellis","moto g pure"},
                {"Redmi","Redmi A1","ice","220733SG"},
                {"Redmi","Redmi A1","ice","220733SI"},
                {"Redmi","Redmi A1","ice","220733SL"},
        };

        int len = list.length;
        for (int i=0;i<len;++i){
            // Each row is brand, name, device, model; column 1 is not used, and add receives
            // model, device and brand in that order.
            String b = list[i][0];
            String d = list[i][2];
            String m = list[i][3];
            deviceList.add(m, d, b);
        }



        // sort by name count, descending
        Collections.sort(deviceList.list, new Comparator<DeviceData>() {
            @Override
            public int compare(DeviceData t1, DeviceData t2) {
                return t2.getNames().size() - t1.getNames().size();
            }
        });




        if(print_list){
            deviceList.printList();
        }
        return deviceList;
    }

    // instance getter
    protected static DeviceList instance = null;
    public static DeviceList getInstance(){
        if(instance == null){
            instance = DeviceList.create();
        }
        return instance;
    }

    // match
    public boolean checkMatch(String modelName){
        boolean ret = false;
        for (DeviceData deviceData : this.list){
            for (String name : deviceData.getNames()){
                if(name.compareTo(modelName) == 0){
                    ret = true;
                    break;
                }
            }
            if(ret){
                break;
            }
        }
        return ret;
    }

    /**
     * Model and device are compared case-sensitively, while slots three and four are upper-cased
     * to match the upper-cased manufacturer and brand. A one-name entry matches on model in slot
     * one or device in slot two alone. Two names need both, and three or four names also need slot
     * three or four to equal the manufacturer or brand. Example: entry M1, d1, brandx with MODEL
     * "M1", DEVICE "d1" and BRAND "BrandX" matches through slot three.
     */
    public boolean checkMatch(String model, String device, String domain, String brand){
        boolean ret = false;

        domain = domain.toUpperCase();
        brand = brand.toUpperCase();

        for (DeviceData deviceData : this.list){
            int count = deviceData.getNames().size();
            if (count == 1){
                if(!deviceData.name_1.isEmpty() && deviceData.name_1.compareTo(model) == 0)
                {
                    return true;
                }
                if(!deviceData.name_2.isEmpty() && deviceData.name_2.compareTo(device) == 0)
                {
                    return true;
                }
            }
            else if (count == 2){
                if(deviceData.name_1.compareTo(model) == 0 && deviceData.name_2.compareTo(device) == 0)
                {
                    return true;
                }
            }
            else if(count == 3 || count == 4){
                if(deviceData.name_1.compareTo(model) == 0
                    && deviceData.name_2.compareTo(device) == 0
                    && (deviceData.name_3.toUpperCase().compareTo(domain) == 0
                            || deviceData.name_3.toUpperCase().compareTo(brand) == 0
                            || deviceData.name_4.toUpperCase().compareTo(domain) == 0
                            || deviceData.name_4.toUpperCase().compareTo(brand) == 0)
                )
                {
                    return true;
                }
            }

        }

        return ret;
    }

    public boolean isDeviceInList(){
        // Overwritten on each call, so a later check against a shorter list can turn it back to
        // false.
        DeviceList.IN_LIST = checkMatch(Build.MODEL, Build.DEVICE, Build.MANUFACTURER, Build.BRAND);
        return DeviceList.IN_LIST;
    }

    public void clear(){
        this.list.clear();
    }

    public void add(String model, String device, String domain){
        this.list.add(new DeviceData(model, device, domain));
    }

    public void printList(){
        for (DeviceData deviceData : this.list){
            Log.i(TAG, "" + deviceData.getNames());
        }
    }
}
