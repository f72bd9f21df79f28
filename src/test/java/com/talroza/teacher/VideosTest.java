/*
 * Exercises the video flow: recording with a minimum length, the edit screen's preview and publish
 * with its checks, failure and progress, a teacher's video list and a video's detail with praise
 * and comments, and the paged list of recommended videos. Time is moved with
 * ShadowLooper.idleMainLooper, and the media player is given a fake duration through
 * ShadowMediaPlayer.addMediaInfo. Failures come from setting backend.down, and successes are
 * checked against the Backend's "videos" table. Screens are started for a result, so the next
 * screen's Intent is read from each shadow's result queue.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talroza.teacher.activitys.MyFlowersActivity;
import com.talroza.teacher.activitys.TabstripActivity;
import com.talroza.teacher.activitys.TeacherVideoDetail;
import com.talroza.teacher.activitys.TeacherVideoList;
import com.talroza.teacher.activitys.VideoRecommend;
import com.talroza.teacher.ffmpegrecorder.FFmpegRecorderActivity;
import com.talroza.teacher.ffmpegrecorder.VideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * Recording at least 8 s, editing and publishing a video with progress, a teacher's
 * videos, a video's detail with comments and praise, and the recommended videos.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideosTest {

	@Test
	public void recordAtLeastEightSecondsThenEdit() throws Exception {
		Jobs.loginAs(Jobs.backend(), "teacher");
		TabstripActivity tabs = Jobs.open(TabstripActivity.class, null);
		// The "+" button opens the same dialog the blackboard flow uses; btn_post_video there
		// starts the recorder.
		tabs.findViewById(R.id.btn_transcribe_video).performClick();
		Jobs.waitFor(() -> true);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_post_video).performClick();
		Intent open = shadowOf(tabs.getApplication()).getNextStartedActivity();
		FFmpegRecorderActivity recorder = Jobs.open(FFmpegRecorderActivity.class, open);
		recorder.findViewById(R.id.btn_start).performClick();
		// Clicking start marks the button selected while recording.
		assertTrue(recorder.findViewById(R.id.btn_start).isSelected());
		// After 3 s of main-looper time, a stop is refused with toast_least_8s and recording goes
		// on; 6 more seconds then show "9s" on the timer (3 + 6).
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		recorder.findViewById(R.id.btn_start).performClick();
		assertEquals(recorder.getString(R.string.toast_least_8s), Jobs.toast());
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals("9s", ((TextView) recorder.findViewById(R.id.tv_recorder_time)).getText().toString());
		// At 9 s the stop is accepted: the recorder starts VideoEditActivity for a result with an
		// .mp4 path and a non-empty cover file, then finishes.
		recorder.findViewById(R.id.btn_start).performClick();
		Intent edit = shadowOf(recorder).getNextStartedActivityForResult().intent;
		assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getStringExtra("path").endsWith(".mp4"));
		assertTrue(new File(edit.getStringExtra("imagePath")).length() > 0);
		assertTrue(recorder.isFinishing());
	}

	@Test
	public void editPauseInBackgroundAndPublishWithProgress() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		// A bare Activity supplies a cache folder; a 100 KiB file stands in for the take and a
		// 64×64 JPEG for its cover.
		File video = new File(Robolectric.setupActivity(android.app.Activity.class).getCacheDir(), "take.mp4");
		FileOutputStream out = new FileOutputStream(video);
		out.write(new byte[100 * 1024]);
		out.close();
		File cover = new File(video.getParent(), "take.jpg");
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(cover));
		// The shadow player reports 12000 ms for this path, which the edit screen shows as
		// "00:12".
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(12000, 0));

		ActivityController<VideoEditActivity> screen = Robolectric.buildActivity(VideoEditActivity.class,
				new Intent().putExtra("path", video.getAbsolutePath()).putExtra("imagePath", cover.getAbsolutePath())).setup();
		VideoEditActivity edit = screen.get();
		TextureView preview = (TextureView) edit.findViewById(R.id.preview_video);
		// Robolectric does not create the preview surface, so the listener is called by hand with
		// a 100×100 SurfaceTexture to let the player set up.
		preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
		assertEquals("00:12", ((TextView) edit.findViewById(R.id.tv_time_total)).getText().toString());
		// Play hides the play button; pausing and stopping the screen brings it back, so playback
		// stops when the screen goes to the background.
		edit.findViewById(R.id.previre_play).performClick();
		assertEquals(View.GONE, edit.findViewById(R.id.previre_play).getVisibility());
		screen.pause().stop();
		assertEquals(View.VISIBLE, edit.findViewById(R.id.previre_play).getVisibility());
		screen.restart().resume();

		// 发布 is on the screen, below the preview and the description.
		TextView publish = (TextView) edit.findViewById(R.id.btn_video_publish);
		int[] at = new int[2];
		// The publish button's bottom edge, its window y plus its height, must lie within the
		// decor view's height.
		publish.getLocationInWindow(at);
		assertTrue(Jobs.showsOnOneLine(publish));
		assertTrue(at[1] + publish.getHeight() <= edit.getWindow().getDecorView().getHeight());
		publish.performClick();
		// Publishing with no description is refused before any request is made.
		assertEquals(edit.getString(R.string.toast_no_description), Jobs.toast());
		((EditText) edit.findViewById(R.id.et_input_description)).setText("二次函数的图像");
		// With the backend down the publish fails with toast_network_fail, and the progress dialog
		// must already be dismissed.
		backend.down = true;
		edit.findViewById(R.id.btn_video_publish).performClick();
		Jobs.waitFor(() -> edit.getString(R.string.toast_network_fail).equals(Jobs.toast()));
		final Dialog failed = ShadowDialog.getLatestDialog();
		assertFalse(failed.isShowing());
		backend.down = false;

		edit.findViewById(R.id.btn_video_publish).performClick();
		final TextView tip = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_video_tip);
		// While uploading, the progress dialog's tip ends in a percent sign.
		Jobs.waitFor(() -> tip.getText().toString().endsWith("%"));
		final JSONArray videos = backend.table("videos");
		// The table starts with one video, so the upload appears at index 1 with the typed
		// description as its title and the full 100 KiB stored.
		Jobs.waitFor(() -> videos.size() == 2);
		JSONObject uploaded = videos.getJSONObject(1);
		assertEquals("二次函数的图像", uploaded.getString("title"));
		assertEquals(100 * 1024, new java.net.URL(uploaded.getString("video")).openConnection().getContentLengthLong());
		// The backend stores the video before the app has its answer.
		Jobs.waitFor(() -> shadowOf(edit).peekNextStartedActivityForResult() != null);
		Intent list = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(TeacherVideoList.class.getName(), list.getComponent().getClassName());
		// After success the teacher's video list is started with id "1", and the local take is
		// deleted.
		assertEquals("1", list.getStringExtra("id"));
		assertFalse(video.exists());

		// Publishing the same take again fails while its file is sent; later requests are still answered.
		edit.findViewById(R.id.btn_video_publish).performClick();
		Jobs.waitFor(() -> edit.getString(R.string.toast_network_fail).equals(Jobs.toast()));
		// MyFlowersActivity still loads its two rows after that failure, so later requests are
		// answered.
		final ListView flowers = (ListView) Jobs.open(MyFlowersActivity.class, null).findViewById(R.id.listView);
		Jobs.waitFor(() -> Jobs.rows(flowers) == 2);
	}

	@Test
	public void listDetailCommentsPraiseAndCountsBack() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		// The list is opened for teacher id "3" with a video count of 1.
		final TeacherVideoList list = Jobs.open(TeacherVideoList.class, new Intent().putExtra("id", "3").putExtra("KEY_TEACHER_VIDEO_COUNT", 1));
		final ListView rows = (ListView) list.findViewById(R.id.lv_video_list);
		Jobs.waitFor(() -> Jobs.rows(rows) == 1);
		// The row's view is built from the adapter so its praise and reply areas can be clicked;
		// the praise is stored on video 1 in the backend.
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		row.findViewById(R.id.lyt_praise).performClick();
		final JSONObject video = backend.find("videos", "id", 1);
		Jobs.waitFor(() -> video.getJSONArray("praises").size() == 1);
		row.findViewById(R.id.lyt_reply).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		// The reply area starts the detail with KEY_IS_PLAYING set to 0.
		assertEquals(0, open.getIntExtra("KEY_IS_PLAYING", -1));

		// Toasts are cleared so the detail's first toast is the one read below.
		org.robolectric.shadows.ShadowToast.reset();
		final TeacherVideoDetail detail = Jobs.open(TeacherVideoDetail.class, open);
		final ListView comments = (ListView) detail.findViewById(R.id.lv_video_reply);
		// The first page has no comments yet, and says so once it has loaded.
		Jobs.waitFor(() -> detail.getString(R.string.toast_allloaded).equals(Jobs.toast()) && Jobs.rows(comments) == 0);
		((EditText) detail.findViewById(R.id.mEditTextContent)).setText("讲得很清楚");
		detail.findViewById(R.id.btn_send_reply).performClick();
		Jobs.waitFor(() -> video.getJSONArray("comments").size() == 1 && Jobs.rows(comments) == 1);
		// A refresh plus one second of looper time must still show one comment, not a duplicate.
		detail.onRefresh();
		Jobs.waitFor(() -> true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, Jobs.rows(comments));
		detail.finish();
		// Once the detail finishes, the list's row must show a reply count of "1".
		Jobs.waitFor(() -> "1".equals(((TextView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)
				.findViewById(R.id.tv_reply_count)).getText().toString()));
	}

	@Test
	public void recommendedVideosLoadPastTheFirstPage() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		JSONObject seeded = backend.find("videos", "id", 1);
		// The seeded video is cloned for ids 2 to 45, making 45 videos, each copy getting fresh
		// praise and comment arrays.
		for (int i = 2; i <= 45; i++) {
			JSONObject copy = (JSONObject) seeded.clone();
			copy.put("id", i);
			copy.put("praises", new JSONArray());
			copy.put("comments", new JSONArray());
			backend.table("videos").add(copy);
		}
		final VideoRecommend recommend = Jobs.open(VideoRecommend.class, null);
		final ListView rows = (ListView) recommend.findViewById(R.id.lst_vide_rmd);
		// The first page shows 20 rows and leaves load-more on.
		Jobs.waitFor(() -> Jobs.rows(rows) == 20);
		assertTrue(((com.talroza.teacher.views.RefreshListView) rows).isCanLoadMore());
		// A page that fails to load is asked for again by the next load-more.
		backend.down = true;
		recommend.onLoadMore();
		Jobs.waitFor(() -> recommend.getString(R.string.toast_network_fail).equals(Jobs.toast()));
		backend.down = false;
		recommend.onLoadMore();
		Jobs.waitFor(() -> Jobs.rows(rows) == 23);
		assertFalse(((com.talroza.teacher.views.RefreshListView) rows).isCanLoadMore());
	}
}
