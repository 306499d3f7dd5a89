/*
 * Lists product type names from CdkUniversalBean, one text per row, and reports a tapped row's
 * index to an OnClickListener. It keeps no selection state, so any highlighting or follow-up
 * action belongs to the listener.
 */
package com.selvobex.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.CdkUniversalBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class CDKPopoListAdapter  extends RecyclerView.Adapter<CDKPopoListAdapter.ViewHolder> {

    /**
     * Optional; while unset, taps are ignored.
     */
    private OnClickListener mOnClickListener;
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private List<CdkUniversalBean.EntityBean.ProductTypeBean> productType;


    public CDKPopoListAdapter( List<CdkUniversalBean.EntityBean.ProductTypeBean> productType) {
        // Keeps the caller's list, so the row count and texts follow its current contents once the
        // caller notifies the adapter of changes.
        this.productType = productType;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cdk_popolist_dapter,viewGroup,false);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull  ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

            final CdkUniversalBean.EntityBean.ProductTypeBean typeBean = productType.get(position);
            viewHolder.cdk_tv_screen.setText(typeBean.getType_name());
            // The whole row is clickable, and the index reported is the one captured at bind time.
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
    public int getItemCount()
    {
        return productType.size();
    }

    public  class ViewHolder extends RecyclerView.ViewHolder{


        private TextView cdk_tv_screen;


        public ViewHolder(@NonNull View view) {
            super(view);
            cdk_tv_screen = view.findViewById(R.id.cdk_tv_screen);
        }



    }



}
