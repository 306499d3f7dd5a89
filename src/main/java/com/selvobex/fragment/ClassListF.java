/*
 * Loads a catalogue for a given ID and the current user and shows it in a
 * NoScrollExpandableListView. initView only prepares the view and an empty list, and nothing is
 * fetched until a caller invokes getData.
 */
package com.selvobex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.JinYingMuLuAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.EntityPublic;
import com.selvobex.entity.PublicList;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.view.NoScrollExpandableListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ClassListF extends BaseFragment {

    private View view;
    private NoScrollExpandableListView jy_catalogue_listview;
    /**
     * Accumulates every successful reply's entries; nothing in this class clears it.
     */
    private List<EntityPublic> entityList;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.classlistf, container, false);
        return view;
    }

    @Override
    public void initView() {
        jy_catalogue_listview = (NoScrollExpandableListView) view.findViewById(R.id.jy_catalogue_listview);
        entityList = new ArrayList<>();

    }

    @Override
    public void addOnClick() {

    }

    /**
     * Requires initView to have run, since the callback uses the list view and entityList. It also
     * needs an attached activity for the user-ID lookup.
     */
    public void getData(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("uid", SPManager.getUserId(getActivity()));
        HH.init(Address.JINYINGSERIES, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String data) {

                        final PublicList enty = JSON.parseObject(data, PublicList.class);
                        if (enty.isSuccess()) {
                            // Each successful call appends to the existing entries and installs a
                            // fresh JinYingMuLuAdapter over the combined list.
                            entityList.addAll(enty.getEntity());
                            JinYingMuLuAdapter jinYingMuLuAdapter = new JinYingMuLuAdapter(getContext(), entityList);
                            jy_catalogue_listview.setAdapter(jinYingMuLuAdapter);
                            // The fragment itself is passed as the child-click listener, so it
                            // must implement that list view's child-click interface, here through
                            // BaseFragment.
                            jy_catalogue_listview.setOnChildClickListener(ClassListF.this);
                        }

                    }
                }).post();


    }

}
