/*
 * Lists the gold-deduction tiers from the order's price data beside a parallel list of Boolean
 * flags that the caller owns. Binding reads the flag at the same index to draw a checked or
 * unchecked box, and a tap passes the row's position and that flag to the listener. The adapter
 * never writes the flags, so the caller updates the list and notifies the adapter to redraw.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.AffrimeOrderEntity;
import com.selvobex.jintiku.R;

import java.util.List;

/**
 * Gold tiers of the order: "use N gold, save M". The caller owns the selection list (one flag per
 * tier) and decides what a tap does; the row reports its position and whether it was selected.
 */
public class AffirmOrderGoldAdapter extends RecyclerView.Adapter<AffirmOrderGoldAdapter.ViewHolder> {
    /**
     * Indexed like list; it may be shorter, and missing indices count as unselected.
     */
    private List<Boolean> selected;
    private Context context;
    private List<AffrimeOrderEntity.EntityBean.PriceBean.UserGoldArrBean> list;
    /**
     * Optional; taps are ignored until setOnClickListener is called.
     */
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void OnClick(int position, boolean isSelect);
    }

    public AffirmOrderGoldAdapter(List<Boolean> selected, Context context, List<AffrimeOrderEntity.EntityBean.PriceBean.UserGoldArrBean> list) {
        this.selected = selected;
        this.context = context;
        this.list = list;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.affirm_order_gold_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AffrimeOrderEntity.EntityBean.PriceBean.UserGoldArrBean bean = list.get(position);
        // The bounds check avoids IndexOutOfBounds. For example, with two flags, position 3 binds
        // as unselected.
        boolean isSelect = position < selected.size() && selected.get(position);
        // Gold 100 with money 1 shows "使用100金币" and "抵扣￥1".
        holder.tv_gold_item_name.setText("使用" + bean.getGold() + "金币");
        holder.tv_gold_item_money.setText("抵扣￥" + bean.getMoney());
        holder.img_gold_item_select.setImageResource(isSelect ? R.drawable.icon_cb_checked : R.drawable.icon_cb_unchecked);
        // position and isSelect are captured at bind time, so a tap reports the values of the last
        // bind. After changing the flags, the caller notifies the adapter so the next tap reports
        // the new state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position, isSelect);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_gold_item_name, tv_gold_item_money;
        private ImageView img_gold_item_select;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_gold_item_name = view.findViewById(R.id.tv_gold_item_name);
            tv_gold_item_money = view.findViewById(R.id.tv_gold_item_money);
            img_gold_item_select = view.findViewById(R.id.img_gold_item_select);
        }
    }
}
