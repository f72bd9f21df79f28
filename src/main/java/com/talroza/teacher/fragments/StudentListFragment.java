/*
 * Shows the students of one class as a pull-to-refresh list that loads 20 rows at a time over HTTP
 * GET. onActivityCreated sets up the views and asks for the first page. A refresh resets pageid to
 * 0 while load-more keeps it, so each request asks for page pageid+1. handleStudentList takes the
 * reply text, advances pageid on success, replaces or extends the shared students list and decides
 * whether more pages may load. A registered broadcast removes a student by id from the same list
 * and closes the activity once the list is empty.
 */
package com.talroza.teacher.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.adapter.StudentAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.ClassInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.views.EmptyLayout;
import com.talroza.teacher.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StudentListFragment extends BaseFragment implements RefreshListView.OnLoadMoreListener,RefreshListView.OnRefreshListener{

    /**
     * Pull-to-refresh list that reports refresh, load-more and item clicks back to this fragment.
     */
    RefreshListView listView;
    EmptyLayout emptyLayout;

    private StudentAdapter adapter;
    /**
     * Every loaded page builds up here. handleStudentList clears it when page 1 arrives, and the
     * broadcast receiver removes entries from it by id.
     */
    private List<UserInfo> students = new ArrayList<UserInfo>();
    private ClassInfo classInfo;
    private ReceiveBroadCast receiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_studentlist,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        loadStudents();
    }

    @Override
    protected void initView() {
        // The arguments must hold a ClassInfo under this key, because loadStudents reads its id
        // for every request.
        classInfo = (ClassInfo) getArguments().getSerializable("intent_classinfo");
        emptyLayout = getViewById(R.id.layout_empty_studentList, true);
        // 2: loading
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        View headView = new View(getActivity());
        // 6 dp spacer at the top of the list, added as not selectable so tapping it opens no
        // student.
        headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, TDevice.dpToPixel(6.0F)));
        listView = getViewById(R.id.lv_studentList);
        listView.addHeaderView(headView, null, false);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setAutoLoadMore(true);
        listView.setOnLoadListener(this);
        // Starts with no data; handleStudentList hands it the students list after each successful
        // page.
        adapter = new StudentAdapter(getActivity(),null);
        listView.setAdapter(adapter);
        // Registered on the activity, so onDestroy has to unregister it.
        receiver = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_classer");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // Null when initView never ran, in which case nothing was registered.
        if(receiver !=null){
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.layout_empty_studentList:
                // 3: no data, 2: loading
                if(emptyLayout.getErrorState()==EmptyLayout.NODATA){
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    pageid = 0;
                    loadStudents();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Without a connection the refresh indicator is stopped at once, since no reply will come
        // to end it.
        if(!TDevice.hasInternet()){
            listView.onRefreshComplete();
            showToast(R.string.toast_network_fail);
            return;
        }
        pageid = 0;
        loadStudents();
    }

    @Override
    public void onLoadMore() {
        if(!TDevice.hasInternet()){
            listView.onLoadMoreComplete();
            showToast(R.string.toast_network_fail);
            return;
        }
        // pageid is left as it is, so the request asks for the page after the last one that
        // arrived.
        loadStudents();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Intent intent = new Intent(getActivity(), StudentPersonalActivity.class);
        // Subtracts 2 for the rows ahead of the first student, one of which is the spacer header
        // from initView, so position 2 opens students.get(0).
        intent.putExtra("intent_userinfo",students.get(position-2));
        startActivity(intent);
    }

    /**
     * Each call asks for the page after pageid, which moves on when the page arrives: 0 becomes
     * 1, 1 becomes 2.
     */
    private void loadStudents(){
        // Set on every call because handleStudentList compares the row count against pagesize
        // times pageid.
        pagesize = 20;
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.cacheInMemory(false);
        BKZRequestParams requestParams = new BKZRequestParams();
        requestParams.addQueryStringParameter("id", classInfo.getId()+"");
        requestParams.addQueryStringParameter("pagesize", pagesize + "");
        requestParams.addQueryStringParameter("pageid", (pageid + 1) + "");
        httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_GET_STUDENTLIST,requestParams,new StudentListLoadListener(this));
    }


    /**
     * Parses a reply holding success, data and messages; a null or empty result is ignored. On
     * success pageid is advanced first, so page 1 replaces the list and turns load-more back on,
     * while later pages append. Load-more is switched off when fewer rows are held than full pages
     * would give. With pagesize 20 and pageid 2, 35 rows is below 40 and stops further loads. 40
     * rows leaves it on until an empty page brings the all-loaded toast.
     */
    final void handleStudentList(String result){
        if(!StringUtils.isEmpty(result)){
            try {
                JSONObject o = new JSONObject(result);
                if(o.getBoolean("success")){
                    pageid++;
                    if(pageid == 1){
                        students.clear();
                        if(!listView.isCanLoadMore()){
                            listView.setCanLoadMore(true);
                        }
                    }
                    List<UserInfo> student = JSON.parseArray(o.getString("data"), UserInfo.class);
                    if(student !=null && student.size()>0){
                        students.addAll(student);
                    }else{
                        showToast(R.string.toast_allloaded);
                    }
                    adapter.setData(students);
                    if(adapter.getCount()==0){
                        emptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    if(adapter.getCount()<pagesize*pageid){
                        listView.setCanLoadMore(false);
                    }
                }else{
                    // A failed reply leaves pageid and the list unchanged and shows the server's
                    // message.
                    showToast(o.getString("messages"));
                }
            }catch (Exception e){
                // A parse error switches to the no-data view only when nothing is shown yet; rows
                // from earlier pages stay.
                if(adapter.getCount()==0){
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
                e.printStackTrace();
            }
        }
    }


    /**
     * Inner class, so it edits this fragment's students list and adapter directly.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("action_refresh_classer")){
                // A missing extra gives id 0.
                int id = intent.getIntExtra("intent_id", 0);
                for (int i = 0; i < students.size(); i++) {
                    if(students.get(i).getId() == id){
                        students.remove(i);
                        adapter.notifyDataSetChanged();
                        // Removing the last student closes the hosting activity; getActivity is
                        // checked because the fragment may already be detached.
                        if(students.size()==0 && getActivity() !=null){
                            getActivity().finish();
                        }
                    }
                }
            }
        }
    }
}
