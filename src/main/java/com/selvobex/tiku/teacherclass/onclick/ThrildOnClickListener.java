/*
 * Single-method callback that passes a string id, a type string and an int position.
 */
package com.selvobex.tiku.teacherclass.onclick;

public interface ThrildOnClickListener {

    void onClick(String id,String type,int position);
}
