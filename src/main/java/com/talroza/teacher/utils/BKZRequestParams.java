/*
 * Request parameters that always add platform, app version and terminal query values.
 */
package com.talroza.teacher.utils;

import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.UserInfo;
import com.lidroid.xutils.http.RequestParams;

public class BKZRequestParams extends RequestParams {
    public BKZRequestParams(){
        super();
        
        this.addQueryStringParameter("platform", "android");
        this.addQueryStringParameter("version", TDevice.getVersionName());
        this.addQueryStringParameter("terminal", "teacher");
        
        // The token is added only when a user is logged in and the token is non-empty.
        UserInfo user = AppContext.getUserInfo();
        if (user != null) {
            if(!StringUtils.isEmpty(user.getToken())){
                this.addQueryStringParameter("token", user.getToken());
            }
        }
        
    }
    
}
