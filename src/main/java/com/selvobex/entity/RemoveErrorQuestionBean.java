/*
 * Declares a response type that adds nothing to BaseEntity's members.
 */
package com.selvobex.entity;

public class RemoveErrorQuestionBean extends BaseEntity {
}
