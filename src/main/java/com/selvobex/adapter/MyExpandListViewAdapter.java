/*
 * Feeds an ExpandableListView from a list of sections. Each group row is one section, and each
 * child row is one of that section's sub-entries. Group rows are recycled through a ViewHolder
 * kept in the view's tag. The expanded flag swaps the group's arrow image and shows or hides its
 * detail strip and action button. That button opens one of three activities, chosen by its current
 * label, and passes each the subject id given to the constructor. Child rows are inflated fresh on
 * every call and show the entry's name, its right, wrong and unanswered counts, and either a lock
 * icon or a last-practice marker.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvobex.entity.ChapterBean;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.teacherclass.ChapterClassActivity;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;
import com.selvobex.tiku.truetopiccheckpoint.TopicRecordActivity;

import java.util.List;

public class MyExpandListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Outer list, held by reference. Each element's getChild() list supplies the child rows, so
     * counts and lookups all index into this one list.
     */
    private List<ChapterBean.EntityBean.SectionInfoBean> section_info;

    /**
     * Passed unchanged as the "subjectId" extra to whichever activity the group button starts.
     */
    private final String mSubjectId;

    public MyExpandListViewAdapter(Context context, List<ChapterBean.EntityBean.SectionInfoBean> section_info, String subjectId) {
        this.context = context;
        this.section_info = section_info;
        this.mSubjectId = subjectId;
    }

    @Override
    public int getGroupCount() {
        return section_info.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Indexes straight into the group's child list, so i must be below getGroupCount().
        return section_info.get(i).getChild().size();
    }

    @Override
    public Object getGroup(int i) {
        return section_info.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return section_info.get(i).getChild().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Ids are plain positions, and child ids restart at 0 in every group, so child 0 of group
        // 1 and child 0 of group 2 both get id 0. Because hasStableIds returns false, the list
        // does not rely on these ids across data changes.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int i, boolean b, View view, ViewGroup viewGroup) {
        // A freshly inflated row looks up its sub-views once and stores them in the tag. A
        // recycled row gets them back from the tag, so later binds skip findViewById.
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_group, null);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_number = view.findViewById(R.id.tv_number);
            holder.lin_livecourseData = view.findViewById(R.id.lin_livecourseData);
            holder.lin_ExaminationsiteData = view.findViewById(R.id.lin_ExaminationsiteData);
            holder.lin_CheckpointData = view.findViewById(R.id.lin_CheckpointData);
            holder.tv_livecourseData = view.findViewById(R.id.tv_livecourseData);
            holder.tv_ExaminationsiteData = view.findViewById(R.id.tv_ExaminationsiteData);
            holder.tv_CheckpointData = view.findViewById(R.id.tv_CheckpointData);

            holder.btn_text = view.findViewById(R.id.btn_text);

            holder.mgroupimage = view.findViewById(R.id.mGroupimage);
            holder.openview = view.findViewById(R.id.openview);
            holder.view2 = view.findViewById(R.id.view2);
            holder.view3 = view.findViewById(R.id.view3);
            holder.lin_data = view.findViewById(R.id.lin_data);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        section_info.get(i).getSection_live_course_info();
        section_info.get(i).getTest_point_knack_info();
        section_info.get(i).getReal_question_checkpoint_info();

        holder.tv_name.setText(section_info.get(i).getSectionname());
        // Shows done/total, with the done count coloured #387DFC and "/total" coloured #999999.
        // For example, 3 done out of 10 renders as 3 followed by a grey "/10".
        holder.tv_number.setText(Html.fromHtml("<font color=#387DFC>" + section_info.get(i).getDo_question_num() + "</font>" + "<font color=#999999>/" + section_info.get(i).getQuestion_number() + "</font>"));

        // Each bind replaces the earlier listener. The label is read when the button is clicked,
        // not when the row is bound, and compared with three fixed labels. A match picks the
        // target activity and any other label does nothing. The group index i plays no part in the
        // click.
        holder.btn_text.setOnClickListener(v -> {
            String s = holder.btn_text.getText().toString();
            Intent intent = new Intent();
            if (s.equals("听课")) {
                intent.putExtra("subjectId", mSubjectId);
                intent.setClass(context, ChapterClassActivity.class);
                context.startActivity(intent);
            } else if (s.equals("查看")) {
                intent.setClass(context, TestFormulaActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                context.startActivity(intent);
            } else if (s.equals("闯关")) {
                intent.putExtra("subjectId", mSubjectId);
                intent.setClass(context, TopicRecordActivity.class);
                context.startActivity(intent);
            }
        });


        // b is the expanded flag. Both branches set every toggled view, so a reused row is fully
        // reset whatever state it was last bound in. Collapsed hides the detail rows and the
        // button and keeps openview's space (INVISIBLE); expanded shows them all.
        if (!b) {
            holder.mgroupimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.login_zjlx4));
            holder.openview.setVisibility(View.INVISIBLE);
            holder.view2.setVisibility(View.VISIBLE);
            holder.view3.setVisibility(View.GONE);
            holder.lin_livecourseData.setVisibility(View.GONE);
            holder.btn_text.setVisibility(View.GONE);
            holder.lin_CheckpointData.setVisibility(View.GONE);
            holder.lin_ExaminationsiteData.setVisibility(View.GONE);
        } else {
            holder.mgroupimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.login_zjlx5));
            holder.openview.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.GONE);
            holder.view3.setVisibility(View.VISIBLE);
            holder.lin_livecourseData.setVisibility(View.VISIBLE);
            holder.btn_text.setVisibility(View.VISIBLE);
            holder.lin_CheckpointData.setVisibility(View.VISIBLE);
            holder.lin_ExaminationsiteData.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Caches one group row's sub-views. It is created once per inflated row and kept in that row's
     * tag.
     */
    class ViewHolder {

        TextView tv_name;
        TextView tv_number;
        LinearLayout lin_livecourseData;
        LinearLayout lin_ExaminationsiteData;
        LinearLayout lin_CheckpointData;
        TextView tv_livecourseData;
        TextView tv_ExaminationsiteData;
        TextView tv_CheckpointData;

        TextView btn_text;
        ImageView mgroupimage;
        View openview;
        View view2;
        View view3;
        LinearLayout lin_data;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {

        // The recycled view is ignored and a new row is inflated on every call, so no visibility
        // or icon state carries over between children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_child, null);
        TextView tv_name = inflate.findViewById(R.id.tv_name);
        TextView tvAnswer = inflate.findViewById(R.id.tv_answer);//做对
        TextView tv_Wrong = inflate.findViewById(R.id.tv_Wrong);//做错
        TextView tv_Noanswer = inflate.findViewById(R.id.tv_Noanswer);//未答
        TextView tvLock = inflate.findViewById(R.id.tv_Lock);//锁
        TextView tv_Lastpractice = inflate.findViewById(R.id.tv_Lastpractice);//上次练习
        View openview = inflate.findViewById(R.id.openview);

        // Hides the divider only under the group's last child. With 4 children it is hidden at i1
        // == 3; every other row keeps the layout's default, which is safe because each row is new.
        if (section_info.get(i).getChild().size() - 1 == i1) {
            openview.setVisibility(View.GONE);
        }

        // Status 0 gets one icon; any other value, including unexpected ones, gets the other.
        int unlock_status = section_info.get(i).getChild().get(i1).getUnlock_status();
        if (unlock_status == 0) {
            Drawable cancel = context.getResources().getDrawable(R.drawable.login_kdkjs);
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
            // minimum size first. Without them the icon would have empty bounds and not show.
            cancel.setBounds(0, 0, cancel.getMinimumWidth(), cancel.getMinimumHeight());
            tvLock.setCompoundDrawablePadding(0);
            tvLock.setCompoundDrawables(cancel, null, null, null);
        } else {
            Drawable cancel = context.getResources().getDrawable(R.drawable.login_zjlx3);
            cancel.setBounds(0, 0, cancel.getMinimumWidth(), cancel.getMinimumHeight());
            tvLock.setCompoundDrawablePadding(0);
            tvLock.setCompoundDrawables(cancel, null, null, null);
        }

        // Exactly one of the two indicators is visible. An is_checked of 1 shows the last-practice
        // label in place of the lock, and any other value shows the lock.
        if (section_info.get(i).getChild().get(i1).getIs_checked() == 1) {
            tv_Lastpractice.setVisibility(View.VISIBLE);
            tvLock.setVisibility(View.GONE);
        } else {
            tv_Lastpractice.setVisibility(View.GONE);
            tvLock.setVisibility(View.VISIBLE);
        }

        tv_name.setText(section_info.get(i).getChild().get(i1).getSectionname());
        // Each count is appended to a fixed prefix and two spaces. For example, a correct count of
        // 7 gives the prefix followed by "  7".
        tvAnswer.setText("做对  " + section_info.get(i).getChild().get(i1).getCorrect_question_num());
        tv_Wrong.setText("做错  " + section_info.get(i).getChild().get(i1).getError_question_num());
        tv_Noanswer.setText("未答  " + section_info.get(i).getChild().get(i1).getNot_answered_question_num());


        return inflate;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning true lets child rows receive click events from the list.
        return true;
    }
}
