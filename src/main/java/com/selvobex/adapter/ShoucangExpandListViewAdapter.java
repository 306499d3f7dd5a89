/*
 * Feeds a two-level expandable list of collected items. Each group row shows a name, a 共N条 count
 * and an expand icon, plus a strip that is visible only while the group is expanded. Each child
 * row shows one entry's details name and a divider that is hidden for the last child. Counts and
 * items come straight from the list passed in and from each group's getChild() list. Rows are
 * recycled through holders kept in the view tag, so every bind sets each field it changes.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvobex.entity.GetTestPointKnackCollectBean;
import com.selvobex.jintiku.R;

import java.util.List;

/**
 * 收藏
 */
public class ShoucangExpandListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Groups of collected entries; each entry's getChild() list supplies its child rows.
     */
    private List<GetTestPointKnackCollectBean.EntityBean.Exam_siteBean> group;
    private Context mContext;

    public ShoucangExpandListViewAdapter(List<GetTestPointKnackCollectBean.EntityBean.Exam_siteBean> group, Context mContext) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FirstViewHolder firstViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_layout, null);
            firstViewHolder = new FirstViewHolder(convertView);
            convertView.setTag(firstViewHolder);
        } else {
            firstViewHolder = (FirstViewHolder) convertView.getTag();
        }

        // Concatenating with an empty string turns a null name into the text null rather than
        // passing null to setText.
        firstViewHolder.tv_group.setText(group.get(groupPosition).getName()+"");
        // The total comes from the group's own number field, not from the size of its child list;
        // e.g. number 12 shows 共12条.
        firstViewHolder.tv_number.setText("共"+group.get(groupPosition).getNumber()+"条");
        //判断group是否展开
        if (isExpanded) {
            firstViewHolder.iv_group.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_group_minus));
            // The strip under the group header appears only for an expanded group and is hidden
            // again when a recycled row is collapsed.
            firstViewHolder.views.setVisibility(View.VISIBLE);
        } else {
            firstViewHolder.iv_group.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_group_ad));
            firstViewHolder.views.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SecondViewHolder secondViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child, null);
            secondViewHolder = new SecondViewHolder(convertView);
            convertView.setTag(secondViewHolder);
        } else {
            secondViewHolder = (SecondViewHolder) convertView.getTag();
        }

        secondViewHolder.tv.setText(group.get(groupPosition).getChild().get(childPosition).getDetails_name());

        // Hides the divider under the final child by comparing the index with the list size, e.g.
        // index 3 when there are 4 children.
        if (group.get(groupPosition).getChild().size() - 1 == childPosition) {
            secondViewHolder.child_view.setVisibility(View.GONE);
        } else {
            secondViewHolder.child_view.setVisibility(View.VISIBLE);
        }

        // This check runs after the one above and sets the final visibility, so the list's own
        // last-child flag decides what is shown.
        if(isLastChild){
            secondViewHolder.child_view.setVisibility(View.GONE);
        }else{
            secondViewHolder.child_view.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the current data, so they change whenever entries are added or
        // removed.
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
     * 自定义一级列表布局
     */
    static class FirstViewHolder {
        TextView tv_group;
        TextView tv_number;
        ImageView iv_group;
        /**
         * Strip under the header, shown only while the group is expanded.
         */
        View views;

        FirstViewHolder(View view) {
            tv_group = (TextView) view.findViewById(R.id.tv_group);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            iv_group = (ImageView) view.findViewById(R.id.iv_group);
            views =  (View)view.findViewById(R.id.views);
        }
    }

    /***
     * 自定义二级列表布局
     */
    static class SecondViewHolder {
        TextView tv;
        /**
         * Divider under a child row, hidden for the last child.
         */
        View child_view;

        SecondViewHolder(View view) {
            tv = (TextView) view.findViewById(R.id.tv_child);
            child_view = (View) view.findViewById(R.id.child_view);

        }
    }
}
