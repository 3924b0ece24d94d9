/*
 * Groups seven fixed integer identifiers under ordinal names in a nested table of constants, which
 * callers read as compile-time values without creating an instance.
 */
package unnamed;

public final class AppResourceIds {

    public static final class ResourceIdTable {
        public static final int resIdFirst = 2131624017;
        public static final int resIdFourth = 2131624020;
        public static final int resIdSecond = 2131624018;
        public static final int resIdSeventh = 2131624023;
        public static final int resIdSixth = 2131624022;
        public static final int resIdThird = 2131624019;
        public static final int resIdFifth = 2131624021;
    }

}
