/*
 * Backs a RecyclerView of purchased products, one row per ListBean from the caller's list.
 * getItemViewType maps each item's type to one of four view types, onCreateViewHolder inflates one
 * of three layouts for them, and onBindViewHolder fills the row and installs its click handlers.
 * Question-bank rows show validity and study progress, and on tap they route by expiry and
 * product_type to a detail, list, sprint or preparation screen. Live-class rows show schedule and
 * playback state and open the item's web_url. The last two kinds share one layout, and one area of
 * question-bank rows forwards its clicks by position to an optional external listener.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.AlreadyBuyEntity;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.WebActivity;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.tiku.higfrequency_exam.GuiPeiVipListActivity;
import com.selvobex.tiku.higfrequency_exam.PayTiKuListActivity;
import com.selvobex.tiku.prepare_gamble.AlreadyPurchaseActivity;
import com.selvobex.tiku.prepare_gamble.PrePareStartActivity;
import com.selvobex.tiku.sprint_secret.SprintActivity;
import com.selvobex.tiku.test_formula.PayToCompleteActivity;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;
import com.selvobex.utils.ToastUtil;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

/**
 * Uses the raw adapter type, so every bind casts the holder to the class that onCreateViewHolder
 * created for that view type.
 */
public class AlreadyBuyAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate layouts, load images, read colors and start activities. None of the intents
     * here set FLAG_ACTIVITY_NEW_TASK, so Android expects an Activity context.
     */
    private Context mContext;
    /**
     * Holds the caller's list by reference, not a copy. The caller must send the usual notify
     * calls after changing it, or getItemCount and the binds will disagree with what is on screen.
     */
    private final ArrayList<AlreadyBuyEntity.EntityBean.ListBean> mAlreadyBuyEntities;
    /**
     * Optional and may stay null. Only the ll_buy_hdd area of view type 0 rows reports to it.
     */
    private OnClickListener mOnClickListener;
    /**
     * Kept from the constructor. The subjectId extras built below come from each item's
     * belong_to_class_id instead.
     */
    private final String mSubjectId;

    /**
     * The context and list must be non-null, because every bind and every getItemCount call uses
     * them.
     */
    public AlreadyBuyAdapter(Context context,
                             ArrayList<AlreadyBuyEntity.EntityBean.ListBean> alreadyBuyEntities,String subjectId) {
        mContext = context;
        mAlreadyBuyEntities = alreadyBuyEntities;
        mSubjectId  = subjectId;
    }

    /**
     * Can be called at any time. Rows bound earlier read the field when clicked, so they pick up a
     * listener set after their bind.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Maps the item's type to a view type: 1 gives 0, 3 gives 1, 2 gives 2 and 4 gives 3. For
     * example, an item of type "3" becomes view type 1 and is drawn with ViewHolderTwo.
     */
    @Override
    public int getItemViewType(final int position) {
        // The type is converted again on each comparison. A value that is not numeric makes
        // Integer.valueOf throw, which aborts layout.
        if (Integer.valueOf(mAlreadyBuyEntities.get(position).getType()) == 1) {
            return 0;
        } else if (Integer.valueOf(mAlreadyBuyEntities.get(position).getType()) == 3) {
            return 1;
        } else if (Integer.valueOf(mAlreadyBuyEntities.get(position).getType()) == 2) {
            return 2;
        } else if (Integer.valueOf(mAlreadyBuyEntities.get(position).getType()) == 4) {
            return 3;
        }
        // Any other type falls back to the question-bank layout, so unknown products still render
        // as view type 0.
        return 0;
    }

    /**
     * Inflates against the parent without attaching it, as RecyclerView requires. Each of the four
     * view types returned by getItemViewType gets a holder here.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_alreadybuy_tiku, parent, false);
            return new ViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_alreadybuy_class, parent, false);
            return new ViewHolderTwo(view);
        } else if (viewType == 2 || viewType == 3) {//2、3 共用同一布局
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_alreadybuy_emphasis, parent, false);
            return new ViewHolderThree(view);
        }
        return null;
    }

    /**
     * Recycled holders keep the text, colors, drawables and listeners of their last item, so every
     * branch below sets what it shows. The click lambdas capture the position and bean of this
     * bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Read once and shared by the display code and the click lambdas of this bind.
        final AlreadyBuyEntity.EntityBean.ListBean bean = mAlreadyBuyEntities.get(position);
        if (holder.getItemViewType() == 0) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mTvItemAlreadybuyTitle.setText(bean.getProduct_name());
            // Radius 10 and margin 0 round all four corners of the product image. The same
            // transformation is used for every row kind.
            Glide.with(mContext).load(bean.getImage()).apply(bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))).into(viewHolder.mImgItemAlreadybuyShop);
            // Only items with is_expire equal to 1 show a validity line and a status. Other items
            // get both texts cleared.
            if (bean.getIs_expire() == 1) {
                if (bean.getOverdue() == 1) {//过期
                    // An expired item that is still on sale offers repurchase in blue. One that is
                    // off sale shows the same label in grey with an off-sale notice.
                    if (bean.getIs_on_sale().equals("1")) {
                        viewHolder.mTvValiditDate.setText("已过有效期");
                        viewHolder.mTvAlreadyDoTi.setText("重新购买");
                        viewHolder.mTvAlreadyDoTi.setTextColor(Color.parseColor("#387DFC"));
                    } else {
                        viewHolder.mTvValiditDate.setText("商品已下架");
                        viewHolder.mTvAlreadyDoTi.setText("重新购买");
                        viewHolder.mTvAlreadyDoTi.setTextColor(Color.parseColor("#666666"));
                    }
                } else {
                    // Still valid: learn_status 0 means not started, 1 means in progress and any
                    // other value means finished.
                    viewHolder.mTvValiditDate.setText("有效期：" + bean.getExpire());
                    if (bean.getLearn_status() == 0) {
                        viewHolder.mTvAlreadyDoTi.setText("未学习");
                        viewHolder.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
                    } else if (bean.getLearn_status() == 1) {
                        if (bean.getIs_question() == 1) {
                            // Shows the answered count with the number and unit in red. For
                            // example, user_answer 12 renders as "已做12题" with "12题" colored.
                            viewHolder.mTvAlreadyDoTi.setText(Html.fromHtml("已做<font color=#f44144>" + bean.getUser_answer() + "题</font>"));
                            viewHolder.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
                        } else {
                            viewHolder.mTvAlreadyDoTi.setText("学习中");
                            viewHolder.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
                        }
                    } else {
                        viewHolder.mTvAlreadyDoTi.setText("已学习");
                        viewHolder.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_33));
                    }
                }
            } else {
                // Clears the text left over from a recycled row, since items without is_expire set
                // have nothing to show.
                viewHolder.mTvValiditDate.setText("");
                viewHolder.mTvAlreadyDoTi.setText("");
            }

            // Forwards only the bind-time position. The listener is null-checked at click time, so
            // rows bound before setOnClickListener still report.
            viewHolder.ll_buy_hdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.OnClick(position);
                    }
                }
            });
            // Created once per bind and reused on every click of this row. setClass and putExtra
            // overwrite the same keys each time, and since the bean is fixed the same route is
            // rebuilt.
            final Intent intent = new Intent();
            viewHolder.itemView.setOnClickListener(v -> {
                // Parsed before any check, so a non-numeric product_type throws on tap even for
                // off-sale items.
                int product_type = Integer.parseInt(bean.getProduct_type());
                // Off-sale items stop here with a toast, whatever their expiry. The expired-item
                // routing below therefore runs only for products still on sale.
                if (!bean.getIs_on_sale().equals("1")) {
                    ToastUtil.show(mContext,"商品已下架，请购买其他商品",2);
                    return;
                };
                // Expired items go to purchase-type screens. Items still valid, or without expiry,
                // go to the screens for content already owned.
                if (bean.getIs_expire() == 1) {
                    if (bean.getOverdue() == 1) {//过期
                        int productType = Integer.parseInt(bean.getProduct_type());
                        // Types 1 and 2 open the detail screen with product_type, and type 7 does
                        // the same further down. is_guipei is added only when is_train is 1.
                        if (productType == 1 || productType == 2) {
                            intent.setClass(mContext, DetailsActivity.class);
                            if (bean.getIs_train()==1){
                                intent.putExtra("is_guipei",1);
                            }
                            intent.putExtra("product_type", productType);
                            intent.putExtra("subjectId", bean.getBelong_to_class_id());
                            intent.putExtra("product_id", bean.getProduct_id());
                            mContext.startActivity(intent);
                        } else if (productType == 3) {
                            intent.setClass(mContext, SprintActivity.class);
                            intent.putExtra("subjectId", bean.getBelong_to_class_id());
                            intent.putExtra("product_id", bean.getProduct_id());
                            mContext.startActivity(intent);
                        } else if (productType == 4) {
                            // Expired type 4 opens the start screen and also passes the product
                            // name.
                            intent.setClass(mContext, PrePareStartActivity.class);
                            intent.putExtra("subjectId", bean.getBelong_to_class_id());
                            intent.putExtra("product_id", bean.getProduct_id());
                            intent.putExtra("product_name",bean.getProduct_name());
                            mContext.startActivity(intent);
                        } else if (productType == 5){
                            // Type 5 opens its screen with no extras. Any type not listed here
                            // does nothing on tap.
                            intent.setClass(mContext, TestFormulaActivity.class);
                            mContext.startActivity(intent);
                        }else if (productType == 7) {
                            intent.setClass(mContext, DetailsActivity.class);
                            if (bean.getIs_train()==1){
                                intent.putExtra("is_guipei",1);
                            }
                            intent.putExtra("product_type", productType);
                            intent.putExtra("subjectId", bean.getBelong_to_class_id());
                            intent.putExtra("product_id", bean.getProduct_id());

                            mContext.startActivity(intent);
                        }

                    } else {
                        // Valid items route by type. Type 1 opens the list screen, or the VIP list
                        // when is_train is 1, with a matching "type" extra. Types 2 and 7 open the
                        // list with "type" 2 or 7, and types 3 and 4 open their own screens.
                        if (product_type == 1) {
                            if (bean.getIs_train()==1){
                                intent.setClass(mContext, GuiPeiVipListActivity.class);
                            }else {
                                intent.setClass(mContext, PayTiKuListActivity.class);
                            }
                            intent.putExtra("subjectId", bean.getBelong_to_class_id());
                            intent.putExtra("product_id", bean.getProduct_id());
                            intent.putExtra("type", 1);
                            mContext.startActivity(intent);
                        } else if (product_type == 2) {
                            intent.setClass(mContext, PayTiKuListActivity.class);
                            intent.putExtra("subjectId", bean.getBelong_to_class_id());
                            intent.putExtra("product_id", bean.getProduct_id());
                            intent.putExtra("type", 2);
                            mContext.startActivity(intent);
                        }else if (product_type == 7) {
                            intent.setClass(mContext, PayTiKuListActivity.class);
                            intent.putExtra("subjectId", bean.getBelong_to_class_id());
                            intent.putExtra("product_id", bean.getProduct_id());
                            intent.putExtra("type", 7);
                            mContext.startActivity(intent);
                        } else if (product_type == 3) {
                            intent.setClass(mContext, SprintActivity.class);
                            intent.putExtra("subjectId", bean.getBelong_to_class_id());
                            intent.putExtra("product_id", bean.getProduct_id());
                            mContext.startActivity(intent);
                        } else if (product_type == 4) {
                            // Unlike the expired path, a valid type 4 item opens the
                            // purchased-content screen with subject, product id and name.
                            intent.setClass(mContext, AlreadyPurchaseActivity.class);
                            intent.putExtra("subjectId", bean.getBelong_to_class_id());
                            intent.putExtra("product_id", bean.getProduct_id());
                            intent.putExtra("product_name", bean.getProduct_name());
                            mContext.startActivity(intent);
                        }
                    }

                } else {

                    //商品已下架
                    if (!bean.getIs_on_sale().equals("1")) {
                        ToastUtil.show(mContext,"商品已下架，请购买其他商品",2);
                        return;
                    }
                    // Same routing as for valid items, applied to products that carry no expiry.
                    // Types other than 1, 2, 3, 4 and 7 (including 5) do nothing on tap.
                    if (product_type == 1) {
                        if (bean.getIs_train()==1){
                            intent.setClass(mContext, GuiPeiVipListActivity.class);
                        }else {
                            intent.setClass(mContext, PayTiKuListActivity.class);
                        }
                        intent.putExtra("subjectId", bean.getBelong_to_class_id());
                        intent.putExtra("product_id", bean.getProduct_id());
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);
                    } else if (product_type == 2) {
                        intent.setClass(mContext, PayTiKuListActivity.class);
                        intent.putExtra("subjectId", bean.getBelong_to_class_id());
                        intent.putExtra("product_id", bean.getProduct_id());
                        intent.putExtra("type", 2);
                        mContext.startActivity(intent);
                    }else if (product_type == 7) {
                        intent.setClass(mContext, PayTiKuListActivity.class);
                        intent.putExtra("subjectId", bean.getBelong_to_class_id());
                        intent.putExtra("product_id", bean.getProduct_id());
                        intent.putExtra("type", 7);
                        mContext.startActivity(intent);
                    } else if (product_type == 3) {
                        intent.setClass(mContext, SprintActivity.class);
                        intent.putExtra("subjectId", bean.getBelong_to_class_id());
                        intent.putExtra("product_id", bean.getProduct_id());
                        mContext.startActivity(intent);
                    } else if (product_type == 4) {
                        intent.setClass(mContext, AlreadyPurchaseActivity.class);
                        intent.putExtra("subjectId", bean.getBelong_to_class_id());
                        intent.putExtra("product_id", bean.getProduct_id());
                        intent.putExtra("product_name", bean.getProduct_name());
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (holder.getItemViewType() == 1) {
            // Live-class row: status comes from learn_status, and playback and live state come
            // from live_playback and course_live.
            final ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
            Glide.with(mContext).load(bean.getImage()).apply(bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))).into(viewHolderTwo.mImgItemAlreadybuyShop);
            viewHolderTwo.mTvItemAlreadybuyTitle.setText(bean.getProduct_name());
            // Resets texts and right-hand icons first, because each branch below sets only some of
            // them on a recycled holder.
            viewHolderTwo.mTvValiditDate.setText("");
            viewHolderTwo.mTvValiditDate.setCompoundDrawables(null, null, null, null);
            viewHolderTwo.mTvAlreadyDoTi.setText("");
            viewHolderTwo.mTvAlreadyDoTi.setCompoundDrawables(null, null, null, null);
            if (bean.getLearn_status() == 0) {//未开始
                // learn_status 0 shows the scheduled start time as it comes from the item.
                viewHolderTwo.mTvValiditDate.setText("直播时间：" + bean.getStart_time());
                viewHolderTwo.mTvAlreadyDoTi.setText("未开始");
                viewHolderTwo.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
            } else if (bean.getLearn_status() == 1) {//进行中
                // With playback available, the date line becomes a playback label with an icon 10
                // px to the right of the text.
                if (bean.getLive_playback() == 1) {//回放
                    viewHolderTwo.mTvValiditDate.setText("回放观看");
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.login_bfan);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolderTwo.mTvValiditDate.setCompoundDrawablePadding(10);
                    viewHolderTwo.mTvValiditDate.setCompoundDrawables(null, null, drawable, null);
                }
                // course_live 1 marks the live session as running and adds a play icon. 2 means
                // waiting. Any other value leaves the status text empty.
                if (bean.getCourse_live() == 1) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_blue_play);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolderTwo.mTvAlreadyDoTi.setCompoundDrawablePadding(10);
                    viewHolderTwo.mTvAlreadyDoTi.setCompoundDrawables(null, null, drawable, null);
                    viewHolderTwo.mTvAlreadyDoTi.setText("进行中");
                    viewHolderTwo.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_387dfc));
                } else if (bean.getCourse_live() == 2) {//等待中
                    viewHolderTwo.mTvAlreadyDoTi.setText("等待中");
                    viewHolderTwo.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
                }
            } else {//已结束
                if (bean.getLive_playback() == 1) {//回放
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.login_bfan);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolderTwo.mTvValiditDate.setCompoundDrawablePadding(10);
                    viewHolderTwo.mTvValiditDate.setCompoundDrawables(null, null, drawable, null);
                    viewHolderTwo.mTvValiditDate.setText("回放观看");
                }
                // Any learn_status other than 0 or 1 counts as ended. The playback label above
                // still shows when live_playback is 1.
                viewHolderTwo.mTvAlreadyDoTi.setText("已结束");
                viewHolderTwo.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_33));
            }

            // Every live-class row opens WebActivity with the item's web_url under "url", whatever
            // its status. The item is read again from the list at the bind-time position.
            viewHolderTwo.itemView.setOnClickListener(v -> {
                //web_url 返回了web地址，传递进入WebActivity就可以
                String web_url = mAlreadyBuyEntities.get(position).getWeb_url();
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", web_url);
                mContext.startActivity(intent);
            });

        } else if (holder.getItemViewType() == 2) {

            // View type 2 row. It has no validity line, only the title, image and a study status.
            final ViewHolderThree mViewHolderThree = (ViewHolderThree) holder;
            Glide.with(mContext).load(bean.getImage()).apply(bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))).into(mViewHolderThree.mImgItemAlreadybuyShop);
            mViewHolderThree.mTvItemAlreadybuyTitle.setText(bean.getProduct_name());
            if (bean.getLearn_status() == 0) {//未学习
                mViewHolderThree.mTvAlreadyDoTi.setText("未学习");
                mViewHolderThree.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
            } else if (bean.getLearn_status() == 1) {//学习中
                // learn_status 1 shows the finished text in the in-progress color. Only other
                // values switch to color_33.
                mViewHolderThree.mTvAlreadyDoTi.setText("已学习");
                mViewHolderThree.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
            } else {//已学习
                mViewHolderThree.mTvAlreadyDoTi.setText("已学习");
                mViewHolderThree.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_33));
            }
            // Opens the completion screen with subject and product id. No check for sale status or
            // expiry is made here.
            mViewHolderThree.itemView.setOnClickListener(v -> {
                final Intent intent = new Intent(mContext, PayToCompleteActivity.class);
                intent.putExtra("subjectId", bean.getBelong_to_class_id());
                intent.putExtra("product_id", mAlreadyBuyEntities.get(position).getProduct_id());
                mContext.startActivity(intent);
            });
        } else if (holder.getItemViewType() == 3) {
            // View type 3 reuses the view type 2 layout. It sets a fixed purchased label and no
            // click listener. RecyclerView recycles holders per view type, so a type 2 listener
            // never ends up on a type 3 row.
            final ViewHolderThree holderThree = (ViewHolderThree) holder;
            Glide.with(mContext).load(bean.getImage()).apply(bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))).into(holderThree.mImgItemAlreadybuyShop);
            holderThree.mTvItemAlreadybuyTitle.setText(bean.getProduct_name());
            // The text color is not set here, so it keeps the layout's default.
            holderThree.mTvAlreadyDoTi.setText("已购买");
        }
    }

    /**
     * Counts the list at call time, so it reflects the caller's changes only once they have been
     * notified.
     */
    @Override
    public int getItemCount() {
        return mAlreadyBuyEntities.size();
    }

    /**
     * Caches the views of the question-bank layout. ll_buy_hdd is the only area wired to the
     * external listener.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImgItemAlreadybuyShop;
        private TextView mTvItemAlreadybuyTitle;
        private TextView mTvValiditDate;
        private TextView mTvAlreadyDoTi;
        private LinearLayout ll_buy_hdd;

        public ViewHolder(final View view) {
            super(view);
            mImgItemAlreadybuyShop = view.findViewById(R.id.img_item_alreadybuy_shop);
            mTvItemAlreadybuyTitle = view.findViewById(R.id.tv_item_alreadybuy_title);
            mTvValiditDate = view.findViewById(R.id.tv_validit_date);
            mTvAlreadyDoTi = view.findViewById(R.id.tv_already_do_ti);
            ll_buy_hdd = view.findViewById(R.id.ll_buy_hdd);
        }
    }

    /**
     * Caches the views of the live-class layout. The two text views also carry right-hand icons
     * that onBindViewHolder sets and clears.
     */
    private static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private ImageView mImgItemAlreadybuyShop;
        private TextView mTvItemAlreadybuyTitle;
        private TextView mTvValiditDate;
        private TextView mTvAlreadyDoTi;

        public ViewHolderTwo(final View view) {
            super(view);
            mImgItemAlreadybuyShop = view.findViewById(R.id.img_item_alreadybuy_shop);
            mTvItemAlreadybuyTitle = view.findViewById(R.id.tv_item_alreadybuy_title);
            mTvValiditDate = view.findViewById(R.id.tv_validit_date);
            mTvAlreadyDoTi = view.findViewById(R.id.tv_already_do_ti);
        }
    }

    /**
     * Caches the three views that view types 2 and 3 bind from their shared layout.
     */
    private static class ViewHolderThree extends RecyclerView.ViewHolder {

        private ImageView mImgItemAlreadybuyShop;
        private TextView mTvItemAlreadybuyTitle;
        private TextView mTvAlreadyDoTi;

        public ViewHolderThree(final View view) {
            super(view);
            mImgItemAlreadybuyShop = view.findViewById(R.id.img_item_alreadybuy_shop);
            mTvItemAlreadybuyTitle = view.findViewById(R.id.tv_item_alreadybuy_title);
            mTvAlreadyDoTi = view.findViewById(R.id.tv_already_do_ti);
        }
    }
}
