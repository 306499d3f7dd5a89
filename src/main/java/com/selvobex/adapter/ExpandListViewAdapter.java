/*
 * Feeds an ExpandableListView with an answer report. Each group is a named section, and each child
 * is a subsection showing its correct count, wrong count and correct rate. Groups and children
 * come from the list passed in and from each group's getChild() list, and rows reuse convertView
 * with a holder kept in its tag. The group icon switches between a minus and an add image with the
 * expanded state. A divider view is hidden under the last child of each group.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvobex.entity.GetBrushQuestionPlanTotalAnswerReportBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class ExpandListViewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * One element per group; counts and child lookups call getChild() on it directly, so that call
     * must return a list.
     */
    private List<GetBrushQuestionPlanTotalAnswerReportBean.EntityTotal.All_section_data> group;
    public ExpandListViewAdapter(List<GetBrushQuestionPlanTotalAnswerReportBean.EntityTotal.All_section_data> group, Context mContext) {
        this.group = group;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart from zero in every group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FirstViewHolder viewHolder;
        // With no recycled row, the layout is inflated, a holder is built and stored in the tag;
        // otherwise the stored holder is reused.
        if (convertView==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_first_label,null);
            viewHolder=new FirstViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (FirstViewHolder) convertView.getTag();
        }
//题库名称
        viewHolder.tvName.setText(group.get(groupPosition).getName());

       // The icon is fetched from resources on each bind: the minus image while expanded, the add
       // image while collapsed. The views area shows only when expanded.
       if (isExpanded){
            viewHolder.mGroupimage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_group_minus));
           viewHolder.views.setVisibility(View.VISIBLE);
        } else {
           viewHolder.mGroupimage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_group_ad));
           viewHolder.views.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SecondViewHolder viewHolder;
        if (convertView==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_second_label,null);
            viewHolder=new SecondViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (SecondViewHolder) convertView.getTag();
        }

        viewHolder.tvChildName.setText(group.get(groupPosition).getChild().get(childPosition).getName());
        // Labels are built by string concatenation; for example, correct 5, error 2 and rate 71
        // give "做对5题", "做错2题" and "正确率71%".
        viewHolder.tv_answer.setText("做对"+group.get(groupPosition).getChild().get(childPosition).getCorrect_number()+"题");
        viewHolder.tv_Wrong.setText("做错"+group.get(groupPosition).getChild().get(childPosition).getError_number()+"题");
        viewHolder.tv_Noanswer.setText("正确率"+group.get(groupPosition).getChild().get(childPosition).getCorrect_rate()+"%");
        // openview is hidden under the group's last child and shown for all others, so a recycled
        // row is reset either way.
        if (isLastChild){
            viewHolder.openview.setVisibility(View.GONE);
        }else {
            viewHolder.openview.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

   /**
    * Group-row holder, filled once per inflated row.
    */
   static class FirstViewHolder{

        TextView tvName;
        ImageView mGroupimage;
        View views;

        FirstViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            mGroupimage = (ImageView) view.findViewById(R.id.mGroupimage);
            views=view.findViewById(R.id.views);
        }

    }

    /**
     * Child-row holder; tv_Noanswer is the view that receives the correct-rate text.
     */
    static class SecondViewHolder{
        TextView tvChildName;
        TextView tv_answer;
        TextView tv_Wrong;
        TextView tv_Noanswer;

        View openview;

        SecondViewHolder(View view) {
            tvChildName = (TextView) view.findViewById(R.id.tv_child_name);
            tv_answer = (TextView) view.findViewById(R.id.tv_answer);
            tv_Wrong = (TextView) view.findViewById(R.id.tv_Wrong);
            tv_Noanswer = (TextView) view.findViewById(R.id.tv_Noanswer);

            openview = view.findViewById(R.id.openview);

        }

    }
}
