/*
 * Shows each lesson title as a checkable row and ticks it when the shared preferences hold
 * "opened" under that exact title. getView asks AppHelper on every bind, so a lesson marked opened
 * shows ticked the next time its row is drawn.
 */
package com.ixremex.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.ixremex.AppHelper;

/**
 * One row a lesson title, checked when the lesson was opened (stored as "opened" under its title).
 */
public class LessonAdapter extends ArrayAdapter<String> {

	public LessonAdapter(Context context, String[] lessonTitles) {
		super(context, android.R.layout.simple_list_item_checked, lessonTitles);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
		row.setChecked("opened".equals(AppHelper.getInstance().getString(getContext(), getItem(position), "")));
		return row;
	}
}
