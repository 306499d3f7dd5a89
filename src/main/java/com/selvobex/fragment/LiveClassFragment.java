/*
 * Lists the user's purchased live classes for the stored subject id and switches between the list
 * and an empty placeholder. initView wires the RecyclerView to a list it shares with the adapter,
 * then starts a single request whose callback fills that list. addOnClick opens a tapped class's
 * web_url in WebActivity once the login check passes. It also makes the choose-live panel open
 * LiveCurriculum.
 */
package com.selvobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.LiveClassAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.LiveClassBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.LiveCurriculum;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.WebActivity;
import com.selvobex.utils.LoginUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播课界面
 */
public class LiveClassFragment extends BaseFragment {

    private View view;
    private RecyclerView recyclerView;
    /**
     * lin_choicelive opens the live-course chooser; lin_nullData is the placeholder shown in place
     * of the list when there are no rows.
     */
    private LinearLayout lin_choicelive, lin_nullData;

    private List<LiveClassBean.EntityBean.ListBean> list;
    private LiveClassAdapter liveClassAdapter;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.liveclass_f, container, false);
        return view;
    }

    @Override
    public void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        lin_choicelive = view.findViewById(R.id.lin_choicelive);
        lin_nullData = view.findViewById(R.id.lin_nullData);
        // This listener points at the fragment itself; addOnClick later sets another listener on
        // the same view, which replaces it.
        lin_choicelive.setOnClickListener(this);

        list = new ArrayList<>();

        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(getContext());

        recyclerView.setLayoutManager(manager);
        liveClassAdapter = new LiveClassAdapter(list, getContext());
        recyclerView.setAdapter(liveClassAdapter);

        // The list is fetched only here, so it loads once each time initView runs.
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", SPManager.getMajorId(getContext()));
        params.put("type", 1);
        HH.init(Address.GETUSERBUYLIST, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String _jsonObject) {
                        LiveClassBean liveClassBean = JSON.parseObject(_jsonObject, LiveClassBean.class);
                        // An empty success and a failed response both show the placeholder and
                        // hide the list; only a non-empty success shows the list.
                        if (liveClassBean.isSuccess()) {
                            if (liveClassBean.getEntity().getList().size()!=0){
                                lin_nullData.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Rows go into the same list the adapter holds, so
                                // notifyDataSetChanged is enough to redraw them.
                                list.addAll(liveClassBean.getEntity().getList());
                                liveClassAdapter.notifyDataSetChanged();
                            }else{
                                lin_nullData.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            lin_nullData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }).post();
    }

    @Override
    public void addOnClick() {
        liveClassAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int postion) {
                // The class's web_url is passed to WebActivity only when the login check returns
                // true.
                if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {

                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("url", list.get(postion).getWeb_url());
                    startActivity(intent);
                }
            }
        });

        lin_choicelive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(getContext(), LiveCurriculum.class);
                // Passes the same stored subject id that this list's request used.
                intent.putExtra("new_subject_id", SPManager.getMajorId(getContext()));
                startActivity(intent);

            }
        });
    }

}
