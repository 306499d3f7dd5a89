/*
 * Lists products that can be bought together, one row per RelationBean. Each row has an image,
 * name, current price, struck-through original price, buy count, a checkbox and a spinner of month
 * options. onBindViewHolder fills the views from the bean, builds the spinner entries from its
 * month list and restores the selected entry from the bean. Spinner selections go to the child
 * listener and checkbox taps to the main listener, both as the row position plus mChildPosition.
 * The check state and chosen month shown on screen come only from the bean's isCheck and
 * getSelectPosition values.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvobex.clicklistener.OnClicksListener;
import com.selvobex.entity.MatchBuysEntity;
import com.selvobex.jintiku.R;

import java.util.List;

public class RecommendExerciseAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final List<MatchBuysEntity.EntityBean.RelationBean> mRelation;
    /**
     * Receives checkbox taps as (row position, mChildPosition).
     */
    private OnClicksListener mOnClickListener;
    /**
     * Receives spinner selections as (row position, selected month index).
     */
    private OnClicksListener mChildOnClickListener;
    /**
     * There is one field for the whole adapter, so it holds the month index last selected in any
     * row's spinner, not a value kept per row.
     */
    private int mChildPosition;

    /**
     * Must be called before rows are bound and used, because the handlers attached in
     * onBindViewHolder call both listeners directly.
     */
    public void setOnClickListener(OnClicksListener onClickListener, OnClicksListener childOnClickListener) {
        mOnClickListener = onClickListener;
        mChildOnClickListener = childOnClickListener;
    }

    public RecommendExerciseAdapter(Context context, List<MatchBuysEntity.EntityBean.RelationBean> relationEntity) {
        mContext = context;
        mRelation = relationEntity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so layout attributes on the root of the row layout
        // are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_exercise_list_item, null, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //转换类型
        ViewHolder mHolder = (ViewHolder) holder;
        //关联套餐实体类
        MatchBuysEntity.EntityBean.RelationBean data = mRelation.get(position);
        List<MatchBuysEntity.EntityBean.RelationBean.MonthListBeanX> month_list = data.getMonth_list();

        //设置基础信息
        mHolder.recommend_exercise_tv_product_name.setText(data.getProduct_name());
        mHolder.recommend_exercise_tv_current_price.setText(data.getCurrent_price());
        mHolder.recommend_exercise_tv_original_price.setText(String.format("原价：￥%s", data.getOriginal_price()));
        // OR-ing STRIKE_THRU_TEXT_FLAG into the existing flags draws a line through the original
        // price and keeps the other paint flags.
        mHolder.recommend_exercise_tv_original_price.setPaintFlags(mHolder.recommend_exercise_tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mHolder.recommend_exercise_tv_virtual_buy_number.setText(String.format("%s人已配套购买", data.getVirtual_buy_number()));
        mHolder.recommend_exercise_cb.setChecked(data.isCheck());
        Glide.with(mContext)
                .load(data.getImage())
                .into(mHolder.recommend_exercise_img);
        //设置Spinner下拉框内容
        String[] monthList = new String[month_list.size()];
        // Copies each month label into a String array in list order, so spinner index i matches
        // month_list index i. An empty month list gives an empty spinner.
        for (int i = 0; i < month_list.size(); i++) {
            monthList[i] = month_list.get(i).getMonth();
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, R.layout.simple_spinner_item, monthList);
        mHolder.recommend_exercise_spin_month_list.setAdapter(arrayAdapter);
        // The bean's stored index restores the previously chosen month when the row is bound
        // again.
        mHolder.recommend_exercise_spin_month_list.setSelection(data.getSelectPosition());
        mHolder.recommend_exercise_spin_month_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int mPosition, long id) {
                // The chosen index is stored in the shared field, so a later checkbox tap in any
                // row sends it as well.
                mChildPosition = mPosition;
                mChildOnClickListener.OnClick(position, mChildPosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mHolder.recommend_exercise_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row position together with whatever mChildPosition holds at the time
                // of the tap.
                mOnClickListener.OnClick(position, mChildPosition);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mRelation.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            recommend_exercise_img = view.findViewById(R.id.recommend_exercise_img);
            recommend_exercise_tv_product_name = view.findViewById(R.id.recommend_exercise_tv_product_name);
            recommend_exercise_tv_current_price = view.findViewById(R.id.recommend_exercise_tv_current_price);
            recommend_exercise_tv_original_price = view.findViewById(R.id.recommend_exercise_tv_original_price);
            recommend_exercise_spin_month_list = view.findViewById(R.id.recommend_exercise_spin_month_list);
            recommend_exercise_tv_virtual_buy_number = view.findViewById(R.id.recommend_exercise_tv_virtual_buy_number);
            recommend_exercise_cb = view.findViewById(R.id.recommend_exercise_cb);
        }

        private final ImageView recommend_exercise_img;
        private final TextView recommend_exercise_tv_product_name;
        private final TextView recommend_exercise_tv_current_price;
        private final TextView recommend_exercise_tv_original_price;
        private final Spinner recommend_exercise_spin_month_list;
        private final TextView recommend_exercise_tv_virtual_buy_number;
        private final CheckBox recommend_exercise_cb;
    }
}
