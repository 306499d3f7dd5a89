/*
 * Shows the product list of a pithy-formula result in two row layouts and opens a screen when a
 * row is tapped. getItemViewType maps each product's is_ad string to a view type.
 * onCreateViewHolder turns that type into a holder, and onBindViewHolder fills it from
 * productList. Taps on type-1 rows go as a position to the listener set by setOnClickListener.
 * Taps on image rows (is_ad equal to 1) call productType, which uses is_buy and product_type to
 * pick the screen and its extras.
 */
package com.selvobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.application.SPManager;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.ExaminationSitePithyFormulaBean;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.tiku.higfrequency_exam.PayTiKuListActivity;
import com.selvobex.tiku.prepare_gamble.AlreadyPurchaseActivity;
import com.selvobex.tiku.prepare_gamble.PrePareStartActivity;
import com.selvobex.tiku.sprint_secret.SprintActivity;
import com.selvobex.tiku.test_formula.PayToCompleteActivity;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;
import com.selvobex.view.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class TestReadAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    /**
     * The caller owns this list. It is read by index on every bind and tap, and its size is the
     * item count, so changes must be followed by the adapter's notify calls.
     */
    private List<ExaminationSitePithyFormulaBean.EntityBean.ProductListBean> productList;
    private Drawable drawable;

    public TestReadAdapter(Context context, List<ExaminationSitePithyFormulaBean.EntityBean.ProductListBean> productList) {
        this.mContext = context;
        this.productList = productList;
    }

    /**
     * Type 1, given to every product whose is_ad is not 1, inflates item_test_form_one with a
     * TagTextView title. Type 0 inflates item_test_form_two, which has the product image.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_test_form_one, parent, false);
            return new ViewHolderOne(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_test_form_two, parent, false);
            return new ViewHolderTwo(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // The cast depends on the holder's view type, which onCreateViewHolder already matched to
        // the holder class.
        if (holder.getItemViewType() == 1) {
            ViewHolderOne holderOne = (ViewHolderOne) holder;
            // The current price is shown without a currency sign in this layout; the image layout
            // adds ￥.
            holderOne.mTvDiscountsPrice.setText(productList.get(position).getCurrent_price());
            // The original price is labelled and prefixed with ￥, so 120 becomes 原价:￥120.
            // Strike-through is ORed into the existing paint flags so that flags already set on
            // the view survive.
            holderOne.mTvOriginalPrice.setText("原价:￥" + productList.get(position).getOriginal_price());
            holderOne.mTvOriginalPrice.setPaintFlags(holderOne.mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holderOne.tv_rx.setText("热销:"+productList.get(position).getNum());
            // A null or empty label gives a plain title. Otherwise the label becomes the only
            // entry of a tag list that the TagTextView shows with the product name.
            if (TextUtils.isEmpty(productList.get(position).getLabel_name())) {
                holderOne.mTvTitle.setText(productList.get(position).getProduct_name());
            } else {
                List<String> mList = new ArrayList<>();
                mList.add(productList.get(position).getLabel_name());
                holderOne.mTvTitle.setContentAndTag(productList.get(position).getProduct_name(), mList);
            }
            // The position is captured when the row is bound. With no listener set, the tap is
            // dropped.
            holderOne.itemView.setOnClickListener(v -> {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            });
        } else {
            ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
            // The image is loaded by Glide and clipped to rounded corners with a radius of 10
            // pixels.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
            Glide.with(mContext).load(productList.get(position).getImage()).apply(options).into(holderTwo.mImgItemShop);
            holderTwo.mTvDiscountsPrice.setText("￥" + productList.get(position).getCurrent_price());
            holderTwo.mTvOriginalPrice.setText("原价:￥" + productList.get(position).getOriginal_price());
            holderTwo.mTvOriginalPrice.setPaintFlags(holderTwo.mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holderTwo.mTvTitle.setText(productList.get(position).getProduct_name());
            holderTwo.tv_rx.setText("已售:"+productList.get(position).getNum());
            // Image rows bypass the listener and pass the product's purchase flag, type, id and
            // name to productType.
            holderTwo.itemView.setOnClickListener(v ->
                    productType(productList.get(position).getIs_buy(), productList.get(position).getProduct_type(), productList.get(position).getId(), productList.get(position).getProduct_name()));
        }
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // is_ad is parsed on every call, so a null or non-numeric value throws
        // NumberFormatException. For example, "1" gives 0 (image row), while any other number
        // gives 1.
        int is_ad = Integer.parseInt(productList.get(position).getIs_ad());
        if (is_ad == 1) {
            return 0;
        } else {
            return 1;
        }
    }

    private class ViewHolderOne extends RecyclerView.ViewHolder {
        private TagTextView mTvTitle;
        private TextView mTvOriginalPrice, mTvDiscountsPrice,tv_rx;

        public ViewHolderOne(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            tv_rx = itemView.findViewById(R.id.tv_rx);
            mTvOriginalPrice = itemView.findViewById(R.id.tv_original_price);
            mTvDiscountsPrice = itemView.findViewById(R.id.tv_discounts_price);
        }
    }

    private class ViewHolderTwo extends RecyclerView.ViewHolder {
        private ImageView mImgItemShop;
        private TextView mTvTitle, mTvOriginalPrice, mTvDiscountsPrice,tv_rx;

        public ViewHolderTwo(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_shop_title);
            mImgItemShop = itemView.findViewById(R.id.img_item_shop);
            mTvOriginalPrice = itemView.findViewById(R.id.tv_original_price);
            mTvDiscountsPrice = itemView.findViewById(R.id.tv_discounts_price);
            tv_rx = itemView.findViewById(R.id.tv_rx);
        }

    }


    /**
     * This listener is only used by ViewHolderOne rows. Null means their taps are ignored.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * With is_buy equal to "0" the product counts as not bought; any other string counts as
     * bought. Only product types 1, 2, 3, 4, 5 and 7 lead to a screen. Any other number matches no
     * case and nothing starts.
     */
    public void productType(String is_buy, String product_type, String id, String product_name) {
        Intent intent = new Intent();
        // is_buy must be non-null, since equals is called on it.
        if (is_buy.equals("0")) {
            switch (Integer.parseInt(product_type)) {
                case 1:
                case 2:
                    // Types 1 and 2 open the same detail screen and pass their parsed type so it
                    // can tell them apart. subjectId comes from SPManager.getMajorId.
                    intent.setClass(mContext, DetailsActivity.class);
                    intent.putExtra("product_type", Integer.parseInt(product_type));
                    intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                    intent.putExtra("product_id", id);
                    mContext.startActivity(intent);
                    break;
                case 3:
                    //考点冲刺-详情页
                    intent.setClass(mContext, SprintActivity.class);
                    intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                    intent.putExtra("product_id", id);
                    mContext.startActivity(intent);
                    break;
                case 4:
                    //备考备考-详情页
                    intent.setClass(mContext, PrePareStartActivity.class);
                    intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                    intent.putExtra("product_id", id);
                    intent.putExtra("product_name", product_name);
                    mContext.startActivity(intent);
                    break;
                // This case starts its screen without any extras, unlike the others.
                case 5:
                    //考点锦囊-详情页
                    intent.setClass(mContext, TestFormulaActivity.class);
                    mContext.startActivity(intent);
                    break;
                // Type 7 reuses the detail screen and the same extras as types 1 and 2.
                case 7:
                    intent.setClass(mContext, DetailsActivity.class);
                    intent.putExtra("product_type", Integer.parseInt(product_type));
                    intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                    intent.putExtra("product_id", id);
                    mContext.startActivity(intent);
                    break;
            }
        } else {
            // For bought products, types 1, 2 and 7 open the list screen and pass the parsed type
            // under "type", not "product_type".
            switch (Integer.parseInt(product_type)) {
                case 1:
                case 2:
                    intent.setClass(mContext, PayTiKuListActivity.class);
                    intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                    intent.putExtra("product_id", id);
                    intent.putExtra("type", Integer.parseInt(product_type));
                    mContext.startActivity(intent);
                    break;
                // Type 3 is handled the same way in both branches.
                case 3:
                    //考点冲刺-详情页
                    intent.setClass(mContext, SprintActivity.class);
                    intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                    intent.putExtra("product_id", id);
                    mContext.startActivity(intent);
                    break;
                // The bought branch sends type 4 to the purchased screen, still passing the
                // product name.
                case 4:
                    //备考备考-详情页
                    intent.setClass(mContext, AlreadyPurchaseActivity.class);
                    intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                    intent.putExtra("product_id", id);
                    intent.putExtra("product_name", product_name);
                    mContext.startActivity(intent);
                    break;
                // For type 5 the bought branch also passes subjectId and product_id.
                case 5:
                    //考点锦囊-详情页
                    intent.setClass(mContext, PayToCompleteActivity.class);
                    intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                    intent.putExtra("product_id", id);
                    mContext.startActivity(intent);
                    break;
                case 7:
                    intent.setClass(mContext, PayTiKuListActivity.class);
                    intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                    intent.putExtra("product_id", id);
                    intent.putExtra("type", Integer.parseInt(product_type));
                    mContext.startActivity(intent);
                    break;
            }

        }
    }
}
