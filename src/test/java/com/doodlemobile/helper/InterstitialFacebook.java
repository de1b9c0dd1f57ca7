package com.doodlemobile.helper;

/** A test's Facebook slot, which InterstitialManager creates by this name, like InterstitialAdmob. */
public class InterstitialFacebook extends InterstitialAdmob {
}
