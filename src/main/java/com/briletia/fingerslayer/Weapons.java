/*
 * Runs a shop screen where the player spends coins on one of four helmets and one of four
 * extra-life items, then picks which owned item of each kind is in use. Choices live in the shared
 * static arrays Constants.helmetStatusChk and Constants.lifeStatusChk, and the coin total lives in
 * Constants.TOTALCOINS. onCreate inflates the layout and staggers setup on delayed handlers:
 * sizing and prices, then bitmaps, then painting each slot from its status, then click handlers.
 * Clicks change the arrays, coins and balance label only in memory. The back key writes them to
 * default shared preferences and a private file, then returns to MainMenu.
 */
package com.briletia.fingerslayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.NumberFormat;

/**
 * Every status entry is read as 0 for not bought, 1 for bought but not in use, and 2 for bought
 * and in use. Index 0 to 3 matches the slot tag set in clickEvents and the price index.
 */
public class Weapons extends Activity {

	/**
	 * Decoded once by loadingImages and reused as button backgrounds for slots in state 1 and
	 * state 2.
	 */
	Bitmap bmpSoldOut, bmpActive;
	/**
	 * Coin cost per helmet slot, indexed by the same tag 0 to 3 as Constants.helmetStatusChk.
	 */
	int helmetPrice[] = { 25000, 50000, 100000, 200000 }; 
	/**
	 * Coin cost per extra-life slot, indexed by the same tag 0 to 3 as Constants.lifeStatusChk.
	 */
	int HealthPrice[] = { 30000, 50000, 100000, 200000 }; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All delayed runnables go to the main thread's handler, so their relative order comes
		// only from the delays: 55, 120, 170 and 270 ms.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.first_tab);

