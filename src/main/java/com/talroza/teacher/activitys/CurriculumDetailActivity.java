/*
 * Shows one course's detail. It gets the course object from the intent or, when opened through a
 * uri, only its id. It always asks the server for the full record. parseDetail reads the JSON
 * reply, replaces curriculum, fills the text fields, draws up to five enrolled-student avatars and
 * hides the loading layout. A broadcast receiver rebinds the main fields when the course is edited
 * elsewhere. Clicks retry loading, open the entry form or the edit screen, or share the course.
 */
package com.talroza.teacher.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.CurriculumInfo;
import com.talroza.teacher.bean.EnrollInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.utils.TDevice;
import com.talroza.teacher.utils.ViewUtil;
import com.talroza.teacher.views.CircleImageView;
import com.talroza.teacher.views.EmptyLayout;
import com.talroza.teacher.views.ShareDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.NumberFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程详情
 */
public class CurriculumDetailActivity extends BaseActivity {
	private CurriculumInfo curriculum;
	/**
	 * Forced true for uri launches, so those open in modify mode.
	 */
	private boolean showModifyBtn;
	private LinearLayout studentsLayout;
	private BroadCast receiver;
	private UserInfo user;
	/**
	 * Set only for uri launches. requestDetail uses it only when no course object came in the
	 * intent.
	 */
	private String curriculumId;
	EmptyLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_curriculum_detail);
		initView();

		requestDetail();
		receiver = new BroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_refresh_mycurriculum");
		// Listens for action_refresh_mycurriculum so edits made elsewhere rebind this screen. The
		// receiver is unregistered in onDestroy.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	@Override
	protected void initView() {
		curriculum = (CurriculumInfo) getIntent().getSerializableExtra(
				"intent_curriculumInfo");
		user = (UserInfo) getIntent().getSerializableExtra(
				"intent_userinfo");
		showModifyBtn = getIntent().getBooleanExtra(
				"isShowModifyBtn", false);
		String uri = getIntent().getStringExtra("uri");

		if (!StringUtils.isEmpty(uri)) {// scheme跳转
			Uri u = Uri.parse(uri);
			// For a uri such as "...?id=12", curriculumId becomes "12".
			curriculumId = u.getQueryParameter("id");
			showModifyBtn = true;
		}

		setActivityTitle(R.string.txt_curriculumDetail);
		setText(R.id.btn_headerRight, R.string.btn_share);
		// In modify mode the modify button and the students row both get getViewById(id, true).
		// Otherwise the row uses the plain lookup.
		if (showModifyBtn) {
			getViewById(R.id.btn_modifyCurriculum, true);
			setViewVisiable(R.id.btn_modifyCurriculum, View.VISIBLE);
			studentsLayout = getViewById(R.id.ll_studentsHeadImg, true);
		} else {
			setViewVisiable(R.id.btn_modifyCurriculum, View.GONE);
			studentsLayout = getViewById(R.id.ll_studentsHeadImg);
		}
		emptyLayout = getViewById(R.id.layout_empty, true);
		// Stays in the loading state until parseDetail hides it on success.
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
	}

	private void bindDetail() {
		// The header share button gets getViewById(id, true) only here, once detail data is bound,
		// not in initView.
		getViewById(R.id.btn_headerRight, true);
		setText(R.id.tv_title, curriculum.getTitle());
		// Prices above 0 use the device locale's currency format. Zero or less shows 免费.
		if (curriculum.getPrice() > 0)
			setText(R.id.tv_price, NumberFormat.getCurrencyInstance().format(
					curriculum.getPrice()));
		else
			setText(R.id.tv_price, "免费");
		setImage(R.id.iv_icon, curriculum.getTeacherInfo().getIcon());
		setText(R.id.tv_course_teacher, curriculum.getTeacherInfo().getAlias());
		setText(R.id.tv_type, curriculum.getTeachType());
		setText(R.id.tv_classHour, "共" + curriculum.getCourseDuration() + "课时");
		// Otime is shown when it is non-empty; otherwise OpenTime is shown.
		if (!StringUtils.isEmpty(curriculum.getOtime()))
			setText(R.id.tv_time, curriculum.getOtime());
		else
			setText(R.id.tv_time, curriculum.getOpenTime());
		if (!StringUtils.isEmpty(curriculum.getPlans()))
			setText(R.id.tv_plan, curriculum.getPlans());
		else
			setText(R.id.tv_plan, "未填写");
		TextView countText = getViewById(R.id.tv_count);
		String s = curriculum.getCountEnroll() + "/"
				+ curriculum.getStudentToplimit();
		SpannableStringBuilder style = new SpannableStringBuilder(s);
		// Colors the enrolled count. For "3/20", indexOf("/") is 1, so only "3" turns pink.
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.pink)),
				0, s.indexOf("/"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		countText.setText(style);
		ViewUtil.setPics(this, curriculum.getPics());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every click builds this bundle with the current course, whether or not the case uses it.
		Bundle bundle = new Bundle();
		bundle.putSerializable("intent_curriculumInfo",
				curriculum);
		switch (v.getId()) {
		case R.id.layout_empty:
			if (!TDevice.hasInternet()) {
				showToast(R.string.toast_network_fail);
				return;
			}
			// Retries only from the no-data or network-error states, so a tap while loading does
			// not send a second request.
			if (emptyLayout.getErrorState() == EmptyLayout.NODATA
					|| emptyLayout.getErrorState() == EmptyLayout.NETWORK_ERROR) {
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				requestDetail();
			}
			break;
		case R.id.ll_studentsHeadImg:
			openActivity(EntryFormActivity.class, bundle);
			break;
		case R.id.btn_modifyCurriculum:
			openActivity(AddCurriculumActivity.class, bundle);
			break;
		case R.id.btn_headerRight:
			umengEvent("fenxiangkecheng");
			// The intent's user supplies the share icon. Otherwise the logged-in user's icon is
			// used.
			if (user != null) {
				new ShareDialog(this, curriculum.getTitle()
						+ getString(R.string.share_curriculum_detail),
						curriculum.getShareUrl(), user.getIcon()).show();
			} else {
				UserInfo userInfo = AppContext.getUserInfo();
				new ShareDialog(this, curriculum.getTitle()
						+ getString(R.string.share_curriculum_detail),
						curriculum.getShareUrl(), userInfo.getIcon()).show();
			}
			break;
		}
	}

	private void requestDetail() {
		HttpUtil httpUtil = new HttpUtil();
		BKZRequestParams params = new BKZRequestParams();
		// The passed course's id wins; the uri id is the fallback.
		if (curriculum != null) {
			params.addQueryStringParameter("id",
					curriculum.getId() + "");
		} else {
			params.addQueryStringParameter("id", curriculumId);
		}

		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_COURSE_DETAIL, params,
				new CurriculumDetailLoadListener(this));
	}

	final void parseDetail(String result) {
		// An empty reply does nothing, so the loading layout stays up.
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject object = new JSONObject(result);
				// A reply with success false shows its messages text and closes the screen. A
				// parse error shows 数据解析错误 and also closes it.
				if (object.getBoolean("success")) {
					curriculum = JSON.parseObject(object.getString("data"),
							CurriculumInfo.class);
					setText(R.id.tv_place, curriculum.getPlace());
					setText(R.id.tv_des, curriculum.getDescription());
					bindDetail();
					List<EnrollInfo> stus = curriculum.getEnrolls();
					if (stus != null && stus.size() > 0) {
						studentsLayout.setVisibility(View.VISIBLE);
						// Caps avatars at five, each 40dp square. Eight enrolments draw five.
						for (int i = 0; i < (stus.size() > 5 ? 5 : stus.size()); i++) {
							final CircleImageView view = new CircleImageView(
									this);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									TDevice.dpToPixel(40.0f),
									TDevice.dpToPixel(40.0f));
							view.setLayoutParams(params);
							view.setScaleType(ImageView.ScaleType.CENTER_CROP);
							ImageLoaderUtil.loadImg(stus.get(i).getIcon(),
									view, ImageLoaderUtil.IMG_HEAD);
							studentsLayout.addView(view);
						}
					}
					emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				} else {
					showToast(object.getString("messages"));
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("数据解析错误");
				finish();
			}
		}
	}

	public class BroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Replaces the course with the broadcast's copy and rebinds. Place, description and
			// avatars are not redrawn. A new course's broadcast carries no copy and changes nothing.
			CurriculumInfo edited = (CurriculumInfo) intent
					.getSerializableExtra("intent_curriculumInfo");
			if (edited != null) {
				curriculum = edited;
				bindDetail();
			}
		}
	}
}
