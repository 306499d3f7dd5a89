/*
 * Shows VIP question-bank products as images loaded with Glide. Tapping an image starts a screen
 * chosen by whether the product is bought and by its numeric product_type. The subject id given to
 * the constructor goes into the subjectId extra in the unbought branch and for bought types 1, 2
 * and 7. Bought types 3, 4 and 5 put the product's id under that key instead. Product types not
 * listed in a branch's switch start nothing.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvobex.entity.VipTikuListEntity;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.tiku.higfrequency_exam.PayTiKuListActivity;
import com.selvobex.tiku.prepare_gamble.AlreadyPurchaseActivity;
import com.selvobex.tiku.prepare_gamble.PrePareStartActivity;
import com.selvobex.tiku.sprint_secret.SprintActivity;
import com.selvobex.tiku.test_formula.PayToCompleteActivity;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;

import java.util.ArrayList;

public class VipTikuListAdapate extends RecyclerView.Adapter {

    private final Context mContext;
    /**
     * The list is kept by reference, so items the caller adds or removes show up in getItemCount
     * once the adapter is notified.
     */
    private final ArrayList<VipTikuListEntity.EntityBean.ListBean> mListBeans;
    private final String mSubjectId;

    public VipTikuListAdapate(Context context , ArrayList<VipTikuListEntity.EntityBean.ListBean> listBeans,String subjectId){
        mContext = context;
        mListBeans = listBeans;
        mSubjectId = subjectId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_tiku_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // One Intent is made per bind and reused by every tap on that row. Each tap sets the
        // target class again and rewrites the extras it uses, while extras put by an earlier tap
        // stay on it.
        final Intent intent = new Intent();
        // Glide loads getImage into the row's ImageView on every bind, which also replaces the
        // image a recycled row showed before.
        Glide.with(mContext).load(mListBeans.get(position).getImage()).into(viewHolder.mImgTiku);
        // Only the image receives the click; the rest of the row has no listener.
        viewHolder.mImgTiku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string 0 counts as not bought, and any other value takes the
                // bought branch. A null value throws NullPointerException at equals.
                if (mListBeans.get(position).getIs_buy().equals("0")){//未购买
                    // Integer.parseInt throws NumberFormatException if product_type is not a plain
                    // integer, so the tap fails before any screen starts.
                    int product_type = Integer.parseInt(mListBeans.get(position).getProduct_type());
                    switch (product_type){
                        // Types 1, 2 and 7 all open DetailsActivity and differ only in the
                        // product_type extra, which is written as the literal case value.
                        case 1:
                            intent.setClass(mContext,DetailsActivity.class);
                            intent.putExtra("subjectId",mSubjectId);
                            intent.putExtra("product_id",mListBeans.get(position).getId());
                            intent.putExtra("product_type",1);
                            mContext.startActivity(intent);
                            break;
                        case 2:
                            intent.setClass(mContext,DetailsActivity.class);
                            intent.putExtra("subjectId",mSubjectId);
                            intent.putExtra("product_id",mListBeans.get(position).getId());
                            intent.putExtra("product_type",2);
                            mContext.startActivity(intent);
                            break;
                        case 3:
                            intent.setClass(mContext,SprintActivity.class);
                            intent.putExtra("subjectId",mSubjectId);
                            intent.putExtra("product_id",mListBeans.get(position).getId());
                            mContext.startActivity(intent);
                            break;
                        case 4:
                            intent.setClass(mContext, PrePareStartActivity.class);
                            intent.putExtra("subjectId",mSubjectId);
                            intent.putExtra("product_id",mListBeans.get(position).getId());

                            mContext.startActivity(intent);
                            break;
                        // Type 5 sends only subjectId, with no product_id.
                        case 5:
                            intent.setClass(mContext, TestFormulaActivity.class);
                            intent.putExtra("subjectId",mSubjectId);

                            mContext.startActivity(intent);
                            break;
                        case 7:
                            intent.setClass(mContext,DetailsActivity.class);
                            intent.putExtra("subjectId",mSubjectId);
                            intent.putExtra("product_id",mListBeans.get(position).getId());
                            intent.putExtra("product_type",7);
                            mContext.startActivity(intent);
                            break;
                    }
                }else {//已购买
                    int product_type = Integer.parseInt(mListBeans.get(position).getProduct_type());
                    switch (product_type){
                        // Cases 1 and 2 fall through to 7, so all three open PayTiKuListActivity
                        // with the parsed value under the type key; product_type 2, for example,
                        // puts type 2.
                        case 1:
                        case 2:

                        case 7:
                            intent.setClass(mContext,PayTiKuListActivity.class);
                            intent.putExtra("subjectId",mSubjectId);
                            intent.putExtra("product_id",mListBeans.get(position).getId());
                            intent.putExtra("type",product_type);

                            mContext.startActivity(intent);
                            break;
                        case 3:
                            intent.setClass(mContext,SprintActivity.class);
                            intent.putExtra("subjectId",mListBeans.get(position).getId());
                            intent.putExtra("product_id",mListBeans.get(position).getId());
                            mContext.startActivity(intent);
                            break;
                        // Type 4 is the only case that also sends product_name.
                        case 4:
                            intent.setClass(mContext,AlreadyPurchaseActivity.class);
                            intent.putExtra("subjectId",mListBeans.get(position).getId());
                            intent.putExtra("product_id",mListBeans.get(position).getId());
                            intent.putExtra("product_name",mListBeans.get(position).getProduct_name());

                            mContext.startActivity(intent);
                            break;
                        case 5:
                            intent.setClass(mContext, PayToCompleteActivity.class);
                            intent.putExtra("subjectId",mListBeans.get(position).getId());
                            intent.putExtra("product_id",mListBeans.get(position).getId());

                            mContext.startActivity(intent);
                            break;

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListBeans.size();
    }

    /**
     * Holds the single image view, looked up once per inflated row.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgTiku;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgTiku = (ImageView) itemView.findViewById(R.id.img_vip_tiku);
        }
    }
}
