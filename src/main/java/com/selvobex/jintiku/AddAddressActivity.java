/*
 * Collects a shipping address (name, phone, detail text, province/city/district and a default
 * flag) and either creates it or updates an existing one on the server. The "edit" and "id" intent
 * extras choose the mode; in edit mode getAddressData prefills the form from
 * Address.SAVEADDRESSSHOWLIST. The three region rows launch ProvinceActivity for a result, and
 * onActivityResult stores the picked name and id and clears the lower levels. The save button
 * validates the form in onClick, then calls saveAddress or addAddress, which post the same fields
 * and close the screen on success.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.AddressEntity;
import com.selvobex.entity.BaseEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.RegexUtils;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class AddAddressActivity extends BaseActivity {

    private EditText edit_num;
    private LinearLayout province;
    private LinearLayout city;
    private LinearLayout district;
    private EditText edit_name;
    private EditText edit_address;
    private Button save_address;
    private Intent getIntent;
    /**
     * False unless the caller passed "edit" as true; addressId is only sent to the server when
     * this is set.
     */
    private boolean isEdit;
    private String addressId;
    private TextView province_text;
    private TextView city_text;
    private TextView district_text;
    private String province_name;
    private String city_name;
    private String district_name;
    /**
     * The ids are what gets posted; the names only feed the labels and the emptiness checks in
     * onClick. "0" is stored in a lower-level id when a higher level is re-picked.
     */
    private String province_id;
    private String city_id;
    private String district_id;
    private String receiver_name;
    private String receipt_address;
    /**
     * Sent as "addressDefault": "1" while the switch is on, "0" otherwise; it starts at "0", so a
     * new address is not the default unless the switch is turned on.
     */
    private String number = "0";
    private String contact_telephone;
    private LinearLayout select;
    private Switch select_img;

    @Override
    public void initView() {
        getIntent = getIntent();
        isEdit = getIntent.getBooleanExtra("edit", false);
        addressId = getIntent.getStringExtra("id");
        setContentViewWhileBar(R.layout.activity_add_address, "");

        edit_num = (EditText) findViewById(R.id.edit_num);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_address = (EditText) findViewById(R.id.edit_address);
        save_address = (Button) findViewById(R.id.save_address);
        province = (LinearLayout) findViewById(R.id.province);
        city = (LinearLayout) findViewById(R.id.city);
        district = (LinearLayout) findViewById(R.id.district);
        province_text = (TextView) findViewById(R.id.province_text);
        city_text = (TextView) findViewById(R.id.city_text);
        district_text = (TextView) findViewById(R.id.district_text);
        select = (LinearLayout) findViewById(R.id.select);
        select_img = (Switch) findViewById(R.id.select_img);
        // In edit mode the form is filled later by getAddressData's response; until that arrives
        // the fields stay empty.
        if (isEdit) {
            tv_while_title.setText("编辑收货地址");
            getAddressData(addressId);
        } else {
            tv_while_title.setText("新增收货地址");
        }
    }

    @Override
    public void addOnClick() {
        save_address.setOnClickListener(this);
        select.setOnClickListener(this);
        province.setOnClickListener(this);
        city.setOnClickListener(this);
        district.setOnClickListener(this);
        // The listener only updates number, so the flag always follows the switch, including when
        // getAddressData sets the switch in code.
        select_img.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    number = "1";
                } else {
                    number = "0";
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.save_address:
                // Inputs are trimmed, so whitespace-only text counts as empty. The checks run in
                // order and return at the first failure, so only one toast appears; e.g. name "Li"
                // with address "abc" gets the five-character message before the phone is looked
                // at.
                receiver_name = edit_name.getText().toString().trim();
                contact_telephone = edit_num.getText().toString().trim();
                receipt_address = edit_address.getText().toString().trim();
                if (TextUtils.isEmpty(receiver_name)) {
                    ToastUtil.show(AddAddressActivity.this, "请输入姓名", 2);
                    return;
                }

                if (TextUtils.isEmpty(receipt_address)) {
                    ToastUtil.show(AddAddressActivity.this, "请输入详细地址", 2);
                    return;
                }

                // length() counts chars, so five Chinese characters pass, and so does "Room1".
                if (receipt_address.length() < 5) {
                    ToastUtil.show(AddAddressActivity.this, "详细地址输入不得少于五个字", 2);
                    return;
                }

                if (TextUtils.isEmpty(contact_telephone)) {
                    ToastUtil.show(AddAddressActivity.this, "请输入联系电话", 2);
                    return;
                }

                // After a new province pick onActivityResult blanks city_name and district_name,
                // so this check and the next two make the user pick the city and district again
                // before saving.
                if (TextUtils.isEmpty(province_name)) {
                    ToastUtil.show(AddAddressActivity.this, "选择省", 2);
                    return;
                }

                if (TextUtils.isEmpty(city_name)) {
                    ToastUtil.show(AddAddressActivity.this, "选择市", 2);
                    return;
                }
                if (TextUtils.isEmpty(district_name)) {
                    ToastUtil.show(AddAddressActivity.this, "选择区", 2);
                    return;
                }

                // The phone format is checked only after every other field has passed.
                if (!RegexUtils.isMobileExact(contact_telephone)) {
                    ToastUtil.show(this, "请输入正确的电话", 2);
                    return;
                }
                // Both methods take the current values as arguments, which shadow the fields of
                // the same names inside them.
                if (isEdit) {
                    saveAddress(addressId, province_id, city_id, district_id, receiver_name, receipt_address, contact_telephone, number);
                } else {
                    addAddress(province_id, city_id, district_id, receiver_name, receipt_address, contact_telephone, number);
                }
                break;
            // The request code and the "result" extra are both 1, 2 or 3 per level;
            // onActivityResult only accepts a reply whose result code equals its request code.
            case R.id.province:
                intent.setClass(this, ProvinceActivity.class);
                intent.putExtra("result", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.city:
                // The city list needs the chosen province, so this refuses to open until a
                // province is picked and passes province_id as "id"; districts are gated on the
                // city the same way.
                if (TextUtils.isEmpty(province_name)) {
                    ToastUtil.show(this, "请先选择省", 2);
                    return;
                }
                intent.setClass(this, ProvinceActivity.class);
                intent.putExtra("result", 2);
                intent.putExtra("id", province_id);
                startActivityForResult(intent, 2);
                break;
            case R.id.district:
                if (TextUtils.isEmpty(city_name)) {
                    ToastUtil.show(this, "请先选择市", 2);
                    return;
                }
                intent.setClass(this, ProvinceActivity.class);
                intent.putExtra("result", 3);
                intent.putExtra("id", city_id);
                startActivityForResult(intent, 3);
                break;
            default:
                break;
        }
    }

    /**
     * Loads one saved address by id and copies the first entry of the response's entity list into
     * the views and fields, including the region ids that saveAddress later sends back. When
     * isSuccess is false nothing changes.
     */
    private void getAddressData(String addressId) {
        RequestParams params = new RequestParams();
        params.put("id", addressId);
        HH.init(Address.SAVEADDRESSSHOWLIST, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                super.onFailure(statusCode, headers, s, throwable);
            }

            @Override
            public void callBack(String result) {
                AddressEntity addressEntity = JSON.parseObject(result, AddressEntity.class);
                if (addressEntity.isSuccess()) {
                    edit_name.setText(addressEntity.getEntity().get(0).getReceiver_name());
                    edit_address.setText(addressEntity.getEntity().get(0).getReceipt_address());
                    province_id = addressEntity.getEntity().get(0).getProvince_id();
                    city_id = addressEntity.getEntity().get(0).getCity_id();
                    district_id = addressEntity.getEntity().get(0).getDistrict_id();
                    edit_num.setText(addressEntity.getEntity().get(0).getContact_telephone());
                    number = addressEntity.getEntity().get(0).getIf_this_address_as_default_one();
                    province_name = addressEntity.getEntity().get(0).getProvinceName();
                    city_name = addressEntity.getEntity().get(0).getCityName();
                    district_name = addressEntity.getEntity().get(0).getDistrictName();
                    province_text.setText(province_name);
                    city_text.setText(city_name);
                    district_text.setText(district_name);
                    //判断是否是默认地址
                    if ("0".equals(number)) {
                        select_img.setChecked(false);
                    } else {
                        select_img.setChecked(true);
                    }
                }
            }
        }).post();
    }


    /**
     * 保存收货地址
     *
     * @param addressId
     */
    private void saveAddress(String addressId, String province_id, String city_id, String district_id, String receiver_name, String receipt_address, String contact_telephone, String number) {
        // Posts the same fields as addAddress plus "id", which names the record to update, to
        // Address.SAVEADDRESS. On success it toasts and finishes; otherwise it toasts the server's
        // message and the screen stays open for another try.
        RequestParams params = new RequestParams();
        params.put("id", addressId);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("district_id", district_id);
        params.put("receiver_name", receiver_name);
        params.put("receipt_address", receipt_address);
        params.put("contact_telephone", contact_telephone);
        params.put("addressDefault", number);
        HH.init(Address.SAVEADDRESS, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                super.onFailure(statusCode, headers, s, throwable);
            }

            @Override
            public void callBack(String result) {
                BaseEntity baseEntity = JSON.parseObject(result, BaseEntity.class);
                if (baseEntity.isSuccess()) {
                    ToastUtil.show(AddAddressActivity.this, "修改成功", 0);
                    finish();
                } else {
                    ToastUtil.show(AddAddressActivity.this, baseEntity.getMessage(), 1);
                }
            }
        }).post();


    }

    /**
     * 点添加地址
     *
     * @param province_id
     * @param city_id
     * @param district_id
     * @param receiver_name
     * @param receipt_address
     * @param contact_telephone
     * @param number
     */
    private void addAddress(String province_id, String city_id, String district_id, String receiver_name, String receipt_address, String contact_telephone, String number) {
        // Posts the form to Address.ADDADDRESS without an "id"; success closes the screen, failure
        // toasts the server message and keeps the form.
        RequestParams params = new RequestParams();
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("district_id", district_id);
        params.put("receiver_name", receiver_name);
        params.put("receipt_address", receipt_address);
        params.put("contact_telephone", contact_telephone);
        params.put("addressDefault", number);
        HH.init(Address.ADDADDRESS, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                super.onFailure(statusCode, headers, s, throwable);
            }

            @Override
            public void callBack(String result) {
                BaseEntity baseEntity = JSON.parseObject(result, BaseEntity.class);
                if (baseEntity.isSuccess()) {
                    ToastUtil.show(AddAddressActivity.this, "添加成功", 0);
                    finish();
                } else {
                    ToastUtil.show(AddAddressActivity.this, baseEntity.getMessage(), 1);
                }
            }
        }).post();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs the request code and result code to match; any other pair leaves the
        // fields as they were, though the labels below are still redrawn.
        if (requestCode == 1 && resultCode == 1) {
            province_name = data.getStringExtra("name_select");
            province_id = data.getStringExtra("id_select");
            // A new province resets city and district to id "0" with empty names, so a city from
            // the previous province cannot be saved with it; e.g. switching province after
            // choosing a city empties both lower labels.
            city_id = "0";
            district_id = "0";
            city_name = "";
            district_name = "";
        } else if (requestCode == 2 && resultCode == 2) {
            city_name = data.getStringExtra("name_select");
            city_id = data.getStringExtra("id_select");
            district_id = "0";
            district_name = "";
        } else if (requestCode == 3 && resultCode == 3) {
            district_name = data.getStringExtra("name_select");
            district_id = data.getStringExtra("id_select");
        }
        // The labels are always rebuilt from the fields, so they show exactly what will be
        // validated and posted.
        province_text.setText(province_name);
        city_text.setText(city_name);
        district_text.setText(district_name);
    }
}
