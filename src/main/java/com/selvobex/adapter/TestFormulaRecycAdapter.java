/*
 * Lists exam sites with their memorisation progress and a locked or unlocked state. Each row shows
 * the site name, a progress line built as HTML, an optional checked mark, and either a go arrow or
 * a lock block. The row's is_lock value is read once per bind and decides both what the row shows
 * and which of the two callbacks a tap reaches. Both callbacks are set from outside through
 * setOnItemClick and setOnItemClicks.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.GetTestPointKnackBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class TestFormulaRecycAdapter extends RecyclerView.Adapter<TestFormulaRecycAdapter.ViewHolder> {
    private List<GetTestPointKnackBean.EntityBean.Exam_Site> list;
    private Context context;

    public TestFormulaRecycAdapter(Context context, List<GetTestPointKnackBean.EntityBean.Exam_Site> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //第二步:加载布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.testformulaadapter, parent, false);
        //第三步：创建ViewHolder
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //第五步：给相应的控件赋值
        holder.name.setText(list.get(position).getName());
        // The learned count is wrapped in a colored font tag. For example, learned 3, total 10 and
        // rate 30 render as 已记住 3/10(30%), with only the 3 colored.
        holder.phone.setText(Html.fromHtml("已记住 <font color=#387EFC>" + list.get(position).getLearn_number() + "</font>/" + list.get(position).getNumber() + "(" + list.get(position).getProgress_rate() + "%)"));

        // Only the value 1 shows the checked mark. Any other value hides it with GONE, so the row
        // takes no space for it, and a recycled holder does not keep an earlier row's mark.
        if (list.get(position).getIs_checked() == 1) {
            holder.image_scmk.setVisibility(View.VISIBLE);
        } else {
            holder.image_scmk.setVisibility(View.GONE);
        }


        // is_lock is converted once and captured by the click handler below, so the views shown
        // and the callback chosen on a tap always agree for this bind. A value of 0 means
        // unlocked. Comparing with 0 unboxes the Integer.
        final Integer integer = Integer.valueOf(list.get(position).getIs_lock());
        if (integer == 0) {
            holder.iv_go.setVisibility(View.VISIBLE);
            holder.ll_suo.setVisibility(View.GONE);
        } else {
            holder.iv_go.setVisibility(View.GONE);
            holder.ll_suo.setVisibility(View.VISIBLE);
        }


        //第六步：给item设置点击事件接口
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocked rows go to onItemClick and locked rows to onItemClicks. Neither
                // callback is null-checked, so both setters must be called before any row can be
                // tapped.
                if (integer == 0) {
                    onItemClick.onItemClick(position);
                } else {
                    onItemClicks.onItemClicks(position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    //第四步：创建ViewHolder类实现一部分重复操作
    public class ViewHolder extends RecyclerView.ViewHolder {
        // 初始化各个控件
        TextView name,
                phone;
        ImageView iv_go, image_scmk;
        LinearLayout ll_suo;

        public ViewHolder(final View view) {
            super(view);
            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
            iv_go = view.findViewById(R.id.iv_go);
            ll_suo = view.findViewById(R.id.ll_suo);
            image_scmk = view.findViewById(R.id.image_scmk);


        }
    }

    //定义回调接口对象
    private OnItemClick onItemClick;
    /**
     * This callback receives taps only on rows whose is_lock is not 0.
     */
    private OnItemClicks onItemClicks;

    //给每一个item加了个点击监听事件：
    public interface OnItemClick {
        public void onItemClick(int position);
    }


    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    public interface OnItemClicks {
        public void onItemClicks(int position);
    }

    public void setOnItemClicks(OnItemClicks onItemClicks) {
        this.onItemClicks = onItemClicks;
    }
}
