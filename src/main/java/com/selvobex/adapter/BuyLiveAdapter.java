/*
 * Lists bought live sessions, one row per entry. Each row shows the session name, a start–end time
 * range and a two-state learning label. Row taps go to an optional listener as positions. The
 * context and list are fixed at construction and only read.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.BuyLiveListBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class BuyLiveAdapter extends RecyclerView.Adapter<BuyLiveAdapter.ViewHolder> {


    private Context mContext;
    private List<BuyLiveListBean.EntityBean.ListBean.ListBeanX> list;


    /**
     * Keeps the caller's list reference; the item count follows its current size.
     */
    public BuyLiveAdapter(Context context, List<BuyLiveListBean.EntityBean.ListBean.ListBeanX> list) {
        this.mContext = context;
        this.list = list;
    }


    /**
     * Null until setOnClickListener is called, and taps before then do nothing.
     */
    private OnClickListener mOnClickListener;

    /**
     * 设置点击事件
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @NonNull
    @Override
    public BuyLiveAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.buylive_adapter, parent, false);
        BuyLiveAdapter.ViewHolder viewHolder = new BuyLiveAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BuyLiveAdapter.ViewHolder holder, final int position) {
        // A new listener on each bind captures this bind's position and passes it to the optional
        // callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null)
                    mOnClickListener.OnClick(position);
            }
        });
        BuyLiveListBean.EntityBean.ListBean.ListBeanX listBeanX = list.get(position);
        holder.live_title.setText(listBeanX.getProduct_name());
        // Joins the two time strings with an em dash; a start of 19:00 and an end of 21:00 shows
        // as 19:00—21:00.
        holder.live_time.setText(listBeanX.getStart_time()+"—"+listBeanX.getEnd_time());
        // Only learn_status 0 reads as not started; every other value shows the in-progress label.
        if (listBeanX.getLearn_status()==0) {
            holder.live_state.setText("未学习");
        }else {
            holder.live_state.setText("学习中");
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the title, time and status views, the header rows and the three image-and-caption
     * slots once per created row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView live_title;
        private TextView live_time;
        private TextView live_state;
        private LinearLayout lin_head;
        private LinearLayout lin_livehaad1;
        private LinearLayout lin_livehaad2;
        private LinearLayout lin_livehaad3;
        private ImageView course_imageview1;
        private ImageView course_imageview2;
        private ImageView course_imageview3;
        private TextView course_imagetext1;
        private TextView course_imagetext2;
        private TextView course_imagetext3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            live_title = itemView.findViewById(R.id.live_title);
            live_time = itemView.findViewById(R.id.live_time);
            live_state = itemView.findViewById(R.id.live_state);
            lin_head = itemView.findViewById(R.id.lin_head);
            lin_livehaad1 = itemView.findViewById(R.id.lin_livehaad1);
            lin_livehaad2 = itemView.findViewById(R.id.lin_livehaad2);
            lin_livehaad3 = itemView.findViewById(R.id.lin_livehaad3);
            course_imageview1 = itemView.findViewById(R.id.course_imageview1);
            course_imageview2 = itemView.findViewById(R.id.course_imageview2);
            course_imageview3 = itemView.findViewById(R.id.course_imageview3);
            course_imagetext1 = itemView.findViewById(R.id.course_imagetext1);
            course_imagetext2 = itemView.findViewById(R.id.course_imagetext2);
            course_imagetext3 = itemView.findViewById(R.id.course_imagetext3);


        }
    }
}
