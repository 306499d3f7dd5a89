/*
 * Shows the collected-question list on the second page of FeeDoExercisesActivity, working like the
 * error-question page. onAttach stores the host, and initView reads ids from the host's intent and
 * binds an empty list to a FeeDoExercisesCollectAdapter. The host's network callback calls
 * updateData to refill that list. Tapping a row opens ZTShoucangActivity with type 2 and the row's
 * section_id.
 */
package com.selvobex.tiku.fee_do_exercises;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.adapter.DoShouCangAdapter;
import com.selvobex.adapter.FeeDoExercisesCollectAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.FeeDoExercisesEntity;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.do_exercises.activity.ZTShoucangActivity;

import java.util.ArrayList;

/**
 * 文件描述：收藏
 */
public class FeeDoShouCangFragment extends BaseFragment {
    private View view;
    private String subjectId;

    private String mProductId;
    private RecyclerView professionDoctor_recyclerview;
    private DoShouCangAdapter mAdapter;
    private TextView tv_number;
    private LinearLayout lin_null;
    private FeeDoExercisesActivity doExercisesActivity;
    /**
     * The adapter renders this same instance, so updates replace its contents but never the
     * reference.
     */
    private ArrayList<FeeDoExercisesEntity.EntityBean.CollectDataBean.ListBeanX> mList;
    private FeeDoExercisesCollectAdapter mFeeDoExercisesAdapter;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fee_professiondoctornoremember_fragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        // Reads the same intent extras the host used for its request, so the ids sent onward match
        // the ones that fetched the list.
        subjectId = doExercisesActivity.getIntent().getStringExtra("subjectId");
        mProductId=doExercisesActivity.getIntent().getStringExtra("product_id");
        professionDoctor_recyclerview=(RecyclerView) view.findViewById(R.id.professionDoctor_recyclerview);
        tv_number=(TextView)view.findViewById(R.id.tv_number);
        lin_null=(LinearLayout)view.findViewById(R.id.lin_null);
        //设置LayoutManager为LinearLayoutManager
        professionDoctor_recyclerview.setLayoutManager(new LinearLayoutManager(doExercisesActivity));
        mList=new ArrayList<>();
        mFeeDoExercisesAdapter=new FeeDoExercisesCollectAdapter(doExercisesActivity,mList);
        professionDoctor_recyclerview.setAdapter(mFeeDoExercisesAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof FeeDoExercisesActivity){
            doExercisesActivity=(FeeDoExercisesActivity) context;
        }
    }

    /**
     * Number comes from the server total and is shown even when the list is empty. The placeholder
     * choice uses only mList.size(): 0 rows hides the RecyclerView and shows lin_null.
     */
    public void updateData(ArrayList<FeeDoExercisesEntity.EntityBean.CollectDataBean.ListBeanX> item, int Number) {

        mList.clear();
        mList.addAll(item);
        tv_number.setText("共有"+Number+"道收藏");
        if(mList.size()>0){
            lin_null.setVisibility(View.GONE);
            professionDoctor_recyclerview.setVisibility(View.VISIBLE);
        }else{
            lin_null.setVisibility(View.VISIBLE);
            professionDoctor_recyclerview.setVisibility(View.GONE);
        }
        // A full refresh, because every row may have changed.
        mFeeDoExercisesAdapter.notifyDataSetChanged();
    }

    @Override
    public void addOnClick() {
        mFeeDoExercisesAdapter.setOnClickListener(position->{
            final Intent intent = new Intent();
            intent.setClass(getContext(), ZTShoucangActivity.class);
            intent.putExtra("subjectId",subjectId);
            intent.putExtra("collect_type",doExercisesActivity.collect_type);
            // type 2 separates the collection list from the error list's type 1, and is_fee is
            // fixed at 1 here.
            intent.putExtra("type", 2);
            intent.putExtra("is_fee", 1);
            intent.putExtra("product_type", doExercisesActivity.mProductType);
            // position indexes the adapter's own backing list, so it points at the tapped row
            // unless an update replaced the list after the row was drawn.
            intent.putExtra("section_id",mList.get(position).getSection_id());
            intent.putExtra("product_id", mProductId);
            startActivity(intent);
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
