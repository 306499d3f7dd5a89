package com.selvobex.entity;

public class LoginEntity extends BaseEntity {

    /** The success flag as text ("true" or "false"). */
    public String getSuccess() {
        return String.valueOf(isSuccess());
    }
}
