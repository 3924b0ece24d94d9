/*
 * Holds one integer string resource identifier in a nested holder class.
 */
package unnamed;

public final class PlayServicesStrings {

    public static final class Strings {

        public static final int common_google_play_services_unknown_issue = 2131623983;
    }
}
