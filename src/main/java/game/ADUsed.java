/*
 * Plain holder of ad-network keys for the ru and normal cases, their remote counterparts (empty by
 * default), and the low-RAM strategy.
 */
package game;

class ADUsed {
    public static final String Admob = "admob";
    public static final String Max = "max";
    public String ru = Max;
    public String normal = Admob;
    public String ru_remote = "";
    public String normal_remote = "";
    public ADLowRamDeviceStrategy lowRamDeviceStrategy = new ADLowRamDeviceStrategy();
}
