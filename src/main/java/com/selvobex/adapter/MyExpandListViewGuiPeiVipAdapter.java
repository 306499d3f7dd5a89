/*
 * Feeds an ExpandableListView from a list of entries, each with its own child list. Each entry
 * becomes a group row and each of its children becomes a child row. Group rows are recycled
 * through a tag-held ViewHolder. They show the section name and a done/total count, and use the
 * expanded flag to switch between a collapsed and an open look. In the open look, an action button
 * starts one of three activities based on its current label, each given the subject id from the
 * constructor. Child rows are rebuilt on every call and show the child's name, its three answer
 * counts and a lock-status icon.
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

import com.selvobex.entity.GuiPeiVipListBean;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.teacherclass.ChapterClassActivity;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;
import com.selvobex.tiku.truetopiccheckpoint.TopicRecordActivity;

import java.util.List;

public class MyExpandListViewGuiPeiVipAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Shared source for both levels: group positions index this list, and child positions index
     * getChild() of the chosen element.
     */
    private List<GuiPeiVipListBean.EntityBean.ListBean> list;

    /**
     * Sent as the "subjectId" extra with every activity start from the group button.
     */
    private final String mSubjectId;

    public MyExpandListViewGuiPeiVipAdapter(Context context, List<GuiPeiVipListBean.EntityBean.ListBean> list, String subjectId) {
        this.context = context;
        this.list = list;
        this.mSubjectId = subjectId;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // i must be a valid group position; the child count comes straight from that element's
        // child list.
        return list.get(i).getChild().size();
    }

    @Override
    public Object getGroup(int i) {
        return list.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return list.get(i).getChild().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child ids repeat across groups because each group's children are numbered from 0.
        // hasStableIds returns false, so the list does not treat these ids as stable.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // New rows inflate the layout and fill a holder once. Recycled rows reuse the holder from
        // the tag instead of searching the view tree again.
        ViewHolder holder;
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


        holder.tv_name.setText(list.get(i).getSectionname());
        // Renders done/total in two colours. For example, 5 done of 12 shows 5 in #387DFC and
        // "/12" in #999999.
        holder.tv_number.setText(Html.fromHtml("<font color=#387DFC>" + list.get(i).getDo_question_num() + "</font>" + "<font color=#999999>/" + list.get(i).getQuestion_number() + "</font>"));

        // The listener is set again on every bind. At click time it reads whatever text the button
        // shows and compares it with three fixed labels. Unmatched text starts nothing, and every
        // match sends the same subject id.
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


        // b tells whether the group is expanded. Each branch writes every view it toggles, so
        // recycled rows never keep the previous group's state. Collapsed leaves openview taking
        // space but hidden; expanded reveals the detail rows and the button.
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
     * Holds one group row's looked-up sub-views. It lives in that row's tag for as long as the row
     * is reused.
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

        // A new row is inflated for every child and the recycled view is not used, so earlier
        // bindings leave nothing behind.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_child, null);
        TextView tv_name = inflate.findViewById(R.id.tv_name);
        TextView tvAnswer = inflate.findViewById(R.id.tv_answer);//做对
        TextView tv_Wrong = inflate.findViewById(R.id.tv_Wrong);//做错
        TextView tv_Noanswer = inflate.findViewById(R.id.tv_Noanswer);//未答
        // Unlike the lock icon, the visibility of this view and tv_Lastpractice is never changed
        // here, so the layout's defaults apply.
        TextView tvLock = inflate.findViewById(R.id.tv_Lock);//锁
        TextView tv_Lastpractice = inflate.findViewById(R.id.tv_Lastpractice);//上次练习
        View openview = inflate.findViewById(R.id.openview);

        // Only the last child of the group loses its divider. For example, a group with 2 children
        // hides it at i1 == 1.
        if (list.get(i).getChild().size() - 1 == i1) {
            openview.setVisibility(View.GONE);
        }

        int unlock_status = list.get(i).getChild().get(i1).getUnlock_status();
        // An unlock status of 0 selects one icon; every other value selects the other.
        if (unlock_status == 0) {
            Drawable cancel = context.getResources().getDrawable(R.drawable.login_kdkjs);
            // setCompoundDrawables relies on preset bounds, so the bounds are sized to the
            // drawable's minimum width and height before it is attached.
            cancel.setBounds(0, 0, cancel.getMinimumWidth(), cancel.getMinimumHeight());
            tvLock.setCompoundDrawablePadding(0);
            tvLock.setCompoundDrawables(cancel, null, null, null);
        } else {
            Drawable cancel = context.getResources().getDrawable(R.drawable.login_zjlx3);
            cancel.setBounds(0, 0, cancel.getMinimumWidth(), cancel.getMinimumHeight());
            tvLock.setCompoundDrawablePadding(0);
            tvLock.setCompoundDrawables(cancel, null, null, null);
        }

        tv_name.setText(list.get(i).getChild().get(i1).getSectionname());
        // Counts follow fixed prefixes and two spaces. For example, 4 wrong answers shows the
        // wrong-answer prefix, two spaces and 4.
        tvAnswer.setText("做对  " + list.get(i).getChild().get(i1).getCorrect_question_num());
        tv_Wrong.setText("做错  " + list.get(i).getChild().get(i1).getError_question_num());
        tv_Noanswer.setText("未答  " + list.get(i).getChild().get(i1).getNot_answered_question_num());


        return inflate;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // true makes every child row clickable through the list.
        return true;
    }
}
