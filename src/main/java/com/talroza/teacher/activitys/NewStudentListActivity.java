/*
 * Lists the students passed in by the caller as the "students" extra, and when a row is tapped
 * opens that student's profile screen, passing the student's UserInfo as "intent_userinfo".
 */
package com.talroza.teacher.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.StudentAdapter;
import com.talroza.teacher.bean.UserInfo;

import java.util.List;

public class NewStudentListActivity extends BaseActivity {

    private List<UserInfo> students;
    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newstudents);
        initView();
    }

    
    
    @Override
    protected void initView() {
        setActivityTitle("新同学");
        hideRightButton();
        listView = getViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // Unchecked cast of the Serializable extra; the caller must put a List of UserInfo under
        // "students".
        students = (List<UserInfo>) getIntent().getSerializableExtra("students");
        listView.setAdapter(new StudentAdapter(this, students));
    }
    /* 
     * (non-Javadoc)
     * @see com.talroza.teacher.activitys.BaseActivity#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Intent intent = new Intent(this, StudentPersonalActivity.class);
        // No header is added, so the tapped position is the index into students.
        intent.putExtra("intent_userinfo", students.get(position));
        startActivity(intent);
    }
    
}
