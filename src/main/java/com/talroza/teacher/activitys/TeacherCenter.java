/*
 * Shows one teacher's profile screen. It takes the teacher id from the "id" extra, or else from
 * the "id" query parameter of a "uri" extra, and requests that teacher with a GET. A successful
 * JSON reply is parsed into a UserInfo, which fills a zoomable header and two fragments, info and
 * courses, that share one container. onClick depends on that order: until userInfo is set, every
 * click except the empty layout is ignored, because the share, tab, album, video and blackboard
 * branches all use userInfo or the fragments.
 */
package com.talroza.teacher.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.CategoryInfo;
import com.talroza.teacher.bean.TeacherInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.fragments.TeacherCoursesFragment;
import com.talroza.teacher.fragments.TeacherInfoFragment;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.EmptyLayout;
import com.talroza.teacher.views.ShareDialog;
import com.talroza.teacher.views.pulltozoom.PullToZoomScrollViewEx;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师中心界面
 */
public class TeacherCenter extends BaseActivity{
	EmptyLayout emptyLayout;
	private PullToZoomScrollViewEx pullToZoomScrollView;
	private ImageView teacherIcon,genderIcon,teacherInfoIcon,teacherCourseIcon;
	private TextView photoCount,teacherName,teacherNumber,city,teachSubjects,teacherInfoTab,teacherCourseTab;
	private View infoIndicator,courseIndicator;

