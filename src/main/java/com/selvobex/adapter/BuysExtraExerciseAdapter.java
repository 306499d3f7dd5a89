/*
 * Renders a list of add-on products, each row showing the product name, buyer count and a price
 * block. A row can also hold a nested four-column grid of month options, built from its month
 * list. Selection state lives in a Boolean list that the caller owns and that is matched by index
 * to the product list. Taps on the row and on a month option both go to one MatchOnclcikListener,
 * which receives the row's holder so it can call refresh to toggle the row's checked look. A month
 * tap also redraws the row's price block for the chosen option.
 */
package com.selvobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.MatchOnclcikListener;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.MatchBuysEntity;
import com.selvobex.entity.RelationBean;
import com.selvobex.entity.SelectEntity;
import com.selvobex.jintiku.R;

import java.util.ArrayList;
import java.util.List;

//附加列表适配器
public class BuysExtraExerciseAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    /**
     * Read by index alongside mRelationBooleans, so both lists need the same length; getItemCount
     * counts only this one.
     */
    private final ArrayList<RelationBean> mRelationBeans;
    /**
     * The caller's own list, kept by reference, so flips made in refresh are seen by the caller
     * and the caller's changes are seen here.
     */
    private final ArrayList<Boolean> mRelationBooleans;
    private MatchOnclcikListener mOnClickListener;
    /**
     * Holds only the month adapter built in the most recent bind; each bound row keeps its own
     * instance through its nested RecyclerView.
     */
    private BuysSelectAdapter mAdapter;

    /**
     * Without a listener, taps on the row and on month options do nothing, including the month
     * price redraw below.
     */
    public void setOnClickListener(MatchOnclcikListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public BuysExtraExerciseAdapter(Context context, ArrayList<RelationBean> relationBeans, ArrayList<Boolean> booleans) {
        mContext = context;
        mRelationBeans = relationBeans;
        mRelationBooleans = booleans;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_extraexercise, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The click handlers below capture position, so they report the index the row had when it
        // was bound.
        final ViewHolder viewHolder = (ViewHolder) holder;
        final RelationBean relationBean = mRelationBeans.get(position);
        viewHolder.mTvExtraContent.setText(relationBean.getProduct_name());
        // Title and subtitle both show the product name.
        viewHolder.mTvExtraTitle.setText(relationBean.getProduct_name());
        viewHolder.mTvBuyNumber.setText(relationBean.getVirtual_buy_number() + "人购买");
        // The month grid is built only when the product has at least one month, laid out four
        // options per row.
        if (relationBean.getMonth_list().size() > 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            viewHolder.mRlShopSelect.setLayoutManager(gridLayoutManager);
            ArrayList<Boolean> booleans = new ArrayList<>();
            ArrayList<SelectEntity> strings = new ArrayList<>();
            List<MatchBuysEntity.EntityBean.RelationBean.MonthListBeanX> month_list = relationBean.getMonth_list();
            // The first month starts selected, so three months give the flags [true, false,
            // false].
            for (int i = 0; i < relationBean.getMonth_list().size(); i++) {
                if (i == 0) {
                    booleans.add(true);
                } else {
                    booleans.add(false);
                }
                // Each option copies the month label, both ids and both prices into a SelectEntity
                // for the inner adapter.
                strings.add(new SelectEntity(month_list.get(i).getMonth(), month_list.get(i).getProduct_id(), month_list.get(i).getProduct_month_id(),month_list.get(i).getCurrent_price(), month_list.get(i).getOriginal_price()));
            }
            mAdapter = new BuysSelectAdapter(mContext, strings, booleans);
            viewHolder.mRlShopSelect.setAdapter(mAdapter);
            mAdapter.setOnClickListener(new OnClickListener() {
                @Override
                public void OnClick(int post) {
                    if (mOnClickListener != null) {
                        // The outer listener gets the row index, the row's current selected flag,
                        // the holder, the chosen month index, and false to mark a month tap rather
                        // than a row tap.
                        mOnClickListener.OnClick(position, mRelationBooleans.get(position), viewHolder, post, false);
                        // Re-reads the month from the product list by index, so post must be a
                        // valid index into month_list.
                        MatchBuysEntity.EntityBean.RelationBean.MonthListBeanX bean = mRelationBeans.get(position).getMonth_list().get(post);
                        // Equal original and current prices mean no discount, so only the original
                        // price shows, unstruck and in color_f44144. Otherwise both prices show
                        // and the original is struck through.
                        if (Float.valueOf(bean.getOriginal_price()).equals(Float.valueOf(bean.getCurrent_price()))) {
                            viewHolder.mTvExtraItemTwo.setVisibility(View.GONE);
                            viewHolder.mTvExtraDiscountsPriceOne.setVisibility(View.GONE);
                            viewHolder.mTvExtraNoneDiscountsPriceOne.setText("￥" + bean.getOriginal_price());
                            // The strike flag is cleared explicitly because the same view may have
                            // been struck by an earlier discounted option or a recycled row.
                            viewHolder.mTvExtraNoneDiscountsPriceOne.setPaintFlags(viewHolder.mTvExtraNoneDiscountsPriceOne.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            viewHolder.mTvExtraNoneDiscountsPriceOne.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
                        } else {
                            viewHolder.mTvExtraItemTwo.setVisibility(View.VISIBLE);
                            viewHolder.mTvExtraDiscountsPriceOne.setVisibility(View.VISIBLE);
                            viewHolder.mTvExtraDiscountsPriceOne.setText("￥" + bean.getCurrent_price());
                            viewHolder.mTvExtraNoneDiscountsPriceOne.setText("￥" + bean.getOriginal_price());
                            // STRIKE_THRU_TEXT_FLAG is added to the existing paint flags.
                            viewHolder.mTvExtraNoneDiscountsPriceOne.setPaintFlags(viewHolder.mTvExtraNoneDiscountsPriceOne.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }
                }
            });
        }
        // Discount must parse as an integer, so a value such as "1.5" or an empty string throws
        // NumberFormatException. A value of 0 shows the original price alone; any other value
        // shows the bundle price and the struck-through original.
        if (Integer.parseInt(relationBean.getDiscount()) == 0) {
            viewHolder.mTvExtraHint.setText("原价：");
            viewHolder.mTvExtraOriginalPrice.setVisibility(View.GONE);
            viewHolder.mTvExtraDiscountsPrice.setText("￥" + relationBean.getOriginal_price());
            viewHolder.mTvExtraItemTwo.setVisibility(View.GONE);
            viewHolder.mTvExtraDiscountsPriceOne.setVisibility(View.GONE);
            viewHolder.mTvExtraNoneDiscountsPriceOne.setText("￥" + relationBean.getOriginal_price());
            viewHolder.mTvExtraNoneDiscountsPriceOne.setPaintFlags(viewHolder.mTvExtraNoneDiscountsPriceOne.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.mTvExtraNoneDiscountsPriceOne.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
        } else {
            // Every view the zero-discount branch hides is made visible again here, so a recycled
            // holder shows the full price block.
            viewHolder.mTvExtraOriginalPrice.setVisibility(View.VISIBLE);
            viewHolder.mTvExtraItemTwo.setVisibility(View.VISIBLE);
            viewHolder.mTvExtraDiscountsPriceOne.setVisibility(View.VISIBLE);
            viewHolder.mTvExtraHint.setText("搭配价：");
            viewHolder.mTvExtraDiscountsPrice.setText("￥" + relationBean.getCurrent_price());
            viewHolder.mTvExtraOriginalPrice.setText("原价：￥" + relationBean.getOriginal_price());

            viewHolder.mTvExtraDiscountsPriceOne.setText("￥" + relationBean.getCurrent_price());
            viewHolder.mTvExtraNoneDiscountsPriceOne.setText("￥" + relationBean.getOriginal_price());
            viewHolder.mTvExtraNoneDiscountsPriceOne.setPaintFlags(viewHolder.mTvExtraNoneDiscountsPriceOne.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // A row tap passes -1 as the month index and true, so the listener can tell it apart from
        // a month-option tap.
        viewHolder.mClOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更改checkbox的识别、组合变化
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position, mRelationBooleans.get(position), viewHolder, -1, true);

                }
            }
        });
    }

    //刷新
    public void refresh(ViewHolder viewHolder, int position, RelationBean relationBean, boolean isBuys) {
        // Draws the opposite of the stored flag. A selected row is shown unchecked with its price
        // views visible; an unselected row is shown checked with cl_two and, when months exist,
        // cl_three. The flag is flipped only when isBuys is true: flag false with isBuys true
        // shows the checked look and stores true, while isBuys false leaves the flag false.
        if (mRelationBooleans.get(position)) {
            viewHolder.mClTwo.setVisibility(View.GONE);
            viewHolder.mTvExtraDiscountsPrice.setVisibility(View.VISIBLE);
            viewHolder.mTvExtraOriginalPrice.setVisibility(View.VISIBLE);
            viewHolder.mTvExtraHint.setVisibility(View.VISIBLE);
            // cl_three is changed only when the product has months, so rows without months keep
            // whatever visibility cl_three already had.
            if (relationBean.getMonth_list() != null && relationBean.getMonth_list().size() > 0) {
                viewHolder.mClThree.setVisibility(View.GONE);
            }
            if (isBuys) {
                mRelationBooleans.set(position, false);
            }
            viewHolder.mImgItemExtraSelect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_cb_unchecked));
        } else {
            viewHolder.mClTwo.setVisibility(View.VISIBLE);
            viewHolder.mTvExtraDiscountsPrice.setVisibility(View.GONE);
            viewHolder.mTvExtraOriginalPrice.setVisibility(View.GONE);
            viewHolder.mTvExtraHint.setVisibility(View.GONE);
            if (relationBean.getMonth_list() != null && relationBean.getMonth_list().size() > 0) {
                viewHolder.mClThree.setVisibility(View.VISIBLE);
            }
            if (isBuys) {
                mRelationBooleans.set(position, true);
            }
            viewHolder.mImgItemExtraSelect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_cb_checked));
        }
    }

    @Override
    public int getItemCount() {
        return mRelationBeans.size();
    }

    /**
     * Public and static so that an outside listener can hand a holder back to refresh. cl_one
     * takes the row tap, cl_two and cl_three are the blocks refresh toggles, and rl_shop_select
     * hosts the month grid.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvBuyNumber;
        private final ImageView mImgItemExtraSelect;
        private final TextView mTvExtraDiscountsPrice;
        private final TextView mTvExtraOriginalPrice;
        private final ConstraintLayout mClThree;
        private final TextView mTvExtraHint;
        private final TextView mTvExtraContent;
        private final TextView mTvExtraTitle;
        private final ConstraintLayout mClOne;
        private final TextView mTvExtraItemOne;
        private final TextView mTvExtraNoneDiscountsPriceOne;
        private final TextView mTvExtraItemTwo;
        private final TextView mTvExtraDiscountsPriceOne;
        private final ConstraintLayout mClTwo;
        private final TextView mTvExtraItemThree;
        private final RecyclerView mRlShopSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgItemExtraSelect = itemView.findViewById(R.id.img_item_extra_select);//选中状态
            mTvExtraDiscountsPrice = itemView.findViewById(R.id.tv_extra_discounts_price);//价格
            mTvExtraOriginalPrice = itemView.findViewById(R.id.tv_extra_original_price);//原价
            mTvExtraContent = itemView.findViewById(R.id.tv_item_extra_content); //副标题
            mTvExtraHint = itemView.findViewById(R.id.tv_item_extra_hint); //搭配价或者原始价格
            mTvExtraTitle = itemView.findViewById(R.id.tv_item_extra_title); //主标题
            mTvBuyNumber = itemView.findViewById(R.id.tv_item_buy_number); //购买人数

            mClOne = itemView.findViewById(R.id.cl_one);
            mTvExtraItemOne = itemView.findViewById(R.id.tv_extra_item_one);
            mTvExtraNoneDiscountsPriceOne = itemView.findViewById(R.id.tv_extra_none_discounts_price_one);

            mClTwo = itemView.findViewById(R.id.cl_two);
            mTvExtraItemTwo = itemView.findViewById(R.id.tv_extra_item_two);
            mTvExtraDiscountsPriceOne = itemView.findViewById(R.id.tv_extra_discounts_price_one);

            mClThree = itemView.findViewById(R.id.cl_three);
            mTvExtraItemThree = itemView.findViewById(R.id.tv_extra_item_three);
            mRlShopSelect = itemView.findViewById(R.id.rl_shop_select);
        }
    }
}
