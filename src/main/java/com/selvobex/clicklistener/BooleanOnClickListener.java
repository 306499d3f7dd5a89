/*
 * Callback that reports a click as a position index plus one boolean.
 */
package com.selvobex.clicklistener;

public interface BooleanOnClickListener {
    public void OnClick(int position, boolean is);
}
