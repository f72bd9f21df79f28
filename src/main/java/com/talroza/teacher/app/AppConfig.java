/*
 * Holds the teacher app's shared constants: backend endpoint URLs, external-storage paths, intent
 * and preference keys, activity request codes and broadcast action names. A static initializer
 * picks the base URL from DEBUG, lets the url.base system property replace it, and then builds
 * each final URL_* field by appending a path to that base. Every URL is therefore fixed once, when
 * the class first loads. In release mode the same block also switches off the LogUtils output
 * levels. Storage paths are likewise fixed at load time from the external storage directory.
 */
package com.talroza.teacher.app;

import android.os.Environment;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * Has only static members. Reading any constant loads the class and runs the static block below,
 * which fixes the endpoints and logging switches for the rest of the process.
 */
public class AppConfig {

	/**
	 * Not final, but the endpoint fields copy it only once, inside the static block, so assigning
	 * it later changes no endpoint. Both built-in values end in a slash, and paths such as
	 * teacher/login are appended straight after it.
	 */
	public static String URL_BASE;
	//关于我们
	public static final String URL_BECOME_TEACHER;
	// 登录
	public static final String URL_LOGIN;
	// 是否可以注册
	public static final String URL_CANREGISTER;
	// 注册
	public static final String URL_REGISTER;
	// 第三方登录
	public static final String URL_LOGINTRD;
	// 向指定邮箱发送激活邮件
	public static final String URL_TOACTIVE;
	// 获取教师班级列表
	public static final String URL_GET_CLASSLIST;
	// 获取班级作业列表
	public static final String URL_GET_HOMEWORKLIST;
	// 获取班级学生列表
	public static final String URL_GET_STUDENTLIST;
	// 发布智能批改作业
	public static final String URL_PUBLISH_INTELLIGENCE;
	// 发布标准
	public static final String URL_PUBLISH_STANDARD;
	// 刷新用户
	public static final String URL_REFRESH_USERINFO;
	// 作业题目详情
	public static final String URL_CATEGORY_DETAIL;
	// 获取环信ID
	public static final String URL_HUANXIN;
	// 获取题目列表
	public static final String URL_GET_CATEGORYS;
	// 教师信息修改
	public static final String URL_TEACHER_MODIFY;
	// 题库题目详情
	public static final String URL_TOPIC_DETAIL;
	public static final String URL_QUERYBYID;
	// 获取圈子
	public static final String URL_GETCIRCLELIST;
	// 圈子帖子列表
	public static final String URL_GETCIRCLEPOSTLIST;
	// 帖子详情
	public static final String URL_GETFORUMDETAIL;
	// 回复
	public static final String URL_FORUMREPLY;
	// 发帖
	public static final String URL_POSTING;
	// 我的问答列表
	public static final String URL_FORUMLISTBYUSER;
	// 我的消息列表
	public static final String URL_REPLYMESSAGE;
	// 教师课程列表
	public static final String URL_COURSE_LIST;
	// 课程详情
	public static final String URL_COURSE_DETAIL;
	// 新增课程
	public static final String URL_COURSE_ADD;
	// 修改课程
	public static final String URL_COURSE_MODIFY;
	// 修改学生转班
	public static final String URL_SHIFTOUT;
	// 获取学情报告
	public static final String URL_STUDY_REPORT;
	// 获取老师详情
	public static final String URL_TEACHER_BY_ID;
	// 获取错误知识点题列表
	public static final String URL_REPORT_WRONG;
	// 获取视频列表
	public static final String URL_TEACHER_VIDEO_LIST;
	// 获取视频详情
	public static final String URL_TEACHER_VIDEO_DETAIL;
	// 视频评论
	public static final String URL_VIDEO_REPLY;
	// 获取推荐的视频
	public static final String URL_VIDEO_RMD;
	// 视频点赞
	public static final String URL_VIDEO_PRAISE;
	// 添加视频
	public static final String URL_VIDEO_ADD;
	// 视频举报
	public static final String URL_VIDEO_REPORT;
	// 删除视频
	public static final String URL_VIDEO_DELETE;
	// 获取黑板报列表
	public static final String URL_TEACHER_BLACKBOARD;
	// 黑板报点赞
	public static final String URL_BLACKBOARD_PRAISE;
	// 黑板报评论
	public static final String URL_BLACKBOARD_REPLY;
	// 黑板报详情
	public static final String URL_BLACKBOARD_DETAIL;
	// 举报黑板报
	public static final String URL_BLACKBOARD_REPORT;
	// 删除黑板报
	public static final String URL_BLACKBOARD_DELETE;
	// 添加黑板报
	public static final String URL_BLACKBOARD_ADD;
	//获取黑板报标签文章
	public static final String URL_BLACKBOARD_TAGS;
	//获取广场头部信息
	public static final String URL_SQUARE_BANNER;
	// 获取广场视频列表
	public static final String URL_SQUARE_VIDEO;
	// 获取广场黑板报列表
	public static final String URL_SQUARE_BLACKBOARD;
	//获取广场课程列表
	public static final String URL_SQUARE_COURSE;
	//组织检索
	public static final String URL_ORG_SEARCH;
	//最近联系老师
	public static final String URL_OTHER_ONLINE_QUES;
	//老师问答详情
	public static final String URL_QUES_DETAIL;
	//老师问答回复
	public static final String URL_QUES_REPLY;
	//老师问答回复详情
	public static final String URL_QUES_REPLY_DETAIL;
	//老师问答回复-回复
	public static final String URL_QUES_REPLY_REPLY;
	//老师问答回复-回复-回复
	public static final String URL_QUES_REPLY_REPLY_REPLY;
	//老师问答广场
	public static final String URL_SQUARE_ONLINEQUES;
	//获取推荐的检测中心
	public static final String URL_GET_HOTTESTINGCENTRE;
	//获取推荐知识点题列表
	public static final String URL_SEARCHBYWST;
	/**
	 * Two endpoints with no comment of their own: the users/acc/status/summary and
	 * qlib/random/bywasc paths under the base.
	 */
	public static final String URL_SUMMARY;
	public static final String URL_RANDOM_QUESTION_BY_POINT;
	//最近上过的课
	public static final String URL_OTHER_COURSES;
	//系统消息列表
	public static final String URL_SYSTEM_MSG;
	//系统消息奖励列表
	public static final String URL_AWARD_LIST;
	//获取文章广场列表
	public static final String URL_SQUARE_ARTICLE;

