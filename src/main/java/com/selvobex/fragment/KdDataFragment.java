/*
 * Shows the test-point items for one tag, given by the "position" argument, and reloads them from
 * the server on every resume. initView builds an empty list and the adapter that shares it.
 * onResume clears that list and calls initData, whose response callback appends rows and redraws.
 * addOnClick reads the same list to send a tapped row to EmphasisDetailsActivity or
 * PayToCompleteActivity, depending on its is_buy flag.
 */
package com.selvobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TestFormAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.GetTestDataEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.test_formula.EmphasisDetailsActivity;
import com.selvobex.tiku.test_formula.PayToCompleteActivity;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class KdDataFragment extends BaseFragment {


    private View view;
    private RecyclerView mRlvTestData;
    private TestFormAdapter testFormAdapter;
    /**
     * Tag id sent with the request, read from the "position" argument; the click lambda's
     * parameter of the same name is the tapped row index instead.
     */
    private int position;
    private ArrayList<GetTestDataEntity.EntityBean.ListBean> getTestDataEntities;

    /**
     * Sent as the page parameter; nothing in this class changes it, so each load asks for page 1.
     */
    private int mPage = 1;//页数

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.kd_data_f, container, false);
        return view;
    }

    @Override
    public void initView() {
        // Without arguments this returns before the list and adapter exist, so onResume's null
        // check skips loading and addOnClick's null check skips the listener.
        if (getArguments() == null) {
            ToastUtil.show(getContext(), "获取数据失败,请重新请求", 2);
            return;
        }

        position = getArguments().getInt("position");

        mRlvTestData = view.findViewById(R.id.data_recyclerview);
        getTestDataEntities = new ArrayList<>();


        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(getContext());

        mRlvTestData.setLayoutManager(manager);
        testFormAdapter = new TestFormAdapter(getContext(), getTestDataEntities);
        mRlvTestData.setAdapter(testFormAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getTestDataEntities == null) {
            return;
        }
        // Clearing first makes each resume replace the rows instead of appending a second copy of
        // the same page.
        getTestDataEntities.clear();
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();

        params.put("new_subject_id", SPManager.getMajorId(this.getContext()));
        //页数
        params.put("page", mPage);
        //每页显示条数
        params.put("num", 6);
        //标签Id
        params.put("tag_id", position);
        HH.init(Address.GETTESTPOINKNACK_DATA, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String _jsonObject) {
                        GetTestDataEntity GetTestDataEntity = JSON.parseObject(_jsonObject, GetTestDataEntity.class);
                        if (GetTestDataEntity.isSuccess()) {
                            // A failed response leaves the list as onResume cleared it, so the
                            // screen stays empty.
                            getTestDataEntities.addAll(GetTestDataEntity.getEntity().getList());
                            testFormAdapter.notifyDataSetChanged();
                        }
                    }
                }).post();
    }

    @Override
    public void addOnClick() {
        // One Intent serves every tap; setClass and the putExtra calls overwrite its target and
        // those extras each time.
        final Intent intent = new Intent();
        if (testFormAdapter == null) {
            return;
        }
        testFormAdapter.setOnClickListener(position -> {
            // The size check ignores taps while the list is empty, for example between a resume's
            // clear and the response.
            if (getTestDataEntities.size() != 0) {

                // is_buy arrives as a string and is parsed to an int: 0 opens the details screen
                // with product_type 5, and any other value opens PayToCompleteActivity.
                if (Integer.parseInt(getTestDataEntities.get(position).getIs_buy()) == 0) {
                    //未购买

                    intent.setClass(getContext(), EmphasisDetailsActivity.class);
                    intent.putExtra("product_id", getTestDataEntities.get(position).getId());
                    intent.putExtra("product_type", 5);
                    intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                    startActivity(intent);
                } else {
                    //已购买

                    intent.setClass(getContext(), PayToCompleteActivity.class);
                    intent.putExtra("product_id", getTestDataEntities.get(position).getId());
                    intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                    startActivity(intent);
                }
            }
        });
    }


}
