/*
 * Shows practice records grouped by date. Each outer row shows a date and hosts a nested
 * RecyclerView, whose RecordItemAdapter lists that date's entries with a trend arrow, score and
 * time used. Tapping a nested entry opens MockReportActivity with the record id, the current
 * subject id from SPManager, the product id, a fee flag and a type code chosen from the mType
 * given to the constructor. The nested adapter reports only the child index, and the outer
 * adapter's lambda combines it with the outer position to find the ChildBean.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.application.SPManager;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.RecordListEntity;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.mockexam.MockReportActivity;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final ArrayList<RecordListEntity.EntityBean.ListBean> mListEntities;
    /**
     * Used only in a comparison with 8, to choose the type extra sent to the report screen.
     */
    private int mType;

    public RecordAdapter(Context context, ArrayList<RecordListEntity.EntityBean.ListBean> listEntity, int type) {
        mContext = context;
        mListEntities = listEntity;
        mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_record_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.mTvRecordTime.setText(mListEntities.get(position).getDate());

        //设置布局管理器
        mHolder.mRlvItemList.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(mContext));
        RecordItemAdapter adapter = new RecordItemAdapter(mContext, mListEntities.get(position).getChild());
        mHolder.mRlvItemList.setAdapter(adapter);
        adapter.setOnClickListener(childPosition -> {
            Intent intent = new Intent(mContext, MockReportActivity.class);
            // The child id is a string that is parsed here. A non-numeric id throws
            // NumberFormatException, and no activity is started.
            intent.putExtra("practice_record_id", Integer.parseInt(mListEntities.get(position).getChild().get(childPosition).getId()));
            intent.putExtra("subjectId", SPManager.getMajorId(mContext));//当前科目ID
            intent.putExtra("ProductId", mListEntities.get(position).getChild().get(childPosition).getProduct_id());
            intent.putExtra("is_fee", 1);
            // An mType of 8 sends type 9. Any other value sends type 15.
            if (mType == 8) {
                intent.putExtra("type", 9);
            } else {
                intent.putExtra("type", 15);
            }
            mContext.startActivity(intent);

        });
    }

    @Override
    public int getItemCount() {
        return mListEntities.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            mTvRecordTime = view.findViewById(R.id.tv_record_time);
            mRlvItemList = view.findViewById(R.id.rlv_item_list);
        }

        private final TextView mTvRecordTime;
        private final RecyclerView mRlvItemList;
    }


    /**
     * Adapter for the entries of a single date. It holds the child list by reference and forwards
     * each tap as the child index only.
     */
    private static class RecordItemAdapter extends RecyclerView.Adapter {

        private final Context mContext;
        private final List<RecordListEntity.EntityBean.ListBean.ChildBean> mChild;
        private OnClickListener mOnClickListener;

        public void setOnClickListener(OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        public RecordItemAdapter(Context context, List<RecordListEntity.EntityBean.ListBean.ChildBean> childBeans) {
            mContext = context;
            mChild = childBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_child_record, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder mViewHolder = (ViewHolder) holder;
            //判断上下箭头
            if (mChild.get(position).getStatus() == 1) {
                // Status 1 shows the up arrow. Other statuses show the decline arrow.
                mViewHolder.mImgRank.setBackground(mContext.getResources().getDrawable(R.drawable.icon_goup));
            } else {
                mViewHolder.mImgRank.setBackground(mContext.getResources().getDrawable(R.drawable.icon_decline));
            }
            // Score and cost time are added as they are into labelled texts, with the time shown
            // in seconds.
            mViewHolder.mTVGetGrade.setText("得分：" + mChild.get(position).getScore());
            mViewHolder.mTvUseTime.setText("用时：" + mChild.get(position).getCost_time() + "秒");

            // The listener is optional and taps are ignored until setOnClickListener is called.
            // RecordAdapter calls it right after setAdapter.
            mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.OnClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mChild.size();
        }

        private static class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View view) {
                super(view);
                mTvUseTime = view.findViewById(R.id.tv_use_time);
                mImgRank = view.findViewById(R.id.img_rank);
                mTVGetGrade = view.findViewById(R.id.tv_get_grade);
            }

            private final TextView mTvUseTime;
            private final ImageView mImgRank;
            private final TextView mTVGetGrade;
        }
    }
}
