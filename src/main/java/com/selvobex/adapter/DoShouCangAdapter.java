/*
 * Feeds an ExpandableListView with favourited-question data. Each group is a question bank entry
 * with a name and a done/total count, and each child is a section with a count and a type label.
 * The type passed at construction picks that label for every child row. Counts and items come
 * straight from the list and each group's getChild() list. Both row kinds reuse convertView with a
 * holder kept in its tag, and expanding a group swaps the two arrow images and shows the extra
 * views area.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvobex.entity.GetDoQuestionCenterBean;
import com.selvobex.jintiku.R;

import java.util.List;

//做收藏的适配器（伪二级）
public class DoShouCangAdapter extends BaseExpandableListAdapter {
    /**
     * Picks the child label: 1 shows the answered-wrong text, and any other value shows the
     * favourite text. It is assigned only in the constructor, so every child row of one adapter
     * gets the same label.
     */
    private int type;
    private Context mContext;
    private List<GetDoQuestionCenterBean.EntityBean.Collect_data.GetList> group;
    public DoShouCangAdapter(List<GetDoQuestionCenterBean.EntityBean.Collect_data.GetList> group, Context mContext, int type) {
        this.group = group;
        this.mContext = mContext;
        this.type=type;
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

    /**
     * Ids are plain positions, so an entry moved to another index gets a different id; hasStableIds
     * therefore reports false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at zero in each group, so they are unique only together with the group
        // position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FirstViewHolder viewHolder;
        // With no row to recycle, the group layout is inflated and a new holder stored in its tag;
        // a recycled row already carries its holder.
        if (convertView==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.group_layout,null);
            viewHolder=new FirstViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (FirstViewHolder) convertView.getTag();
        }
//题库名称
        viewHolder.tv_group.setText(""+group.get(groupPosition).getName());
        // For example, number 7 and questions_number 30 show "7/30".
        viewHolder. tv_number.setText(group.get(groupPosition).getNumber()+"/"+group.get(groupPosition).getQuestions_number());

        // Exactly one of the two arrow images is visible at a time, and the views area appears
        // only while the group is expanded.
        if (isExpanded){
            viewHolder. iv_groups.setVisibility(View.VISIBLE);
            viewHolder. iv_group.setVisibility(View.GONE);
            viewHolder.views.setVisibility(View.VISIBLE);
        } else {
            viewHolder. iv_group.setVisibility(View.VISIBLE);
            viewHolder. iv_groups.setVisibility(View.GONE);
            viewHolder.views.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SecondViewHolder viewHolder;
        if (convertView==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.child_layout,null);
            viewHolder=new SecondViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (SecondViewHolder) convertView.getTag();
        }
        // Written on every bind rather than once at inflate time; for a given adapter the text is
        // the same on every child row.
        if (type==1){
            viewHolder.tv_type.setText("答错");
        }else {
            viewHolder.tv_type.setText("收藏");
        }

        viewHolder.tv.setText(group.get(groupPosition).getChild().get(childPosition).getSection_name());
        viewHolder.tv_num.setText(group.get(groupPosition).getChild().get(childPosition).getNumber());
        // Hides the divider under the group's last child. The isLastChild check right after sets
        // the same view again from the list's flag, and that later setting is what remains.
        if (group.get(groupPosition).getChild().size()-1==childPosition){
            viewHolder.child_view.setVisibility(View.GONE);
        }else {
            viewHolder.child_view.setVisibility(View.VISIBLE);
        }
        if (isLastChild){
            viewHolder.child_view.setVisibility(View.GONE);
        }else {
            viewHolder.child_view.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on child rows.
        return true;
    }


    static class FirstViewHolder{

         TextView tv_group;
        TextView tv_number;
        ImageView iv_group;
        ImageView iv_groups;
        View views;


        FirstViewHolder(View view) {
            tv_group = (TextView) view.findViewById(R.id.tv_group);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            iv_group = (ImageView) view.findViewById(R.id.iv_group);
            iv_groups = (ImageView) view.findViewById(R.id.iv_groups);
            views=view.findViewById(R.id.views);
        }

    }

    /**
     * Child-row holder; tv_type is the extra view that receives the type label.
     */
    static class SecondViewHolder{

         TextView tv;
        View child_view;
        TextView tv_num;
        TextView tv_type;

        SecondViewHolder(View view) {
            tv = (TextView) view.findViewById(R.id.tv_child);
            child_view = view.findViewById(R.id.child_view);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_type = (TextView) view.findViewById(R.id.tv_type);

        }

    }
}
