/*
 * Lists unit titles one per row in the platform's single-line layout, with no check state or click
 * handling of its own.
 */
package com.ixremex.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One row a unit title.
 */
public class UnitsAdapter extends ArrayAdapter<String> {

	public UnitsAdapter(Context context, String[] unitTitles) {
		super(context, android.R.layout.simple_list_item_1, unitTitles);
	}
}
