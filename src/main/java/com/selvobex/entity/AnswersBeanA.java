package com.selvobex.entity;

/**
 * Callers only name it as the value type of an (unused) answers map; it has no members.
 */
public class AnswersBeanA {
}
