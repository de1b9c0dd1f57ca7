package com.doodlemobile.helper;

/**
 * One ad slot: its network and ad unit id.
 */
public class DAdsConfig {
    public AdsType type;
    public String id;
    /**
     * The round in which InterstitialManager may show this ad; a negative value keeps it out of the
     * round rotation.
     */
    public int showFlag;

    public DAdsConfig(AdsType type, String id) {
        this.type = type;
        this.id = id;
        this.showFlag = -1;
    }
}
