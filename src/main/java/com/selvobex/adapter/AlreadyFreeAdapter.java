/*
 * Binds a list of already-obtained products into rows that show the product name, a rounded cover
 * image, a validity line and a learning-status label, and sends a row tap to a screen chosen by
 * product type. The row's display and its click handling branch the same way. They check is_expire
 * first, which separates member-bound items from others, then overdue and is_on_sale. So the text
 * a row shows and the screen a tap opens follow one decision tree. The context, list and subject
 * id are fixed at construction and only read. Tapping an off-sale item only shows a toast.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.application.SPManager;
import com.selvobex.entity.AlreadBuyBean;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.tiku.higfrequency_exam.PayTiKuListActivity;
import com.selvobex.tiku.prepare_gamble.AlreadyPurchaseActivity;
import com.selvobex.tiku.prepare_gamble.PrePareStartActivity;
import com.selvobex.tiku.sprint_secret.SprintActivity;
import com.selvobex.tiku.test_formula.PayToCompleteActivity;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;
import com.selvobex.utils.ToastUtil;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder receives a plain
 * RecyclerView.ViewHolder and must cast it to the nested holder class.
 */
public class AlreadyFreeAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    /**
     * Backing list, read by position both when binding a row and when handling its tap; the
     * caller's list reference is kept as given.
     */
    private final ArrayList<AlreadBuyBean.EntityBean.ListBean> mAlreadyBuyEntities;
    /**
     * Sent as the subjectId extra on the non-overdue member path and the non-member path; the
     * overdue path reads the id from SPManager instead.
     */
    private final String mSubjectId;

    public AlreadyFreeAdapter(Context context, ArrayList<AlreadBuyBean.EntityBean.ListBean> alreadyBuyEntities, String subjectId) {
        this.mContext = context;
        this.mAlreadyBuyEntities = alreadyBuyEntities;
        this.mSubjectId = subjectId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row to the parent itself.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_alreadybuy_tiku, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {

        // The cast holds because onCreateViewHolder only ever creates this nested ViewHolder type.
        final ViewHolder holder = (ViewHolder) h;
        final AlreadBuyBean.EntityBean.ListBean bean = mAlreadyBuyEntities.get(position);
        holder.mTvItemAlreadybuyTitle.setText(bean.getProduct_name());
        // Loads the cover image with all four corners rounded by a radius of 10 and a margin of 0.
        Glide.with(mContext).load(bean.getImage()).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))).into(holder.mImgItemAlreadybuyShop);
        // 商品针对会员设定
        // 是否过期判断
        if (bean.getIs_expire() == 1) {
            // 已过期  1会针对会员过期的定制 0会员是否有效期
            if (bean.getOverdue() == 1) {
                //    "overdue": "会员是否过期：1-过期，0-未过期"
                if (bean.getIs_on_sale().equals("1")) {
                    //商品是否上架：1-上架 0-下架
                    holder.mTvValiditDate.setText("已过有效期");
                    // Reached only when is_expire is 1, overdue is 1 and is_on_sale is exactly the
                    // string "1"; the blue action label invites a repurchase.
                    holder.mTvAlreadyDoTi.setText("重新购买");
                    holder.mTvAlreadyDoTi.setTextColor(Color.parseColor("#387DFC"));
                } else {
                    // 商品下架 不能做题
                    holder.mTvValiditDate.setText("商品已下架");
                    // Same overdue state, but is_on_sale is anything other than "1"; the grey
                    // label marks the row as unavailable, and a tap only shows a toast.
                    holder.mTvAlreadyDoTi.setText("重新购买");
                    holder.mTvAlreadyDoTi.setTextColor(Color.parseColor("#666666"));
                }
            } else {
                // 未过期
                holder.mTvValiditDate.setText("有效期：" + bean.getExpire());
                // 是否做了建议学习
                // 0未学习 1学习中 2学习完成
                //是否做过题目  0未做过  1做过题目
                if (bean.getLearn_status() == 0) {
                    // Member-bound but not overdue, after the expiry date has been written;
                    // learn_status 0 gives a red not-started label.
                    holder.mTvAlreadyDoTi.setText("未学习");
                    holder.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
                } else if (bean.getLearn_status() == 1) {
                    // For learn_status 1, is_question chooses between a question count and a plain
                    // in-progress label; for example user_answer 12 renders as 已做12题, with the 12题
                    // part wrapped in a red font tag.
                    if (bean.getIs_question() == 1) {
                        holder.mTvAlreadyDoTi.setText(Html.fromHtml("已做<font color=#f44144>" + bean.getUser_answer() + "题</font>"));
                        holder.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
                    } else {
                        holder.mTvAlreadyDoTi.setText("学习中");
                        holder.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
                    }
                } else {
                    // Any learn_status other than 0 or 1 lands here, not only 2, and uses the
                    // darker color_33.
                    holder.mTvAlreadyDoTi.setText("已学习");
                    holder.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_33));
                }
            }
        } else {
            // 不受会员影响的正常商品
            if (bean.getLearn_status() == 0) {
                // Non-member items use the same learning-status rules as the non-overdue member
                // branch, but show no expiry date.
                holder.mTvAlreadyDoTi.setText("未学习");
                holder.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
            } else if (bean.getLearn_status() == 1) {
                if (bean.getIs_question() == 1) {
                    holder.mTvAlreadyDoTi.setText(Html.fromHtml("已做<font color=#f44144>" + bean.getUser_answer() + "题</font>"));
                    holder.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
                } else {
                    holder.mTvAlreadyDoTi.setText("学习中");
                    holder.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_f44144));
                }
            } else {
                holder.mTvAlreadyDoTi.setText("已学习");
                holder.mTvAlreadyDoTi.setTextColor(mContext.getResources().getColor(R.color.color_33));
            }
            // Clears the date text explicitly, because a recycled holder may still show a date or
            // expiry message from an earlier row.
            holder.mTvValiditDate.setText("");
        }

        // One Intent per bind, shared by every tap on this row; each branch sets its target class
        // and extras before starting it.
        final Intent intent = new Intent();
        // The lambda captures bean and position from this bind, so a tap acts on the item that was
        // bound at that time.
        holder.itemView.setOnClickListener(v -> {

            // 商品类型 1-普通题库 2-高频考点练习卷 3-冲刺密卷 4-备考专用 5-考试公式
            int productType = Integer.parseInt(bean.getProduct_type());

            // productType is parsed from a string first, so a non-numeric product_type throws
            // NumberFormatException on tap before any branch runs. Member-bound items branch on
            // overdue next. is_on_sale is checked only on the overdue path and the non-member
            // path.
            if (bean.getIs_expire() == 1) {
                // 已过期  1会针对会员过期的定制 0会员是否有效期
                if (bean.getOverdue() == 1) {
                    // "会员是否过期：1-过期，0-未过期"
                    //商品是否上架：1-上架 0-下架
                    if (bean.getIs_on_sale().equals("1")) {
                        // 代表可以做题
                        // 商品类型 1-普通题库 2-高频考点练习卷 3-冲刺密卷 4-备考专用 5-考试公式
                        if (productType == 1 || productType == 2 || productType == 7) {
                            // Types 1, 2 and 7 share the details screen, which gets the type
                            // itself to tell them apart; subjectId comes from SPManager here, not
                            // from mSubjectId.
                            intent.setClass(mContext, DetailsActivity.class);
                            intent.putExtra("product_type", productType);
                            intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                            intent.putExtra("product_id", bean.getProduct_id());
                            mContext.startActivity(intent);

                        } else if (productType == 3) {
                            // Type 3 opens the sprint screen with the stored major id and the
                            // product id.
                            intent.setClass(mContext, SprintActivity.class);
                            intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                            intent.putExtra("product_id", bean.getProduct_id());
                            mContext.startActivity(intent);

                        } else if (productType == 4) {
                            // Type 4 opens the preparation start screen and also passes the
                            // product name.
                            intent.setClass(mContext, PrePareStartActivity.class);
                            intent.putExtra("subjectId", SPManager.getMajorId(mContext));
                            intent.putExtra("product_id", bean.getProduct_id());
                            intent.putExtra("product_name", bean.getProduct_name());
                            mContext.startActivity(intent);

                        } else if (productType == 5) {
                            // Type 5 opens the formula screen with no extras; any other type on
                            // this path, such as 6, starts nothing.
                            intent.setClass(mContext, TestFormulaActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else {
                        // 商品下架 不能做题
                        ToastUtil.show(mContext, "商品已下架", 2);
                        // An overdue item that is off sale shows a toast and starts no screen.
                        return;
                    }
                } else {
                    // 未过期
                    if (productType == 1) {
                        // 普通题库
                        intent.setClass(mContext, PayTiKuListActivity.class);
                        // Not overdue: types 1, 2 and 7 all open the paid list screen, told apart
                        // only by the type extra (1, 2 or 7), with mSubjectId as the subject.
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", bean.getProduct_id());
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);
                    } else if (productType == 2) {
                        // 高频考点
                        intent.setClass(mContext, PayTiKuListActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", bean.getProduct_id());
                        intent.putExtra("type", 2);
                        mContext.startActivity(intent);
                    } else if (productType == 7) {
                        //押题模考
                        intent.setClass(mContext, PayTiKuListActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", bean.getProduct_id());
                        intent.putExtra("type", 7);
                        mContext.startActivity(intent);
                    } else if (productType == 3) {
                        // 冲刺密卷
                        intent.setClass(mContext, SprintActivity.class);
                        // Type 3 opens the sprint screen here as well, but with mSubjectId instead
                        // of the stored major id.
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", bean.getProduct_id());
                        mContext.startActivity(intent);
                    } else if (productType == 4) {
                        //已购专用密卷
                        intent.setClass(mContext, AlreadyPurchaseActivity.class);
                        // Type 4 goes to the purchased-item screen, not the preparation start
                        // screen used on the overdue path.
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", bean.getProduct_id());
                        intent.putExtra("product_name", bean.getProduct_name());
                        mContext.startActivity(intent);

                    } else {
                        //考试公式
                        intent.setClass(mContext, PayToCompleteActivity.class);
                        // Every remaining type, including 5 and any unknown value, falls through
                        // to the pay-to-complete screen; get(position) reads the same entry as
                        // bean.
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", mAlreadyBuyEntities.get(position).getProduct_id());
                        mContext.startActivity(intent);
                    }

                }
            } else {
                // 不受会员影响的正常商品

                if (bean.getIs_on_sale().equals("1")) {
                    //商品是否上架：1-上架 0-下架

                    if (productType == 1) {
                        // 普通题库
                        intent.setClass(mContext, PayTiKuListActivity.class);
                        // Non-member items that are on sale are routed exactly as in the
                        // non-overdue member branch.
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", bean.getProduct_id());
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);
                    } else if (productType == 2) {
                        // 高频考点
                        intent.setClass(mContext, PayTiKuListActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", bean.getProduct_id());
                        intent.putExtra("type", 2);
                        mContext.startActivity(intent);
                    } else if (productType == 7) {
                        //押题模考
                        intent.setClass(mContext, PayTiKuListActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", bean.getProduct_id());
                        intent.putExtra("type", 7);
                        mContext.startActivity(intent);
                    } else if (productType == 3) {
                        // 冲刺密卷
                        intent.setClass(mContext, SprintActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", bean.getProduct_id());
                        mContext.startActivity(intent);
                    } else if (productType == 4) {
                        //已购专用密卷
                        intent.setClass(mContext, AlreadyPurchaseActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", bean.getProduct_id());
                        intent.putExtra("product_name", bean.getProduct_name());
                        mContext.startActivity(intent);

                    } else {
                        //考试公式
                        intent.setClass(mContext, PayToCompleteActivity.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", mAlreadyBuyEntities.get(position).getProduct_id());
                        mContext.startActivity(intent);
                    }

                } else {
                    // 商品下架 不能做题
                    ToastUtil.show(mContext, "商品已下架", 2);
                    // An off-sale non-member item shows the toast and starts nothing.
                    return;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the caller's list.
        return mAlreadyBuyEntities.size();
    }

    /**
     * Static nested holder, so it holds no reference to an adapter instance; it looks up the four
     * row views once per created row.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgItemAlreadybuyShop;
        private TextView mTvItemAlreadybuyTitle;
        private TextView mTvValiditDate;
        private TextView mTvAlreadyDoTi;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgItemAlreadybuyShop = itemView.findViewById(R.id.img_item_alreadybuy_shop);
            mTvItemAlreadybuyTitle = itemView.findViewById(R.id.tv_item_alreadybuy_title);
            mTvValiditDate = itemView.findViewById(R.id.tv_validit_date);
            mTvAlreadyDoTi = itemView.findViewById(R.id.tv_already_do_ti);
        }
    }
}
