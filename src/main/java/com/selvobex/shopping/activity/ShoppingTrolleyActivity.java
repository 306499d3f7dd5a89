/*
 * Shows the shopping cart as two lists, goods on sale that can be selected and goods no longer
 * valid, above a bar with price totals and a checkout button. onResume resets the counters, builds
 * both adapters once and calls initData, which posts the cart request and rebuilds rows,
 * selection, checkout count, prices and the select-all box from the reply. Toggling a row,
 * changing a quantity, select-all, removing goods and a failed checkout check all clear the lists
 * and call initData again, so rows always come from the server. validDTOSRecord carries the
 * selection across those reloads, and the selected ids, joined by commas into ids, drive the price
 * query, removal and checkout.
 */
package com.selvobex.shopping.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseButterKnifeActivity;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.ShoppingCarPriceInfoBean;
import com.selvobex.entity.ShoppingTrolleyListBean;
import com.selvobex.entity.SuccessBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.AffirmOrderActivity;
import com.selvobex.jintiku.R;
import com.selvobex.shopping.adapter.ShoppingTrolleyInvalidAdapter;
import com.selvobex.shopping.adapter.ShoppingTrolleyValidAdapter;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ShoppingTrolleyActivity extends BaseButterKnifeActivity {

    /**
     * Each annotated field is filled by ButterKnife from the layout set in initView, so these
     * views can only be used after that binding.
     */
    @BindView(R.id.shop_car_btn_go_shopping)
    Button shopCarBtnGoShopping;
    @BindView(R.id.shop_car_cb_select_all)
    CheckBox shopCarCbSelectAll;
    @BindView(R.id.shop_car_tv_all_price)
    TextView shopCarTvAllPrice;
    @BindView(R.id.shop_car_tv_discounts_price)
    TextView shopCarTvDiscountsPrice;
    @BindView(R.id.shop_car_tv_close_accounts)
    TextView shopCarTvCloseAccounts;
    @BindView(R.id.shop_car_lin_price_info)
    LinearLayout shopCarLinPriceInfo;
    @BindView(R.id.shop_car_lin_center_price)
    LinearLayout shopCarLinCenterPrice;
    @BindView(R.id.shop_car_lv_valid)
    RecyclerView shopCarLvValid;
    @BindView(R.id.shop_car_lin_invalid)
    LinearLayout shopCarLinInvalid;
    @BindView(R.id.shop_car_lv_invalid)
    RecyclerView shopCarLvInvalid;
    @BindView(R.id.shop_car_vs)
    NestedScrollView shopCarVs;
    @BindView(R.id.shop_car_lin_null)
    LinearLayout shopCarLinNull;
    @BindView(R.id.shop_car_tv_discounts_detail)
    TextView shopCarTvDiscountsDetail;
    @BindView(R.id.shop_car_tv_remove_shop_car)
    TextView shopCarTvRemoveShopCar;

    /**
     * The same list instance is handed to the valid adapter, so it is cleared and refilled in
     * place and never replaced.
     */
    private List<ShoppingTrolleyListBean.EntityDTO.ListDTO.OnsaleDTO> validDTOS;//有效商品的数据
    /**
     * Parallel list of placeholder beans, one per valid row at the same index; a record's id holds
     * the row's id while selected and "" while not. onResume does not clear it, so selection
     * survives reloads; only removeShopCar empties it.
     */
    private List<ShoppingTrolleyListBean.EntityDTO.ListDTO.OnsaleDTO> validDTOSRecord;//用来记录商品选择状态时商品的id
    /**
     * Shared with the invalid adapter in the same way as validDTOS.
     */
    private List<ShoppingTrolleyListBean.EntityDTO.ListDTO.InvalidDTO> invalidDTOS;//失效商品的数据

    private ShoppingTrolleyValidAdapter shoppingTrolleyValidAdapter;
    private ShoppingTrolleyInvalidAdapter shoppingTrolleyInvalidAdapter;

    /**
     * Set to null before each price query and filled on success, so the discount detail dialog
     * cannot open until a reply has arrived.
     */
    private ShoppingCarPriceInfoBean.EntityDTO.InfoDTO infoDTO;//各类价格信息的数据
    /**
     * Comma-joined ids of the selected valid rows, for example "a,c"; empty means nothing is
     * selected, which blocks checkout and the discount detail.
     */
    private String ids = "";
    /**
     * Sum of the item counts of the selected rows, shown in the checkout label.
     */
    private int closeAccountsNum = 0;

    /**
     * Opens the cart screen, passing the given goods id and status as the string extras "id" and
     * "activity_status".
     */
    public static void startActivity(Activity activity, String coachGoodsId, String activity_status) {
        Intent intent = new Intent(activity, ShoppingTrolleyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", coachGoodsId);
        bundle.putString("activity_status", activity_status);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        // The right title button's own text is the mode: "编辑" means checkout mode, "完成" means edit
        // mode. Edit mode hides the price block (INVISIBLE keeps its space) and the checkout
        // button and shows the remove button.
        setContentViewWhileBar(R.layout.activity_shopping_trolley, "购物车", "编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_while_right.getText().toString().equals("编辑")) {
                    tv_while_right.setText("完成");

                    // With no valid goods only the label flips; the bottom bar is left as it is.
                    if (validDTOS == null || validDTOS.size() == 0) {
                        return;
                    }

                    shopCarLinCenterPrice.setVisibility(View.INVISIBLE);
                    shopCarTvCloseAccounts.setVisibility(View.GONE);
                    shopCarTvRemoveShopCar.setVisibility(View.VISIBLE);
                } else {
                    tv_while_right.setText("编辑");

                    if (validDTOS == null || validDTOS.size() == 0) {
                        return;
                    }

                    shopCarLinCenterPrice.setVisibility(View.VISIBLE);
                    shopCarTvCloseAccounts.setVisibility(View.VISIBLE);
                    shopCarTvRemoveShopCar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void addOnClick() {

    }

    /**
     * Runs on every return to the screen, such as back from order confirmation, so the count and
     * ids are reset and both lists reloaded while validDTOSRecord keeps the previous selection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ids = "";
        closeAccountsNum = 0;
        shopCarTvCloseAccounts.setText(String.format("结算 (%s)", closeAccountsNum));

        // Lists are created on the first resume only; later resumes clear them in place so the
        // adapters holding them stay attached.
        if (validDTOS == null) {
            validDTOS = new ArrayList<>();
            validDTOSRecord = new ArrayList<>();
        } else {
            validDTOS.clear();
        }

        if (invalidDTOS == null) {
            invalidDTOS = new ArrayList<>();
        } else {
            invalidDTOS.clear();
        }

        // The adapter and its three callbacks are built on the first resume only; each callback
        // receives the row position i.
        if (shoppingTrolleyValidAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            shopCarLvValid.setLayoutManager(linearLayoutManager);
            shoppingTrolleyValidAdapter = new ShoppingTrolleyValidAdapter(this, validDTOS);
            shopCarLvValid.setAdapter(shoppingTrolleyValidAdapter);
            shoppingTrolleyValidAdapter.setOnClickListener(i -> {
                // Row toggle: flips the row, mirrors the new state into the record at the same
                // index, then reloads; the reload restores selection from the records through the
                // same-size branch in initData.
                validDTOS.get(i).setCheckState(!validDTOS.get(i).isCheckState());
                if (validDTOS.get(i).isCheckState()) {//在选中的时候记录商品的id
                    validDTOSRecord.get(i).setId(validDTOS.get(i).getId());
                } else {//在取消选中的时候，就把id清空
                    validDTOSRecord.get(i).setId("");
                }
                validDTOS.clear();
                invalidDTOS.clear();
                initData();//重新进行网络请求来刷新UI
            }, i -> {
                // Minus: a count of "1" stops here with a toast; otherwise the count minus one is
                // sent as a string, e.g. "3" becomes "2". The count must parse as an int or
                // parseInt throws.
                if (validDTOS.size() > 0) {
                    if (validDTOS.get(i).getItemCount().equals("1")) {
                        ToastUtil.show(context, "商品数量不可再减", 2);
                        return;
                    } else {
                        saveNumShopCar(i, validDTOS.get(i).getId(), String.valueOf(Integer.parseInt(validDTOS.get(i).getItemCount()) - 1));
                    }
                }
            }, i -> {
                if (validDTOS.size() > 0) {
                    // Plus: the count plus one is sent, e.g. "2" becomes "3"; no upper bound is
                    // checked here.
                    saveNumShopCar(i, validDTOS.get(i).getId(), String.valueOf(Integer.parseInt(validDTOS.get(i).getItemCount()) + 1));
                }
            });
        }

        if (shoppingTrolleyInvalidAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            shopCarLvInvalid.setLayoutManager(linearLayoutManager);
            shoppingTrolleyInvalidAdapter = new ShoppingTrolleyInvalidAdapter(this, invalidDTOS);
            shopCarLvInvalid.setAdapter(shoppingTrolleyInvalidAdapter);
            // An invalid row is taken out of the local list first and its id then sent for
            // deletion; removeShopCar reloads on success.
            shoppingTrolleyInvalidAdapter.setOnClickListener(new OnClickListener() {
                @Override
                public void OnClick(int i) {
                    ShoppingTrolleyListBean.EntityDTO.ListDTO.InvalidDTO invalidDTO = invalidDTOS.remove(i);
                    removeShopCar(invalidDTO.getId());
                }
            });
        }

        initData();
    }

    /**
     * Posts the cart list request and rebuilds the screen from the reply. Callers must clear
     * validDTOS and invalidDTOS first, because the reply is appended with addAll.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        HH.init(Address.SHOPPING_CART_LIST_FOR_JINTIKU_APP, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String entityStr) {
                ShoppingTrolleyListBean shoppingTrolleyListBean = JSON.parseObject(entityStr, ShoppingTrolleyListBean.class);
                if (shoppingTrolleyListBean.isSuccess()) {
                    // A missing or empty on-sale list hides the valid RecyclerView and skips all
                    // selection handling.
                    if (shoppingTrolleyListBean.getEntity().getList().getOnsale() != null && shoppingTrolleyListBean.getEntity().getList().getOnsale().size() > 0) {
                        shopCarLvValid.setVisibility(View.VISIBLE);
                        validDTOS.addAll(shoppingTrolleyListBean.getEntity().getList().getOnsale());

                        // First load: one blank record per row, so nothing starts selected.
                        if (validDTOSRecord.size() == 0) {//第一次网络请求的时候
                            for (int i = 0; i < validDTOS.size(); i++) {
                                validDTOSRecord.add(new ShoppingTrolleyListBean.EntityDTO.ListDTO.OnsaleDTO());
                            }
                        } else if (validDTOS.size() == validDTOSRecord.size()) {//再次网络请求，但是没有增加或者减少商品的时候，就根据商品id进行回显选中
                            for (int i = 0; i < validDTOS.size(); i++) {
                                validDTOS.get(i).setCheckState(!validDTOSRecord.get(i).getId().equals(""));
                            }
                        } else {//再次网络请求，并且减少或者增加了商品的时候，就根据记录的id进行回显
                            for (int i = 0; i < validDTOS.size(); i++) {
                                for (int j = 0; j < validDTOSRecord.size(); j++) {
                                    if (validDTOSRecord.get(j).getId().equals(validDTOS.get(i).getId())) {
                                        validDTOS.get(i).setCheckState(true);
                                    }
                                }
                            }

                            validDTOSRecord.clear();
                            for (int i = 0; i < validDTOS.size(); i++) {
                                validDTOSRecord.add(new ShoppingTrolleyListBean.EntityDTO.ListDTO.OnsaleDTO());
                                if (validDTOS.get(i).isCheckState()) {
                                    validDTOSRecord.get(i).setId(validDTOS.get(i).getId());
                                }
                            }
                        }

                        // Redraw only after checkState values are settled, so the rows show the
                        // restored selection.
                        shoppingTrolleyValidAdapter.notifyDataSetChanged();
                    } else {
                        shopCarLvValid.setVisibility(View.GONE);
                    }

                    // The invalid section is shown only when the reply has at least one invalid
                    // item.
                    if (shoppingTrolleyListBean.getEntity().getList().getInvalid() != null && shoppingTrolleyListBean.getEntity().getList().getInvalid().size() > 0) {
                        shopCarLinInvalid.setVisibility(View.VISIBLE);
                        invalidDTOS.addAll(shoppingTrolleyListBean.getEntity().getList().getInvalid());
                        shoppingTrolleyInvalidAdapter.notifyDataSetChanged();
                    } else {
                        shopCarLinInvalid.setVisibility(View.GONE);
                    }

                    // Both lists empty switches to the empty-state layout and hides the price bar;
                    // this check reads getOnsale() and getInvalid() directly, without null checks.
                    if (shoppingTrolleyListBean.getEntity().getList().getOnsale().size() == 0 && shoppingTrolleyListBean.getEntity().getList().getInvalid().size() == 0) {
                        shopCarLinNull.setVisibility(View.VISIBLE);
                        shopCarLvValid.setVisibility(View.GONE);
                        shopCarLinInvalid.setVisibility(View.GONE);
                        shopCarLinPriceInfo.setVisibility(View.GONE);
                    } else {
                        shopCarLinNull.setVisibility(View.GONE);
                        shopCarVs.setVisibility(View.VISIBLE);
                        shopCarLinPriceInfo.setVisibility(View.VISIBLE);
                    }

                    //结算的数量
                    closeAccountsNum = 0;
                    // Checkout count: for example checked rows with counts 2 and 3 give "结算 (5)".
                    for (int i = 0; i < validDTOS.size(); i++) {
                        if (validDTOS.get(i).isCheckState()) {
                            closeAccountsNum += Integer.parseInt(validDTOS.get(i).getItemCount());
                        }
                    }
                    shopCarTvCloseAccounts.setText(String.format("结算 (%s)", closeAccountsNum));

                    // With no selection the prices are zeroed without a request; otherwise the
                    // price query gets the ids and the total count.
                    ids = getSelectShoppingCarCommodity();
                    if (ids.equals("")) {//如果没有商品被选中，就直接进行数据的参数的清空
                        setPriceTvs("0.00", "0.00");
                    } else {//如果有商品被选中，就查询
                        getShopCarPriceInfo(ids, String.valueOf(closeAccountsNum));
                    }

                    //设置全部商品的选择状态
                    for (int i = 0; i < validDTOS.size(); i++) {
                        // Select-all is ticked only when every row is checked; the first unchecked
                        // row unticks it and returns. An empty valid list skips the loop and ticks
                        // it.
                        if (!validDTOS.get(i).isCheckState()) {
                            shopCarCbSelectAll.setChecked(false);
                            return;
                        }
                    }
                    shopCarCbSelectAll.setChecked(true);
                } else {
                    // A failed reply shows the empty-state layout and the server's message.
                    allNullDataUI();//请求失败时让整个页面直接显示空的样式
                    ToastUtil.show(context, shoppingTrolleyListBean.getMessage(), 2);
                }
            }
        }).post();
    }

    /**
     * Deletes by id, which may be one id or the comma list from ids. On success all three lists,
     * records included, are cleared, so the reload takes the first-load branch with nothing
     * selected.
     */
    private void removeShopCar(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HH.init(Address.DEL_SHOP_GOODS_FOR_JINTIKU_APP, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String entityStr) {
                SuccessBean successBean = JSON.parseObject(entityStr, SuccessBean.class);
                if (successBean.isSuccess()) {//删除成功
                    showToast("移除成功");

                    validDTOS.clear();
                    validDTOSRecord.clear();
                    invalidDTOS.clear();
                    initData();
                } else {
                    ToastUtil.show(context, successBean.getMessage(), 2);
                }
            }
        }).post();
    }

    /**
     * Sends the new count for one cart entry. On success the checkout label is recomputed from the
     * current rows, and the reload then recomputes it again from the server's counts.
     */
    private void saveNumShopCar(int position, String shop_cart_id, String num) {
        RequestParams params = new RequestParams();
        params.put("id", shop_cart_id);
        params.put("num", num);
        HH.init(Address.SAVE_NUM_BY_SHOPPING_CART_FOR_JINTIKU_APP, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String entityStr) {
                SuccessBean successBean = JSON.parseObject(entityStr, SuccessBean.class);
                if (successBean.isSuccess()) {
                    showToast("修改成功");

                    //结算的数量
                    closeAccountsNum = 0;
                    for (int i = 0; i < validDTOS.size(); i++) {
                        if (validDTOS.get(i).isCheckState()) {
                            closeAccountsNum += Integer.parseInt(validDTOS.get(i).getItemCount());
                        }
                    }
                    shopCarTvCloseAccounts.setText(String.format("结算 (%s)", closeAccountsNum));

                    validDTOS.clear();
                    invalidDTOS.clear();
                    initData();
                } else {
                    ToastUtil.show(context, successBean.getMessage(), 2);
                }
            }
        }).post();
    }

    /**
     * Asks the server for the price breakdown of the given cart ids and total count, then shows
     * the actual price and the instant reduction.
     */
    private void getShopCarPriceInfo(String shop_cart_id, String num) {
        RequestParams params = new RequestParams();
        params.put("shop_cart_ids", shop_cart_id);
        params.put("num", num);
        // Cleared before posting so an old breakdown is never shown for a new selection.
        infoDTO = null;
        HH.init(Address.GET_SHOPPING_CART_PRICE_INFO_FOR_JINTIKU_APP, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String entityStr) {
                ShoppingCarPriceInfoBean shoppingCarPriceInfoBean = JSON.parseObject(entityStr, ShoppingCarPriceInfoBean.class);
                if (shoppingCarPriceInfoBean.isSuccess()) {
                    infoDTO = shoppingCarPriceInfoBean.getEntity().getInfo();
                    setPriceTvs(infoDTO.getActual_price(), infoDTO.getInstant_reduction_price());
                } else {
                    ToastUtil.show(context, shoppingCarPriceInfoBean.getMessage(), 2);
                }
            }
        }).post();
    }


    /**
     * The strings are shown exactly as given, with no formatting.
     */
    private void setPriceTvs(String actual_price, String instant_reduction_price) {
        shopCarTvAllPrice.setText(actual_price);
        shopCarTvDiscountsPrice.setText(instant_reduction_price);
    }

    /**
     * Hides the list area and the price bar and shows the empty-state layout.
     */
    private void allNullDataUI() {
        shopCarVs.setVisibility(View.GONE);
        shopCarLinPriceInfo.setVisibility(View.GONE);
        shopCarLinNull.setVisibility(View.VISIBLE);
    }

    /**
     * 底部弹窗
     */
    private void showDialogBottom() {
        // Needs infoDTO to be non-null; onClick checks this before calling. The dialog copies the
        // select-all state, the prices and the current checkout label from the main screen.
        final Dialog mMenuDialog = new Dialog(context, R.style.loading_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.shopping_price_info_dialog_bottom, null);
        ImageView price_info_dialog_img_finish = (ImageView) v.findViewById(R.id.price_info_dialog_img_finish);
        CheckBox price_info_dialog_cb_all = (CheckBox) v.findViewById(R.id.price_info_dialog_cb_all);
        TextView price_info_dialog_tv_original_price = (TextView) v.findViewById(R.id.price_info_dialog_tv_original_price);
        TextView price_info_dialog_tv_immediately_subtract = (TextView) v.findViewById(R.id.price_info_dialog_tv_immediately_subtract);
        TextView price_info_dialog_tv_red_packet = (TextView) v.findViewById(R.id.price_info_dialog_tv_red_packet);
        TextView price_info_dialog_tv_gold_buckle = (TextView) v.findViewById(R.id.price_info_dialog_tv_gold_buckle);
        TextView price_info_dialog_tv_instant_reduction_price = (TextView) v.findViewById(R.id.price_info_dialog_tv_instant_reduction_price);
        TextView price_info_dialog_tv_all_price = (TextView) v.findViewById(R.id.price_info_dialog_tv_all_price);
        TextView price_info_dialog_tv_discounts_price = (TextView) v.findViewById(R.id.price_info_dialog_tv_discounts_price);
        TextView price_info_dialog_tv_close_accounts = (TextView) v.findViewById(R.id.price_info_dialog_tv_close_accounts);

        price_info_dialog_cb_all.setChecked(shopCarCbSelectAll.isChecked());
        price_info_dialog_tv_original_price.setText("¥" + infoDTO.getOriginal_price());
        price_info_dialog_tv_instant_reduction_price.setText(infoDTO.getInstant_reduction_price());
        price_info_dialog_tv_all_price.setText(infoDTO.getActual_price());
        price_info_dialog_tv_discounts_price.setText(infoDTO.getInstant_reduction_price());
        price_info_dialog_tv_close_accounts.setText(shopCarTvCloseAccounts.getText().toString());

        // Bottom gravity, no decor padding and a match-parent size make the dialog's layout fill
        // the whole window.
        Window window = mMenuDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// dialog显示在底部
        window.setWindowAnimations(R.style.dialogStyle); // 添加动画
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        mMenuDialog.setContentView(v);
        mMenuDialog.setCancelable(true); // 用户可以点击后退键关闭Dialog

        // Closing brings back the discount detail link, which was hidden when the dialog opened.
        price_info_dialog_img_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuDialog.dismiss();

                shopCarTvDiscountsDetail.setVisibility(View.VISIBLE);
            }
        });

        // The dialog's select-all closes the dialog and runs the same path as the main select-all
        // box, which reloads the cart.
        price_info_dialog_cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuDialog.dismiss();

                shopCarTvDiscountsDetail.setVisibility(View.VISIBLE);

                shoppingCarCbCheckAll(price_info_dialog_cb_all.isChecked());
            }
        });

        // Opens order confirmation with the selected ids straight away, without the check request
        // the main checkout button sends first.
        price_info_dialog_tv_close_accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ids.equals("")) {
                    Intent intent = new Intent(context, AffirmOrderActivity.class);
                    intent.putExtra("shop_cart_ids", ids);
                    intent.putExtra("buy_type", "alone_go_shopping");
                    startActivity(intent);
                } else {
                    ToastUtil.show(context, "请选择商品", 2);
                }
            }
        });

        mMenuDialog.show();
    }

    @Override
    @OnClick({R.id.shop_car_btn_go_shopping, R.id.shop_car_cb_select_all, R.id.shop_car_tv_remove_shop_car, R.id.shop_car_tv_close_accounts, R.id.shop_car_tv_discounts_detail})
    public void onClick(View view) {
        // Dispatches the five views listed in @OnClick; any other id falls to default and does
        // nothing.
        switch (view.getId()) {
            default:
                break;
            case R.id.shop_car_btn_go_shopping://去购物
                finish();
                break;
            case R.id.shop_car_cb_select_all://全选按钮
                // isChecked already holds the new state when the click arrives, so it is passed on
                // as the target state.
                shoppingCarCbCheckAll(shopCarCbSelectAll.isChecked());
                break;
            case R.id.shop_car_tv_remove_shop_car://移除购物车
                // ids is rebuilt from the current selection before the removal request.
                ids = getSelectShoppingCarCommodity();//需要移除的商品id

                removeShopCar(ids);
                break;
            case R.id.shop_car_tv_close_accounts://结算
                // Checkout uses ids from the last initData. A server check (item_type 0) comes
                // first; success opens order confirmation with the ids, failure shows the message
                // and reloads so the list matches the server.
                if (!ids.equals("")) {
                    RequestParams params = new RequestParams();
                    params.put("shop_cart_ids", ids);
                    params.put("item_type", 0);
                    HH.init(Address.PAY_ORDER_TO_SYSTEM_CHECK_FOR_JINTIKU_APP, params).call(new EntityHttpResponseHandler(this, true) {
                        @Override
                        public void callBack(String entityStr) {
                            SuccessBean successBean = JSON.parseObject(entityStr, SuccessBean.class);
                            if (successBean.isSuccess()) {
                                Intent intent = new Intent(context, AffirmOrderActivity.class);
                                intent.putExtra("shop_cart_ids", ids);
                                intent.putExtra("buy_type", "alone_go_shopping");
                                startActivity(intent);
                            } else {
                                ToastUtil.show(context, successBean.getMessage(), 2);

                                //再次请求数据
                                validDTOS.clear();
                                invalidDTOS.clear();
                                initData();
                            }
                        }
                    }).post();
                } else {
                    ToastUtil.show(context, "请选择商品", 2);
                }
                break;
            case R.id.shop_car_tv_discounts_detail://优惠明细
                // Needs both a selection and a loaded price breakdown; the link stays hidden while
                // the dialog is open.
                if (ids.equals("")) {
                    showToast("请选择商品");
                    return;
                }
                if (infoDTO == null) {
                    return;
                }

                //弹窗
                shopCarTvDiscountsDetail.setVisibility(View.INVISIBLE);
                showDialogBottom();
                break;
        }
    }

    //全选
    private void shoppingCarCbCheckAll(boolean select_all_null) {
        // Sets every row and its record to the given state. Since all rows now share that state,
        // row 0 decides the count: the sum of all counts when selecting, 0 when clearing. The list
        // is then reloaded, and initData recomputes the count and prices.
        if (validDTOS != null && validDTOS.size() > 0) {//有效商品大于0的情况下
            for (int i = 0; i < validDTOS.size(); i++) {
                validDTOS.get(i).setCheckState(select_all_null);

                if (select_all_null) {//在选中的时候记录商品的id
                    validDTOSRecord.get(i).setId(validDTOS.get(i).getId());
                } else {//在取消选中的时候，就把id清空
                    validDTOSRecord.get(i).setId("");
                }
            }

            if (validDTOS.get(0).isCheckState()) {
                closeAccountsNum = 0;
                for (int i = 0; i < validDTOS.size(); i++) {
                    closeAccountsNum += Integer.parseInt(validDTOS.get(i).getItemCount());
                }
            } else {
                closeAccountsNum = 0;
            }
        } else {//有效商品为0的情况下
            closeAccountsNum = 0;
        }

        shopCarTvCloseAccounts.setText(String.format("结算 (%s)", closeAccountsNum));

        //再次请求数据
        validDTOS.clear();
        invalidDTOS.clear();
        initData();
    }

    /**
     * Joins the ids of checked rows in list order, e.g. checked a and c with b unchecked give
     * "a,c". It also writes the result into the ids field, as well as returning it.
     */
    private String getSelectShoppingCarCommodity() {
        ids = "";
        for (int i = 0; i < validDTOS.size(); i++) {
            if (validDTOS.get(i).isCheckState()) {
                if (ids.equals("")) {
                    ids = validDTOS.get(i).getId();
                } else {
                    ids = ids + "," + validDTOS.get(i).getId();
                }
            }
        }
        return ids;
    }
}
