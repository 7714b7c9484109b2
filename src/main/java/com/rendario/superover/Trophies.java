/*
 * Builds a sectioned trophy list from two string resources, pairing each trophy name with the
 * condition at the same index. A section header is inserted before certain indices, and the mixed
 * header and entry items are handed to EntryAdapter.
 */
package com.rendario.superover;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.tesolsoftware.superover.util.EntryAdapter;
import com.tesolsoftware.superover.util.EntryItem;
import com.tesolsoftware.superover.util.Item;
import com.tesolsoftware.superover.util.SectionItem;

import java.util.ArrayList;
import java.util.HashMap;

public class Trophies extends Activity {
	EntryAdapter adapter;
	ListView lv2;
	SharedPreferences pref2;
	SharedPreferences.Editor editor2;
	/**
	 * Holds headers and entries in display order.
	 */
	ArrayList<Item> items = new ArrayList<Item>();
	ArrayList<HashMap<String, String>> tropies = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trophies);

		lv2 = (ListView) findViewById(R.id.listView2);

		// The preferences and editor are opened but not used further in this class.
		pref2 = getSharedPreferences("superOverPreference", MODE_PRIVATE);
		editor2 = pref2.edit();

		String[] tropy_list = getResources().getStringArray(R.array.tropies);
		String[] condition = getResources().getStringArray(R.array.rules);
		// condition must have at least as many entries as tropy_list, since condition[i] is read
		// for every i.
		for (int i = 0; i < tropy_list.length; i++) {
			
			// Headers go before indices 0, 10, 20 and 32, so entries 0 to 9 fall under "Gaming
			// Trophy" and entries 32 onward under "Scoring Trophy"; a list of 32 or fewer names
			// never shows that last header.
			if (i == 0) 
			{
				items.add(new SectionItem("Gaming Trophy"));
			} 
			else if (i == 10) 
			{
				items.add(new SectionItem("Game Badges"));
			} 
			else if (i == 20) 
			{
				items.add(new SectionItem("Score Badges"));
			} 
			else if (i == 32) 
			{
				items.add(new SectionItem("Scoring Trophy"));
			}
			items.add(new EntryItem(tropy_list[i], condition[i]));
		}

		adapter = new EntryAdapter(this, items);
		lv2.setAdapter(adapter);

	}
}