	//调试信息
	public static boolean DEBUG=false;

	/**
	 * Computed when the class loads, from Environment.getExternalStorageDirectory(). It ends with
	 * File.separator, so every path below appends a name directly; for example, SDCARD_PATH +
	 * "image" gives the storage root followed by bkzteacher/image.
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator+"bkzteacher" + File.separator;// SD卡跟路径

	public static final String DIR_CACHE_IMAGE = SDCARD_PATH + "image"; // 缓存图片存放路径
	
	public static final String DIR_CACHE_IMAGE_TEMP = SDCARD_PATH + "tempImage"; // 缓存图片临时下载存放路径
	
	public static final String AUDIO_CACHE_DIR = SDCARD_PATH + "audio"; // 语音缓存存放路径

	/**
	 * Repeats the file name as a literal instead of using SCHOOLDBNAME, so a renamed database file
	 * has to be changed in both constants.
	 */
	public static final String SCHOOLDBPATH = SDCARD_PATH + "kecheng.sqlite3";// 学校信息库

	public static final String SCHOOLDBNAME = "kecheng.sqlite3";// 学校信息库

	/**
	 * Like the school database, this path repeats CITYDBNAME's text as a literal, so the two must
	 * be kept equal by hand.
	 */
	public static final String CITYDBPATH = SDCARD_PATH + "city.db";// 城市信息库

	public static final String CITYDBNAME = "city.db";// 城市信息库
	
	public static final String SHARED_URL="http://www.edu-app.example";
	
	public static final String IMAGE_SHARESINANAME="share_teacher.png";//图片分享

	/**
	 * Built from IMAGE_SHARESINANAME, so the share image sits directly in SDCARD_PATH and not in
	 * any subfolder.
	 */
	public static final String IMAGE_SHARESINAPATH = SDCARD_PATH + IMAGE_SHARESINANAME;//分享图片路径

