/*
 * Declares nested classes for a per-section answer report. All_section_data groups a name with a
 * list of ChildBean rows, and each row carries a name plus correct count, error count and correct
 * rate as Strings. The outer class and EntityTotal have no fields of their own and only scope
 * these types.
 */
package com.selvobex.entity;

import java.util.List;

public class GetBrushQuestionPlanTotalAnswerReportBean {

    /**
     * Only the section rows are used (by ExpandListViewAdapter).
     */
    public static class EntityTotal {

        public static class All_section_data {

            private String name;
            /**
             * Null or empty when unset; the setter keeps the list it is given.
             */
            private List<ChildBean> child;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            public static class ChildBean {

                private String name;
                /**
                 * All three figures are Strings and are not tied together. A row with "6" correct
                 * and "4" wrong keeps whatever correct_rate it was given, not one computed as 6 of
                 * 10.
                 */
                private String correct_number;
                private String error_number;
                private String correct_rate;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getCorrect_number() {
                    return correct_number;
                }

                public void setCorrect_number(String correct_number) {
                    this.correct_number = correct_number;
                }

                public String getError_number() {
                    return error_number;
                }

                public void setError_number(String error_number) {
                    this.error_number = error_number;
                }

                public String getCorrect_rate() {
                    return correct_rate;
                }

                public void setCorrect_rate(String correct_rate) {
                    this.correct_rate = correct_rate;
                }
            }
        }
    }
}
