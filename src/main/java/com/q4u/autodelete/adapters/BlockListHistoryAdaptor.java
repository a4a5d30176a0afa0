/*
 * Lists history entries as text rows built from each item's time string, one recycled row view per
 * position.
 */
package com.q4u.autodelete.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.q4u.autodelete.R;
import com.q4u.autodelete.models.BlockListHistoryItems;

import java.util.List;

public class BlockListHistoryAdaptor extends BaseAdapter
{

	private LayoutInflater inflater;
	public List items;
	private Context context;

	public BlockListHistoryAdaptor(Context context, List items)
	{
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;

	}

	@Override
	public int getCount()
	{
		return items.size();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		System.out.println("BlockListHistoryAdaptor.getView" + convertView);

		final ViewHolder holder;

		View rowView;
		if (convertView == null)
		{
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.e, parent, false);
			holder.labelText = (TextView) rowView
					.findViewById(R.id.f0);

			rowView.setTag(holder);
		}
		else
		{
			rowView = convertView;
			holder = (ViewHolder) rowView.getTag();
		}

		// The time string must split on single spaces into at least three parts, or indexing
		// separated[2] throws.
		String time = ((BlockListHistoryItems) items.get(position)).getTime();
		String[] separated = time.split(" ");
		System.out.println("BlockListHistoryAdaptor.getViewwhatttt..." + separated.length + "  " + separated[1] + "  " + separated[2]);

		// Only the first three parts are kept: "a b c d" becomes "a,  b  c", with a comma after
		// the first part and two spaces between parts.
		String mine = separated[0] + ",  " + separated[1] + "  " + separated[2];
		holder.labelText.setText(mine);

		return rowView;
	}

	static class ViewHolder
	{
		TextView labelText;
	}

}
