/*
 * Fetches the hot testing-centre lists for ChooseTestingCentreActivity and caches them in two
 * preference entries. Sentence checkpoints go to sp_hot_testingcentre1 and word checkpoints to
 * sp_hot_testingcentre2. The emptyLayout loading state appears only when the first entry is empty,
 * and onFinished hides the layout whatever the outcome.
 */
package com.talroza.teacher.activitys;

import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.utils.OnHttpLoadListener;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.EmptyLayout;

import org.json.JSONObject;

class ChooseTestingCentreHotLoadListener extends OnHttpLoadListener {

    final ChooseTestingCentreActivity chooseTestingCentreActivity;

    ChooseTestingCentreHotLoadListener(ChooseTestingCentreActivity chooseTestingCentreActivity) {
        this.chooseTestingCentreActivity = chooseTestingCentreActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 没有缓存时显示加载状态
        if (StringUtils.isEmpty(AppContext.get("sp_hot_testingcentre1", null)))
            this.chooseTestingCentreActivity.emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    @Override
    public void onFailure(String message) {
        
    }

    @Override
    public void onFinished() {
        super.onFinished();
        this.chooseTestingCentreActivity.emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("success").equals("true")) {
                // The old cached value is read before it is overwritten, and showHotCentres runs
                // only if it was empty. A first load therefore shows the lists at once, while
                // later loads only refresh the cache. Moving this read below the set calls would
                // stop that first display.
                String rawTest = AppContext.get("sp_hot_testingcentre1", null);
                AppContext.set("sp_hot_testingcentre1", object.getString("hotSentenceCheckpoints"));
                AppContext.set("sp_hot_testingcentre2", object.getString("hotWordsCheckpoints"));
                if (StringUtils.isEmpty(rawTest)) {
                    this.chooseTestingCentreActivity.showHotCentres();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

}
