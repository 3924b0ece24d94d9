/*
 * Stand-in for the ads SDK's ad request and its builder o.a: the ads service is not rebuilt here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class o {

    private final List<String> testDevices;

    private o(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class a {

        private final List<String> testDevices = new ArrayList<>();

        /**
         * Adds a test device to the request.
         */
        public a c(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }

        public o a() {
            return new o(new ArrayList<>(testDevices));
        }
    }
}
