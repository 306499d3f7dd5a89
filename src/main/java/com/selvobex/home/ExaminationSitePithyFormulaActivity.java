/*
 * Shows the product list of key-point formulas for the current major and routes taps on it.
 * initView creates productList and gives that same list to TestReadAdapter. initData then posts
 * the major id, and on a successful reply it fills the list in place and notifies the adapter.
 * addOnClick attaches listeners to that adapter and to lin_data, so it relies on initView having
 * run first. Row taps branch on the product's purchase flag, and the lin_data tap opens the
 * formula screen after a login check and a double-click guard.
 */
package com.selvobex.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TestReadAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.ExaminationSitePithyFormulaBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.test_formula.EmphasisDetailsActivity;
import com.selvobex.tiku.test_formula.PayToCompleteActivity;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;
import com.selvobex.utils.LoginUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 考点精要公式
 */

public class ExaminationSitePithyFormulaActivity extends BaseFragment {


    private View view;
    private RecyclerView rv_read,recyclerview;

    private TextView tv_Progress,number,sunshinenumber;

    private LinearLayout lin_data;
    private List<ExaminationSitePithyFormulaBean.EntityBean.ProductListBean> productList;
    private TestReadAdapter testFormAdapter;
    private List<ExaminationSitePithyFormulaBean.EntityBean.TestPointKnackBean> test_point_knack;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView looks up every child view through it; attachToRoot is
        // false, so the fragment framework attaches the returned view itself.
        view = inflater.inflate(R.layout.examinationsitepithyformula, container, false);
        return view;
    }

    @Override
    public void initView() {
        test_point_knack = new ArrayList<>();
        productList = new ArrayList<>();

        rv_read = view.findViewById(R.id.rv_read);


        tv_Progress = view.findViewById(R.id.tv_Progress);
        number = view.findViewById(R.id.number);
        sunshinenumber = view.findViewById(R.id.sunshinenumber);
        lin_data = view.findViewById(R.id.lin_data);

        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        rv_read.setLayoutManager(manager);
        // The adapter holds the same productList instance that initData later fills, which is why
        // the reply only needs notifyDataSetChanged.
        testFormAdapter = new TestReadAdapter(getContext(), productList);
        rv_read.setAdapter(testFormAdapter);
        // The request is sent only after the adapter is attached, so the reply always has an
        // adapter to notify.
        initData();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        // Clearing before the request leaves the list empty until the reply arrives, so the size
        // check in callBack lets the reply's products in.
        productList.clear();
        RequestParams requestParams = new RequestParams();
        //新的专业id
        requestParams.put("new_subject_id", SPManager.getMajorId(getContext()));
        HH.init(Address.GETINDEXTESTPOINTKNACK, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }

            @Override
            public void callBack(String object) {
                // fastjson parses the raw reply into the bean, and only a reply flagged successful
                // changes the list.
                ExaminationSitePithyFormulaBean examinationSitePithyFormulaBean = JSON.parseObject(object, ExaminationSitePithyFormulaBean.class);
                if (examinationSitePithyFormulaBean.isSuccess()) {
                    // Products are added only into an empty list, so a second reply that arrives
                    // without another clear cannot duplicate rows.
                    if (productList.size() == 0) {
                        productList.addAll(examinationSitePithyFormulaBean.getEntity().getProductList());
                    }
                    testFormAdapter.notifyDataSetChanged();
                }
            }
        }).post();
    }


    @Override
    public void addOnClick() {

        testFormAdapter.setOnClickListener(new com.selvobex.clicklistener.OnClickListener() {

            @Override
            public void OnClick(int position) {
                Intent intent = new Intent();
                // is_buy arrives as a string, and parseInt throws on a null or non-numeric value.
                // Zero opens the product details screen with product_type 5 and the major id. Any
                // other number opens PayToCompleteActivity with only the product id and the major
                // id.
                if (Integer.parseInt(productList.get(position).getIs_buy()) == 0) {
                    intent.setClass(getContext(), EmphasisDetailsActivity.class);
                    intent.putExtra("product_id", productList.get(position).getId());
                    intent.putExtra("product_type", 5);
                    intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                    startActivity(intent);
                } else {
                    intent.setClass(getContext(), PayToCompleteActivity.class);
                    intent.putExtra("product_id", productList.get(position).getId());
                    intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                    startActivity(intent);
                }
            }
        });

        lin_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when showLoginDialogToLogin returns true; the fast
                // double-click check then drops a repeated tap, so the formula screen is not
                // opened twice.
                if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), TestFormulaActivity.class);
                    intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                    startActivity(intent);
                }
            }
        });
    }
}
