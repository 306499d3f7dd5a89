/*
 * Callback that passes a position index and a second int, named click.
 */
package com.selvobex.clicklistener;

public interface OnClicksListener {
    public void OnClick(int position, int click);
}
