/*
 * Binds a list of live-class entries to RecyclerView rows, showing each entry's title, cover
 * image, class and study progress as a percentage and bar, and its end time. Row clicks pass the
 * adapter position to an optional OnClickListener set through setOnClickListener; the list and
 * context come from the constructor and are read on every bind.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.LiveClassBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class LiveClassAdapter extends RecyclerView.Adapter<LiveClassAdapter.ViewHolder> {
    private Context context;
    private List<LiveClassBean.EntityBean.ListBean> list;
    /**
     * Optional. It is null until setOnClickListener is called, and a click is ignored while it is
     * null.
     */
    private OnClickListener mOnClickListener;
    public LiveClassAdapter(List<LiveClassBean.EntityBean.ListBean> list, Context context){
        this.list=list;
        this.context=context;
    }
    public void setOnClickListener(OnClickListener onClickListener){
        this.mOnClickListener=onClickListener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent so the row's layout params resolve, but passes false because
        // RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.liveclassadapter,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final LiveClassBean.EntityBean.ListBean listBean=list.get(position);
        // The handler is replaced on every bind, so a recycled row always reports the position it
        // was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickListener!=null){
                    mOnClickListener.OnClick(position);
                }

            }
        });
        holder.liveClass_title.setText(listBean.getName());
        Glide.with(context).load(listBean.getImage()).into(holder.liveClass_Image);
        // The same class-speed integer drives the label and the bar: a value of 40 shows "40%" and
        // sets the bar's progress to 40 on whatever max the layout gives it.
        holder.live_Textprogress.setText(listBean.getClass_speed()+"%");
        holder.live_progress.setProgress(listBean.getClass_speed());
        holder.study_Textprogress.setText(listBean.getLearn_speed()+"%");
        holder.study_progress.setProgress(listBean.getLearn_speed());
        // Prefixes the raw end-time string with a fixed label; no date formatting is done here.
        holder.liveClass_Time.setText("课程到期："+listBean.getEnd_time());
    }

    @Override
    public int getItemCount() {
        // The list passed in must be non-null; an empty list shows no rows.
        return list.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ProgressBar live_progress,study_progress;
        private ImageView liveClass_Image;
        private TextView liveClass_title,live_Textprogress,study_Textprogress,liveClass_Time;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            live_progress=(ProgressBar) itemView.findViewById(R.id.live_progress);
            study_progress=(ProgressBar) itemView.findViewById(R.id.study_progress);
            liveClass_Image=(ImageView)itemView.findViewById(R.id.liveClass_Image);
            liveClass_title=(TextView)itemView.findViewById(R.id.liveClass_title);
            live_Textprogress=(TextView)itemView.findViewById(R.id.live_Textprogress);
            study_Textprogress=(TextView) itemView.findViewById(R.id.study_Textprogress);
            liveClass_Time=(TextView)itemView.findViewById(R.id.liveClass_Time);
        }


    }




}
