/*
 * Lists either one section's files or a set of in-class practice tests, picked by the type given
 * at construction. For type 1, rows come from the file list of the section at positionnum. For any
 * other type, they come from fileList. A row tap reports only its position, which the listener
 * must apply to the same list that type selects.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.ClassTiKuE;
import com.selvobex.entity.SeriesBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder> {
    private Context context;
     private List<SeriesBean.EntityBean.ListBean.SectionInfoBean> list;
     private List<ClassTiKuE.EntityBean.ListBean> fileList;
     /**
      * Index into list of the section whose files are shown when type is 1. Other types do not
      * read it.
      */
     private int positionnum;
     private int type;
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public ClassListAdapter(List<SeriesBean.EntityBean.ListBean.SectionInfoBean>list,
                            Context context, int positionnum,int type,List<ClassTiKuE.EntityBean.ListBean> fileList) {
        this.list=list;
        this.context=context;
        this.positionnum=positionnum;
        this.type=type;
        this.fileList=fileList;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.zl_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (mOnClickListener!=null)mOnClickListener.OnClick(position);
            }
        });
        //type 1是资料  2是随堂练习
        switch (type){
            // Each row shows a file's actual name with a fixed view label. position indexes that
            // section's file list, the same list getItemCount counts.
            case 1:
                holder.titlename2.setVisibility(View.VISIBLE);
                holder.titlename2.setText("查看");
                holder.title1.setText(list.get(positionnum)
                        .getFile().get(position).getFile_actual_name());

                break;
            case 2:
                holder.titlename2.setVisibility(View.VISIBLE);
                holder.title1.setText(fileList.get(position).getTest_name());
                // Status 0 gets the do-exercise label. Any other status shows the accuracy text
                // built from getTinum.
                if (fileList.get(position).getStatus()==0){
                    holder.titlename2.setText("去做题");
                }else {
                    holder.titlename2.setText("正确率"+fileList.get(position).getTinum());
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Types other than 1 count fileList, but onBindViewHolder fills rows only for types 1 and
        // 2. Rows of any other type keep the views as inflated.
        if (type==1) {
            return list.get(positionnum).getFile().size();
        }else {
            return fileList.size();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title1,titlename2;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title1=itemView.findViewById(R.id.title);
            titlename2=itemView.findViewById(R.id.name);

        }
    }
}
