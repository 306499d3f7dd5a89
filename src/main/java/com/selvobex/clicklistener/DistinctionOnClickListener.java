/*
 * Callback that reports a click as a position index plus an int.
 */
package com.selvobex.clicklistener;

public interface DistinctionOnClickListener {
    public void OnClick(int position, int distinction);

}
