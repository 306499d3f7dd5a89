/*
 * Base activity that locks orientation, styles the status bar, binds ButterKnife views and builds
 * a shared title bar for subclasses, with no-op defaults for the click, item, group, child and
 * focus callbacks it implements. onCreate calls the subclass's initView, then binds views, then
 * calls addOnClick, so a subclass sets its layout in initView, usually through a
 * setContentViewWhileBar overload. Every overload funnels into one of two builders that wrap the
 * page layout under a title bar and store the bar's views in fields. getResources is overridden to
 * reset the resource configuration to defaults, so text size ignores the system font scale.
 */
package com.selvobex.application;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selvobex.jintiku.R;
import com.selvobex.utils.StatusBarUtil;
import com.selvobex.utils.ToastUtil;

public abstract class BaseButterKnifeActivity extends FragmentActivity implements OnClickListener, OnItemClickListener, OnFocusChangeListener, OnGroupClickListener, OnChildClickListener {

	/**
	 * Set by ButterKnife.bind in onCreate and released in onDestroy; it is null until onCreate
	 * reaches the bind call.
	 */
	private Unbinder unbinder;
	/**
	 * Must set the content view, because onCreate binds ButterKnife views right after this
	 * returns.
	 */
	public abstract void initView();

	public abstract void addOnClick();

