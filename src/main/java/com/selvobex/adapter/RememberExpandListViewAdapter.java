/*
 * Feeds an ExpandableListView with groups of LearnExamSiteBean, each expanding into its child
 * entries. Group and child views are inflated once and reused through a holder kept in the view's
 * tag. Each call rewrites every text and visibility, because a reused view keeps its previous
 * state. Group rows show a name, an item count and an expand or collapse icon. Child rows show a
 * name, a divider hidden on the last child, and one of two markers chosen by the child's checked
 * flag.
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

public class RememberExpandListViewAdapter extends BaseExpandableListAdapter {
    private List<GetTestPointKnackChildBean.EntityBean.LearnExamSiteBean> group;
    private Context mContext;

    public RememberExpandListViewAdapter(List<GetTestPointKnackChildBean.EntityBean.LearnExamSiteBean> group, Context mContext) {
        this.group = group;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    /**
     * Reads the size of the group's own child list on every call, so no count is cached.
     */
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
     * Ids are just positions, and child ids repeat across groups. For example, the first child of
     * every group has id 0.
     */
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
        // A new row and holder are made only when no view is offered for reuse. Otherwise the
        // holder is taken back from the tag set when that view was first made.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_layout, null);
            holder = new FirstViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FirstViewHolder) convertView.getTag();
        }
        // Adding "" turns a null name into the text "null" instead of throwing.
        holder.tv_group.setText(group.get(groupPosition).getName() + "");
        // For example, a number of 12 gives "共12条".
        holder.tv_number.setText("共" + group.get(groupPosition).getNumber() + "条");

        // Expanded groups show the minus icon and the views element. Collapsed groups show the
        // other icon and hide that element.
        if (isExpanded) {
            holder.iv_group.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_group_minus));
            holder.views.setVisibility(View.VISIBLE);
        } else {
            holder.iv_group.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_group_ad));
            holder.views.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SecondViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child, null);
            holder = new SecondViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SecondViewHolder) convertView.getTag();
        }
        holder.tv.setText(group.get(groupPosition).getChild().get(childPosition).getDetails_name());

        // Hides the divider when this is the last index of the group's child list, for example
        // childPosition 4 in a group of 5 children.
        if (group.get(groupPosition).getChild().size() - 1 == childPosition) {
            holder.child_view.setVisibility(View.GONE);
        } else {
            holder.child_view.setVisibility(View.VISIBLE);
        }
        // This check runs after the size check and sets the final visibility, using the
        // isLastChild flag the list passes in. The two checks normally agree.
        if (isLastChild) {
            holder.child_view.setVisibility(View.GONE);
        } else {
            holder.child_view.setVisibility(View.VISIBLE);
        }

        // A checked flag of 1 shows the last-practice text in place of the iv_bi image. Any other
        // value shows the image.
        if (group.get(groupPosition).getChild().get(childPosition).getIs_checked() == 1) {
            holder.tv_Lastpractice.setVisibility(View.VISIBLE);
            holder.iv_bi.setVisibility(View.GONE);
        } else {
            holder.tv_Lastpractice.setVisibility(View.GONE);
            holder.iv_bi.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * Every child can be selected, so the list's child click callbacks are delivered for all of
     * them.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static
    class FirstViewHolder {
        TextView tv_group, tv_number;
        View views;
        ImageView iv_group;

        FirstViewHolder(View v) {
            tv_group = (TextView) v.findViewById(R.id.tv_group);
            tv_number = (TextView) v.findViewById(R.id.tv_number);
            iv_group = (ImageView) v.findViewById(R.id.iv_group);
            views = (View) v.findViewById(R.id.views);
        }
    }

    static
    class SecondViewHolder {
        TextView tv;
        View child_view;
        private ImageView iv_bi;
        private TextView tv_Lastpractice;

        SecondViewHolder(View v) {
            tv = (TextView) v.findViewById(R.id.tv_child);
            child_view = (View) v.findViewById(R.id.child_view);
            iv_bi = (ImageView) v.findViewById(R.id.iv_bi);
            tv_Lastpractice = (TextView) v.findViewById(R.id.tv_Lastpractice);
        }
    }
}
