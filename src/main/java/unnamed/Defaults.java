/*
 * Holds two public, non-final static integers that any code can read or reassign.
 */
package unnamed;

public class Defaults {

    public static int playsBetweenAds = 5;
    public static int rowCount = 4;

}
