/*
 * Shows one teacher's courses, read from the fragment arguments, in a linear list, or a no-courses
 * text when there are none.
 */
package com.talroza.teacher.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.TeacherCoursesAdapter;
import com.talroza.teacher.bean.CurriculumInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.views.pulltozoom.MyLinearLayoutForListView;

import java.util.List;

public class TeacherCoursesFragment extends BaseFragment{

    private MyLinearLayoutForListView courseListView;
    private TextView noCoursesView;
    private UserInfo teacher;


    @Override
    protected void initView() {

    }

    /**
     * Builds a new fragment whose arguments carry info under "teacher", the key onActivityCreated
     * reads back.
     */
    public TeacherCoursesFragment newInstance( UserInfo info){
        this.teacher = info;
        TeacherCoursesFragment fragment = new TeacherCoursesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teachercourses,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        courseListView = getViewById(R.id.linearListView);
        noCoursesView = getViewById(R.id.tv_no_courses);
        UserInfo info  = (UserInfo) getArguments().getSerializable("teacher");
        // The argument must be present and getForTeacher must return non-null. A null or empty
        // course list goes to the else branch.
        List<CurriculumInfo> courses = info.getForTeacher().getCourses();
        if(courses !=null &&courses.size()>0){
            courseListView.setAdapter(new TeacherCoursesAdapter(getActivity(), courses, info));
            noCoursesView.setVisibility(View.GONE);
        }else{
            // With no courses the list is hidden and the placeholder text is shown in its place.
            courseListView.setVisibility(View.GONE);
            noCoursesView.setVisibility(View.VISIBLE);
        }
    }
}