	/**
	 * Carries its own leading slash and no root. TEMP_FOLDER_PATH further down spells out "/temp"
	 * itself rather than using this constant.
	 */
	public static final String TEMP_FOLDER = "/temp";
	
	public static final String HEAD_IMAGEURL = "edu-app.example";
	
	//预览所有图片list
	public static final String EXTRA_IMAGE_LIST = "img_list";
	//当前预览图片的位置
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_position";

	public static final String EXTRA_ALBUM_NAME = "album_name";
	
	/**
	 * Preference key, not a path: the flag it names is stored and read by code that uses this
	 * string.
	 */
	public static final String SP_ISFIRSTENTER ="sp_isFirstEnter";

	public static final String KEFU_ID = "benben";
	
	// 拍照请求
	public static final int TAKE_PHOTO = 0x1101;
	
	// 图片最大可选择的数量
		public static int MAX_IMAGE_SIZE = 8;
		
		//图片剩余张数
		public static int IMAGE_NUM_LEFT = 8;
		
	// 图片相册请求
	public static final int ALBUM_SELECT = 0x1102;
	
	/**
	 * Each RESOLUTION_* size is paired with a RESOLUTION_*_VALUE index: 180 with 0, 500 with 1 and
	 * 1300 with 2. Sizes therefore rise with the index, and code can map between the two without a
	 * table.
	 */
	public static final int RESOLUTION_LOW = 180;
	
	public static final int RESOLUTION_LOW_VALUE = 0;
	
	public static final int RESOLUTION_MEDIUM = 500;
	
	public static final int RESOLUTION_MEDIUM_VALUE = 1;
	
	public static final int RESOLUTION_HIGH = 1300;
	
	public static final int RESOLUTION_HIGH_VALUE = 2;

	//存放在TempFileData里面的key
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";

	//存放在TempFileData里面的key
	public static final String SP_LAST_PIC_PATH = "sp_last_pic_path";
	
	/**
	 * CAMERA_FOLDER_PATH is SDCARD_PATH plus "video", and TEMP_FOLDER_PATH nests "temp" inside it
	 * with a forward slash, giving bkzteacher/video/temp under the storage root.
	 */
	public static final String CAMERA_FOLDER = "video";
	
	public static final String CAMERA_FOLDER_PATH = SDCARD_PATH + CAMERA_FOLDER;
	
	public static final String TEMP_FOLDER_PATH = CAMERA_FOLDER_PATH + "/temp";
	
	/**
	 * The extension constants include their leading dot, so a name is formed by plain
	 * concatenation: the prefix, then the caller's own part, then ".mp4" or ".jpg".
	 */
	public static final String FILE_START_NAME = "BKZLSB_";
	
	public static final String VIDEO_EXTENSION = ".mp4";

	public static final String IMAGE_EXTENSION = ".jpg";
	
	public static final String THUMBNAIL = ".thumbnail";
	
	/**
	 * Same string as the external video collection URI from Android's MediaStore, kept here as
	 * plain text.
	 */
	public static final String VIDEO_CONTENT_URI = "content://media/external/video/media";

	/**
	 * The two adapter flags only need to differ. Code that compares against them relies on 1 and 2
	 * never being reused by another flag passed the same way.
	 */
	public static final int FLAG_ADAPTER_POINT = 1;
	
	public static final int FLAG_ADAPTER_TYPE = 2;
	
	public static final String KEY_LIST_POSITION = "KEY_LIST_POSITION";
	
	public static final String KEY_IS_PLAYING = "KEY_IS_PLAYING";
	
	public static final String KEY_TEACHER_ALBUM = "KEY_TEACHER_ALBUM";
	
	public static final String KEY_TEACHER_VIDEO_COUNT = "KEY_TEACHER_VIDEO_COUNT";
	
	/**
	 * Unlike the other KEY_* constants, its string is the short "id". Any other extra or argument
	 * keyed "id" in the same bundle would overwrite it.
	 */
	public static final String KEY_TEACHER_ID = "id";
	
	public static final String KEY_TEACHER_NAME = "KEY_TEACHER_NAME";
	
