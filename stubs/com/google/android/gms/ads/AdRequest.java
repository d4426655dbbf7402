// Stand-in for the ad SDK's AdRequest, which is not served here. No ad server is reached.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
