/*
 * A header row of the trophy list; EntryAdapter shows its title and disables it.
 */
package com.tesolsoftware.superover.util;

public class SectionItem implements Item {
	public final String title;

	public SectionItem(String title) {
		this.title = title;
	}

	@Override
	public boolean isSection() {
		return true;
	}
}
