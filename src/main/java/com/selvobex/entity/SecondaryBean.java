/*
 * Declares a response type with no members of its own.
 */
package com.selvobex.entity;

public class SecondaryBean extends BaseEntity {
}
