/*
 * Renders each test-point entry of a list as a row with its name, a colored remembered-count
 * progress line, a lock or go-to area and a checked mark, and forwards row taps to a registered
 * listener. The constructor keeps the list by reference, and every bind and count reads it
 * directly. A listener set with setOnItemClickListener receives the adapter position of the tapped
 * row; while none is set, taps are ignored.
 */
package com.selvobex.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.ExaminationSitePithyFormulaBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class HomeExaminationSiteAdapter extends RecyclerView.Adapter<HomeExaminationSiteAdapter.ViewHolder> {
    /**
     * Tap callback; it stays null until setOnItemClickListener is called, and each click checks
     * for null before using it.
     */
    private OnItemClickListener Listener;

    public interface OnItemClickListener {
        public void onClick(int position);

    }

    public void setOnItemClickListener(OnItemClickListener mlisener) {
        this.Listener = mlisener;
    }

    private List<ExaminationSitePithyFormulaBean.EntityBean.TestPointKnackBean> test_point_knack;


    public HomeExaminationSiteAdapter(List<ExaminationSitePithyFormulaBean.EntityBean.TestPointKnackBean> test_point_knack) {
        this.test_point_knack = test_point_knack;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homeexaminationsiteadapter, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }
    //Bindviewholder方法用于对各个子项的数据进行赋值
    @Override
    public void onBindViewHolder( ViewHolder holder, final int position) {

        ExaminationSitePithyFormulaBean.EntityBean.TestPointKnackBean coursebean = test_point_knack.get(position);

        holder.ExaminationsiteList_name.setText(coursebean.getName());
        // Builds styled text from font tags, with the remembered count in blue between a gray
        // label and a gray total; for example, 3 remembered of 10 at 30 shows the gray label, a
        // blue 3, then a gray /10(30%).
        holder.ExaminationsiteList_data.setText(Html.fromHtml("<font color=#999999>已记住：</font><font color=#326DE6>"+coursebean.getAlready_section_number()+"</font>" +"<font color=#999999>/"+coursebean.getSection_number()+"("+coursebean.getProgress_rate()+"%)"+"</font>"));

        // Only status 1 counts as unlocked and shows the progress and go-to area; every other
        // value shows the lock instead. Both branches set all three views, so a recycled row never
        // keeps the previous item's state.
        if(coursebean.getUnlock_status()==1){
            holder.ExaminationsiteList_data.setVisibility(View.VISIBLE);
            holder.ExaminationsiteList_goto.setVisibility(View.VISIBLE);
            holder.ExaminationsiteList_lock.setVisibility(View.GONE);

        }else{
            holder.ExaminationsiteList_data.setVisibility(View.GONE);
            holder.ExaminationsiteList_goto.setVisibility(View.GONE);
            holder.ExaminationsiteList_lock.setVisibility(View.VISIBLE);

        }

        // A checked flag of 1 shows the mark and any other value hides it; it is set both ways for
        // recycled rows.
        if(coursebean.getIs_checked()==1){
            holder.image_scmk.setVisibility(View.VISIBLE);
        }else{
            holder.image_scmk.setVisibility(View.GONE);
        }



        // The position is captured at bind time, so the listener receives the index this row had
        // when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Listener != null) {
                    Listener.onClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return test_point_knack.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_scmk;
        private TextView ExaminationsiteList_name;
        private TextView ExaminationsiteList_data;
        private LinearLayout ExaminationsiteList_goto;
        private LinearLayout ExaminationsiteList_lock;

        public ViewHolder(View view) {
            super(view);
            image_scmk = (ImageView)view.findViewById(R.id.image_scmk);

            ExaminationsiteList_name = (TextView) view.findViewById(R.id.ExaminationsiteList_name);
            ExaminationsiteList_data = (TextView) view.findViewById(R.id.ExaminationsiteList_data);
            ExaminationsiteList_goto = (LinearLayout) view.findViewById(R.id.ExaminationsiteList_goto);
            ExaminationsiteList_lock = (LinearLayout) view.findViewById(R.id.ExaminationsiteList_lock);

        }
    }
}
