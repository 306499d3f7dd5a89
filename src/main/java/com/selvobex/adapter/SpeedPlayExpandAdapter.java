/*
 * Builds an expandable course list. Group rows show a chapter title and a 进度N% watch progress.
 * Child rows show a short name, a 时长 duration, the study progress and a play-state icon. Group
 * rows read mGroups, while child rows read mChilds indexed only by child position, independent of
 * the group. The number of child rows in each group comes from that group's own getChild() list.
 * Both row builders inflate a new view on every call instead of reusing convertView.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.SpeedPlayEntity;
import com.selvobex.jintiku.R;

import java.util.ArrayList;

public class SpeedPlayExpandAdapter extends BaseExpandableListAdapter {
    /**
     * Child entries read by getChildView, indexed only by child position.
     */
    private final ArrayList<SpeedPlayEntity.EntityBean.ChildBean> mChilds;
    /**
     * Chapter entries; each entry's getChild() list also sets how many child rows its group has.
     */
    private final ArrayList<SpeedPlayEntity.EntityBean> mGroups;
    private final Context mContex;

    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public SpeedPlayExpandAdapter(Context mContex, ArrayList<SpeedPlayEntity.EntityBean.ChildBean> childs, ArrayList<SpeedPlayEntity.EntityBean> group) {
        this.mChilds = childs;
        this.mGroups = group;
        this.mContex = mContex;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroups.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0 and hasStableIds reports false, so the list does not rely
        // on ids to track rows.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh view on each call means every line starts visible as laid out, so the code below
        // only ever hides lines and never has to show them again.
        View inflate = LayoutInflater.from(mContex).inflate(R.layout.item_group_teacher_courselist, parent, false);

        View viewOnd = inflate.findViewById(R.id.grou_do_exercise_view_one);
        ImageView imgGroup = inflate.findViewById(R.id.imageView_group_chooseAnswerSection);
        View viewTwo = inflate.findViewById(R.id.grou_do_exercise_view_two);
        TextView tvTitle = inflate.findViewById(R.id.textView_group_chapterHeadings);
        TextView tvProgress = inflate.findViewById(R.id.textview_group_courselist_progress);

        tvTitle.setText(mGroups.get(groupPosition).getName());
        tvProgress.setText("进度" + mGroups.get(groupPosition).getWatch_percentage() + "%");
        //第一组隐藏顶部线
        if (groupPosition == 0) {
            viewOnd.setVisibility(View.GONE);
        }
        //非第一组的最后一组隐藏底部线
        if (groupPosition != 0 && groupPosition == mGroups.size() - 1) {
            // With 3 groups, group 2 always loses its bottom line; with a single group, group 0 is
            // excluded from this check.
            viewTwo.setVisibility(View.GONE);
        }

        // A collapsed group also hides its bottom line, so that line appears only under an
        // expanded group that is not the last of two or more groups.
        if (!isExpanded) {
            imgGroup.setImageDrawable(ContextCompat.getDrawable(mContex, R.drawable.login_zjlx4));
            viewTwo.setVisibility(View.GONE);
        } else {
            imgGroup.setImageDrawable(ContextCompat.getDrawable(mContex, R.drawable.login_zjlx5));

        }
        return inflate;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView = LayoutInflater.from(mContex).inflate(R.layout.layout_speed_child, parent, false);

        View viewOne = childView.findViewById(R.id.view_child_one);
        View viewTwo = childView.findViewById(R.id.view_child_two);
        View viewThree = childView.findViewById(R.id.view_child_three);

        TextView tvTitle = childView.findViewById(R.id.tv_child_title);
        TextView tvTimer = childView.findViewById(R.id.tv_child_timer);
        TextView tvAlreadyStudy = childView.findViewById(R.id.tv_child_already_study);

        LinearLayout llClickUnlock = childView.findViewById(R.id.ll_click_unlock);
        ImageView imgChild2 = childView.findViewById(R.id.img_child_two);

        // Uses childPosition alone, so child 0 of any group shows mChilds entry 0.
        tvTitle.setText(mChilds.get(childPosition).getShortname());
        tvTimer.setText("时长：" + mChilds.get(childPosition).getTimes());
        tvAlreadyStudy.setText("学习进度：" + mChilds.get(childPosition).getWatch_percentage() + "%");
        //移除尾条目最后底部
        if (childPosition == mChilds.size() - 1) {
            // Compares with the size of mChilds, not the group's child list; e.g. with 5 entries
            // in mChilds, only child index 4 loses its bottom line.
            viewThree.setVisibility(View.GONE);
        }
        // The isBoolean flag chooses which of two play icons is set as the background.
        if (mChilds.get(childPosition).isBoolean()) {
            imgChild2.setBackground(mContex.getResources().getDrawable(R.drawable.icon_play));
        } else {
            imgChild2.setBackground(mContex.getResources().getDrawable(R.drawable.login_bfan));
        }


        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
