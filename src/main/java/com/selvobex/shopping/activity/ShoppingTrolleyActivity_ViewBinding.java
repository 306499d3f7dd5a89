/*
 * Binds the shopping-trolley activity's views to its fields in the ButterKnife style. The
 * constructor looks up each view by id in the source view, casts it to the field's type and
 * assigns it on the target. For five clickable views it also installs a debouncing listener that
 * forwards to target.onClick. unbind reverses this by clearing the fields and listeners, and it
 * can succeed only once because a second call throws. The one-argument constructor searches the
 * window's decor view, so the activity's content must already be set or the required lookups fail.
 */
package com.selvobex.shopping.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvobex.jintiku.R;

public class ShoppingTrolleyActivity_ViewBinding implements Unbinder {
  private ShoppingTrolleyActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener.
   */
  private View view7f090b66;

  private View view7f090b77;

  private View view7f090b76;

  private View view7f090b65;

  private View view7f090b79;

  public ShoppingTrolleyActivity_ViewBinding(ShoppingTrolleyActivity target) {
    // Using the decor view as the search root finds views anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public ShoppingTrolleyActivity_ViewBinding(final ShoppingTrolleyActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from source or the view has the wrong type;
    // the quoted text names the field in that error.
    target.shopCarVs = Utils.findRequiredViewAsType(source, R.id.shop_car_vs, "field 'shopCarVs'", NestedScrollView.class);
    target.shopCarLvValid = Utils.findRequiredViewAsType(source, R.id.shop_car_lv_valid, "field 'shopCarLvValid'", RecyclerView.class);
    target.shopCarLvInvalid = Utils.findRequiredViewAsType(source, R.id.shop_car_lv_invalid, "field 'shopCarLvInvalid'", RecyclerView.class);
    target.shopCarLinInvalid = Utils.findRequiredViewAsType(source, R.id.shop_car_lin_invalid, "field 'shopCarLinInvalid'", LinearLayout.class);
    // A clickable view is fetched once, then cast for the field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.shop_car_cb_select_all, "field 'shopCarCbSelectAll' and method 'onClick'");
    target.shopCarCbSelectAll = Utils.castView(view, R.id.shop_car_cb_select_all, "field 'shopCarCbSelectAll'", CheckBox.class);
    view7f090b66 = view;
    // The debouncing listener drops a click that arrives right after another one, so a double tap
    // reaches target.onClick once. All five views share that single handler, which must tell them
    // apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shopCarTvAllPrice = Utils.findRequiredViewAsType(source, R.id.shop_car_tv_all_price, "field 'shopCarTvAllPrice'", TextView.class);
    target.shopCarTvDiscountsPrice = Utils.findRequiredViewAsType(source, R.id.shop_car_tv_discounts_price, "field 'shopCarTvDiscountsPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shop_car_tv_discounts_detail, "field 'shopCarTvDiscountsDetail' and method 'onClick'");
    target.shopCarTvDiscountsDetail = Utils.castView(view, R.id.shop_car_tv_discounts_detail, "field 'shopCarTvDiscountsDetail'", TextView.class);
    view7f090b77 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_car_tv_close_accounts, "field 'shopCarTvCloseAccounts' and method 'onClick'");
    target.shopCarTvCloseAccounts = Utils.castView(view, R.id.shop_car_tv_close_accounts, "field 'shopCarTvCloseAccounts'", TextView.class);
    view7f090b76 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shopCarLinPriceInfo = Utils.findRequiredViewAsType(source, R.id.shop_car_lin_price_info, "field 'shopCarLinPriceInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.shop_car_btn_go_shopping, "field 'shopCarBtnGoShopping' and method 'onClick'");
    target.shopCarBtnGoShopping = Utils.castView(view, R.id.shop_car_btn_go_shopping, "field 'shopCarBtnGoShopping'", Button.class);
    view7f090b65 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shopCarLinNull = Utils.findRequiredViewAsType(source, R.id.shop_car_lin_null, "field 'shopCarLinNull'", LinearLayout.class);
    target.shopCarLinCenterPrice = Utils.findRequiredViewAsType(source, R.id.shop_car_lin_center_price, "field 'shopCarLinCenterPrice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.shop_car_tv_remove_shop_car, "field 'shopCarTvRemoveShopCar' and method 'onClick'");
    target.shopCarTvRemoveShopCar = Utils.castView(view, R.id.shop_car_tv_remove_shop_car, "field 'shopCarTvRemoveShopCar'", TextView.class);
    view7f090b79 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShoppingTrolleyActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a repeated call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer holds the activity.
    this.target = null;

    target.shopCarVs = null;
    target.shopCarLvValid = null;
    target.shopCarLvInvalid = null;
    target.shopCarLinInvalid = null;
    target.shopCarCbSelectAll = null;
    target.shopCarTvAllPrice = null;
    target.shopCarTvDiscountsPrice = null;
    target.shopCarTvDiscountsDetail = null;
    target.shopCarTvCloseAccounts = null;
    target.shopCarLinPriceInfo = null;
    target.shopCarBtnGoShopping = null;
    target.shopCarLinNull = null;
    target.shopCarLinCenterPrice = null;
    target.shopCarTvRemoveShopCar = null;

    // Each listener captured target, so removing it stops the view from keeping the activity
    // reachable.
    view7f090b66.setOnClickListener(null);
    view7f090b66 = null;
    view7f090b77.setOnClickListener(null);
    view7f090b77 = null;
    view7f090b76.setOnClickListener(null);
    view7f090b76 = null;
    view7f090b65.setOnClickListener(null);
    view7f090b65 = null;
    view7f090b79.setOnClickListener(null);
    view7f090b79 = null;
  }
}