	public Activity activity;
	public Context context;
	/**
	 * These title-bar fields stay null until setContentViewWhileBar or setContentViewWhileBar1
	 * runs, so subclasses must not use them earlier.
	 */
	public TextView tv_while_title;
	public TextView tv_while_left;
	public TextView tv_while_right;
	public RelativeLayout rl_title;
	/**
	 * Second right-hand title view; only setContentViewWhileBar1 looks it up.
	 */
	private TextView tvWhileRight2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState); //强制竖屏
			// Portrait is forced on every API level except 26 (Android 8.0), where no orientation
			// is requested.
			if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// Makes the root view fit system windows and the status bar translucent; if dark
			// status-bar icons cannot be set, a semi-transparent black (alpha 0x55) is applied
			// instead.
			StatusBarUtil.setRootViewFitsSystemWindows(BaseButterKnifeActivity.this, true);
			StatusBarUtil.setTranslucentStatus(BaseButterKnifeActivity.this);
           if (!StatusBarUtil.setStatusBarDarkTheme(BaseButterKnifeActivity.this, true)) {
              StatusBarUtil.setStatusBarColor(BaseButterKnifeActivity.this, 0x55000000);
          }


		// Registers the activity with the Application singleton; any exception is swallowed so the
		// screen still opens.
		try{
			Application.getInstance().addActivity(this);
		}catch (Exception e){

		}
		// Order matters: initView sets the layout, bind resolves annotated views in it, then
		// activity and context are assigned, so initView must not use those two fields, while
		// addOnClick can use them and the bound views.
		initView();
		unbinder = ButterKnife.bind(this);
		activity = this;
		context = this;
		addOnClick();
	}


	/**
	 * 设置自定义布局
	 * 
	 * @param layoutID
	 */
	protected void setContentViewWhileBar(int layoutID, String titleName, String LeftStr, int LeftDrawable, OnClickListener LeftOnClick, String rightStr, int rightDrawable, OnClickListener rightOnClick) {
		// The title-bar layout is inflated without a parent, then the page layout is inflated with
		// it as root, which appends the page as the bar layout's last child.
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup modelView = (ViewGroup) inflater.inflate(R.layout.activity_whiletitle, null);
		inflater.inflate(layoutID, modelView);
		
		setContentView(modelView);
		// Looked up after setContentView, so the title-bar layout must contain these ids.
		tv_while_left = (TextView) findViewById(R.id.tv_title2_back);
		tv_while_title = (TextView) findViewById(R.id.tv_title2_name);
		tv_while_right = (TextView) findViewById(R.id.tv_title2_right);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title2);
		// A null or empty string leaves the text from the layout unchanged.
		if (!(LeftStr == null || LeftStr.isEmpty())) {
			tv_while_left.setText(LeftStr);
		}
		
		// A resource id of 0 means no icon; otherwise the drawable is sized to its minimum width
		// and height and placed in the view's right-hand compound slot.
		if (!(LeftDrawable == 0)) {
			Resources resources = this.getResources();
			Drawable drawawLeft = resources.getDrawable(LeftDrawable);
			drawawLeft.setBounds(0, 0, drawawLeft.getMinimumWidth(), drawawLeft.getMinimumHeight());
			tv_while_left.setCompoundDrawables(null, null, drawawLeft, null);
		}
		
		
		if (!(rightStr == null || rightStr.isEmpty())) {
			tv_while_right.setText(rightStr);
		}
		
		if (!(rightDrawable == 0)) {
			Resources resources = this.getResources();
			Drawable drawawLeft = resources.getDrawable(rightDrawable);
			drawawLeft.setBounds(0, 0, drawawLeft.getMinimumWidth(), drawawLeft.getMinimumHeight());
			tv_while_right.setCompoundDrawables(null, null, drawawLeft, null);
		}
		
		
		// Set unconditionally, so a null listener clears the click handler and a null title leaves
		// the title empty.
		tv_while_left.setOnClickListener(LeftOnClick);
		tv_while_right.setOnClickListener(rightOnClick);
		tv_while_title.setText(titleName);
	}

	/**
	 * 设置自定义布局
	 */
	public void setContentViewWhileBar(int layoutID, String titleName) {
		// Default bar: back icon on the left that finishes the activity, and no right-hand text,
		// icon or listener.
		setContentViewWhileBar(layoutID, titleName, null, R.drawable.fanhui, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0, null);
	}
	
	
	/**
	 * Like the default bar, but the caller's listener replaces the finish() handler on the left.
	 */
	public void setContentViewWhileBar(OnClickListener LeftOnClick,int layoutID, String titleName) {
		setContentViewWhileBar(layoutID, titleName, null, R.drawable.fanhui, LeftOnClick, null, 0, null);
	}
	

	/**
	 * Adds a right-hand icon with no click listener; the left button finishes the activity.
	 */
	public void setContentViewWhileBar(int layoutID, String titleName, int rightDrawable) {
		setContentViewWhileBar(layoutID, titleName, null, R.drawable.fanhui,new OnClickListener() {
                                                               		@Override
                                                               		public void onClick(View view) {
                                                               			finish();
                                                               		}
                                                               	}, null,rightDrawable, null);
	}

	public void setContentViewWhileBar(int layoutID, String titleName, int rightDrawable,OnClickListener rightOnClick) {
		setContentViewWhileBar(layoutID, titleName, null, R.drawable.fanhui,new OnClickListener() {
                                                               		@Override
                                                               		public void onClick(View view) {
                                                               			finish();
                                                               		}
                                                               	}, null,rightDrawable, rightOnClick);
	}
	
	/**
	 * Caller supplies both the left and the right listener.
	 */
	public void setContentViewWhileBar(View.OnClickListener LeftOnClick,int layoutID, String titleName, int rightDrawable,OnClickListener rightOnClick) {
		setContentViewWhileBar(layoutID, titleName, null, R.drawable.fanhui,LeftOnClick, null,rightDrawable, rightOnClick);
	}
	
	
	

	/**
	 * 设置自定义布局
	 * 
	 * @param layoutID
	 */
	public void setContentViewWhileBar(int layoutID, String titleName,String RightStr) {
		setContentViewWhileBar(layoutID, titleName, null, R.drawable.fanhui, new OnClickListener() {
                                                               
                                                               		@Override
                                                               		public void onClick(View view) {
                                                               			finish();
                                                               		}
                                                               	}, RightStr, 0, null);
	}
	
	
	/**
	 * 设置自定义布局
	 * 
	 * @param layoutID
	 */
	public void setContentViewWhileBar(int layoutID, String titleName,String RightStr,OnClickListener rightOnClick) {
		setContentViewWhileBar(layoutID, titleName, null, R.drawable.fanhui, new OnClickListener() {
                                                               
                                                               		@Override
                                                               		public void onClick(View view) {
                                                               			finish();
                                                               		}
                                                               	}, RightStr, 0, rightOnClick);
	}



	/**
	 * 设置自定义布局
	 * 
	 * @param layoutID
	 */
	protected void setContentViewWhileBar1(int layoutID, String titleName, String LeftStr, int LeftDrawable, OnClickListener LeftOnClick, String rightStr,String rightStr2, int rightDrawable, int rightDrawable2, OnClickListener rightOnClick) {
		// Same steps as the single-right builder, but its layout must also hold tv_title2_right2
		// for the second right view.
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup modelView = (ViewGroup) inflater.inflate(R.layout.activity_whiletitle1, null);
		inflater.inflate(layoutID, modelView);
		setContentView(modelView);
		tv_while_left = (TextView) findViewById(R.id.tv_title2_back);
		tv_while_title = (TextView) findViewById(R.id.tv_title2_name);
		tv_while_right = (TextView) findViewById(R.id.tv_title2_right);
		tvWhileRight2 = (TextView) findViewById(R.id.tv_title2_right2);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title2);
		if (!(LeftStr == null || LeftStr.isEmpty())) {
			tv_while_left.setText(LeftStr);
		}
		
		if (!(LeftDrawable == 0)) {
			Resources resources = this.getResources();
			Drawable drawawLeft = resources.getDrawable(LeftDrawable);
			drawawLeft.setBounds(0, 0, drawawLeft.getMinimumWidth(), drawawLeft.getMinimumHeight());
			tv_while_left.setCompoundDrawables(null, null, drawawLeft, null);
		}
		
		
		if (!(rightStr == null || rightStr.isEmpty())) {
			tv_while_right.setText(rightStr);
		}
		if (!(rightStr2 == null || rightStr2.isEmpty())) {
			tvWhileRight2.setText(rightStr2);
		}
		
		if (!(rightDrawable == 0)) {
			Resources resources = this.getResources();
			Drawable drawawLeft = resources.getDrawable(rightDrawable);
			drawawLeft.setBounds(0, 0, drawawLeft.getMinimumWidth(), drawawLeft.getMinimumHeight());
			tv_while_right.setCompoundDrawables(null, null, drawawLeft, null);
		}
		if (!(rightDrawable2 == 0)) {
			Resources resources = this.getResources();
			Drawable drawawLeft = resources.getDrawable(rightDrawable2);
			drawawLeft.setBounds(0, 0, drawawLeft.getMinimumWidth(), drawawLeft.getMinimumHeight());
			tvWhileRight2.setCompoundDrawables(null, null, drawawLeft, null);
		}
		
		
		tv_while_left.setOnClickListener(LeftOnClick);
		tv_while_right.setOnClickListener(rightOnClick);
		// Both right views share rightOnClick, so a handler tells them apart by the clicked view's
		// id.
		tvWhileRight2.setOnClickListener(rightOnClick);
		tv_while_title.setText(titleName);
	}


	/**
	 * 设置自定义布局
	 * 
	 * @param layoutID
	 */
	public void setContentViewWhileBar(int layoutID, String titleName, int LeftDrawable, int rightDrawable) {
		// The left view always gets the back icon; the third argument becomes the first right
		// view's icon and the fourth the second right view's icon, with no right listener.
		setContentViewWhileBar1(layoutID, titleName, null, R.drawable.fanhui, new OnClickListener() {
                                                               
                                                               		@Override
                                                               		public void onClick(View view) {
                                                               			finish();
                                                               		}
                                                               	}, null, null,LeftDrawable, rightDrawable, null);
	}
	
	
	/**
	 * @param rightDrawable
	 */
	public void setDrawableRight(int rightDrawable) {
		// Needs an earlier setContentViewWhileBar call, since tv_while_right is null until then;
		// unlike the builders, 0 is not treated as no icon, and the view's text and listener are
		// kept.
		Resources resources = this.getResources();
		Drawable drawawLeft = resources.getDrawable(rightDrawable);
		drawawLeft.setBounds(0, 0, drawawLeft.getMinimumWidth(), drawawLeft.getMinimumHeight());
		tv_while_right.setCompoundDrawables(null, null, drawawLeft, null);
	}
	
	
	
	/**
	 * 实现点击事件
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	
	
	@Override
	public Resources getResources() {
		// Runs on every resource lookup, the builders' included: the current configuration is
		// replaced with defaults, among them a font scale of 1.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		
		return res;
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A font scale other than 1 triggers getResources, which reapplies the default
		// configuration before the framework handles the change.
		if (newConfig.fontScale != 1) {
			getResources();
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning false leaves expanding and collapsing the group to the ExpandableListView.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// False marks the child click as not handled.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	protected void showToast(String message){
		// Uses this activity as the toast's context; the value 2 is passed to ToastUtil as given.
		ToastUtil.show(BaseButterKnifeActivity.this,message,2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bindings made in onCreate, after super.onDestroy has run.
		unbinder.unbind();
	}
}
