/*
 * Each of the four pages is inflated fresh from characters_page and handed to Helper in a fixed
 * order. definingViews binds the widgets into a new ViewHolder, settingCharacters fills them for
 * that page index, and clickEvents wires the taps, so the holder must be bound before it is
 * filled. The pager sits in a static field so other code can call refreshPagger. Swipes are
 * reported to Constants.newItemsActivity, which must already be set when the user changes page.
 */
package com.briletia.fingerslayer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

//My Fingoo tab of the store: the 21 characters on 4 pages of 6, filled by Helper
public class AwesomePagerActivity extends Activity {

	static ViewPager awesomePager;
	Helper helper;

	static class ViewHolder {
		ImageView imgChar, imgChar1, imgChar2, imgCharBottom, imgCharBottom1, imgCharBottom2;
		FrameLayout frmHealthBar, frmHealthBar1, frmHealthBar2, frmHealthBarBottom, frmHealthBarBottom1, frmHealthBarBottom2;
		LinearLayout linearHealthBar, linearHealthBar1, linearHealthBar2, linearHealthBarBottom, linearHealthBarBottom1, linearHealthBarBottom2;
		LinearLayout linear_top, linear_top1, linear_top2, linear_bottom, linear_bottom1, linear_bottom2;
		LinearLayout linearSpace, linearSpace1, linearSpace2, linearMiddle, linearMiddle1;
		Button btnItemPrice, btnItemPrice1, btnItemPrice2, btnItemPriceBottom, btnItemPriceBottom1, btnItemPriceBottom2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//the small ("saadi") images unless the device is big, as NewItems.loadingBg chooses
		long heapSize = Runtime.getRuntime().maxMemory() / 1048576L;
		// Heap limit in megabytes and screen size in density-independent pixels pick the image
		// set. For example, a 960x640 screen at density 1 with a 64 MB heap gives 960 > 320 and
		// 640 > 480, so retina is true and Helper gets 0. Failing any test gives 1.
		boolean retina = heapSize > 28 && Constants.screenHeight / Constants.dpi > 320 && Constants.screenWidth / Constants.dpi > 480;
		helper = new Helper(this, retina ? 0 : 1);
		awesomePager = new ViewPager(this);
		awesomePager.setAdapter(new AwesomePagerAdapter());
		awesomePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Constants.newItemsActivity.highlightPage(position);
			}
		});
		setContentView(awesomePager);
	}

	//Draws the pages again after a character was bought or chosen
	public static void refreshPagger() {
		// Works only while this screen exists, since onDestroy sets the pager to null. Because
		// getItemPosition answers POSITION_NONE, this rebuilds every page rather than keeping the
		// old views.
		awesomePager.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.helperDestroy();
		awesomePager = null;
		System.gc();
	}

	private class AwesomePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			// Inflated without attaching so the page is added once, by the addView below. The
			// returned view is also the key that isViewFromObject compares.
			View convertView = getLayoutInflater().inflate(R.layout.characters_page, collection, false);
			ViewHolder holder = new ViewHolder();
			helper.definingViews(holder, convertView);
			helper.settingCharacters(holder, position, convertView);
			helper.clickEvents(holder, position, convertView);
			collection.addView(convertView);
			return convertView;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
