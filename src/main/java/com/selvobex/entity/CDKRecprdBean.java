/*
 * Holds a list of code records alongside a list of type entries, both inside one entity object on
 * top of BaseEntity. Each record carries a code, product name, type name and a time string; each
 * type entry pairs a type with a name. The two lists are independent: nothing here links a
 * record's type_name to an entry in the type_name list.
 */
package com.selvobex.entity;

import java.util.List;

public class CDKRecprdBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private List<InfoBean> info;
        /**
         * The field name type_name is reused: here it is a list of type entries, while
         * InfoBean.type_name is a single string.
         */
        private List<TypeNameBean> type_name;

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public List<TypeNameBean> getType_name() {
            return type_name;
        }

        public void setType_name(List<TypeNameBean> type_name) {
            this.type_name = type_name;
        }

        public static class InfoBean {

            private String code;
            private String product_name;
            private String type_name;
            /**
             * Time value kept as a string with no format check; sorting records by it needs
             * parsing elsewhere.
             */
            private String ctime;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }
        }

        /**
         * Both fields are strings, so matching a type against another value is a string
         * comparison.
         */
        public static class TypeNameBean {

            private String type;
            private String name;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
