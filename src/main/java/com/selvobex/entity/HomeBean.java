/*
 * Collects several independent blocks behind one EntityBean: lists of ads, middle ads, icons,
 * table entries and products; a boolean is_guipei; a single GuipeiDailyPracticeBean; a list of
 * GuipeiProductBean; and an int secret_exam_pop_ups. Each block is its own static nested class
 * with get and set pairs only, so no block depends on another and none is filled unless its setter
 * runs. Readers start at getEntity and then pick a block. List and object fields stay null when
 * never set, while the boolean and int fields fall back to false and 0.
 */
package com.selvobex.entity;

import java.util.List;

public class HomeBean extends BaseEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Each list is stored by reference as passed. The setters make no copy, so later edits to
         * the caller's list are seen through the getter.
         */
        private List<AdBean> ad;
        private List<AdMiddleNewBean> adMiddleNew;
        private List<IconListBean> iconList;
        private List<TableBean> table;
        /**
         * Primitive boolean whose getter is isIs_guipei. JavaBeans naming puts "is" before the
         * capitalised field name, so introspection reports a property called is_guipei.
         */
        private boolean is_guipei;
        /**
         * A single object rather than a list, unlike guipei_product below.
         */
        private GuipeiDailyPracticeBean guipei_daily_practice;
        private List<GuipeiProductBean> guipei_product;
        private List<ProductListBean> product_list;
        /**
         * An int, so a value never set reads 0; what the number means is left to callers.
         */
        private int secret_exam_pop_ups;

        public List<AdBean> getAd() {
            return ad;
        }

        public void setAd(List<AdBean> ad) {
            this.ad = ad;
        }

        public List<AdMiddleNewBean> getAdMiddleNew() {
            return adMiddleNew;
        }

        public void setAdMiddleNew(List<AdMiddleNewBean> adMiddleNew) {
            this.adMiddleNew = adMiddleNew;
        }

        public List<IconListBean> getIconList() {
            return iconList;
        }

        public void setIconList(List<IconListBean> iconList) {
            this.iconList = iconList;
        }

        public List<TableBean> getTable() {
            return table;
        }

        public void setTable(List<TableBean> table) {
            this.table = table;
        }

        public boolean isIs_guipei() {
            return is_guipei;
        }

        public void setIs_guipei(boolean is_guipei) {
            this.is_guipei = is_guipei;
        }

        public GuipeiDailyPracticeBean getGuipei_daily_practice() {
            return guipei_daily_practice;
        }

        public void setGuipei_daily_practice(GuipeiDailyPracticeBean guipei_daily_practice) {
            this.guipei_daily_practice = guipei_daily_practice;
        }

        public List<GuipeiProductBean> getGuipei_product() {
            return guipei_product;
        }

        public void setGuipei_product(List<GuipeiProductBean> guipei_product) {
            this.guipei_product = guipei_product;
        }

        public List<ProductListBean> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<ProductListBean> product_list) {
            this.product_list = product_list;
        }

        public int getSecret_exam_pop_ups() {
            return secret_exam_pop_ups;
        }

        public void setSecret_exam_pop_ups(int secret_exam_pop_ups) {
            this.secret_exam_pop_ups = secret_exam_pop_ups;
        }

        /**
         * Holds more than AdMiddleNewBean. Besides title, image, type and url it adds jump_type,
         * jin_product_id and mock_type, all as text.
         */
        public static class AdBean {

            private String title;
            private String image;
            private String type;
            private String url;
            /**
             * jump_type and type are separate text fields that nothing ties together, so a reader
             * deciding how to handle an ad must consult both.
             */
            private String jump_type;
            private String jin_product_id;
            private String mock_type;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getJump_type() {
                return jump_type;
            }

            public void setJump_type(String jump_type) {
                this.jump_type = jump_type;
            }

            public String getJin_product_id() {
                return jin_product_id;
            }

            public void setJin_product_id(String jin_product_id) {
                this.jin_product_id = jin_product_id;
            }

            public String getMock_type() {
                return mock_type;
            }

            public void setMock_type(String mock_type) {
                this.mock_type = mock_type;
            }
        }

        /**
         * Has the same four fields as the first four of AdBean but is a separate class. A value of
         * one cannot be passed where the other is expected, so shared handling needs both types or
         * a copy step.
         */
        public static class AdMiddleNewBean {

            private String title;
            private String image;
            private String type;
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Has only title, image and type, with no url, so code acting on an icon has only type to
         * branch on.
         */
        public static class IconListBean {

            private String title;
            private String image;
            private String type;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Mixes an int id with a String title. An id never set reads 0, which a lookup by id
         * cannot tell apart from a real 0.
         */
        public static class TableBean {

            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * days, total_num and correct_rate are text and must be parsed before any numeric
         * comparison. last_practice_record_id is an int that reads 0 when unset.
         */
        public static class GuipeiDailyPracticeBean {

            private String days;
            private String total_num;
            private String correct_rate;
            private int last_practice_record_id;

            public String getDays() {
                return days;
            }

            public void setDays(String days) {
                this.days = days;
            }

            public String getTotal_num() {
                return total_num;
            }

            public void setTotal_num(String total_num) {
                this.total_num = total_num;
            }

            public String getCorrect_rate() {
                return correct_rate;
            }

            public void setCorrect_rate(String correct_rate) {
                this.correct_rate = correct_rate;
            }

            public int getLast_practice_record_id() {
                return last_practice_record_id;
            }

            public void setLast_practice_record_id(int last_practice_record_id) {
                this.last_practice_record_id = last_practice_record_id;
            }
        }

        /**
         * Mixes text and int flags: is_buy is a String, while is_try and expire are ints. A test
         * on is_buy compares text, while the other two compare as numbers and read 0 when unset.
         */
        public static class GuipeiProductBean {

            private String id;
            private String questions_number;
            private String is_buy;
            private int is_try;
            /**
             * Held as text, and the code fixes no format, so any arithmetic with it needs parsing
             * first.
             */
            private String discount;
            private int expire;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getQuestions_number() {
                return questions_number;
            }

            public void setQuestions_number(String questions_number) {
                this.questions_number = questions_number;
            }

            public String getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(String is_buy) {
                this.is_buy = is_buy;
            }

            public int getIs_try() {
                return is_try;
            }

            public void setIs_try(int is_try) {
                this.is_try = is_try;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public int getExpire() {
                return expire;
            }

            public void setExpire(int expire) {
                this.expire = expire;
            }
        }

        /**
         * Shares the id, image and is_buy names with other nested types but is a distinct class.
         * Here too is_buy is text, and product_type is a plain string rather than an enum, so any
         * value passes through unchecked.
         */
        public static class ProductListBean {

            private String id;
            private String product_name;
            private String product_type;
            private String image;
            private String is_buy;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduct_type() {
                return product_type;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(String is_buy) {
                this.is_buy = is_buy;
            }
        }
    }
}
