/*
 * Feeds an ExpandableListView, with course sections as groups and their lessons as children. Each
 * group row shows the section name and either a lock label or a watch-progress percentage,
 * depending on unlock status. It also shows an expand/collapse icon or a no-data icon, depending
 * on whether the section has lessons. Group taps go to an OnClickListener with the group position
 * and current expansion state, and nothing in this class expands or collapses a group. Child rows
 * show the lesson name, duration and progress, and the last lesson hides its divider.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvobex.entity.ChapterClassBean;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.teacherclass.onclick.OnClickListener;

import java.util.List;

public class ChapterOnlineCourseAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Each element is one group. Its getChild() list holds that group's children, and
     * getChildrenCount and getChildView index into it.
     */
    private List<ChapterClassBean.EntityBean.ListBean>section_live_course;

    public ChapterOnlineCourseAdapter(Context context, List<ChapterClassBean.EntityBean.ListBean>section_live_course) {
        this.context=context;
        this.section_live_course=section_live_course;
        notifyDataSetChanged();
    }
    private OnClickListener mOnClickListener;
    public void setOnClickListener(OnClickListener mOnClickListener){
        this.mOnClickListener=mOnClickListener;
    }
    @Override
    public int getGroupCount() {
        return section_live_course.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return section_live_course.get(groupPosition).getChild().size();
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
        // A new row is inflated on every call and convertView is not used, so no visibility or
        // icon state carries over from an earlier group.
        View view= LayoutInflater.from(context).inflate(R.layout.chapteronlinecourse_group,null);
        TextView tv_name=view.findViewById(R.id.tv_name);//标题
        TextView tv_number=view.findViewById(R.id.tv_number);//学习进度
        TextView tv_suo=view.findViewById(R.id.tv_suo);//锁
        ImageView imageView=view.findViewById(R.id.mGroupimage);//加减号
        View openview = view.findViewById(R.id.openview);
        View open = view.findViewById(R.id.view2);
        tv_name.setText(section_live_course.get(groupPosition).getName());
        tv_number.setText("学习进度："+section_live_course.get(groupPosition).getWatch_percentage()+"%");
        // Unlock status 0 shows the lock label in place of the progress text. Any other value
        // shows the progress.
        if (section_live_course.get(groupPosition).getUnlock_status()==0){
            tv_suo.setVisibility(View.VISIBLE);
            tv_number.setVisibility(View.GONE);
        }else {
            tv_suo.setVisibility(View.GONE);
            tv_number.setVisibility(View.VISIBLE);
        }
        // A null child list and an empty one are treated alike here and below: both get the
        // no-data icon.
        if (section_live_course.get(groupPosition).getChild()==null||!(section_live_course.get(groupPosition).getChild().size()>0)){
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_circle_nodata));
        }else {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.login_zjlx4));
        }

        // Taps on sections without lessons are ignored. isExpanded is the value passed to this
        // getGroupView call, so the listener gets the state the row was drawn with.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (section_live_course.get(groupPosition).getChild()!=null &&section_live_course.get(groupPosition).getChild().size()>0){
                    if (mOnClickListener!=null)mOnClickListener.OnClick(groupPosition,isExpanded);
                }
            }
        });

        // For sections with lessons, this replaces the icon set above with the collapsed or
        // expanded icon. It also shows openview only while expanded and view2 only while
        // collapsed.
        if (section_live_course.get(groupPosition).getChild()!=null&&section_live_course.get(groupPosition).getChild().size()>0){
            if (!isExpanded){
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.login_zjlx4));
                openview.setVisibility(View.GONE);
                open.setVisibility(View.VISIBLE);
            }else {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.login_zjlx5));
                openview.setVisibility(View.VISIBLE);
                open.setVisibility(View.GONE);
            }
        }else {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_circle_nodata));
            openview.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflating against the parent with attachToRoot false keeps the layout params of the
        // child layout's root without adding the view to the parent.
        View view=LayoutInflater.from(context).inflate(R.layout.chapteronlinecourse_child,parent,false);
        TextView tv_name=view.findViewById(R.id.tv_name);
        TextView tv_answer=view.findViewById(R.id.tv_answer);
        TextView tv_wrong=view.findViewById(R.id.tv_Wrong);
        View openview = view.findViewById(R.id.openview);
        tv_name.setText(section_live_course.get(groupPosition).getChild().get(childPosition).getShortname());
        tv_answer.setText("时长"+section_live_course.get(groupPosition).getChild().get(childPosition).getTimes());
        tv_wrong.setText("学习进度："+section_live_course.get(groupPosition).getChild().get(childPosition).getWatch_percentage()+"%");
        // Only the last lesson of a section hides its openview divider. Each child view is freshly
        // inflated, so every other lesson keeps the layout's default visibility.
        if(childPosition==section_live_course.get(groupPosition).getChild().size()-1){
            openview.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
