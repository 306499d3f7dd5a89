/*
 * Single-method callback that passes an int id and an isrecommend flag.
 */
package com.selvobex.tiku.teacherclass.onclick;

public interface OnClickListener {
    //callBack
    void OnClick(int id, boolean isrecommend);

}
