/*
 * Switches between two text views each time the image is tapped, and records in the static flag
 * which one is showing: 1 for tv_two, 0 for tv. getLayoutView must run before initView, which
 * looks the views up in the view it stored.
 */
package com.selvobex.hometiku.project_qustions.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvobex.application.BaseFragment;
import com.selvobex.jintiku.R;

public class ProjectFragment extends BaseFragment {

    private TextView tv;
    private TextView tv_two;
    private ImageView iv_moji;
    public View view;

    /**
     * This is static, so every instance shares it and it outlives the view; the toggle therefore
     * reads tv's visibility and only records the result here.
     */
    public static int flag;
    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_project,container,false);
        return view;
    }

    @Override
    public void initView() {
        tv = (TextView) view.findViewById(R.id.tv);
        tv_two = (TextView) view.findViewById(R.id.tv_two);
        iv_moji = (ImageView) view.findViewById(R.id.iv_moji);
        iv_moji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If tv is visible, a tap shows tv_two and sets flag to 1; the next tap shows tv
                // again and sets it back to 0.
                if(tv.getVisibility()==View.VISIBLE){
                    flag=1;
                    tv_two.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                }else{
                    flag=0;
                    tv_two.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void addOnClick() {

    }


}
