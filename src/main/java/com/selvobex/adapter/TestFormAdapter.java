/*
 * Shows a list of products in two row layouts and routes taps on them. getItemViewType turns each
 * row's is_ad string into a view type, and onCreateViewHolder uses that type to pick a layout and
 * holder. onBindViewHolder fills each holder from the same list. Taps on type-1 rows are passed as
 * a position to the listener set through setOnClickListener. Taps on image rows (is_ad equal to 1)
 * call productType, which starts a screen chosen by the row's is_buy flag and product_type.
 */
package com.selvobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.selvobex.entity.GetTestDataEntity;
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

public class TestFormAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    /**
     * Every bind, click and count reads rows from this list by index. The caller owns the list and
     * must keep it in step with the adapter's notify calls, because getItemCount is simply its
     * size.
     */
    private final List<GetTestDataEntity.EntityBean.ListBean> mList;


    public TestFormAdapter(Context context, List<GetTestDataEntity.EntityBean.ListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * View type 1 is given to every row whose is_ad is not 1 and inflates item_test_form_one for
     * ViewHolderOne, which has a TagTextView title. Type 0 (is_ad equal to 1) inflates
     * item_test_form_two for ViewHolderTwo, which holds the product image.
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

        // The branch tests the holder's view type, not the data, so each cast below matches the
        // holder that onCreateViewHolder built for that type.
        if (holder.getItemViewType() == 1) {
            ViewHolderOne holderOne = (ViewHolderOne) holder;
            holderOne.tv_rx.setText("热销:"+mList.get(position).getNum());
            holderOne.mTvTitle.setText(mList.get(position).getProduct_name());
            // In this layout the current price is shown as returned, with no currency sign; the
            // image layout adds ￥ in front of it.
            holderOne.mTvDiscountsPrice.setText(mList.get(position).getCurrent_price());
            // The original price gets a label and currency sign, so 99 shows as 原价:￥99. The
            // strike-through flag is ORed into the existing paint flags so that any flags already
            // set on the view are kept.
            holderOne.mTvOriginalPrice.setText("原价:￥" + mList.get(position).getOriginal_price());
            holderOne.mTvOriginalPrice.setPaintFlags(holderOne.mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // With an empty or null label the title stays plain text. Otherwise the single label
            // is wrapped in a one-element list and passed to the TagTextView along with the
            // product name.
            if (TextUtils.isEmpty(mList.get(position).getLabel_name())) {
                holderOne.mTvTitle.setText(mList.get(position).getProduct_name());
            } else {
                // This local list shadows the field of the same name, which is why the next two
                // lines reach the rows through this.mList.
                List<String> mList = new ArrayList<>();
                mList.add(this.mList.get(position).getLabel_name());
                holderOne.mTvTitle.setContentAndTag(this.mList.get(position).getProduct_name(), mList);
            }
            // The lambda keeps the position value from bind time. The tap does nothing when no
            // listener has been set.
            holderOne.itemView.setOnClickListener(v -> {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            });
        } else {
            ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
            // Glide loads the row image and RoundedCorners clips it with a corner radius of 10
            // pixels.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
            Glide.with(mContext).load(mList.get(position).getImage()).apply(options).into(holderTwo.mImgItemShop);
            holderTwo.mTvDiscountsPrice.setText("￥" + mList.get(position).getCurrent_price());
            holderTwo.mTvOriginalPrice.setText("原价:￥" + mList.get(position).getOriginal_price());
            holderTwo.mTvOriginalPrice.setPaintFlags(holderTwo.mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holderTwo.mTvTitle.setText(mList.get(position).getProduct_name());
            holderTwo.tv_rx.setText("已售:"+mList.get(position).getNum());
            // Taps on image rows do not reach the listener. They go straight to productType with
            // the row's purchase flag, type, id and name.
            holderTwo.itemView.setOnClickListener(v ->
                    productType(mList.get(position).getIs_buy(), mList.get(position).getProduct_type(), mList.get(position).getId(), mList.get(position).getProduct_name()));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * is_ad must be an integer string, because parseInt throws NumberFormatException on null or
     * non-numeric text. For example, "1" gives type 0 (image layout), while "0" or "2" give type
     * 1.
     */
    @Override
    public int getItemViewType(int position) {
        int is_ad = Integer.parseInt(mList.get(position).getIs_ad());
        if (is_ad == 1) {
            return 0;
        } else {
            return 1;
        }
    }

    private class ViewHolderOne extends RecyclerView.ViewHolder {
        private TagTextView mTvTitle;
        private TextView mTvOriginalPrice, mTvDiscountsPrice, tv_rx;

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
        private TextView mTvTitle, mTvOriginalPrice, mTvDiscountsPrice, tv_rx;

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
     * Only taps on ViewHolderOne rows are reported here, as the adapter position. When this is
     * null those taps are ignored.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * is_buy equal to "0" selects a detail or start screen; any other value selects the screen for
     * a purchased product. product_type is parsed as an int, and only 1, 2, 3, 4, 5 and 7 start
     * anything. Other numbers fall through both switches and do nothing, and non-numeric text
     * throws NumberFormatException.
     */
    public void productType(String is_buy, String product_type, String id, String product_name) {
        Intent intent = new Intent();
        // equals is called on is_buy, so it must not be null.
        if (is_buy.equals("0")) {
            switch (Integer.parseInt(product_type)) {
                case 1:
                case 2:
                    // Types 1 and 2 share the detail screen. It receives the parsed type so it can
                    // tell them apart, the value of SPManager.getMajorId as subjectId, and the
                    // product id.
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
                // Unlike every other case, this one starts its screen with no extras at all.
                case 5:
                    //考点锦囊-详情页
                    intent.setClass(mContext, TestFormulaActivity.class);
                    mContext.startActivity(intent);
                    break;
                // Type 7 opens the same detail screen with the same three extras as types 1 and 2.
                case 7:
                    intent.setClass(mContext, DetailsActivity.class);
                    intent.putExtra("product_type", Integer.parseInt(product_type));
                    intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                    intent.putExtra("product_id", id);
                    mContext.startActivity(intent);
                    break;
            }
        } else {
            // For a purchased product, types 1, 2 and 7 open the list screen. Here the parsed type
            // is passed under the key "type" instead of "product_type".
            switch (Integer.parseInt(product_type)) {
                case 1:
                case 2:
                    intent.setClass(mContext, PayTiKuListActivity.class);
                    intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                    intent.putExtra("product_id", id);
                    intent.putExtra("type", Integer.parseInt(product_type));
                    mContext.startActivity(intent);
                    break;
                // Type 3 opens the same screen with the same extras whether or not the product was
                // bought.
                case 3:
                    //考点冲刺-详情页
                    intent.setClass(mContext, SprintActivity.class);
                    intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                    intent.putExtra("product_id", id);
                    mContext.startActivity(intent);
                    break;
                // Type 4 also passes the product name, but sends it to the purchased screen
                // instead of the start screen.
                case 4:
                    //备考备考-详情页
                    intent.setClass(mContext, AlreadyPurchaseActivity.class);
                    intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                    intent.putExtra("product_id", id);
                    intent.putExtra("product_name", product_name);
                    mContext.startActivity(intent);
                    break;
                // Type 5 here passes subjectId and product_id, which the unbought branch does not.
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
