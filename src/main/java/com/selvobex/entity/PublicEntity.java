/*
 * Adds nothing to BaseEntity and declares no fields or methods of its own.
 */
package com.selvobex.entity;

public class PublicEntity extends BaseEntity {
}
