/*
 * Handles a tap on a square article's praise control in SquareBlackboardAdapter2. Every tap plays
 * the grow animation. The first praise marks the article info as praised, raises its count
 * locally, sends the blackboard praise request with the article id and updates the count text and
 * heart icon. Since the flag stays set on info, every later tap only shows a toast.
 */
package com.talroza.teacher.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.SquareArticleInfo;
import com.talroza.teacher.utils.HttpRequestUtil;

/**
 * 广场文章itemview的赞
 */
class SquareBlackboardPraiseListener implements View.OnClickListener {
    private final ImageView praiseIcon;
    private final TextView praiseCountView;
    private final SquareArticleInfo info;
    final SquareBlackboardAdapter2 adapter;

    SquareBlackboardPraiseListener(SquareBlackboardAdapter2 blackboardAdapter,
                                   SquareArticleInfo info, TextView praiseCountView,
                                   ImageView iv_praise) {
        adapter = blackboardAdapter;
        this.info = info;
        this.praiseCountView = praiseCountView;
        praiseIcon = iv_praise;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(adapter.context,
                R.anim.small_2_big));
        // The check uses the flag on info itself, so it holds across taps for as long as this
        // listener keeps the same object.
        if (info.isIpraised()) {
            Toast.makeText(adapter.context, "您已经赞过啦", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The flag is set first so any repeat tap goes to the toast branch. The count is
            // raised by one before it is displayed, so 7 is shown as "8".
            info.setIpraised(true);
            info.setCountPraise(info.getCountPraise() + 1);
            // The request uses the same blackboardPraise call as blackboard posts, with the
            // article id turned into a String.
            HttpRequestUtil.blackboardPraise(adapter.context, info.getId()
                    + "");
            praiseCountView.setText(info.getCountPraise() + "");
            if (info.isIpraised()) {
                praiseIcon.setImageResource(R.drawable.icon_hearts_p);
            } else {
                praiseIcon.setImageResource(R.drawable.icon_hearts_d);
            }
        }
    }
}
