/*
 * Maps a price response: an Integer code plus an entity whose info object holds price parts as
 * Strings, namely the actual, original, instant reduction, red packet, gold coin and
 * stands_reduces values. Fields are declared between methods, but Gson binds by name, so their
 * order has no effect.
 */
package com.selvobex.entity;

public class ShoppingCarPriceInfoBean extends BaseEntity {
    /**
     * An Integer, not an int, so it is null when the key is missing, and unboxing it into an int
     * then throws NullPointerException.
     */
    private Integer code;
    private EntityDTO entity;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public EntityDTO getEntity() {
        return entity;
    }

    public void setEntity(EntityDTO entity) {
        this.entity = entity;
    }

    public static class EntityDTO {
        private InfoDTO info;

        public InfoDTO getInfo() {
            return info;
        }

        public void setInfo(InfoDTO info) {
            this.info = info;
        }

        /**
         * All six values are Strings, so any arithmetic on them needs the caller to parse each one
         * and handle null or non-numeric text.
         */
        public static class InfoDTO {
            private String actual_price;
            private String gold_coin;  private String red_packet_price;

            public String getRed_packet_price() {
                return red_packet_price;
            }

            public void setRed_packet_price(String red_packet_price) {
                this.red_packet_price = red_packet_price;
            }

            private String instant_reduction_price;
            private String stands_reduces;

            public String getGold_coin() {
                return gold_coin;
            }

            public void setGold_coin(String gold_coin) {
                this.gold_coin = gold_coin;
            }

            public String getStands_reduces() {
                return stands_reduces;
            }

            public void setStands_reduces(String stands_reduces) {
                this.stands_reduces = stands_reduces;
            }

            private String original_price;

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getActual_price() {
                return actual_price;
            }

            public void setActual_price(String actual_price) {
                this.actual_price = actual_price;
            }

            public String getInstant_reduction_price() {
                return instant_reduction_price;
            }

            public void setInstant_reduction_price(String instant_reduction_price) {
                this.instant_reduction_price = instant_reduction_price;
            }
        }
    }
}
