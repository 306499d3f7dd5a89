package com.baijiayun;

import android.app.Application;

/** Stand-in for the Baijiayun SDK setup: there is no player SDK to set up; the builder accepts the options and build() does nothing. */
public class BJYPlayerSDK {
    public static class Builder {
        public Builder(Application application) {
        }

        public Builder setDevelopMode(boolean developMode) {
            return this;
        }

        public Builder disableTbsSDK(boolean disable) {
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            return this;
        }

        public void build() {
        }
    }
}
