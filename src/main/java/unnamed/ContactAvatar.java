/*
 * Builds a circular caller avatar for a search result and fills it asynchronously. bind records
 * the display mode, number, name and spam flag, then sets border width and colors on the one
 * CircleImageView. It then either draws the spam image at once or starts a ContactPhotoTask. That
 * task resolves the number to a device contact in the background. Back on the main thread, it
 * loads the contact photo with Picasso or falls back to initials or an unknown-caller icon. The
 * ContactImageListener hears only about the photo path: success after Picasso draws, failure
 * before a fallback is drawn.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.search.Search;
import com.calldorado.search.contact.ContactApi;
import com.calldorado.search.data_models.Contact;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.views.CircleImageView;
import com.calldorado.ui.views.SvgFontView;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ContactAvatar {

	public static final String TAG = ContactAvatar.class.getSimpleName();

	/**
	 * The single view this object draws into; getImageView hands it to callers, and every later
	 * bind and photo task redraws this same instance.
	 */
	private CircleImageView imageView;
	private String displayName = "";
	private boolean isSpam = false;
	/**
	 * Set by bind; it picks the border width, and mode 1 shrinks the fallback sizes while mode 5
	 * swaps the unknown icon for a plain image.
	 */
	private int displayMode = 0;
	private Context context;
	private String phoneNumber = "";
	private Search search;
	private boolean isVerified = false;
	private ColorCustomization colors;
	private ContactImageListener listener;
	private int avatarSize;
	private int avatarPadding;
	private int avatarInset;
	private int avatarMargin;
	private int avatarRadius;
	private int avatarSizeLarge;
	private int strokeWidthMin;

	private int borderWidthLarge;
	private int borderWidthMedium;
	private int borderWidthDefault;
	private int borderWidthThin;
	private int borderWidthSmall;

	public interface ContactImageListener {

		public void onImageReady(View contactImageView);

		public void onImageFailed();
	}

	public ContactAvatar(Context con) {
		this.context = con;
		imageView = new CircleImageView(context);
		colors = CalldoradoApplication.k0(context).q();

		// Computed once per instance; the first five all pass 42 to CustomizationUtil.a, so they
		// hold equal values.
		avatarSize = CustomizationUtil.a(42, context);
		avatarPadding = CustomizationUtil.a(42, context);
		avatarInset = CustomizationUtil.a(42, context);
		avatarMargin = CustomizationUtil.a(42, context);
		avatarRadius = CustomizationUtil.a(42, context);
		avatarSizeLarge = CustomizationUtil.a(50, context);
		strokeWidthMin = CustomizationUtil.a(1, context);

		// Border widths picked by updateBorderWidth; large, medium and default share one input,
		// thin and small another.
		borderWidthLarge = CustomizationUtil.a(2, context);
		borderWidthMedium = CustomizationUtil.a(2, context);
		borderWidthDefault = CustomizationUtil.a(2, context);
		borderWidthThin = CustomizationUtil.a(1, context);
		borderWidthSmall = CustomizationUtil.a(1, context);
	}

	public void setListener(ContactImageListener contactImageListener) {
		this.listener = contactImageListener;
	}

	public CircleImageView getImageView() {
		return imageView;
	}

	/**
	 * Draws the fallback avatar: a placeholder icon when the name is missing or reads as an
	 * unknown or private caller, otherwise round initials. Returns at once if there is no image
	 * view.
	 */
	private void showUnknownOrInitials(String name, int displayMode) {

		if (imageView == null) {
			return;
		}
		Logger.e(TAG, "setUnknownOrInitialsView");
		int padding = CustomizationUtil.c(context, 20);
		int iconSize;
		int drawableSize;
		int textSize;
		// Mode 1 uses padding from 8, icon size from CustomizationUtil.a(34), a 42-unit drawable
		// and 16-unit text; every other mode uses padding from 20, a raw icon size of 80, drawable
		// 72 and text 26.
		if (displayMode == 1) {
			padding = CustomizationUtil.c(context, 8);
			iconSize = CustomizationUtil.a(34, context);
			drawableSize = 42;
			textSize = 16;
		} else {
			iconSize = 80;
			drawableSize = 72;
			textSize = 26;
		}

		imageView.setVisibility(View.VISIBLE);
		// The placeholder covers null, empty and all-whitespace names, plus names equal, ignoring
		// case, to the unknown-caller text, the private-number text, or the unknown-caller text
		// with its punctuation removed.
		if (name == null || TextUtils.isEmpty(name)
				|| TextUtils.getTrimmedLength(name) == 0
				|| name.equalsIgnoreCase(
						LocalizedStrings.resolveStrings(context).getUnknownCaller())
				|| name.equalsIgnoreCase(
						LocalizedStrings.resolveStrings(context).getPrivateNumberEllipsis())
				|| name.equalsIgnoreCase(LocalizedStrings.resolveStrings(context).getUnknownCaller()
						.replaceAll("\\p{P}", ""))) {
			Logger.e(TAG, "Display unknown placeholder image");

			View view;
			// Mode 5 uses a fixed 50 by 50 image view with a drawable background; every other mode
			// draws the icon-font glyph sized and padded from the values above.
			if (displayMode == 5) {
				view = new ImageView(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						CustomizationUtil.a(50, context),
						CustomizationUtil.a(50, context));

				view.setLayoutParams(params);
				view.setBackground(AppCompatResources.getDrawable(context,
						R.drawable.O));
			} else {

				SvgFontView svgFontView = new SvgFontView(context, R.font.n);
				svgFontView.setColor(colors.i(false));
				svgFontView.setSize(iconSize);
				svgFontView.setPadding(padding, padding,
						padding, padding);
				view = svgFontView;

			}

			// Brighten the theme color
			float[] hsv = new float[3];
			Color.colorToHSV(colors.c(), hsv);

			// Keeps hue and saturation and moves brightness 80% of the way toward full: a value of
			// 0.5 becomes 1 - 0.5 * 0.2 = 0.9.
			hsv[2] = 1 - (1 - hsv[2]) * .2f;
			int themeColor = Color.HSVToColor(hsv);
			ViewUtil.C(imageView, themeColor, CustomizationUtil.a(33, context));

			// The placeholder view becomes the circle's bitmap; if that throws, the exception is
			// swallowed and the image keeps its previous content.
			try {
				imageView.setImageBitmap(ViewUtil.j(view));
				
			} catch (Exception e) {

			}

		} else if (!TextUtils.isEmpty(name)) {
			Logger.e(TAG, "Name NOT empty");

			String nameTemp = name;
			// Splitting on single spaces drops trailing empty pieces, and blank names were handled
			// above, so the last piece is never empty and the substring(0, 2) below stays in
			// range.
			String[] splitName = nameTemp.split(" ");
			String firstname = "";
			String lastname = "";

			// Every pass writes the same values, so only the piece count matters: one piece gives
			// just a first name, more give the first piece and "." plus the last piece.
			for (int i = 0; i < splitName.length; i++) {
				if (splitName.length == 1) {
					firstname = splitName[0];
					lastname = "";
				} else {
					firstname = splitName[0];
					lastname = "." + splitName[splitName.length - 1];
				}
			}
			Logger.e(TAG, "Firstname: " + firstname);
			Logger.e(TAG, "Lastname: " + lastname);

			int backgroundColor = 0;

			// When V0() is true the initials sit on colors.c(), otherwise on colors.s(isSpam); the
			// fill color below uses the opposite pairing, with c() brightened.
			if (CalldoradoApplication.k0(context).m().d()
					.V0()) {
				backgroundColor = colors.c();
			} else {
				backgroundColor = colors.s(isSpam);
			}

			// "anna maria berg" gives "a" plus ".b" = "a.b", upper-cased by the drawable to "A.B";
			// a leading space leaves the first name empty, giving ".B".
			String initials = "";
			if (!TextUtils.isEmpty(firstname)) {
				initials += firstname.substring(0, 1);
			}
			if (!TextUtils.isEmpty(lastname)) {
				initials += lastname.substring(0, 2);
			}

			InitialsDrawable drawable = InitialsDrawable.builder().beginConfig().width(CustomizationUtil.a(drawableSize, context)).height(CustomizationUtil.a(drawableSize, context)).color(backgroundColor).fontSize(CustomizationUtil.a(textSize, context)).toUpperCase().endConfig().buildRound(initials, 0);

			imageView.setImageDrawable(drawable);

			if (CalldoradoApplication.k0(context).m().d()
					.V0()) {
				    imageView.setFillColor(colors.s(isSpam));
				
			} else {
				// Brighten the theme color
				float[] hsv = new float[3];
				Color.colorToHSV(colors.c(), hsv);

				hsv[2] = 1 - (1 - hsv[2]) * .2f;
				int themeColor = Color.HSVToColor(hsv);
				imageView.setFillColor(themeColor);
				
			}

		}
	}

	/**
	 * Replaces the picture with the spam drawable and turns on border overlay with a width of 5;
	 * bind runs this instead of the photo lookup, so the listener is not called.
	 */
	private void createSpamView() {
		Logger.e(TAG, "createSpamView");

		CustomizationUtil.c(context, 10);
		ViewUtil.C(imageView, 0, CustomizationUtil.a(33, context));

		imageView.setBorderOverlay(true);
		imageView.setBorderWidth(5);

		imageView.setImageResource(R.drawable.Z);
	}

	/**
	 * Returns null when READ_CONTACTS is not granted, the number is null or empty, or ContactApi
	 * finds no contact; otherwise appends contact.a() to the contacts content URI. Runs on the
	 * task's background thread.
	 */
	private Uri lookupContactUri(String phoneNumber) {

		if (PermissionUtils.isPermissionGranted(context,
						android.Manifest.permission.READ_CONTACTS)) {
			if (phoneNumber != null && !phoneNumber.isEmpty()) {
				ContactApi.a().g();

				Contact contact = ContactApi.a().d(context, phoneNumber);
				if (contact != null) {

					return ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI,
							contact.a());
				}

			}

		}
		return null;
	}

	/**
	 * Started once per bind: doInBackground looks up and decodes the photo off the main thread,
	 * and onPostExecute applies it on the main thread. uti is written in the first step and read
	 * in the second. Earlier tasks are not cancelled, so a slower one can finish last.
	 */
	private class ContactPhotoTask extends AsyncTask<Void, Void, Bitmap> {

		private Bitmap bmp;
		private Context context;
		private Uri uti;
		private String phoneNumber;

		public ContactPhotoTask(Context contextt, String pNumber) {
			super();
			this.context = contextt;
			this.phoneNumber = pNumber;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return loadPhoto(params);

		}

		private Bitmap loadPhoto(Void... params) {
			uti = lookupContactUri(this.phoneNumber);

			if (uti != null) {
				try {
					Logger.e(TAG,
							"context is null? " + (context == null) + ", "
									+ "      Uti is null? " + (uti == null));
					// openContactPhotoInputStream returns null when the contact has no photo, and
					// decodeStream then returns null, sending applyPhoto to the fallback; an
					// SQLiteException also leaves bmp null.
					bmp = BitmapFactory
							.decodeStream(ContactsContract.Contacts
									.openContactPhotoInputStream(
											context.getContentResolver(),
											uti));
				} catch (SQLiteException e) {

				}
				return bmp;
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			applyPhoto(result);
		}

		private void applyPhoto(Bitmap bmp) {
			// isSpam is read when the task finishes, so if a later bind marked the caller as spam,
			// the spam image is kept.
			if (isSpam)
				return;

			if (bmp != null && imageView != null && context != null) {
				Logger.e(TAG,
						"Image bmp!=null, we have a contact image");

				// The decoded bitmap only proves a photo exists; Picasso loads the same contact
				// URI again, caps both sides at CustomizationUtil.d(context) and never enlarges
				// smaller photos.
				Picasso.get()
						.load(uti)
						.resize(CustomizationUtil.d(context),
								CustomizationUtil.d(context))
						.onlyScaleDown()
						.into(imageView,
								new Callback() {

									@Override
									public void onSuccess() {
										if (listener != null) {
											listener.onImageReady(imageView);
										}
									}

									@Override
									public void onError(Exception e) {
										if (listener != null) {
											listener.onImageFailed();
										}
									}
								});
			} else {
				// Failure is reported before the fallback is drawn, using the name and mode from
				// the latest bind.
				if (listener != null) {
					listener.onImageFailed();
				}
				Logger.e(TAG,
						"Image not existent on contact, using initals");
				showUnknownOrInitials(displayName, displayMode);

			}
		}

	}

	/**
	 * Modes 3 and 6 get medium, 1 thin, 4 large, 0 default and 5 small; mode 2 and any unlisted
	 * mode leave the current width untouched.
	 */
	private void updateBorderWidth() {
		synchronized (this) {
			synchronized (this) {

				Logger.e(TAG, "createView: " + displayMode + ", "
						+ this.phoneNumber + ", " + this.displayName);

				switch (displayMode) {

				case 3:

					imageView.setBorderWidth(borderWidthMedium);
					break;

				case 1:
					imageView.setBorderWidth(borderWidthThin);
					break;

				case 6:
					imageView.setBorderWidth(borderWidthMedium);
					break;

				case 4:
					imageView.setBorderWidth(borderWidthLarge);
					break;

				case 0:
					imageView.setBorderWidth(borderWidthDefault);
					break;

				case 5:
					imageView.setBorderWidth(borderWidthSmall);
					break;

				case 2:

					break;
				}
			}
		}

	}

	/**
	 * Must run on the main thread, since it changes the view and calls AsyncTask.execute, which
	 * the platform requires on the UI thread.
	 */
	public void bind(Search search, int displayMode) {
		this.search = search;
		this.displayMode = displayMode;

		updateBorderWidth();

		// Without a search result, the number comes from I().getPhoneNumber(), or the
		// unknown-caller text when that is empty, and the name is the unknown-caller text; isSpam
		// and isVerified keep values from an earlier bind.
		if (search == null) {
			if (TextUtils.isEmpty(CalldoradoApplication.k0(context)
					.I().getPhoneNumber()))
				this.phoneNumber = LocalizedStrings.resolveStrings(context).getUnknownCaller();
			else
				this.phoneNumber = CalldoradoApplication.k0(context)
						.I().getPhoneNumber();

			this.displayName = LocalizedStrings.resolveStrings(context).getUnknownCaller();

		} else {
			this.phoneNumber = this.search.G();
			this.isSpam = this.search.a();
			this.isVerified = this.search.H();
			// An empty number from G() falls back to y().
			if (TextUtils.isEmpty(phoneNumber))
				this.phoneNumber = this.search.y();
			this.displayName = search.C(context);
		}

		// With V0() true, the fill is colors.s(isSpam) and the border is the same color for spam
		// or colors.o() otherwise. Else the fill is colors.c() at alpha 25 of 255, about 10%
		// opaque, with a colors.s(isSpam) border.
		if (CalldoradoApplication.k0(context).m().d()
				.V0()) {
			imageView.setFillColor(colors.s(isSpam));
			if (isSpam)
				imageView.setBorderColor(colors.s(isSpam));
			else
				imageView.setBorderColor(colors.o());
		} else {
			imageView.setFillColor(
					ColorUtils.setAlphaComponent(colors.c(), 25));
			imageView.setBorderColor(colors.s(isSpam));
		}

		// Covers a null from the search result's number getters.
		if (this.phoneNumber == null) {
			this.phoneNumber = CalldoradoApplication.k0(context)
					.I().getPhoneNumber();
		}

		imageView.setVisibility(View.VISIBLE);

		// Spam callers never get a contact photo lookup.
		if (this.isSpam) {
			createSpamView();

		} else {
			ContactPhotoTask task = new ContactPhotoTask(context,
					this.phoneNumber);
			task.execute();
		}

	}
}
