/*
 * Holds mutable static values shared across the app: display titles, store and developer links, a
 * version number, a current track name and a list of pending names.
 */
package unnamed;

import java.util.ArrayList;

public class AppConstants {

    public static String currentTrack = "";
    public static String appTitle = "StandOut";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample Studio";
    public static int versionCode = 51;
    public static String appStoreUrl = "https://play.google.com/store/apps/details?id=com.valteza.iphone.iringtone&hl=en";
    public static String appDisplayName = "Artsy Photo Effect";
    public static ArrayList<String> pendingNames = new ArrayList<>();
}
