/*
 * Declares a response type with no members beyond BaseEntity's.
 */
package com.selvobex.entity;

public class SaveTestPointKnackStatusBean extends BaseEntity {
}
