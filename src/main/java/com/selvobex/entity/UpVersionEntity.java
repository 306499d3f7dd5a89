/*
 * Holds one AppVersionBean under entity, reached by getEntity().getApp_version(). Its version
 * number, version code, content and forced-update flag are all Strings.
 */
package com.selvobex.entity;

public class UpVersionEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private AppVersionBean app_version;

        public AppVersionBean getApp_version() {
            return app_version;
        }

        public void setApp_version(AppVersionBean app_version) {
            this.app_version = app_version;
        }

        public static class AppVersionBean {

            private String version_number;
            /**
             * version_code is a String, so comparing it with a numeric code needs parsing. As
             * text, 10 sorts before 9, so a plain String comparison gives the wrong order.
             */
            private String version_code;
            private String version_content;
            /**
             * The forced-update flag is also a String, so callers test it by comparing text rather
             * than as a boolean. null means it was never set.
             */
            private String is_forcibly_update;

            public String getVersion_number() {
                return version_number;
            }

            public void setVersion_number(String version_number) {
                this.version_number = version_number;
            }

            public String getVersion_code() {
                return version_code;
            }

            public void setVersion_code(String version_code) {
                this.version_code = version_code;
            }

            public String getVersion_content() {
                return version_content;
            }

            public void setVersion_content(String version_content) {
                this.version_content = version_content;
            }

            public String getIs_forcibly_update() {
                return is_forcibly_update;
            }

            public void setIs_forcibly_update(String is_forcibly_update) {
                this.is_forcibly_update = is_forcibly_update;
            }
        }
    }
}
