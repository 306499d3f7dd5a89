/*
 * Describes a set of devices under one holder together with a remaining-times value; each device
 * entry records a type, device name, platform name and last-time value. Objects are filled through
 * setters and read back through getters, and nothing is validated or converted on the way.
 */
package com.selvobex.entity;

import java.util.List;

public class BinDingBean {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Kept as text, so any arithmetic on it needs parsing first, and the caller must handle a
         * null or non-numeric value.
         */
        private String remaining_times;
        private List<DevicesBean> devices;

        public String getRemaining_times() {
            return remaining_times;
        }

        public void setRemaining_times(String remaining_times) {
            this.remaining_times = remaining_times;
        }

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public void setDevices(List<DevicesBean> devices) {
            this.devices = devices;
        }

        public static class DevicesBean {

            private String type;
            private String devices_name;
            private String platform_name;
            /**
             * Stored as an unparsed string with no format imposed here, so ordering or comparing
             * devices by it means parsing it elsewhere.
             */
            private String lasttime_at;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getDevices_name() {
                return devices_name;
            }

            public void setDevices_name(String devices_name) {
                this.devices_name = devices_name;
            }

            public String getPlatform_name() {
                return platform_name;
            }

            public void setPlatform_name(String platform_name) {
                this.platform_name = platform_name;
            }

            public String getLasttime_at() {
                return lasttime_at;
            }

            public void setLasttime_at(String lasttime_at) {
                this.lasttime_at = lasttime_at;
            }
        }
    }
}