	private FragmentManager fragmentManager;
	private TeacherCoursesFragment teacherCoursesFragment;
	private TeacherInfoFragment teacherInfoFragment;
	private String teacherId;
	/**
	 * Set only by a successful response, so null means the teacher is not loaded yet; onClick uses
	 * this as its gate.
	 */
	private UserInfo userInfo;
	private TextView videoCount;
	private TextView blackboardCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teachercenter1);
		initView();
	}
	
	@Override
	protected void initView() {
		setText(R.id.btn_headerRight, R.string.btn_share);
		// The "id" extra wins, and the uri is parsed only when that extra is empty.
		teacherId=getIntent().getStringExtra("id");
		if (StringUtils.isEmpty(teacherId)) {
			String url=getIntent().getStringExtra("uri");
			if (!StringUtils.isEmpty(url)) {
				teacherId=Uri.parse(url).getQueryParameter("id");
			}
		}
		emptyLayout = getViewById(R.id.emptyLayout, true);
		pullToZoomScrollView = getViewById(R.id.pulltozoomScrollView);
		LayoutInflater layoutInflater=LayoutInflater.from(this);
		View headView=layoutInflater.inflate(R.layout.pull_zoom_head, null,false);
		View zoomView=layoutInflater.inflate(R.layout.pull_zoom_view, null,false);
		View contentView=layoutInflater.inflate(R.layout.pull_zoom_content, null,false);
		pullToZoomScrollView.setHeaderView(headView);
		pullToZoomScrollView.setZoomView(zoomView);
		pullToZoomScrollView.setScrollContentView(contentView);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int mScreenWidth = localDisplayMetrics.widthPixels;
        //获取开始的高度
        float a =mScreenWidth/720f;
        // The header is scaled from a 720-pixel-wide design where it is 343 pixels tall. For
        // example, a 1080-pixel screen gives a = 1.5 and 343 * 1.5 = 514.5, truncated to 514.
        int mHeaderHeight = (int) (343*a);
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, mHeaderHeight);
        pullToZoomScrollView.setHeaderLayoutParams(localObject);
        //头
        teacherIcon=getViewById(R.id.iv_teacher_icon, true);
        photoCount=getViewById(R.id.tv_photo_count);
        teacherName=getViewById(R.id.tv_teacher_name);
        genderIcon=getViewById(R.id.iv_gender);
        teacherNumber=getViewById(R.id.tv_teacher_number);
        city=getViewById(R.id.tv_city);
        teachSubjects=getViewById(R.id.tv_teach_subjects);
        //info course
        teacherInfoTab=getViewById(R.id.tv_teacher_info);
        teacherCourseTab=getViewById(R.id.tv_teacher_course);
        infoIndicator=getViewById(R.id.view_info_indicator);
        courseIndicator=getViewById(R.id.view_course_indicator);
        teacherInfoIcon=getViewById(R.id.iv_teacher_info);
        teacherCourseIcon=getViewById(R.id.iv_teacher_course);
        getViewById(R.id.lyt_teacher_info, true);
        getViewById(R.id.lyt_teacher_course, true);
        videoCount=getViewById(R.id.tv_video_count);
        blackboardCount=getViewById(R.id.tv_blackboard_count);
        getViewById(R.id.lyt_teacher_video, true);
        getViewById(R.id.lyt_teacher_blackboards, true);
        //头部
        getViewById(R.id.view_teacher_head, true);
        fragmentManager = getSupportFragmentManager();
        // The loading state is shown before the request starts. If no id was found, no request is
        // sent and this state remains.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        if (!StringUtils.isEmpty(teacherId)) {
        	loadTeacherInfo();
		}
	}
	/**
	 * 下载老师信息
	 */
	private void loadTeacherInfo() {
		HttpUtil httpUtil=new HttpUtil();
		BKZRequestParams params=new BKZRequestParams();
		params.addQueryStringParameter("id", teacherId);
		// The listener is built on this activity so the reply can reach it.
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_QUERYBYID, params,
				new TeacherCenterLoadListener(this));
	}
	
	/**
	 * 处理老师信息
	 */
	public void handleTeacherResponse(String result){
		// An empty result switches to the error state, which is the only state in which tapping
		// the empty layout retries.
		if (StringUtils.isEmpty(result)) {
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			return;
		}
		LogUtils.d(result);
		try {
			JSONObject jo=new JSONObject(result);
			// A missing or non-boolean "success" throws JSONException and lands in the error state
			// below, while an explicit false shows the server's "messages" and closes the screen.
			if (jo.getBoolean("success")){
				userInfo=JSON.parseObject(jo.getString("data"), UserInfo.class);
				showTeacherInfo(userInfo);
			}else {
				TeacherCenter.this.showToast(jo.getString("messages"));
				TeacherCenter.this.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	}

	/**展示教师信息
	 * @param info
	 */
	private void showTeacherInfo(UserInfo info){
		getViewById(R.id.btn_headerRight, true);
		setActivityTitle(info.getAlias());
		ImageLoaderUtil.loadImg(info.getIcon(), teacherIcon,
				ImageLoaderUtil.IMG_HEAD);
		teacherName.setText(info.getAlias());
		// "f" or "女" selects the female icon, and any other value, including null, selects the
		// male one.
		genderIcon.setImageResource("f".equals(info.getGender())||"女".equals(info.getGender())?R.drawable.ic_center_famale:R.drawable.ic_center_male);
		teacherNumber.setText("编号："+info.getForTeacher().getInvitekey());
		city.setText(info.getCity());
		List<CategoryInfo> subjects=info.getForTeacher().getTeachingCategorys();
		StringBuilder sb=new StringBuilder();
		// Names are joined with "、" and no separator follows the last one, so [Math, English]
		// gives "Math、English". A null or empty list leaves the text empty.
		for (int i=0;subjects!=null&&i<subjects.size();i++) {
			sb.append(subjects.get(i).getName());
			if (i<subjects.size()-1) {
				sb.append("、");
			}
		}
		teachSubjects.setText(sb.toString());
		List<String> albums=info.getAlbums();
		if (albums==null) {//防止相册为空的时候icon不显示
			albums=new ArrayList<String>();
		}
		// The icon is always put first in the album, so a teacher with 2 album photos shows
		// "3张图片". The same userInfo is what the album screen later receives, so it also starts
		// with the icon.
		albums.add(0, info.getIcon());
		info.setAlbums(albums);
		if (info.getAlbums() != null){
			photoCount.setText(info.getAlbums().size()+"张图片");
		} else{
			photoCount.setVisibility(View.GONE);
		}
		TeacherInfo tf=info.getForTeacher();
		videoCount.setText(tf.getVideoCount()+"");
		blackboardCount.setText(tf.getBlackboardCount()+"");

		// Both fragments are built from the same UserInfo.
		teacherInfoFragment = new TeacherInfoFragment().newInstance(info);
		teacherCoursesFragment = new TeacherCoursesFragment().newInstance(info);
		// Both fragments are added to one container, and the second transaction hides the courses
		// one, so the info tab starts visible. commitAllowingStateLoss lets these commits run even
		// if the reply arrives after the activity has saved its state.
		fragmentManager.beginTransaction()
		.add(R.id.fl_teacher_center, teacherInfoFragment)
		.add(R.id.fl_teacher_center, teacherCoursesFragment)
		.commitAllowingStateLoss();
		fragmentManager.beginTransaction().hide(teacherCoursesFragment)
		.show(teacherInfoFragment)
		.commitAllowingStateLoss();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Until the teacher has loaded, only the retry works.
		if (userInfo == null && v.getId() != R.id.emptyLayout) {
			return;
		}
		switch (v.getId()) {
		case R.id.emptyLayout:
			// A retry starts only from the error state, so taps while loading do nothing.
			if (emptyLayout.getErrorState()==EmptyLayout.NETWORK_ERROR) {
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				loadTeacherInfo();
			}
			break;
		case R.id.btn_headerRight:
			// The share dialog gets this text along with the teacher's share URL and icon.
			String str = "号外!号外！重大发现："+userInfo.getAlias()+"老师在知学园开班啦！！！";
			new ShareDialog(this, str, userInfo.getForTeacher().getShareUrl(),
					userInfo.getIcon()).show();
			break;
		// Switching tabs only restyles the two tab headers and swaps which fragment is shown.
		// Neither fragment is recreated, so each keeps its state.
		case R.id.lyt_teacher_info:
			teacherInfoTab.setTextColor(getResources().getColor(R.color.pink));	
			teacherCourseTab.setTextColor(getResources().getColor(R.color.color3));
			infoIndicator.setBackgroundResource(R.color.pink);		
			courseIndicator.setBackgroundResource(R.color.dark_bg);
			teacherInfoIcon.setImageResource(R.drawable.ic_teacher_info_p);	
			teacherCourseIcon.setImageResource(R.drawable.ic_teacher_course_d);			
			fragmentManager.beginTransaction().hide(teacherCoursesFragment)
			.show(teacherInfoFragment)
			.commitAllowingStateLoss();
			break;
			
		case R.id.lyt_teacher_course:
			teacherInfoTab.setTextColor(getResources().getColor(R.color.color3));	
			teacherCourseTab.setTextColor(getResources().getColor(R.color.pink));
			infoIndicator.setBackgroundResource(R.color.dark_bg);		
			courseIndicator.setBackgroundResource(R.color.pink);
			teacherInfoIcon.setImageResource(R.drawable.ic_teacher_info_d);	
			teacherCourseIcon.setImageResource(R.drawable.ic_teacher_course_p);
			fragmentManager.beginTransaction().hide(teacherInfoFragment)
			.show(teacherCoursesFragment)
			.commitAllowingStateLoss();
			break;
			
		case R.id.iv_teacher_icon:
		case R.id.view_teacher_head:
			// Opens the album only when it has entries. After showTeacherInfo it holds at least
			// the icon.
			if (userInfo.getAlbums() == null || userInfo.getAlbums().size() <= 0) {
				return;
			}
			Bundle bundle = new Bundle();
			// The cast requires the parsed list to be an ArrayList. The fallback list created in
			// showTeacherInfo is one.
			bundle.putStringArrayList("KEY_TEACHER_ALBUM", (ArrayList<String>)userInfo.getAlbums());
			openActivity(TeacherAlbum.class,bundle);
			break;
			
		case R.id.lyt_teacher_video:
			// A video count of zero shows a toast instead of opening the list.
			if(userInfo.getForTeacher().getVideoCount() == 0 ){
				showToast(R.string.toast_none_video);
				return;
			}
			Bundle videoListbundle = new Bundle();
			videoListbundle.putInt("KEY_TEACHER_VIDEO_COUNT", userInfo.getForTeacher().getVideoCount());
			videoListbundle.putString("KEY_TEACHER_NAME", userInfo.getAlias());
			// The id is turned into a string by concatenation before it is passed on.
			videoListbundle.putString("id", userInfo.getId()+"");
			openActivity(TeacherVideoList.class,videoListbundle);
			break;
		case R.id.lyt_teacher_blackboards:
			// A null or empty blackboard list shows a toast and stops navigation.
			if(userInfo.getForTeacher().getBlackboards()==null||userInfo.getForTeacher().getBlackboards().size()==0){
				showToast("老师还没有发布黑板报哦");
				return;
			}
			Bundle blackboardBundle = new Bundle();
			// The whole UserInfo is passed as a Serializable rather than as separate fields.
			blackboardBundle.putSerializable("intent_userinfo", userInfo);
			openActivity(BlackboardListActivity.class,blackboardBundle);
			break;
		default:
			break;
		}
	}
}
