package com.rendario.superover;

/**
 * One team row for TeamStatusAdapter: either its picture, or its match, won, lost, tied and
 * points texts.
 */
public class TeamNames {
	private int pic;
	private String match, won, lost, tied, points;

	/**
	 * A picture row: the five texts stay null.
	 */
	public TeamNames(int pic) {
		this.pic = pic;
	}

	/**
	 * A stats row: pic stays 0.
	 */
	public TeamNames(String match, String won, String lost, String tied, String points) {
		this.match = match;
		this.won = won;
		this.lost = lost;
		this.tied = tied;
		this.points = points;
	}

	public int getPic() {
		return pic;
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
}
