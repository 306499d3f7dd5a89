/*
 * Feeds a two-level expandable list of report sections. Each group row shows a section name, an
 * expand icon and a strip that is visible only while the group is expanded. Each child row shows a
 * subsection's name, its correct and wrong counts and its correct rate. Counts and items are read
 * straight from the list passed in and from each group's getChild() list, so neither may be null.
 * Both row types reuse recycled views through a holder stored in the view's tag.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvobex.entity.GetReportCenterBean;
import com.selvobex.jintiku.R;

import java.util.List;

/**
 * 报告中心章节答题情况适配器
 */
public class ReportExpandListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Section entries shown as groups; each entry's getChild() list supplies that group's child
     * rows.
     */
    private List<GetReportCenterBean.EntityBean.SectionAnswerInfoBean> group;
    private Context mContext;

    public ReportExpandListViewAdapter(List<GetReportCenterBean.EntityBean.SectionAnswerInfoBean> group, Context mContext) {
        this.group = group;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty child list gives a group with no children; a null child list throws here.
        return group.get(groupPosition).getChild().size();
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FirstViewHolder firstViewHolder;
        // A recycled row already carries its holder in its tag, so the findViewById lookups happen
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_first_label, null);
            firstViewHolder = new FirstViewHolder(convertView);
            convertView.setTag(firstViewHolder);
        } else {
            firstViewHolder = (FirstViewHolder) convertView.getTag();
        }
        //父级
        firstViewHolder.tvName.setText(group.get(groupPosition).getName());
        // Both branches set the icon and the strip, since a recycled row may come from a group
        // that was in the other state.
        if (isExpanded) {
            firstViewHolder.mGroupimage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_group_minus));
            firstViewHolder.views.setVisibility(View.VISIBLE);
        } else {
            firstViewHolder.mGroupimage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_group_ad));
            firstViewHolder.views.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SecondViewHolder secondViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_second_label, null);
            secondViewHolder = new SecondViewHolder(convertView);
            convertView.setTag(secondViewHolder);
        } else {
            secondViewHolder = (SecondViewHolder) convertView.getTag();
        }
        //子元素
        secondViewHolder.tvChildName.setText(group.get(groupPosition).getChild().get(childPosition).getName());
        // Counts are joined into fixed text, e.g. correct_number 5 and error_number 2 give 做对5题
        // and 做错2题.
        secondViewHolder.tv_answer.setText("做对"+group.get(groupPosition).getChild().get(childPosition).getCorrect_number()+"题");
        secondViewHolder.tv_Wrong.setText("做错"+group.get(groupPosition).getChild().get(childPosition).getError_number()+"题");
        // The rate is shown as stored with a percent sign added, e.g. 80 shows 正确率80%.
        secondViewHolder.tv_Noanswer.setText("正确率"+group.get(groupPosition).getChild().get(childPosition).getCorrect_rate()+"%");
        // The divider under a child is hidden for the last child of its group; the else branch
        // restores it on recycled rows that were last before.
        if(isLastChild){
            secondViewHolder.openview.setVisibility(View.GONE);
        }else{
            secondViewHolder.openview.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they identify a row only while the order and sizes of the
        // lists stay the same.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;

    }

    /***
     *自定义一级类别
     */
    static class FirstViewHolder {
        ImageView mGroupimage;
        TextView tvName;
        /**
         * Strip that getGroupView shows while the group is expanded and hides while it is
         * collapsed.
         */
        View views;

        FirstViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            mGroupimage = (ImageView) view.findViewById(R.id.mGroupimage);
            views = (View) view.findViewById(R.id.views);
        }
    }

    /***
     * 自定义二级列表布局
     */
    static class SecondViewHolder {
        TextView tvChildName;
        TextView tv_answer;
        TextView tv_Wrong;
        TextView tv_Noanswer;
        /**
         * Divider under a child row, hidden by getChildView for the last child of a group.
         */
        View openview;

        SecondViewHolder(View view) {
            tvChildName = (TextView) view.findViewById(R.id.tv_child_name);
            tv_answer = (TextView) view.findViewById(R.id.tv_answer);
            tv_Wrong = (TextView) view.findViewById(R.id.tv_Wrong);
            tv_Noanswer = (TextView) view.findViewById(R.id.tv_Noanswer);
            openview = (View) view.findViewById(R.id.openview);

        }
    }
}
