/*
 * Shows items in a RecyclerView, each row with a name and a coloured tag that reads book or gift
 * depending on the item's type. The list is held by reference. Either setter swaps in a new list
 * and redraws all rows, and getItemCount and binding read whichever list was set last.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.LiveGiveBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class LiveGiveAdapter extends RecyclerView.Adapter<LiveGiveAdapter.ViewHolder> {
    private List<LiveGiveBean> liveGiveList;
    private Context context;

    public LiveGiveAdapter(List<LiveGiveBean> liveGiveList, Context context) {
        this.liveGiveList = liveGiveList;
        this.context = context;
    }

    /**
     * setHideList and setOpenList have identical bodies. The caller chooses which list to pass,
     * and the adapter keeps no other state about which one is showing.
     */
    public void setHideList(List<LiveGiveBean> liveGiveList) {
        this.liveGiveList = liveGiveList;
        notifyDataSetChanged();
    }

    public void setOpenList(List<LiveGiveBean> liveGiveList) {
        this.liveGiveList = liveGiveList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.livegive_adapter, parent, false);
        // Replaces the layout params the inflater built from the parent with full width,
        // wrap-content height and a 30-pixel top margin (setMargins takes pixels), so each row is
        // spaced from the one above.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);//创建LayoutParams宽高
        params.setMargins(0, 30, 0, 0);//在代码中改变布局的属性
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_give_name.setText(liveGiveList.get(position).getName());
        // Only the exact string "book" picks the book styling. Any other type, including an empty
        // string, gets the gift styling, and a null type throws NullPointerException.
        if (liveGiveList.get(position).getType().equals("book")) {
            //图书
            holder.ll_livegive_tag.setBackgroundResource(R.drawable.back_e6f2ff);
            holder.tv_livegive_tag.setTextColor(context.getResources().getColor(R.color.color_387dfc));
            holder.tv_livegive_tag.setText("图书");
        } else {
            //赠品
            holder.ll_livegive_tag.setBackgroundResource(R.drawable.back_fee8e8);
            holder.tv_livegive_tag.setTextColor(context.getResources().getColor(R.color.color_f44144));
            holder.tv_livegive_tag.setText("赠品");
        }
    }

    @Override
    public int getItemCount() {
        return liveGiveList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_give_name, tv_livegive_tag;
        private LinearLayout ll_livegive_tag;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_give_name = view.findViewById(R.id.tv_give_name);
            tv_livegive_tag = view.findViewById(R.id.tv_livegive_tag);
            ll_livegive_tag = view.findViewById(R.id.ll_livegive_tag);
        }
    }
}
