/*
 * Shows course categories as rows that can expand to reveal a nested list of their children, built
 * with CourseSecondAdapter. Whether a row is expanded is stored on the bean (isExpand), so it
 * survives recycling. Each bind derives the arrow icon, the divider and the nested list's
 * visibility from that flag. Tapping a row with children flips the flag and updates that row's
 * views directly, without notifying the adapter. Collapsing also clears the expand flag of every
 * child. Rows with no children show the no-data icon and never expand.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.CourseListEntity;
import com.selvobex.jintiku.R;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TeacherCourseAdapter extends RecyclerView.Adapter {
    private final List<CourseListEntity.EntityBean.CategoryListBean> mCategory_list;
    private final Context mContext;
    /**
     * Starts at -1 and becomes 1 once the last category is expanded by a tap. Nothing in this
     * class sets it back, so every CourseSecondAdapter created afterwards receives 1.
     */
    private int mFirstPosition = -1;
    private String mSubjectId;

    public TeacherCourseAdapter(Context mContext, List<CourseListEntity.EntityBean.CategoryListBean> category_list, String subjectId) {
        this.mContext = mContext;
        mCategory_list = category_list;
        mSubjectId = subjectId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_first, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CourseListEntity.EntityBean.CategoryListBean categoryListBean = mCategory_list.get(position);
        ArrayList<CourseListEntity.EntityBean.CategoryListBean.ChildBean> child = categoryListBean.getChild();
        // A bean flagged as expanded but with a null or empty child list is still drawn collapsed.
        boolean expanded = child != null && child.size() > 0 && categoryListBean.isExpand();
        if (child != null && child.size() > 0) {
            // login_zjlx5 marks an expanded category and login_zjlx4 a collapsed one.
            viewHolder.mFirstImageViewChooseAnswerSection.setImageDrawable(mContext.getResources().getDrawable(expanded ? R.drawable.login_zjlx5 : R.drawable.login_zjlx4));
        } else {
            viewHolder.mFirstImageViewChooseAnswerSection.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_circle_nodata));
        }
        viewHolder.mFirstViewTwo.setVisibility(expanded ? View.VISIBLE : View.GONE);
        viewHolder.mRlvTeacherSecond.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // Each bind of an expanded row creates a new layout manager and adapter, so the nested
        // list shows the current children even after the holder has been recycled.
        if (expanded) {
            viewHolder.mRlvTeacherSecond.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(mContext));
            viewHolder.mRlvTeacherSecond.setAdapter(new CourseSecondAdapter(mContext, child, mSubjectId, mFirstPosition));
        }
        // The lambda captures this bind's bean and position, so a tap always toggles the category
        // that was bound here.
        viewHolder.itemView.setOnClickListener(view -> {
            // The child list is read again at tap time rather than reusing the one from bind.
            ArrayList<CourseListEntity.EntityBean.CategoryListBean.ChildBean> child1 = categoryListBean.getChild();
            if (child1 != null && child1.size() > 0) {
                if (categoryListBean.isExpand()) {
                    mCategory_list.get(position).setExpand(false);
                    viewHolder.mFirstImageViewChooseAnswerSection.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_zjlx4));
                    viewHolder.mFirstViewTwo.setVisibility(View.GONE);
                } else {
                    mCategory_list.get(position).setExpand(true);
                    viewHolder.mFirstImageViewChooseAnswerSection.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_zjlx5));
                    viewHolder.mFirstViewTwo.setVisibility(View.VISIBLE);
                }
                // Checks the flag after the toggle above, so this branch follows the new state.
                if (categoryListBean.isExpand()) {
                    viewHolder.mRlvTeacherSecond.setVisibility(View.VISIBLE);
                    RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
                    viewHolder.mRlvTeacherSecond.setLayoutManager(linearLayoutManager);
                    // Example: with 5 categories, expanding the one at position 4 sets
                    // mFirstPosition to 1 before its CourseSecondAdapter is built.
                    if (position == mCategory_list.size() - 1) {
                        mFirstPosition = 1;
                    }
                    CourseSecondAdapter courseSecondAdapter = new CourseSecondAdapter(mContext, child1, mSubjectId, mFirstPosition);
                    viewHolder.mRlvTeacherSecond.setAdapter(courseSecondAdapter);
                } else {
                    viewHolder.mRlvTeacherSecond.setVisibility(View.GONE);
                    // Collapsing clears every child's expand flag, so the children start collapsed
                    // the next time this category opens.
                    for (int i = 0; i < child1.size(); i++) {
                        CourseListEntity.EntityBean.CategoryListBean.ChildBean childBean = child1.get(i);
                        if (childBean.isExpand()) {
                            childBean.setExpand(false);
                        }
                    }
                }
            } else {
                // No children: only the icon is reset; neither the expand flag nor mFirstPosition
                // changes.
                viewHolder.mFirstImageViewChooseAnswerSection.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_circle_nodata));
            }
        });
        viewHolder.mTextViewGroupChapterHeadings.setText(mCategory_list.get(position).getName());
        // For example, a watch percentage of 40 displays as "进度40%".
        viewHolder.mTextviewGroupCourselistProgress.setText("进度" + mCategory_list.get(position).getWatch_percentage() + "%");
    }

    @Override
    public int getItemCount() {
        return mCategory_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mFirstImageViewChooseAnswerSection;
        private TextView mTextViewGroupChapterHeadings, mTextviewGroupCourselistProgress;
        private View mFirstViewTwo;
        private RecyclerView mRlvTeacherSecond;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mFirstImageViewChooseAnswerSection = itemView.findViewById(R.id.first_imageView_chooseAnswerSection);
            mFirstViewTwo = itemView.findViewById(R.id.first_view_two);
            mTextViewGroupChapterHeadings = itemView.findViewById(R.id.textView_group_chapterHeadings);
            mTextviewGroupCourselistProgress = itemView.findViewById(R.id.textview_group_courselist_progress);
            mRlvTeacherSecond = itemView.findViewById(R.id.rlv_teacher_second);
        }
    }
}
