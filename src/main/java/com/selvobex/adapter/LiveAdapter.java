/*
 * Binds live-course entries to rows showing a title, a time, a struck-through original price, the
 * current price, a play count and up to three teacher avatars with names. Image loads go through
 * Glide with the constructor context, while inflation uses the parent's context. Row taps pass the
 * bound position to an optional listener. Teacher slots are hidden again on every bind and then
 * shown according to the teacher count, so recycled rows never show avatars from a previous item.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.LiveBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.ViewHolder> {

    /**
     * Context handed to Glide for every avatar load.
     */
    private Context context;

    private List<LiveBean.EntityBean.ListBean> list;
    /**
     * Null until setOnClickListener is called; taps are ignored while it is null.
     */
    private OnClickListener mOnClickListener;
    public void setOnClickListener(OnClickListener mOnClickListener){
        this.mOnClickListener = mOnClickListener;
    }

    public LiveAdapter(Context context, List<LiveBean.EntityBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dakaopen_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }
    //通过ViewHolder设置每一项的具体内容
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LiveBean.EntityBean.ListBean listBean = list.get(position);
        // The listener receives the position this row was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickListener!=null){
                    mOnClickListener.OnClick(position);



                }
            }
        });

        holder.live_title.setText(listBean.getName());
        holder.live_time.setText(listBean.getLive_time());
        // The original price always gets a ¥ prefix. Because setPaintFlags ORs into the existing
        // flags, rebinding a recycled row keeps the strike-through without stacking anything.
        holder.live_Yprice.setText("￥" + listBean.getOriginal_price());
        // STRIKE_THRU_TEXT_FLAG is added to the paint's existing flags.
        holder.live_Yprice.setPaintFlags(holder.live_Yprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // When the current price equals the literal 免费 label, it is shown as is; any other value
        // gets the ¥ prefix, so 99 shows as ¥99.
        if(listBean.getCurrent_price().equals("免费")){
            holder.live_Xprice.setText(listBean.getCurrent_price());

        }else{
            holder.live_Xprice.setText( "￥" + listBean.getCurrent_price());
        }
        // The play count is followed by a fixed suffix label, so 120 shows as 120已抢.
        holder.live_Purchased.setText(listBean.getPlay_count() + "已抢");

        // An empty teacher list makes the avatar area INVISIBLE rather than GONE, so it still
        // takes up its layout space in the row.
        if (listBean.getTeacher_list().size() > 0) {
            holder.lin_head.setVisibility(View.VISIBLE);
        } else {
            holder.lin_head.setVisibility(View.INVISIBLE);
        }


        // All three slots start hidden on each bind, and the size checks below then reveal as many
        // slots as the count selects.
        holder.lin_livehaad1.setVisibility(View.GONE);
        holder.lin_livehaad2.setVisibility(View.GONE);
        holder.lin_livehaad3.setVisibility(View.GONE);
        // At most one of these blocks runs, for sizes 1, 2 and 3, and each fills slots from index
        // 0 upward with a name and a Glide-loaded image. For any other count none runs and all
        // slots stay hidden.
        if (listBean.getTeacher_list().size() == 1) {
            holder.lin_livehaad1.setVisibility(View.VISIBLE);
            holder.course_imagetext1.setText(listBean.getTeacher_list().get(0).getName());
            Glide.with(context).load(listBean.getTeacher_list().get(0).getImg()).into(holder.course_imageview1);

        }

        // Two teachers fill slots 1 and 2 from indexes 0 and 1, and slot 3 stays hidden from the
        // reset above.
        if (listBean.getTeacher_list().size() == 2) {
            holder.lin_livehaad1.setVisibility(View.VISIBLE);
            holder.course_imagetext1.setText(listBean.getTeacher_list().get(0).getName());
            Glide.with(context).load(listBean.getTeacher_list().get(0).getImg()).into(holder.course_imageview1);

            holder.lin_livehaad2.setVisibility(View.VISIBLE);
            holder.course_imagetext2.setText(listBean.getTeacher_list().get(1).getName());
            Glide.with(context).load(listBean.getTeacher_list().get(1).getImg()).into(holder.course_imageview2);
        }


        // Three teachers fill every slot, with indexes 0 to 2 mapping to slots 1 to 3.
        if (listBean.getTeacher_list().size() == 3) {
            holder.lin_livehaad1.setVisibility(View.VISIBLE);
            holder.course_imagetext1.setText(listBean.getTeacher_list().get(0).getName());
            Glide.with(context).load(listBean.getTeacher_list().get(0).getImg()).into(holder.course_imageview1);

            holder.lin_livehaad2.setVisibility(View.VISIBLE);
            holder.course_imagetext2.setText(listBean.getTeacher_list().get(1).getName());
            Glide.with(context).load(listBean.getTeacher_list().get(1).getImg()).into(holder.course_imageview2);

            holder.lin_livehaad3.setVisibility(View.VISIBLE);
            holder.course_imagetext3.setText(listBean.getTeacher_list().get(2).getName());
            Glide.with(context).load(listBean.getTeacher_list().get(2).getImg()).into(holder.course_imageview3);
        }
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView live_title;//直播名称
        private TextView live_time;//时间
        private TextView live_Yprice;//原价
        private TextView live_Xprice;//现价
        private TextView live_Purchased;//已抢
        /**
         * Container for all avatar slots; its visibility depends only on whether any teacher
         * exists.
         */
        private LinearLayout lin_head;//头像框


        /**
         * Per-teacher slots; each is hidden at the start of onBindViewHolder and shown only by the
         * count checks.
         */
        private LinearLayout lin_livehaad1;//头像框1
        private LinearLayout lin_livehaad2;//头像框2
        private LinearLayout lin_livehaad3;//头像框3

        private ImageView course_imageview1;//头像1
        private ImageView course_imageview2;//头像2
        private ImageView course_imageview3;//头像3


        private TextView course_imagetext1;//头像1姓名
        private TextView course_imagetext2;//头像2姓名
        private TextView course_imagetext3;//头像3姓名

        public ViewHolder(View view) {
            super(view);

            live_title = (TextView) view.findViewById(R.id.live_title);
            live_time = (TextView) view.findViewById(R.id.live_time);
            live_Yprice = (TextView) view.findViewById(R.id.live_Yprice);
            live_Xprice = (TextView) view.findViewById(R.id.live_Xprice);
            live_Purchased = (TextView) view.findViewById(R.id.live_Purchased);

            lin_head = (LinearLayout) view.findViewById(R.id.lin_head);
            lin_livehaad1 = (LinearLayout) view.findViewById(R.id.lin_livehaad1);
            lin_livehaad2 = (LinearLayout) view.findViewById(R.id.lin_livehaad2);
            lin_livehaad3 = (LinearLayout) view.findViewById(R.id.lin_livehaad3);

            course_imageview1 = (ImageView) view.findViewById(R.id.course_imageview1);
            course_imageview2 = (ImageView) view.findViewById(R.id.course_imageview2);
            course_imageview3 = (ImageView) view.findViewById(R.id.course_imageview3);

            course_imagetext1 = (TextView) view.findViewById(R.id.course_imagetext1);
            course_imagetext2 = (TextView) view.findViewById(R.id.course_imagetext2);
            course_imagetext3 = (TextView) view.findViewById(R.id.course_imagetext3);


        }
    }
}
