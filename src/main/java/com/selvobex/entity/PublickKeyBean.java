/*
 * Holds a public_key String with two ints, interval and noise. The ints read 0 when unset, so a
 * missing value and an explicit 0 look alike.
 */
package com.selvobex.entity;

public class PublickKeyBean {

    private String public_key;
    private int interval;
    private int noise;

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getNoise() {
        return noise;
    }

    public void setNoise(int noise) {
        this.noise = noise;
    }
}
