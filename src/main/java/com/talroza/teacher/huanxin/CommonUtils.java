/*
 * Static helpers for the chat code: checking network and external-storage state, turning an
 * EMMessage into a short preview string built from string resources, and reading the class name of
 * the top activity. They share no state.
 */
package com.talroza.teacher.huanxin;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.talroza.teacher.R;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;

import java.util.List;

public class CommonUtils {
    private static final String TAG = "CommonUtils";
    
    /**
     * check the net work
     */
    public static boolean isNetWorkConnected(Context context) {
        // A null context and a missing active network both give false, so callers get a plain
        // no-connection answer.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * check is have sd card
     */
    public static boolean isExitsSdcard() {
        // Only the mounted state counts; read-only media and every other state return false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }

	public static String getMessageDigest(EMMessage message, Context context){
		String digest = "";
		switch (message.getType()) {
		case IMAGE: // 图片消息
			digest = getString2(context, R.string.picture);
			break;
		case VOICE:// 语音消息
			digest = getString2(context, R.string.shengyin);
			break;
		case VIDEO: // 视频消息
			digest = getString2(context, R.string.video);
			break;
		case TXT: // 文本消息
			// Text flagged as a voice call gets the voice-call label prefixed to its body; other
			// text with a msg_type attribute of question shows only the question label instead of
			// its body.
			if(!message.getBooleanAttribute(Constant.MESSAGE_ATTR_IS_VOICE_CALL, false)){
				if(message.getStringAttribute("msg_type", "").equals("question")){
					digest = getString2(context, R.string.question);
				} else {
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = txtBody.getMessage();
				}
			}else{
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getString2(context, R.string.voice_call) + txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = getString2(context, R.string.file);
			break;
		// Types outside the five handled here log an error and give an empty digest.
		default:
			EMLog.e(TAG, "error, unknow type");
			return "";
		}

		return digest;
	}

	static String getString2(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * 获取栈顶Activity的类名
	 */
	public static String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one running task and returns the class name of that task's top
		// activity.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

		if (runningTaskInfos != null)
			return (runningTaskInfos.get(0).topActivity).getClassName();
		else
			return "";
	}
}
