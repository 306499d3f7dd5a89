/*
 * Lets the user pick a subject under a second-level profession and saves that choice. The screen
 * reads the "from", "id" and "type" extras, posts "id" to the subject-list endpoint, and fills the
 * two header texts and the grid from the response. Tapping a cell highlights it through the
 * adapter and records the profession id, name and subject id. The confirm button then posts the
 * subject id to the section-list endpoint. On success it stores the choice in SPManager, then
 * either posts a Mag event or opens MainActivity.
 */
package com.selvobex.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.SecondaryBean;
import com.selvobex.entity.SecondaryMajorBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoScrollGridView;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 二级专业类型
 */
public class SecondaryMajorActivity extends BaseActivity {
    private ImageView img_return;
    private TextView tv_major, tv_major2;
    private NoScrollGridView gridview;
    private LinearLayout lin_ok;
    private TextView tv_ok;
    private Intent intent;
    private String id, id1;
    /**
     * Compared with the "from" extra when a choice is confirmed, and always sent back as "from"
     * when returning to FirstClassMajorActivity.
     */
    private String fromNewMain = "TiKuFragment";
    private String from;
    /**
     * The adapter is given this same list object, so the list and the grid always show the same
     * items.
     */
    private List<SecondaryMajorBean.EntityBean.SubjectListBean> subject_list;
    private SecondaryMajorAdapter secondaryMajorAdapter;
    private int type;
    /**
     * majorId, majorName and id1 stay null until a cell is tapped; the confirm button checks
     * majorId to know whether a selection exists.
     */
    private String majorId;
    private String majorName;

