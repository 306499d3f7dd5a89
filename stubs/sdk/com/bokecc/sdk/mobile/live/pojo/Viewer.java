package com.bokecc.sdk.mobile.live.pojo;

/** Stand-in for a Bokecc live-room description passed to login callbacks (never produced). */
public class Viewer {
}
