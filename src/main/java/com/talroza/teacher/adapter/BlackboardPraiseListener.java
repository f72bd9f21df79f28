/*
 * Handles a tap on a blackboard post's praise control. Every tap plays the grow animation. The
 * first praise marks the info object as praised, raises its count locally, sends the praise
 * request with the post id and refreshes the count text and heart icon. Because the praised flag
 * stays set on info, any later tap only shows a toast.
 */
package com.talroza.teacher.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.BlackboardInfo;
import com.talroza.teacher.utils.HttpRequestUtil;

class BlackboardPraiseListener implements View.OnClickListener {
    private final ImageView praiseIcon;
    private final TextView praiseCountView;
    private final BlackboardInfo info;
    final SquareBlackBoardAdapter adapter;

    BlackboardPraiseListener(SquareBlackBoardAdapter blackBoardAdapter,BlackboardInfo info, TextView praiseCountView,ImageView iv_praise) {
        adapter = blackBoardAdapter;
        this.info = info;
        this.praiseCountView = praiseCountView;
        praiseIcon = iv_praise;
    }

    @Override
    public void onClick(View v) {
        // The animation runs whether or not the post was already praised.
        v.startAnimation(AnimationUtils.loadAnimation(adapter.mContext, R.anim.small_2_big));
        if (info.isIpraised()) {
            Toast.makeText(adapter.mContext, "您已经赞过啦", Toast.LENGTH_SHORT).show();
        } else {
            // The flag is set before anything else so a repeat tap falls into the toast branch. A
            // count of 4 becomes 5 and is shown as "5".
            info.setIpraised(true);
            info.setCountPraise(info.getCountPraise()+1);
            // The id is turned into a String by appending "".
            HttpRequestUtil.blackboardPraise(adapter.mContext, info.getId()+"");
            praiseCountView.setText(info.getCountPraise()+"");
            if (info.isIpraised()) {
                praiseIcon.setImageResource(R.drawable.icon_hearts_p);
            } else {
                praiseIcon.setImageResource(R.drawable.icon_hearts_d);
            }
        }
    }
}
