/*
 * RecyclerView adapter showing one row per device, with platform name, device name and last time,
 * and reporting taps on each row's binding button to one listener as the row position.
 */
package com.selvobex.application;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.BinDingBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class DeviceBindingAdapter  extends RecyclerView.Adapter<DeviceBindingAdapter.ViewHolder>{
    /**
     * The list passed in is kept by reference, so the caller must notify the adapter after
     * changing it.
     */
    private List<BinDingBean.EntityBean.DevicesBean> devices;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public DeviceBindingAdapter(List<BinDingBean.EntityBean.DevicesBean> devices) {
        this.devices = devices;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.devicebinding_adapter, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        BinDingBean.EntityBean.DevicesBean devicesBean = devices.get(position);
        // The position captured at bind time is what the listener receives; the listener field is
        // read at click time, so setting it after binding still works.
        holder.tv_bindingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onClick(position);
                }
            }
        });
            holder.tv_platform_name.setText(devicesBean.getPlatform_name());
            holder.tv_equipment.setText(devicesBean.getDevices_name());
           holder.tv_time.setText(devicesBean.getLasttime_at());

    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class ViewHolder  extends RecyclerView.ViewHolder {
        TextView tv_platform_name;
        TextView tv_equipment;
        TextView tv_time;
        TextView tv_bindingBtn;
        /**
         * Looks up the four row views once per holder, so binding only sets text and the click
         * listener.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_platform_name= (TextView) itemView.findViewById(R.id.tv_platform_name);
            tv_equipment= (TextView) itemView.findViewById(R.id.tv_equipment);
            tv_time= (TextView) itemView.findViewById(R.id.tv_time);
            tv_bindingBtn= (TextView) itemView.findViewById(R.id.tv_bindingBtn);
        }
    }

    public interface OnItemClickListener{
        void onClick(int position);
    }

}
