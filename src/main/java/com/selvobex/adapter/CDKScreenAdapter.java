/*
 * Shows filter names for activation code records and highlights one of them. The row whose index
 * equals selectorPos gets the cdk_dh icon and #387DFC text; all others hide the icon and use
 * #333333. Taps only report the index to the OnClickListener; the highlight moves when the caller
 * passes that index to changeState and the rows are rebound.
 */
package com.selvobex.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.CDKRecprdBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class CDKScreenAdapter  extends RecyclerView.Adapter<CDKScreenAdapter.ViewHolder> {
    private OnClickListener mOnClickListener;
    private List<CDKRecprdBean.EntityBean.TypeNameBean> nameArrayList;
    /**
     * -1 matches no row index, so nothing is highlighted until changeState is called.
     */
    private int selectorPos = -1;  // 选中的位置

    public CDKScreenAdapter(List<CDKRecprdBean.EntityBean.TypeNameBean> nameArrayList) {
        this.nameArrayList = nameArrayList;
    }
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;

    }
    //刷新 选中位置
    public void  changeState(int position) {
        // Only stores the index; rows show the new state after the caller triggers a rebind, such
        // as notifyDataSetChanged.
        selectorPos = position;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cdkscreenadapter,viewGroup,false);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull  ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {


        final CDKRecprdBean.EntityBean.TypeNameBean typeNameBean = nameArrayList.get(position);
        viewHolder.cdk_tv_screen.setText(typeNameBean.getName());

        // Both branches set the icon and the color, so a recycled holder cannot keep another row's
        // highlight; with selectorPos 2, only row 2 is highlighted.
        if(selectorPos == position){

            viewHolder.cdk_dh.setVisibility(View.VISIBLE);
            viewHolder.cdk_tv_screen.setTextColor(Color.parseColor("#387DFC"));

        }else {

            viewHolder.cdk_dh.setVisibility(View.GONE);
            viewHolder.cdk_tv_screen.setTextColor(Color.parseColor("#333333"));
        }


        // Reports the bind-time index and leaves the adapter's own selection unchanged.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return nameArrayList.size();
    }


    public  class ViewHolder extends RecyclerView.ViewHolder{


        private TextView cdk_tv_screen;
        private ImageView cdk_dh;

        public ViewHolder(@NonNull View view) {
            super(view);
            cdk_tv_screen = view.findViewById(R.id.cdk_tv_screen);
            cdk_dh = view.findViewById(R.id.cdk_dh);
        }



    }



}
