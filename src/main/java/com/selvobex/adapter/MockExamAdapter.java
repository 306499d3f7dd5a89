/*
 * Shows the sessions of a mock exam as rows with session name, a date and time range, and an
 * action button whose text, colour and background follow the session's status code. A tap on the
 * button calls the listener with both the row position and that status, so the caller can act per
 * status without reading the list again. The list is held by reference and is never changed here.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.MockExamEntity;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.mockexam.MockExamListener;
import com.selvobex.utils.DateUtil;

import java.util.ArrayList;

public class MockExamAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final ArrayList<MockExamEntity.EntityBean.MockExamDetailsBean> mMockExamDetailsBeans;
    /**
     * Set after construction. While it is null, button taps do nothing.
     */
    private MockExamListener mOnClickListener;

    public void setOnClickListener(MockExamListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public MockExamAdapter(Context context, ArrayList<MockExamEntity.EntityBean.MockExamDetailsBean>
            MockExamDetailsList) {
        mContext = context;
        mMockExamDetailsBeans = MockExamDetailsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context passed at construction rather than the parent's. attachToRoot
        // is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mockexam_apply_table,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTextViewSession.setText(mMockExamDetailsBeans.get(position).getUnit_name());
        // Start and end times go through DateUtil.timetodate with three patterns: month and day
        // from the start time, and hour and minute from both times.
        String start_time = mMockExamDetailsBeans.get(position).getStart_time();
        String end_time = mMockExamDetailsBeans.get(position).getEnd_time();
        String date = DateUtil.timetodate(start_time, "MM月dd日");
        String startClock = DateUtil.timetodate(start_time, "HH：mm");
        String endClock = DateUtil.timetodate(end_time, "HH：mm");
        // The time text has two lines: the date, then the start and end clocks joined by a hyphen.
        // A session that ends on a later day still shows only the start date.
        viewHolder.mTextViewTime.setText(date + "\n" + startClock + "-" + endClock);
        int status = mMockExamDetailsBeans.get(position).getStatus();
        // Hidden on every bind before the switch so that only a status-4 row shows the image.
        // Without this, a recycled row from a status-4 session would keep it.
        viewHolder.mImageMockExamGold.setVisibility(View.GONE);
        // A status outside 2 to 5 matches no case and leaves the button as it was. The button
        // keeps whatever text and style the recycled view last had.
        switch (status) {
            case 2: // 已报名
                viewHolder.mBtMockExamType.setText("已报名");
                viewHolder.mBtMockExamType.setTextColor(mContext.getResources().getColor(R.color.color_387dfc));
                viewHolder.lin_mockexam_gold.setBackgroundResource(R.drawable.backtextcolor021);
                break;
            case 3: // 成绩
                viewHolder.mBtMockExamType.setText("成绩");
                viewHolder.mBtMockExamType.setTextColor(mContext.getResources().getColor(bokecc.sdk.R.color.white));
                viewHolder.lin_mockexam_gold.setBackgroundResource(R.drawable.backtextcolor026);
                break;
            // Status 4 and 5 get the same text and styling and differ only in whether the image is
            // shown.
            case 4: // 补考
                viewHolder.mBtMockExamType.setText("补考");
                viewHolder.mBtMockExamType.setTextColor(mContext.getResources().getColor(bokecc.sdk.R.color.white));
                viewHolder.lin_mockexam_gold.setBackgroundResource(R.drawable.back_387dfc_ra20);
                viewHolder.mImageMockExamGold.setVisibility(View.VISIBLE);
                break;
            case 5: // 补考
                viewHolder.mBtMockExamType.setText("补考");
                viewHolder.mBtMockExamType.setTextColor(mContext.getResources().getColor(bokecc.sdk.R.color.white));
                viewHolder.lin_mockexam_gold.setBackgroundResource(R.drawable.back_387dfc_ra20);
                break;
        }
        // status and position are captured at bind time and passed to the listener together.
        viewHolder.mBtMockExamType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position, status);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mMockExamDetailsBeans.size();
    }

    class  ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewTime;
        private final TextView mTextViewSession;
        private final LinearLayout mLlItemMockExamApply;
        private final TextView mBtMockExamType;
        private final ImageView mImageMockExamGold;
        private final LinearLayout lin_mockexam_gold;


        public ViewHolder(View view) {
            super(view);
            mTextViewTime = view.findViewById(R.id.tv_item_mockexam_time);
            mTextViewSession = view.findViewById(R.id.tv_item_mockexam_session);
            mLlItemMockExamApply = view.findViewById(R.id.ll_item_mockexam_apply);
            mBtMockExamType = view.findViewById(R.id.bt_mockexam_type);
            mImageMockExamGold = view.findViewById(R.id.image_mockexam_gold);
            lin_mockexam_gold = view.findViewById(R.id.lin_mockexam_gold);
        }
    }
}