		// Sets slot widths, margins, price text and fonts; it only needs views from the inflated
		// layout.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				definingViews();
			}
		}, 55);

		// Must finish before resetHelmetandLifeTag at 170 ms, because that step wraps bmpSoldOut
		// and bmpActive in drawables.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				loadingImages();
			}
		}, 120);

		// Runs right away rather than delayed, since it only changes scroll behaviour on views
		// that already exist after setContentView.
		HorizontalScrollView hscroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		scrollSettings(hscroll);

		HorizontalScrollView hscroll1 = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView01);
		scrollSettings(hscroll1);

		// Repaints slots whose status is 1 or 2 from the saved arrays, so the screen opens showing
		// what is owned and in use.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				resetHelmetandLifeTag();
			}
		}, 170);

		// Click handlers go on last, so a tap can only reach the buy or select logic once the
		// bitmaps and slot states are in place.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				clickEvents();
			}
		}, 270);
	}

	/**
	 * Only the back key is handled, and it returns true so the system does not also run its
	 * default back behaviour. Every other key returns false and passes on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean stat = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			try {
				// Saving comes before finish so the in-memory purchases reach storage before the
				// activity goes away.
				setDataForCharactersHelmetHealth();
				// The main menu starts 100 ms later from a runnable on a new handler, with MODE
				// reset to 0 first. The main looper still runs it after this activity finishes.
				finish();

				new Handler().postDelayed(new Runnable() {
					public void run() {

						MainMenuSurfaceView.MODE = 0;
						startActivity(new Intent(Weapons.this,
								MainMenu.class));
					}
				}, 100);

				System.gc();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even when saving throws, so the back press counts as handled either way.
			stat = true;
		}
		return stat;
	}

	/**
	 * Saves each status array as one string of its digits, plus the coin total, to default shared
	 * preferences. Example: helmet statuses {1, 2, 0, 0} become "1200". A null or empty array
	 * saves an empty string.
	 */
	private void setDataForCharactersHelmetHealth() {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext()).edit();
		StringBuilder sb = new StringBuilder();

		// The same fixed string is written on every save, whatever the current state.
		editor.putString("UASBtn", "20000000000");
		if (Constants.helmetStatusChk != null && Constants.helmetStatusChk.length > 0) {
			for (int i = 0; i < Constants.helmetStatusChk.length; i++) {
				sb.append(Constants.helmetStatusChk[i]);
			}
		}
		editor.putString("HelmetStatus", sb.toString());
		// Clears the builder so the life digits do not get appended after the helmet digits.
		sb.delete(0, sb.length());

		if (Constants.lifeStatusChk != null && Constants.lifeStatusChk.length > 0) {
			for (int i = 0; i < Constants.lifeStatusChk.length; i++) {
				sb.append(Constants.lifeStatusChk[i]);
			}
		}
		editor.putString("ExtraLifeStatus", sb.toString());
		sb.delete(0, sb.length());

		// Coins are stored as an int under "TotalCoins" with the value left after any purchases on
		// this screen.
		editor.putInt("TotalCoins", Constants.TOTALCOINS);
		// commit writes synchronously and returns only after the preferences are stored, before
		// the file write and finish.
		editor.commit();

		// The button-tag file is written after the preferences are committed.
		writeFile();
	}

	/**
	 * Copies the first 21 entries of Constants.btnStatusTag and writes each as one byte to the
	 * private file "charactersstatus.txt". Any existing file content is replaced.
	 */
	private void writeFile() {
		// Sized to the source array; the copies below need at least 21 entries, and any entries
		// past index 20 stay 0.
		int[] file = new int[Constants.btnStatusTag.length];
		file[0] = Constants.btnStatusTag[0];
		file[1] = Constants.btnStatusTag[1];
		file[2] = Constants.btnStatusTag[2];
		file[3] = Constants.btnStatusTag[3];
		file[4] = Constants.btnStatusTag[4];
		file[5] = Constants.btnStatusTag[5];
		file[6] = Constants.btnStatusTag[6];
		file[7] = Constants.btnStatusTag[7];
		file[8] = Constants.btnStatusTag[8];
		file[9] = Constants.btnStatusTag[9];
		file[10] = Constants.btnStatusTag[10];
		file[11] = Constants.btnStatusTag[11];
		file[12] = Constants.btnStatusTag[12];
		file[13] = Constants.btnStatusTag[13];
		file[14] = Constants.btnStatusTag[14];
		file[15] = Constants.btnStatusTag[15];
		file[16] = Constants.btnStatusTag[16];
		file[17] = Constants.btnStatusTag[17];
		file[18] = Constants.btnStatusTag[18];
		file[19] = Constants.btnStatusTag[19];
		file[20] = Constants.btnStatusTag[20];

		// The file is written only when the first entry is non-zero; otherwise any earlier file is
		// left as it was.
		if (file[0] != 0) {
			try {
				FileOutputStream fos = null;
				try {
					// MODE_PRIVATE truncates an existing file, so each save holds only the current
					// values.
					fos = openFileOutput("charactersstatus.txt",
							Context.MODE_PRIVATE);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}

				for (int i = 0; i < file.length; i++) {
					try {
						// OutputStream.write(int) keeps only the low 8 bits. Example: 2 is written
						// as the byte 2, but 258 would also be written as 2.
						fos.write(file[i]);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} catch (Exception exE) {
				exE.printStackTrace();
			}
		}
	}

	// ---loading images---
	@SuppressLint("UseValueOf")
	private void loadingImages() {
		// Shared by every decode below: RGB_565 uses 2 bytes per pixel and drops alpha, halving
		// memory against ARGB_8888. The 16 KB temp buffer is reused for each decode.
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		bfOptions.inDither = false;
		bfOptions.inPurgeable = true;
		bfOptions.inInputShareable = true;
		bfOptions.inTempStorage = new byte[16 * 1024];
		bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		ImageView img = (ImageView) findViewById(R.id.imgBronze);
		// Max heap in whole megabytes; for example a 64 MB limit gives 64. It chooses between the
		// two asset folders below.
		Double heapSize = new Double(Runtime.getRuntime().maxMemory() / (1048576L));
		// The "retina" images are used only when all three tests pass: more than 28 MB of heap and
		// both screen ratios above their limits. Otherwise the "saadi" images are used.
		if (heapSize > 28 && (Constants.screenHeight / Constants.dpi) > 320
				&& (Constants.screenWidth / Constants.dpi) > 480) {
			bmpSoldOut = getImagesFromAssets("retina/sold_out.png", this,
					bfOptions);
			bmpActive = getImagesFromAssets("retina/active.png", this,
					bfOptions);
			img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"retina/bronze" + ".png", this, bfOptions)));

			ImageView img1 = (ImageView) findViewById(R.id.imgSilver);
			img1.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"retina/silver" + ".png", this, bfOptions)));

			ImageView img2 = (ImageView) findViewById(R.id.imgGold);
			img2.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"retina/gold" + ".png", this, bfOptions)));

			ImageView img3 = (ImageView) findViewById(R.id.imgIron);
			img3.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"retina/iron" + ".png", this, bfOptions)));

			ImageView img4 = (ImageView) findViewById(R.id.imgHealth);
			img4.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"retina/health" + ".png", this, bfOptions)));
			
			ImageView img5 = (ImageView) findViewById(R.id.imgHealth1);
			img5.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"retina/health_1" + ".png", this, bfOptions)));
			
			ImageView img6 = (ImageView) findViewById(R.id.imgHealth2);
			img6.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"retina/health_2" + ".png", this, bfOptions)));
			
			ImageView img7 = (ImageView) findViewById(R.id.imgHealth3);
			img7.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"retina/health_3" + ".png", this, bfOptions)));
			
		} else {
			// Same eight backgrounds and two shared bitmaps as the branch above, taken from the
			// other asset folder.
			bmpSoldOut = getImagesFromAssets("saadi/sold_out.png", this,
					bfOptions);
			bmpActive = getImagesFromAssets("saadi/active.png", this,
					bfOptions);
			img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"saadi/bronze" + ".png", this, bfOptions)));

			ImageView img1 = (ImageView) findViewById(R.id.imgSilver);
			img1.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"saadi/silver" + ".png", this, bfOptions)));

			ImageView img2 = (ImageView) findViewById(R.id.imgGold);
			img2.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"saadi/gold" + ".png", this, bfOptions)));

			ImageView img3 = (ImageView) findViewById(R.id.imgIron);
			img3.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"saadi/iron" + ".png", this, bfOptions)));

			ImageView img4 = (ImageView) findViewById(R.id.imgHealth);
			img4.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"saadi/health" + ".png", this, bfOptions)));
			
			ImageView img5 = (ImageView) findViewById(R.id.imgHealth1);
			img5.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"saadi/health_1" + ".png", this, bfOptions)));
			
			ImageView img6 = (ImageView) findViewById(R.id.imgHealth2);
			img6.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"saadi/health_2" + ".png", this, bfOptions)));
			
			img = (ImageView) findViewById(R.id.imgHealth3);
			img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets(
					"saadi/health_3" + ".png", this, bfOptions)));
			
		}
	}

	/**
	 * Decodes one asset path with the given options. It returns null when opening or decoding
	 * throws, and callers pass that result on unchecked.
	 */
	private Bitmap getImagesFromAssets(String str, Context con,
			BitmapFactory.Options bfOptions) {
		Bitmap bmp = null;
		// try-with-resources closes the asset stream whether decoding succeeds or throws.
		try (InputStream in = con.getAssets().open(str)) {
			bmp = BitmapFactory.decodeStream(in, null, bfOptions);

		} catch (Exception E) {
			showException(E);
			E.printStackTrace();
		}
		// BitmapFactory.decodeStream can also return null without throwing when the data cannot be
		// decoded.
		return bmp;
	}

	private void showException(Exception E) {
	}

	/**
	 * Each container gets its slot index as its view tag. The listener reads the tag back and
	 * passes it, with that slot's price button, to the helmet or health handler.
	 */
	private void clickEvents() {
		final LinearLayout linearHelmetBronze = (LinearLayout) findViewById(R.id.linearBronze);
		// The tag is the index into Constants.helmetStatusChk and helmetPrice, so it must stay in
		// 0 to 3 and match the order of the arrays in checkingHelmetTag.
		linearHelmetBronze.setTag(0);
		linearHelmetBronze.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is boxed as an Integer; toString and parseInt turn it back into the int
				// index.
				int tag = Integer.parseInt(linearHelmetBronze.getTag()
						.toString());

				checkingHelmetTag(tag,
						(Button) Weapons.this.findViewById(R.id.btnBronze));
			}
		});

		final LinearLayout linearHelmetSilver = (LinearLayout) findViewById(R.id.linearSilver);
		linearHelmetSilver.setTag(1);
		linearHelmetSilver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = Integer.parseInt(linearHelmetSilver.getTag()
						.toString());

				checkingHelmetTag(tag,
						(Button) Weapons.this.findViewById(R.id.btnSilver));
			}
		});

		final LinearLayout linearHelmetGold = (LinearLayout) findViewById(R.id.linearGold);
		linearHelmetGold.setTag(2);
		linearHelmetGold.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = Integer
						.parseInt(linearHelmetGold.getTag().toString());

				checkingHelmetTag(tag,
						(Button) Weapons.this.findViewById(R.id.btnGold));
			}
		});

		final LinearLayout linearHelmetIron = (LinearLayout) findViewById(R.id.linearIron);
		linearHelmetIron.setTag(3);
		linearHelmetIron.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = Integer
						.parseInt(linearHelmetIron.getTag().toString());

				checkingHelmetTag(tag,
						(Button) Weapons.this.findViewById(R.id.btnIron));
			}
		});

		// Health tags start again at 0 because they index the separate Constants.lifeStatusChk and
		// HealthPrice arrays.
		final LinearLayout linearHealth = (LinearLayout) findViewById(R.id.linearHealth);
		linearHealth.setTag(0);
		linearHealth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = Integer.parseInt(linearHealth.getTag().toString());

				checkingHealthTag(tag,
						(Button) Weapons.this.findViewById(R.id.btnHealth));
			}
		});

		final LinearLayout linearHealth1 = (LinearLayout) findViewById(R.id.linearHealth1);
		linearHealth1.setTag(1);
		linearHealth1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = Integer.parseInt(linearHealth1.getTag().toString());

				checkingHealthTag(tag,
						(Button) Weapons.this.findViewById(R.id.btnHealth1));
			}
		});

		final LinearLayout linearHealth2 = (LinearLayout) findViewById(R.id.linearHealth2);
		linearHealth2.setTag(2);
		linearHealth2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = Integer.parseInt(linearHealth2.getTag().toString());

				checkingHealthTag(tag,
						(Button) Weapons.this.findViewById(R.id.btnHealth2));
			}
		});

		final LinearLayout linearHealth3 = (LinearLayout) findViewById(R.id.linearHealth3);
		linearHealth3.setTag(3);
		linearHealth3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = Integer.parseInt(linearHealth3.getTag().toString());

				checkingHealthTag(tag,
						(Button) Weapons.this.findViewById(R.id.btnHealth3));
			}
		});
	}

	/**
	 * The method is looked up by reflection, so a platform without setOverScrollMode just skips
	 * it. All lookup and invoke failures are swallowed and the view keeps its default scrolling.
	 */
	private void scrollSettings(HorizontalScrollView hscroll) {
		Method method;
		try {
			// turn off over-scroll where the platform supports it
			method = hscroll.getClass().getMethod("setOverScrollMode",
					new Class[] { Integer.TYPE });
			if (method != null) {
				try {
					// 2 is View.OVER_SCROLL_NEVER.
					method.invoke(hscroll, new Object[] { Integer.valueOf(2) });
				} catch (InvocationTargetException e) {
				} catch (IllegalAccessException e) {
				}
			}
		} catch (NoSuchMethodException e2) {
		}
	}

	/**
	 * Sizes every slot from the screen width and fills the price buttons with locale-formatted
	 * prices in a shared font and colour.
	 */
	private void definingViews() {
		NumberFormat nf = NumberFormat.getInstance();
		// About three and a half slots fit across the screen. Example: 960 px wide gives 274 px
		// per image and container.
		int width = (int) (Constants.screenWidth / 3.5);

		DisplayMetrics metrics = new DisplayMetrics();
		// Metrics come from the window of Constants.newItemsActivity, not from this activity.
		Constants.newItemsActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		float dpScalefactor;
		// Width in density-independent pixels divided by 640. Example: 1280 px at density 2.0
		// gives 640 / 640 = 1.0.
		if (metrics.density > 1) {
			dpScalefactor = metrics.widthPixels / metrics.density / 640.0f;
		} else {
			// At density 1 or below, raw pixels are used. Example: 480 px gives 0.75, so fSize
			// becomes 22.5.
			dpScalefactor = metrics.widthPixels / 1 / 640.0f;
		}
		// setTextSize(float) reads this as scaled pixels, so text grows with the screen width.
		float fSize = 30 * dpScalefactor;
		// 15 px per 960 px of width, using integer division. Example: 1280 px gives 19200 / 960 =
		// 20 px on each side.
		int margin = (Constants.screenWidth * 15) / 960;
		int Rightmargin = (Constants.screenWidth * 15) / 960;
		// -----------------------------------------------------------------
		// setting the layout for price images-------------------
		LinearLayout lint = (LinearLayout) findViewById(R.id.linearBronze);
		ImageView imgAddTime_Image = (ImageView) findViewById(R.id.imgBronze);
		// The image's existing LayoutParams object is changed in place. No setLayoutParams call
		// follows; the change is picked up at the next layout pass.
		imgAddTime_Image.getLayoutParams().width = width;

		imgAddTime_Image = (ImageView) findViewById(R.id.imgSilver);
		imgAddTime_Image.getLayoutParams().width = width;

		imgAddTime_Image = (ImageView) findViewById(R.id.imgGold);
		imgAddTime_Image.getLayoutParams().width = width;

		imgAddTime_Image = (ImageView) findViewById(R.id.imgIron);
		imgAddTime_Image.getLayoutParams().width = width;

		imgAddTime_Image = (ImageView) findViewById(R.id.imgHealth);
		imgAddTime_Image.getLayoutParams().width = width;

		imgAddTime_Image = (ImageView) findViewById(R.id.imgHealth1);
		imgAddTime_Image.getLayoutParams().width = width;

		imgAddTime_Image = (ImageView) findViewById(R.id.imgHealth2);
		imgAddTime_Image.getLayoutParams().width = width;

		imgAddTime_Image = (ImageView) findViewById(R.id.imgHealth3);
		imgAddTime_Image.getLayoutParams().width = width;

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaBold.ttf");
		Button btnSpecial_Hint = (Button) findViewById(R.id.btnBronze);
		// NumberFormat.getInstance uses the default locale's grouping. In a US locale, 25000 shows
		// as "25,000".
		btnSpecial_Hint.setText("" + nf.format(helmetPrice[0]));
		btnSpecial_Hint.setTextSize(fSize);
		btnSpecial_Hint.setTypeface(tf);
		btnSpecial_Hint.setTextColor(Color.rgb(241, 194, 66));

		btnSpecial_Hint = (Button) findViewById(R.id.btnSilver);
		btnSpecial_Hint.setText("" + nf.format(helmetPrice[1]));
		btnSpecial_Hint.setTextSize(fSize);
		btnSpecial_Hint.setTypeface(tf);
		btnSpecial_Hint.setTextColor(Color.rgb(241, 194, 66));

		btnSpecial_Hint = (Button) findViewById(R.id.btnGold);
		btnSpecial_Hint.setText("" + nf.format(helmetPrice[2]));
		btnSpecial_Hint.setTextSize(fSize);
		btnSpecial_Hint.setTypeface(tf);
		btnSpecial_Hint.setTextColor(Color.rgb(241, 194, 66));

		btnSpecial_Hint = (Button) findViewById(R.id.btnIron);
		btnSpecial_Hint.setText("" + nf.format(helmetPrice[3]));
		btnSpecial_Hint.setTextSize(fSize);
		btnSpecial_Hint.setTypeface(tf);
		btnSpecial_Hint.setTextColor(Color.rgb(241, 194, 66));

		// for helmets-------------------------------

		LayoutParams params = lint.getLayoutParams();
		// params and lp are the same LayoutParams object, so the width and the margins both land
		// on it before setLayoutParams applies them.
		params.width = width;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lint
				.getLayoutParams();
		lp.setMargins(margin, 0, Rightmargin, 0);

		lint.setLayoutParams(lp);

		lint = (LinearLayout) findViewById(R.id.linearGold);
		lp = (LinearLayout.LayoutParams) lint.getLayoutParams();
		lp.setMargins(margin, 0, Rightmargin, 0);
		lint.setLayoutParams(lp);
		params = lint.getLayoutParams();
		params.width = width;

		lint = (LinearLayout) findViewById(R.id.linearSilver);
		lp = (LinearLayout.LayoutParams) lint.getLayoutParams();
		lp.setMargins(margin, 0, Rightmargin, 0);
		lint.setLayoutParams(lp);
		params = lint.getLayoutParams();
		params.width = width;

		lint = (LinearLayout) findViewById(R.id.linearIron);
		lp = (LinearLayout.LayoutParams) lint.getLayoutParams();
		lp.setMargins(margin, 0, Rightmargin, 0);
		lint.setLayoutParams(lp);
		params = lint.getLayoutParams();
		params.width = width;

		// Life linear
		btnSpecial_Hint = (Button) findViewById(R.id.btnHealth);
		// Health buttons use the same size, font and colour as the helmet buttons, with prices
		// from HealthPrice.
		btnSpecial_Hint.setText("" + nf.format(HealthPrice[0]));
		btnSpecial_Hint.setTextSize(fSize);
		btnSpecial_Hint.setTypeface(tf);
		btnSpecial_Hint.setTextColor(Color.rgb(241, 194, 66));

		btnSpecial_Hint = (Button) findViewById(R.id.btnHealth1);
		btnSpecial_Hint.setText("" + nf.format(HealthPrice[1]));
		btnSpecial_Hint.setTextSize(fSize);
		btnSpecial_Hint.setTypeface(tf);
		btnSpecial_Hint.setTextColor(Color.rgb(241, 194, 66));

		btnSpecial_Hint = (Button) findViewById(R.id.btnHealth2);
		btnSpecial_Hint.setText("" + nf.format(HealthPrice[2]));
		btnSpecial_Hint.setTextSize(fSize);
		btnSpecial_Hint.setTypeface(tf);
		btnSpecial_Hint.setTextColor(Color.rgb(241, 194, 66));

		btnSpecial_Hint = (Button) findViewById(R.id.btnHealth3);
		btnSpecial_Hint.setText("" + nf.format(HealthPrice[3]));
		btnSpecial_Hint.setTextSize(fSize);
		btnSpecial_Hint.setTypeface(tf);
		btnSpecial_Hint.setTextColor(Color.rgb(241, 194, 66));

		// for extra life-----------------------

		lint = (LinearLayout) findViewById(R.id.linearHealth);

		// Same width and margins as the helmet containers, so both rows line up.
		params = lint.getLayoutParams();
		params.width = width;
		lp = (LinearLayout.LayoutParams) lint.getLayoutParams();
		lp.setMargins(margin, 0, Rightmargin, 0);
		lint.setLayoutParams(lp);

		lint = (LinearLayout) findViewById(R.id.linearHealth1);
		params = lint.getLayoutParams();
		params.width = width;
		lp = (LinearLayout.LayoutParams) lint.getLayoutParams();
		lp.setMargins(margin, 0, Rightmargin, 0);
		lint.setLayoutParams(lp);

		lint = (LinearLayout) findViewById(R.id.linearHealth2);
		params = lint.getLayoutParams();
		params.width = width;
		lp = (LinearLayout.LayoutParams) lint.getLayoutParams();
		lp.setMargins(margin, 0, Rightmargin, 0);
		lint.setLayoutParams(lp);

		lint = (LinearLayout) findViewById(R.id.linearHealth3);
		params = lint.getLayoutParams();
		params.width = width;
		lp = (LinearLayout.LayoutParams) lint.getLayoutParams();
		lp.setMargins(margin, 0, Rightmargin, 0);
		lint.setLayoutParams(lp);
	}

	/**
	 * Paints each slot from its saved status. State 1 gets the sold-out image and no price text.
	 * State 2 also gets the highlight background on its matching light container. State 0 slots
	 * keep their price text.
	 */
	private void resetHelmetandLifeTag() {
		// These buttons and light containers are listed in tag order 0 to 3, so index i matches
		// Constants.helmetStatusChk[i].
		Button obj[] = new Button[] { (Button) findViewById(R.id.btnBronze),
				(Button) findViewById(R.id.btnSilver),
				(Button) findViewById(R.id.btnGold),
				(Button) findViewById(R.id.btnIron) };

		LinearLayout[] objLinear = new LinearLayout[] {
				(LinearLayout) findViewById(R.id.linearLightBronze),
				(LinearLayout) findViewById(R.id.linearLightSilver),
				(LinearLayout) findViewById(R.id.linearLightGold),
				(LinearLayout) findViewById(R.id.linearLightIron) };

		for (int i = 0; i < obj.length; i++) {
			// The loop reads four entries, so each status array needs at least four.
			if (Constants.helmetStatusChk[i] == 1) {
				obj[i].setBackgroundDrawable(new BitmapDrawable(bmpSoldOut));
				obj[i].setText("");
			} else if (Constants.helmetStatusChk[i] == 2) {
				objLinear[i].setBackgroundResource(R.drawable.active_light);
				obj[i].setBackgroundDrawable(new BitmapDrawable(bmpActive));
				obj[i].setText("");
			}
		}

		obj = new Button[] { (Button) findViewById(R.id.btnHealth),
				(Button) findViewById(R.id.btnHealth1),
				(Button) findViewById(R.id.btnHealth2),
				(Button) findViewById(R.id.btnHealth3) };

		objLinear = new LinearLayout[] {
				(LinearLayout) findViewById(R.id.linearLightHealth),
				(LinearLayout) findViewById(R.id.linearLightHealth1),
				(LinearLayout) findViewById(R.id.linearLightHealth2),
				(LinearLayout) findViewById(R.id.linearLightHealth3) };

		// Same painting rules for the extra-life row, driven by Constants.lifeStatusChk.
		for (int i = 0; i < obj.length; i++) {
			if (Constants.lifeStatusChk[i] == 1) {
				obj[i].setBackgroundDrawable(new BitmapDrawable(bmpSoldOut));
				obj[i].setText("");
			} else if (Constants.lifeStatusChk[i] == 2) {
				objLinear[i].setBackgroundResource(R.drawable.active_light);
				obj[i].setBackgroundDrawable(new BitmapDrawable(bmpActive));
				obj[i].setText("");
			}
		}
	}

	/**
	 * Handles a tap on helmet slot tag. State 0 tries a purchase and always shows a dialog. State
	 * 1 selects the slot. Whenever the slot ends in state 2, the row is repainted so only it is
	 * active.
	 */
	private void checkingHelmetTag(int tag, Button btn) {
		Button[] obj = new Button[] {
				(Button) Weapons.this.findViewById(R.id.btnBronze),
				(Button) Weapons.this.findViewById(R.id.btnSilver),
				(Button) Weapons.this.findViewById(R.id.btnGold),
				(Button) Weapons.this.findViewById(R.id.btnIron) };

		LinearLayout[] objLinear = new LinearLayout[] {
				(LinearLayout) findViewById(R.id.linearLightBronze),
				(LinearLayout) findViewById(R.id.linearLightSilver),
				(LinearLayout) findViewById(R.id.linearLightGold),
				(LinearLayout) findViewById(R.id.linearLightIron) };

		// The dialog starts with the not-enough-coins text and is switched to the success text
		// only when the purchase goes through.
		if (Constants.helmetStatusChk[tag] == 0) {

			if (Constants.checkSound)
				 SoundManager.playSound(1, 1);

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Weapons.this);
			alertDialog.setCancelable(true);
			String message = "Get More Coins To Unlock New Characters, Levels & Powers ";
			String title = "Not Enough Coins!";

			// A balance equal to the price is enough. Example: 60000 coins buying silver (50000)
			// sets it to 2 and leaves 10000.
			if (Constants.TOTALCOINS >= helmetPrice[tag]) {
				Constants.helmetStatusChk[tag] = 2;

				message = "You have successfully unlocked the new weapon.";
				title = "Congratulations!";

				NumberFormat nf = NumberFormat.getInstance();
				// Only the in-memory total changes here; it reaches storage when the back key
				// saves it.
				Constants.TOTALCOINS = Constants.TOTALCOINS - (helmetPrice[tag]);
				// The balance label is shared through Constants and is updated right away with
				// locale-formatted digits.
				Constants.txtBalance.setText(nf.format(Constants.TOTALCOINS) + " Coins");
				
				NewItems.sendLogToFlurry("ITEM_PURCHASED", "HELMET", "HELMET" + tag);
			}

			// Shown in both outcomes. When coins are short, the status stays 0 and the repaint
			// block below is skipped.
			alertDialog.setTitle(title).setMessage(message);

			alertDialog.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							System.gc();
						}
					});
			AlertDialog alert = alertDialog.create();
			alert.show();

		} else if (Constants.helmetStatusChk[tag] == 1) {
			if (Constants.checkSound)
				 SoundManager.playSound(1, 1);
			// Selecting an already bought helmet costs nothing and shows no dialog.
			Constants.helmetStatusChk[tag] = 2;
		}

		// Also reached right after a successful purchase, so a newly bought helmet becomes the one
		// in use straight away.
		if (Constants.helmetStatusChk[tag] == 2) {

			for (int i = 0; i < obj.length; i++) {
				// Every other bought slot (status not 0) drops to 1 and loses its highlight. After
				// this loop at most one helmet is in state 2; unbought slots are left untouched.
				if (tag != i && Constants.helmetStatusChk[i] != 0) {
					Constants.helmetStatusChk[i] = 1;
					obj[i].setText("");
					obj[i].setBackgroundDrawable(new BitmapDrawable(bmpSoldOut));
					objLinear[i].setBackgroundResource(0);
				} else if (tag == i) {
					obj[i].setText("");
					obj[i].setBackgroundDrawable(new BitmapDrawable(bmpActive));
					objLinear[i].setBackgroundResource(R.drawable.active_light);
				}
			}
		}
	}

	/**
	 * Same buy-or-select flow as checkingHelmetTag, applied to Constants.lifeStatusChk,
	 * HealthPrice and the health buttons.
	 */
	private void checkingHealthTag(int tag, Button btn) {
		Button[] obj = new Button[] {
				(Button) Weapons.this.findViewById(R.id.btnHealth),
				(Button) Weapons.this.findViewById(R.id.btnHealth1),
				(Button) Weapons.this.findViewById(R.id.btnHealth2),
				(Button) Weapons.this.findViewById(R.id.btnHealth3) };

		LinearLayout[] objLinear = new LinearLayout[] {
				(LinearLayout) findViewById(R.id.linearLightHealth),
				(LinearLayout) findViewById(R.id.linearLightHealth1),
				(LinearLayout) findViewById(R.id.linearLightHealth2),
				(LinearLayout) findViewById(R.id.linearLightHealth3) };

		if (Constants.lifeStatusChk[tag] == 0) {

			if (Constants.checkSound)
				 SoundManager.playSound(1, 1);

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Weapons.this);
			alertDialog.setCancelable(true);
			String message = "Get More Coins To Unlock New Characters, Levels & Powers ";
			String title = "Not Enough Coins!";

			// A balance equal to the price is enough. Example: 100000 coins buying slot 2 (100000)
			// leaves exactly 0.
			if (Constants.TOTALCOINS >= HealthPrice[tag]) {
				Constants.lifeStatusChk[tag] = 2;

				message = "You have successfully unlocked the new Life.";
				title = "Congratulations!";

				NumberFormat nf = NumberFormat.getInstance();
				Constants.TOTALCOINS = Constants.TOTALCOINS - (HealthPrice[tag]);
				Constants.txtBalance.setText(nf.format(Constants.TOTALCOINS) + " Coins");
				
				NewItems.sendLogToFlurry("ITEM_PURCHASED", "LIFE", "LIFE" + tag);
			}

			alertDialog.setTitle(title).setMessage(message);

			alertDialog.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							System.gc();
						}
					});

			AlertDialog alert = alertDialog.create();
			alert.show();

		} else if (Constants.lifeStatusChk[tag] == 1) {
			if (Constants.checkSound)
				 SoundManager.playSound(1, 1);
			// Clears the tapped button's price text; the loop below then sets its active image.
			btn.setText("");
			Constants.lifeStatusChk[tag] = 2;
		}

		// The final loop leaves at most one extra-life slot in state 2 and sets every other bought
		// slot to 1.
		if (Constants.lifeStatusChk[tag] == 2) {

			for (int i = 0; i < obj.length; i++) {
				if (tag != i && Constants.lifeStatusChk[i] != 0) {
					Constants.lifeStatusChk[i] = 1;
					obj[i].setText("");
					obj[i].setBackgroundDrawable(new BitmapDrawable(bmpSoldOut));
					objLinear[i].setBackgroundResource(0);
				} else if (tag == i) {
					obj[i].setText("");
					obj[i].setBackgroundDrawable(new BitmapDrawable(bmpActive));
					objLinear[i].setBackgroundResource(R.drawable.active_light);
				}
			}
		}

	}
	/**
	 * Only calls the superclass. Saving happens on the back key, not here.
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
