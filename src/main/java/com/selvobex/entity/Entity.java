/*
 * Declares a subclass of BaseEntity that adds no fields or methods of its own.
 */
package com.selvobex.entity;

public class Entity extends BaseEntity {
}
