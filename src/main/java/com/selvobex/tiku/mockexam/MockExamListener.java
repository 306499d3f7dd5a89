/*
 * Callback contract passing a clicked position together with an integer message code.
 */
package com.selvobex.tiku.mockexam;

public interface MockExamListener {

    void OnClick(int position, int msg);
}
