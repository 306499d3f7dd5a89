/*
 * Shows the user's shipping addresses and lets them add, edit, delete or pick a default one.
 * onResume clears addressList and reloads it from the server each time the screen comes back, so
 * changes made in AddAddressActivity show up, and each load builds a new AddressAdapter around
 * that same list. Row buttons in the adapter call setDefaultAddress and delAddress, which on
 * success change addressList in place and refresh the adapter instead of reloading. The
 * empty-state layout lin_nullAddress replaces the list when loading fails, when the server returns
 * no addresses, or when the last address is deleted.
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
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.IDialog;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MyAddress extends BaseActivity{

    private ListView address_list;
    private Button new_address;
    private LinearLayout lin_address,lin_nullAddress;
    /**
     * The adapter is given this same list object, so changes made here show up after
     * notifyDataSetChanged.
     */
    private List<EntityAddress> addressList;
    private AddressAdapter addressAdapter;
    /**
     * One Intent is reused for every navigation; the edit extra is set again before each start.
     */
    private Intent intent;
    private IDialog dialog;
    private LinearLayout address_data;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.my_address, "收货地址");

        lin_address = (LinearLayout) findViewById(R.id.lin_address);
        lin_nullAddress = (LinearLayout) findViewById(R.id.lin_NullAddress);
        address_data = (LinearLayout) findViewById(R.id.address_data);
        address_list = (ListView) findViewById(R.id.address_list);
        new_address = (Button) findViewById(R.id.new_address);

        intent = new Intent();
        addressList = new ArrayList<EntityAddress>();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is emptied and the adapter told at once, so the ListView never holds a stale
        // count while the new load is in flight.
        addressList.clear();
        if (addressAdapter != null) {
            addressAdapter.notifyDataSetChanged();
        }
        initData();
    }

    private void initData() {

        HH.init(Address.ADDRESSLIST).call(new EntityHttpResponseHandler(MyAddress.this) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A network failure shows the empty state, the same as a load that returns no
                // addresses.
                address_data.setVisibility(View.GONE);
                lin_nullAddress.setVisibility(View.VISIBLE);
            }

            @Override
            public void callBack(String entity) {
                AddressEntity addressEntity = JSON.parseObject(entity, AddressEntity.class);
                boolean success = addressEntity.isSuccess();
                if (success) {
                    if (addressEntity.getEntity().size() != 0) {
                        address_data.setVisibility(View.VISIBLE);
                        lin_nullAddress.setVisibility(View.GONE);
                        // Rows are appended to the list that onResume has just cleared, so a
                        // reload does not duplicate entries.
                        addressList.addAll(addressEntity.getEntity());
                        addressAdapter = new AddressAdapter(addressList);
                        address_list.setAdapter(addressAdapter);
                    }else {
                        address_data.setVisibility(View.GONE);
                        lin_nullAddress.setVisibility(View.VISIBLE);
                    }
                }else {
                    address_data.setVisibility(View.GONE);
                    lin_nullAddress.setVisibility(View.VISIBLE);
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, lin_address, new_address);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_address:
                intent.setClass(MyAddress.this, AddAddressActivity.class);
                intent.putExtra("edit", false);
                startActivity(intent);
                break;
            case R.id.new_address:
                // New addresses are capped at five on this button; the lin_address row opens the
                // add screen without that check.
                if (addressList!=null&&addressList.size()>=5) {
                    ToastUtil.show(MyAddress.this, "地址最多可以创建五个", 2);
                }else {
                    intent.setClass(MyAddress.this, AddAddressActivity.class);
                    intent.putExtra("edit", false);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Turns each EntityAddress into one row of the list and wires the row's delete, edit and
     * default buttons.
     */
    class AddressAdapter extends BaseAdapter {
        private List<EntityAddress> addressList;

        public AddressAdapter(List<EntityAddress> AddressList) {
            this.addressList = AddressList;
        }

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates and looks up the row's views only when no recycled view is given; otherwise
            // it reuses the holder stored in the view's tag.
            HolderView holderView = null;
            if (convertView == null) {
                holderView = new HolderView();
                convertView = LayoutInflater.from(MyAddress.this).inflate(R.layout.item_address_list, parent, false);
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
            // The flag value "1" marks the default address and selects the highlighted icon; any
            // other value shows the plain one.
            if (addressList.get(position).getIf_this_address_as_default_one().equals("1")) {
                holderView.imageView.setBackgroundResource(R.drawable.address_dh);
            } else {
                holderView.imageView.setBackgroundResource(R.drawable.address_kb);
            }
            // Listeners are set again on every getView call so a recycled row acts on its current
            // position, not the one it was first built for.
            holderView.address_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = new IDialog() {
                        @Override
                        public void rightButton() {
                            // Deletion runs only when the user confirms; the left button just
                            // closes the dialog.
                            delAddress(addressList.get(position).getId(), position);
                        }
                        @Override
                        public void leftButton() {
                            MyAddress.this.dialog.cancleDialog();
                        }

                    };
                    dialog.showDialog(MyAddress.this, "提示", "确定要删除吗？", "确定", "取消");
                }
            });

            holderView.address_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.setClass(MyAddress.this, AddAddressActivity.class);
                    intent.putExtra("edit", true);
                    // Editing passes edit as true together with the address id so the add screen
                    // can load that address.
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

        class HolderView {
            TextView address_name, address_num, address_tv;
            LinearLayout address_defaul;
            TextView address_edit, address_delete;
            ImageView imageView;
        }
    }

    /**
     * On success it sets the flag to "1" for the tapped position and "0" for all others, e.g. with
     * three addresses and position 1 the flags become "0", "1", "0", then redraws without
     * reloading.
     */
    private void setDefaultAddress(String id, final int position) {

        RequestParams params = new RequestParams();
        params.put("id", id);
        HH.init(Address.SETDEFAULTADDRESS, params).call(new EntityHttpResponseHandler(MyAddress.this) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String entity) {
                PublicEntity entity1 = JSON.parseObject(entity, PublicEntity.class);
                boolean success = entity1.isSuccess();
                if (success) {
                    for (int j = 0; j < addressList.size(); j++) {
                        if (j == position) {
                            addressList.get(position).setIf_this_address_as_default_one("1");
                        } else {
                            addressList.get(j).setIf_this_address_as_default_one("0");
                        }
                    }
                    addressAdapter.notifyDataSetChanged();
                    ToastUtil.show(MyAddress.this, "设置成功", 0);
                } else {
                    // Any failure shows the fixed duplicate-setting message, whatever the server
                    // returned.
                    ToastUtil.show(MyAddress.this, "请勿重复设置", 1);
                }
            }

        }).post();

    }

    /**
     * On success it removes the entry at the given position from the shared list and redraws; when
     * the list becomes empty the empty-state layout is shown.
     */
    private void delAddress(String id, final int position) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HH.init(Address.DELADDRESS, params).call(new EntityHttpResponseHandler(MyAddress.this) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String entity) {
                BaseEntity baseEntity = JSON.parseObject(entity, BaseEntity.class);
                boolean success = baseEntity.isSuccess();
                if (success) {
                    addressList.remove(position);
                    addressAdapter.notifyDataSetChanged();
                    ToastUtil.show(MyAddress.this, "删除成功", 0);
                    if (addressList.size() == 0) {
                        address_data.setVisibility(View.GONE);
                        lin_nullAddress.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed delete leaves the list unchanged and shows the server's message.
                    ToastUtil.show(MyAddress.this, baseEntity.getMessage(), 1);
                }
            }

        }).post();
    }
}
