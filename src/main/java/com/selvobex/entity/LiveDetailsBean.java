/*
 * Holds one detail response: a single EntityBean with an id, title, start and end times and prices
 * as Strings, two int state fields, and three lists of small nested records. Every accessor reads
 * or stores its field as given, with no parsing, validation or copying. Times and prices therefore
 * stay text, and lists are shared with whoever set them. Any of the three lists may be null when
 * never set.
 */
package com.selvobex.entity;

import java.util.List;

public class LiveDetailsBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        private String id;
        private String title;
        /**
         * start_time and end_time are separate Strings with no check that one comes before the
         * other, so ordering them needs the caller to parse both.
         */
        private String start_time;
        private String end_time;
        private String price;
        /**
         * yprice sits beside price as a second String amount. Neither is derived from the other,
         * so updating one leaves the other as it was.
         */
        private String yprice;
        private String privilege_id;
        private String profession_id;
        /**
         * is_buy_word is a String while buy_state is an int. They are stored independently, and
         * nothing keeps them consistent with each other.
         */
        private String is_buy_word;
        /**
         * buy_state and contactState read 0 when unset, and any int is accepted, since no allowed
         * set of values is enforced here.
         */
        private int buy_state;
        private int contactState;
        private String description_image;
        /**
         * ResultGivingDataBean has the same name/type pair as LiveGiveBean, but the two are
         * distinct types and don't convert into each other.
         */
        private List<ResultGivingDataBean> resultGivingData;
        /**
         * Each RulePackagePriceBean holds only a study_id String, so this list is in effect a list
         * of ids wrapped in objects.
         */
        private List<RulePackagePriceBean> rule_package_price;
        private List<SubjectInfoBean> subjectInfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getYprice() {
            return yprice;
        }

        public void setYprice(String yprice) {
            this.yprice = yprice;
        }

        public String getPrivilege_id() {
            return privilege_id;
        }

        public void setPrivilege_id(String privilege_id) {
            this.privilege_id = privilege_id;
        }

        public String getProfession_id() {
            return profession_id;
        }

        public void setProfession_id(String profession_id) {
            this.profession_id = profession_id;
        }

        public String getIs_buy_word() {
            return is_buy_word;
        }

        public void setIs_buy_word(String is_buy_word) {
            this.is_buy_word = is_buy_word;
        }

        public int getBuy_state() {
            return buy_state;
        }

        public void setBuy_state(int buy_state) {
            this.buy_state = buy_state;
        }

        public int getContactState() {
            return contactState;
        }

        public void setContactState(int contactState) {
            this.contactState = contactState;
        }

        public String getDescription_image() {
            return description_image;
        }

        public void setDescription_image(String description_image) {
            this.description_image = description_image;
        }

        public List<ResultGivingDataBean> getResultGivingData() {
            return resultGivingData;
        }

        public void setResultGivingData(List<ResultGivingDataBean> resultGivingData) {
            this.resultGivingData = resultGivingData;
        }

        public List<RulePackagePriceBean> getRule_package_price() {
            return rule_package_price;
        }

        public void setRule_package_price(List<RulePackagePriceBean> rule_package_price) {
            this.rule_package_price = rule_package_price;
        }

        public List<SubjectInfoBean> getSubjectInfo() {
            return subjectInfo;
        }

        public void setSubjectInfo(List<SubjectInfoBean> subjectInfo) {
            this.subjectInfo = subjectInfo;
        }

        public static class ResultGivingDataBean {

            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        public static class RulePackagePriceBean {

            private String study_id;

            public String getStudy_id() {
                return study_id;
            }

            public void setStudy_id(String study_id) {
                this.study_id = study_id;
            }
        }

        /**
         * id and name are plain Strings, and nothing here requires ids to be unique within the
         * subjectInfo list.
         */
        public static class SubjectInfoBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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
