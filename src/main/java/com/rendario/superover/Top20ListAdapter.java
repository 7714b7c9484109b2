/*
 * Builds player ranking rows for top20_list_item from two parallel lists: one holds a player's
 * name, counts and photo URL, and the other holds a team badge resource. Views are reused through
 * a ViewHolder stored as the row's tag. Player photos are passed to an ImageLoader that the owning
 * activity can reach to clear its cache.
 */
package com.rendario.superover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tesolsoftware.superover.util.ImageLoader;

import java.util.ArrayList;

public class Top20ListAdapter extends BaseAdapter
{

	private final Context			context;

	private final ArrayList<TopPlayerGetterSetter>	objects, picobjects;

	/**
	 * Public so the activity can clear the loader's cache when the data changes or the screen
	 * closes.
	 */
	public ImageLoader				imageLoader;

	public Top20ListAdapter(Context context, int top20ListItem, ArrayList<TopPlayerGetterSetter> objects, ArrayList<TopPlayerGetterSetter> picobjects)
	{

		this.picobjects = picobjects;
		this.objects = objects;
		this.context = context;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		View v = convertView;
		ViewHolder holder;
		// The lookups run once per inflated row, and the holder is stored in the tag, so reused
		// rows skip findViewById.
		if (v == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.top20_list_item, null);

			holder = new ViewHolder();

			holder.name = (TextView) v.findViewById(R.id.t20player_name);

			holder.match = (TextView) v.findViewById(R.id.tv_team_name);

			holder.won = (TextView) v.findViewById(R.id.tv_won);

			holder.lost = (TextView) v.findViewById(R.id.tv_lost);

			holder.tied = (TextView) v.findViewById(R.id.tv_tied);

			holder.pts = (TextView) v.findViewById(R.id.tv_pts);

			holder.teamPic = (ImageView) v.findViewById(R.id.iv_team_pic);

			holder.playerPic = (ImageView) v.findViewById(R.id.iv_top_player_pic);
			v.setTag(holder);
		}
		else
		{
			v = convertView;
		}
		// Works for both paths because every view this adapter creates carries a ViewHolder tag.
		holder = (ViewHolder) v.getTag();

		holder.name.setText(objects.get(position).getName());

		// Each cell shows a label on the first line and the value on the second, such as "Win"
		// above "5".
		holder.match.setText("Match\n" + objects.get(position).getMatch());

		holder.won.setText("Win\n" + objects.get(position).getWon());

		holder.lost.setText("Lost\n" + objects.get(position).getLost());

		holder.tied.setText("Tied\n" + objects.get(position).getTied());

		holder.pts.setText("Pts\n" + objects.get(position).getPoints());

		holder.teamPic.setBackgroundResource(picobjects.get(position).getPic());

		// The loader receives the photo URL and this row's ImageView; no image is set on the view
		// directly here.
		imageLoader.DisplayImage(objects.get(position).getPlyerPic(), holder.playerPic);

		return v;
	}

	@Override
	public int getCount()
	{
		return objects.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	/**
	 * Caches a row's child views so a recycled row is refilled without new lookups.
	 */
	static class ViewHolder
	{
		public TextView		name;

		public TextView		match;

		public TextView		won;

		public TextView		lost;

		public TextView		tied;

		public TextView		pts;

		public ImageView	teamPic;

		public ImageView	playerPic;
	}
}
