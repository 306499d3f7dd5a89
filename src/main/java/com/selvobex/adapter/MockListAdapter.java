/*
 * Shows mock exams in a RecyclerView with title, start time, type, sign-up count and a coloured
 * participation line, and reports a tapped row's position to a listener set after construction.
 * Every value comes from the bean as it is, with a fixed label before each.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.MockExamListEntity;
import com.selvobex.jintiku.R;

import java.util.List;

public class MockListAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<MockExamListEntity.EntityBean.ListBean> mBeans;
    private OnClickListener mOnClickListener;

    public MockListAdapter(Context context, List<MockExamListEntity.EntityBean.ListBean> data) {
        mContext = context;
        mBeans = data;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the context given at construction. attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mock_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mTvItemMocklistTitle.setText(mBeans.get(i).getMock_name());
        // The start time is shown exactly as the bean returns it, with no date formatting applied
        // here.
        holder.mTvItemMocklistDate.setText("模考时间：" + mBeans.get(i).getStart_time());
        holder.mTvItemMocklistType.setText("模考类型：" + mBeans.get(i).getMock_type_name());
        holder.mTvItemMocklistNumber.setText("报名人数：" + mBeans.get(i).getSign_up_num());
        // Builds styled text from HTML font tags: the label and the trailing unit in grey #999999,
        // and the counts in blue #387DFC as participated over total. So 2 of 5 sessions reads
        // "参与：2/5场" with 2/5 in blue.
        holder.mTvItemMocklistParticipation.setText(Html.fromHtml("<font color=#999999>参与：</font><font " +
                "color=#387DFC>" + mBeans.get(i).getParticipate_number() + "/" + mBeans.get(i).getExam_details_num() + "</font>" +
                "<font " +
                "color=#999999>场</font>"));
        // The listener captures index i from this bind and is skipped while none is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    /**
     * Private, so only this adapter creates it and casts to it. onBindViewHolder has to cast the
     * generic holder because the adapter is declared without a holder type.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvItemMocklistTitle;
        private TextView mTvItemMocklistDate;
        private TextView mTvItemMocklistType;
        private TextView mTvItemMocklistNumber;
        private TextView mTvItemMocklistParticipation;

        public ViewHolder(View view) {
            super(view);
            mTvItemMocklistTitle = view.findViewById(R.id.tv_item_mocklist_title);
            mTvItemMocklistDate = view.findViewById(R.id.tv_item_mocklist_date);
            mTvItemMocklistType = view.findViewById(R.id.tv_item_mocklist_type);
            mTvItemMocklistNumber = view.findViewById(R.id.tv_item_mocklist_number);
            mTvItemMocklistParticipation = view.findViewById(R.id.tv_mocklist_participation);
        }
    }
}
