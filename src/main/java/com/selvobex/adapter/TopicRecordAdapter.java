/*
 * Lists past checkpoint submissions in a RecyclerView backed by the list passed to the
 * constructor, inflating item_topic_record through the activity. Each row shows the record's name
 * plus one line combining submit time, question count and correct count. Row taps are forwarded by
 * adapter position to the listener given to setOnClickListener, which is read only when a tap
 * happens, so it can be set before or after binding.
 */
package com.selvobex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.TopicRecordEntity;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.truetopiccheckpoint.TopicRecordActivity;

import java.util.List;

public class TopicRecordAdapter extends RecyclerView.Adapter {

    private final TopicRecordActivity mActivity;
    /**
     * The list is kept by reference, so changes the caller makes to it reach getItemCount and
     * binding once the adapter is notified.
     */
    private final List<TopicRecordEntity.EntityBean.ListBean> mList;
    private OnClickListener mOnClickListener;

    public TopicRecordAdapter(TopicRecordActivity activity,List<TopicRecordEntity.EntityBean.ListBean> list){
        mActivity = activity;
        mList = list;
    }

    public void setOnClickListener(OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_topic_record, parent, false);
        return new TopicRecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicRecordViewHolder viewHolder = (TopicRecordViewHolder) holder;
        TopicRecordEntity.EntityBean.ListBean listBean = mList.get(position);
        viewHolder.mRecordCheckponitName.setText(listBean.getName());
        // For submit time T, 20 questions and 15 correct, the text is T, then two tab characters,
        // then 共20题，做对15题.
        viewHolder.mTopicRecordTimedata.setText(listBean.getSubmit_time()+"\t\t共"+listBean.getQuestion_number()+"题，做对"+listBean.getCorrect_num()+"题");

        // The listener field is checked at tap time, not at bind time, so a listener set after the
        // rows are bound still receives taps; with none set, taps do nothing.
        viewHolder.itemView.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.OnClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class TopicRecordViewHolder extends RecyclerView.ViewHolder {
        private final TextView mRecordCheckponitName;
        private final TextView mTopicRecordTimedata;

        public TopicRecordViewHolder(View itemView) {
            super(itemView);
            mRecordCheckponitName = (TextView) itemView.findViewById(R.id.item_topic_recod_checkpoint_name);
            mTopicRecordTimedata = (TextView) itemView.findViewById(R.id.item_topic_record_timedata);

        }
    }
}
