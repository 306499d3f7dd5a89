/*
 * Shows the user's saved addresses from the server in a ListView, where each row can be deleted,
 * made the default, or edited, and a button opens AddAddressActivity to add a new address. Every
 * onResume clears the local list and fetches it again, so the screen shows server state after
 * returning from the add or edit screen. Delete and set-default send a request and then change
 * addressList at the row position captured when the row was bound, but only after the server
 * reports success. The add button enforces a five-address cap only once a fetch has succeeded.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.AddressEntity;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.EntityAddress;
import com.selvobex.entity.PublicEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.IDialog;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AddressManageActivity extends BaseActivity {
    private TextView address_empty;
    private Button new_address;
    private ListView address_list;
    private AddressAdapter adapter;
    /**
     * One holder field shared by every getView call; it only refers to the row being bound during
     * that call, so the click listeners read addressList by position rather than through this
     * field.
     */
    private HolderView holderView;
    /**
     * Backing list for AddressAdapter: getData appends to it, delAddress removes from it, and
     * setDefaultAddress rewrites its default flags in place.
     */
    private List<EntityAddress> addressList;
    /**
     * Holds the last list the server returned and stays null until a fetch succeeds. The
     * five-address cap is measured against addressList, so confirmed local deletions are
     * counted.
     */
    private List<EntityAddress> tempList = null;
    /**
     * One Intent reused for every launch of AddAddressActivity; each launch sets "edit" again, so
     * that flag always matches the current action.
     */
    private Intent intent;
    private IDialog dialog;

    /**
     * Runs on first show and on every return from AddAddressActivity; the list is cleared first
     * because getData appends with addAll, so without the clear each resume would duplicate every
     * row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        addressList.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_address_manage, "地址管理");
        intent = new Intent();
        // addressList and adapter must exist before onResume runs, because it clears and notifies
        // them.
        addressList = new ArrayList<>();

        address_empty = (TextView) findViewById(R.id.address_empty);
        address_list = (ListView) findViewById(R.id.address_list);
        new_address = (Button) findViewById(R.id.new_address);
        // The adapter is created here but attached to the ListView only in getData, after a
        // non-empty fetch.
        adapter = new AddressAdapter();

    }

    @Override
    public void addOnClick() {
        new_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.new_address:
                // While no fetch has succeeded the count cannot be trusted, so the add screen
                // opens without checking the cap.
                if (tempList != null) {
                    // For example, with 5 rows a toast is shown, and after deleting one (size 4)
                    // the same tap opens the add screen.
                    if (addressList.size() >= 5) {
                        ToastUtil.show(this, "地址最多可以创建五个", 2);
                    } else {
                        intent.setClass(this, AddAddressActivity.class);
                        intent.putExtra("edit", false);
                        startActivity(intent);
                    }
                } else {
                    intent.setClass(this, AddAddressActivity.class);
                    intent.putExtra("edit", false);
                    startActivity(intent);
                }

                break;
        }
    }

    class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addressList.size();
        }

        @Override
        public Object getItem(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates the row and finds its children only when no recycled view is given, and stores
         * them in the view's tag so later binds skip findViewById.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holderView = new HolderView();
                convertView = LayoutInflater.from(AddressManageActivity.this).inflate(R.layout.item_address_list, parent, false);
                holderView.address_name = (TextView) convertView.findViewById(R.id.address_name);
                holderView.address_num = (TextView) convertView.findViewById(R.id.address_num);
                holderView.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
                holderView.address_defaul = (LinearLayout) convertView.findViewById(R.id.address_defaul);
                holderView.address_edit = (TextView) convertView.findViewById(R.id.address_edit);
                holderView.address_delete = (TextView) convertView.findViewById(R.id.address_delete);
                holderView.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            holderView.address_name.setText(addressList.get(position).getReceiver_name());
            holderView.address_num.setText(addressList.get(position).getContact_telephone());
            holderView.address_tv.setText(addressList.get(position).getReceipt_address());

            // A flag of "1" shows the selected icon; any other value shows the unselected one.
            if (addressList.get(position).getIf_this_address_as_default_one().equals("1")) {
                holderView.imageView.setBackgroundResource(R.drawable.select_ed);
            } else {
                holderView.imageView.setBackgroundResource(R.drawable.select);
            }
            // Listeners are set again on every bind, so a recycled row always acts on the position
            // it currently shows.
            holderView.address_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // leftButton runs the delete and rightButton does nothing, so closing the
                    // dialog that way leaves the list unchanged.
                    dialog = new IDialog() {
                        @Override
                        public void leftButton() {
                            delAddress(addressList.get(position).getId(), position);
                        }

                        @Override
                        public void rightButton() {

                        }
                    };
                    dialog.show(AddressManageActivity.this, "提示", "确定要删除吗？", "确定", "取消");
                }
            });
            holderView.address_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.setClass(AddressManageActivity.this, AddAddressActivity.class);
                    intent.putExtra("edit", true);
                    // With "edit" true, the id tells AddAddressActivity which address to open.
                    intent.putExtra("id", addressList.get(position).getId());
                    startActivity(intent);
                }
            });

            holderView.address_defaul.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultAddress(addressList.get(position).getId(), position);
                }
            });

            return convertView;
        }
    }

    class HolderView {
        TextView address_name, address_num, address_tv, address_edit, address_delete;
        LinearLayout address_defaul;
        ImageView imageView;
    }

    /*--------------------------http-----------------------------*/
    private void getData() {
        // On success the server list is stored in tempList and appended to addressList; a failure
        // only goes to the base handler and leaves the list empty.
        HH.init(Address.ADDRESSLIST).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String responseString) {
                AddressEntity entity = JSON.parseObject(responseString, AddressEntity.class);
                if (entity.isSuccess()) {
                    tempList = entity.getEntity();
                    if (tempList != null && tempList.size() > 0) {
                        addressList.addAll(tempList);
                        // The adapter is attached only when rows exist; the empty view below is
                        // set after every successful fetch, so an empty result shows address_empty
                        // instead.
                        address_list.setAdapter(adapter);
                    }

                    address_list.setEmptyView(address_empty);
                }

            }
        }).post();
    }


    /**
     * Removes the row locally only after the server confirms. For example, deleting index 2 of 4
     * shifts the old index 3 up, and notifyDataSetChanged binds it again with its new position.
     */
    private void delAddress(String id, final int position) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HH.init(Address.DELADDRESS, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String responseString) {
                BaseEntity entity = JSON.parseObject(responseString, BaseEntity.class);
                if (entity.isSuccess()) {
                    addressList.remove(position);
                    adapter.notifyDataSetChanged();
                    ToastUtil.show(AddressManageActivity.this, "删除成功", 0);
                } else {
                    // On failure the server's own message is shown and the list is left as it was.
                    ToastUtil.show(AddressManageActivity.this, entity.getMessage(), 1);
                }
            }
        }).post();

    }

    /**
     * On success the flags are rewritten locally, without fetching again, so only the tapped row
     * is "1". For example, tapping position 1 of 3 gives "0", "1", "0". Any failure shows the same
     * "don't set it again" toast, whatever the server's reason.
     */
    private void setDefaultAddress(String id, final int position) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HH.init(Address.SETDEFAULTADDRESS, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String responseString) {
                PublicEntity entity = JSON.parseObject(responseString, PublicEntity.class);
                if (entity.isSuccess()) {
                    for (int i = 0; i < addressList.size(); i++) {
                        if (i == position) {
                            addressList.get(position).setIf_this_address_as_default_one("1");
                        } else {
                            addressList.get(i).setIf_this_address_as_default_one("0");
                        }
                    }

                    adapter.notifyDataSetChanged();
                    ToastUtil.show(AddressManageActivity.this, "设置成功", 0);
                } else {
                    ToastUtil.show(AddressManageActivity.this, "请勿重复设置", 1);
                }
            }
        }).post();
    }
}
