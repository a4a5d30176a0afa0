/*
 * Backs a ListView of blocked numbers in which, unless the app is ad-free, extra rows for native
 * ads are placed among the contact rows. getCount, dataIndex and getItemViewType all use
 * AppUtils.endsWithOne on the row position, so row positions and list indexes differ and must be
 * converted through dataIndex. Each contact row runs contact-provider queries for an id, a photo
 * and a display name, and falls back to initials in a random palette color. Tapping a row's
 * unblock icon opens a dialog whose negative action deletes the number from MyDataBaseContact and
 * removes the item from the list.
 */
package com.q4u.autodelete.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q4u.autodelete.R;
import com.q4u.autodelete.database.MyDataBaseContact;
import com.q4u.autodelete.models.BlockListItems;
import com.q4u.autodelete.models.UserDetails;
import com.q4u.autodelete.utils.AppUtils;
import com.galrifen.callerid.utils.CircleImageView;
import com.q4u.autodelete.utils.Utils;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.server.v2.Slave;

import java.util.List;
import java.util.Random;

public class BlockListContactAdaptor extends BaseAdapter
{

	private final LayoutInflater inflater;
	private final List items;
	private final Context context;
	/**
	 * contactId is overwritten by every contact row bound in getView; it holds only the last row's
	 * lookup.
	 */
	MyDataBaseContact database;
	long contactId;


