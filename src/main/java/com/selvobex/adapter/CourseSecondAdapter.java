/*
 * Shows the second level of a course catalogue. Each row is a chapter with its name and progress,
 * and when expanded, a nested RecyclerView holding its lessons through CourseThrildAdapter.
 * Expansion state is kept in each ChildBean's expand flag, so it survives recycling and is
 * restored on bind by replaying the row's click. Tapping a lesson in the nested list starts
 * PlayActivity with the lesson title, video id and position, the watch duration, the chapter id
 * and the constructor's subject id. The first-level position is handed on to the nested adapter
 * and also affects the last row's divider.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.cclive.PlayActivity;
import com.selvobex.entity.CourseListEntity;
import com.selvobex.jintiku.R;

import java.util.ArrayList;

public class CourseSecondAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final ArrayList<CourseListEntity.EntityBean.CategoryListBean.ChildBean> mCategory_list;

    public CourseSecondAdapter(Context mContext, ArrayList<CourseListEntity.EntityBean.CategoryListBean.ChildBean> mCategory_list,String SubjectId,int firstPosition) {
        this.mContext = mContext;
        this.mCategory_list = mCategory_list;
        this.mSubjectId = SubjectId;
        this.mFirstPosition = firstPosition;
    }

    /**
     * Starts at -1 and becomes 1 once the last row is expanded. It is passed to every nested
     * adapter created after that, and nothing in this class resets it.
     */
    private int mPosition = -1;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_child_second_courselist, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Set by the caller for the enclosing first-level row. It is forwarded to CourseThrildAdapter
     * and checked when the last row expands.
     */
    private final int mFirstPosition;//第一层 position
    /**
     * Used only as the SubjectId extra sent to PlayActivity.
     */
    private String mSubjectId;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mViewHolder = (ViewHolder) holder;
        // This is the list object stored in the bean, so the nested adapter and the play intent
        // read the same lessons.
        final ArrayList<CourseListEntity.EntityBean.CategoryListBean.ChildBean.ChildTwoBean> child = mCategory_list.get(position).getChild();
        final CourseListEntity.EntityBean.CategoryListBean.ChildBean childBean = mCategory_list.get(position);
        final int size = mCategory_list.size();
        // Hidden first because a recycled holder may still show another row's nested list. The
        // replay at the end reopens it when this row is expanded.
        mViewHolder.mRlvChildThree.setVisibility(View.GONE);
        if (child != null && child.size() > 0) {
            mViewHolder.mTvChildHint.setVisibility(View.GONE);
            mViewHolder.mChildDoExerciseImageviewOne.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_zjlx4));
        } else {
            mViewHolder.mTvChildHint.setVisibility(View.VISIBLE);
            mViewHolder.mChildDoExerciseImageviewOne.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_circle_nodata));
        }
        // Rows without lessons ignore taps. Otherwise the handler toggles the bean's expand flag,
        // which is shared with the data list. Expanding builds a fresh nested adapter each time,
        // and collapsing only hides the nested list.
        mViewHolder.itemView.setOnClickListener(view -> {
            if (child == null || child.size() <= 0) {
                return;
            }
            if (childBean.isExpand()) {//二阶标题被展开
                mCategory_list.get(position).setExpand(false);
                //更改ImageView 的图片为向右图片
                mViewHolder.mChildDoExerciseImageviewOne.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_zjlx4));
                // When the last row collapses its divider is hidden again, matching the bind-time
                // rule that the last row has no divider.
                if (mViewHolder.mChild_do_exercise_view_two.getVisibility() == View.VISIBLE && position == mCategory_list.size() - 1) {
                    mViewHolder.mChild_do_exercise_view_two.setVisibility(View.GONE);
                }
                mViewHolder.mRlvChildThree.setVisibility(View.GONE);
            } else {//二阶标题还未被展开
                if (mViewHolder.mChild_do_exercise_view_two.getVisibility() == View.GONE && position == mCategory_list.size() - 1 && mFirstPosition == 1) {
                    mViewHolder.mChild_do_exercise_view_two.setVisibility(View.VISIBLE);
                }
                mCategory_list.get(position).setExpand(true);
                //更改ImageView 的图片为向下图片
                mViewHolder.mChildDoExerciseImageviewOne.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_zjlx5));

                if (childBean.isExpand()) {
                    mViewHolder.mChild_do_exercise_view_two.setVisibility(View.VISIBLE);
                    mViewHolder.mRlvChildThree.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    mViewHolder.mRlvChildThree.setLayoutManager(linearLayoutManager);
                    // Example with 5 rows: expanding row 4 sets mPosition to 1 before the nested
                    // adapter is built. Expanding only row 2 leaves it at -1.
                    if (position == mCategory_list.size() - 1) {
                        mPosition = 1;
                    }
                    CourseThrildAdapter mChildThrildAdapter = new CourseThrildAdapter(mContext, child, mFirstPosition, mPosition);
                    mViewHolder.mRlvChildThree.setAdapter(mChildThrildAdapter);
                    // position1 indexes this chapter's lesson list to get the watch duration. The
                    // chapter id comes from the outer row at position.
                    mChildThrildAdapter.setOnClickListener((title, videoId , position1) -> {
                        Intent intent = new Intent(mContext, PlayActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("VideoId", videoId);
                        intent.putExtra("LiveId", mCategory_list.get(position).getId());
                        intent.putExtra("position", position1);
                        intent.putExtra("Watch_duration", mCategory_list.get(position).getChild().get(position1).getWatch_duration());
                        intent.putExtra("SubjectId", mSubjectId);
                        mContext.startActivity(intent);
                    });
                } else {
                    mViewHolder.mRlvChildThree.setVisibility(View.GONE);
                }
            }
        });

        //设置第二阶标题
        mViewHolder.mChildTeacherTitle.setText(mCategory_list.get(position).getName());
        mViewHolder.mTvChildProgress.setText("进度" + mCategory_list.get(position).getWatch_percentage() + "%");
        // The last row starts with no divider when bound. Expanding it shows the divider again.
        if (position == size - 1) {
            mViewHolder.mChild_do_exercise_view_two.setVisibility(View.GONE);
        } else {
            mViewHolder.mChild_do_exercise_view_two.setVisibility(View.VISIBLE);
        }
        // An expanded row rebuilds its nested list and arrow when bound.
        if (childBean.isExpand() && child != null && child.size() > 0) {
            // The click handler toggles the flag, so clearing it first makes the replay take the
            // expand branch instead of collapsing the row. callOnClick runs the listener at once,
            // which sets the flag back to true and rebuilds the nested list.
            childBean.setExpand(false);
            mViewHolder.itemView.callOnClick();
        }

    }

    @Override
    public int getItemCount() {
        return mCategory_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mChildDoExerciseImageviewOne;
        private TextView mChildTeacherTitle;
        private TextView mTvChildProgress;
        private final TextView mTvChildHint;
        private final View mChild_do_exercise_view_two;
        private RecyclerView mRlvChildThree;

        public ViewHolder(View view) {
            super(view);
            mChildDoExerciseImageviewOne = (ImageView) view.findViewById(R.id.child_do_exercise_imageview_one);
            mChildTeacherTitle = view.findViewById(R.id.child_teacher_title);
            mTvChildProgress = view.findViewById(R.id.tv_child_progress);
            mTvChildHint = view.findViewById(R.id.tv_child_hint);
            mChild_do_exercise_view_two = view.findViewById(R.id.child_do_exercise_view_two);
            mRlvChildThree = view.findViewById(R.id.rlv_child_three);
        }
    }
}
