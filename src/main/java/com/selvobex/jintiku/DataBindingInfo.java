/*
 * Declares an empty class with no fields or methods.
 */
package com.selvobex.jintiku;

public class DataBindingInfo {
}
