/*
 * Shows the teacher's flower award history as a paged list under a header that shows the flower
 * total. initView builds the list and header, shows the cached total and calls loadPage for the
 * first page. loadPage sends a GET for the next page of 20, FlowersLoadListener hands the body to
 * handleResponse, and onLoadMore calls loadPage again as the list reaches its end. pageid counts
 * the pages received and is shared by request and response, so only a successful response moves it
 * on. Tapping a row opens the URL carried by that message.
 */
package com.talroza.teacher.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.MyFlowersAdapter;
import com.talroza.teacher.adapter.ViewHolder;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.app.AppManager;
import com.talroza.teacher.bean.MessageInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.EmptyLayout;
import com.talroza.teacher.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description:"我的小红花"
 * @File: MyFlowersActivity.java
 * 
 */
public class MyFlowersActivity extends BaseActivity implements RefreshListView.OnLoadMoreListener {

    private MyFlowersAdapter flowersAdapter;
    /**
     * Backing list handed to the adapter; handleResponse clears it on the first page and appends
     * later pages, and onItemClick indexes into it.
     */
    private List<MessageInfo> flowerMessages;
    private TextView flowerCountView;
    EmptyLayout emptyLayout;
    RefreshListView refreshList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myflowers);
        initView();
        AppContext.set("sp_get_flower", false);
    }

    /*
     * 初始化View
     */
    @Override
    protected void initView() {
        this.setActivityTitle("我的小红花");
        hideRightButton();
        emptyLayout = getViewById(R.id.emptyLayout,true);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        refreshList = getViewById(R.id.listView);
        // Pull-to-refresh is off; more rows arrive only through auto load-more calling onLoadMore.
        refreshList.setCanRefresh(false);
        refreshList.setAutoLoadMore(true);
        refreshList.setOnLoadListener(this);
        refreshList.setOnItemClickListener(this);
        View headerView = View.inflate(this, R.layout.layout_myflowers_head, null);
        flowerCountView = ViewHolder.get(headerView, R.id.tv_flowers);
        refreshList.addHeaderView(headerView);
        flowerMessages = new ArrayList<MessageInfo>();
        flowersAdapter = new MyFlowersAdapter(this, flowerMessages);
        refreshList.setAdapter(flowersAdapter);
        UserInfo userInfo = AppContext.getUserInfo();
        // Shows the cached total at once; handleResponse overwrites it when the server sends
        // flowerTotal.
        flowerCountView.setText(userInfo.getCountAward()+"");
        loadPage();
    }

    /*
     * 请求下一页小红花记录(每页20条)
     */
    private void loadPage(){
        // The page after pageid is asked for. handleResponse moves pageid on when the page
        // arrives, so it sees the same page number that was sent.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.cacheInMemory(false);
        BKZRequestParams brp = new BKZRequestParams();
        brp.addQueryStringParameter("pageid", (pageid + 1)+"");
        brp.addQueryStringParameter("pagesize", "20");
        httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_AWARD_LIST, brp, new FlowersLoadListener(this));
    }

    /*
     * 解析小红花列表的返回结果
     */
    final void handleResponse(String result) {
        if (!StringUtils.isEmpty(result)) {
            LogUtils.d(result);
            try {
                JSONObject json = new JSONObject(result);
                if (json.getBoolean("success")) {
                    // Moving on only after success lets a failed request be retried for the same
                    // page. With pageid 0, page 1 is asked for; on success pageid becomes 1 and
                    // the list is cleared before the new rows are added.
                    pageid ++;
                    if (pageid == 1)
                        flowerMessages.clear();

                    if (json.has("flowerTotal")) {
                        flowerCountView.setText(json.getInt("flowerTotal") + "");
                        // Writes the total back into the shared user info, so code that reads it
                        // from AppContext sees the new count.
                        AppContext.getUserInfo().setCountAward(json.getInt("flowerTotal"));
                    }
                    List<MessageInfo> awards = JSON.parseArray(json.getString("data"),
                            MessageInfo.class);
                    if (awards != null && awards.size() > 0)
                        flowerMessages.addAll(awards);
                    else
                        showToast(R.string.toast_allloaded);
                    flowersAdapter.setData(flowerMessages);
                    // A short page means nothing comes after it. Example: after page 2 pageid is
                    // 2; with 35 rows, 35 < 40 and load-more stops. An empty page ends it too: 40
                    // rows, page 3 empty, pageid 3, 40 < 60.
                    if (flowersAdapter.getCount() < pageid * 20)
                        refreshList.setCanLoadMore(false);
                    else
                        refreshList.setCanLoadMore(true);
                } else {
                    showToast(json.getString("messages"));
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            } catch (Exception e) {
                // Parse errors are printed and the list is left as it was.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (!TDevice.hasInternet()) {
            // Ends the load-more state so the list can trigger it again once the network is back.
            refreshList.onLoadMoreComplete();
            showToast(R.string.toast_network_fail);
        } else {
            loadPage();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        //因为此activity有个header
        if (position > 1 && position <= flowerMessages.size() + 1) {
            AppManager.getAppManager().gotoActivity(this, flowerMessages.get(position - 2).getUrl());
        }
    }
}
