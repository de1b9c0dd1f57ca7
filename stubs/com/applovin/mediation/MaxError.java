// Stand-in for the AppLovin MAX ad network (no ad network is reachable here): why a load or show failed.
package com.applovin.mediation;

public interface MaxError {
    int getCode();
}
