/*
 * Turns a list of third-level course entries into rows inflated from
 * item_child_thirdly_courselist, each titled with its entry's short name. The adapter keeps the
 * caller's list object rather than a copy, so getItemCount and every bind read that same list. The
 * last constructor argument decides whether the final row hides its child_view_two view. A tap on
 * any row is handed to the listener given through setOnClickListener.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.CourseListEntity;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.teacherclass.onclick.ThrildOnClickListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class CourseThrildAdapter extends RecyclerView.Adapter {
    private final int mPosition;
    private final int mFirstPosition;
    private final Context mContext;
    private final ArrayList<CourseListEntity.EntityBean.CategoryListBean.ChildBean.ChildTwoBean> mCategory_list;
    /**
     * Null until setOnClickListener is called; while it is null, taps on rows do nothing.
     */
    private ThrildOnClickListener mOnClickListener;

    public void setOnClickListener(ThrildOnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * position2 becomes mPosition, the value onBindViewHolder compares with 1 when it binds the
     * final row.
     */
    public CourseThrildAdapter(Context context, ArrayList<CourseListEntity.EntityBean.CategoryListBean.ChildBean.ChildTwoBean> category_list, int position1, int position2) {
        mContext = context;
        mCategory_list = category_list;
        mFirstPosition = position1;
        mPosition = position2;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_child_thirdly_courselist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        // Example: with mPosition 1 and five entries, only the row bound at position 4 gets
        // child_view_two set to GONE.
        if (mPosition == 1 && position == mCategory_list.size() - 1) {
            //mPosition为1时，最后一项隐藏 child_view_two
            holder1.mChildViewTwo.setVisibility(View.GONE);
        }
        // Logs mPosition, not the row position, so every bind of one adapter prints the same
        // value.
        Logger.d("position=" + mPosition);
        holder1.mTvChildTitle.setText(mCategory_list.get(position).getShortname());
        // The name and cc_video_id are read from the list when the tap happens, at the position
        // this holder was bound with, and are passed on together with that position.
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(mCategory_list.get(position).getName(),mCategory_list.get(position).getCc_video_id(),position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategory_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View mChildViewOne;
        private final View mChildViewTwo;
        private ImageView mChildImageviewOne;
        private ConstraintLayout mChildDoExerciseItem;
        private final TextView mTvChildTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mChildViewOne = itemView.findViewById(R.id.child_view_one);
            mChildViewTwo = itemView.findViewById(R.id.child_view_two);
            mChildImageviewOne = (ImageView) itemView.findViewById(R.id.child_imageview_one);
            mChildDoExerciseItem = (ConstraintLayout) itemView.findViewById(R.id.child_do_exercise_item);
            mTvChildTitle = (TextView) itemView.findViewById(R.id.tv_child_title);
        }
    }
}
