/*
 * Shows the teachers of a live session, each with photo, name, title, score and introduction, in a
 * RecyclerView. initView only sets the layout manager. The list appears when a caller passes a
 * live id to initData, which posts it to LIVETEACHER and, on success, installs a new
 * LiveTeacherAdapter over the returned list. The inner adapter turns each teacher's integer score
 * into text such as 4.0分 and into one to five visible star icons.
 */
package com.selvobex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.LiveTeacherBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.view.CircleImageView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师介绍
 */
public class TeacherIntroduceF extends BaseFragment {
    private View view;
    private RecyclerView recyclerView;
    /**
     * Replaced as a whole by the response list on each successful load; the empty list made in
     * initView is never given to an adapter.
     */
    private List<LiveTeacherBean.EntityBean> entity;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.techer_ftagment, container, false);
        return view;
    }

    @Override
    public void initView() {
        recyclerView = view.findViewById(R.id.live_recycler);
        entity = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void addOnClick() {

    }

    /**
     * Must run after initView, because the callback sets the adapter on recyclerView. Each call
     * fetches again and installs a fresh adapter rather than updating the old one.
     */
    public void initData(String live_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("live_id", live_id);
        HH.init(Address.LIVETEACHER,requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String s) {
                LiveTeacherBean liveTeacherBean = JSON.parseObject(s, LiveTeacherBean.class);
                // On failure, any adapter set by an earlier call stays in place.
                if (liveTeacherBean.isSuccess()) {
                    entity = liveTeacherBean.getEntity();
                    LiveTeacherAdapter liveTeacherAdapter = new LiveTeacherAdapter(entity,getActivity());
                    recyclerView.setAdapter(liveTeacherAdapter);
                }
            }
        }).post();
    }

    /**
     * Binds the list passed to its constructor, keeping that reference and reading it directly for
     * every row.
     */
    class LiveTeacherAdapter extends RecyclerView.Adapter<LiveTeacherAdapter.ViewHolder> {
        private Context context;
        private List<LiveTeacherBean.EntityBean> entity;

        public LiveTeacherAdapter(List<LiveTeacherBean.EntityBean> entity, Context Context) {
            this.entity = entity;
            this.context = Context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.liveteacher,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The row view's tag records the position it was last bound to.
            holder.itemView.setTag(position);

            // The score is an integer but is printed through a double cast, so a score of 4 shows
            // as 4.0 followed by the unit character.
            int num = entity.get(position).getTeacher_score();
            Glide.with(context).load(entity.get(position).getTeacher_app_person_img()).into(holder.circleImageView);
            holder.teacher_name.setText(entity.get(position).getTeacher_name());
            holder.teacher_title.setText(entity.get(position).getTeacher_app_info());
            holder.teacher_num.setText((double) num + "分");
            holder.teacher_content.setText(entity.get(position).getTeacher_jianjie_app());
            // Scores 1 to 5 show that many of the five star icons and make the rest INVISIBLE,
            // which keeps their space. Any other score skips the switch and leaves the stars as
            // the inflated layout or a recycled row last set them.
            switch (num) {
                case 1:
                    holder.livexx1.setVisibility(View.VISIBLE);
                    holder.livexx2.setVisibility(View.INVISIBLE);
                    holder.livexx3.setVisibility(View.INVISIBLE);
                    holder.livexx4.setVisibility(View.INVISIBLE);
                    holder.livexx5.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.livexx1.setVisibility(View.VISIBLE);
                    holder.livexx2.setVisibility(View.VISIBLE);
                    holder.livexx3.setVisibility(View.INVISIBLE);
                    holder.livexx4.setVisibility(View.INVISIBLE);
                    holder.livexx5.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    holder.livexx1.setVisibility(View.VISIBLE);
                    holder.livexx2.setVisibility(View.VISIBLE);
                    holder.livexx3.setVisibility(View.VISIBLE);
                    holder.livexx4.setVisibility(View.INVISIBLE);
                    holder.livexx5.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    holder.livexx1.setVisibility(View.VISIBLE);
                    holder.livexx2.setVisibility(View.VISIBLE);
                    holder.livexx3.setVisibility(View.VISIBLE);
                    holder.livexx4.setVisibility(View.VISIBLE);
                    holder.livexx5.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    holder.livexx1.setVisibility(View.VISIBLE);
                    holder.livexx2.setVisibility(View.VISIBLE);
                    holder.livexx3.setVisibility(View.VISIBLE);
                    holder.livexx4.setVisibility(View.VISIBLE);
                    holder.livexx5.setVisibility(View.VISIBLE);
                    break;
            }

        }

        @Override
        public int getItemCount() {
            // Both branches give entity.size(), so an empty list yields 0 rows.
            return entity.isEmpty() ? 0 : entity.size();
        }

        /**
         * Looks up each child view once per inflated row, so onBindViewHolder only sets content.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView circleImageView;
            private TextView teacher_name;
            private TextView teacher_title;
            private TextView teacher_num;
            private TextView teacher_content;
            /**
             * The five star icons in order; onBindViewHolder shows the first num of them.
             */
            private ImageView livexx1,livexx2,livexx3,livexx4,livexx5;
            public ViewHolder(View itemView) {
                 super(itemView);
                 circleImageView = itemView.findViewById(R.id.teacher_img);
                 teacher_name = itemView.findViewById(R.id.teacher_name);
                 teacher_title = itemView.findViewById(R.id.teacher_title);
                 teacher_num = itemView.findViewById(R.id.teacher_num);
                 teacher_content = itemView.findViewById(R.id.teacher_content);
                 livexx1 = itemView.findViewById(R.id.livexx1);
                livexx2 = itemView.findViewById(R.id.livexx2);
                livexx3 = itemView.findViewById(R.id.livexx3);
                livexx4 = itemView.findViewById(R.id.livexx4);
                livexx5 = itemView.findViewById(R.id.livexx5);
            }
        }

    }
}
