/*
 * Fragment whose layout hook returns null for its view, and whose view setup and click
 * registration hooks are empty.
 */
package com.selvobex.tiku.mockexam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.application.BaseFragment;

public class SimulatedExamFragment extends BaseFragment {

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void addOnClick() {

    }
}
