/*
 * Base fragment that builds its view through subclass hooks and loads data lazily, once the
 * fragment is both created and visible. onCreateView calls getLayoutView, initView and addOnClick
 * in that order and calls LoadData at once if already visible; otherwise setUserVisibleHint calls
 * it later. It keeps at most one loading dialog at a time and gives no-op defaults for its
 * listener interfaces.
 */
package com.selvobex.application;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;

import androidx.fragment.app.Fragment;

import com.selvobex.utils.CustomDialog;
import com.selvobex.utils.ToastUtil;

public abstract class BaseFragment extends Fragment implements
		OnClickListener, OnItemClickListener, OnGroupClickListener,
		OnChildClickListener, OnFocusChangeListener {
	public abstract void initView();

	public abstract void addOnClick();

	public abstract View getLayoutView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState);

	private boolean isCreate = false;

	private View layoutView;

	private boolean isLoaded;

	protected BaseActivity mActivity;

	private Dialog dialog;


	public  void noty() {
		
	}

	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must be a BaseActivity, or this cast throws.
		mActivity = (BaseActivity) getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
	layoutView =getLayoutView(inflater, container, savedInstanceState);
		
		initView();
		addOnClick();
		if (getUserVisibleHint()) {
			LoadData();
		}
		// Set only after the first LoadData chance, so setUserVisibleHint cannot load before the
		// view exists.
		isCreate = true;
		return layoutView;
	}
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads on the first visible change after creation; isLoaded blocks repeat loads.
		if (isVisibleToUser && isCreate && !isLoaded) {
			LoadData();
		}
	}

	/**
	 * Overrides must call super, or isLoaded stays false and each visibility change loads again.
	 */
	protected void LoadData() {
		isLoaded = true;
	}

	@Override
	public void onClick(View v) {

	}
	

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void showDialog(String msgContent) {
		// Ignored while a dialog exists, or when the activity is gone or finishing.
		if (dialog == null && getActivity() != null && !getActivity().isFinishing()) {
			dialog = CustomDialog.createLoadingDialog(getActivity(), msgContent);
			dialog.show();
		}
	}

	public void dismissDialog() {
		try{
			if (dialog != null) {
				dialog.dismiss();
				// Clearing the field lets the next showDialog create a new dialog; any exception
				// from dismiss is swallowed.
				dialog = null;
			}
		}catch (Exception e){

		}
	}

	public void showToast(String msg){
		ToastUtil.show(getActivity(),msg, 1);
	}
}
