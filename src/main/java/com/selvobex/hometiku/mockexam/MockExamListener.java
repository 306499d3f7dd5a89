/*
 * Callback contract reporting a chosen position together with an integer type.
 */
package com.selvobex.hometiku.mockexam;

public interface MockExamListener {

    void OnClick(int position, int type);

}
