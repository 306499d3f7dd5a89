/*
 * Lists live course sections as rows with a name, duration, study-progress percentage and either a
 * lock or a play marker. Row taps reach a registered listener as the adapter position. The
 * constructor keeps the given list by reference, and binding and counting read it directly. Taps
 * do nothing until setOnItemClickListener supplies a listener.
 */
package com.selvobex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.ChapterOnlineCiurseBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class HomeMianFeiKeAdapter extends RecyclerView.Adapter<HomeMianFeiKeAdapter.ViewHolder> {

    private List<ChapterOnlineCiurseBean.EntityBean.SectionLiveCourseBean> section_live_course;

    /**
     * Null until setOnItemClickListener is called; each click checks it before calling it.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {

        public void onClick(int position);

    }

    public void setOnItemClickListener(OnItemClickListener mlisener) {

        this.listener = mlisener;


    }

    public HomeMianFeiKeAdapter(List<ChapterOnlineCiurseBean.EntityBean.SectionLiveCourseBean> section_live_course) {
        this.section_live_course = section_live_course;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapteronlinecourseadapter, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ChapterOnlineCiurseBean.EntityBean.SectionLiveCourseBean coursebean = section_live_course.get(position);

        holder.tv_name.setText(coursebean.getName());


        // Duration and progress get fixed label prefixes, and progress also gets a trailing
        // percent sign, so a rate of 45 shows as 45%.
        holder.tv_answer.setText("时长：" + coursebean.getTotal_time());
        holder.tv_Wrong.setText("学习进度：" + coursebean.getSchedule_duration_rate() + "%");

        // Here only status 0 means locked and shows the lock view; any other value shows the play
        // view. Both views are set in each branch, so recycled rows switch cleanly.
        if (coursebean.getUnlock_status() == 0) {
            holder.tv_suo.setVisibility(View.VISIBLE);
            holder.tv_livebf.setVisibility(View.GONE);

        } else {
            holder.tv_suo.setVisibility(View.GONE);
            holder.tv_livebf.setVisibility(View.VISIBLE);
        }

        // The listener gets the position from when this row was bound, and only if one has been
        // set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return section_live_course.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;//名称
        TextView tv_answer;//时长
        TextView tv_Wrong;//学习进度
        TextView tv_suo;//锁
        /**
         * Play marker shown for sections whose status is not 0.
         */
        TextView tv_livebf;

        public ViewHolder(View view) {
            super(view);
            //名称
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            //时长
            tv_answer = (TextView) view.findViewById(R.id.tv_answer);
            //学习进度
            tv_Wrong = (TextView) view.findViewById(R.id.tv_Wrong);
            tv_Wrong = (TextView) view.findViewById(R.id.tv_Wrong);
            tv_suo = (TextView) view.findViewById(R.id.tv_suo);
            tv_livebf = (TextView) view.findViewById(R.id.tv_livebf);

        }
    }
}
