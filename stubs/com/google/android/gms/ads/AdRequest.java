/*
 * Stand-in for the ads SDK's ad request and its builder: the ads service is not rebuilt here.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Names where the request comes from; without a network it decides nothing here.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
