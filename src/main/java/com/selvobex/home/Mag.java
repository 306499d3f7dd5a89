package com.selvobex.home;

/**
 * EventBus message posted by SecondaryMajorActivity when the user switches subject from the main
 * screen. id is the new subject (major) id; the tabs reload with it.
 */
public class Mag {
    private String professionId;
    private String professionname;
    private String id;

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfessionname() {
        return professionname;
    }

    public void setProfessionname(String professionname) {
        this.professionname = professionname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
