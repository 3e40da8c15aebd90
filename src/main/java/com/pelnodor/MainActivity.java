/*
 * Main settings screen of a calendar widget app. It reads each widget setting from private
 * SharedPreferences into a field and a view, and lets the user change settings through two
 * checkboxes, two three-choice popup dialogs and a theme-picker activity. Every change is written
 * straight back to the preferences. An actionPending flag lets only one popup or child activity
 * open at a time. The screen also acts as the CmsListener for banner, interstitial, native-ad and
 * start-ad events, and each time it pauses it pushes the saved settings to every placed widget
 * through updateWidgets.
 */
package com.pelnodor;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;
import com.pelnodor.loading.LoadingIndicator;
import com.pelnodor.customComponents.NativeAdsPager;
import com.facebook.ads.AdSettings;
import com.melteVan.models.NativeAd;
import com.melteVan.helpers.CmsHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends Activity implements com.melteVan.CmsManager.CmsListener {

	SharedPreferences prefs;
	Resources resources;
	/**
	 * Set on the first back press, so that the exit interstitial's close callback, or a later back
	 * press while it shows, finishes the activity.
	 */
	boolean exitPressed = false;

	TextView themeText;
	int weekendDaysMark;
	TextView weekendDaysText;
	String[] weekendDaysMarkTexts;
	int firstDayOfWeek;
	TextView firstDayText;
	boolean markCurrentDay;
	boolean showThisMonthsDaysOnly;
	/**
	 * True while a popup or child activity opened from here is up. The click handlers set it, and
	 * it is cleared on dialog dismiss and in onActivityResult.
	 */
	boolean actionPending = false;
	CheckBox markCurrentDayBox;
	CheckBox showMonthsOnlyBox;
	NativeAdsPager nativeAdsPager;
	LoadingIndicator loadingIndicator;

	/**
	 * Shared by every formatDayName call and created lazily on the first one.
	 */
	Calendar calendar;
	AlertDialog firstDayDialog;
	AlertDialog weekendDialog;

	/**
	 * Latest native-ad list from the CMS; whether it is empty decides if the ad pager is shown.
	 */
	ArrayList<NativeAd> nativeAds;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		this.prefs = getSharedPreferences(getString(R.string.prefs_name), Context.MODE_PRIVATE);
		this.resources = getResources();
		weekendDaysMarkTexts = resources.getStringArray(R.array.weekend_days_mark_text);

		// Each bind step looks up its view and then fills it from preferences. That needs prefs,
		// resources and weekendDaysMarkTexts to be set above first.
		bindThemeView();
		bindMarkCurrentDayView();
		bindShowMonthsView();
		bindFirstDayView();
		bindWeekendView();
		applyFonts();


		loadingIndicator = new LoadingIndicator((RelativeLayout) findViewById(R.id.loadingContainerR));

		// SIGURNOSNA PROVERA - PONEKAD NEKO ZABORAVI DA UNESE
		String entered = getString(R.string.fbStartInterEmbed);
		// In a non-release build, shows a long warning toast when the fbStartInterEmbed string
		// resource is still "0".
		if (entered.equalsIgnoreCase("0") && !CmsHelper.isReleaseBuild(this)) {
			Toast.makeText(this,
					   Html.fromHtml("<big><b>CMS START INTERSTITIAL WARNING!</b></big><br /><br /> Niste uneli broj za fbStartInterEmbed koji se nalazi u strings.xml ili dontranslate.xml !!!"),
					   Toast.LENGTH_LONG).show();
		}

		// CMS
		try {
			// CMSfromServer and crossPromotion act as flags that only a case-insensitive "YES"
			// turns on. Any exception from startCms is caught and only logged, so the screen still
			// opens.
			boolean fromServer = getString(R.string.CMSfromServer).equalsIgnoreCase("YES");
			com.melteVan.CmsManager.startCms(
						fromServer,
						getString(R.string.fbStartInterEmbed),
						getString(R.string.appLovinStartInterEmbed),
						getString(R.string.crossPromotion).equalsIgnoreCase("YES")
						);
		} catch (Exception e) {
			Log.i("MainActivity", "Pukao pri startCMS()!");
		}

		// Registers each listed id as a test device with the Facebook Audience Network SDK.
		AdSettings.addTestDevice("2bef9a477e82cb8c8c4efe4d92743eaf");
		AdSettings.addTestDevice("eca12d540a2116eb962fcc28091cbef5");
		AdSettings.addTestDevice("a302a2748dcefebce1d62e1a840a4bca");
		AdSettings.addTestDevice("d139dc96b63e9869dca0112f087f1ff7");
		AdSettings.addTestDevice("0EAB152358A5F1232120F3EFB1A0841E");
		AdSettings.addTestDevice("80608fe8c3da50845a0e08546055d102");
		AdSettings.addTestDevice("39563592f187877aa63ce28e45d6117b");
		AdSettings.addTestDevice("359746c9dfa1876653770890d5b0570b");
		AdSettings.addTestDevice("a9b19d8b7cfeec38285c70b0ea7c0cd8");
		AdSettings.addTestDevice("9b8cca87adc771ca3dead9c3eada14de");


		// Native ads
		nativeAdsPager = (NativeAdsPager) findViewById(R.id.nativeAdsPager);
		nativeAdsPager.setup(0, NativeAdsPager.PlaceholderMode.PROGRESS_BAR, 0, false,
								  getResources().getColor(R.color.native_ads_title_text_color),
								  getResources().getColor(R.color.native_ads_button_title_text_color),
								  getResources().getColor(R.color.native_ad_label_text_color));



		// Whenever the pager is laid out, resizes its child viewForRegistration to the pager's own
		// height; for example, top 100 and bottom 400 give a height of 300 pixels. If that child
		// isn't present yet, nothing changes.
		nativeAdsPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				View renderView = nativeAdsPager.findViewById(R.id.viewForRegistration);
				if (renderView != null) {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) renderView.getLayoutParams();
					lp.height = bottom - top;
					renderView.setLayoutParams(lp);
				}
			}
		});

	}


	// Bind custom fonts to certain controls.
	private void applyFonts() {
		// Fonts are loaded from assets/fonts/ by file names kept in string resources; the bold
		// face goes on the three section headings.
		Typeface boldTf = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.bold_font_name));
		((TextView) findViewById(R.id.selection_selected_theme_text)).setTypeface(boldTf);
		((TextView) findViewById(R.id.selection_first_day_of_week_text)).setTypeface(boldTf);
		((TextView) findViewById(R.id.selection_weekend_days_mark_text)).setTypeface(boldTf);

		// Using the light typeface for the selected values and checkbox labels
		Typeface lightTf = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.light_font_name));
		((TextView) findViewById(R.id.selection_selected_theme_textview)).setTypeface(lightTf);
		((TextView) findViewById(R.id.selection_first_day_of_week_textview)).setTypeface(lightTf);
		((TextView) findViewById(R.id.selection_weekend_days_mark_textview)).setTypeface(lightTf);
		((TextView) findViewById(R.id.selection_mark_current_day_text)).setTypeface(lightTf);
		((TextView) findViewById(R.id.selection_show_this_months_days_only_text)).setTypeface(lightTf);
	}


	// Formats a Calendar.DAY_OF_WEEK integer into the full day name.
	private String formatDayName(int dayOfWeek) {
		// The Calendar is kept between calls, and only its DAY_OF_WEEK field is changed. That
		// moves it to that day within its current week before the name is read.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		// Full name in the device's default locale; for example, Calendar.MONDAY in a French
		// locale gives "lundi", which the next step turns into "Lundi".
		String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

		// Capitalize the first letter:
		dayName = dayName.substring(0, 1).toUpperCase() + dayName.substring(1);

		return dayName;
	}


	// Initializes the theme name text at startup
	private void bindThemeView() {
		this.themeText = (TextView) findViewById(R.id.selection_selected_theme_textview);
		refreshThemeName();
	}


	private void bindWeekendView() {
		this.weekendDaysText = (TextView) findViewById(R.id.selection_weekend_days_mark_textview);
		refreshWeekendDaysMark();
	}


	private void bindFirstDayView() {
		this.firstDayText = (TextView) findViewById(R.id.selection_first_day_of_week_textview);
		refreshFirstDayOfWeek();
	}


	private void bindMarkCurrentDayView() {
		this.markCurrentDayBox = (CheckBox) findViewById(R.id.selection_mark_current_day_checkbox);
		refreshMarkCurrentDay();
	}


	private void bindShowMonthsView() {
		this.showMonthsOnlyBox = (CheckBox) findViewById(R.id.selection_show_this_months_days_only_checkbox);
		refreshShowMonthsOnly();
	}


	// Fetches the current theme name from the shared preferences and updates the theme text.
	private void refreshThemeName() {

		// No theme stored yet: apply the default theme so that its preferences get saved.
		if (!prefs.contains(getString(R.string._key_SelectedValue_SelectedThemeName_))) {
			// Loads the theme list and saves the theme at the default index from resources, which
			// is expected to store its name under the key read below. If the key is still absent,
			// the select_theme text is shown instead.
			ThemeSaver[] themes = ThemesXmlParser.loadThemes(this);
			int defaultThemeIndex = resources.getInteger(R.integer.selected_theme_index_default);
			themes[defaultThemeIndex].saveTheme(this);
		}

		String themeName = prefs.getString(getString(R.string._key_SelectedValue_SelectedThemeName_), getString(R.string.select_theme));
		this.themeText.setText(themeName);
	}


	private void refreshWeekendDaysMark() {
		// The stored value, or the resource default, is used directly as an index into
		// weekendDaysMarkTexts. It must therefore be one of the weekend_days_mark_* values that
		// index that array.
		this.weekendDaysMark = prefs.getInt(getString(R.string._key_SelectedValue_WeekendDaysMark_),
											resources.getInteger(R.integer.weekend_days_mark_default));

		this.weekendDaysText.setText(weekendDaysMarkTexts[this.weekendDaysMark]);
	}


	private void refreshFirstDayOfWeek() {
		// Stored as a Calendar.DAY_OF_WEEK constant (SUNDAY is 1, MONDAY 2, SATURDAY 7), the form
		// formatDayName expects.
		this.firstDayOfWeek = prefs.getInt(getString(R.string._key_SelectedValue_FirstDayOfWeek_),
										   resources.getInteger(R.integer.first_day_of_week_default));

		this.firstDayText.setText(formatDayName(this.firstDayOfWeek));
	}


	private void refreshMarkCurrentDay() {
		// The field is always reloaded from prefs here, so after a toggle flips and saves it, the
		// checkbox matches what was stored.
		this.markCurrentDay = prefs.getBoolean(getString(R.string._key_SelectedValue_MarkCurrentDay_),
											   resources.getBoolean(R.bool.should_mark_current_day_default));

		this.markCurrentDayBox.setChecked(this.markCurrentDay);
	}


	private void refreshShowMonthsOnly() {
		this.showThisMonthsDaysOnly = prefs.getBoolean(getString(R.string._key_SelectedValue_ShowThisMonthsDaysOnly_),
													   resources.getBoolean(R.bool.show_this_months_days_only_default));

		this.showMonthsOnlyBox.setChecked(this.showThisMonthsDaysOnly);
	}

	// =============================== ON CLICK-ovi ====================================== //
	public void chooseTheme(View v) {
		// Opens the theme picker with request code 163. The flag stops a second tap from starting
		// another picker before the first returns.
		if (!actionPending) {
			Intent selectThemeIntent = new Intent(this, ChooseThemeActivity.class);
			actionPending = true;
			startActivityForResult(selectThemeIntent, 163);
		}
	}

	// Called when a started activity returns; allows new actions again.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clears the flag for any request code and result, so both the theme picker (163) and the
		// tutorial (164) unblock the screen. Nothing is read from the returned data.
		super.onActivityResult(requestCode, resultCode, data);
		actionPending = false;
	}


	public void chooseWeekendDaysMark(View v) {
		// Builds a fresh three-choice popup from R.layout.popup on each open. It is kept in
		// weekendDialog so the listeners can dismiss it.
		if (!actionPending) {
			actionPending = true;
			LayoutInflater inflater = getLayoutInflater();
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.popup, null);
			LinearLayout popupContentLL = (LinearLayout) layout.findViewById(R.id.popup_content);

			layout.findViewById(R.id.popup_close_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					weekendDialog.dismiss();
				}
			});

			TextView b1 = (TextView) popupContentLL.findViewById(R.id.popup_button_1);
			TextView b2 = (TextView) popupContentLL.findViewById(R.id.popup_button_2);
			TextView b3 = (TextView) popupContentLL.findViewById(R.id.popup_button_3);

			// Each button carries its weekend-mode integer as a tag. The same integer picks its
			// label from weekendDaysMarkTexts and is the value saved on click.
			b1.setTag(resources.getInteger(R.integer.weekend_days_mark_none));
			b2.setTag(resources.getInteger(R.integer.weekend_days_mark_one));
			b3.setTag(resources.getInteger(R.integer.weekend_days_mark_both));

			b1.setText(weekendDaysMarkTexts[resources.getInteger(R.integer.weekend_days_mark_none)]);
			b2.setText(weekendDaysMarkTexts[resources.getInteger(R.integer.weekend_days_mark_one)]);
			b3.setText(weekendDaysMarkTexts[resources.getInteger(R.integer.weekend_days_mark_both)]);

			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saves the tapped mode, then refreshWeekendDaysMark re-reads it. apply()
					// updates the in-memory preferences at once, so that read already sees the new
					// value.
					weekendDaysMark = (int) v.getTag();

					prefs.edit().putInt(getString(R.string._key_SelectedValue_WeekendDaysMark_), weekendDaysMark).apply();
					refreshWeekendDaysMark();
					weekendDialog.dismiss();
				}
			};

			b1.setOnClickListener(listener);
			b2.setOnClickListener(listener);
			b3.setOnClickListener(listener);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(layout);
			weekendDialog = builder.create();
			weekendDialog.setTitle(null);

			// Every way of closing the popup, whether a choice or the close button, ends here: the
			// flag is cleared and the main-click interstitial is requested.
			weekendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					actionPending = false;
					com.melteVan.CmsManager.showInterstitial(MainActivity.this, getString(R.string.mainClickInterstitialId));

				}
			});
			weekendDialog.show();
		}
	}


	public void chooseFirstDayOfWeek(View v) {
		if (!actionPending) {
			actionPending = true;
			// Get layout:
			LayoutInflater inflater = getLayoutInflater();
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.popup, null);
			LinearLayout popupContentLL = (LinearLayout) layout.findViewById(R.id.popup_content);

			layout.findViewById(R.id.popup_close_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					firstDayDialog.dismiss();
				}
			});

			TextView b1 = (TextView) popupContentLL.findViewById(R.id.popup_button_1);
			TextView b2 = (TextView) popupContentLL.findViewById(R.id.popup_button_2);
			TextView b3 = (TextView) popupContentLL.findViewById(R.id.popup_button_3);

			// Only Saturday, Sunday and Monday are offered. Their Calendar constants are the tags,
			// and their labels come from formatDayName in the device locale.
			b1.setTag(Calendar.SATURDAY);
			b2.setTag(Calendar.SUNDAY);
			b3.setTag(Calendar.MONDAY);

			b1.setText(formatDayName(Calendar.SATURDAY));
			b2.setText(formatDayName(Calendar.SUNDAY));
			b3.setText(formatDayName(Calendar.MONDAY));

			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same save, refresh and dismiss order as the weekend popup; the dismiss
					// listener below unblocks the screen.
					firstDayOfWeek = (int) v.getTag();

					prefs.edit().putInt(getString(R.string._key_SelectedValue_FirstDayOfWeek_), firstDayOfWeek).apply();
					refreshFirstDayOfWeek();
					firstDayDialog.dismiss();
				}
			};

			b1.setOnClickListener(listener);
			b2.setOnClickListener(listener);
			b3.setOnClickListener(listener);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(layout);
			firstDayDialog = builder.create();
			firstDayDialog.setTitle(null);

			firstDayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					actionPending = false;
					com.melteVan.CmsManager.showInterstitial(MainActivity.this, getString(R.string.mainClickInterstitialId));
				}
			});
			firstDayDialog.show();
		}
	}



	public void toggleMarkCurrentDay(View v) {
		// Flips the in-memory value, saves it, reloads it into the checkbox and then asks for the
		// main-click interstitial. There is no actionPending check, so this runs on every tap.
		markCurrentDay = !markCurrentDay;

		prefs.edit().putBoolean(getString(R.string._key_SelectedValue_MarkCurrentDay_), markCurrentDay).apply();
		refreshMarkCurrentDay();
		com.melteVan.CmsManager.showInterstitial(this, getString(R.string.mainClickInterstitialId));
	}


	public void toggleShowThisMonthsDaysOnly(View v) {
		// Same flip, save, reload and interstitial sequence as toggleMarkCurrentDay, applied to
		// the show-this-month's-days-only setting.
		showThisMonthsDaysOnly = !showThisMonthsDaysOnly;

		prefs.edit().putBoolean(getString(R.string._key_SelectedValue_ShowThisMonthsDaysOnly_), showThisMonthsDaysOnly).apply();
		refreshShowMonthsOnly();
		com.melteVan.CmsManager.showInterstitial(this, getString(R.string.mainClickInterstitialId));
	}


	@Override
	protected void onResume() {
		// The ad pager is restarted before the activity resumes; onStop stops it again.
		if (nativeAdsPager != null)
			nativeAdsPager.restart();
		super.onResume();

		// CMS
		com.melteVan.CmsManager.onResume(this, this);

		// The theme name is re-read on every return to the foreground, not only in onCreate.
		refreshThemeName();

		// The pager is shown only when the CMS already holds at least one native ad for nativeId;
		// a null or empty list hides it.
		nativeAds = com.melteVan.CmsManager.getNativeAds(this, getString(R.string.nativeId));
		if (nativeAds != null && nativeAds.size() != 0)
			nativeAdsPager.setVisibility(View.VISIBLE);
		else
			nativeAdsPager.setVisibility(View.GONE);

	}


	@Override
	protected void onPause() {
		// Stops CMS callbacks for this screen, then refreshes all widgets, so settings changed
		// here reach them each time the screen leaves the foreground.
		super.onPause();

		// Stop listening for CMS events
		com.melteVan.CmsManager.onPause(this);

		// Refresh all widgets with the current settings
		updateWidgets(this);
	}


	@Override
	protected void onStop() {
		super.onStop();
		if (nativeAdsPager != null)
			nativeAdsPager.stop();
	}


	/**
	 * The first press sets exitPressed and asks for the exit interstitial. If none is shown, the
	 * activity finishes at once; otherwise onInterstitialClosed finishes it when that ad closes. A
	 * press while an interstitial is up finishes only if exit was already requested.
	 */
	public void onBackPressed() {
		if (com.melteVan.CmsManager.isInterstitialShowing()) {
			if (exitPressed)
				this.finish();
		} else {
			exitPressed = true;
			boolean shows = com.melteVan.CmsManager.showInterstitial(this, getString(R.string.appExitInterstitialId));

			if (!shows)
				this.finish();
		}
	}


	/**
	 * Static so it can run with any Context. refreshState runs once before the per-widget loop;
	 * with no placed widgets, the loop does nothing but refreshState still runs.
	 */
	public static void updateWidgets(Context context) {
		AppWidgetManager mgr = AppWidgetManager.getInstance(context);
		ComponentName cn = new ComponentName(context, CalendarsAppWidgetProvider.class);
		int[] appWidgetIds = mgr.getAppWidgetIds(cn);

		CalendarsAppWidgetProvider.refreshState(context);

		// Update all widgets
		for (int appWidgetId : appWidgetIds) {
			CalendarsAppWidgetProvider.updateWidget(context, mgr, appWidgetId);
		}
	}


	// =========================== 	HOW TO USE AND SETTINGS ================================ //

	public void showHowToUseWidget(View v) {
		// Opens the tutorial with request code 164, under the same single-action guard as
		// chooseTheme.
		if (!actionPending) {
			Intent showTutorialIntent = new Intent(this, TutorialActivity.class);
			actionPending = true;
			startActivityForResult(showTutorialIntent, 164);
		}
	}


	/**
	 * Shows the notice only when none of this app's widgets is placed. The positive button has an
	 * empty handler, so it just closes the dialog.
	 */
	private void showAddWidgetNotice() {
		ComponentName cn = new ComponentName(this, CalendarsAppWidgetProvider.class);
		int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(cn);

		if (ids.length < 1) {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.alert_title_notice))
					.setMessage(getString(R.string.alert_message_add_widget))
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setIcon(R.drawable.ic_launcher)
					.show();
		}
	}

	// CMS
	@Override
	public void onCmsStarted(boolean first) {
	}

	@Override
	public void onBannerLoaded(String id) {
		// Whatever id was loaded, fetches the banner for the bannerId resource and puts it into
		// bannerR, replacing any earlier one. A null banner leaves the container as it was.
		ViewGroup banner = com.melteVan.CmsManager.getBanner(this, getString(R.string.bannerId));
		if (banner != null) {
			RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.bannerR);
			bannerLayout.removeAllViews();
			bannerLayout.addView(banner);
			bannerLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBannerFailed(String id) {
		findViewById(R.id.bannerR).setVisibility(View.GONE);
	}

	@Override
	public void onInterstitialShown(String id) {
		// The native-ad pager is paused while an interstitial covers the screen and resumed when
		// it closes.
		if (nativeAdsPager != null)
			nativeAdsPager.pause();
	}

	@Override
	public void onInterstitialClosed(String id) {
		if (nativeAdsPager != null)
			nativeAdsPager.resume();

		// Completes the back-press exit: only the exit interstitial, after a back press has set
		// exitPressed, closes the activity here.
		if (id.equalsIgnoreCase(getString(R.string.appExitInterstitialId)) && exitPressed)
			finish();
	}

	@Override
	public void onInterstitialLoaded(String id) {
	}

	@Override
	public void onInterstitialFailed(String id) {
	}

	@Override
	public void onNativeAdsLoaded(String id) {
		// Native-ad loads for other ids are ignored. The pager gets a shallow copy of the list, so
		// later changes to the field's list don't reach the pager.
		if (id.equalsIgnoreCase(getString(R.string.nativeId))) {
			nativeAds = com.melteVan.CmsManager.getNativeAds(this, id);
			nativeAdsPager.setAds(this, nativeAds != null ? (ArrayList) nativeAds.clone() : null);
			if (nativeAds != null && nativeAds.size() != 0)
				nativeAdsPager.setVisibility(View.VISIBLE);
			else
				nativeAdsPager.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStartAdShown() {
	}

	@Override
	public void onStartAdFinished() {
		// When the start ad ends, hides the loading overlay and then checks whether the user
		// should be told to add a widget.
		if (loadingIndicator != null) {
			loadingIndicator.hide();
			showAddWidgetNotice();
		}
	}

}
