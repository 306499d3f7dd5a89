/*
 * Shows true-title checkpoint groups, one row per CheckpointInfoBean. Each row marks whether the
 * group is checked and whether its trophy is lit, and shows checkpoint and level progress as
 * two-colored fractions. A tap reports the bean's id, not the row position, to the listener
 * registered through setOnClickListener. The listener is read at tap time, so registering it after
 * binding still works.
 */
package com.selvobex.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.TrueTitleBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class TrueTitleCheckpointAdapter extends RecyclerView.Adapter<TrueTitleCheckpointAdapter.ViewHolder>{
    private List<TrueTitleBean.EntityBean.CheckpointInfoBean> checkpoint_info;
    private OnClickListener mOnClickListener;

    public TrueTitleCheckpointAdapter(List<TrueTitleBean.EntityBean.CheckpointInfoBean> checkpoint_info) {
        this.checkpoint_info = checkpoint_info;
        notifyDataSetChanged();
    }
    public void setOnClickListener(OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.truetitlecheckpointadapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TrueTitleBean.EntityBean.CheckpointInfoBean checkpointInfoBean = checkpoint_info.get(position);
        // Every binding sets one of the two visibility states, so a recycled row never keeps the
        // check mark of the bean it showed before; only the value 1 shows it.
        if (checkpointInfoBean.getIs_checked() == 1){
            holder.image_scmk.setVisibility(View.VISIBLE);
        }else {
            holder.image_scmk.setVisibility(View.GONE);
        }
        // Only 0 counts as unlit and gets the login_hjb background with grey text; any other value
        // selects the login_jb background with white trophy text.
        if (checkpointInfoBean.getIs_light_up() == 0){
            holder.back_trophy.setBackgroundResource(R.drawable.login_hjb);
            holder.tv_trophy.setTextColor(Color.parseColor("#999999"));
        }else {
            holder.back_trophy.setBackgroundResource(R.drawable.login_jb);
            holder.tv_trophy.setTextColor(Color.parseColor("#FFFFFF"));
        }
        holder.tv_trophy.setText(checkpointInfoBean.getNumber());
        holder.tv_name.setText(checkpointInfoBean.getName());
        // Html.fromHtml turns the font tags into colored spans: with 3 of 10 checkpoints done, the
        // view shows 3 in #387DFC and /10 in #999999. The level counts below use the same pattern.
        holder.tv_checkpointnum.setText(Html.fromHtml("<font color=#387DFC>"+
                checkpointInfoBean.getAlready_checkpoint_number()+"</font><font color=#999999>/"+checkpointInfoBean.getCheckpoint_number()+"</font>"));
        holder.tv_sunshinenum.setText(Html.fromHtml("<font color=#387DFC>"+
                checkpointInfoBean.getAlready_level_number()+"</font><font color=#999999>/"+checkpointInfoBean.getLevel_number()+"</font>"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null){
                    // The id comes from the bean captured at bind time, so the callback identifies
                    // the checkpoint itself rather than its place in the list.
                    mOnClickListener.OnClick(checkpointInfoBean.getId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return checkpoint_info.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated, so binding does no
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_trophy,tv_name,tv_checkpointnum,tv_sunshinenum;
        private LinearLayout back_trophy;
        private ImageView image_scmk;

        public ViewHolder(View itemView) {
            super(itemView);
            back_trophy = (LinearLayout) itemView.findViewById(R.id.back_trophy);
            tv_trophy = (TextView) itemView.findViewById(R.id.tv_trophy);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_checkpointnum = (TextView) itemView.findViewById(R.id.tv_checkpointnum);
            tv_sunshinenum = (TextView) itemView.findViewById(R.id.tv_sunshinenum);
            image_scmk = (ImageView) itemView.findViewById(R.id.image_scmk);
        }
    }
}
