/*
 * Click callback carrying a position, two flags, a quantity and a BuysExtraExerciseAdapter row
 * holder.
 */
package com.selvobex.clicklistener;

import com.selvobex.adapter.BuysExtraExerciseAdapter;

public interface MatchOnclcikListener {
    public void OnClick(int position, boolean bank, BuysExtraExerciseAdapter.ViewHolder holder, int quantity, boolean type);
}
