package com.bokecc.sdk.mobile.drm;

/**
 * Stand-in for the Bokecc local DRM decryption server. No protected video can be played in this
 * build, so no server is started: start() and the resets do nothing and getPort() is 0.
 */
public class DRMServer {
    private int retryCount;

    public void setRequestRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void start() {
    }

    public int getPort() {
        return 0;
    }

    public void stop() {
    }

    public void reset() {
    }

    public void resetLocalPlay() {
    }
}
