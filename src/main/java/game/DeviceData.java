/*
 * Holds up to four names for one device entry. DeviceList builds its entries with model, device
 * and brand in the first three slots.
 */
package game;

import java.util.ArrayList;

// data class
class DeviceData {
    public String name_1 = "";
    public String name_2 = "";
    public String name_3 = "";
    public String name_4 = "";

    protected ArrayList<String> names = null;

    public DeviceData(String name_1) {
        this.name_1 = name_1;
    }
    public DeviceData(String name_1, String name_2) {
        this.name_1 = name_1;
        this.name_2 = name_2;
    }

    public DeviceData(String name_1, String name_2, String name_3) {
        this.name_1 = name_1;
        this.name_2 = name_2;
        this.name_3 = name_3;
    }

    public DeviceData(String name_1, String name_2, String name_3, String name_4) {
        this.name_1 = name_1;
        this.name_2 = name_2;
        this.name_3 = name_3;
        this.name_4 = name_4;
    }

    /**
     * Collects the non-empty names in slot order and caches the list on the first call, so later
     * edits to the public name fields are not reflected. A null name makes isEmpty throw.
     */
    public ArrayList<String> getNames(){
        if(names != null){
            return names;
        }

        ArrayList<String> list = new ArrayList<String>();
        if(!name_1.isEmpty()){
            list.add(name_1);
        }
        if(!name_2.isEmpty()){
            list.add(name_2);
        }
        if(!name_3.isEmpty()){
            list.add(name_3);
        }
        if(!name_4.isEmpty()){
            list.add(name_4);
        }
        names = list;
        return list;
    }

}
