/*
 * Renders home-page product cards. Each card has a title with a market-state badge image in front,
 * the current price and the struck-through original price, a buyer count and the cover image.
 * Flash-sale items get a separate block with a progress bar and a sold count. Row taps go to an
 * optional listener, set through setOnClickListener, as positions. Each bind reassigns the shared
 * drawable field and switches between the two price blocks, so a recycled row does not keep the
 * badge or block visibility of an earlier item.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.HomeBooksBean;
import com.selvobex.jintiku.R;
import com.selvobex.utils.PecentProgress;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 首页适配器
 */

public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.ViewHolder> {

    private List<HomeBooksBean.EntityBean.ListBean> list;
    private Context context;
    /**
     * Scratch field that every bind rewrites; it only holds the badge chosen for the row being
     * bound.
     */
    private Drawable drawable;
    /**
     * Optional; while it is null, row taps are ignored.
     */
    private OnClickListener mOnClickListener;

    public BooksAdapter(List<HomeBooksBean.EntityBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * 设置点击事件
     *
     * @param onClickListener
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booksadapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listener passes on the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null)
                    mOnClickListener.OnClick(position);
            }
        });
        //绑定数据
        HomeBooksBean.EntityBean.ListBean listBean = list.get(position);
        // The four-character placeholder prefix exists only to be covered by the badge span over
        // indices 0 to 4. When no badge is chosen, the plain name is shown instead, so the
        // placeholder never appears.
        SpannableString spannableString = new SpannableString("图片标签" + listBean.getProduct_name());
        // marketState is a numeric string: 0 to 6 each map to a badge drawable, any other number
        // gives no badge, and a non-numeric value throws NumberFormatException.
        switch (Integer.parseInt(listBean.getMarketState())) {
            case 0:
                drawable = context.getResources().getDrawable(R.drawable.books_xh);
                break;
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.books_xp);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.books_rx);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.books_th);
                break;
            case 4:
                drawable = context.getResources().getDrawable(R.drawable.books_ys);
                break;
            case 5:
                drawable = context.getResources().getDrawable(R.drawable.books_pt);
                break;
            case 6:
                drawable = context.getResources().getDrawable(R.drawable.books_ms);
                break;
            default:
                drawable = null;
                break;

        }
        if (drawable != null) {
            // A left bound of 5 shifts the drawing five pixels right and narrows it; a badge with
            // intrinsic width 60 is drawn 55 wide.
            drawable.setBounds(5, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span2 = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            // The span over indices 0 to 4 replaces exactly the placeholder characters with the
            // badge image.
            spannableString.setSpan(span2, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.booksTitle.setText(spannableString);
        } else {
            holder.booksTitle.setText(listBean.getProduct_name());
        }

        // The current price is shown plain, and the original price below it is struck through.
        holder.booksPrice.setText("￥" + listBean.getCurrent_price());
        holder.booksDiscountprice.setText("￥" + listBean.getOriginal_price());
        // STRIKE_THRU_TEXT_FLAG is added to the paint's existing flags.
        holder.booksDiscountprice.setPaintFlags(holder.booksDiscountprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        holder.booksNumber.setText(listBean.getBuy_count() + "人已抢");
        // flash_state 1 swaps the normal price block for the flash-sale block; any other value
        // shows the normal block.
        if (listBean.getFlash_state() == 1) {
            holder.booksLinms.setVisibility(View.VISIBLE);
            holder.booksLinpt.setVisibility(View.GONE);
            holder.progress.setMax(100);
            // flash_buy is parsed as an integer against a maximum of 100, so 35 fills about a
            // third of the bar; a non-numeric value throws NumberFormatException.
            holder.progress.setProgress(Integer.parseInt(listBean.getFlash_buy()));
            holder.booksSold.setText("已售" + listBean.getFlash_sale_num());
            holder.booksMsprice.setText("￥" + listBean.getCurrent_price());
            holder.booksMsDiscountprice.setText("￥" + listBean.getOriginal_price());
            // OR-ing the flag leaves it set once however often a recycled view is rebound.
            holder.booksMsDiscountprice.setPaintFlags(holder.booksMsDiscountprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        } else {
            holder.booksLinms.setVisibility(View.GONE);
            holder.booksLinpt.setVisibility(View.VISIBLE);

        }
        // Loads the cover image with all corners rounded, radius 10 and margin 0.
        Glide.with(context).load(listBean.getProduct_image()).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))).into(holder.booksImage);


    }

    @Override
    public int getItemCount() {

        return list.size();
    }


    /**
     * Inner holder that looks up every card view once when it is created, so binding does no view
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView booksImage;
        private TextView booksTitle;
        private TextView booksPrice;
        private TextView booksDiscountprice;
        private TextView booksNumber;
        private PecentProgress progress;
        private TextView booksMsprice;
        private TextView booksMsDiscountprice;
        private TextView booksSold;
        private LinearLayout booksLinms;
        private LinearLayout booksLinpt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            booksImage = itemView.findViewById(R.id.books_image);
            booksTitle = itemView.findViewById(R.id.books_title);
            progress = itemView.findViewById(R.id.books_PecentProgress);
            booksPrice = itemView.findViewById(R.id.books_price);
            booksDiscountprice = itemView.findViewById(R.id.books_Discountprice);
            booksNumber = itemView.findViewById(R.id.books_number);
            booksMsprice = itemView.findViewById(R.id.books_Msprice);
            booksMsDiscountprice = itemView.findViewById(R.id.books_MsDiscountprice);
            booksSold = itemView.findViewById(R.id.books_Sold);
            booksLinpt = itemView.findViewById(R.id.books_Linpt);
            booksLinms = itemView.findViewById(R.id.books_Linms);
        }
    }
}
