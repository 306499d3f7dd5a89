/*
 * Declares no members of its own, so it carries only what BaseEntity provides.
 */
package com.selvobex.entity;

public class ComplainTeacherInfo extends BaseEntity {
}
