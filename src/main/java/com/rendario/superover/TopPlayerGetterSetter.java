package com.rendario.superover;

/**
 * One player row for Top20ListAdapter: either the team picture, or the player's name, match,
 * won, lost, tied and points texts and photo URL.
 */
public class TopPlayerGetterSetter {
	private int pic;
	private String name, match, won, lost, tied, points, plyerPic;

	public TopPlayerGetterSetter(int pic) {
		this.pic = pic;
	}

	public TopPlayerGetterSetter(String name, String match, String won, String lost,
			String tied, String points, String plyerPic) {
		this.name = name;
		this.match = match;
		this.won = won;
		this.lost = lost;
		this.tied = tied;
		this.points = points;
		this.plyerPic = plyerPic;
	}

	public int getPic() {
		return pic;
	}

	public String getName() {
		return name;
	}

	public String getMatch() {
		return match;
	}

	public String getWon() {
		return won;
	}

	public String getLost() {
		return lost;
	}

	public String getTied() {
		return tied;
	}

	public String getPoints() {
		return points;
	}

	public String getPlyerPic() {
		return plyerPic;
	}
}
