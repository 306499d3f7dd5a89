/*
 * Models a cart listing split into two lists: items still on sale, with price, count, shipping
 * flag and a checked state, and invalid items that have only id, name and images. The path is
 * entity, then list, then onsale or invalid, and each level is null until set. Only the on-sale id
 * has a default, and only on-sale entries carry the boolean checkState, which a caller can flip
 * per item through its setter.
 */
package com.selvobex.entity;

import java.util.List;

public class ShoppingTrolleyListBean extends BaseEntity {

    /**
     * Root object; the nested ListDTO is reachable only through it, so both must be checked for
     * null.
     */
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

            /**
             * Two separate lists; moving an item between them means removing it from one and
             * adding it to the other, since nothing here links them.
             */
            private List<OnsaleDTO> onsale;
            private List<InvalidDTO> invalid;

            public List<OnsaleDTO> getOnsale() {
                return onsale;
            }

            public void setOnsale(List<OnsaleDTO> onsale) {
                this.onsale = onsale;
            }

            public List<InvalidDTO> getInvalid() {
                return invalid;
            }

            public void setInvalid(List<InvalidDTO> invalid) {
                this.invalid = invalid;
            }

            public static class OnsaleDTO {

                /**
                 * Defaults to an empty string rather than null, so getId on a new instance is
                 * non-null; setId can still store null.
                 */
                private String id = "";
                private String name;
                private String images;
                /**
                 * Price and original price are text, so a line total such as price 12.50 times
                 * itemCount 2 giving 25.00 needs both parsed first.
                 */
                private String price;
                private String book_original_price;
                /**
                 * The count is a String too, so incrementing it means parse, add and store back.
                 */
                private String itemCount;
                private String isFreeShip;
                /**
                 * Primitive boolean, false by default, so every on-sale item starts unchecked
                 * until setCheckState(true) is called.
                 */
                private boolean checkState;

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

                public String getImages() {
                    return images;
                }

                public void setImages(String images) {
                    this.images = images;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getBook_original_price() {
                    return book_original_price;
                }

                public void setBook_original_price(String book_original_price) {
                    this.book_original_price = book_original_price;
                }

                public String getItemCount() {
                    return itemCount;
                }

                public void setItemCount(String itemCount) {
                    this.itemCount = itemCount;
                }

                public String getIsFreeShip() {
                    return isFreeShip;
                }

                public void setIsFreeShip(String isFreeShip) {
                    this.isFreeShip = isFreeShip;
                }

                public boolean isCheckState() {
                    return checkState;
                }

                public void setCheckState(boolean checkState) {
                    this.checkState = checkState;
                }
            }

            /**
             * Carries only id, name and images, so these entries have no price or count.
             */
            public static class InvalidDTO {

                private String id;
                private String name;
                private String images;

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

                public String getImages() {
                    return images;
                }

                public void setImages(String images) {
                    this.images = images;
                }
            }
        }
    }
}
