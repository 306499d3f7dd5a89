/*
 * Shows a product list with a selection mark on each row, taken from a parallel list of flags that
 * the caller owns. Row i reads product i and flag i, so both lists must stay the same length; the
 * item count comes from the product list alone. A tap reports the row position and its current
 * flag to a BooleanOnClickListener; the adapter itself never changes the flags.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.BooleanOnClickListener;
import com.selvobex.entity.MatchBuysEntity;
import com.selvobex.jintiku.R;

import java.util.ArrayList;

public class PurchaseListAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final ArrayList<MatchBuysEntity.EntityBean.ProductInfoBean> mProductInfoBeans;
    /**
     * Parallel to mProductInfoBeans: index i holds whether product i is marked, and it is read
     * both when binding and again when tapped.
     */
    private final ArrayList<Boolean> mProductInfoBooleans;
    private BooleanOnClickListener mOnClickListener;

    public void setOnClickListener(BooleanOnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public PurchaseListAdapter(Context context,
                               ArrayList<MatchBuysEntity.EntityBean.ProductInfoBean> productInfoBeans,
                               ArrayList<Boolean> productInfoBooleans) {
        mContext = context;
        mProductInfoBeans = productInfoBeans;
        mProductInfoBooleans = productInfoBooleans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_list, parent, false);
        return new PurchaseListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PurchaseListAdapter.ViewHolder viewHolder = (PurchaseListAdapter.ViewHolder) holder;
        // True draws the address_dh background and false draws address_kb; a null entry would
        // throw when unboxed.
        if (mProductInfoBooleans.get(position)) {
            viewHolder.img_one.setBackground(mContext.getResources().getDrawable(R.drawable.address_dh));
        } else {
            viewHolder.img_one.setBackground(mContext.getResources().getDrawable(R.drawable.address_kb));
        }
        viewHolder.mTvTitle.setText(mProductInfoBeans.get(position).getProduct_name());
        // Prefixes the price with the yuan sign, e.g. a price of 99 shows as ￥99.
        viewHolder.mTvPrice.setText("￥" + mProductInfoBeans.get(position).getCurrent_price());

        // Needs a listener from setOnClickListener before the first tap; the flag is read at tap
        // time, not bind time, so it reflects later changes to the list.
        viewHolder.itemView.setOnClickListener(v -> mOnClickListener.OnClick(position, mProductInfoBooleans.get(position)));
    }

    @Override
    public int getItemCount() {
        return mProductInfoBeans.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvPrice;
        private ImageView img_one;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            img_one = itemView.findViewById(R.id.img_one);
        }
    }
}
