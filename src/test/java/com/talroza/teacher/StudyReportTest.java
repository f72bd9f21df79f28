package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.teacher.activitys.ShowBigImageList;
import com.talroza.teacher.activitys.StudyReport;
import com.talroza.teacher.activitys.ToDoTitle;
import com.talroza.teacher.activitys.TopicDetail;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * The study report counts a student's wrong answers by checkpoint and shows them with
 * the student's choice; a question's detail shows its options, pictures and audio.
 */
@RunWith(AppRunner.class)
public class StudyReportTest {

	@Test
	public void reportAndWrongQuestions() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		UserInfo student = new UserInfo();
		student.setId(10);
		student.setAlias("张小明");
		StudyReport report = Jobs.open(StudyReport.class, new Intent().putExtra("intent_userinfo", student));
		final ListView items = (ListView) report.findViewById(R.id.lst_error_topic);
		// The error count must read 2, the same number as the checkpoint rows.
		Jobs.waitFor(() -> Jobs.rows(items) == 2);
		assertEquals("2", ((TextView) report.findViewById(R.id.txt_error_acount)).getText().toString());
		// Rows are built through the adapter with no recycled view, so they can be read without
		// being laid out.
		View first = items.getAdapter().getView(0, null, items);
		assertEquals("函数的单调性", ((TextView) first.findViewById(R.id.txt_topic_type)).getText().toString());
		// The count text may carry words around the number, so everything but digits is stripped
		// before it is compared with 1.
		assertEquals("1", ((TextView) first.findViewById(R.id.txt_topic_acount)).getText().toString().replaceAll("\\D", ""));

		items.performItemClick(null, 0, 0);
		final ToDoTitle wrong = Jobs.open(ToDoTitle.class, shadowOf(report).getNextStartedActivity());
		final ViewPager pager = (ViewPager) wrong.findViewById(R.id.viewPager);
		// The pager's adapter may still be null while the question loads, hence the null check
		// before the count is read.
		Jobs.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
		// The title shows position over total; with a single question that is 1/1.
		assertEquals("1/1", ((TextView) wrong.findViewById(R.id.tv_activityTitle)).getText().toString());
		// The student's pick (A) and the right answer (B) are both marked.
		final ListView options = (ListView) wrong.findViewById(R.id.lst_options);
		Jobs.waitFor(() -> Jobs.rows(options) == 4);
		// Option 0 (A, the student's pick) must have text color 0xFFF2587A. Option 1 (B, the right
		// answer) must have the bg_letter_right letter background. Option 2, which is neither,
		// keeps color 0xFF333333.
		assertEquals(0xFFF2587A, ((TextView) options.getAdapter().getView(0, null, options).findViewById(R.id.txt_opt_content)).getCurrentTextColor());
		assertEquals(R.drawable.bg_letter_right, shadowOf(options.getAdapter().getView(1, null, options)
				.findViewById(R.id.txt_opt_index).getBackground()).getCreatedFromResId());
		assertEquals(0xFF333333, ((TextView) options.getAdapter().getView(2, null, options).findViewById(R.id.txt_opt_content)).getCurrentTextColor());
	}

	@Test
	public void questionDetailWithPicturesAndAudio() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		// The key extra becomes the screen title, and the options list must reach three rows.
		final TopicDetail detail = Jobs.open(TopicDetail.class, new Intent().putExtra("id", "5").putExtra("optionId", "51").putExtra("key", "听力理解"));
		Jobs.waitFor(() -> detail.findViewById(R.id.lst_options) != null && Jobs.rows((ListView) detail.findViewById(R.id.lst_options)) == 3);
		assertEquals("听力理解", ((TextView) detail.findViewById(R.id.tv_activityTitle)).getText().toString());
		assertEquals("听录音，选出你听到的单词。", ((TextView) detail.findViewById(R.id.txt_question_content)).getText().toString());

		// The downloaded file is expected in AUDIO_CACHE_DIR, named by the hash code of the full
		// audio URL. Knowing the name lets the test register 500 ms of media for it with
		// ShadowMediaPlayer before the download runs.
		File audio = new File(AppConfig.AUDIO_CACHE_DIR, String.valueOf(AppConfig.URL_BASE.concat("files/listening.wav").hashCode()));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail, Uri.fromFile(audio)), new ShadowMediaPlayer.MediaInfo(500, 0));
		detail.findViewById(R.id.txt_down_audio).performClick();
		// Tapping download first asks through an AlertDialog, and the positive button accepts.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Jobs.waitFor(() -> detail.findViewById(R.id.lyt_audio_player).getVisibility() == View.VISIBLE);
		// Once the player shows, the cached file must hold exactly the expected 4044 bytes.
		assertEquals(4044, audio.length());

		// A second TopicDetail, opened with only an id, must show one question picture.
		final TopicDetail pictured = Jobs.open(TopicDetail.class, new Intent().putExtra("id", "1"));
		Jobs.waitFor(() -> pictured.findViewById(R.id.lyt_question_pics) != null
				&& ((android.view.ViewGroup) pictured.findViewById(R.id.lyt_question_pics)).getChildCount() == 1);
		((android.view.ViewGroup) pictured.findViewById(R.id.lyt_question_pics)).getChildAt(0).findViewById(R.id.view_aboveimg).performClick();
		// Tapping the picture's overlay view opens ShowBigImageList, with the full picture URL
		// first in its PICS list.
		Intent big = shadowOf(pictured).getNextStartedActivity();
		assertEquals(ShowBigImageList.class.getName(), big.getComponent().getClassName());
		assertEquals(AppConfig.URL_BASE + "files/question1.png", big.getStringArrayListExtra("PICS").get(0));
	}
}