	/**
	 * Broadcast action names must match exactly between sender and receiver. Changing a string
	 * here changes both sides only if both use this constant.
	 */
	public static final String BROADCASTACTION_NOTIFYHOMEWORK = "com.talroza.teacher.notifyhomeworklist";
	
	//点赞视频写入该key 类型KeyDescriptionObject
	public static final String KEY_TEACHER_VIDEO = "KEY_TEACHER_VIDEO";

	//点赞博客写入该文章 类型KeyDescriptionObject
	public static final String KEY_TEACHER_BLACKBOARD = "KEY_TEACHER_BLACKBOARD";
	
	//读取博客文章 类型ArrayList<Blackboard>
	public static final String KEY_BLACKBOARD = "KEY_BLACKBOARD";
	
	// 点赞的老师(个人信息)
	public static final String KEY_TEACHER_IK = "KEY_TEACHER_IK";
	// 解题思路
	public static final String KEY_ONLINEQUESTION = "KEY_ONLINEQUESTION";
	//视频列表更新广播
	public static final String BROADCASTACTION_NOTIFY_VIDEO_LIST = "com.talroza.teacher.notifyvideolist";
	//广场黑板报列表更新广播
	public static final String ACTION_NOTIFY_SQUARE_BLACKBOARD = "com.talroza.wireless.notify_square_blackboard";
	//广场视频列表更新广播
	public static final String ACTION_SQUARE_VIDEO = "com.talroza.wireless.notify_square_video";
	/**
	 * Holds the same string as ACTION_NOTIFY_SQUARE_BLACKBOARD. A receiver registered for either
	 * name therefore also gets broadcasts sent under the other.
	 */
	public static final String ACTION_SQUARE_BLACKBOARD = "com.talroza.wireless.notify_square_blackboard";
	public static final String ACTION_CLASS_BLACKBOARD = "com.talroza.wireless.notify_class_blackboard";
	/**
	 * These action strings have no package-style prefix, unlike the ones above. They are matched
	 * on the bare text alone.
	 */
	public static final String ACTION_POST_REPLY = "action_post_reply";
	public static final String ACTION_DELETE_VIDEO = "action_delete_video";
	public static final String ACTION_DELETE_BLACKBOARD = "action_delete_blackboard";
	public static final String ACTION_SHARE = "action_share";
	public static final String ACTION_NEWGROUPMSG = "action_newgroupmsg";
	public static final String ACTION_NEWMSG = "action_newmsg";
	//智能作业列表刷新
	public static final String ACTION_REFRESH_CLASSER = "action_refresh_classer";
	//我的课程列表刷新
	public static final String ACTION_REFRESH_MYCURRICULUM = "action_refresh_mycurriculum";
	//添加黑板报
	public static final String ACTION_SQUARE_ADD_BLACKBOARD = "com.talroza.wireless.notify_square_add_blackboard";
	/**
	 * Intent extra keys: a sender's putExtra and a receiver's getExtra must use the same constant
	 * for the value to arrive.
	 */
	public static final String INTENT_SCHOOLNAME = "intent_schoolName";
	public static final String INTENT_ACCOUNT = "intent_account";
	public static final String INTENT_CITYNAME = "intent_cityName";
	public static final String INTENT_CATEGORY_NAMES = "intent_categorys_names";
	public static final String INTENT_CATEGORYS = "intent_categorys";
	public static final String INTENT_PASSWORD ="intent_password";
	public static final String INTENT_USERINFO = "intent_userinfo";
	public static final String INTENT_CLASSINFO = "intent_classinfo";
	public static final String INTENT_CURRICULUMINFO = "intent_curriculumInfo";
	//点击去开课传递是否去开课的boolean
	public static final String INTENT_BOOLEAN = "intent_boolean";
	// 是否开通当前年级理科课程
	public static final String INTENT_ADDCURRICULUM = "intent_addcurriculum";
	public static final String INTENT_ID = "intent_id";
	public static final String INTENT_TEXT = "intent_text";
	public static final String INTENT_TYPE = "intent_type";
	public static final String INTENT_OPEN_MYINFO="intent_open_myinfo";
	/**
	 * SharedPreferences keys. A renamed string makes values saved under the old key unreachable,
	 * so the stored flag reads as its default again.
	 */
	public static final String SP_FIRST_VIDEO_RECORD = "sp_first_video_record";
	public static final String SP_BEFORE_ADDCURRICULUM = "sp_before_addcurriculum";
	public static final String SP_HOT_TESTINGCENTRE1 = "sp_hot_testingcentre1";
	public static final String SP_HOT_TESTINGCENTRE2 = "sp_hot_testingcentre2";
	//进入我的课程是否领取过鲜花
	public static final String SP_GET_FLOWER = "sp_get_flower";
	//是否已经开通过课程
	public static final String SP_BUY_CURRICULUM = "sp_buy_curriculum";

