/*
 * Caches the blackboard tag list from the server under the preference key sp_blackboard_tag for
 * BlackboardEditActivity. On a successful response the data string is always stored. loadTags is
 * called only when nothing was cached before, so tags appear as soon as the first response arrives
 * and later responses just refresh the cache.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.utils.StringUtils;

import org.json.JSONObject;

class BlackboardTagLoadListener extends OnHttpLoadListener {

    final BlackboardEditActivity blackboardEditActivity;

    BlackboardTagLoadListener(BlackboardEditActivity blackboardActivity) {
        this.blackboardEditActivity = blackboardActivity;
    }

    @Override
    public void onFailure(String message) {
        
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // getBoolean throws when success is missing or not a boolean; the catch only prints it
            // and nothing is stored.
            if (object.getBoolean("success")) {
                // 解析标签数据
                if (StringUtils.isEmpty(AppContext.get("sp_blackboard_tag", null))) {
                    AppContext.set("sp_blackboard_tag", object.getString("data"));
                    this.blackboardEditActivity.loadTags();
                } else {
                    AppContext.set("sp_blackboard_tag", object.getString("data"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

}
