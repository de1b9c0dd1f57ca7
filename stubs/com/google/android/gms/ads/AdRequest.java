// Stand-in for the Google Mobile Ads network (no ad network is reachable here): an ad request.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
