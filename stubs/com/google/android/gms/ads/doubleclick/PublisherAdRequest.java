// Stand-in for the ad SDK's PublisherAdRequest, which is not served here. No ad server is reached.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
