/*
 * Shows a paged list of notices of one kind, taken from the "type" extra, loads them from the
 * server, and lets the user open, delete or clear them. initView builds the list, the adapter over
 * the shared list and the pull-to-refresh callbacks. onResume and every refresh reset page to 1,
 * empty the list and call initData, which appends each returned page. Item taps route to another
 * screen by type and, for type 1, by the item's page_type, while the delete tap drops the row
 * locally and asks the server to delete it. The ti_share button opens a confirm dialog whose right
 * button calls messageRead, which reloads the list once the server answers.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.MessageDetailsAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.MessagelistBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.tiku.prepare_gamble.PrePareStartActivity;
import com.selvobex.tiku.sprint_secret.SprintActivity;
import com.selvobex.tiku.test_formula.EmphasisDetailsActivity;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.IDialog;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailsA extends BaseActivity {

    private TextView ti_back, ti_name, ti_share;
    private LinearLayout lin_nullData;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageDetailsAdapter adapter;
    /**
     * Shared by the adapter and every callback; it is cleared and refilled in place and never
     * reassigned after initView, where it is handed to the adapter, so each change must be
     * followed by notifyDataSetChanged.
     */
    private List<MessagelistBean.EntityBean.ListBean> list;
    /**
     * 1-based page number sent with each request; load-more raises it before the call, while
     * refresh, onResume and messageRead set it back to 1.
     */
    private int page = 1;
    /**
     * Notice kind from the "type" extra, 0 when absent; it filters the request, decides whether
     * ti_share shows, how taps route and which id a delete sends.
     */
    private int type;
    /**
     * Reused by every type-1 item tap; types 2 and 3 build their own Intent.
     */
    private Intent intent;

    @Override
    public void initView() {
        setContentView(R.layout.message_details);
        type = getIntent().getIntExtra("type", 0);
        ti_name = findViewById(R.id.ti_name);
        ti_back = findViewById(R.id.ti_back);
        ti_share = findViewById(R.id.ti_share);
        lin_nullData = findViewById(R.id.lin_nullData);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        ti_name.setText(getIntent().getStringExtra("title"));
        intent = new Intent();
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter also gets type, so it can lay out rows per kind.
        adapter = new MessageDetailsAdapter(list, type);
        recyclerView.setAdapter(adapter);

        // Content is disabled while refreshing or loading, so rows cannot be tapped while the list
        // is being cleared or extended.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer closes at once rather than on the response; page is raised before the
                // call, so after the first page the next request asks for page 2.
                refreshLayout.finishLoadMore();
                page++;
                initData(page, type);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Emptying the list before the request makes the response replace the old rows
                // instead of being appended after them.
                refreshLayout.finishRefresh();
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                initData(page, type);
            }
        });

        // Type 1 hides ti_share, so the clear-all dialog can only be opened for other types.
        if (type == 1) {
            ti_share.setVisibility(View.GONE);
        } else {
            ti_share.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears and reloads on every resume, including the first one after initView. Page is
        // reset to 1 so the reload starts from the first page.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        initData(page, type);
    }

    /**
     * Each successful non-empty response is appended to the list. An empty response while no items
     * are shown hides the refresh layout and shows the empty view. A response without
     * success changes nothing.
     */
    private void initData(int page, int type) {
        // Asks for the given page at 10 items per page, filtered by type and the stored major id.
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", type);
        requestParams.put("new_subject_id", SPManager.getMajorId(this));//专业id
        requestParams.put("page", page);
        requestParams.put("num", 10);
        HH.init(Address.GETNOTICELIST, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
            }

            @Override
            public void callBack(String response) {
                MessagelistBean messagelistBean = JSON.parseObject(response, MessagelistBean.class);
                if (messagelistBean.isSuccess()) {
                    // Example: page 1 returns 10 items, which are shown; page 2 returns none while
                    // 10 rows are shown, so nothing changes. The empty view appears only when
                    // nothing was loaded, such as a first page with no notices.
                    if (messagelistBean.getEntity().getList().size() != 0) {
                        lin_nullData.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        list.addAll(messagelistBean.getEntity().getList());
                        adapter.notifyDataSetChanged();
                    } else if (list.isEmpty()) {
                        lin_nullData.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // Both header views send their clicks to onClick below.
        ClickUtils.setClickListener(this, ti_back, ti_share);
        adapter.setOnitemViewClickListener(new MessageDetailsAdapter.OnitemViewClickListener() {
            @Override
            public void onClick(int i) {
                // Drops a tap that comes too soon after the previous one, so one tap cannot start
                // two screens.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Type picks the target: type 1 routes by the item's page_type, types 2 and 3 open
                // OrderDetails with the order id, and any other type does nothing.
                switch (type) {
                    case 1:
                        // page_type is a string parsed as an integer; a non-numeric value makes
                        // parseInt throw NumberFormatException, and a value outside 1 to 7 starts
                        // nothing. Cases 1 and 2 differ only in the product_type extra.
                        switch (Integer.parseInt(list.get(i).getPage_type())) {
                            case 1:
                                intent.setClass(MessageDetailsA.this, DetailsActivity.class);
                                intent.putExtra("subjectId", SPManager.getMajorId(MessageDetailsA.this));
                                intent.putExtra("product_id", list.get(i).getGo_id());
                                intent.putExtra("product_type", 1);
                                startActivity(intent);
                                break;
                            case 2:
                                intent.setClass(MessageDetailsA.this, DetailsActivity.class);
                                intent.putExtra("subjectId", SPManager.getMajorId(MessageDetailsA.this));
                                intent.putExtra("product_id", list.get(i).getGo_id());
                                intent.putExtra("product_type", 2);
                                startActivity(intent);
                                break;
                            case 3:
                                intent.setClass(MessageDetailsA.this, SprintActivity.class);
                                intent.putExtra("subjectId", SPManager.getMajorId(MessageDetailsA.this));
                                intent.putExtra("product_id",list.get(i).getGo_id());
                                startActivity(intent);
                                break;
                            case 4:
                                intent.setClass(MessageDetailsA.this, PrePareStartActivity.class);
                                intent.putExtra("subjectId", SPManager.getMajorId(MessageDetailsA.this));
                                intent.putExtra("product_id",list.get(i).getGo_id());
                                startActivity(intent);
                                break;
                            case 5:
                                intent.setClass(MessageDetailsA.this, EmphasisDetailsActivity.class);
                                intent.putExtra("product_id", list.get(i).getGo_id());
                                intent.putExtra("product_type", 5);
                                intent.putExtra("subjectId", SPManager.getMajorId(MessageDetailsA.this));
                                startActivity(intent);
                                break;
                            // Cases 6 and 7 send no subjectId: 6 passes the item's url, and 7
                            // passes go_id under the key "id".
                            case 6:
                                intent.setClass(MessageDetailsA.this, NewHightActivity.class);
                                intent.putExtra("url", list.get(i).getUrl());
                                startActivity(intent);
                                break;
                            case 7:
                                intent.setClass(MessageDetailsA.this, LiveDetailsActivity.class);
                                intent.putExtra("id", list.get(i).getGo_id());
                                startActivity(intent);
                                break;
                        }
                        break;
                    case 2: {
                        // A local Intent shadows the field here; is_from carries type as a string,
                        // for example "2".
                        Intent intent = new Intent(MessageDetailsA.this, OrderDetails.class);
                        intent.putExtra("orderid", list.get(i).getOrder_id());
                        intent.putExtra("is_from", type + "");
                        startActivity(intent);
                        break;
                    }
                    case 3: {
                        Intent intent = new Intent(MessageDetailsA.this, OrderDetails.class);
                        intent.putExtra("orderid", list.get(i).getOrder_id());
                        intent.putExtra("is_from", type + "");
                        startActivity(intent);
                        break;
                    }
                }
            }
        });


        // Type 1 deletes by push_id and the other types by id. The row is removed from the list
        // right after the request is sent, without waiting for the reply, which only shows a
        // toast.
        adapter.setOnItemClickListener(new MessageDetailsAdapter.OnItemClickListener() {
            @Override
            public void onClick(int i) {
                if (type == 1) {
                    removeData(list.get(i).getPush_id());
                } else {
                    removeData(list.get(i).getId());
                }
                // Removing shifts later rows down by one; notifyDataSetChanged rebinds all rows so
                // adapter positions match the list again.
                list.remove(i);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Confirmation for clearing unread notices: only the right button acts, calling
     * messageRead(2); the left button does nothing here.
     */
    private IDialog iDialog = new IDialog() {
        @Override
        public void rightButton() {
            messageRead(2);
        }

        @Override
        public void leftButton() {

        }
    };

    /**
     * 读取消息
     */
    private void messageRead(int operate) {
        // Sends operate and type with an empty id. Any response that reaches callBack, whatever
        // its success flag, resets to page 1 and reloads, so the rows are fetched again from the
        // server.
        RequestParams requestParams =
                new RequestParams();
        requestParams.put("operate", operate);
        requestParams.put("type", type);
        requestParams.put("id", "");
        HH.init(Address.UPDATENOTICESTATUS, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
            }

            @Override
            public void callBack(String response) {
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                initData(page, type);
            }
        }).post();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // ti_back finishes the screen; ti_share opens iDialog, whose right button leads to
        // messageRead.
        switch (view.getId()) {
            case R.id.ti_back:
                finish();
                break;
            case R.id.ti_share:
                iDialog.showDialog(this, "提示", "是否清除所有未读消息", "确定", "取消");
                break;
        }
    }

    private void removeData(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", type);
        requestParams.put("id", id);//记录的id
        HH.init(Address.DELNOTICE, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
            }

            @Override
            public void callBack(String response) {
                // The server's message is shown either way; the last argument is 0 on success and
                // 1 otherwise.
                BaseEntity baseEntity = JSON.parseObject(response, BaseEntity.class);
                if (baseEntity.isSuccess()) {
                    ToastUtil.show(MessageDetailsA.this, baseEntity.getMessage(), 0);
                } else {
                    ToastUtil.show(MessageDetailsA.this, baseEntity.getMessage(), 1);
                }
            }
        }).post();
    }
}