	/**
	 * BaseAdapter reports one type by default, so this gives two, matching adViewType 0 and
	 * contactViewType 1.
	 */
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount()+1;
	}

	private final int adViewType=0, contactViewType=1;

	public BlockListContactAdaptor(Context context, List items)
	{
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
		database = new MyDataBaseContact(context);
	}

	@Override
	public int getCount()
	{
		// Ad rows come on top of the contacts, so every blocked contact keeps a row of its own.
		// The ad rows are the ones getItemViewType picks (AppUtils.endsWithOne).
		int count = items.size();
		if (!Slave.isAdFree(context)) {
			// The bound is count, which grows as ad rows are found, so rows beyond the original
			// item count are checked too; if only row 1 qualified, 3 items would give 4 rows.
			for (int row = 1; row < count; row++) {
				if (AppUtils.Companion.endsWithOne(row)) count++;
			}
		}
		return count;
	}

	/**
	 * The index in items of the contact on a row: the ad rows above it are skipped.
	 */
	private int dataIndex(int position) {
		int index = position;
		if (!Slave.isAdFree(context)) {
			// Only rows from 1 up to but not including position are counted: if row 1 is an ad
			// row, position 2 maps to index 1 and position 0 to index 0.
			for (int row = 1; row < position; row++) {
				if (AppUtils.Companion.endsWithOne(row)) index--;
			}
		}
		return index;
	}

	/**
	 * Returns the row position itself, not the list entry.
	 */
	@Override
	public Object getItem(int position)
	{

		return position;

	}

	/**
	 * Same check as in BlockListHistory: null unless the Data table holds a photo row for
	 * contactId, then Contacts/<id>/photo; the phone argument is not read.
	 */
	public static Uri getContactPhotoUri(Context ctx, String phone, long contactId) {
		try {
			Cursor cursor = ctx.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);
			if (cursor == null) {
				return null;
			}
			if (!cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		return Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
	}


	/**
	 * Despite its name, position is used directly as an index into items, so callers pass the
	 * dataIndex result, not a row position.
	 */
	public void bindInitialsAvatar(int position,ViewHolder holder,GradientDrawable avatarGradientDrawable,GradientDrawable initialsGradientDrawable,int color){
		String letter;
		Log.i("details>>>..", "getView: 22...." + ((BlockListItems) items.get(position)).getName());
		// Initials are used only for a non-null, non-blank name other than "Unknown"; otherwise
		// the default drawable and fixed neutral colors are used.
		if (((BlockListItems) items.get(position)).getName() != null
				&& !((BlockListItems) items.get(position)).getName().equalsIgnoreCase("Unknown")
				&& !((BlockListItems) items.get(position)).getName().trim().isEmpty()) {
			holder.avatarImage.setVisibility( View.GONE);
			String userName = ((BlockListItems) items.get(position)).getName().replaceAll("( +)", " ").trim();
			String[] splitName = userName.split(" ");
			letter = null;

			// Only the first character of the first word ends up in letter, since later words are
			// skipped once it is set.
			int length = splitName.length <= 2 ? splitName.length : 2;
			for (int i = 0; i < length; i++) {
				if (letter == null) {
					letter = String.valueOf(splitName[i].charAt(0));
					Log.d("", "blockedImagesText: " + letter);
				}
			}
			holder.initialsText.setText(letter.toUpperCase());
			holder.initialsText.setVisibility(View.VISIBLE);
			holder.avatarBorder.setBackgroundTintList(ColorStateList.valueOf(color));
			avatarGradientDrawable.setColor(color);
			initialsGradientDrawable.setColor(color);
		} else {
			holder.initialsText.setVisibility(View.GONE);
			holder.avatarImage.setImageDrawable(context.getResources().getDrawable(R.drawable.g));
			holder.avatarImage.setVisibility(View.VISIBLE);
			holder.avatarBorder.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E0E0E0")));
			avatarGradientDrawable.setColor(Color.parseColor("#FFFFFF"));
			initialsGradientDrawable.setColor(Color.parseColor("#E0E0E0"));
		}

	}


	/**
	 * Returns the _ID of the last matching PhoneLookup row; with no match, or if the query fails
	 * after the random value is drawn, that random value is returned.
	 */
	public long lookupContactId(String number) {
		long contactId = 0;
		try {
			String pathPhoness = Uri.encode(number);
			Random rand = new Random();
			contactId = rand.nextInt();

			Cursor cursorPhone = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, pathPhoness), new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
			while (cursorPhone.moveToNext()) {
				contactId = cursorPhone.getLong(cursorPhone.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
			}
			cursorPhone.close();
		} catch (Exception e) {
		}
		return contactId;
	}

	/**
	 * Returns the display name from the first matching PhoneLookup row, or null when the query
	 * yields no cursor or no row.
	 */
	public String lookupDisplayName(final String number) {

		final Cursor directoryCursor =
				context.getContentResolver().query(
						Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
						new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
						null /* selection */,
						null /* selectionArgs */,
						null /* sortOrder */);
		String name = null;
		if (directoryCursor == null) {
			return null;
		}
		if (directoryCursor.moveToFirst()) {
			name = directoryCursor.getString(
					directoryCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
		}
		if (!directoryCursor.isClosed()) {
			directoryCursor.close();
		}
		return name;
	}
	/**
	 * Both getters take a row position and convert it with dataIndex, so they must not be called
	 * for ad rows.
	 */
	public String getNameAt(int position)
	{
		return ((BlockListItems) items.get(dataIndex(position))).getName();
	}

	public String getNumberAt(int position)
	{
		return ((BlockListItems) items.get(dataIndex(position))).getNumber();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getItemViewType(int pos) {
		// Ad rows are counted in getCount on top of items, and dataIndex skips them.
		return (!Slave.isAdFree(context) && AppUtils.Companion.endsWithOne(pos)) ? adViewType : contactViewType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if(getItemViewType(position) == contactViewType) {
			// Computed once here and captured by the unblock listener below, so the dialog acts on
			// this row's list entry.
			final int index = dataIndex(position);

			final ViewHolder holder;

			final View rowView;
			if (convertView == null) {
				holder = new ViewHolder();
				rowView = inflater.inflate(R.layout.f, parent, false);
				holder.numberText = rowView
						.findViewById(R.id.j);
				holder.nameText = rowView
						.findViewById(R.id.i);

				holder.avatarImage = rowView.findViewById(R.id.M);
				holder.avatarBorder = rowView.findViewById(R.id.I);
				holder.initialsText = rowView.findViewById(R.id.L);

				rowView.setTag(holder);
			} else {
				rowView = convertView;
				holder = (ViewHolder) rowView.getTag();
			}

			contactId = lookupContactId(((BlockListItems) items.get(index)).getNumber());

			Uri uri = getContactPhotoUri(context, ((BlockListItems) items.get(index)).getNumber(), contactId);
			System.out.println("uri in track details" + ((BlockListItems) items.get(index)).getNumber() + " " + uri + " " + contactId);



			// A new random palette color is drawn on every bind, so the same contact can change
			// color when its row is re-bound on scroll.
			int[] androidColors = context.getResources().getIntArray(R.array.a);
			int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];

			GradientDrawable avatarGradientDrawable = (GradientDrawable) holder.avatarImage.getBackground();
			GradientDrawable initialsGradientDrawable = (GradientDrawable) holder.initialsText.getBackground();

			// A photo URI that produces no drawable still falls back to the initials avatar.
			if (uri != null) {
				Log.i("details>>>..", "getView: 00..." + position + items.size());
				holder.initialsText.setVisibility(View.GONE);
				holder.avatarImage.setImageURI(uri);
				holder.avatarImage.setVisibility(View.VISIBLE);
				if (holder.avatarImage.getDrawable() == null){
					bindInitialsAvatar(index,holder,avatarGradientDrawable,initialsGradientDrawable,randomAndroidColor);
				}

				System.out.println("uri in track details comming.." + holder.avatarImage.getDrawable());
			} else {
				Log.i("details>>>..", "getView: 11...." + position + items.size());
				bindInitialsAvatar(index,holder,avatarGradientDrawable,initialsGradientDrawable,randomAndroidColor);
			}

			holder.numberText.setText(((BlockListItems) items.get(index)).getNumber());
			// The name shown comes from the device contacts, not from the stored item; when no
			// contact matches, the number is shown twice.
			String name = this.lookupDisplayName(((BlockListItems) items.get(index)).getNumber());
			System.out.println("my blocked name " + name);
			if (name != null) {
				holder.nameText.setText(name);
			} else {
				holder.nameText.setText(((BlockListItems) items.get(index)).getNumber());
			}

			final ImageView unBlockIcon = rowView.findViewById(R.id.a);
			unBlockIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					showUnblockDialog((Activity) context, ((BlockListItems) items.get(index)).getNumber(), index);
				}
			});
			return rowView;

		}else{
			// A new ad view is requested only when a fresh row is inflated; a recycled convertView
			// keeps the ad it already holds.
			AdsHolder adsHolder;
			if (convertView == null) {
				adsHolder = new AdsHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.k, null);
				adsHolder.adContainer = convertView.findViewById(R.id.b0);
				View adView = AHandler.getInstance().getNativeAdView((Activity) context, EngineAnalyticsConstant.Companion.getBlockListPage());
				adsHolder.adContainer.addView(adView);
			}else{
				adsHolder = (AdsHolder) convertView.getTag();
			}
			System.out.println("<<<123 here in side else list view ads count");

		}



		return convertView;
	}

	static class ViewHolder
	{
		TextView numberText;
		TextView nameText;
		CircleImageView avatarImage;
		CircleImageView avatarBorder;
		TextView initialsText;

	}

	/**
	 * position here is an index into items, as passed from showUnblockDialog; removing the last
	 * item also calls Utils.broadcastListUpdate before the list redraws.
	 */
	public void removeItem(int position){
		items.remove(position);
		if(items.size() == 0){
			Utils.broadcastListUpdate(context);
		}
		notifyDataSetChanged();
	}

	/**
	 * The negative button carries the unblock: the record is found by number, deleted by its
	 * stripped number, and the list item removed; if no record is found, only the dialog closes.
	 */
	protected void showUnblockDialog(Activity activity,  String number, final int position) {

		Utils.showCustomDialog(activity, new Utils.ADialogClicked() {
			@Override
			public void onPositive() {

			}

			@Override
			public void onNegative(Dialog dialog) {
				try{
					UserDetails details = database.findContactByNumber(number);
					if(details != null){
						database.deleteContact(details.getStrippedNumber());
						// Removal runs only after the database delete, so an exception in the
						// delete leaves both the list and the dialog as they were.
						removeItem(position);
					}
					dialog.dismiss();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		},  activity.getResources().getString(R.string.l),
				activity.getResources().getString(R.string.m),
				activity.getResources().getString(R.string.f), activity.getResources().getString(R.string.j),activity.getResources().getDrawable(R.drawable.f),"BlockListContactBackDialogPage");

	}

	private class AdsHolder{
		private LinearLayout adContainer;
	}
}
