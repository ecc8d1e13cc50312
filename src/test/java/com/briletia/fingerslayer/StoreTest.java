/*
 * Tests the in-game store (NewItems): buying characters and helmets with coins, buying coins
 * through the billing service, free coins, and the lock dialog that unlocks saw mode. store()
 * starts a local price server, points the system property at it, seeds the coin total and the
 * static status arrays in Constants, then sets the store up. The config adds shadows for TabHost,
 * TabSpec, TabActivity and LocalActivityManager, so each tab's activity is really created and
 * shown. tearDown() resets the billing statics, MODE and the host property, then stops the server
 * and the billing service. The checks read coins and status from Constants, the saved preferences
 * and the alerts, dialogs and toasts shown.
 */
package com.briletia.fingerslayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.FileInputStream;
import java.nio.file.Paths;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import inappserver.InAppPriceServer;

/**
 * The 640x960 qualifiers match the layout that Screen.tap's coordinates are given in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-port-mdpi", shadows = {StoreTest.RealTabHost.class, StoreTest.RealTabSpec.class, StoreTest.RealTabActivity.class, StoreTest.TabActivities.class})
public class StoreTest {

	/* Robolectric's own TabHost, TabSpec and TabActivity shadows show no tab content: these bring back the real classes */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {}

	/* The system's part of a tab's activity: created, started and resumed, kept under its tab's id */
	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		/**
		 * One activity per tab id, created on the first request and reused after that.
		 */
		private final Map<String, Activity> activities = new HashMap<String, Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			// On first use, builds the activity named by the intent's component and takes it
			// through create, start, postCreate and resume; a later call with the same id returns
			// the same window.
			if (!activities.containsKey(id))
				activities.put(id, Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create().start().postCreate(null).resume().get());
			return activities.get(id).getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			// Null for a tab id that was never started.
			return activities.get(id);
		}
	}

	// Started by store() and stopped in tearDown().
	private InAppPriceServer server;
	// Set by startBilling() and destroyed in tearDown().
	private ServiceController<BillingService> billing;
	// Kept so a test can destroy the store before building the main menu.
	private ActivityController<NewItems> storeController;

	@After
	public void tearDown() {
		// Resets the static billing state and MODE, so each test starts with unpaid answers, no
		// completed handler and an empty purchase.
		MarketBillingService.setAnswerPaidForTests(false);
		BillingHelper.setCompletedHandler(null);
		BillingHelper.latestPurchase = new BillingHelper.Purchase("", false);
		MainMenuSurfaceView.MODE = 0;
		// Points the price host away from this test's server before it stops.
		System.setProperty("fingerslayer.inapp.host", "127.0.0.1:9");
		if (server != null)
			server.stop();
		if (billing != null)
			billing.destroy();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/* The store as the menu opens it, with the first character active and no helmet or life bought; its prices come from the stand-in server */
	private NewItems store(int coins) throws Exception {
		// The price server reads its prices from the inapps file; its address goes into the
		// fingerslayer.inapp.host property before the store is built.
		server = InAppPriceServer.start(Paths.get("stubs/inappserver/inapps.txt"), 0);
		System.setProperty("fingerslayer.inapp.host", server.host());
		prefs().edit().putBoolean("FSSound", false).putInt("TotalCoins", coins).commit();
		// 21 character slots and 4 helmet and life slots, all 0 but character 0 at 2; as the tests
		// check, 2 marks the active item, 1 an owned one and 0 one not bought.
		Constants.btnStatusTag = new int[21];
		Constants.btnStatusTag[0] = 2;
		Constants.helmetStatusChk = new int[4];
		Constants.lifeStatusChk = new int[4];
		storeController = Robolectric.buildActivity(NewItems.class).setup();
		// Runs 3 seconds of the store's posted work before the test touches it.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return storeController.get();
	}

	/* The billing service that the screen asked for, started as the system does */
	private void startBilling(Activity activity) {
		// The screen must have asked for BillingService first; the service is only created, with
		// no start command.
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(BillingService.class.getName(), intent.getComponent().getClassName());
		billing = Robolectric.buildService(BillingService.class, intent).create();
	}

	// Sends a real down and up at (1, 1) inside the view rather than performClick, so views that
	// act on touch events respond too, then runs a second of posted work.
	private static void press(View view) {
		Screen.touch(view, MotionEvent.ACTION_DOWN, 1, 1);
		Screen.touch(view, MotionEvent.ACTION_UP, 1, 1);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String alertTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	/* My Fingoo tab, page 0: the top row holds characters 2 (350,000 coins), 1 and 0 */
	private static void clickCharacter(int id) {
		// Page 0 is the pager's first child view.
		AwesomePagerActivity.awesomePager.getChildAt(0).findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void characterIsBoughtOnlyWithEnoughCoinsAndAnOwnedOneIsChosenAndBackSavesThem() throws Exception {
		NewItems items = store(100000);
		// 100,000 coins are short of the 350,000 price, so nothing changes and the coins stay.
		clickCharacter(R.id.linear_top);
		assertEquals("Not Enough Coins!", alertTitle());
		assertEquals(0, Constants.btnStatusTag[2]);
		assertEquals(100000, Constants.TOTALCOINS);
		// With 400,000 coins the purchase leaves 400,000 − 350,000 = 50,000.
		Constants.TOTALCOINS = 400000;
		clickCharacter(R.id.linear_top);
		assertEquals("Congratulations!", alertTitle());
		assertEquals(50000, Constants.TOTALCOINS);
		// The balance label uses the default locale's grouping, followed by " Coins".
		assertEquals(NumberFormat.getInstance().format(50000) + " Coins", Constants.txtBalance.getText().toString());
		assertEquals(2, Constants.btnStatusTag[2]);
		// The bought character becomes active (2), and the one that was active drops to owned (1).
		assertEquals(1, Constants.btnStatusTag[0]);
		assertEquals(7, prefs().getInt("characterLife", 0));
		// linear_top2 holds character 0, already owned: choosing it costs nothing and swaps the
		// two marks back.
		clickCharacter(R.id.linear_top2);
		assertEquals(2, Constants.btnStatusTag[0]);
		assertEquals(1, Constants.btnStatusTag[2]);
		assertEquals(50000, Constants.TOTALCOINS);
		assertEquals(1, prefs().getInt("characterLife", 0));
		// The back key saves the coin total to the preferences.
		items.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(50000, prefs().getInt("TotalCoins", 0));
	}

	@Test
	public void helmetIsBoughtAndActivatedAndTheChoicesAreSavedOnCloseAndReadBackByTheMenu() throws Exception {
		NewItems items = store(30000);
		// Marks helmet 1 as owned before the store opens.
		Constants.helmetStatusChk[1] = 1;
		items.getTabHost().setCurrentTab(1);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The second tab's activity, kept under the id "Checking1 " with its trailing space.
		Activity weapons = items.getLocalActivityManager().getActivity("Checking1 ");
		weapons.findViewById(R.id.linearBronze).performClick();
		assertEquals("Congratulations!", alertTitle());
		// Buying bronze makes helmet 0 active; helmet 1 stays owned.
		assertArrayEquals(new int[] {2, 1, 0, 0}, Constants.helmetStatusChk);
		weapons.findViewById(R.id.linearSilver).performClick();
		// Silver is already owned, so clicking it only activates it; 30,000 − 25,000 for bronze
		// leaves 5,000.
		assertArrayEquals(new int[] {1, 2, 0, 0}, Constants.helmetStatusChk);
		assertEquals(5000, Constants.TOTALCOINS);

		press(items.findViewById(R.id.llClose));
		assertTrue(items.isFinishing());
		// Closing saves each helmet's status as one digit, in slot order.
		assertEquals("1200", prefs().getString("HelmetStatus", ""));
		assertEquals(5000, prefs().getInt("TotalCoins", 0));
		FileInputStream file = items.openFileInput("charactersstatus.txt");
		// The character statuses go to a file as one byte per slot, 21 in all.
		assertArrayEquals(new byte[] {2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, file.readAllBytes());
		file.close();
		Intent menu = shadowOf((Activity) items).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), menu.getComponent().getClassName());
		assertEquals(0, MainMenuSurfaceView.MODE);

		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Constants.TOTALCOINS = 0;
		// Clears the statics, so the values checked below can only come from what MainMenu reads
		// back.
		Constants.helmetStatusChk = new int[4];
		Constants.btnStatusTag = new int[21];
		Robolectric.buildActivity(MainMenu.class, menu).setup();
		assertEquals(5000, Constants.TOTALCOINS);
		assertArrayEquals(new int[] {1, 2, 0, 0}, Constants.helmetStatusChk);
		assertEquals(2, Constants.btnStatusTag[0]);
	}

	/* A small screen of density 1: the prices on both tabs are scaled down from 30, not to nothing */
	@Test
	@Config(qualifiers = "w320dp-h480dp-port-mdpi")
	public void pricesOnASmallScreenAreScaledDownAndStayReadable() throws Exception {
		NewItems items = store(0);
		// At 320 wide the layout is half of 640, so a price size of 30 becomes 30 × 0.5 = 15 px at
		// density 1.
		assertEquals(15f, ((TextView) AwesomePagerActivity.awesomePager.getChildAt(0).findViewById(R.id.charPrice)).getTextSize(), 0.01f);
		items.getTabHost().setCurrentTab(1);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(15f, ((TextView) items.getLocalActivityManager().getActivity("Checking1 ").findViewById(R.id.btnSilver)).getTextSize(), 0.01f);
	}

	@Test
	public void buyCoinsShowsTheServedPricesAndAddsCoinsOnlyOnAPaidAnswer() throws Exception {
		NewItems items = store(0);
		startBilling(items);
		press(items.findViewById(R.id.buycoinslayout));
		Dialog buy = ShadowDialog.getLatestDialog();
		assertTrue(buy.isShowing());
		// The dialog shows the prices served from the inapps file, each with a trailing space.
		assertEquals("$0.99 ", text(buy, R.id.txtUnlockDialogScore));
		assertEquals("$1.99 ", text(buy, R.id.textView6));
		assertEquals("BEST VALUE", text(buy, R.id.sale5));
		assertEquals(View.VISIBLE, buy.findViewById(R.id.sale5).getVisibility());
		assertFalse(buy.findViewById(R.id.sale1).getVisibility() == View.VISIBLE);

		// Without a paid answer, the purchase of product p1 fails: no coins, and an error alert.
		press(buy.findViewById(R.id.inapp0));
		assertEquals("p1", BillingHelper.latestPurchase.productId);
		assertFalse(BillingHelper.latestPurchase.isPurchased());
		assertEquals(0, Constants.TOTALCOINS);
		assertEquals("Unable To Process You Inapp Purchase Please try again Later", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// With paid answers on, the same press adds 100,000 coins and saves them.
		MarketBillingService.setAnswerPaidForTests(true);
		press(buy.findViewById(R.id.inapp0));
		assertEquals(100000, Constants.TOTALCOINS);
		assertEquals(100000, prefs().getInt("TotalCoins", 0));
		assertEquals("You've Successfully Purchased 100000 Coins", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aFreeCoinsOptionAddsItsCoinsOnce() throws Exception {
		NewItems items = store(0);
		press(items.findViewById(R.id.getfreecoinslayout));
		Dialog free = ShadowDialog.getLatestDialog();
		// The first email click opens a chooser.
		free.findViewById(R.id.llEmail).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf((Activity) items).getNextStartedActivity().getAction());
		// The second click adds the option's 5,000 coins.
		free.findViewById(R.id.llEmail).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(5000, Constants.TOTALCOINS);
		press(items.findViewById(R.id.llClose));
		// On close, each free-coin option's flag is saved as one digit; only the third is set
		// here.
		assertEquals("0010", prefs().getString("FreeCoinsSocial", ""));
	}

	/* The store's Facebook post for free coins, then the menu's own post once the store has gone */
	@Test
	public void facebookPostGivesFreeCoinsAndTheClosedStoreLeavesTheMenusPostAlone() throws Exception {
		// No Facebook session is active when the store opens.
		Session.setActiveSession(null);
		NewItems items = store(0);
		press(items.findViewById(R.id.getfreecoinslayout));
		ShadowDialog.getLatestDialog().findViewById(R.id.llPostFB).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The store's post adds 15,000 coins.
		assertEquals(15000, Constants.TOTALCOINS);
		storeController.destroy();
		MainMenuSurfaceView.screen = 0;
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// The taps are in 640x960 layout coordinates, scaled to the screen by Screen.tap.
		Screen.create(Screen.surface(menu));
		Screen.tap(Screen.surface(menu), 40, 665);
		Screen.tap(Screen.surface(menu), 245, 485);
		// The menu's post opened a WebDialog, but it is not showing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unlockDialogPaysOnlineElseShowsTheConnectionErrorAndOnlyAPaidAnswerUnlocksSaw() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		prefs().edit().putBoolean("FSSound", false).commit();
		Constants.checkSound = false;
		Constants.unlockSawMode = false;
		// MODE 1 starts the game in mode 1; a paid unlock later moves it to 2.
		MainMenuSurfaceView.MODE = 1;
		PlayActivity game = Robolectric.buildActivity(PlayActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		startBilling(game);
		Constants.showLockDialog(game, 1);
		Dialog unlock = ShadowDialog.getLatestDialog();
		View pay = unlock.findViewById(R.id.btnUnlockDialogPay);

		// INTERNET 1 means offline here: paying shows a connection error and the lock dialog stays
		// open.
		Constants.INTERNET = 1;
		press(pay);
		assertEquals("Connection Error!", alertTitle());
		assertTrue(unlock.isShowing());

		// Online, the dialog closes and asks for "fs.unlock_saw", but the unpaid answer only shows
		// a toast and unlocks nothing.
		Constants.INTERNET = 0;
		press(pay);
		assertFalse(unlock.isShowing());
		assertEquals("fs.unlock_saw", BillingHelper.latestPurchase.productId);
		assertFalse(BillingHelper.latestPurchase.isPurchased());
		assertEquals("RESULT_SERVICE_UNAVAILABLE & RESULT_ERROR !", ShadowToast.getTextOfLatestToast());
		assertFalse(Constants.unlockSawMode || prefs().getBoolean("SawModeUnlocked", false));

		// With paid answers on, saw mode is unlocked and saved, MODE becomes 2, and the game
		// restarts.
		MarketBillingService.setAnswerPaidForTests(true);
		Constants.showLockDialog(game, 1);
		press(ShadowDialog.getLatestDialog().findViewById(R.id.btnUnlockDialogPay));
		assertTrue(Constants.unlockSawMode && prefs().getBoolean("SawModeUnlocked", false));
		assertEquals(2, MainMenuSurfaceView.MODE);
		assertEquals(PlayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
