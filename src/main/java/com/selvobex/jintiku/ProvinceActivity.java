/*
 * Lets the user pick one province, city or district and returns the choice to the caller. The
 * "result" extra selects the level: 1 for province, 2 for city, and any other value for district.
 * It also becomes the title and the result code. getData fetches the children of the parent "id"
 * into list, which the adapter shows. A tap writes the chosen id and name into the launching
 * Intent and finishes with that Intent as the result.
 */
package com.selvobex.jintiku;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.AddressListEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ProvinceActivity extends BaseActivity {
    private ListView listView;
    private HolderView holderView = null;
    private int SELECTAREA;
    private selctAdapter adapter;
    private List<AddressListEntity.Entity> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void getData() {
        String id=getIntent().getStringExtra("id");
        // A missing or empty id becomes "", so the request goes to the bare endpoint followed by
        // "/".
        id=TextUtils.isEmpty(id)?"":id;
        HH.init(Address.GETCTIYLIST +"/"+id)
                .call(new EntityHttpResponseHandler(ProvinceActivity.this){
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                        super.onFailure(statusCode, headers, s, throwable);
                    }

                    @Override
                    public void callBack(String response) {
                        AddressListEntity addressListEntity= JSON.parseObject(response,AddressListEntity.class);
                        if (addressListEntity.isSuccess()){
                            List<AddressListEntity.Entity> listEntities=addressListEntity.getEntity();
                            // A null or empty entity list leaves list untouched and skips the
                            // refresh, so the ListView stays empty.
                            if (listEntities!=null && listEntities.size()>0){
                                // The items are appended, not swapped in, and the adapter is told
                                // afterwards so it re-reads list.size().
                                list.addAll(listEntities);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }).post();
    }


    @Override
    public void initView() {
        SELECTAREA=getIntent().getIntExtra("result",1);
        setContentViewWhileBar(R.layout.select_area_activity,
                SELECTAREA==1?"选择省":SELECTAREA==2?"选择市":"选择区");
        // list and adapter have to exist before getData, because its callback writes into list and
        // notifies the adapter.
        list=new ArrayList<>();
        adapter=new selctAdapter();
        listView=(ListView)findViewById(R.id.area_listView);
        listView.setAdapter(adapter);
        getData();
    }

    @Override
    public void addOnClick() {
        // Taps are routed to this activity's own onItemClick below.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The result reuses the launching Intent, so it carries the original extras such as "id"
        // along with id_select and name_select.
        getIntent().putExtra("id_select",list.get(i).getId());
        getIntent().putExtra("name_select",list.get(i).getName());
        // The result code is the picker level, not RESULT_OK, so one caller can tell the province,
        // city and district replies apart.
        setResult(SELECTAREA,this.getIntent());
        finish();
    }

    class HolderView {
         TextView area_name;
    }

    /**
     * Item ids are simply positions, and each row shows only the entry's name.
     */
    class selctAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view==null){
                // A new row is inflated only when no recycled view is given; its HolderView is
                // stored as the tag so later calls skip findViewById.
                holderView=new HolderView();
                view=LayoutInflater.from(ProvinceActivity.this)
                        .inflate(R.layout.item_province,viewGroup,false);
                holderView.area_name=(TextView) view.findViewById(R.id.area_name);
                view.setTag(holderView);
            }else{
                // holderView is a single activity field, so each getView call overwrites it before
                // setting the text.
                holderView=(HolderView)view.getTag();
            }
            holderView.area_name.setText(list.get(i).getName());
            return view;
        }
    }

}
