/*
 * Lists the speech languages that the device's text-to-speech engine reports, and saves the one
 * the user taps into the "SpeakCallerName" preferences. onCreate sets up the banner and
 * interstitial ads, shows the saved language name and creates the TextToSpeech engine. The
 * engine's onInit callback then builds the list from the device locales, keeping only those that
 * match a fixed set of three-letter language codes. Tapping an item may show an interstitial,
 * stops the call and SMS services, and passes the name to choose. choose stores key1, key2 and
 * lang and speaks a confirmation in the new voice at the saved rate.
 */
package evnolin.callerid.location.trucaller.callblocker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;

import evnolin.callerid.location.trucaller.callblocker.services.CallServices;
import evnolin.callerid.location.trucaller.callblocker.services.SMSServices;
import evnolin.callerid.location.trucaller.callblocker.util.AppUtils;
import evnolin.callerid.location.trucaller.callblocker.util.SettingsPreferences;

/**
 * The activity is its own TextToSpeech init listener, so the engine created in onCreate calls back
 * into onInit here once it is ready. The language list is filled only from that callback.
 */
public class SpeechLanguage extends AppCompatActivity implements
		TextToSpeech.OnInitListener {

	/**
	 * The language list. It is looked up again in onInit before the adapter is attached, and the
	 * click handler reads the tapped item from it.
	 */
	ListView listView;
	/**
	 * The speech engine shared by onInit (availability checks), choose (language, rate and speech)
	 * and onDestroy (shutdown).
	 */
	TextToSpeech tts;
	/**
	 * Shows the current language name: the saved "lang" value at startup, then the tapped list
	 * item.
	 */
	FancyButton tvLang;

	/**
	 * Reassigned from sharedPref.edit() in every matching block of choose, so it holds only the
	 * latest editor.
	 */
	private SharedPreferences.Editor prefEditor;
	/**
	 * Full-screen ad loaded in onCreate and shown, or reloaded, from the list click handler.
	 */
	private InterstitialAd Interstitial_Adv;
	/**
	 * Backing store for key1, key2, lang and rate. It is opened in onCreate before any other
	 * method reads it.
	 */
	private SharedPreferences sharedPref;
	/**
	 * Holds the request most recently passed to the interstitial by requestNewInterstitial.
	 */
	private AdRequest adrequest;
	AdView adView;
	/**
	 * Builds the screen in a fixed order: preferences, ads, views, then the TTS engine. The engine
	 * comes after tvLang because its callback later updates views that must already exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);
		// Private preferences file read back in choose and at startup. Language choices persist
		// under this file name.
		sharedPref = getSharedPreferences("SpeakCallerName",
				Context.MODE_PRIVATE);

		// The interstitial is requested at startup so it has time to load before the user taps a
		// language.
		Interstitial_Adv = new InterstitialAd(this);
		Interstitial_Adv.setAdUnitId(getResources()
				.getString(R.string.interstitial_ads_id));

		requestNewInterstitial();

		adView = findViewById(R.id.adView);

		// The banner uses its own local request, separate from the adrequest field used for the
		// interstitial.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// The visibility is decided only once the banner responds, so nothing shows before then.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// With remove-ads set, a loaded banner is made INVISIBLE, which keeps its layout
				// space. A failed load uses GONE, which collapses the space.
				if (SettingsPreferences.isRemoveAds(SpeechLanguage.this)) {
					adView.setVisibility(View.INVISIBLE);
				} else {
					adView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);
			}
		});

		listView = findViewById(R.id.listView1);
		tvLang = findViewById(R.id.textView1);
		// Shows the stored "lang" name, or "English" when nothing has been saved yet.
		tvLang.setText(sharedPref.getString("lang", "English"));

		// Passing this as the listener makes the engine call onInit asynchronously. Until then the
		// list has no adapter and shows nothing.
		tts = new TextToSpeech(this, this);

		// Styles the action bar with a white title and a white back arrow. Any exception from this
		// block is caught and ignored, so the screen still opens with the default bar.
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				// The title text is wrapped in a font tag and parsed by Html.fromHtml to colour it
				// white.
				getSupportActionBar()
						.setTitle(
								Html.fromHtml("<font color='#ffffff'>"+getString(R.string.langsetting)+" </font>"));
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				// SRC_ATOP tints the arrow's opaque pixels with the white colour and keeps its
				// shape.
				Drawable upArrow = getResources().getDrawable(
						R.drawable.abc_ic_ab_back_mtrl_am_alpha);
				upArrow.setColorFilter(getResources().getColor(R.color.white),
						PorterDuff.Mode.SRC_ATOP);
				getSupportActionBar().setHomeAsUpIndicator(upArrow);
			}
		} catch (Exception e) {
		}

	}
	/**
	 * Shuts down the engine created in onCreate before the activity is torn down. This is the only
	 * place it is released.
	 */
	@Override
	protected void onDestroy() {
		tts.shutdown();
		super.onDestroy();
	}
	/**
	 * Builds a fresh request each time. It is called at startup and again from the click handler
	 * when no interstitial is loaded, so a later tap can show one.
	 */
	public void requestNewInterstitial() {
		adrequest = new AdRequest.Builder().build();
		Interstitial_Adv.loadAd(adrequest);
	}
	/**
	 * Adds the rate and more-apps actions handled in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_menu, menu);
		return true;
	}
	/**
	 * Returns true for every item, including unknown ids, so the selection is always reported as
	 * handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes this screen. The switch below still runs, but the home id matches
		// none of its cases.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		switch (item.getItemId()) {
			case R.id.action_like:
				AppUtils.updateRateClicked(this);
				break;
			case R.id.action_more_apps:
				AppUtils.moreAppClicked(this);
				break;
		}

		return true;
	}
	public void onInit(int status) {
		// Lists the display names of device locales whose language is one of the supported codes
		String check = "";
		// Each device locale is tested against the engine, then against the code list below.
		Locale[] locales = Locale.getAvailableLocales();
		ArrayList<String> localcountries = new ArrayList<String>();
		// Three-letter language codes. new Locale(code).getDisplayLanguage() turns each one into a
		// name in the device's display language, and that name is matched against the locale
		// names.
		String[] languages = {"afr", "ara", "bel", "ben", "bul", "zho", "hrv", "nld", "eng", "fil", "fra", "kat",
				"deu", "ell", "heb", "hin", "ita", "gle", "jpn", "kor", "lit", "mkd", "msa", "mya", "nep", "nob",
				"fas", "pol", "por", "rus", "spa", "sin", "slk", "slv", "swa", "tha", "tur", "urd", "vie"};

		for (Locale l : locales) {
			try {
				// isLanguageAvailable is called on each locale. Only LANG_AVAILABLE and
				// LANG_MISSING_DATA lead to a listing; other results, such as country-level
				// matches, add nothing for that locale.
				int res = tts
						.isLanguageAvailable(l);
				if (res == TextToSpeech.LANG_AVAILABLE) {

					// The name is tested with contains, so check must hold a name that includes
					// this locale's language for the locale to be skipped.
					if (!check.contains(l.getDisplayLanguage())) {
						check = l.getDisplayLanguage();
						// Each code whose display name appears in the locale's name adds that name
						// to the list. The added entry is always the locale's own display
						// language, not the code.
						for (int i = 0; i < languages.length; i++) {
							if (check.contains(new Locale(languages[i]).getDisplayLanguage())) {
								localcountries.add(l.getDisplayLanguage());
							}
						}
					}

				} else if (res == TextToSpeech.LANG_MISSING_DATA
						&& !check.contains(l.getDisplayLanguage())) {
					check = l.getDisplayLanguage();
					for (int i = 0; i < languages.length; i++) {
						if (check.contains(new Locale(languages[i]).getDisplayLanguage())) {
							localcountries.add(l.getDisplayLanguage());
						}
					}
				}
			} catch (Exception e) {
			}

		}

		// The adapter shows each name in the my_text view of text_view_layout, in the order the
		// locales were found.
		listView = findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter(this, R.layout.text_view_layout,
				R.id.my_text, localcountries));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The list holds plain strings, so the tapped item is cast straight to the display
				// name shown on screen.
				String itemValue = (String) listView.getItemAtPosition(position);
				tvLang.setText(itemValue);
				// An interstitial that has finished loading is shown unless ads are removed. If
				// none is loaded, a new request is started instead, so each tap either uses the ad
				// or refills it.
				if (Interstitial_Adv.isLoaded()
						&& Interstitial_Adv != null) {
					if (!SettingsPreferences
							.isRemoveAds(SpeechLanguage.this)) {
						Interstitial_Adv.show();
					}
				} else {
					requestNewInterstitial();
				}
				// Both background services are stopped before the new language is saved. Nothing
				// in this class starts them again.
				stopService(new Intent(SpeechLanguage.this, SMSServices.class));
				stopService(new Intent(SpeechLanguage.this, CallServices.class));
				// Receives the same display name that was just placed in tvLang.
				choose(itemValue);
			}

		});

	}

	// Saves the chosen language and announces it with the new voice settings
	protected void choose(String check) {
		// Each block checks whether the chosen name contains one code's display name. The blocks
		// are separate ifs, not else-ifs, so every matching block runs in turn, and the last one
		// to match decides the stored values and the final announcement. For a tapped "English",
		// the eng block matches and "eng" is stored.
		if (check.contains(new Locale("afr").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			// key1 holds the three-letter code used to build the speech Locale, key2 a separate
			// upper-case tag, and lang the English name that onCreate shows in tvLang next time.
			prefEditor.putString("key1", "afr");
			prefEditor.putString("key2", "AFR");
			prefEditor.putString("lang", "Afrikaans");
			// commit writes the values synchronously, and the next line reads key1 back from the
			// same preferences, so the engine gets the code just stored. The "nld" default applies
			// only if key1 were absent.
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			// The "rate" value is read from the preferences, with 1f, the engine's normal speed,
			// when none is stored.
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			// QUEUE_FLUSH drops anything still queued or being spoken. The confirmation is the
			// localized you_have_selected string, a space, then the chosen display name.
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("ara").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "ara");
			prefEditor.putString("key2", "ARA");
			prefEditor.putString("lang", "Arabic");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("bel").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "bel");
			prefEditor.putString("key2", "BEL");
			prefEditor.putString("lang", "Belarusian");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("ben").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "ben");
			prefEditor.putString("key2", "BEN");
			prefEditor.putString("lang", "Bengali");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("bul").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "bul");
			prefEditor.putString("key2", "BUL");
			prefEditor.putString("lang", "Bulgarian");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		// For this code, key2 is stored as "CHI", which is not the upper-case form of key1.
		if (check.contains(new Locale("zho").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "zho");
			prefEditor.putString("key2", "CHI");
			prefEditor.putString("lang", "Chinese");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("hrv").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "hrv");
			prefEditor.putString("key2", "HRV");
			prefEditor.putString("lang", "Croatian");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		// Matching the code "nld" stores "Dutch" as lang.
		if (check.contains(new Locale("nld").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "nld");
			prefEditor.putString("key2", "NED");
			prefEditor.putString("lang", "Dutch");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		// Selecting English stores "eng", matching the "English" default that onCreate shows when
		// no lang is saved.
		if (check.contains(new Locale("eng").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "eng");
			prefEditor.putString("key2", "ENG");
			prefEditor.putString("lang", "English");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("fil").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "fil");
			prefEditor.putString("key2", "FIL");
			prefEditor.putString("lang", "Filipino");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("fra").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "fra");
			prefEditor.putString("key2", "FRA");
			prefEditor.putString("lang", "French");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("kat").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "kat");
			prefEditor.putString("key2", "KAT");
			prefEditor.putString("lang", "Georgian");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("deu").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "deu");
			prefEditor.putString("key2", "DEU");
			prefEditor.putString("lang", "German");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("ell").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "ell");
			prefEditor.putString("key2", "ELL");
			prefEditor.putString("lang", "Greek");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("heb").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "heb");
			prefEditor.putString("key2", "HEB");
			prefEditor.putString("lang", "Hebrew");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("hin").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "hin");
			prefEditor.putString("key2", "HIN");
			prefEditor.putString("lang", "Hindi");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		// The codes "ind" and "srp" have blocks here but are not in the onInit code list. They
		// match only when the chosen name contains their display names.
		if (check.contains(new Locale("ind").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "ind");
			prefEditor.putString("key2", "IND");
			prefEditor.putString("lang", "Indonesian");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("ita").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "ita");
			prefEditor.putString("key2", "ITA");
			prefEditor.putString("lang", "Italian");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("gle").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "gle");
			prefEditor.putString("key2", "GLE");
			prefEditor.putString("lang", "Irish");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("jpn").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "jpn");
			prefEditor.putString("key2", "JPN");
			prefEditor.putString("lang", "Japanese");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("kor").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "kor");
			prefEditor.putString("key2", "KOR");
			prefEditor.putString("lang", "Korean");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("lit").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "lit");
			prefEditor.putString("key2", "LIT");
			prefEditor.putString("lang", "Lithuanian");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("mkd").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "mkd");
			prefEditor.putString("key2", "MKD");
			prefEditor.putString("lang", "Macedonian");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("msa").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "msa");
			prefEditor.putString("key2", "MSA");
			prefEditor.putString("lang", "Malay");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("mya").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "mya");
			prefEditor.putString("key2", "MYA");
			prefEditor.putString("lang", "Burmese");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("nep").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "nep");
			prefEditor.putString("key2", "NEP");
			prefEditor.putString("lang", "Nepali");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		// In this block key2 is stored lower-case, identical to key1.
		if (check.contains(new Locale("nob").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "nob");
			prefEditor.putString("key2", "nob");
			prefEditor.putString("lang", "Norwegian");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("fas").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "fas");
			prefEditor.putString("key2", "FAS");
			prefEditor.putString("lang", "Persian");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("pol").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "pol");
			prefEditor.putString("key2", "POL");
			prefEditor.putString("lang", "Polish");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("por").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "por");
			prefEditor.putString("key2", "POR");
			prefEditor.putString("lang", "Portuguese");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		// For Russian, key2 is stored as "PYC" rather than the upper-case code.
		if (check.contains(new Locale("rus").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "rus");
			prefEditor.putString("key2", "PYC");
			prefEditor.putString("lang", "Russian");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		// For Spanish, key2 is "ESP" while key1 keeps the three-letter code "spa".
		if (check.contains(new Locale("spa").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "spa");
			prefEditor.putString("key2", "ESP");
			prefEditor.putString("lang", "Spanish");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		// Writes "srp" with lang "Serbian" when the name contains that code's display name.
		if (check.contains(new Locale("srp").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "srp");
			prefEditor.putString("key2", "SRP");
			prefEditor.putString("lang", "Serbian");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("sin").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "sin");
			prefEditor.putString("key2", "SIN");
			prefEditor.putString("lang", "Sinhala");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("slk").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "slk");
			prefEditor.putString("key2", "SLK");
			prefEditor.putString("lang", "Slovak");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("slv").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "slv");
			prefEditor.putString("key2", "SLV");
			prefEditor.putString("lang", "Slovene");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("swa").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "swa");
			prefEditor.putString("key2", "SWA");
			prefEditor.putString("lang", "Swahili");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("tha").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "tha");
			prefEditor.putString("key2", "THA");
			prefEditor.putString("lang", "Thai");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("tur").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "tur");
			prefEditor.putString("key2", "TUR");
			prefEditor.putString("lang", "Turkish");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (check.contains(new Locale("urd").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "urd");
			prefEditor.putString("key2", "URD");
			prefEditor.putString("lang", "Urdu");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}

		// This is the final block, so when several blocks match one name, the values it writes are
		// the ones left in the preferences and its announcement is the one heard.
		if (check.contains(new Locale("vie").getDisplayLanguage())) {
			prefEditor = sharedPref.edit();
			prefEditor.putString("key1", "vie");
			prefEditor.putString("key2", "VIE");
			prefEditor.putString("lang", "Vietnamese");
			prefEditor.commit();
			tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			tts.setSpeechRate(sharedPref.getFloat("rate", 1f));
			tts.speak(
					getResources().getString(R.string.you_have_selected) + " "
							+ check, TextToSpeech.QUEUE_FLUSH, null);
		}
	}
}