	public static final String SP_BLACKBOARD_TAG = "sp_blackboard_tag";
	
	public static final String SP_UNREAD_SYSTEMMSG = "sp_unread_systemmsg";
	public static final String SP_NEW_VERSION = "sp_new_version";
	public static final String SP_NEW_MSG_NOTIGY = "sp_new_msg_notigy";

	static{
		// DEBUG's initializer is declared above this block, and static initializers run in textual
		// order, so the check sees false unless the declaration itself changes. Setting DEBUG at
		// run time afterwards affects neither URL_BASE nor logging.
		if(DEBUG){
			URL_BASE = "https://vtest.edu-app.example/";
		}else{
			// The release path turns off the debug, error, info, verbose and warning levels. The
			// debug path leaves these flags as LogUtils set them.
			LogUtils.allowD = false;
			LogUtils.allowE = false;
			LogUtils.allowI = false;
			LogUtils.allowV = false;
			LogUtils.allowW = false;
			URL_BASE = "https://v6.edu-app.example/";
		}
		// The system property "url.base" points the app at another backend, such as a test server.
		URL_BASE = System.getProperty("url.base", URL_BASE);
	
		// Each endpoint is the base plus a fixed path. With the release base, URL_LOGIN is that
		// base followed by teacher/login. These assignments must stay after the url.base lookup,
		// or they would miss the override.
		URL_BECOME_TEACHER=URL_BASE+"webview/tch/about/index.html";
		URL_LOGIN =URL_BASE+"teacher/login";
		URL_CANREGISTER=URL_BASE+"teacher/canreg";
		URL_REGISTER=URL_BASE+"teacher/reg";
		URL_LOGINTRD=URL_BASE+"teacher/logintrd";
		URL_TOACTIVE=URL_BASE+"teacher/toactive";
		URL_GET_CLASSLIST=URL_BASE+"teacher/class/list";
		URL_GET_HOMEWORKLIST=URL_BASE + "teacher/class/homeworks" ;
		URL_GET_STUDENTLIST=URL_BASE + "teacher/class/students";
		URL_PUBLISH_INTELLIGENCE=URL_BASE + "teacher/homework/publish/intelligence";
		URL_PUBLISH_STANDARD=URL_BASE + "teacher/homework/publish/standard";
		URL_REFRESH_USERINFO=URL_BASE + "teacher/refresh";
		URL_CATEGORY_DETAIL=URL_BASE + "teacher/category/detail";
		URL_HUANXIN=URL_BASE + "users/huanxin/revquery";
		URL_GET_CATEGORYS=URL_BASE + "ptufor/category/list";
		URL_TEACHER_MODIFY=URL_BASE + "teacher/modify";
		URL_TOPIC_DETAIL=URL_BASE + "/qlib/detail";
		URL_QUERYBYID=URL_BASE + "/users/querybyid";
		URL_GETCIRCLELIST=URL_BASE + "circle/home";
		URL_GETCIRCLEPOSTLIST=URL_BASE+ "circle/forumlist";
		URL_GETFORUMDETAIL=URL_BASE+ "circle/forumdetail";
		URL_FORUMREPLY=URL_BASE+ "circle/forumreply";
		URL_POSTING=URL_BASE+ "circle/forumsubmit";
		URL_FORUMLISTBYUSER=URL_BASE+ "circle/forumlistbyuser";
		URL_REPLYMESSAGE=URL_BASE+ "circle/replymessage";
		URL_COURSE_LIST=URL_BASE+ "teacher/course/list";
		URL_COURSE_DETAIL=URL_BASE+ "teacher/course/detail";
		URL_COURSE_ADD=URL_BASE+ "teacher/course/add/v2";
		URL_COURSE_MODIFY=URL_BASE+ "teacher/course/modify/v2";
		URL_SHIFTOUT=URL_BASE+ "teacher/class/students/out";
		URL_STUDY_REPORT=URL_BASE+"/abality/reports";
		URL_TEACHER_BY_ID=URL_BASE+"/teacher/query/byid";
		URL_REPORT_WRONG=URL_BASE+"/abality/reports/wronglist";
		URL_TEACHER_VIDEO_LIST=URL_BASE+"/teacher/video/list";
		URL_TEACHER_VIDEO_DETAIL=URL_BASE+"/teacher/video/detail";
		URL_VIDEO_REPLY=URL_BASE+"/teacher/video/comment";
		URL_VIDEO_RMD=URL_BASE+"/teacher/video/rmd/list";
		URL_VIDEO_PRAISE=URL_BASE+"/teacher/video/praise";
		URL_VIDEO_ADD=URL_BASE+"/teacher/video/add";
		URL_VIDEO_REPORT=URL_BASE+"/teacher/video/report";
		URL_VIDEO_DELETE=URL_BASE+"/teacher/video/del";
		URL_TEACHER_BLACKBOARD=URL_BASE+"/teacher/blackboard/list";
		URL_BLACKBOARD_PRAISE=URL_BASE+"/teacher/blackboard/praise";
		URL_BLACKBOARD_REPLY=URL_BASE+"/teacher/blackboard/comment";
		URL_BLACKBOARD_DETAIL=URL_BASE+"/teacher/blackboard/detail";
		URL_BLACKBOARD_REPORT=URL_BASE+"/teacher/blackboard/report";
		URL_BLACKBOARD_DELETE=URL_BASE+"/teacher/blackboard/del";
		URL_BLACKBOARD_ADD=URL_BASE+"/teacher/blackboard/add";
		URL_BLACKBOARD_TAGS=URL_BASE+"/teacher/blackboard/tags";
		URL_SQUARE_BANNER=URL_BASE+"/teacher/square";
		// Uses the same path as URL_VIDEO_RMD, so the two fields hold equal strings and hit the
		// same endpoint.
		URL_SQUARE_VIDEO=URL_BASE+"/teacher/video/rmd/list";
		URL_SQUARE_BLACKBOARD=URL_BASE+"/teacher/blackboard/square/list";
		URL_SQUARE_COURSE=URL_BASE+"/teacher/course/list/square";
		URL_ORG_SEARCH=URL_BASE+"/teacher/org/search";
		URL_OTHER_ONLINE_QUES=URL_BASE+"/qa/v2/his";
		URL_QUES_DETAIL=URL_BASE+"/qa/v2/detail";
		URL_QUES_REPLY=URL_BASE+"/qa/v2/reply";
		URL_QUES_REPLY_DETAIL=URL_BASE+"/qa/v2/reply/detail";
		URL_QUES_REPLY_REPLY=URL_BASE+"/qa/v2/stureply";
		URL_QUES_REPLY_REPLY_REPLY=URL_BASE+"/qa/v2/trd/stureply";
		URL_SQUARE_ONLINEQUES=URL_BASE+"/qa/v2/list";
		URL_GET_HOTTESTINGCENTRE=URL_BASE+"/system/vars/get";
		URL_SEARCHBYWST=URL_BASE+"/teacher/checkpoints/searchbywst";
		URL_SUMMARY=URL_BASE+"/users/acc/status/summary";
		URL_RANDOM_QUESTION_BY_POINT=URL_BASE+"/qlib/random/bywasc";
		URL_OTHER_COURSES=URL_BASE+"/users/class/his";
		URL_SYSTEM_MSG=URL_BASE+"/users/sysmsg/list";
		URL_AWARD_LIST=URL_BASE+"/users/sysmsg/award/list";
		URL_SQUARE_ARTICLE=URL_BASE+"/teacher/article/list/square";
	}
}