    @Override
    public void initView() {
        // The extras are read before initData runs, because the "id" extra is the request key.
        intent = getIntent();
        from = intent.getStringExtra("from");
        id = intent.getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.secondarymajoractivity);
        img_return = (ImageView) findViewById(R.id.img_return);
        tv_major = (TextView) findViewById(R.id.tv_major);
        tv_major2 = (TextView) findViewById(R.id.tv_major2);
        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        lin_ok = (LinearLayout) findViewById(R.id.lin_ok);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        // The list must exist before initData, since the response callback adds to it.
        subject_list = new ArrayList<>();
        initData(id);
    }

    private void initData(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        HH.init(Address.GETPROFESSIONSUBJECTLIST, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String response) {
                SecondaryMajorBean secondaryBean = JSON.parseObject(response, SecondaryMajorBean.class);
                if (secondaryBean.isSuccess()) {
                    // Only a successful response fills the screen; otherwise the headers and grid
                    // stay empty.
                    tv_major.setText(secondaryBean.getEntity().getOne_level_name());
                    tv_major2.setText(secondaryBean.getEntity().getTwo_level_name());
                    // The items are appended to the list, not swapped in, and a fresh adapter is
                    // bound each time. The grid has no cells until this point, so the item click
                    // handler cannot run while secondaryMajorAdapter is still null.
                    subject_list.addAll(secondaryBean.getEntity().getSubject_list());
                    secondaryMajorAdapter = new SecondaryMajorAdapter(SecondaryMajorActivity.this, subject_list);
                    gridview.setAdapter(secondaryMajorAdapter);
                }
            }
        }).post();
    }


    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, img_return, lin_ok);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                secondaryMajorAdapter.changeState(position);
                // Three values are taken from the tapped subject. getProfession_id becomes
                // majorId, and getId becomes id1, which is later sent as new_subject_id and stored
                // with setMajorId.
                majorId = subject_list.get(position).getProfession_id();
                majorName = subject_list.get(position).getName();
                id1 = subject_list.get(position).getId();
                // The confirm button is restyled to show that a selection now exists.
                lin_ok.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor03));
                tv_ok.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The incoming intent is reused, so its "id" extra is carried over. "from" is overwritten
        // with fromNewMain whatever the caller sent; for example, arriving with from="X" still
        // returns with from="TiKuFragment".
        super.onBackPressed();
        intent.setClass(SecondaryMajorActivity.this, FirstClassMajorActivity.class);
        intent.putExtra("from", fromNewMain);
        intent.putExtra("type", type);
        startActivityForResult(intent, 9999);
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_return:
                // Follows the same path as the back button: it returns to FirstClassMajorActivity
                // with the same "from" and "type" extras.
                intent.setClass(SecondaryMajorActivity.this, FirstClassMajorActivity.class);
                intent.putExtra("from", fromNewMain);
                intent.putExtra("type", type);
                startActivityForResult(intent, 9999);
                finish();
                break;
            case R.id.lin_ok:
                // TextUtils.isEmpty treats null as empty. Before any cell is tapped, a toast asks
                // the user to choose instead of sending a request.
                if (!TextUtils.isEmpty(majorId)) {
                    selectProfession(majorId, majorName, id1);
                } else {
                    ToastUtil.show(this, "请选择专业类型！", 2);
                }
                break;

        }
    }

    /**
     * Renders the subject names as grid cells and colours the one selected cell.
     */
    public class SecondaryMajorAdapter extends BaseAdapter {
        Context context;
        private List<SecondaryMajorBean.EntityBean.SubjectListBean> subject_list;
        /**
         * -1 means nothing is selected, since no list position equals it.
         */
        private int selectorPosition = -1;

        public SecondaryMajorAdapter(Context context, List<SecondaryMajorBean.EntityBean.SubjectListBean> subject_list) {
            this.context = context;
            this.subject_list = subject_list;
        }

        public void changeState(int selectorPosition) {
            this.selectorPosition = selectorPosition;
            // Redrawing every cell clears the colour from the previously selected one. For
            // example, tapping 2 and then 5 leaves only cell 5 coloured.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return subject_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled: a new cell is inflated only when none is offered, and its holder
            // is stored in the tag for later reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.secondarymajoradapter_tow, null);
                holder.textview = (TextView) convertView.findViewById(R.id.textview);
                holder.lin_secondarymajor = (LinearLayout) convertView.findViewById(R.id.lin_secondarymajor);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            holder.textview.setText(subject_list.get(position).getName());
            // The text colour is set in both branches, so a recycled view does not keep the
            // highlight colour of another position.
            if (selectorPosition == position) {
                holder.lin_secondarymajor.setBackgroundResource(R.drawable.tikubacktextcolor05);
                holder.textview.setTextColor(Color.parseColor("#387DFC"));
            } else {
                holder.lin_secondarymajor.setBackgroundResource(R.drawable.tikubacktextcolor05);
                holder.textview.setTextColor(Color.parseColor("#333333"));
            }

            return convertView;
        }

        class ViewHolder {
            TextView textview;
            LinearLayout lin_secondarymajor;

        }

    }

    /**
     * 选择专业
     */
    private void selectProfession(final String majorId, final String majorName, final String id1) {
        // Only id1 is sent; majorId and majorName are used only after a successful response. Of
        // the response, only isSuccess is read.
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", id1);
        // Unlike initData, this handler is built with the activity as context.
        HH.init(Address.GETSECTIONLIST, requestParams).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String response) {
                SecondaryBean secondaryBean = JSON.parseObject(response, SecondaryBean.class);
                if (secondaryBean.isSuccess()) {
                    // The choice is saved before either branch, so both the event path and the
                    // MainActivity path find the new values in SPManager.
                    SPManager.setProfessionId(SecondaryMajorActivity.this, majorId);
                    SPManager.setProfessionName(SecondaryMajorActivity.this, majorName);
                    SPManager.setMajorId(SecondaryMajorActivity.this, id1);
                    SPManager.setDefaultUserProfession(SecondaryMajorActivity.this, 0);
                    // When opened from "TiKuFragment", listeners receive a Mag event and the
                    // screen closes. The return stops MainActivity from also being started.
                    if (fromNewMain.equals(from)) {
                        Mag mag = new Mag();
                        mag.setProfessionId(majorId);
                        mag.setProfessionname(majorName);
                        mag.setId(id1);
                        EventBus.getDefault().post(mag);
                        finish();
                        return;
                    }
                    // From any other caller, MainActivity is started with the chosen profession
                    // and subject id as extras.
                    Intent intent = new Intent(SecondaryMajorActivity.this, MainActivity.class);
                    intent.putExtra("professionId", majorId);
                    intent.putExtra("professionName", majorName);
                    intent.putExtra("id", id1);
                    startActivity(intent);
                    finish();
                }
            }
        }).post();
    }

}
