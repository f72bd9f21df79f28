/*
 * Shows one teacher's posts, taken from the intent's UserInfo, in a paged pull-to-refresh list of
 * 20 items per page. loadBlackboards asks for the page after pageid. parseBlackboardResult then
 * advances pageid, clears the list on the first page, appends the new entries and decides whether
 * more can be loaded. Tapping an item opens a detail screen whose result replaces the entry at
 * index. A registered receiver drops deleted posts, and finish broadcasts the first post.
 */
package com.talroza.teacher.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.BlackboardAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.BlackboardInfo;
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
 * 黑板报列表 
 */
public class BlackboardListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener
{
    private EmptyLayout emptyLayout;

    private RefreshListView listView;

    private BlackboardAdapter adapter;

    /**
     * This list is cleared and appended in place but never replaced, so it stays the same list
     * that the adapter was given.
     */
    private List<BlackboardInfo> blackboardList = new ArrayList<BlackboardInfo>();

    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private ReceiveBroadCast receiver; // 接受广播

    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blackboard);
        initView();
        loadBlackboards();
    }

    @Override
    protected void initView()
    {
        // The intent must carry a UserInfo; its alias builds the title and its id selects whose
        // posts are loaded.
        userInfo = (UserInfo) getIntent().getSerializableExtra("intent_userinfo");

        setActivityTitle(userInfo.getAlias() + "老师的黑板报");
        hideRightButton();

        listView = getViewById(R.id.listView);
        listView.setAutoLoadMore(true);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        adapter = new BlackboardAdapter(this, blackboardList, userInfo);
        listView.setAdapter(adapter);

        emptyLayout = getViewById(R.id.layout_empty, true);
        // A loading state is shown until the first response arrives, when finishRefreshing hides
        // it.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        receiver = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_delete_blackboard");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy()
    {
        if (receiver != null)
        {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.layout_empty:
                if (!TDevice.hasInternet()) {
                    showToast(R.string.toast_network_fail);
                } else {
                    // A tap retries only from the no-data states, and it restarts from the first
                    // page by setting pageid to 0.
                    if (emptyLayout.getErrorState() == EmptyLayout.NODATA || emptyLayout.getErrorState() == EmptyLayout.NO_POST) {
                        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                        pageid = 0;
                        loadBlackboards();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // List positions are one ahead of blackboardList: position 1 maps to entry 0, while
        // position 0 and positions past the data are ignored.
        if (position > 0 && position <= blackboardList.size())
        {
            // The index is kept so that onActivityResult knows which entry to replace.
            index = position - 1;// 当前选中的项目索引
            Intent intent = new Intent(this, BlackboardDetailActivity.class);
            intent.putExtra("BlackboardInfo", blackboardList.get(index));
            // Only even indices send a type: index 4 gives (4/2)%6 = 2 and index 14 gives 7%6 = 1,
            // while odd indices send none.
            if (index % 2 == 0)
            {
                int type = (index / 2) % 6;
                intent.putExtra("type", type);
            }
            // Request code 200 is not checked on return; onActivityResult acts on the result code
            // alone.
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onLoadMore()
    {
        // With no connection the indicators are stopped and nothing is requested.
        if (!TDevice.hasInternet()) {
            finishRefreshing();
            showToast(R.string.toast_network_fail);
        } else {
            loadBlackboards();
        }
    }

    @Override
    public void onRefresh()
    {
        if (!TDevice.hasInternet()) {
            finishRefreshing();
            showToast(R.string.toast_network_fail);
        } else {
            pageid = 0;// 从第一页开始加载
            loadBlackboards();
        }
    }

    private void loadBlackboards() {
        // The page after pageid is asked for, so a refresh or retry that resets it to 0 asks for
        // page 1. pageid moves on only when the page arrives.
        BKZRequestParams bkzParams = new BKZRequestParams();
        bkzParams.addQueryStringParameter("id", userInfo.getId() + "");
        bkzParams.addQueryStringParameter("pagesize", String.valueOf(20));
        bkzParams.addQueryStringParameter("pageid", String.valueOf(pageid + 1));
        HttpUtil hu = new HttpUtil();
        hu.cacheInMemory(false);
        hu.send(HttpRequest.HttpMethod.GET, AppConfig.URL_TEACHER_BLACKBOARD, bkzParams,
                new BlackboardListLoadListener(this));
    }

    final void parseBlackboardResult(String result)
    {
        // Runs before parsing, so an empty or failed response still stops the indicators and hides
        // the loading overlay.
        finishRefreshing();
        if (!StringUtils.isEmpty(result))
        {
            LogUtils.d(result);
            try
            {
                JSONObject json = new JSONObject(result);
                // Only a "success" value of "true" counts; any other value leaves pageid and the
                // list unchanged.
                if (json.getString("success").equals("true"))
                {
                    // pageid now counts the pages received, so a value of 1 means a fresh load and
                    // the old entries are dropped first.
                    pageid++;
                    if (pageid == 1)
                    {
                        blackboardList.clear();
                    }
                    List<BlackboardInfo> temlist = JSON.parseArray(json.getString("data"),
                            BlackboardInfo.class);
                    if (temlist != null)
                    {
                        blackboardList.addAll(temlist);
                    }
                    else
                    {
                        // A null data array shows an all-loaded toast instead.
                        showToast(R.string.toast_allloaded);
                    }
                    adapter.setData(blackboardList);
                    if (adapter.getCount() == 0)
                    {
                        if (userInfo != null)
                        {
                            emptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        else
                        {
                            emptyLayout.setErrorType(EmptyLayout.NO_POST);
                        }
                    }
                    // 如果加载的项目数少于加载数，说明没有更多，下拉加载不显示
                    if (adapter.getCount() < pageid * 20)
                    {
                        // With 20 items per page, after page 2 a count of 35 is below 40, so
                        // loading more stops; a count of exactly 40 keeps it on.
                        listView.setCanLoadMore(false);
                    }
                    else
                    {
                        listView.setCanLoadMore(true);
                    }
                }

            } catch (Exception e)
            {
                // On a parse error the current list is kept, and the screen switches to an empty
                // state only if the list is empty.
                e.printStackTrace();
                if (adapter.getCount() == 0)
                {
                    if (userInfo != null)
                    {
                        emptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    else
                    {
                        emptyLayout.setErrorType(EmptyLayout.NO_POST);
                    }
                }
            }
        }
    }

    private void finishRefreshing()
    {
        // Hides the overlay and ends both the pull-to-refresh and the load-more indicators.
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        listView.setVisibility(View.VISIBLE);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result code 11 is handled: the "blackboardInfo" extra replaces the entry at the
        // index saved in onItemClick.
        if (resultCode == 11)
        {
            BlackboardInfo blackboard = (BlackboardInfo) data.getSerializableExtra("blackboardInfo");
            // The bounds check guards against a list that has shrunk since the item was opened,
            // for example after a delete broadcast.
            if (index < blackboardList.size())
            {
                blackboardList.set(index, blackboard);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish()
    {
        // When the screen closes, its first post is broadcast under KEY_BLACKBOARD if any post
        // exists.
        if (blackboardList != null && blackboardList.size() > 0)
        {
            Intent intent = new Intent("com.talroza.wireless.notify_class_blackboard");
            intent.putExtra("KEY_BLACKBOARD", blackboardList.get(0));
            sendBroadcast(intent);
        }
        super.finish();
    }

    public class ReceiveBroadCast extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Removes the post whose id matches the "id" extra; -1 means no id was sent and
            // nothing is removed.
            if (intent.getAction().equals("action_delete_blackboard"))
            {
                int blackboardId = intent.getIntExtra("id", -1);
                if (blackboardId != -1)
                {
                    // 找出该黑板报
                    for (int i = 0; i < blackboardList.size(); i++)
                    {
                        if (blackboardList.get(i).getId() == blackboardId)
                        {
                            blackboardList.remove(i);
                            adapter.notifyDataSetChanged();
                            // The screen closes once its last post is deleted, and finish then
                            // sends no broadcast because the list is empty.
                            if (blackboardList.size() == 0)
                            {
                                finish();
                            }
                            // The loop stops at the first match, so at most one entry is removed
                            // and the loop never continues over the list it has just shortened.
                            break;
                        }
                    }
                }
            }
        }
    }

}
