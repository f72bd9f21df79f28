/*
 * Shows a teacher's profile, taken from the fragment arguments, as plain text fields plus three
 * collapsible sections: about, sign and organisation. Each section has a short text, a full text
 * and an arrow. onActivityCreated looks up the views, makes this fragment the click listener of
 * the three sections and calls bindInfo once with the argument. bindInfo fills the fields, putting
 * fixed placeholder text where a value is empty. onClick only animates the short text and the
 * arrow of the tapped section, choosing the direction from that section's isOpened state.
 */
package com.talroza.teacher.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.ExpandableLayout;

public class TeacherInfoFragment extends BaseFragment implements View.OnClickListener{

    private TextView aboutAbstractView;
    private TextView aboutAllView;
    private TextView collegeView;
    private TextView degreeView;
    private TextView horoscopeView;
    private TextView signAllView;
    private TextView signAbstractView;
    private ExpandableLayout aboutLayout;
    private ExpandableLayout signLayout;
    private ImageView aboutArrow;
    private ImageView signArrow;
    private ExpandableLayout orgLayout;
    private TextView orgAllView;
    private TextView orgAbstractView;
    private ImageView orgArrow;


    @Override
    protected void initView() {

    }
    /**
     * Builds a new fragment carrying info under "teacher", which onActivityCreated reads back and
     * passes to bindInfo.
     */
    public TeacherInfoFragment newInstance( UserInfo info){
        TeacherInfoFragment fragment = new TeacherInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher",info);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacherinfo,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        aboutLayout  = getViewById(R.id.view_teacher_about);
        signLayout = getViewById(R.id.view_teacher_sign);
        aboutAbstractView  = getViewById(R.id.tv_teacher_about_abstract);
        aboutAllView = getViewById(R.id.tv_teacher_about_all);
        collegeView = getViewById(R.id.tv_college);
        degreeView = getViewById(R.id.tv_degree);
        horoscopeView = getViewById(R.id.tv_constellation);
        signAllView = getViewById(R.id.tv_teacher_sign_all);
        aboutArrow = getViewById(R.id.iv_expand_arrow);
        signAbstractView = getViewById(R.id.tv_sign_abstract);
        signArrow = getViewById(R.id.iv_sign_arrow);
        orgLayout = getViewById(R.id.view_teacher_org);
        orgAllView = getViewById(R.id.tv_teacher_org_all);
        orgAbstractView = getViewById(R.id.tv_teacher_org_abstract);
        orgArrow = getViewById(R.id.iv_org_arrow);
        aboutLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        orgLayout.setOnClickListener(this);
        // The arguments must hold a UserInfo under "teacher"; bindInfo uses it without a null
        // check.
        UserInfo info = (UserInfo) getArguments().getSerializable("teacher");
        bindInfo(info);
    }

    private void bindInfo(UserInfo info){
        // An empty description puts placeholder text in the short view, hides the arrow and
        // disables the section, since there is no full text to expand to. The full view is left
        // unset.
        if(StringUtils.isEmpty(info.getDescription())){
            aboutAbstractView.setText("还没有填写");
            aboutArrow.setVisibility(View.GONE);
            aboutLayout.setEnabled(false);
        }else{
            // Values are trimmed before display, and the same text goes into both the short and
            // the full view.
            aboutAbstractView.setText(info.getDescription().trim());
            aboutAllView.setText(info.getDescription().trim());
        }
        if(StringUtils.isEmpty(info.getCollege())){
            collegeView.setText("还没有填写");
        }else{
            collegeView.setText(info.getCollege().trim());
        }
        if(StringUtils.isEmpty(info.getEducation())){
            degreeView.setText("还没有填写");
        }else{
            degreeView.setText(info.getEducation().trim());
        }
        if(StringUtils.isEmpty(info.getHoroscope())){
            horoscopeView.setText("还没有填写");
        }else{
            horoscopeView.setText(info.getHoroscope().trim());
        }
        // Signs follow the same rule as the description: placeholder text, hidden arrow and
        // disabled section when empty.
        if(StringUtils.isEmpty(info.getSigns())){
            signAbstractView.setText("还没有填写");
            signArrow.setVisibility(View.GONE);
            signLayout.setEnabled(false);
        }else{
            signAllView.setText(info.getSigns().trim());
            signAbstractView.setText(info.getSigns().trim());
        }
        // Unlike about and sign, an empty organisation still fills both views with fixed
        // placeholder text and leaves the section enabled with its arrow.
        if(StringUtils.isEmpty(info.getOrg())){
            orgAbstractView.setText("独立老师");
            orgAllView.setText("独立老师");
        }else{
            // The organisation name is followed by whatever StringUtils.jointOrgCity builds from
            // the organisation city.
            orgAbstractView.setText(info.getOrg().trim() + StringUtils.jointOrgCity(info.getOrgCity()));
            orgAllView.setText(info.getOrg().trim()+ StringUtils.jointOrgCity(info.getOrgCity()));
        }
    }

    @Override
    public void onClick(View v) {
        // Each case reads the tapped section's isOpened state and runs opposite animations for the
        // two states, each over 200 ms.
        switch (v.getId()){
            case R.id.view_teacher_about:
                // When isOpened is true, the short text fades back in and the arrow turns from 180
                // to 360 degrees. Otherwise the short text fades out and the arrow turns from 0 to
                // 180. Since 360 looks the same as 0, the arrow ends where it started and the next
                // 0-to-180 turn begins without a jump.
                if(aboutLayout.isOpened()){
                    ObjectAnimator.ofFloat(aboutAbstractView,"alpha",0,1).setDuration(200).start();
                    ObjectAnimator.ofFloat(aboutArrow,"rotation",180,360).setDuration(200).start();
                }else{
                    ObjectAnimator.ofFloat(aboutAbstractView, "alpha", 1, 0).setDuration(200).start();
                    ObjectAnimator.ofFloat(aboutArrow,"rotation",0, 180).setDuration(200).start();
                }
                break;
            case R.id.view_teacher_sign:
                // Same animation pair as the about section, applied to the sign views.
                if(signLayout.isOpened()){
                    ObjectAnimator.ofFloat(signAbstractView,"alpha",0,1).setDuration(200).start();
                    ObjectAnimator.ofFloat(signArrow,"rotation",180,360).setDuration(200).start();
                }else{
                    ObjectAnimator.ofFloat(signAbstractView,"alpha",1,0).setDuration(200).start();
                    ObjectAnimator.ofFloat(signArrow,"rotation",0,180).setDuration(200).start();
                }
                break;
            case R.id.view_teacher_org:
                // Same again for the organisation views.
                if(orgLayout.isOpened()){
                    ObjectAnimator.ofFloat(orgAbstractView,"alpha",0,1).setDuration(200).start();
                    ObjectAnimator.ofFloat(orgArrow,"rotation",180,360).setDuration(200).start();
                }else{
                    ObjectAnimator.ofFloat(orgAbstractView,"alpha",1,0).setDuration(200).start();
                    ObjectAnimator.ofFloat(orgArrow,"rotation",0,180).setDuration(200).start();
                }
                break;
        }
    }
}
