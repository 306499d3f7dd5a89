/*
 * Describes a result that holds a list of products, reached as entity, then productList. Each
 * product is a ProductListBean whose fields are all Strings, covering name, type, label, image,
 * two flags, a count and two prices. The file also declares TestPointKnackBean, a progress record
 * with a name, two section counts, a progress rate and two int flags. All fields start as null or
 * 0, and the accessors store values unchanged.
 */
package com.selvobex.entity;

import java.util.List;

public class ExaminationSitePithyFormulaBean extends BaseEntity {

    /**
     * Null until set, so check it before calling getProductList.
     */
    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    public static class EntityBean {

        /**
         * Stored by reference and may be null or empty; products keep whatever order the list was
         * given in.
         */
        private List<ProductListBean> productList;

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        public static class ProductListBean {

            private String id;
            private String product_name;
            private String product_type;
            private String label_name;
            private String image;
            /**
             * is_ad and is_buy are Strings rather than booleans, so their meaning depends on the
             * text a caller compares them to.
             */
            private String is_ad;
            private String is_buy;
            /**
             * The count is a String, so parse it before doing arithmetic; Integer.parseInt throws
             * NumberFormatException on text that is not a whole number.
             */
            private String num;
            /**
             * Both prices are Strings, so compareTo orders them by characters, not by value. For
             * example, "10.00".compareTo("9.00") is negative, so 10.00 would sort before 9.00.
             * Convert both to numbers before ordering them or computing a difference.
             */
            private String original_price;
            private String current_price;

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

            public String getLabel_name() {
                return label_name;
            }

            public void setLabel_name(String label_name) {
                this.label_name = label_name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(String is_ad) {
                this.is_ad = is_ad;
            }

            public String getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(String is_buy) {
                this.is_buy = is_buy;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getCurrent_price() {
                return current_price;
            }

            public void setCurrent_price(String current_price) {
                this.current_price = current_price;
            }
        }

        public static class TestPointKnackBean {

            private String name;
            /**
             * Both section counts are Strings, so a ratio such as 3 of 12 needs both parsed before
             * it gives 0.25. Nothing here checks that the first count does not exceed the second.
             */
            private String already_section_number;
            private String section_number;
            /**
             * progress_rate is stored on its own and is not derived from the two counts, so the
             * three values can disagree.
             */
            private String progress_rate;
            /**
             * unlock_status and is_checked are ints that read 0 when unset.
             */
            private int unlock_status;
            private int is_checked;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAlready_section_number() {
                return already_section_number;
            }

            public void setAlready_section_number(String already_section_number) {
                this.already_section_number = already_section_number;
            }

            public String getSection_number() {
                return section_number;
            }

            public void setSection_number(String section_number) {
                this.section_number = section_number;
            }

            public String getProgress_rate() {
                return progress_rate;
            }

            public void setProgress_rate(String progress_rate) {
                this.progress_rate = progress_rate;
            }

            public int getUnlock_status() {
                return unlock_status;
            }

            public void setUnlock_status(int unlock_status) {
                this.unlock_status = unlock_status;
            }

            public int getIs_checked() {
                return is_checked;
            }

            public void setIs_checked(int is_checked) {
                this.is_checked = is_checked;
            }
        }
    }
}
