/*
 * Loads the square's blackboard page, which holds one video row, one row without tags and the
 * teacher's own row. It checks the text contrast against every blackboard background and against
 * white, then praises two items. It confirms that a recycled row shows tags again, and that clicks
 * on the checkpoint and on the rows open the right screens. Native graphics mode makes the
 * drawables real bitmaps, so their pixels can be read.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.talroza.teacher.activitys.BlackboardDetailActivity;
import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.activitys.TeacherVideoDetail;
import com.talroza.teacher.activitys.TopicDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/** The square's articles, blackboards and videos, with praise, the checkpoint and recycled rows. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareArticlesTest {

	@Test
	public void articlesPraiseCheckpointAndRows() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		TabstripActivity tabs = Jobs.open(TabstripActivity.class, null);
		tabs.findViewById(R.id.btn_mygroup).performClick();
		((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(1);
		final ListView articles = (ListView) tabs.findViewById(R.id.lv_blackboards);
		Jobs.waitFor(() -> Jobs.rows(articles) == 3);
		// Positions are offset by the header count, so first is the first data row.
		int first = articles.getHeaderViewsCount();
		// Each row is built with a null convertView, which gives three fresh views independent of
		// the list's own recycling.
		View video = articles.getAdapter().getView(first, null, articles);
		View tagless = articles.getAdapter().getView(first + 1, null, articles);
		View mine = articles.getAdapter().getView(first + 2, null, articles);
		assertEquals(View.GONE, tagless.findViewById(R.id.tv_tag).getVisibility());
		// Each blackboard background, the row's and the detail's, lets the white name, the checkpoint, the time and the counts be read.
		int[] texts = {R.id.tv_userName, R.id.tv_checkpoint, R.id.tv_time, R.id.tv_commentCount, R.id.tv_praiseCount};
		for (int board : new int[] {R.drawable.blackboard_black, R.drawable.drawable_blackboard1, R.drawable.drawable_blackboard2,
				R.drawable.drawable_blackboard3, R.drawable.drawable_blackboard4, R.drawable.drawable_blackboard5}) {
			// The top-left pixel of each background drawable stands for its colour in the contrast
			// check.
			int background = ((BitmapDrawable) tabs.getResources().getDrawable(board)).getBitmap().getPixel(0, 0);
			for (int text : texts) {
				// Every text on the teacher's own row must reach a contrast of at least 3 against
				// every board background.
				assertTrue(Jobs.contrast(background, ((TextView) mine.findViewById(text)).getCurrentTextColor()) >= 3);
			}
		}
		// and a white row's name reads too.
		assertTrue(Jobs.contrast(Color.WHITE, ((TextView) tagless.findViewById(R.id.tv_userName)).getCurrentTextColor()) >= 4.5);
		// The tag brings its own opaque background, so it reads on white and coloured rows alike.
		TextView tag = (TextView) mine.findViewById(R.id.tv_tag);
		int behindTag = ((ColorDrawable) tag.getBackground()).getColor();
		// The tag's background must be fully opaque, alpha 255, so the row behind it cannot change
		// its contrast.
		assertTrue(Color.alpha(behindTag) == 255 && Jobs.contrast(behindTag, tag.getCurrentTextColor()) >= 3);

		video.findViewById(R.id.btn_video_praise).performClick();
		tagless.findViewById(R.id.btn_praise).performClick();
		JSONArray videoPraises = backend.find("videos", "id", 1).getJSONArray("praises");
		JSONArray boardPraises = backend.find("blackboards", "id", 2).getJSONArray("praises");
		// Praise is sent asynchronously, so the test waits until each backend array holds one
		// entry.
		Jobs.waitFor(() -> videoPraises.size() == 1);
		Jobs.waitFor(() -> boardPraises.size() == 1);
		// A row recycled from one without tags shows the next one's tags.
		View recycled = articles.getAdapter().getView(first + 2, tagless, articles);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.tv_tag).getVisibility());

		// Drains the screens the tabs started on their own, so the following reads see only what
		// the clicks start.
		while (shadowOf(tabs).getNextStartedActivity() != null) {
			// what the tabs opened by themselves
		}
		mine.findViewById(R.id.ll_checkpoint).performClick();
		// The checkpoint click starts its activity through the application, so it is read from the
		// application's shadow.
		Intent topic = shadowOf(tabs.getApplication()).getNextStartedActivity();
		assertEquals(TopicDetail.class.getName(), topic.getComponent().getClassName());
		assertEquals("函数的单调性", topic.getStringExtra("key"));
		assertEquals("1", topic.getStringExtra("id"));

		// The first data row is the video and opens TeacherVideoDetail; the third is board 1 and
		// opens the blackboard detail.
		articles.performItemClick(null, first, 0);
		assertEquals(TeacherVideoDetail.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		articles.performItemClick(null, first + 2, 0);
		Intent detail = shadowOf(tabs).getNextStartedActivity();
		assertEquals(BlackboardDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("id"));
	}
}
