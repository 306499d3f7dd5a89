/*
 * Lists the user's purchased items of type 2 for the stored major, with a placeholder view when
 * nothing comes back. initView builds the list and adapter and sends the request once; the
 * callback appends to the shared list and switches which of recyclerView and lin_nullData is
 * visible. Tapping a row opens its web address after a login check, and the lin_choicelive row
 * opens a course screen for the major.
 */
package com.selvobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.FaceToFaceTeachingAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.FaceToFaceTeachingBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.MianShouCourse;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.WebActivity;
import com.selvobex.utils.LoginUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FaceToFaceTeaching extends BaseFragment {
    private View view;
    private RecyclerView recyclerView;
    private LinearLayout lin_choicelive;
    private FaceToFaceTeachingAdapter FaceToFaceTeachingAdapter;
    private List<FaceToFaceTeachingBean.EntityBean.ListBean> list;
    private LinearLayout lin_nullData;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.facetofaceteaching_fragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        lin_choicelive = (LinearLayout) view.findViewById(R.id.lin_choicelive);
        lin_nullData = (LinearLayout) view.findViewById(R.id.lin_nullData);
        // A view keeps only one click listener, so whichever of this and the one set in addOnClick
        // is assigned last handles taps.
        lin_choicelive.setOnClickListener(this);
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The field has the same name as its class; in expressions such as the call in addOnClick,
        // Java resolves the name to this field.
        FaceToFaceTeachingAdapter = new FaceToFaceTeachingAdapter(list, getContext());
        recyclerView.setAdapter(FaceToFaceTeachingAdapter);
        // The request is sent only here, once per created view, not on resume, so returning to the
        // fragment does not refresh the list.
        initData();
    }

    @Override
    public void addOnClick() {
        FaceToFaceTeachingAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                //是否登录
                if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    // The address comes from the row at the tapped position in the shared list.
                    intent.putExtra("url",list.get(position).getWeb_url());
                    startActivity(intent);
                }
            }
        });
        lin_choicelive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), MianShouCourse.class);
                // The course screen receives the same major id the list request uses.
                intent.putExtra("new_subject_id", SPManager.getMajorId(getContext()));
                startActivity(intent);
            }
        });
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", SPManager.getMajorId(getContext()));
        // Type 2 together with the major id picks which purchased items the server returns.
        params.put("type", 2);
        HH
                .init(Address.GETUSERBUYLIST, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String result) {
                        FaceToFaceTeachingBean faceToFaceTeachingBean = JSON.parseObject(result, FaceToFaceTeachingBean.class);
                        if (faceToFaceTeachingBean.isSuccess()) {
                            // A nonempty list hides the placeholder and shows the rows; an empty
                            // one does the reverse; a failed response changes neither view.
                            if (faceToFaceTeachingBean.getEntity().getList().size() != 0) {
                                lin_nullData.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Appends without clearing; the list was created empty in initView
                                // just before this request, so it holds only this response.
                                list.addAll(faceToFaceTeachingBean.getEntity().getList());
                                FaceToFaceTeachingAdapter.notifyDataSetChanged();
                            } else {
                                lin_nullData.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                })
                .post();

    }
}
