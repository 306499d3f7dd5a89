/*
 * An empty class that declares no fields, methods or supertype.
 */
package com.selvobex.shopping.adapter;

public class ShoppingTrolleyRecommendAdapter
{
}
