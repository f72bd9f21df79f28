/*
 * Drives the teacher's album editor from My information and checks what the save stores. The grid
 * starts with two cells, adding a gallery picture makes three, deleting cell 0 brings it back to
 * two, and the header button finishes the editor. My information is then resumed and saved. The
 * users record must end up with a single album entry: a file URL under the backend's files path
 * whose served size equals the picked picture's.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.talroza.teacher.activitys.AlbumActivity;
import com.talroza.teacher.activitys.AlbumsActivity;
import com.talroza.teacher.activitys.MyInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;

import backend.Backend;

/** The album editor adds from the gallery and deletes; My information's save uploads the new pictures. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumsEditorTest {

	@Test
	public void addDeleteAndSave() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		ActivityController<MyInformationActivity> info = Robolectric.buildActivity(MyInformationActivity.class).setup();
		info.get().findViewById(R.id.btn_albums).performClick();
		AlbumsActivity albums = Jobs.open(AlbumsActivity.class, shadowOf(info.get()).getNextStartedActivity());
		GridView grid = (GridView) albums.findViewById(R.id.gridView);
		// Two cells: the user's one stored picture, and at position 1 the cell that opens the
		// picture-source dialog, clicked next.
		assertEquals(2, grid.getAdapter().getCount());

		grid.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_phone_photo).performClick();
		assertEquals(AlbumActivity.class.getName(), shadowOf(albums).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		File picture = Jobs.answerGallery(albums);
		assertEquals(3, grid.getAdapter().getCount());

		// Position 0 holds the originally stored picture, so deleting it leaves only the new
		// gallery picture beside the add cell.
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
		assertEquals(2, grid.getAdapter().getCount());
		albums.findViewById(R.id.btn_headerRight).performClick();
		assertTrue(albums.isFinishing());

		// Pausing and resuming lets My information pick up the edited albums before its save
		// button is pressed.
		info.pause().resume();
		info.get().findViewById(R.id.btn_headerRight).performClick();
		final JSONArray stored = backend.find("users", "username", "teacher").getJSONArray("albums");
		// The wait ends once the users record holds a different albums array, or its first entry
		// no longer ends with question1.png. stored is captured before the click so that either
		// kind of change counts as the save having landed.
		Jobs.waitFor(() -> stored != backend.find("users", "username", "teacher").getJSONArray("albums")
				|| !stored.getString(0).endsWith("question1.png"));
		JSONArray saved = backend.find("users", "username", "teacher").getJSONArray("albums");
		assertEquals(1, saved.size());
		assertTrue(saved.getString(0).startsWith(backend.baseUrl() + "files/"));
		// Comparing the served content length with the picked file's size checks that the
		// picture's bytes were uploaded, not just a URL written.
		assertEquals(picture.length(), new URL(saved.getString(0)).openConnection().getContentLengthLong());
	}
}
