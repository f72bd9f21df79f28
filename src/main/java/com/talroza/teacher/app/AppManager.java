/*
 * Keeps a static stack of activities that callers register and unregister, finishes them one at a
 * time, by class or all together, and can end the whole process. It also turns link strings into
 * intents: http and https links open WebViewActivity with the link under "URL", and other URIs are
 * routed by their host through uriClassMap with the full link under "uri". The private constructor
 * creates the stack and fills the map, so getAppManager must run before any method that reads
 * either.
 */
package com.talroza.teacher.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talroza.teacher.activitys.BlackboardDetailActivity;
import com.talroza.teacher.activitys.CurriculumDetailActivity;
import com.talroza.teacher.activitys.QuestionDetailActivity;
import com.talroza.teacher.activitys.QuestionReplyDetailActivity;
import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.activitys.TeacherCenter;
import com.talroza.teacher.activitys.TeacherVideoDetail;
import com.talroza.teacher.activitys.WebViewActivity;
import com.talroza.teacher.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class AppManager {

    /**
     * URI hosts used as keys in uriClassMap; two of them open CurriculumDetailActivity.
     */
    public final static String INTENT_STUDENT = "student_centre";
    public final static String INTENT_ONLINEQUESTION_DETAIL = "onlinequestion_detail";
    public final static String INTENT_COURSEDETAIL1 = "buy_curriculum";
    public final static String NOTI_BUY_CURRICULUM = "course_detail";
    public final static String NOTI_TEACHERVIDEO = "teacher_video";
    public final static String NOTI_TEACHER_DETAIL = "teacher_detail";
    public final static String INTENT_ONLINEQUESTION_REPLY_DETAIL = "onlinequestion_reply_detail";
    public final static String INTENT_TEACHER_BLACKBOARD = "teacher_blackboard";

    private static Stack<Activity> activityStack;
    private static AppManager instance;

    static Map<String, Class> uriClassMap = new HashMap<String, Class>();

    private AppManager() {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }

        uriClassMap.put(INTENT_COURSEDETAIL1, CurriculumDetailActivity.class);
        uriClassMap.put(NOTI_BUY_CURRICULUM, CurriculumDetailActivity.class);
        uriClassMap.put(NOTI_TEACHER_DETAIL, TeacherCenter.class);
        uriClassMap.put(NOTI_TEACHERVIDEO, TeacherVideoDetail.class);
        uriClassMap.put(INTENT_TEACHER_BLACKBOARD,
                BlackboardDetailActivity.class);
        uriClassMap.put(INTENT_ONLINEQUESTION_DETAIL,
                QuestionDetailActivity.class);
        uriClassMap.put(INTENT_ONLINEQUESTION_REPLY_DETAIL,
                QuestionReplyDetailActivity.class);
        uriClassMap.put(INTENT_STUDENT, StudentPersonalActivity.class);

    }

    /**
     * Creates the single instance on the first call, which also builds the route table.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity actv) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(actv);
    }

    public Activity currentActivity() {
        // Stack's lastElement throws when the stack is empty, so this needs at least one
        // registered activity.
        Activity actv = activityStack.lastElement();
        return actv;
    }

    public void finishActivity() {
        Activity actv = activityStack.lastElement();
        finishActivity(actv);
    }

    public void finishActivity(Activity actv) {
        if (actv != null) {
            activityStack.remove(actv);
            actv.finish();
        }
    }

    /**
     * Finishes every matching activity but leaves them in the stack; only removeActivity or
     * finishAllActivity takes them out.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public void removeActivity(Activity actv) {
        if (actv != null && activityStack != null && activityStack.size() > 0) {
            if (activityStack.contains(actv)) {
                activityStack.remove(actv);
            }

        }
    }

    /**
     * Finishes each entry from oldest to newest, logging the stack size and index, then empties
     * the stack.
     */
    public void finishAllActivity() {
        // This routine finish all Activity from the activityStack
        for (int i = 0; i < activityStack.size(); i++) {
            System.out.println(activityStack.size() + "====" + i + "-----"
                    + activityStack.get(i).getClass());
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Returns the first match from the bottom of the stack, so with duplicates the oldest wins;
     * null when none is registered.
     */
    public static Activity getActivity(Class<?> cls) {// 返回指定activity
        if (activityStack != null)
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        return null;
    }

    public void AppExit(Context context) {
        try {
            // Activities are finished before the process is killed; any exception is swallowed.
            finishAllActivity();

            android.os.Process.killProcess(android.os.Process.myPid());// 杀死进程
            System.exit(0);

        } catch (Exception e) {
        }
    }

    public int getActivityCount() {
        return activityStack.size();
    }

    public void gotoActivity(Context context, String url) {
        Intent intent = getGotoIntent(context, url);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public Intent getGotoIntent(Context context, String url) {
        try {
            if (StringUtils.isEmpty(url)) {
                return null;
            }

            Intent intent = new Intent();
            // Needed because callers may pass a non-activity context; NotificationClickHandler
            // passes the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Testing the "http" prefix alone already matches "https" links too.
            if (url.startsWith("http") || url.startsWith("https")) {
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("URL", url);
            } else {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                Class clazz = uriClassMap.get(host);

                if (clazz != null) {
                    intent.setClass(context, clazz);
                    intent.putExtra("uri", url);
                } else {
                    return null;
                }
            }

            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
