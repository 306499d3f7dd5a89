/*
 * Lets the user pick a major in two levels: a list of first-level professions, each row holding a
 * grid of its child majors. initView reads the from and type extras, sets the layout, shows either
 * the return arrow or the into-home button, and then posts a request. A successful reply fills
 * profession_list and attaches FirstClassMajorAdapter. Each first-level row builds a fresh
 * SecondaryMajorAdapter over its child list. Tapping a child opens SecondaryMajorActivity with
 * that child's id plus the original from and type, then finishes this screen.
 */
package com.selvobex.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.FirstClassMajorBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.view.NoScrollGridView;
import com.selvobex.view.NoScrollListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class FirstClassMajorActivity extends BaseActivity {

    private ImageView img_return;
    private NoScrollListView listview;
    private List<FirstClassMajorBean.EntityBean.ProfessionListBean> profession_list;
    private TextView tv_intohome;
    private String from;
    //0：默认，显示返回按钮  ||  1：隐藏返回按钮，显示进入首页
    private int type;

    @Override
    public void initView() {
        // from is only carried forward to SecondaryMajorActivity; a missing extra stays null and
        // is passed on as null.
        from = getIntent().getStringExtra("from");
        type = getIntent().getIntExtra("type", 0);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.firstclassmajor);
        img_return = (ImageView) findViewById(R.id.img_return);
        listview = (NoScrollListView) findViewById(R.id.listview);
        tv_intohome = (TextView) findViewById(R.id.tv_intohome);

        // Created before initData so the reply's addAll has a list to fill.
        profession_list = new ArrayList<>();
        if (type == 1) {
            img_return.setVisibility(View.GONE);
            tv_intohome.setVisibility(View.VISIBLE);
        } else {
            img_return.setVisibility(View.VISIBLE);
            tv_intohome.setVisibility(View.GONE);
        }
        initData();
    }

    private void initData() {
        HH.init(Address.GETPROFESSIONLIST).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String object) {
                FirstClassMajorBean firstClassMajorBean = JSON.parseObject(object, FirstClassMajorBean.class);
                if (firstClassMajorBean.isSuccess()) {
                    // Each successful reply appends to the list and builds a new adapter. The list
                    // starts empty, so a single reply yields one copy of each profession.
                    profession_list.addAll(firstClassMajorBean.getEntity().getProfession_list());
                    FirstClassMajorAdapter firstClassMajorAdapter = new FirstClassMajorAdapter(FirstClassMajorActivity.this, profession_list);
                    listview.setAdapter(firstClassMajorAdapter);
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // Both views route to this activity's onClick, which switches on the view id.
        ClickUtils.setClickListener(this, img_return, tv_intohome);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.tv_intohome:
                // Finishing after starting MainActivity removes this picker from the back stack,
                // so pressing back does not return to it.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * Row adapter for the first-level list. It keeps the reference it is given, here the
     * activity's own profession_list, so later changes to that list appear on the next redraw.
     */
    public class FirstClassMajorAdapter extends BaseAdapter {
        private Context context;
        private List<FirstClassMajorBean.EntityBean.ProfessionListBean> profession_list;


        public FirstClassMajorAdapter(Context context, List<FirstClassMajorBean.EntityBean.ProfessionListBean> profession_list) {
            this.context = context;
            this.profession_list = profession_list;
        }

        @Override
        public int getCount() {
            return profession_list.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return null and 0; rows read their content straight from
            // profession_list by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            FirstClassMajorAdapter.ViewHolder viewHolder = null;
            // A new row inflates its layout and stores its views in a ViewHolder tag; a recycled
            // row reuses that holder instead of calling findViewById again.
            if (view == null) {
                viewHolder = new FirstClassMajorAdapter.ViewHolder();
                view = View.inflate(context, R.layout.firstclassmajoradapter, null);
                viewHolder.list_text = view.findViewById(R.id.list_text);
                viewHolder.gridview = view.findViewById(R.id.gridview);
                view.setTag(viewHolder);
            } else {
                viewHolder = (FirstClassMajorAdapter.ViewHolder) view.getTag();
            }
            viewHolder.list_text.setText(profession_list.get(position).getName());
            List<FirstClassMajorBean.EntityBean.ProfessionListBean.ChildBean> child = profession_list.get(position).getChild();
            // A new grid adapter is built on every getView call, including for recycled rows, so
            // the grid always shows the children of the position now bound.
            SecondaryMajorAdapter secondaryMajorAdapter = new SecondaryMajorAdapter(context, child);
            viewHolder.gridview.setAdapter(secondaryMajorAdapter);
            return view;
        }

        class ViewHolder {
            NoScrollGridView gridview;
            TextView list_text;
        }
    }


    /**
     * Grid adapter for one profession's child majors; as an inner class it reads the activity's
     * from, type and resources directly.
     */
    public class SecondaryMajorAdapter extends BaseAdapter {
        Context context;
        List<FirstClassMajorBean.EntityBean.ProfessionListBean.ChildBean> child;

        public SecondaryMajorAdapter(Context context, List<FirstClassMajorBean.EntityBean.ProfessionListBean.ChildBean> child) {
            this.context = context;
            this.child = child;
        }

        /**
         * -1 stands for no chosen position; changeState stores a new index and requests a redraw.
         */
        private int selectorPosition = -1;

        public void changeState(int pos) {
            selectorPosition = pos;
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return child.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.secondarymajoradapter, null);
                viewHolder.textview = view.findViewById(R.id.textview);
                viewHolder.lin_secondarymajor = view.findViewById(R.id.lin_secondarymajor);
                viewHolder.image_icon = view.findViewById(R.id.image_icon);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.textview.setText(child.get(i).getName());
            // is_select 1 marks the selected child with blue text and the icon_fh icon. Any other
            // value gets dark grey text and the login_zygd icon. The background is the same in
            // both branches.
            if (child.get(i).getIs_select() == 1) {
                viewHolder.lin_secondarymajor.setBackgroundResource(R.drawable.tikubacktextcolor05);
                viewHolder.textview.setTextColor(Color.parseColor("#387DFC"));
                viewHolder.image_icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_fh));
            } else {
                viewHolder.lin_secondarymajor.setBackgroundResource(R.drawable.tikubacktextcolor05);
                viewHolder.textview.setTextColor(Color.parseColor("#333333"));
                viewHolder.image_icon.setImageDrawable(getResources().getDrawable(R.drawable.login_zygd));
            }

            // A new listener is set on every bind and captures the final index i, so a recycled
            // row opens the child now shown at that position.
            viewHolder.lin_secondarymajor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, SecondaryMajorActivity.class);
                    intent.putExtra("id", child.get(i).getId());
                    intent.putExtra("from", from);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    // Finishing here means this first-level screen is not kept beneath
                    // SecondaryMajorActivity.
                    finish();
                }
            });
            return view;
        }

        class ViewHolder {
            LinearLayout lin_secondarymajor;
            TextView textview;
            ImageView image_icon;
        }
    }
}
