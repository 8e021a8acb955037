/*
 * Binds each Message to a row inflated from the layout given to the constructor, reusing recycled
 * rows and filling in the image, category and text views.
 */
package com.seldarel.androdev.deepawali.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldarel.androdev.deepawali.R;
import com.seldarel.androdev.deepawali.models.Message;

import java.util.List;

/**
 * Shows each Message in a row of the given layout: its image, category and text.
 */
public class MessageListViewAdapter extends ArrayAdapter<Message> {

	/**
	 * Row layout inflated for new rows; it must contain message_image, message_category and
	 * message_text, or the lookups in getView return null.
	 */
	private final int layout;

	public MessageListViewAdapter(Context context, int layout, List<Message> items) {
		super(context, layout, items);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is used as it is; all three views are set again below, so nothing from
		// the earlier item remains.
		View row = (convertView != null) ? convertView
				: LayoutInflater.from(getContext()).inflate(layout, parent, false);
		Message item = getItem(position);
		((ImageView) row.findViewById(R.id.message_image)).setImageResource(item.getImage());
		((TextView) row.findViewById(R.id.message_category)).setText(item.getCategory());
		((TextView) row.findViewById(R.id.message_text)).setText(item.getMessage());
		return row;
	}
}
