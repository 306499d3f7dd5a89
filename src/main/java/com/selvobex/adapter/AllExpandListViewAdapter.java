/*
 * Binds a two-level expandable list: each AllExamSiteBean in the given list is a group row, and
 * its getChild() list supplies that group's child rows. Counts, items and ids index straight into
 * that list by position, so the list and each child list must be non-null and match what the view
 * expects. Each row is inflated once, its subviews are cached in a holder stored as the row's tag,
 * and it is rebound whenever the framework hands back a recycled row.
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

public class AllExpandListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference and read on every call, so changes to it appear only after the adapter is
     * told the data changed.
     */
    private List<GetTestPointKnackChildBean.EntityBean.AllExamSiteBean> group;
    private Context mContext;

    public AllExpandListViewAdapter(List<GetTestPointKnackChildBean.EntityBean.AllExamSiteBean> group, Context mContext) {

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
        // Child ids are the child positions, so they repeat across groups: child 0 of every group
        // has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FirstViewHolder holder;
        if(null==convertView){
            // Inflating with a null parent means the layout's root layout_ attributes are not
            // applied.
            convertView=LayoutInflater.from(mContext).inflate(R.layout.group_layout,null);
            holder=new FirstViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (FirstViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns the name into a String, so a null name shows as the text
        // "null".
        holder.tv_group.setText(group.get(groupPosition).getName() + "");
        // Wraps the count in the group label; a number of 12 displays 共12条.
        holder.tv_number.setText("共" + group.get(groupPosition).getNumber() + "条");
          // Both branches set the icon and the views visibility, so a recycled row never keeps the
          // state of the group it showed before.
          if(isExpanded){
              holder.iv_group.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_group_minus));
              holder.views.setVisibility(View.VISIBLE);
          }else {
              holder.iv_group.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_group_ad));
              holder.views.setVisibility(View.GONE);
          }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SecondViewHolder holder;
        if(null==convertView){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.child,null);
            holder=new SecondViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (SecondViewHolder) convertView.getTag();
        }
        holder.tv.setText(group.get(groupPosition).getChild().get(childPosition).getDetails_name());
        if (group.get(groupPosition).getChild().size() - 1 == childPosition) {
            holder.child_view.setVisibility(View.GONE);
        } else {
            holder.child_view.setVisibility(View.VISIBLE);
        }
        // Hides the divider under the last child of a group and shows it under the others; both
        // states are set because rows are reused.
        if (isLastChild) {
            holder.child_view.setVisibility(View.GONE);
        } else{
            holder.child_view.setVisibility(View.VISIBLE);
        }
        // An is_checked of 1 shows the tv_Lastpractice label instead of the iv_bi image, and any
        // other value shows the image instead.
        if (group.get(groupPosition).getChild().get(childPosition).getIs_checked() == 1) {
            holder.tv_Lastpractice.setVisibility(View.VISIBLE);
            holder.iv_bi.setVisibility(View.GONE);
        } else {
            holder.tv_Lastpractice.setVisibility(View.GONE);
            holder.iv_bi.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * group_layout布局的 ViewHolder(组布局)
     */
    static class FirstViewHolder {
        TextView tv_group,tv_number;
        ImageView iv_group;
        View views;
        /**
         * Looks each subview up once, when the row is first inflated, so rebinding a recycled row
         * needs no findViewById calls.
         */
        FirstViewHolder(View view){
            tv_group=(TextView)view.findViewById(R.id.tv_group);
            tv_number=(TextView)view.findViewById(R.id.tv_number);
            iv_group=(ImageView)view.findViewById(R.id.iv_group);
            views=view.findViewById(R.id.views);

        }
    }
    /**
     * child布局的  ViewHolder（子布局）
     */
    static class SecondViewHolder {
        TextView tv;
        View child_view;
        private TextView tv_Lastpractice;
        private ImageView iv_bi;

        /**
         * Caches the four child-row subviews so getChildView can rebind them directly from the
         * row's tag.
         */
        SecondViewHolder(View view){
            tv=(TextView)view.findViewById(R.id.tv_child);
            child_view=view.findViewById(R.id.child_view);
            iv_bi = (ImageView) view.findViewById(R.id.iv_bi);
            tv_Lastpractice = (TextView) view.findViewById(R.id.tv_Lastpractice);
        }
    }
}
