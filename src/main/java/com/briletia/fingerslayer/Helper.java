/*
 * Builds a shop page of character slots in a pager: a grid of three top and three bottom slots,
 * each with a picture, a column of health pips and a price or status button. The constructor
 * decodes the 21 character pictures from assets into `character`, indexed by character number (the
 * "tag" used everywhere else). For each page, `definingViews` must run first, because it finds the
 * slot views in the row layout and sizes them from `Constants.screenWidth`/`screenHeight`.
 * `settingCharacters` then fills the slots and stores each slot's character number as its view
 * tag. After that, `clickEvents` reads those tags when a slot is tapped and passes them to
 * `checkingbtnStatus`. That method buys or activates a character, updates the shared static state
 * in `Constants` (`btnStatusTag`, `TOTALCOINS`, `txtBalance`), saves the active character's health
 * to preferences and refreshes the pager.
 */
package com.briletia.fingerslayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class Helper {
	Context mContext;
	/**
	 * Health pip count for each character number 0..20, giving 21 entries that line up with
	 * `character`, `price` and `Constants.btnStatusTag`. The value for the active character is
	 * also saved under the "characterLife" preference.
	 */
	int[] arrHealth = new int[] { 1, 7, 7, 6, 6, 6, 5, 5, 5, 4, 4, 3, 3, 3, 2,
			2, 2, 2, 2, 2, 2 };
	/**
	 * Coin cost for each character number 0..20, in the same order as `arrHealth`. Entry 0 costs
	 * 0, so a character 0 still marked for sale is unlocked by any coin balance, including zero.
	 */
	int[] price = { 0, 350000, 350000, 250000, 250000, 350000, 150000, 200000,
			250000, 175000, 300000, 200000, 175000, 150000, 50000, 150000,
			150000, 75000, 100000, 50000, 100000 };
	/**
	 * Picks the asset folder for the status button images: 1 selects "saadi/", and any other value
	 * selects "retina/".
	 */
	int saadi = 0;
	/**
	 * The holder most recently passed to `definingViews`. Only `helperDestroy` reads it, so it
	 * recycles that holder's bitmaps and no one else's.
	 */
	AwesomePagerActivity.ViewHolder holder;
	/**
	 * Decoded character pictures, where list index equals character number. An entry is null if
	 * its asset failed to decode, but the list still has 21 entries, so the indices stay aligned.
	 */
	List<Bitmap> character;

	/**
	 * Decodes all 21 character pictures at once, so building a page later only picks bitmaps out
	 * of the list. `temp` is kept as `saadi` to choose the button image folder.
	 */
	public Helper(Context context, int temp) {
		mContext = context;
		saadi = temp;
		try {
			collectingCharacters();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads "character-0.png" through "character-20.png" in order, so list position n holds
	 * character n. That is 21 bitmaps, matching the lengths of `arrHealth` and `price`.
	 */
	private void collectingCharacters() throws IOException {
		character = new ArrayList<Bitmap>();
		for (int i = 0; i <= 20; i++) {
			character.add(getImagesFromAssets("character-" + i + ".png",
					mContext));
		}
	}

	/**
	 * Decodes one asset into a bitmap. Any failure while opening, decoding or closing the stream
	 * is caught inside the method, so the caller gets null instead of an exception, and each
	 * caller must handle null. The stream is closed by try-with-resources whether or not decoding
	 * succeeds.
	 */
	@SuppressWarnings("null")
	private Bitmap getImagesFromAssets(String path, Context context)
			throws IOException {
		Bitmap bitmap = null;
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		bfOptions.inDither = false; // Disable Dithering mode
		bfOptions.inPurgeable = true; // Tell to gc that whether it needs free
										// memory, the Bitmap can be cleared
		bfOptions.inInputShareable = true; // Which kind of reference will be
											// used to recover the Bitmap data
											// after being clear, when it will
											// be used in the future
		bfOptions.inTempStorage = new byte[32 * 512];

		// RGB_565 stores 2 bytes per pixel and drops alpha, so any transparency in these PNGs is
		// not kept.
		bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		try (InputStream in = context.getAssets().open(path)) {
			bitmap = BitmapFactory.decodeStream(
					in, null,
					bfOptions);
		} catch (Exception e) {
		}
		return bitmap;

	}

	/**
	 * Looks up every slot view of one row layout into the holder and sizes them against a 640x960
	 * reference screen. Each size is screen dimension * n / 640 (or / 960), using integer
	 * division. This must run before `settingCharacters` and `clickEvents`, which use the holder
	 * fields set here, and it also stores the holder for `helperDestroy`.
	 */
	public void definingViews(AwesomePagerActivity.ViewHolder holder1,
			View convertView) {
		holder = holder1;

		/* Character images */
		holder.imgChar = (ImageView) convertView.findViewById(R.id.imgchar);
		holder.imgCharBottom = (ImageView) convertView
				.findViewById(R.id.image_bottom);
		holder.imgChar1 = (ImageView) convertView.findViewById(R.id.imgChar1);
		holder.imgCharBottom1 = (ImageView) convertView
				.findViewById(R.id.image_bottom1);
		holder.imgChar2 = (ImageView) convertView.findViewById(R.id.imgChar2);
		holder.imgCharBottom2 = (ImageView) convertView
				.findViewById(R.id.image_bottom2);

		holder.frmHealthBar = (FrameLayout) convertView
				.findViewById(R.id.frmHealthBar);
		holder.frmHealthBarBottom = (FrameLayout) convertView
				.findViewById(R.id.frmHealthBarBottom);
		holder.frmHealthBar1 = (FrameLayout) convertView
				.findViewById(R.id.frmHealthBar1);
		holder.frmHealthBarBottom1 = (FrameLayout) convertView
				.findViewById(R.id.frmHealthBarBottom1);
		holder.frmHealthBar2 = (FrameLayout) convertView
				.findViewById(R.id.frmHealthBar2);
		holder.frmHealthBarBottom2 = (FrameLayout) convertView
				.findViewById(R.id.frmHealthBarBottom2);

		holder.linearHealthBar = (LinearLayout) convertView
				.findViewById(R.id.linearHealthBar);
		holder.linearHealthBarBottom = (LinearLayout) convertView
				.findViewById(R.id.linearHealthBarBottom);
		holder.linearHealthBar1 = (LinearLayout) convertView
				.findViewById(R.id.linearHealthBar1);
		holder.linearHealthBarBottom1 = (LinearLayout) convertView
				.findViewById(R.id.linearHealthBarBottom1);
		holder.linearHealthBar2 = (LinearLayout) convertView
				.findViewById(R.id.linearHealthBar2);
		holder.linearHealthBarBottom2 = (LinearLayout) convertView
				.findViewById(R.id.linearHealthBarBottom2);

		// Health frame size scales from 25x146 on a 640x960 screen; for example, a 1280x1920
		// screen gives 25*1280/640 = 50 wide and 146*1920/960 = 292 tall. All six frames get the
		// same size.
		int height = (Constants.screenHeight * 146) / 960;
		int width = (Constants.screenWidth * 25) / 640;

		holder.frmHealthBar.getLayoutParams().width = width;
		holder.frmHealthBar.getLayoutParams().height = height;
		holder.frmHealthBarBottom.getLayoutParams().width = width;
		holder.frmHealthBarBottom.getLayoutParams().height = height;

		holder.frmHealthBar1.getLayoutParams().width = width;
		holder.frmHealthBar1.getLayoutParams().height = height;
		holder.frmHealthBarBottom1.getLayoutParams().width = width;
		holder.frmHealthBarBottom1.getLayoutParams().height = height;

		holder.frmHealthBar2.getLayoutParams().width = width;
		holder.frmHealthBar2.getLayoutParams().height = height;
		holder.frmHealthBarBottom2.getLayoutParams().width = width;
		holder.frmHealthBarBottom2.getLayoutParams().height = height;

		/* Layouts */
		holder.linear_top = (LinearLayout) convertView
				.findViewById(R.id.linear_top);
		holder.linear_bottom = (LinearLayout) convertView
				.findViewById(R.id.linearBottom);
		holder.linearSpace = (LinearLayout) convertView
				.findViewById(R.id.linearSpace);

		holder.linear_top1 = (LinearLayout) convertView
				.findViewById(R.id.linear_top1);
		holder.linear_bottom1 = (LinearLayout) convertView
				.findViewById(R.id.linearBottom1);
		holder.linearSpace1 = (LinearLayout) convertView
				.findViewById(R.id.linearSpace1);

		holder.linear_top2 = (LinearLayout) convertView
				.findViewById(R.id.linear_top2);
		holder.linear_bottom2 = (LinearLayout) convertView
				.findViewById(R.id.linearBottom2);
		holder.linearSpace2 = (LinearLayout) convertView
				.findViewById(R.id.linearSpace2);

		holder.linearMiddle = (LinearLayout) convertView
				.findViewById(R.id.linearMiddle);
		holder.linearMiddle1 = (LinearLayout) convertView
				.findViewById(R.id.linearMiddle1);

		// The middle columns between slots are 45/640 of the screen width, for example 45 px at
		// 640 or 75 px at 1080 (48600/640 truncated).
		width = (Constants.screenWidth * 45) / 640;
		holder.linearMiddle.getLayoutParams().width = width;
		holder.linearMiddle1.getLayoutParams().width = width;

		/* For Items Price */
		holder.btnItemPrice = (Button) convertView.findViewById(R.id.charPrice);
		holder.btnItemPriceBottom = (Button) convertView
				.findViewById(R.id.charPriceBottom);
		holder.btnItemPrice1 = (Button) convertView
				.findViewById(R.id.charPrice1);
		holder.btnItemPriceBottom1 = (Button) convertView
				.findViewById(R.id.charPriceBottom1);
		holder.btnItemPrice2 = (Button) convertView
				.findViewById(R.id.charPrice2);
		holder.btnItemPriceBottom2 = (Button) convertView
				.findViewById(R.id.charPriceBottom2);

		// The vertical gap above each picture is 45/960 of screen height, for example 90 px on a
		// 1920-high screen.
		int linearSpace = (Constants.screenHeight * 45) / 960;
		holder.linearSpace.getLayoutParams().height = linearSpace;
		holder.linearSpace1.getLayoutParams().height = linearSpace;
		holder.linearSpace2.getLayoutParams().height = linearSpace;

		// Character pictures are 130/640 of screen width, for example 219 px on a 1080-wide screen
		// (140400/640 = 219.375, truncated). The same width is reused for both the top and bottom
		// pictures below.
		width = (Constants.screenWidth * 130) / 640;
		// Check spacers use 7/960 of height, switching to 10/960 only when height is above 1024.
		// For example, height 1024 gives 7*1024/960 = 7, while height 1280 gives 10*1280/960 = 13.
		int spaceHeight = (Constants.screenHeight * 7) / 960;
		if (Constants.screenHeight > 1024)
			spaceHeight = (Constants.screenHeight * 10) / 960;

		LinearLayout linearCheckSpace = (LinearLayout) convertView
				.findViewById(R.id.linearCheckSpace);
		linearCheckSpace.getLayoutParams().height = spaceHeight;
		LinearLayout linearCheckSpace1 = (LinearLayout) convertView
				.findViewById(R.id.linearCheckSpace1);
		linearCheckSpace1.getLayoutParams().height = spaceHeight;
		LinearLayout linearCheckSpace2 = (LinearLayout) convertView
				.findViewById(R.id.linearCheckSpace2);
		linearCheckSpace2.getLayoutParams().height = spaceHeight;

		LinearLayout linearCheckSpace3 = (LinearLayout) convertView
				.findViewById(R.id.linearCheckSpaceBottom);
		linearCheckSpace3.getLayoutParams().height = spaceHeight;
		LinearLayout linearCheckSpace4 = (LinearLayout) convertView
				.findViewById(R.id.linearCheckSpaceBottom1);
		linearCheckSpace4.getLayoutParams().height = spaceHeight;
		LinearLayout linearCheckSpace5 = (LinearLayout) convertView
				.findViewById(R.id.linearCheckSpaceBottom2);
		linearCheckSpace5.getLayoutParams().height = spaceHeight;

		// Top-row pictures are 170/960 of screen height (for example, 340 on a 1920-high screen).
		// The bottom row below uses 160/960 (320 on the same screen).
		height = (Constants.screenHeight * 170) / 960;

		holder.imgChar.getLayoutParams().height = height;
		holder.imgChar.getLayoutParams().width = width;

		holder.imgChar1.getLayoutParams().height = height;
		holder.imgChar1.getLayoutParams().width = width;

		holder.imgChar2.getLayoutParams().height = height;
		holder.imgChar2.getLayoutParams().width = width;

		height = (Constants.screenHeight * 160) / 960;
		holder.imgCharBottom.getLayoutParams().height = height;
		holder.imgCharBottom.getLayoutParams().width = width;

		holder.imgCharBottom1.getLayoutParams().height = height;
		holder.imgCharBottom1.getLayoutParams().width = width;

		holder.imgCharBottom2.getLayoutParams().height = height;
		holder.imgCharBottom2.getLayoutParams().width = width;
	}

	/**
	 * Fills one pager page. Page p shows characters 6p to 6p+2 on top and 6p+3 to 6p+5 below; any
	 * position other than 0, 1 or 2 shows only 18 to 20 on top. In every branch, the unsuffixed
	 * slot holds the highest number in its row and the "2" slot holds the lowest. Each slot gets
	 * its bitmap, an Integer tag with its character number, a health column and a price button.
	 * This relies on the views and sizes set up by `definingViews`.
	 */
	public void settingCharacters(AwesomePagerActivity.ViewHolder holder,
			int position, View convertView) {
		BitmapDrawable healthBarBg = null;
		NumberFormat defaultFormat = NumberFormat.getInstance();
		// Pip spacing and pip height scale from 2 px and 20 px on a 960-high screen, for example 4
		// and 40 on a 1920-high screen. Each pip adds one image and one spacer, so a 7-pip
		// character adds 14 child views.
		int space = (Constants.screenHeight * 2) / 960;
		int healthSize = (Constants.screenHeight * 20) / 960;
		float fontSize;
		int health = R.drawable.character_health;

		Log.e("ScaleX: ", String.valueOf(Constants.scaleX));
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Screen metrics come from the activity stored in `Constants.newItemsActivity`, so that
		// field must be set before any page is built.
		Constants.newItemsActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// Font size is 30 scaled by the screen width in density-independent units against 640. For
		// example, 1280 px at density 2 gives (1280/2)/640*30 = 30. Density 1 or less uses raw
		// pixels, so 480 px gives 480/640*30 = 22.5.
		if (displayMetrics.density > 1)
			fontSize = ((displayMetrics.widthPixels / displayMetrics.density) / 640)
					* 30;
		else
			fontSize = ((displayMetrics.widthPixels / 1) / 640f) * 30;

		Log.e("font Size: ", String.valueOf(fontSize));

		Typeface face = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/HelveticaBold.ttf");

		// Price buttons use a 320x480 reference, so a 640x960 screen gives buttons 160 wide and 40
		// tall, and every one of the six gets the same size.
		int height = (Constants.screenHeight * 20) / 480;
		int width = (Constants.screenWidth * 80) / 320;

		holder.btnItemPrice.getLayoutParams().height = height;
		holder.btnItemPrice.getLayoutParams().width = width;

		holder.btnItemPrice1.getLayoutParams().height = height;
		holder.btnItemPrice1.getLayoutParams().width = width;

		holder.btnItemPrice2.getLayoutParams().height = height;
		holder.btnItemPrice2.getLayoutParams().width = width;

		holder.btnItemPriceBottom.getLayoutParams().height = height;
		holder.btnItemPriceBottom.getLayoutParams().width = width;

		holder.btnItemPriceBottom1.getLayoutParams().height = height;
		holder.btnItemPriceBottom1.getLayoutParams().width = width;

		holder.btnItemPriceBottom2.getLayoutParams().height = height;
		holder.btnItemPriceBottom2.getLayoutParams().width = width;

		holder.btnItemPrice.setTextSize(fontSize);
		holder.btnItemPrice1.setTextSize(fontSize);
		holder.btnItemPrice2.setTextSize(fontSize);
		holder.btnItemPriceBottom.setTextSize(fontSize);
		holder.btnItemPriceBottom1.setTextSize(fontSize);
		holder.btnItemPriceBottom2.setTextSize(fontSize);

		holder.btnItemPrice.setTypeface(face);
		holder.btnItemPrice1.setTypeface(face);
		holder.btnItemPrice2.setTypeface(face);
		holder.btnItemPriceBottom.setTypeface(face);
		holder.btnItemPriceBottom1.setTypeface(face);
		holder.btnItemPriceBottom2.setTypeface(face);
		// One drawable is decoded here and set as the background of every health frame on the
		// page, so all the frames share a single bitmap.
		try {
			healthBarBg = new BitmapDrawable(getImagesFromAssets(
					"bgimages/character-health-bar-bg.png", mContext));
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// Page 0: the top row shows characters 2, 1, 0 and the bottom row shows 5, 4, 3, reading
		// from the unsuffixed slot to slot 2. The tags set here are what the click listeners later
		// parse.
		if (position == 0) {
			holder.imgChar2.setImageBitmap(character.get(0));
			holder.imgChar2.setTag(0);
			holder.imgChar1.setImageBitmap(character.get(1));
			holder.imgChar1.setTag(1);
			holder.imgChar.setImageBitmap(character.get(2));
			holder.imgChar.setTag(2);

			holder.imgCharBottom.setImageBitmap(character.get(5));
			holder.imgCharBottom.setTag(5);
			holder.imgCharBottom1.setImageBitmap(character.get(4));
			holder.imgCharBottom1.setTag(4);
			holder.imgCharBottom2.setImageBitmap(character.get(3));
			holder.imgCharBottom2.setTag(3);

			// The first top slot goes through `settingHealthBar`, which always appends to
			// `holder.linearHealthBar`. The other five slots use inline loops that each append to
			// their own container.
			settingHealthBar(2, holder.frmHealthBar, holder, healthBarBg,
					health, space, healthSize);

			holder.frmHealthBar1.setBackgroundDrawable(healthBarBg);
			// Each pass appends a pip image then a spacer, and nothing is removed first. This
			// means calling the method again on the same holder appends a second set of pips after
			// the first.
			for (int i = 0; i < arrHealth[1]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBar1.addView(img);
				holder.linearHealthBar1.addView(layoutSpace);
			}

			holder.frmHealthBar2.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[0]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBar2.addView(img);
				holder.linearHealthBar2.addView(layoutSpace);
			}

			holder.frmHealthBarBottom.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[5]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBarBottom.addView(img);
				holder.linearHealthBarBottom.addView(layoutSpace);
			}

			holder.frmHealthBarBottom1.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[4]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBarBottom1.addView(img);
				holder.linearHealthBarBottom1.addView(layoutSpace);
			}

			holder.frmHealthBarBottom2.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[3]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBarBottom2.addView(img);
				holder.linearHealthBarBottom2.addView(layoutSpace);
			}

			// The character number given to each price button must match the tag on that slot's
			// picture, because the click handler reads the tag and the button shows the status for
			// the number passed here.
			settingItemPrices(defaultFormat, 2, holder.btnItemPrice,
					holder.imgChar);
			settingItemPrices(defaultFormat, 1, holder.btnItemPrice1,
					holder.imgChar1);
			settingItemPrices(defaultFormat, 0, holder.btnItemPrice2,
					holder.imgChar2);

			settingItemPrices(defaultFormat, 5, holder.btnItemPriceBottom,
					holder.imgCharBottom);
			settingItemPrices(defaultFormat, 4, holder.btnItemPriceBottom1,
					holder.imgCharBottom1);
			settingItemPrices(defaultFormat, 3, holder.btnItemPriceBottom2,
					holder.imgCharBottom2);

		} else if (position == 1) {
			// Page 1 uses characters 8, 7, 6 on top and 11, 10, 9 below, with the health columns
			// sized from `arrHealth` at those same numbers.
			holder.imgChar.setImageBitmap(character.get(8));
			holder.imgChar.setTag(8);
			holder.imgChar1.setImageBitmap(character.get(7));
			holder.imgChar1.setTag(7);
			holder.imgChar2.setImageBitmap(character.get(6));
			holder.imgChar2.setTag(6);

			holder.imgCharBottom.setImageBitmap(character.get(11));
			holder.imgCharBottom.setTag(11);
			holder.imgCharBottom1.setImageBitmap(character.get(10));
			holder.imgCharBottom1.setTag(10);
			holder.imgCharBottom2.setImageBitmap(character.get(9));
			holder.imgCharBottom2.setTag(9);

			holder.frmHealthBar.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[8]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBar.addView(img);
				holder.linearHealthBar.addView(layoutSpace);
			}

			holder.frmHealthBar1.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[7]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBar1.addView(img);
				holder.linearHealthBar1.addView(layoutSpace);
			}

			holder.frmHealthBar2.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[6]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBar2.addView(img);
				holder.linearHealthBar2.addView(layoutSpace);
			}

			holder.frmHealthBarBottom.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[11]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBarBottom.addView(img);
				holder.linearHealthBarBottom.addView(layoutSpace);
			}

			holder.frmHealthBarBottom1.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[10]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBarBottom1.addView(img);
				holder.linearHealthBarBottom1.addView(layoutSpace);
			}

			holder.frmHealthBarBottom2.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[9]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBarBottom2.addView(img);
				holder.linearHealthBarBottom2.addView(layoutSpace);
			}

			settingItemPrices(defaultFormat, 8, holder.btnItemPrice,
					holder.imgChar);
			settingItemPrices(defaultFormat, 7, holder.btnItemPrice1,
					holder.imgChar1);
			settingItemPrices(defaultFormat, 6, holder.btnItemPrice2,
					holder.imgChar2);

			settingItemPrices(defaultFormat, 11, holder.btnItemPriceBottom,
					holder.imgCharBottom);
			settingItemPrices(defaultFormat, 10, holder.btnItemPriceBottom1,
					holder.imgCharBottom1);
			settingItemPrices(defaultFormat, 9, holder.btnItemPriceBottom2,
					holder.imgCharBottom2);

		} else if (position == 2) {
			// Page 2 uses characters 14, 13, 12 on top and 17, 16, 15 below.
			holder.imgChar.setImageBitmap(character.get(14));
			holder.imgChar.setTag(14);

			holder.imgChar1.setImageBitmap(character.get(13));
			holder.imgChar1.setTag(13);

			holder.imgChar2.setImageBitmap(character.get(12));
			holder.imgChar2.setTag(12);

			holder.imgCharBottom.setImageBitmap(character.get(17));
			holder.imgCharBottom.setTag(17);

			holder.imgCharBottom1.setImageBitmap(character.get(16));
			holder.imgCharBottom1.setTag(16);

			holder.imgCharBottom2.setImageBitmap(character.get(15));
			holder.imgCharBottom2.setTag(15);

			holder.frmHealthBar.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[14]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBar.addView(img);
				holder.linearHealthBar.addView(layoutSpace);
			}

			holder.frmHealthBar1.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[13]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBar1.addView(img);
				holder.linearHealthBar1.addView(layoutSpace);
			}

			holder.frmHealthBar2.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[12]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBar2.addView(img);
				holder.linearHealthBar2.addView(layoutSpace);
			}

			holder.frmHealthBarBottom.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[17]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBarBottom.addView(img);
				holder.linearHealthBarBottom.addView(layoutSpace);
			}

			holder.frmHealthBarBottom1.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[16]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBarBottom1.addView(img);
				holder.linearHealthBarBottom1.addView(layoutSpace);
			}

			holder.frmHealthBarBottom2.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[15]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBarBottom2.addView(img);
				holder.linearHealthBarBottom2.addView(layoutSpace);
			}

			settingItemPrices(defaultFormat, 14, holder.btnItemPrice,
					holder.imgChar);
			settingItemPrices(defaultFormat, 13, holder.btnItemPrice1,
					holder.imgChar1);
			settingItemPrices(defaultFormat, 12, holder.btnItemPrice2,
					holder.imgChar2);

			settingItemPrices(defaultFormat, 17, holder.btnItemPriceBottom,
					holder.imgCharBottom);
			settingItemPrices(defaultFormat, 16, holder.btnItemPriceBottom1,
					holder.imgCharBottom1);
			settingItemPrices(defaultFormat, 15, holder.btnItemPriceBottom2,
					holder.imgCharBottom2);
		} else {
			// Any other position shows characters 20, 19, 18 on the top row only. The bottom
			// pictures, health frames and buttons are hidden and receive no tag or price in this
			// branch.
			holder.imgChar.setImageBitmap(character.get(20));
			holder.imgChar.setTag(20);

			holder.imgChar1.setImageBitmap(character.get(19));
			holder.imgChar1.setTag(19);

			holder.imgChar2.setImageBitmap(character.get(18));
			holder.imgChar2.setTag(18);

			holder.frmHealthBar.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[20]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBar.addView(img);
				holder.linearHealthBar.addView(layoutSpace);
			}

			holder.frmHealthBar1.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[19]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBar1.addView(img);
				holder.linearHealthBar1.addView(layoutSpace);
			}

			holder.frmHealthBar2.setBackgroundDrawable(healthBarBg);
			for (int i = 0; i < arrHealth[18]; i++) {
				LinearLayout layoutSpace = new LinearLayout(mContext);
				layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, space));

				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, healthSize));
				img.setBackgroundResource(health);
				holder.linearHealthBar2.addView(img);
				holder.linearHealthBar2.addView(layoutSpace);
			}

			// INVISIBLE rather than GONE keeps the hidden bottom slots' space in the layout, so
			// the top row keeps the same position as on the full pages.
			holder.frmHealthBarBottom.setVisibility(View.INVISIBLE);
			holder.frmHealthBarBottom1.setVisibility(View.INVISIBLE);
			holder.frmHealthBarBottom2.setVisibility(View.INVISIBLE);

			holder.imgCharBottom.setVisibility(View.INVISIBLE);
			holder.imgCharBottom1.setVisibility(View.INVISIBLE);
			holder.imgCharBottom2.setVisibility(View.INVISIBLE);

			settingItemPrices(defaultFormat, 20, holder.btnItemPrice,
					holder.imgChar);
			settingItemPrices(defaultFormat, 19, holder.btnItemPrice1,
					holder.imgChar1);
			settingItemPrices(defaultFormat, 18, holder.btnItemPrice2,
					holder.imgChar2);

			holder.btnItemPriceBottom.setVisibility(View.INVISIBLE);
			holder.btnItemPriceBottom1.setVisibility(View.INVISIBLE);
			holder.btnItemPriceBottom2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sets tap handlers on the six slot containers. Each handler reads the character number from
	 * its slot picture's tag at click time, so `settingCharacters` must have tagged the pictures
	 * first, or `getTag()` returns null.
	 */
	public void clickEvents(final AwesomePagerActivity.ViewHolder holder,
			final int position, View ConvertView) {

		// These containers are made unclickable first, but `View.setOnClickListener` below makes a
		// view clickable again, so the containers end up responding to taps. The pictures stay
		// disabled.
		holder.linear_top.setClickable(false);
		holder.linear_top1.setClickable(false);
		holder.linear_top2.setClickable(false);
		holder.linear_bottom.setClickable(false);
		holder.linear_bottom1.setClickable(false);
		holder.linear_bottom2.setClickable(false);

		holder.imgChar.setEnabled(false);
		holder.imgChar1.setEnabled(false);
		holder.imgChar2.setEnabled(false);
		holder.imgCharBottom.setEnabled(false);
		holder.imgCharBottom1.setEnabled(false);
		holder.imgCharBottom2.setEnabled(false);

		// The tag is stored as an Integer and read back through `toString()` and `parseInt`, so a
		// tag of 2 hands character 2 and this slot's button to `checkingbtnStatus`.
		holder.linear_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkingbtnStatus(
						Integer.parseInt(holder.imgChar.getTag().toString()),
						holder.btnItemPrice);

			}
		});
		holder.linear_top1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkingbtnStatus(
						Integer.parseInt(holder.imgChar1.getTag().toString()),
						holder.btnItemPrice1);

			}
		});

		holder.linear_top2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkingbtnStatus(
						Integer.parseInt(holder.imgChar2.getTag().toString()),
						holder.btnItemPrice2);
			}
		});

		holder.linear_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On position 3 the bottom slots are hidden and untagged by `settingCharacters`,
				// so a tap there does nothing.
				if (position != 3) {
					checkingbtnStatus(Integer
							.parseInt(holder.imgCharBottom.getTag().toString()),
							holder.btnItemPriceBottom);
				}

			}
		});
		holder.linear_bottom1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position != 3) {
					checkingbtnStatus(Integer
							.parseInt(holder.imgCharBottom1.getTag()
									.toString()), holder.btnItemPriceBottom1);
				}

			}
		});
		holder.linear_bottom2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position != 3) {
					checkingbtnStatus(Integer
							.parseInt(holder.imgCharBottom2.getTag()
									.toString()), holder.btnItemPriceBottom2);
				}

			}
		});
	}

	/**
	 * Handles a tap on character `tag` using `Constants.btnStatusTag`, where 0 means for sale, 1
	 * means owned and 2 means active. Buying or choosing a character makes it the only one at
	 * status 2 and saves its health. The pager is refreshed on every call, whatever the status
	 * was.
	 */
	private void checkingbtnStatus(int tag, Button btnItemPrice) {
		// For sale: buy if the balance covers the price, otherwise show a not-enough-coins dialog
		// and leave the status at 0. Both outcomes show a cancellable dialog with an Ok button.
		if (Constants.btnStatusTag[tag] == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setCancelable(true);
			// For example, with 300000 coins, tag 7 (price 200000) is bought. Its status becomes
			// 2, the balance becomes 100000, and the balance text reads "100,000 Coins" in a
			// locale that groups by commas.
			if (Constants.TOTALCOINS >= price[tag]) {
				Constants.btnStatusTag[tag] = 2;
				builder.setTitle("Congratulations!").setMessage(
						"You have successfully unlocked the new character.");
				NumberFormat defaultFormat = NumberFormat.getInstance();
				Constants.TOTALCOINS -= price[tag];
				Constants.txtBalance.setText(defaultFormat
						.format(Constants.TOTALCOINS) + " Coins");

				// The character sound index is the tag offset by 21, so buying tag 4 plays sound
				// 25.
				if (Constants.checkSound)
					SoundManager.playCharactersSound(21 + tag, 1f);
				// The analytics event is sent only for a purchase, not when an owned character is
				// switched to active.
				setCharacterName4FlurryLog(tag);
			} else {
				builder.setTitle("Not Enough Coins!").setMessage(
						"Get More Coins To Unlock New Characters, Levels & Powers ");
				if (Constants.checkSound)
					SoundManager.playSound(1, 1f);
			}
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							System.gc();
						}
					});

			AlertDialog alert = builder.create();
			alert.show();
		} else if (Constants.btnStatusTag[tag] == 1) {
			if (Constants.checkSound)
				SoundManager.playCharactersSound(21 + tag, 1f);
			Constants.btnStatusTag[tag] = 2;
		}
		// Runs after either branch above, and also when the character was already active. Every
		// other character at 2 drops back to 1, so at most one stays active. For example,
		// switching from tag 3 to tag 7 sets tag 3 to 1 and saves "characterLife" = `arrHealth[7]`
		// = 5.
		if (Constants.btnStatusTag[tag] == 2) {
			for (int i = 0; i < Constants.btnStatusTag.length; i++) {
				if (i != tag && Constants.btnStatusTag[i] == 2)
					Constants.btnStatusTag[i] = 1;
			}

			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(mContext).edit();
			editor.putInt("characterLife", arrHealth[tag]);
			// `commit()` writes the preference synchronously before the pager refresh below.
			editor.commit();
		}
		AwesomePagerActivity.refreshPagger();
	}

	/**
	 * Maps the character number to a display name and sends it as an item-purchased event. The 21
	 * names are in the same order as `character` and `price`, so `tag` must be 0..20.
	 */
	private void setCharacterName4FlurryLog(int tag) {
		List<String> characterName = new ArrayList<String>();
		characterName.add("Fingo");
		characterName.add("Fingo1");
		characterName.add("Fingo2");
		characterName.add("Fingo3");
		characterName.add("Punk Guy");
		characterName.add("Rapper");
		characterName.add("Cute Girl");
		characterName.add("Boxer2");
		characterName.add("Ninja");
		characterName.add("Fire Fighter");
		characterName.add("Boxer1");
		characterName.add("American Guy");
		characterName.add("Rugby");
		characterName.add("Rock Star");
		characterName.add("Dude Guy");
		characterName.add("Emo Guy");
		characterName.add("Cop");
		characterName.add("School Boy");
		characterName.add("Freaky Guy");
		characterName.add("Baby Boy");
		characterName.add("Scuba Driver");

		NewItems.sendLogToFlurry("ITEM_PURCHASED", "AVATAR",
				characterName.get(tag));
		characterName.clear();
	}

	/**
	 * Sets the frame's background, then appends `arrHealth[position]` pip-and-spacer pairs. The
	 * pips always go into `holder.linearHealthBar` whatever frame is passed, so it only fits the
	 * first top slot.
	 */
	private void settingHealthBar(int position, FrameLayout frm,
			AwesomePagerActivity.ViewHolder holder, BitmapDrawable healthBarBg,
			int health, int space, int healthSize) {
		frm.setBackgroundDrawable(healthBarBg);
		for (int i = 0; i < arrHealth[position]; i++) {
			LinearLayout layoutSpace = new LinearLayout(mContext);
			layoutSpace.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, space));

			ImageView img = new ImageView(mContext);
			img.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, healthSize));
			img.setBackgroundResource(health);
			holder.linearHealthBar.addView(img);
			holder.linearHealthBar.addView(layoutSpace);
		}

	}

	/**
	 * Shows one slot's status on its button from `Constants.btnStatusTag[position]`. Status 0
	 * shows the price, 1 shows a sold-out image and 2 shows an active image plus a highlight
	 * behind the character picture. Any other status value leaves the button unchanged.
	 */
	private void settingItemPrices(NumberFormat defaultFormat, int position,
			Button btn, View view) {
		Bitmap bmp = null;
		switch (Constants.btnStatusTag[position]) {
		case 0:/* Sale */
			// The price is prefixed with a space and formatted with the default locale's grouping,
			// so 350000 appears as " 350,000" where commas group thousands.
			btn.setText(" " + defaultFormat.format(price[position]));
			break;
		// The text is cleared so only the background image shows. If the image fails to load,
		// `getImagesFromAssets` returns null and the button keeps its old background.
		case 1:/* Sold */
			btn.setText("");
			if (saadi == 1) {
				try {
					bmp = getImagesFromAssets("saadi/sold_out.png", mContext);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					bmp = getImagesFromAssets("retina/sold_out.png", mContext);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bmp != null) {
				btn.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
			break;
		case 2:/* Active */
			btn.setText("");
			if (saadi == 1) {
				try {
					bmp = getImagesFromAssets("saadi/active.png", mContext);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					bmp = getImagesFromAssets("retina/active.png", mContext);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bmp != null) {
				btn.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
			// Marks the active character's picture itself, not just its button.
			view.setBackgroundResource(R.drawable.active_light);
		}
	}

	/**
	 * Releases the helper's resources. It drops the tables, context and bitmap list, then recycles
	 * the bitmaps shown in the last holder given to `definingViews`. After this the helper cannot
	 * build or handle pages again, since `price`, `arrHealth` and `mContext` are null.
	 */
	public void helperDestroy() {
		arrHealth = null;
		price = null;
		character.clear();
		mContext = null;
		// The recycles run in order, so the first failure (a null holder, a missing drawable, or a
		// drawable that is not a `BitmapDrawable`) skips every later one. The health frames share
		// one background bitmap, so several calls here target the same bitmap.
		try {
			((BitmapDrawable) holder.imgChar.getDrawable()).getBitmap()
					.recycle();
			((BitmapDrawable) holder.imgChar1.getDrawable()).getBitmap()
					.recycle();
			((BitmapDrawable) holder.imgChar2.getDrawable()).getBitmap()
					.recycle();

			((BitmapDrawable) holder.frmHealthBar.getBackground()).getBitmap()
					.recycle();
			((BitmapDrawable) holder.frmHealthBar1.getBackground()).getBitmap()
					.recycle();
			((BitmapDrawable) holder.frmHealthBar2.getBackground()).getBitmap()
					.recycle();

			((BitmapDrawable) holder.frmHealthBarBottom.getBackground())
					.getBitmap().recycle();
			((BitmapDrawable) holder.frmHealthBarBottom1.getBackground())
					.getBitmap().recycle();
			((BitmapDrawable) holder.frmHealthBarBottom2.getBackground())
					.getBitmap().recycle();

			((BitmapDrawable) holder.imgCharBottom.getDrawable()).getBitmap()
					.recycle();
			((BitmapDrawable) holder.imgCharBottom1.getDrawable()).getBitmap()
					.recycle();
			((BitmapDrawable) holder.imgCharBottom2.getDrawable()).getBitmap()
					.recycle();
		} catch (Exception ex) {
			// The stack trace of a failed recycle is printed between two star lines on standard
			// output; no exception leaves the method.
			System.out
					.println("****************************************************");
			ex.printStackTrace();
			System.out
					.println("****************************************************");
		}
	}
}
