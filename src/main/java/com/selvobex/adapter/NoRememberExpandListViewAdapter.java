/*
 * Feeds an ExpandableListView from a list of NotLearnExamSiteBean groups, each holding its own
 * child list. Counts and lookups index straight into the passed list, so the adapter reads the
 * caller's list live on every call. Group rows show a name, a count line and an expand icon, with
 * the views divider shown only while expanded. Child rows show a detail name, hide their divider
 * on the last child, and show either a last-practice label or an icon depending on the child's
 * checked flag. Both row kinds reuse recycled views through a holder kept in the view's tag.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvobex.entity.GetTestPointKnackChildBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class NoRememberExpandListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference, not copied; each group's getChild() must return a list, since
     * getChildrenCount, getChild and getChildView call size() and get() on it directly.
     */
    private List<GetTestPointKnackChildBean.EntityBean.NotLearnExamSiteBean> group;
    private Context mContext;

    public NoRememberExpandListViewAdapter(List<GetTestPointKnackChildBean.EntityBean.NotLearnExamSiteBean> group, Context context) {
        this.group = group;
        this.mContext = context;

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
        // Group and child ids are plain positions, and hasStableIds reports them as stable.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {

        FirstViewHolder viewHolder;
        // First use inflates the group layout and stores a holder in the tag; recycled views reuse
        // that holder so the view lookups run once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_layout, null);
            viewHolder = new FirstViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FirstViewHolder) convertView.getTag();
        }

        viewHolder.tv_group.setText(group.get(groupPosition).getName()+"");
        // The count is wrapped in fixed text, e.g. a number of 12 shows as 共12条.
        viewHolder.tv_number.setText("共"+group.get(groupPosition).getNumber()+"条");
        // Every bind sets both the icon and the divider visibility, so a recycled view never keeps
        // the expand state of the group it showed before.
        if (isExpanded) {
            viewHolder.iv_group.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_group_minus));
            viewHolder.views.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_group.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_group_ad));
            viewHolder.views.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SecondViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child, null);
            viewHolder = new SecondViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SecondViewHolder) convertView.getTag();
        }

        viewHolder.tv.setText(group.get(groupPosition).getChild().get(childPosition).getDetails_name());
        if (group.get(groupPosition).getChild().size()-1==childPosition){
            viewHolder.child_view.setVisibility(View.GONE);
        }else {
            viewHolder.child_view.setVisibility(View.VISIBLE);
        }
        // This check runs after the size comparison above and sets the final divider visibility;
        // for a group of 3 children, child 2 hides the divider and children 0 and 1 show it.
        if (isLastChild){
            viewHolder.child_view.setVisibility(View.GONE);
        }else {
            viewHolder.child_view.setVisibility(View.VISIBLE);
        }
        // An is_checked of 1 shows the last-practice label in place of the iv_bi icon; any other
        // value shows the icon and hides the label.
        if (group.get(groupPosition).getChild().get(childPosition).getIs_checked()==1){
            viewHolder.tv_Lastpractice.setVisibility(View.VISIBLE);
            viewHolder.iv_bi.setVisibility(View.GONE);
        }else {
            viewHolder.tv_Lastpractice.setVisibility(View.GONE);
            viewHolder.iv_bi.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so the list delivers child clicks for all of them.
        return true;
    }

    /**
     * 子类
     */
    static class SecondViewHolder {
         TextView tv;
        private TextView tv_Lastpractice;
        private ImageView iv_bi;
        View child_view;

        /**
         * Looks up the child row's views once; getChildView then reads these fields directly on
         * every bind.
         */
        SecondViewHolder(View view) {
            tv = (TextView) view.findViewById(R.id.tv_child);
            child_view = (View) view.findViewById(R.id.child_view);
            iv_bi = (ImageView) view.findViewById(R.id.iv_bi);
            tv_Lastpractice = (TextView) view.findViewById(R.id.tv_Lastpractice);
        }
    }

    /**
     * 父类
     */
    static class FirstViewHolder {
        TextView tv_group;
        TextView tv_number;
        ImageView iv_group;
        View views;

        /**
         * Resolves the group row's title, count text, expand icon and the views divider toggled by
         * expansion.
         */
        FirstViewHolder(View view) {
            tv_group = (TextView) view.findViewById(R.id.tv_group);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            iv_group = (ImageView) view.findViewById(R.id.iv_group);
            views = (View) view.findViewById(R.id.views);
        }
    }
}
