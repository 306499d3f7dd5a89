/*
 * Holds a named item with a teacher name and start and end times kept as Strings. It also holds an
 * optional list of child items of the same class, which makes it a tree that can nest to any
 * depth.
 */
package com.selvobex.entity;

import java.util.List;

public class EntityPublic {

    private String name;
    private String teacher_name;
    private String new_start_time;
    private String new_end_time;
    /**
     * Null until set, so code walking the tree must treat null as having no children; each child
     * is an EntityPublic and may hold children of its own.
     */
    private List<EntityPublic> sectionInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getNew_start_time() {
        return new_start_time;
    }

    public void setNew_start_time(String new_start_time) {
        this.new_start_time = new_start_time;
    }

    public String getNew_end_time() {
        return new_end_time;
    }

    public void setNew_end_time(String new_end_time) {
        this.new_end_time = new_end_time;
    }

    public List<EntityPublic> getSectionInfo() {
        return sectionInfo;
    }

    public void setSectionInfo(List<EntityPublic> sectionInfo) {
        this.sectionInfo = sectionInfo;
    }
}
