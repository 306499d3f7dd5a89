/*
 * Shows one book's detail page: initView reads the book id and major id passed in by
 * startActivity, and addOnClick calls initData, whose post fills the image slider, the title with
 * a shipping icon, the prices, the buy count, the HTML description and an optional coupon row. The
 * loaded book is kept in listDTO, and the add-to-cart and buy-now clicks do nothing until it is
 * set. Each onResume restarts the slider cycle and fetches the cart again to refresh the count
 * badge; a successful add also refreshes it. onPause stops the cycle and onDestroy clears the
 * slides.
 */
package com.selvobex.home.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.sliderlibrary.SliderLayout;
import com.example.sliderlibrary.SliderTypes.BaseSliderView;
import com.example.sliderlibrary.SliderTypes.TextSliderView;
import com.selvobex.application.BaseButterKnifeActivity;
import com.selvobex.entity.BookDetailBean;
import com.selvobex.entity.ShoppingTrolleyListBean;
import com.selvobex.entity.SuccessBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.AffirmOrderActivity;
import com.selvobex.jintiku.R;
import com.selvobex.shopping.activity.ShoppingTrolleyActivity;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.utils.WebViewCurrency;
import com.selvobex.view.ScrollWebView;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BookDetailActivity extends BaseButterKnifeActivity {
    @BindView(R.id.book_detail_banner)
    SliderLayout bookDetailBanner;
    @BindView(R.id.book_detail_tv_title)
    TextView bookDetailTvTitle;
    @BindView(R.id.book_detail_tv_current_price)
    TextView bookDetailTvCurrentPrice;
    @BindView(R.id.book_detail_tv_original_price)
    TextView bookDetailTvOriginalPrice;
    @BindView(R.id.book_detail_tv_buy_count)
    TextView bookDetailTvBuyCount;
    @BindView(R.id.fragment_web_info)
    ScrollWebView fragmentWebInfo;
    @BindView(R.id.book_detail_lin_customer_service)
    LinearLayout bookDetailLinCustomerService;
    @BindView(R.id.book_detail_tv_shopping_trolley_num)
    TextView bookDetailTvShoppingTrolleyNum;
    @BindView(R.id.book_detail_lin_shopping_trolley)
    LinearLayout bookDetailLinShoppingTrolley;
    @BindView(R.id.book_detail_tv_add_shopping_trolley)
    TextView bookDetailTvAddShoppingTrolley;
    @BindView(R.id.book_detail_tv_buy_now)
    TextView bookDetailTvBuyNow;

    /**
     * Shared by the customer-service and buy-now branches of onClick, and each branch builds a new
     * Intent before starting it.
     */
    private Intent intent;
    /**
     * Both are read from the launching extras in initView and sent with the detail request;
     * new_subject_id has no other use.
     */
    private String id, new_subject_id;
    /**
     * Holds only the slide built last in the image loop, since each image gets its own instance.
     */
    private TextSliderView textSliderView;
    /**
     * Stays null until a successful detail response, so the cart and buy-now clicks return early
     * before then.
     */
    private BookDetailBean.EntityDTO.ListDTO listDTO;
    /**
     * Shipping icon chosen for each response and wrapped in the title's ImageSpan.
     */
    private Drawable drawable;
    @BindView(R.id.item_privilege)
    LinearLayout item_privilege;
    @BindView(R.id.privilege_price)
    TextView privilege_price;

    /**
     * Puts both ids into the extras under the keys initView reads back, so other callers must use
     * the same keys.
     */
    public static void startActivity(Activity activity, String id, String new_subject_id) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id); // 图书id
        bundle.putString("new_subject_id", new_subject_id); // 专业id
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_book_detail, "精品图书");
        // getExtras returns null when the Intent carries no extras, so launching goes through
        // startActivity above, which always adds the bundle.
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        new_subject_id = extras.getString("new_subject_id");
    }

    @Override
    public void addOnClick() {
        // Loads the book details once per creation; the cart count is loaded separately in
        // onResume.
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id); // 专业id
        params.put("id", id); // 图书id
        // Nothing on the page is filled until callBack receives the response.
        HH.init(Address.NEW_CLASS_BOOK_DETAIL, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String json) {
                BookDetailBean buyNowBean = JSON.parseObject(json, BookDetailBean.class);
                // On failure only the server message is shown, and listDTO keeps its earlier
                // value.
                if (buyNowBean.isSuccess()) {
                    listDTO = buyNowBean.getEntity().getList();
                    List<String> images = buyNowBean.getEntity().getList().getImages();
                    if (images != null && images.size() > 0) {
                        // Clears any existing slides so new images replace them instead of being
                        // appended.
                        if (bookDetailBanner != null) {
                            bookDetailBanner.removeAllSliders();
                        }
                        // One slide per image URL, scaled to fit the slider; three URLs give three
                        // slides, each shown for 3000 ms.
                        for (int i = 0; i < images.size(); i++) {
                            textSliderView = new TextSliderView(BookDetailActivity.this);
                            textSliderView.image(images.get(i)).setScaleType(BaseSliderView.ScaleType.Fit);
                            bookDetailBanner.addSlider(textSliderView);
                        }
                        bookDetailBanner.setPresetTransformer(SliderLayout.Transformer.Default);
                        bookDetailBanner.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        bookDetailBanner.setDuration(3000);
                    }
                    // The four-character prefix is covered by the ImageSpan on range 0 to 4 below,
                    // so the icon is drawn in its place and the name text starts at index 4.
                    SpannableString span = new SpannableString("图片标签" + listDTO.getName());
                    // A value of "1" selects books_xh and any other value selects books_xp.
                    if (listDTO.getFreeShipping().equals("1")) {
                        drawable = getResources().getDrawable(R.drawable.books_xh);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.books_xp);
                    }
                    //这一步必须要做,否则不会显示.
                    drawable.setBounds(5, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan span_img = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    // INCLUSIVE_EXCLUSIVE on 0 to 4 covers characters 0 through 3, the exact
                    // length of the prefix, so a different prefix length needs a different end
                    // index.
                    span.setSpan(span_img, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    bookDetailTvTitle.setText(span);
                    bookDetailTvCurrentPrice.setText(listDTO.getCurrent_price());
                    bookDetailTvOriginalPrice.setText("￥" + listDTO.getOriginal_price());
                    // ORs in the strike-through flag so the paint flags already set are kept.
                    bookDetailTvOriginalPrice.setPaintFlags(bookDetailTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                    bookDetailTvBuyCount.setText(listDTO.getBuy_count());
                    // The description is first rewritten by getNewContent so its images fit the
                    // screen width.
                    fragmentWebInfo.loadDataWithBaseURL(null, getNewContent(listDTO.getDescription()), "text/html", "utf-8", null);


                    // Status 0 hides the coupon row and shows a plain buy label; any other value
                    // shows the estimated price after the coupon and changes the button to claim
                    // the coupon and buy.
                    if (listDTO.getPrivilege_status() == 0) {
                        item_privilege.setVisibility(View.GONE);
                        bookDetailTvBuyNow.setText("购买");

                    } else {
                        item_privilege.setVisibility(View.VISIBLE);
                        privilege_price.setText("劵后预估：¥" + buyNowBean.getEntity().getList().getPrivilege_price());
                        bookDetailTvBuyNow.setText("领劵购买");
                    }
                } else {
                    ToastUtil.show(context, buyNowBean.getMessage(), 2);
                }
            }
        }).post();
    }

    /**
     * 将html中图片的宽高改成适合手机显示的样式
     */
    private String getNewContent(String htmltext) {
        // Jsoup wraps a fragment in a full html, head and body document, and toString returns that
        // whole document.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Replaces any width and height already on each img, so each image scales to the page
            // width and keeps its aspect ratio.
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Guarded because the field is null when no views are bound.
        if (bookDetailBanner != null) {
            bookDetailBanner.startAutoCycle();
        }
        // Fetched on every resume so the badge reflects cart changes made while this page was in
        // the background.
        getShoppingCart();
    }

    @Override
    @OnClick({R.id.book_detail_lin_customer_service, R.id.book_detail_lin_shopping_trolley, R.id.book_detail_tv_add_shopping_trolley, R.id.book_detail_tv_buy_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.book_detail_lin_customer_service: // 客服
                // Returns early when Utils.isFastDoubleClick reports a repeat tap, so one tap
                // opens the chat page only once.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent = new Intent(context, WebViewCurrency.class);
                intent.putExtra("type", 1);
                intent.putExtra("url", "https://glive.easyliao.com/live/chat.do?c=COMPANY_ID&g=GROUP_ID&config=CONFIG_ID");
                startActivity(intent);
                break;
            case R.id.book_detail_lin_shopping_trolley: // 购物车
                // Opens the cart with both arguments empty.
                ShoppingTrolleyActivity.startActivity(this, "", "");
                break;
            case R.id.book_detail_tv_add_shopping_trolley: // 加入购物车
                // Before the detail loads there is no id or item type to send.
                if (listDTO == null) {
                    return;
                }
                addShoppingTrolley();
                break;
            case R.id.book_detail_tv_buy_now: // 立即购买
                if (listDTO == null) {
                    return;
                }
                intent = new Intent(context, AffirmOrderActivity.class);
                // The book id goes under the cart ids key, with buy_type set to alone_book and the
                // book's privilege id passed along.
                intent.putExtra("shop_cart_ids", listDTO.getId());
                intent.putExtra("buy_type", "alone_book");
                intent.putExtra("privilege_id", listDTO.getPrivilege_id());
                startActivity(intent);
                break;
        }
    }


    /**
     * 添加购物车
     */
    private void addShoppingTrolley() {
        RequestParams params = new RequestParams();
        params.put("itemId", listDTO.getId()); //商品id
        params.put("itemType", listDTO.getItemType());//商品类型
        // Each tap adds one copy.
        params.put("itemCount", 1); //商品数量

        HH.init(Address.ADD_SHOP_CART_FOR_JINTIKU_APP, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String json) {
                SuccessBean addShoppingTrolleyBean = JSON.parseObject(json, SuccessBean.class);
                if (addShoppingTrolleyBean.isSuccess()) {
                    showToast("添加成功");
                    // Refreshes the badge after a successful add.
                    getShoppingCart();
                } else {
                    ToastUtil.show(context, addShoppingTrolleyBean.getMessage(), 2);
                }
            }
        }).post();
    }

    // 获取购物车课程列表
    private void getShoppingCart() {
        RequestParams params = new RequestParams();
        // The cart list is requested with no parameters.
        HH.init(Address.SHOPPING_CART_LIST_FOR_JINTIKU_APP, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String json) {
                ShoppingTrolleyListBean shoppingCartBean = JSON.parseObject(json, ShoppingTrolleyListBean.class);
                if (shoppingCartBean.isSuccess()) {
                    // Only the on-sale entries count toward the badge, and a null on-sale list
                    // shows 0.
                    if (shoppingCartBean.getEntity().getList().getOnsale() != null) {
                        int list_size = shoppingCartBean.getEntity().getList().getOnsale().size();
                        // Caps the badge at two characters: 12 entries show "9+" and 3 show "3".
                        bookDetailTvShoppingTrolleyNum.setText(list_size > 9 ? "9+" : list_size + "");
                    } else {
                        bookDetailTvShoppingTrolleyNum.setText("0");
                    }
                } else {
                    ToastUtil.show(context, shoppingCartBean.getMessage(), 2);
                }
            }
        }).post();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bookDetailBanner != null) {
            bookDetailBanner.removeAllSliders();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-cycling while the page is hidden; onResume starts it again.
        if (bookDetailBanner != null) {
            bookDetailBanner.stopAutoCycle();
        }
    }
}
