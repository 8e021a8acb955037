/*
 * Shows a list of text messages, one row per entry, and offers preview and share actions for a row
 * through a context menu. onCreate pairs each string in the messages array with the category at
 * the same index to build Message objects. onCreateView hands that list to MessageListViewAdapter,
 * attaches the adapter to the ListView and registers the list for context menus. A tap stores the
 * row position in mPosition and opens the context menu, so whatever acts on the chosen item can
 * read which row was picked.
 */
package com.seldarel.androdev.deepawali.messages.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldarel.androdev.deepawali.R;
import com.seldarel.androdev.deepawali.adapters.MessageListViewAdapter;
import com.seldarel.androdev.deepawali.models.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {

	private ListView listView_sms;
	private List<Message> rowItems;
	/**
	 * Static, so every instance shares these arrays and each onCreate overwrites them with the
	 * current locale's resources.
	 */
	public static String[] descriptions;
	public static String[] categories;

	/**
	 * Set only by a tap; it stays 0 until the first tap, and a long press does not update it.
	 */
	public int mPosition;
	public MessageListViewAdapter msgAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		descriptions = this.getResources().getStringArray(R.array.text_messages);
		categories = this.getResources().getStringArray(R.array.category_array);

		rowItems = new ArrayList<Message>();

		// The loop runs over descriptions, so categories needs at least as many entries: a shorter
		// categories array throws ArrayIndexOutOfBoundsException, and extra categories are
		// ignored.
		for (int i = 0; i < descriptions.length; i++) {
			// Every row gets the launcher icon.
			Message item = new Message(R.drawable.ic_launcher, categories[i],descriptions[i]);
			rowItems.add(item);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.listview_tab_message, container, false);

		listView_sms = (ListView) view.findViewById(R.id.list_message);

		// rowItems was filled in onCreate, which the fragment lifecycle runs before onCreateView.
		msgAdapter = new MessageListViewAdapter(getActivity(),
				R.layout.listitem_message, rowItems);
		listView_sms.setAdapter(msgAdapter);

		// register onClickListener to handle click events on each item
		listView_sms.setOnItemClickListener(clickSMS);

		registerForContextMenu(listView_sms);

		return view;
	}



	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getResources().getString(R.string.select_the_action));
		// Both items get the list view's id and Menu.NONE order, so the id alone does not tell
		// which one was chosen.
		menu.add(Menu.NONE, v.getId(), Menu.NONE, getResources().getString(R.string.preview_message));
		menu.add(Menu.NONE, v.getId(), Menu.NONE, getResources().getString(R.string.share_message));

	}

	// Defining the onClickListener
	AdapterView.OnItemClickListener clickSMS = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			mPosition = position;
			// Requests the context menu from the tapped row, so a single tap, not only a long
			// press, brings up the preview and share choices.
			view.showContextMenu();

		}
	};


}
