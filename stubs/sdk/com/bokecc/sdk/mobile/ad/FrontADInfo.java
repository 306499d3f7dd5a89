package com.bokecc.sdk.mobile.ad;

/** Stand-in for a Bokecc opening ad (never produced: there are no ads). */
public class FrontADInfo {
}
