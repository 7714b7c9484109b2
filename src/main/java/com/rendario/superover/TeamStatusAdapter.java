/*
 * Supplies the team status rows by filling team_list_item views from two parallel lists: text
 * values come from objects, and the badge resource comes from picobjects at the same position.
 */
package com.rendario.superover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TeamStatusAdapter extends BaseAdapter
{

	 private final Context context;
	 /**
	  * Both lists are shared with the activity and changed there. They must stay the same length,
	  * since getCount uses objects but getView also reads picobjects at each position.
	  */
	 private final ArrayList<TeamNames> objects, picobjects;
	 public TeamStatusAdapter(Context context, int textViewResourceId,
	   ArrayList<TeamNames> objects,ArrayList<TeamNames> picobjects) {
		 
	  this.picobjects=picobjects;
	  this.objects = objects;
	  this.context = context;
	 }

	
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {

	  View v = convertView;

	  // Inflates a new row only when the ListView has none to reuse; a reused view keeps its old
	  // texts until they are overwritten below.
	  if (v == null) {
	   LayoutInflater inflater = (LayoutInflater) context
	     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   v = inflater.inflate(R.layout.team_list_item, null);
	  }
	  TeamNames team = objects.get(position);
	  TeamNames picItem = picobjects.get(position);

	  if (team != null)
	  {

	   TextView match = (TextView) v.findViewById(R.id.tv_team_name);
	   TextView won = (TextView) v.findViewById(R.id.tv_won);
	   TextView lost = (TextView) v.findViewById(R.id.tv_lost);
	   TextView tied = (TextView) v.findViewById(R.id.tv_tied);
	   TextView pts = (TextView) v.findViewById(R.id.tv_pts);
	   ImageView teamPic = (ImageView) v.findViewById(R.id.iv_team_pic);

	   // Each view is filled only if the layout has it, so a missing id leaves that cell unset
	   // instead of throwing.
	   if (match != null) {
		   match.setText(team.getMatch());
	   }
	   if (won != null) {
		   won.setText(team.getWon());
	   } 
	   if (lost != null) {
	   lost.setText(team.getLost());
	   } 
	   if (tied != null) {
		   tied.setText(team.getTied());
	   }
	   if (pts != null) {
	   pts.setText(team.getPoints());
	   }
	   if (teamPic != null) {
		   teamPic.setBackgroundResource(picItem.getPic());
	   } 

	  }

	  return v;
	 }


	@Override
	public int getCount() {
		return objects.size();
	}


	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row object.
		return position;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

}
