// Stand-in for the AppLovin MAX ad network (no ad network is reachable here): the reward a player earned.
package com.applovin.mediation;

public interface MaxReward {
}
