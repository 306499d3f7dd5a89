/*
 * Binds book rows from a list shared with the caller to item views: rounded cover image, title,
 * struck-through original price, current price, buy count and a privilege tag. The adapter never
 * changes the list itself; the owner mutates it and then calls notifyDataSetChanged. Row taps are
 * passed on by position to the listener given to setOnClickListener, if one is set.
 */
package com.selvobex.home.book.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.HomeBooksBean;
import com.selvobex.jintiku.R;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {
    private Drawable drawable;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView bookImg;
        private TextView bookTvTitle;
        private TextView bookTvOriginalPrice;
        private TextView bookTvCurrentPrice;
        private TextView bookTvBuyCount;
        private TextView tv_privilege_status;

        public ViewHolder(View view) {
            super(view);
            bookImg = view.findViewById(R.id.book_img);
            bookTvTitle = view.findViewById(R.id.book_tv_title);
            bookTvOriginalPrice = view.findViewById(R.id.book_tv_original_price);
            bookTvCurrentPrice = view.findViewById(R.id.book_tv_current_price);
            bookTvBuyCount = view.findViewById(R.id.book_tv_buy_count);
            tv_privilege_status = view.findViewById(R.id.tv_privilege_status);
        }
    }

    private List<HomeBooksBean.EntityBean.ListBean> list;
    private Context context;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public BookAdapter(List<HomeBooksBean.EntityBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载条目布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_adapter, parent, false);
        // 创建一个ViewHolder
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 绑定数据
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });
        HomeBooksBean.EntityBean.ListBean listBean = list.get(position);
        // Radius 10 and margin 0 on all four corners. Glide cancels the earlier load into this
        // ImageView when a holder is reused.
        Glide.with(context).load(listBean.getProduct_image()).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))).into(holder.bookImg);
        holder.bookTvTitle.setText(listBean.getProduct_name());
        holder.bookTvOriginalPrice.setText("￥" + listBean.getOriginal_price());
        //原价加删除线
        TextPaint paint = holder.bookTvOriginalPrice.getPaint();
        // setFlags replaces every paint flag with the strike-through flag alone, rather than
        // adding it to the flags already set.
        paint.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG);
        holder.bookTvCurrentPrice.setText(listBean.getCurrent_price());
        holder.bookTvBuyCount.setText(listBean.getBuy_count());
        // Both branches set the visibility, so a reused holder never keeps the tag state from a
        // previous row.
        if (listBean.getPrivilege_status() == 0) {
            holder.tv_privilege_status.setVisibility(View.GONE);
        }else {
            holder.tv_privilege_status.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // 返回数据总数
        return list.size();
    }
}
