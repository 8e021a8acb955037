/*
 * Inflates a grid of the greeting drawables in the static images array and opens the context menu
 * on a plain tap as well as on a long press. All three menu items carry the grid's view id and
 * differ only in title, so the handler has to tell them apart by title. The tapped position
 * indexes into images.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.seldarel.androdev.deepawali.R;

/**
 * Shows the greeting pictures. A tap opens the context menu, whose actions MessageMainActivity
 * handles by title, with the tapped position as index into images.
 */
public class GreetingsFragment extends Fragment {

	/**
	 * Public and static so other screens can read the same positions; the order fixes which
	 * picture each position means.
	 */
	public static int[] images = {
			R.drawable.greeting_diya,
			R.drawable.greeting_rangoli,
			R.drawable.greeting_lights
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.gridview_greetings, container, false);

		GridView gridView = (GridView) view.findViewById(R.id.grid_greetings);
		// The adapter's item is the drawable resource id at the position, and its item id is the
		// position itself.
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public Object getItem(int position) {
				return images[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is cast straight to ImageView, which holds because this adapter
				// only ever creates ImageViews.
				ImageView imageView = (convertView != null) ? (ImageView) convertView : new ImageView(getActivity());
				imageView.setAdjustViewBounds(true);
				imageView.setImageResource(images[position]);
				return imageView;
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A plain tap opens the same context menu that a long press gives through the
				// registration below.
				view.showContextMenu();
			}
		});
		// Registering makes this fragment's onCreateContextMenu build the menu for the grid.
		registerForContextMenu(gridView);

		return view;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getResources().getString(R.string.select_the_action));
		// Every item gets the grid's id and Menu.NONE order, so they appear in insertion order and
		// their ids cannot distinguish them.
		menu.add(Menu.NONE, v.getId(), Menu.NONE, getResources().getString(R.string.set_as_wallpaper));
		menu.add(Menu.NONE, v.getId(), Menu.NONE, getResources().getString(R.string.preview_image));
		menu.add(Menu.NONE, v.getId(), Menu.NONE, getResources().getString(R.string.share_picture));
	}
}
