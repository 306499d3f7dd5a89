/*
 * Declares a response type that adds no members to BaseEntity.
 */
package com.selvobex.entity;

public class ReceiveGoldCoinBean extends BaseEntity {
}
