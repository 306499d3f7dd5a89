/*
 * Shows the error-question list on the first page of FeeDoExercisesActivity. onAttach keeps the
 * host activity, and initView reads subject and product ids from the host's intent and binds an
 * empty list to a FeeDoExercisesAdapter. The host's network callback then calls updateData, which
 * refills that same list. Tapping a row opens ZTCuotiActivity for that row's section, using the
 * row's section_id together with collect and product settings read from the host.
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

import com.selvobex.adapter.DoCuoTiAdapter;
import com.selvobex.adapter.FeeDoExercisesAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.FeeDoExercisesEntity;
import com.selvobex.entity.GetDoQuestionCenterBean;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.do_exercises.activity.ZTCuotiActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：错题本
 */
public class FeeDoCuoTiFragment extends BaseFragment {
    private View view;
    private String subjectId;

    private String mProductId;
    private RecyclerView professionDoctor_recyclerview;
    private DoCuoTiAdapter mAdapter;
    private TextView tv_number;
    private LinearLayout lin_null;
    private FeeDoExercisesActivity doExercisesActivity;
    /**
     * The adapter renders this same instance, so updateData changes its contents in place and
     * never assigns a new list here.
     */
    private ArrayList<FeeDoExercisesEntity.EntityBean.ErrorDataBean.ListBean> mList;
    private FeeDoExercisesAdapter mFeeDoExercisesAdapter;

    private List<GetDoQuestionCenterBean.EntityBean.Error_data.GetList> groups = new ArrayList<>();

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fee_professiondoctornoremember_fragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        // Depends on onAttach having stored the host first; attached to any other activity type,
        // doExercisesActivity stays null and this line throws.
        subjectId = doExercisesActivity.getIntent().getStringExtra("subjectId");
        mProductId=doExercisesActivity.getIntent().getStringExtra("product_id");
        professionDoctor_recyclerview=(RecyclerView) view.findViewById(R.id.professionDoctor_recyclerview);
        tv_number=(TextView)view.findViewById(R.id.tv_number);
        lin_null=(LinearLayout)view.findViewById(R.id.lin_null);
        //设置LayoutManager为LinearLayoutManager
        professionDoctor_recyclerview.setLayoutManager(new LinearLayoutManager(doExercisesActivity));
        mList=new ArrayList<>();
        mFeeDoExercisesAdapter=new FeeDoExercisesAdapter(doExercisesActivity,mList);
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
     * Number is the server's total and is shown as given, while the empty-state choice looks only
     * at the list size. The two are independent: Number 5 with an empty item list shows the
     * placeholder with a count of 5.
     */
    public void updateData(ArrayList<FeeDoExercisesEntity.EntityBean.ErrorDataBean.ListBean> item, int Number) {

        // Clearing and re-adding keeps the adapter's list reference valid; a null item argument
        // throws at addAll.
        mList.clear();
        mList.addAll(item);
        tv_number.setText("共有"+Number+"道错题");
        // One or more rows show the RecyclerView; zero rows swap it for the lin_null placeholder.
        if(mList.size()>0){
            lin_null.setVisibility(View.GONE);
            professionDoctor_recyclerview.setVisibility(View.VISIBLE);
        }else{
            lin_null.setVisibility(View.VISIBLE);
            professionDoctor_recyclerview.setVisibility(View.GONE);
        }
        mFeeDoExercisesAdapter.notifyDataSetChanged();
    }

    @Override
    public void addOnClick() {
        mFeeDoExercisesAdapter.setOnClickListener(position->{
            final Intent intent = new Intent();
            intent.setClass(getContext(), ZTCuotiActivity.class);
            intent.putExtra("subjectId",subjectId);
            intent.putExtra("collect_type",doExercisesActivity.collect_type);
            // type 1 marks the error-question list; the collection fragment sends 2 to its own
            // screen.
            intent.putExtra("type", 1);
            intent.putExtra("is_fee", 1);
            intent.putExtra("product_type", doExercisesActivity.mProductType);
            // position indexes mList, the adapter's backing list, so it refers to the tapped row
            // as long as no update lands between drawing and the click.
            intent.putExtra("section_id",mList.get(position).getSection_id());
            intent.putExtra("product_id", mProductId);
            startActivity(intent);
        });

    }
}
