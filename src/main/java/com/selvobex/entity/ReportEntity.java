/*
 * Models a report result: one EntityBean holds accuracy, result and analysis text plus a list of
 * sections, and each section records only an integer end flag. Values are stored as set, with no
 * conversion.
 */
package com.selvobex.entity;

import java.util.List;

public class ReportEntity extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Accuracy is text, so any percentage math must parse it first.
         */
        private String accuracy;
        private String result;
        private String analyse;
        private List<SectionListBean> sectionList;

        public String getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getAnalyse() {
            return analyse;
        }

        public void setAnalyse(String analyse) {
            this.analyse = analyse;
        }

        public List<SectionListBean> getSectionList() {
            return sectionList;
        }

        public void setSectionList(List<SectionListBean> sectionList) {
            this.sectionList = sectionList;
        }

        public static class SectionListBean {

            /**
             * Primitive int reads 0 when the section never had it set, so an unset flag looks the
             * same as an explicit 0.
             */
            private int isEnd;

            public int getIsEnd() {
                return isEnd;
            }

            public void setIsEnd(int isEnd) {
                this.isEnd = isEnd;
            }
        }
    }
}
