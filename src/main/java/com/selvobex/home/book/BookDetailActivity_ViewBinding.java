/*
 * Binds the activity's views and click handlers: the constructor looks up each required view in
 * source by id, casts it and stores it in the activity's package-private field. The four clickable
 * views also get a debouncing listener that forwards to the activity's onClick. This class keeps
 * those four views so unbind can remove their listeners. unbind works once; it nulls the activity
 * fields, detaches the listeners and drops the target, and a second call throws.
 */
package com.selvobex.home.book;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sliderlibrary.SliderLayout;
import com.selvobex.jintiku.R;
import com.selvobex.view.ScrollWebView;

public class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which lets a repeated unbind be detected.
   */
  private BookDetailActivity target;

  /**
   * This field and the next three keep the clickable views only so unbind can remove their
   * listeners.
   */
  private View customerServiceView;

  private View addShoppingTrolleyView;

  private View shoppingTrolleyView;

  private View buyNowView;

  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    // Uses the window's decor view as the root for every lookup, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description when the id is missing or the
    // view has a different type.
    target.bookDetailBanner = Utils.findRequiredViewAsType(source, R.id.book_detail_banner, "field 'bookDetailBanner'", SliderLayout.class);
    target.bookDetailTvTitle = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_title, "field 'bookDetailTvTitle'", TextView.class);
    target.bookDetailTvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_current_price, "field 'bookDetailTvCurrentPrice'", TextView.class);
    target.bookDetailTvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_original_price, "field 'bookDetailTvOriginalPrice'", TextView.class);
    target.bookDetailTvBuyCount = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_buy_count, "field 'bookDetailTvBuyCount'", TextView.class);
    target.fragmentWebInfo = Utils.findRequiredViewAsType(source, R.id.fragment_web_info, "field 'fragmentWebInfo'", ScrollWebView.class);
    // Clickable views are looked up untyped first, so the same View can be cast into the field and
    // also given the listener.
    view = Utils.findRequiredView(source, R.id.book_detail_lin_customer_service, "field 'bookDetailLinCustomerService' and method 'onClick'");
    target.bookDetailLinCustomerService = Utils.castView(view, R.id.book_detail_lin_customer_service, "field 'bookDetailLinCustomerService'", LinearLayout.class);
    customerServiceView = view;
    // DebouncingOnClickListener drops clicks that arrive too close to a previous one, and doClick
    // hands the view to onClick, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bookDetailTvShoppingTrolleyNum = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_shopping_trolley_num, "field 'bookDetailTvShoppingTrolleyNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.book_detail_lin_shopping_trolley, "field 'bookDetailLinShoppingTrolley' and method 'onClick'");
    target.bookDetailLinShoppingTrolley = Utils.castView(view, R.id.book_detail_lin_shopping_trolley, "field 'bookDetailLinShoppingTrolley'", LinearLayout.class);
    shoppingTrolleyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_detail_tv_add_shopping_trolley, "field 'bookDetailTvAddShoppingTrolley' and method 'onClick'");
    target.bookDetailTvAddShoppingTrolley = Utils.castView(view, R.id.book_detail_tv_add_shopping_trolley, "field 'bookDetailTvAddShoppingTrolley'", TextView.class);
    addShoppingTrolleyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_detail_tv_buy_now, "field 'bookDetailTvBuyNow' and method 'onClick'");
    target.bookDetailTvBuyNow = Utils.castView(view, R.id.book_detail_tv_buy_now, "field 'bookDetailTvBuyNow'", TextView.class);
    buyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.item_privilege = Utils.findRequiredViewAsType(source, R.id.item_privilege, "field 'item_privilege'", LinearLayout.class);
    target.privilege_price = Utils.findRequiredViewAsType(source, R.id.privilege_price, "field 'privilege_price'", TextView.class);
  }

  @Override
  public void unbind() {
    BookDetailActivity target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields null, the activity's null checks on bookDetailBanner skip the slider
    // calls.
    target.bookDetailBanner = null;
    target.bookDetailTvTitle = null;
    target.bookDetailTvCurrentPrice = null;
    target.bookDetailTvOriginalPrice = null;
    target.bookDetailTvBuyCount = null;
    target.fragmentWebInfo = null;
    target.bookDetailLinCustomerService = null;
    target.bookDetailTvShoppingTrolleyNum = null;
    target.bookDetailLinShoppingTrolley = null;
    target.bookDetailTvAddShoppingTrolley = null;
    target.bookDetailTvBuyNow = null;
    target.item_privilege = null;
    target.privilege_price = null;

    // Detaching the listeners removes the views' references to the listeners, which hold target.
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
    shoppingTrolleyView.setOnClickListener(null);
    shoppingTrolleyView = null;
    addShoppingTrolleyView.setOnClickListener(null);
    addShoppingTrolleyView = null;
    buyNowView.setOnClickListener(null);
    buyNowView = null;
  }
}
