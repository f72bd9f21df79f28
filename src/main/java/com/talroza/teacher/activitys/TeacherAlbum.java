/*
 * Shows a teacher's album as a grid of picture strings taken from the KEY_TEACHER_ALBUM extra.
 * Tapping a cell opens ShowBigImageList with the whole list and the tapped position.
 */
package com.talroza.teacher.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talroza.teacher.R;
import com.talroza.teacher.adapter.GridPicAdapter;

import java.util.ArrayList;

/**
 * 老师相册界面
 */
public class TeacherAlbum extends BaseActivity implements AdapterView.OnItemClickListener{
	private GridView albumGrid;
	private ArrayList<String> pictures;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacheralbum);
		initView();
	}

	@Override
	protected void initView() {
		pictures = getIntent().getStringArrayListExtra("KEY_TEACHER_ALBUM");
		albumGrid = getViewById(R.id.gv_album);
		albumGrid.setAdapter(new GridPicAdapter(this, pictures));
		albumGrid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The same list feeds both the grid and the viewer, so a grid position is a valid INDEX
		// into PICS.
		bundle.putSerializable("PICS", pictures);
		bundle.putInt("INDEX", position);
		openActivity(ShowBigImageList.class, bundle);
	}

}
