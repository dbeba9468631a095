/*
 * Lets the user pick one of five speech rates from a list, then stores both a numeric multiplier
 * and its label in the "SpeakCallerName" preferences file, the same file the call and SMS
 * receivers read. onCreate sets up a banner ad, an interstitial ad, the rate list and the action
 * bar. A click on a list row shows the interstitial if it is ready, or requests a new one. It then
 * stops the SMS and call announcement services and passes the row position to chooseSpeechRate,
 * which saves the choice and refreshes the label shown at the top.
 */
package evnolin.callerid.location.trucaller.callblocker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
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

import evnolin.callerid.location.trucaller.callblocker.services.CallServices;
import evnolin.callerid.location.trucaller.callblocker.services.SMSServices;
import evnolin.callerid.location.trucaller.callblocker.util.AppUtils;
import evnolin.callerid.location.trucaller.callblocker.util.SettingsPreferences;

public class SpeechRate extends AppCompatActivity {
	/**
	 * Opened once in onCreate. prefEditor is replaced with a fresh editor on every rate selection.
	 */
	private SharedPreferences sharedPref;
	private SharedPreferences.Editor prefEditor;
	FancyButton tvRate;
	ListView listView;
	private InterstitialAd Interstitial_Adv;
	private AdRequest adrequest;
	AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speech_rate);
		// Loading starts at creation, so an ad may already be ready when the user first taps a
		// rate.
		Interstitial_Adv=new InterstitialAd(SpeechRate.this);
		Interstitial_Adv.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
		requestNewInterstitial();
		adView= findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// With ads removed the banner is made INVISIBLE, so it keeps its layout space. A
				// failed load uses GONE instead, which frees that space.
				if (SettingsPreferences.isRemoveAds(SpeechRate.this)){
					adView.setVisibility(View.INVISIBLE);
				}else {
					adView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);
			}
		});
		sharedPref = getSharedPreferences(
				"SpeakCallerName", MODE_PRIVATE);
		tvRate = findViewById(R.id.textView1);
		// Before any rate has been saved, this shows the "normal" label as the default.
		tvRate.setText(sharedPref.getString("rateName",getResources().getString(R.string.normal)));
		listView = findViewById(R.id.listView1);
		// Row order is part of the contract: positions 0 to 4 are matched by number in
		// chooseSpeechRate, so reordering rows means changing both places.
		ArrayList<String> list = new ArrayList<String>();
		list.add(getResources().getString(R.string.vslow));
		list.add(getResources().getString(R.string.slow));
		list.add(getResources().getString(R.string.normal));
		list.add(getResources().getString(R.string.fast));
		list.add(getResources().getString(R.string.vfast));
		listView.setAdapter(new ArrayAdapter<String>(SpeechRate.this, R.layout.text_view_layout, R.id.my_text, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When an ad is loaded but ads are removed, nothing is shown and no new request is
				// made. Only the not-loaded case requests another ad, so a later click may show
				// it.
				if(Interstitial_Adv!=null&&Interstitial_Adv.isLoaded()){
					if (!SettingsPreferences.isRemoveAds(SpeechRate.this)){
						Interstitial_Adv.show();
					}
				}else {
					requestNewInterstitial();
				}
                // Any running SMS or call announcement service is stopped before the new rate is
                // written.
                stopService(new Intent(SpeechRate.this, SMSServices.class));
                stopService(new Intent(SpeechRate.this, CallServices.class));
				chooseSpeechRate(position);
			}
		});
		// Any exception in the styling below is caught and ignored, so a missing action bar leaves
		// the screen usable with default styling.
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getString(R.string.speechratesetting) + " </font>"));
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				Drawable icon = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
				icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
				getSupportActionBar().setHomeAsUpIndicator(icon);
			}
		} catch (Exception e) {
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// finish() does not return early. The home id then falls through the switch without
		// matching any case.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		switch (item.getItemId()) {

			case R.id.action_more_apps:
				AppUtils.moreAppClicked(SpeechRate.this);
				break;

			case R.id.action_like:
				AppUtils.updateRateClicked(SpeechRate.this);
				break;

		}
		// Returns true for every item, including ones that match no case, so every item counts as
		// handled here.
		return true;
	}

	/**
	 * Each call builds a new AdRequest and starts a new load on the same interstitial.
	 */
	public void requestNewInterstitial(){
		adrequest=new AdRequest.Builder().build();
		Interstitial_Adv.loadAd(adrequest);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actionbar_menu, menu);
		return true;
	}
	/**
	 * Maps a row position to a rate: 0 to 0.5, 1 to 0.75, 2 to 1.0, 3 to 1.5 and 4 to 2.0. For
	 * example, position 3 stores 1.5f under "rate" and the fast label under "rateName". Any
	 * position outside 0 to 4 changes nothing.
	 */
	private void chooseSpeechRate(int position) {
		if (position == 4) {
			prefEditor = sharedPref.edit();
			prefEditor.putFloat("rate", (float) 2.0);
			prefEditor.putString("rateName",getResources().getString(R.string.vfast));
			// commit() writes synchronously, so the getString on the next line already sees the
			// new label.
			prefEditor.commit();
			// The label is re-read from preferences instead of being set directly, so the view
			// shows exactly what was saved.
			tvRate.setText(sharedPref.getString("rateName", getResources().getString(R.string.normal)));
		} else if (position == 3) {
			prefEditor = sharedPref.edit();
			prefEditor.putFloat("rate", (float) 1.5);
			prefEditor.putString("rateName",getResources().getString(R.string.fast));
			prefEditor.commit();
			tvRate.setText(sharedPref.getString("rateName", getResources().getString(R.string.normal)));
		} else if (position == 2) {
			prefEditor = sharedPref.edit();
			prefEditor.putFloat("rate", (float) 1.0);
			prefEditor.putString("rateName",getResources().getString(R.string.normal));
			prefEditor.commit();
			tvRate.setText(sharedPref.getString("rateName", getResources().getString(R.string.normal)));
		} else if (position == 1) {
			prefEditor = sharedPref.edit();
			prefEditor.putFloat("rate", (float) 0.75);
			prefEditor.putString("rateName",getResources().getString(R.string.slow));
			prefEditor.commit();
			tvRate.setText(sharedPref.getString("rateName", getResources().getString(R.string.normal)));
		} else if (position == 0) {
			prefEditor = sharedPref.edit();
			prefEditor.putFloat("rate", (float) 0.5);
			prefEditor.putString("rateName",getResources().getString(R.string.vslow));
			prefEditor.commit();
			tvRate.setText(sharedPref.getString("rateName", getResources().getString(R.string.normal)));
		}
	}



}
