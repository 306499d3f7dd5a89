/*
 * Declares no members, so it carries only what BaseEntity declares.
 */
package com.selvobex.entity;

public class SuccessBean extends BaseEntity {
}
