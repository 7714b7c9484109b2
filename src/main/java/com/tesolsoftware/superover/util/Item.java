package com.tesolsoftware.superover.util;

/**
 * A row of the sectioned trophy list: a section header or an entry.
 */
public interface Item {
	boolean isSection();
}
