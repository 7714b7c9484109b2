package com.rendario.superover;

/**
 * One player row for Top20ListAdapter: either the team picture, or the player's name, match,
 * won, lost, tied and points texts and photo URL.
 */
public class TopPlayerGetterSetter extends TeamNames {
	private String name, plyerPic;

	/**
	 * A picture row: name and plyerPic stay null, as do the stats.
	 */
	public TopPlayerGetterSetter(int pic) {
		super(pic);
	}

	/**
	 * A player row: pic stays 0, as in TeamNames.
	 */
	public TopPlayerGetterSetter(String name, String match, String won, String lost,
			String tied, String points, String plyerPic) {
		super(match, won, lost, tied, points);
		this.name = name;
		this.plyerPic = plyerPic;
	}

	public String getName() {
		return name;
	}

	public String getPlyerPic() {
		return plyerPic;
	}
}
