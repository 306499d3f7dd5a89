/*
 * Feeds an ExpandableListView from the report's section answer list. Each group is a chapter, and
 * its children are the entries returned by getChild. A group row shows the name plus an icon and
 * an extra element that follow isExpanded; a child row shows correct and wrong counts and the
 * correct rate, and hides its openview on the last child. Both row kinds reuse convertView, with a
 * holder kept in its tag.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvobex.entity.MockEndReportEntity;
import com.selvobex.jintiku.R;

import java.util.List;

/**
 * Mock report, "my answer sheet": chapters with their sections and the correct / wrong counts.
 * Same rows as the report centre's chapter list.
 */
public class MockReportAdapter_Three extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Must be non-null, since getGroupCount reads its size directly.
     */
    private List<MockEndReportEntity.EntityBean.SectionAnswerInfoBean> group;

    public MockReportAdapter_Three(Context context, List<MockEndReportEntity.EntityBean.SectionAnswerInfoBean> group) {
        this.mContext = context;
        this.group = group;
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter whose child list is null counts as having no sections, so it expands to
        // nothing.
        List<MockEndReportEntity.EntityBean.SectionAnswerInfoBean.ChildBean> child = group.get(groupPosition).getChild();
        return child == null ? 0 : child.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return group.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FirstViewHolder holder;
        // On first use the view is inflated and tagged with its holder. A recycled view returns
        // the same holder, so each row view runs findViewById only once.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_first_label, null);
            holder = new FirstViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FirstViewHolder) convertView.getTag();
        }
        holder.tvName.setText(group.get(groupPosition).getName());
        // An expanded group shows the minus icon and the views element; a collapsed group switches
        // the icon and removes that element from layout.
        if (isExpanded) {
            holder.mGroupimage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_group_minus));
            holder.views.setVisibility(View.VISIBLE);
        } else {
            holder.mGroupimage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_group_ad));
            holder.views.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SecondViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_second_label, null);
            holder = new SecondViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SecondViewHolder) convertView.getTag();
        }
        MockEndReportEntity.EntityBean.SectionAnswerInfoBean.ChildBean child = group.get(groupPosition).getChild().get(childPosition);
        holder.tvChildName.setText(child.getName());
        // Correct 8, error 2 and rate 80 show "做对8题", "做错2题" and "正确率80%". The rate goes into
        // tv_Noanswer.
        holder.tv_answer.setText("做对" + child.getCorrect_number() + "题");
        holder.tv_Wrong.setText("做错" + child.getError_number() + "题");
        holder.tv_Noanswer.setText("正确率" + child.getCorrect_rate() + "%");
        // openview is hidden on the last section of each group, so it appears only between
        // sections.
        holder.openview.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on a section reach the list's child click listener.
        return true;
    }

    static class FirstViewHolder {
        ImageView mGroupimage;
        TextView tvName;
        View views;

        FirstViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_name);
            mGroupimage = view.findViewById(R.id.mGroupimage);
            views = view.findViewById(R.id.views);
        }
    }

    static class SecondViewHolder {
        TextView tvChildName, tv_answer, tv_Wrong, tv_Noanswer;
        View openview;

        SecondViewHolder(View view) {
            tvChildName = view.findViewById(R.id.tv_child_name);
            tv_answer = view.findViewById(R.id.tv_answer);
            tv_Wrong = view.findViewById(R.id.tv_Wrong);
            tv_Noanswer = view.findViewById(R.id.tv_Noanswer);
            openview = view.findViewById(R.id.openview);
        }
    }
}
