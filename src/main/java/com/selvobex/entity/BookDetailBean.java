/*
 * Carries one item's detail record nested two levels deep: the outer object extends BaseEntity and
 * holds an entity, which holds a single list object with the item's fields. That list field is one
 * object, not a collection. Reading a value means going getEntity().getList() and then the field
 * getter, and either of the two outer links may be null if never set.
 */
package com.selvobex.entity;

import java.util.List;

public class BookDetailBean extends BaseEntity {

    private EntityDTO entity;

    public EntityDTO getEntity() {
        return entity;
    }

    public void setEntity(EntityDTO entity) {
        this.entity = entity;
    }

    public static class EntityDTO {

        private ListDTO list;

        public ListDTO getList() {
            return list;
        }

        public void setList(ListDTO list) {
            this.list = list;
        }

        public static class ListDTO {

            private String id;
            private String name;
            private String itemType;
            /**
             * Prices are kept as strings, so comparing the current price against the original
             * price needs numeric parsing; the class keeps whatever text it was given.
             */
            private String current_price;
            private String original_price;
            private String buy_count;
            /**
             * Held as a string rather than a boolean, so the caller decides which text values
             * count as true.
             */
            private String freeShipping;
            private String description;
            /**
             * The same list instance passed to setImages is returned by getImages, so changes made
             * through either reference are visible through the other.
             */
            private List<String> images;
            /**
             * The only numeric field here; a primitive int, so it reads 0 when never set, which
             * cannot be told apart from an explicit 0.
             */
            private int privilege_status;
            private String privilege_id;
            /**
             * Text like the other price fields; nothing here ties it to privilege_status, so
             * checking the status before using it is left to callers.
             */
            private String privilege_price;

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

            public String getItemType() {
                return itemType;
            }

            public void setItemType(String itemType) {
                this.itemType = itemType;
            }

            public String getCurrent_price() {
                return current_price;
            }

            public void setCurrent_price(String current_price) {
                this.current_price = current_price;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getBuy_count() {
                return buy_count;
            }

            public void setBuy_count(String buy_count) {
                this.buy_count = buy_count;
            }

            public String getFreeShipping() {
                return freeShipping;
            }

            public void setFreeShipping(String freeShipping) {
                this.freeShipping = freeShipping;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public List<String> getImages() {
                return images;
            }

            public void setImages(List<String> images) {
                this.images = images;
            }

            public int getPrivilege_status() {
                return privilege_status;
            }

            public void setPrivilege_status(int privilege_status) {
                this.privilege_status = privilege_status;
            }

            public String getPrivilege_id() {
                return privilege_id;
            }

            public void setPrivilege_id(String privilege_id) {
                this.privilege_id = privilege_id;
            }

            public String getPrivilege_price() {
                return privilege_price;
            }

            public void setPrivilege_price(String privilege_price) {
                this.privilege_price = privilege_price;
            }
        }
    }
}
