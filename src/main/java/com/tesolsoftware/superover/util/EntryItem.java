/*
 * A clickable trophy list row with a subtitle and a title, which also keys its unlock state.
 */
package com.tesolsoftware.superover.util;

public class EntryItem implements Item {
	public final String title;
	public final String subtitle;

	public EntryItem(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	@Override
	public boolean isSection() {
		return false;
	}
}
