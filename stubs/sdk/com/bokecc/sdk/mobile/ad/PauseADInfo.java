package com.bokecc.sdk.mobile.ad;

/** Stand-in for a Bokecc pause ad (never produced: there are no ads). */
public class PauseADInfo {
}
