/*
 * Mutable static settings read across the app: ad unit ids that start empty, an on/off flag for
 * ads, a screen-visibility string, a reward-video string, a privacy policy address and a base host
 * address for the ad service.
 */
package follow.circle.livegps.circle.Ads;

public class Circle_const {

    public static String START_APP_ID="";
    public static String FB_BANNER_PUB_ID = "";
    public static String FB_INTRESTITIAL_AD_PUB_ID1 = "";
    public static String FB_INTRESTITIAL_AD_PUB_ID2 = "";
    public static String FB_NATIVE_PUB_ID1 = "";
    public static String FB_NATIVE_PUB_ID2 = "";

    public static String ADMOB_BANNER_PUB_ID = "";
    public static String ADMOB_NATIVE_PUB_ID1 = "";
    public static String ADMOB_NATIVE_PUB_ID2 = "";
    public static String ADMOB_INTRESTITIAL_AD_PUB_ID1 = "";
    public static String ADMOB_INTRESTITIAL_AD_PUB_ID2 = "";

    /**
     * Ads start out enabled; any code can change this at runtime because the field is not final.
     */
    public static boolean is_Ads_Active = true;

    public static String AD_SCREEN_VISIBLE = "";
    public static String PRIVACY_POLICY = "http://policy-host.example/2018/07/privacy-policy.html";
    public static String HOST_URL = "http://ads-host.example/prank_adservice/";
    public static String REWARD_VIDEO = "";
}
