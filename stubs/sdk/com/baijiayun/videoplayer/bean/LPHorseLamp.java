package com.baijiayun.videoplayer.bean;

/** Stand-in for Baijiayun's moving watermark settings: a plain holder. */
public class LPHorseLamp {
    public String value;
    public String color;
    public int fontSize;
    public float opacity;

    public LPHorseLamp(String value) {
        this.value = value;
    }
}
