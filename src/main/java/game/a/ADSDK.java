/*
 * Fixes the ad configuration: getADType always returns MaxAndAdmob.
 */
package game.a;

public class ADSDK {
    public static EADType getADType(){
        return EADType.MaxAndAdmob;
    }

    public enum EADType{
        Admob,
        Max,
        MaxAndAdmob
    }
}
