/*
 * Main menu activity. onCreate applies the locale setting, refreshes the application's world data,
 * schedules the repeating notification alarm, credits any points carried by a notification intent
 * and sets up the banner by language. The public methods that take a View either start play or
 * open the help dialog or one of the three inner dialogs. A first game skips the world list and
 * opens world 0 directly. The settings dialog saves a chosen language, and when it differs from
 * the one active on opening, it finishes and restarts this activity with its own intent so
 * onCreate runs again.
 */
package com.welrilor.scratchpic;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;

import pl.droidsonroids.gif.GifImageView;

public class MainScratch extends Activity {

	/**
	 * Assigned only when Setting.isHebrew is true; otherwise it stays null.
	 */
	RelativeLayout rl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both calls run before setContentView. The first applies the locale setting. The second
		// reloads world and level resources and fills in any stored world order that is missing or
		// shorter than the worlds array.
		Setting.setActivityLocleSetting(MainScratch.this);
		((PicScratchApplication) getApplication()).bugFixMethodOnCreate(MainScratch.this);
		// repeat the notification check every twelve hours
		PicScratchApplication.startNotificationService(getApplicationContext(), AlarmManager.INTERVAL_HALF_DAY);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_scratch);

		Intent intent = getIntent();

		// Present only when opened from the service notification, which carries 100 points; the
		// extra is removed once credited, so a restart with getIntent() doesn't credit it again.
		if (intent.hasExtra(PicScratchService.SERVICE_NOTIFICATION)) {
			// The 0 default only comes into play if the extra holds a non-int value, since
			// hasExtra was just checked.
			Setting.addScore(intent.getIntExtra(
					PicScratchService.SERVICE_NOTIFICATION, 0));
			intent.removeExtra(PicScratchService.SERVICE_NOTIFICATION);
			InitAds.sendEvent(getApplication()
					,InitAds.CATEGORY_APP_FLOW
					,InitAds.USER_CLICK_ON_NOTIFICATION_AND_TAKE_THA_POINT);
		}
		// Two different checks shape the menu: this Setting flag shows the more-apps row, while
		// the language string resource below decides whether the banner is clickable or hidden.
		if (Setting.isHebrew) {
			rl = (RelativeLayout) findViewById(R.id.more_apps_rl);
			rl.setVisibility(View.VISIBLE);
		}

		if (getString(R.string.language).equals("iw")) {
			GifImageView bannerImage = (GifImageView) findViewById(R.id.banner);

			if (bannerImage != null) {
				bannerImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The share event is logged on every banner tap, before the store is
						// opened.
						Answers.getInstance().logShare(new ShareEvent());
						
						// The market: scheme needs a store app; without one the first call throws
						// ActivityNotFoundException and the same page opens as a web URL instead.
						try {

							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ "iandhapps.headandtail")));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(

							Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id="
											+ "iandhapps.headandtail")));
						}

					}
				});
			}
		} else {
			GifImageView bannerImage = (GifImageView) findViewById(R.id.banner);
			// INVISIBLE keeps the banner's space in the layout, unlike GONE.
			if (bannerImage != null)
				bannerImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Help button handler: it wraps the dialog window to its content and makes the window
	 * background transparent so only the layout's own drawing shows. It also dims the activity
	 * behind it.
	 */
	public void showInfoHelp(View v) {
		IntroDiolog dg = new IntroDiolog(this);
		Window window = dg.getWindow();
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		// setDimAmount is only called on API 11 and up, and a NoSuchMethodError there is logged so
		// the dialog still shows with the default dim.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				window.setDimAmount(0.8f);
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
			}
		}

		dg.show();
	}

	/**
	 * Play button handler. On the first game it opens the level screen directly for world 0,
	 * passing that world's preference key from KEY_WORLD_PREF[0] and an isAFirstGame extra; only
	 * the in-memory flag is cleared here. Later games open the world list.
	 */
	public void newGame(View v) {
		Intent intent = null;
		if (Setting.isAFirstGame) {
			intent = new Intent(this, ImageOverlayBitmap.class);
			intent.putExtra(WorldPage.CURRENTWORLD, 0);
			intent.putExtra(WorldPage.KEY_WORLD, WorldPage.KEY_WORLD_PREF[0]);
			intent.putExtra("isAFirstGame", true);
			Setting.isAFirstGame = false;
		} else { 
			intent = new Intent(this, WorldPage.class);
		}
		startActivity(intent);
		// The transition must follow startActivity to apply to this launch.
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}

	public void getCoins(View v) {
		new GetCoinsDialog(this).show();
	}

	public void settings(View v) {
		new SettingesDialog(this).show();
	}

	public void moreApps(View v) {
		new MoreAppsDialog(this).show();
	}

	/**
	 * Lists three apps; a tap on a row maps the row's id to a package name and opens that app's
	 * store page.
	 */
	private class MoreAppsDialog extends Dialog implements View.OnClickListener {
		RelativeLayout indexisrael, mabatmona;

		public MoreAppsDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.more_apps_dialog);
			indexisrael = (RelativeLayout) findViewById(R.id.relativeLayout_indexisrael);
			indexisrael.setOnClickListener(this);
			mabatmona = (RelativeLayout) findViewById(R.id.relativeLayout_mabatmona);
			mabatmona.setOnClickListener(this);
			View rl = findViewById(R.id.relativeLayout_head_and_tail);
			rl.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			String packageName = null;
			// Only the three rows register this listener, so each click matches one of the cases.
			switch (v.getId()) {
			case R.id.relativeLayout_indexisrael:
				packageName = "com.welrilor.indexisrael";
				break;
			case R.id.relativeLayout_mabatmona:
				packageName = "com.welrilor.piccontext";
				break;
			case R.id.relativeLayout_head_and_tail:
				packageName = "iandhapps.headandtail";
				break;
			default:
				break;
			}
			// Same store-app-then-web fallback as the banner in onCreate.
			try {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(

				Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ packageName)));
			}
		}

	}

	/**
	 * Settings dialog with a language spinner and a sound toggle.
	 */
	private class SettingesDialog extends Dialog {

		public SettingesDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.settings_dialog);
			final String[] language = context.getResources().getStringArray(
					R.array.language);

			Spinner expand = (Spinner) findViewById(R.id.expandableListView1);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getApplicationContext(), R.layout.spinner_item, language);
			expand.setAdapter(adapter);

			// The icon is set from the flag on opening and again after each toggle, so it shows
			// the current Setting.sound value.
			final ImageView sound = (ImageView) findViewById(R.id.sound);
			sound.setImageResource((Setting.sound) ? R.drawable.volume_on
					: R.drawable.volume_off);
			sound.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Setting.setSound(!Setting.sound);
					sound.setImageResource((Setting.sound) ? R.drawable.volume_on
							: R.drawable.volume_off);
				}
			});

			final String l_locale = Setting.languageString;
			expand.setSelected(false);
			// localeString must list locales in the same order as R.array.language and be at least
			// as long, or this loop throws. languageString holds only the language part ("en" for
			// "en_US"). index keeps the locale active when the dialog opened and stays -1 if none
			// matched.
			for (int i = 0; i < language.length; i++) {
				if (localeString[i].startsWith(l_locale)) {
					expand.setSelection(i);
					index = i;
				}
			}

			// A Spinner reports its starting selection once laid out, so this also runs right
			// after the setSelection above. Because that position equals index, no restart
			// follows.
			expand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Ignores callbacks that have no item view or whose view has id 0.
					if (arg1 != null && arg1.getId() != 0) {
						String selectedLang = language[position];
						for (int i = 0; i < language.length; i++) {
							// Matches by name, not position, so if two entries share a name, each
							// match stores its locale in turn and the last one wins.
							if (selectedLang.equals(language[i])) {
								Setting.setSelectedLanguage(localeString[i]);
								// Example: opened with "ru" active, index is 1. Picking the entry
								// at position 2 stores "pt", and since 2 differs from 1 the
								// activity finishes and restarts. With index -1 the choice is
								// saved without a restart.
								if (index != -1) {
									if (index != i) {
										finish();
										InitAds.sendEvent(MainScratch.this
												,InitAds.CATEGORY_APP_FLOW
												,InitAds.USER_SWITCH_THE_LANGUAGE);
										startActivity(getIntent());
									}

								}
							}
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

		}

		/**
		 * Field initializers run before the constructor body, so both fields are set by the time
		 * the constructor's loop reads them.
		 */
		private String[] localeString = new String[] { "en_US", "ru", "pt",
				"es", "iw", };
		private int index = -1;
	}

	/**
	 * Coins dialog whose share row sends a store link through WhatsApp for 10 points.
	 */
	private class GetCoinsDialog extends Dialog {
		public GetCoinsDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.get_coins_dialog);
			RelativeLayout share = (RelativeLayout) findViewById(R.id.share_rl);
			// With shareCounter at 5 or more the row is disabled and painted black.
			if (Setting.shareCounter > 4) {
				share.setEnabled(false);
				share.setBackgroundColor(Color.BLACK);
			}
			share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PackageManager packageManager = getPackageManager();
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.setType("text/plain"); // "text/plain" MIME type
					try {
						final String share = getResources().getString(
								R.string.share_msg)
								+ "https://play.google.com/store/apps/details?id="
								+ "com.welrilor.scratchpic";
						// Throws NameNotFoundException when WhatsApp is not installed, which skips
						// the points and shows a toast instead.
						packageManager.getPackageInfo(
								"com.whatsapp",
								PackageManager.GET_META_DATA);

						i.setPackage("com.whatsapp");
						i.putExtra(Intent.EXTRA_TEXT, share);
						// Points and the share count are added when the chooser opens, before
						// anything is sent.
						Setting.addScore(10);
						Setting.shareCounterInc();
						dismiss();
						InitAds.sendEvent(MainScratch.this
								,InitAds.CATEGORY_APP_FLOW
								,InitAds.USER_SHERE_USING_WHATSAPP);
						// setPackage limits the chooser's targets to WhatsApp.
						MainScratch.this.startActivity(Intent
								.createChooser(i, "Share with"));

					} catch (PackageManager.NameNotFoundException e) {
						Toast.makeText(MainScratch.this,
								getString(R.string.whatsapp_share),
								Toast.LENGTH_SHORT).show();
					}
				}

			});

		}

		public Intent getOpenFacebookIntent(Context context) {
			try {
				context.getPackageManager().getPackageInfo(
						"com.facebook.katana", 0);

				if (getString(R.string.language).equals("pt")) {
					return new Intent(Intent.ACTION_VIEW,
							Uri.parse("fb://page/623882284428814"));
				} else {
					return new Intent(Intent.ACTION_VIEW,
							Uri.parse("fb://page/" + 195062617352496L));
				}

			} catch (Exception e) {
				Intent i = new Intent(Intent.ACTION_VIEW);

				if (getString(R.string.language).equals("pt")) {
					i.setData(Uri
							.parse("https://www.facebook.com/sample-page-pt"));
				} else {
					i.setData(Uri
							.parse("https://www.facebook.com/sample-page"));
				}
				return i;
			}
		}

	}
}
