/*
 * Declares a response type that adds no fields to BaseEntity.
 */
package com.selvobex.entity;

public class SaveUserInfoBean extends BaseEntity {
}
