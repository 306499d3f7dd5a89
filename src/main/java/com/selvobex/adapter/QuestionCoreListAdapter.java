/*
 * Lists QuestionCoreBean info entries in a RecyclerView, one row per entry. Each row has an icon
 * chosen by type, a badge driven by type_status, the type name, and the error and collect counts.
 * A tap anywhere on a row goes to an optional OnClickListener with the row position.
 */
package com.selvobex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.QuestionCoreBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class QuestionCoreListAdapter extends RecyclerView.Adapter<QuestionCoreListAdapter.ViewHolser> {
    /**
     * Held by reference, not copied, and read live by getItemCount and onBindViewHolder.
     */
    private List<QuestionCoreBean.EntityBean.InfoBean>info;

    public QuestionCoreListAdapter(List<QuestionCoreBean.EntityBean.InfoBean> info) {
        this.info = info;
    }

    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
    @Override
    public ViewHolser onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.questioncorelistadapter,parent,false);
        ViewHolser viewHolser = new ViewHolser(view);
        return viewHolser;
    }

    @Override
    public void onBindViewHolder(ViewHolser holser,final int position) {
        // Attached again on each bind so the captured position matches the row's current binding;
        // the null check lets the listener stay unset.
        holser.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null){
                    mOnClickListener.OnClick(position);
                }
            }
        });
        QuestionCoreBean.EntityBean.InfoBean infoBean = info.get(position);
        // A type_status of 1 shows the image_scmk badge and any other value hides it; both
        // branches set visibility, so recycled rows never keep an old badge.
        if (infoBean.getType_status()==1){
            holser.image_scmk.setVisibility(View.VISIBLE);
        }else {
            holser.image_scmk.setVisibility(View.GONE);
        }
        int type = infoBean.getType();
        // Maps types 1, 2, 3, 5, 6 and 7 to their icons; a type with no case, such as 4, leaves
        // question_image as it is.
        switch (type){
            case 1:
                holser.question_image.setImageResource(R.drawable.image_zjlx);
                break;
            case 2:
                holser.question_image.setImageResource(R.drawable.image_st);
                break;
            case 3:
                holser.question_image.setImageResource(R.drawable.image_zn);
                break;
            case 5:
                holser.question_image.setImageResource(R.drawable.image_ks);
                break;
            case 6:
                holser.question_image.setImageResource(R.drawable.image_zt);
                break;
            case 7:
                holser.question_image.setImageResource(R.drawable.image_mk);
                break;
        }
        holser.text_titme.setText(infoBean.getType_name());
        // The count labels put fixed text before the numbers, e.g. an error_number of 8 gives
        // 错题数：8.
        holser.text_errnum.setText("错题数："+infoBean.getError_number());
        holser.text_scnum.setText("收藏数："+infoBean.getCollect_number());
    }

    @Override
    public int getItemCount() {
        return info.size();
    }
    public class ViewHolser extends RecyclerView.ViewHolder{
        private ImageView image_scmk;
        private ImageView question_image;
        private TextView text_titme;
        private TextView text_errnum;
        private TextView text_scnum;
        /**
         * Resolves the badge, the type icon and the three text views once per inflated row.
         */
        public ViewHolser(View itemView) {
            super(itemView);
            image_scmk = itemView.findViewById(R.id.image_scmk);
            question_image = itemView.findViewById(R.id.question_image);
            text_titme = itemView.findViewById(R.id.text_titme);
            text_errnum = itemView.findViewById(R.id.text_errnum);
            text_scnum = itemView.findViewById(R.id.text_scnum);

        }
    }
}
