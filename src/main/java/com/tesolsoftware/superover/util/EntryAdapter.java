/*
 * Builds trophy list rows from Item objects. A section inflates list_item_section with its title.
 * An entry inflates list_item_entry with its title, subtitle and a trophy picture chosen by the
 * superOverPreference value stored under the entry's title.
 */
package com.tesolsoftware.superover.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendario.superover.R;

import java.util.ArrayList;

/**
 * Trophy list adapter: section headers that can't be clicked, and entries whose picture tells
 * whether the trophy of that name is unlocked in the game's preferences.
 */
public class EntryAdapter extends ArrayAdapter<Item> {
	/**
	 * Same list handed to ArrayAdapter, read directly to test isSection by position.
	 */
	private final ArrayList<Item> items;
	private final LayoutInflater inflater;
	private final SharedPreferences pref;

	public EntryAdapter(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		this.items = items;
		inflater = LayoutInflater.from(context);
		pref = context.getSharedPreferences("superOverPreference", Context.MODE_PRIVATE);
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabled section rows can be neither clicked nor selected in the list.
		return !items.get(position).isSection();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = items.get(position);
		if (item.isSection()) {
			// convertView is never reused; each call inflates a fresh row.
			View v = inflater.inflate(R.layout.list_item_section, null);
			((TextView) v.findViewById(R.id.list_item_section_text))
					.setText(((SectionItem) item).title);
			return v;
		}
		EntryItem entry = (EntryItem) item;
		View v = inflater.inflate(R.layout.list_item_entry, null);
		((TextView) v.findViewById(R.id.list_item_entry_title)).setText(entry.title);
		((TextView) v.findViewById(R.id.list_item_entry_summary)).setText(entry.subtitle);
		// A trophy counts as unlocked only when its stored value is unlock, in any case; a missing
		// key defaults to lock.
		boolean unlocked = pref.getString(entry.title, "lock").equalsIgnoreCase("unlock");
		((ImageView) v.findViewById(R.id.list_item_entry_drawable))
				.setImageResource(unlocked ? R.drawable.achieved_trophy : R.drawable.trophy);
		return v;
	}
}
