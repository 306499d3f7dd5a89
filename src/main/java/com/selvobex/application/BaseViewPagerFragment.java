package com.selvobex.application;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the main-screen tab fragments. fetchData runs once, when the fragment's view exists
 * and the fragment is first visible (pager visibility hint, or not hidden when the tabs are
 * switched by show/hide).
 */
public abstract class BaseViewPagerFragment extends Fragment {

    private boolean isViewInitiated;
    private boolean isDataInitiated;

    /**
     * Loads the tab's data; called when the tab first becomes visible.
     */
    public abstract void fetchData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        prepareFetchData();
    }

    private void prepareFetchData() {
        if (isViewInitiated && !isDataInitiated && getUserVisibleHint() && !isHidden()) {
            isDataInitiated = true;
            fetchData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewInitiated = false;
        isDataInitiated = false;
    }
}
