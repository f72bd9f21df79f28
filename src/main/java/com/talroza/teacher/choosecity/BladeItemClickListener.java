/*
 * Connects the letter index to the city list. BladeView calls onItemClick with the pressed letter,
 * which is looked up in the activity's indexer map, and the matching position is passed to
 * cityList.setSelection.
 */
package com.talroza.teacher.choosecity;

/**
 * Jumps the city list to the first city of the letter, when there is one.
 */
class BladeItemClickListener implements BladeView.OnItemClickListener {
	final ChooseCtiyActivity activity;

	BladeItemClickListener(ChooseCtiyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(String letter) {
		Integer position = activity.indexer.get(letter);
		if (position != null) {
			activity.cityList.setSelection(position);
		}
	}
}
