/*
 * Walks the square's three pages by tab click and by swipe, checking which tab label is coloured.
 * On the question page it waits for two questions and for the banner to move, then opens a
 * question, a student profile and a topic from the first row. Finally it opens the system
 * messages, which clears the unread flag, follows a message to a question, and clicks a banner
 * page that links to the web.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.teacher.activitys.QuestionDetailActivity;
import com.talroza.teacher.activitys.SquareMessageActivity;
import com.talroza.teacher.activitys.StudentPersonalActivity;
import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.activitys.TopicDetail;
import com.talroza.teacher.activitys.WebViewActivity;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.OnlineQuestionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The square's three pages by tab or swipe, its system messages, and the Q&A page with
 * its banner and the students' questions.
 */
@RunWith(AppRunner.class)
public class SquareTest {

	@Test
	public void pagesMessagesBannerAndQuestions() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		AppContext.set("sp_unread_systemmsg", true);
		TabstripActivity tabs = Jobs.open(TabstripActivity.class, null);
		tabs.findViewById(R.id.btn_mygroup).performClick();
		ViewPager pages = (ViewPager) tabs.findViewById(R.id.viewPager);
		// The square has three pages: questions, blackboards and videos.
		assertEquals(3, pages.getAdapter().getCount());
		tabs.findViewById(R.id.lyt_blackboard).performClick();
		// Clicking the blackboard tab moves the pager to page 1 and gives its label the colour
		// 0xFFF2587A.
		assertEquals(1, pages.getCurrentItem());
		TextView blackboard = (TextView) tabs.findViewById(R.id.tv_blackboard);
		assertEquals(0xFFF2587A, blackboard.getCurrentTextColor());
		// Swiping to page 2 moves the highlight to the video label and resets the blackboard label
		// to 0xFF666666.
		pages.setCurrentItem(2);
		assertEquals(0xFFF2587A, ((TextView) tabs.findViewById(R.id.tv_teach_video)).getCurrentTextColor());
		assertEquals(0xFF666666, blackboard.getCurrentTextColor());
		pages.setCurrentItem(0);

		final ListView questions = (ListView) tabs.findViewById(R.id.lv_teacher_answer);
		Jobs.waitFor(() -> Jobs.rows(questions) == 2);
		ViewPager banner = (ViewPager) tabs.findViewById(R.id.loop_viewpager);
		int bannerPage = banner.getCurrentItem();
		// The banner turns pages by itself, so the test waits for the current item to differ from
		// the one first read.
		Jobs.waitFor(() -> banner.getCurrentItem() != bannerPage);
		// Drains what the tabs started on their own, so the item click below reads its own intent.
		while (shadowOf(tabs).getNextStartedActivity() != null) {
			// what the tabs opened by themselves
		}
		int first = questions.getHeaderViewsCount();
		questions.performItemClick(null, first, 0);
		Intent detail = shadowOf(tabs).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The question is handed over whole as a serializable extra, not as an id.
		assertEquals("sin30°怎么记？", ((OnlineQuestionInfo) detail.getSerializableExtra("onlineQuestionInfo")).getContent());
		android.view.View row = questions.getAdapter().getView(first, null, questions);
		// Both questions are 数学: an object repeated in one reply arrives whole, not as a reference.
		for (int i = first; i < first + 2; i++) {
			android.view.View each = questions.getAdapter().getView(i, null, questions);
			assertEquals("数学", ((TextView) each.findViewById(R.id.tv_tag)).getText().toString());
		}
		// On the first row, the head image opens the student's page and the question area opens
		// the topic with id 3.
		row.findViewById(R.id.img_head).performClick();
		assertEquals(StudentPersonalActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		row.findViewById(R.id.ll_question).performClick();
		Intent topic = shadowOf(tabs).getNextStartedActivity();
		assertEquals(TopicDetail.class.getName(), topic.getComponent().getClassName());
		assertEquals("3", topic.getStringExtra("id"));

		tabs.findViewById(R.id.btn_square_msg).performClick();
		// Opens the message screen with the exact intent the tabs started; opening it clears the
		// unread flag that was set to true before the test.
		SquareMessageActivity messages = Jobs.open(SquareMessageActivity.class, shadowOf(tabs).getNextStartedActivity());
		assertFalse(AppContext.get("sp_unread_systemmsg", true));
		final ListView list = (ListView) messages.findViewById(R.id.listview);
		Jobs.waitFor(() -> Jobs.rows(list) == 1);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent opened = shadowOf(messages.getApplication()).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), opened.getComponent().getClassName());
		// The message opens QuestionDetailActivity through a uri extra rather than a question
		// object.
		assertEquals("bkz://onlinequestion_detail?id=1", opened.getStringExtra("uri"));
		// Clicks the first banner page whose tag starts with http, which should open
		// WebViewActivity.
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (String.valueOf(banner.getChildAt(i).getTag()).startsWith("http")) {
				banner.getChildAt(i).performClick();
				break;
			}
		}
		Intent web = shadowOf(tabs.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
	}
}
