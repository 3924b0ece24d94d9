/*
 * Stand-in for the ads SDK's ad request and its builder o.a: the ads service is not rebuilt here.
 */
package unnamed;

public class o {

    public static class a {

        /**
         * Adds a test device to the request; without a network it decides nothing here.
         */
        public a c(String testDevice) {
            return this;
        }

        public o a() {
            return new o();
        }
    }
}
