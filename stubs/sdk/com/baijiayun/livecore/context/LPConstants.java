package com.baijiayun.livecore.context;

/** Stand-in for Baijiayun's live constants: the user roles the app names. */
public class LPConstants {
    public enum LPUserType {
        Student
    }
}
