/*
 * Holds one address record as plain String fields, each with a getter and setter: a receiver, a
 * phone number, the address text, a default flag, and province, city and district codes beside
 * their display names. No accessor checks, trims or converts its input. Every field starts as null
 * until it is set.
 */
package com.selvobex.entity;

public class EntityAddress {

    private String id;
    private String receiver_name;
    private String contact_telephone;
    private String receipt_address;
    /**
     * The default flag is a String, not a boolean, so callers must compare its text; a null or
     * unexpected value is stored as given, and no method here maps it to true or false.
     */
    private String if_this_address_as_default_one;
    /**
     * Each region is held twice, as an id here and as a name further down. No setter updates one
     * from the other, so calling setProvince_id alone leaves provinceName as it was.
     */
    private String province_id;
    private String city_id;
    private String district_id;
    private String provinceName;
    private String cityName;
    private String districtName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getContact_telephone() {
        return contact_telephone;
    }

    public void setContact_telephone(String contact_telephone) {
        this.contact_telephone = contact_telephone;
    }

    public String getReceipt_address() {
        return receipt_address;
    }

    public void setReceipt_address(String receipt_address) {
        this.receipt_address = receipt_address;
    }

    public String getIf_this_address_as_default_one() {
        return if_this_address_as_default_one;
    }

    public void setIf_this_address_as_default_one(String if_this_address_as_default_one) {
        this.if_this_address_as_default_one = if_this_address_as_default_one;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
