/*
 * Binds a list of order entries to RecyclerView rows, each showing the order id, product name and
 * type, creation time, price, up to three course tags and a payment-state block.
 * onCreateViewHolder inflates the row layout and ViewHolder caches its child views;
 * onBindViewHolder then fills them from the entry at that position and wires three click targets.
 * Row taps and cancel taps go out as positions to the two OnClickListener callbacks the host
 * registers, while the copy icon puts the order id on the system clipboard itself. The list is
 * held by reference, so removeData changes the host's list too.
 */
package com.selvobex.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.OrderBean;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ToastUtil;

import java.util.List;

public class WholeOrderAdapter extends RecyclerView.Adapter<WholeOrderAdapter.ViewHolder> {

    /**
     * Receives the adapter position of a tapped row; while null, row taps do nothing.
     */
    private OnClickListener mOnClickListener;
    /**
     * Receives the position whose textCancelOrder view was tapped; while null, those taps do
     * nothing.
     */
    private OnClickListener mOnClickListenerCancel;
    /**
     * Same list object the caller passed in, so removals here and changes made by the caller are
     * seen by both.
     */
    private List<OrderBean.EntityBean.ListBean> list;
    /**
     * Used only to reach the clipboard service and to show the toast after copying.
     */
    private Context context;

    public WholeOrderAdapter(List<OrderBean.EntityBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public void setOnClickListenerCancel(OnClickListener mOnClickListenerCancel) {
        this.mOnClickListenerCancel = mOnClickListenerCancel;
    }

    /**
     * The position must lie in 0..size-1, or List.remove throws IndexOutOfBoundsException before
     * anything is notified.
     */
    public void removeData(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wholeorderadapter, parent, false);
        WholeOrderAdapter.ViewHolder holder = new WholeOrderAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(WholeOrderAdapter.ViewHolder holder, final int position) {

        // Listeners are set again on every bind, so each recycled row reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });
        holder.textCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListenerCancel != null) {
                    mOnClickListenerCancel.OnClick(position);
                }
            }
        });
        // Each text is built by prefixing a fixed label to the raw field value; the price gets a
        // currency sign and no formatting.
        holder.orderNumber.setText("订单编号：" + list.get(position).getOrder_id());
        holder.orderTitle.setText(list.get(position).getProduct_name());
        holder.orderType.setText("商品类型：" + list.get(position).getProduct_type());
        holder.orderTime.setText("下单时间：" + list.get(position).getCreate_time());
        holder.orderPrice.setText("￥" + list.get(position).getActual_required_amount());
        // Rows are recycled, so each branch sets the visibility of all three tag slots rather than
        // only the ones it fills, which keeps tags from an earlier entry from showing.
        if (list.get(position).getCourse_tag().size() != 0) {
            holder.orderTag.setVisibility(View.VISIBLE);
            if (list.get(position).getCourse_tag().size() == 1) {
                holder.tag_linear1.setVisibility(View.VISIBLE);
                holder.tag_text1.setText(list.get(position).getCourse_tag().get(0).getTag_info());
                holder.tag_linear2.setVisibility(View.GONE);
                holder.tag_linear3.setVisibility(View.GONE);
            } else
            if (list.get(position).getCourse_tag().size() == 2) {
                holder.tag_linear1.setVisibility(View.VISIBLE);
                holder.tag_text1.setText(list.get(position).getCourse_tag().get(0).getTag_info());
                holder.tag_linear2.setVisibility(View.VISIBLE);
                holder.tag_text2.setText(list.get(position).getCourse_tag().get(1).getTag_info());
                holder.tag_linear3.setVisibility(View.GONE);
            } else {
                holder.tag_linear1.setVisibility(View.VISIBLE);
                holder.tag_text1.setText(list.get(position).getCourse_tag().get(0).getTag_info());
                holder.tag_linear2.setVisibility(View.VISIBLE);
                holder.tag_text2.setText(list.get(position).getCourse_tag().get(1).getTag_info());
                holder.tag_linear3.setVisibility(View.VISIBLE);
                holder.tag_text3.setText(list.get(position).getCourse_tag().get(2).getTag_info());
            }
        } else {
            // With no tags the whole container is hidden, so the slots inside it need no reset
            // here.
            holder.orderTag.setVisibility(View.GONE);
        }

        // Only the exact string "0" takes this branch; any other value, including an empty string,
        // is handled as paid.
        if (list.get(position).getPayment_status().equals("0")) {
            holder.textState.setText("等待支付");
            holder.textState.setTextColor(Color.parseColor("#F77848"));
            // The expire value is shown as the string the entry holds, without parsing.
            holder.unpaidTime.setText(list.get(position).getExpire());
            holder.imageCopy.setVisibility(View.GONE);
            holder.lin_logistics.setVisibility(View.GONE);
            holder.lin_Unpaid.setVisibility(View.VISIBLE);
        } else {
            holder.textState.setText("已付款");
            holder.textState.setTextColor(Color.parseColor("#387DFC"));
            holder.lin_Unpaid.setVisibility(View.GONE);
            // The copy icon shows only when is_material is exactly "1"; any other value hides the
            // icon and lin_logistics.
            if (list.get(position).getIs_material().equals("1")) {
                holder.imageCopy.setVisibility(View.VISIBLE);
            } else {
                holder.imageCopy.setVisibility(View.GONE);
                holder.lin_logistics.setVisibility(View.GONE);
            }
        }
        // Set on every bind whatever the icon's visibility, but it can only be tapped while the
        // icon is shown.
        holder.imageCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip carries the label "dd" and the order id of the row as plain text.
                ClipData mClipData = ClipData.newPlainText("dd", list.get(position).getOrder_id());
                // 将ClipData内容放到系统剪贴板里。
                mClipboardManager.setPrimaryClip(mClipData);
                ToastUtil.show(context, "复制成功！", 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the live list size, so a removal through removeData shortens the list at once.
        return list.size();
    }

    /**
     * Looks up every child view once when a row is inflated, so binding a recycled row needs no
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView orderNumber;
        private TextView textState;
        private TextView orderTitle;
        private TextView orderType;
        private TextView orderTime;
        private TextView orderPrice;
        private ImageView imageCopy;//复制
        private LinearLayout orderTag;
        private LinearLayout tag_linear1;
        private LinearLayout tag_linear2;
        private LinearLayout tag_linear3;
        private TextView tag_text1;
        private TextView tag_text2;
        private TextView tag_text3;

        private LinearLayout lin_Unpaid;//未付款订单
        private TextView unpaidTime;
        private TextView textCancelOrder;
        private TextView textPayment;

        //物流单号
        private LinearLayout lin_logistics;
        private TextView text_logistics;

        public ViewHolder(View view) {
            super(view);
            orderNumber = view.findViewById(R.id.orderNumber);
            textState = view.findViewById(R.id.textState);
            orderTitle = view.findViewById(R.id.orderTitle);
            orderType = view.findViewById(R.id.orderType);
            orderTime = view.findViewById(R.id.orderTime);
            orderPrice = view.findViewById(R.id.orderPrice);
            imageCopy = view.findViewById(R.id.imageCopy);
            orderTag = view.findViewById(R.id.orderTag);
            tag_linear1 = view.findViewById(R.id.tag_linear1);
            tag_linear2 = view.findViewById(R.id.tag_linear2);
            tag_linear3 = view.findViewById(R.id.tag_linear3);
            tag_text1 = view.findViewById(R.id.tag_text1);
            tag_text2 = view.findViewById(R.id.tag_text2);
            tag_text3 = view.findViewById(R.id.tag_text3);

            lin_Unpaid = view.findViewById(R.id.lin_Unpaid);
            unpaidTime = view.findViewById(R.id.unpaidTime);
            textCancelOrder = view.findViewById(R.id.textCancelOrder);
            textPayment = view.findViewById(R.id.textPayment);

            lin_logistics = view.findViewById(R.id.lin_logistics);
            text_logistics = view.findViewById(R.id.text_logistics);
        }
    }
}
