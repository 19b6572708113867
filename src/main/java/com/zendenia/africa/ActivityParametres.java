/*
 * Settings screen that shows three drop-down spinners (language, home-page refresh interval and
 * timeline type) plus an auto-sync switch, and turns each choice into stored preferences and
 * global flags. Each spinner is built from a list of BindDropDown items whose first entry has id
 * "-1" and acts as a placeholder. Each spinner is preselected from its stored preference before
 * its listener is attached. The inflated view is kept in a field and reused by later onCreateView
 * calls. The listeners share the m*Init fields, which hold the last applied value, plus one
 * SharedPreferences editor, and they push results into Config, HomeFragmentActivity and
 * WebServiceSDV static state. A language change also rewrites the continent names in the agency
 * database and relabels this screen.
 */
package com.zendenia.africa;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.zendenia.africa.adapter.SpinAdapter;
import com.zendenia.africa.bean.BindDropDown;
import com.zendenia.africa.database.agence.SDVAgenceDatabaseHelper;
import com.zendenia.africa.database.agence.dao.ContinentDao;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.utils.Utils;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.zendenia.africa.webservice.WebServiceSDV;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityParametres extends Fragment {

	public static final int AUTO_COMPLETE_LIMIT = 20;

	// Preference key
	public static final String PREFERENCE_SCREEN = "PREFERENCE_SCREEN";
	public static final String PREFERENCE_EXPEDITION = "PREFERENCE_EXPEDITION";
	public static final String PREFERENCE_LANGUE = "PREFERENCE_LANGUE";
	
	public static final String PREFERENCE_LIST_EXPEDITION_CONSULT = "PREFERENCE_LIST_EXPEDITION_CONSULT";
	public static final String PREFERENCE_LIST_EXPEDITION_CONSULT_AUTO_COMPLETION = "PREFERENCE_AUTO_COMPLETION";

	/**
	 * Key under which mPreferenceParameter stores the id of the chosen refresh interval from
	 * listScreen; setLayoutScreen reads and writes it.
	 */
	public static final String PREFERENCE_REFRESH = "PREFERENCE_REFRESH";
	
	/**
	 * Key for the chosen timeline type id (SHP, PO or TR); setLayoutType reads and writes it.
	 */
	public static final String PREFERENCE_TIMELINE = "PREFERENCE_TIMELINE";
	public static final String TIMELINE_TYPE = "";

	// Constant Screen
	public static final String SCREEN_MENU = "1";
	public static final String SCREEN_EXPEDITION = "2";
	public static final String SCREEN_ALERT = "3";
	public static final String SCREEN_LIVE = "4";
	public static final String SCREEN_SAVE_PROGRAM = "5";
	public static final String SCREEN_NEWS = "6";

	// Liste type
	public static final String TYPE_ALL = "ALL";
	/**
	 * Ids of the timeline type entries built by listType; TYPE_ALL is not among them.
	 */
	public static final String TYPE_PO = "PO";
	public static final String TYPE_SHIPMENT = "SHP";
	public static final String TYPE_TR = "TR";

	// Constant langue
	public static final String LANGUE_EN = "EN";
	/**
	 * Language ids used by listLangue. On selection the id goes to Utils.setLocal and to new
	 * Locale(...), which lowercases it, so "FR" becomes the language "fr".
	 */
	public static final String LANGUE_FR = "FR";
	public static final String LANGUE_DE = "DE";
	public static final String LANGUE_CN = "CN";
	public static final String LANGUE_ES = "ES";

	// Constant Expedition
	public static final String EXPEDITION_AUCUNE = "0";
	/**
	 * Ids of the entries built by listExpedition, after its "-1" placeholder.
	 */
	public static final String EXPEDITION_DERINERE = "1";
	public static final String EXPEDITION_DERINERE_5 = "5";
	public static final String EXPEDITION_DERINERE_10 = "10";

	/**
	 * Rebuilt by every setAllView call, so the labels always come from the resources of the
	 * current locale.
	 */
	private List<BindDropDown> mListLangue = null;
	private List<BindDropDown> mListScreen = null;
	private List<BindDropDown> mListExpedition = null;
	private List<BindDropDown> mListType = null;
	/**
	 * Current selection ids; "-1" is the placeholder id at position 0 of every list.
	 */
	private String mValueLangue = "-1";
	private String mValueScreen = "-1";
	private String mValueExpedition = "-1";
	private String mValueTimeLine = "-1";

	/**
	 * Last applied values. Listeners compare against these so that restoring a saved selection
	 * does not save and apply it a second time.
	 */
	private String mValueScreenInit = "";
	private String mValueLangueInit = "";
	private String mValueExpeditionInit = "";

	private String mValueTimeLineInit = "";

	/**
	 * Inflated once and kept across onCreateView calls, so the spinners, switch and listeners
	 * survive view recreation.
	 */
	View parametresView;

	// Auto sync
	Switch autoSync;
	boolean mIsBackPressed = false;

	// Shared Preference variables
	SharedPreferences refreshSelection;
	/**
	 * One editor shared by the auto-sync switch and the refresh spinner; each listener commits its
	 * own writes.
	 */
	SharedPreferences.Editor refreshEditor;
	/**
	 * Spinner position last saved under "position", used to tell a real refresh change from the
	 * restored one.
	 */
	int refreshSpinnerPosition;
	boolean autoSyncValue = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// A View can have only one parent, and adding a child that still has a parent throws
		// IllegalStateException, so the kept view is detached before it is returned again.
		if (parametresView != null) {
			// Detacher la vue de son ancien parent avant de la reutiliser
			ViewGroup parent = (ViewGroup) parametresView.getParent();
			if (parent != null) {
				parent.removeView(parametresView);
			}
		} else {
			parametresView = inflater.inflate(R.layout.layout_parametres,
					container, false);

			// Preferences are read only on the first inflation; later calls keep these field
			// values.
			refreshSelection = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			refreshEditor = refreshSelection.edit();

			refreshSpinnerPosition = refreshSelection.getInt("position", 0);
			autoSyncValue = refreshSelection.getBoolean("autosyncvalue", false);
			// Mirrors the stored auto-sync flag into the static field before the switch exists, so
			// other screens see it at once.
			HomeFragmentActivity.isAutoSync = autoSyncValue;

			autoSync = (Switch) parametresView
					.findViewById(R.id.sw_auto_sync);
			// Tagging
			HomeFragmentActivity
					.defaultInstance()
					.taggageSdv
					.tagUser("5_1");
			HomeFragmentActivity.defaultInstance().taggageSdv
					.tagLanguage(
							HomeFragmentActivity.defaultInstance().mPreferenceParameter
									.getValue(PREFERENCE_LANGUE),
									"5_1");

			// Rendre le bouton home visible
			HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);

			// The stored state is set before the listener is attached, so restoring it does not
			// write the same value back.
			autoSync.setChecked(autoSyncValue);
			autoSync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Each toggle updates the field, the static flag and the stored
					// "autosyncvalue" together, then commit() writes them synchronously.
					if (isChecked) {
						autoSyncValue = true;
						HomeFragmentActivity.isAutoSync = true;
						refreshEditor.putBoolean("autosyncvalue", true);
					} else {
						autoSyncValue = false;
						HomeFragmentActivity.isAutoSync = false;
						refreshEditor.putBoolean("autosyncvalue", false);
					}
					refreshEditor.commit();
				}
			});
		}
		// Runs on every onCreateView, including reuse, so the lists, greeting and spinners are
		// rebuilt with current strings and user state.
		setAllView();

		return parametresView;
	}

	/**
	 * Also called directly by the language listener after it updates the resources configuration.
	 * That call rebuilds everything through setAllView and then reloads the logo and the two
	 * labels.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setAllView();

		ImageView imageViewShipmentLogo = (ImageView) parametresView.findViewById(R.id.idImageViewShipmentLogo);
		TextView textViewLangue = (TextView) parametresView.findViewById(R.id.idTextViewLangue);
		TextView textViewEcranAccueil = (TextView) parametresView.findViewById(R.id.idTextViewEcranAccueil);
		
		// Clearing first makes setImageResource load the drawable again even though the resource
		// id is unchanged, so the variant for the new configuration is picked up.
		imageViewShipmentLogo.setImageDrawable(null);
		imageViewShipmentLogo.setImageResource(R.drawable.drawable_parameters_img_logo);
		
		textViewLangue.setText(getResources().getString(R.string.spinner_langue_libelle));
		textViewEcranAccueil.setText(getResources().getString(R.string.spinner_accueil_libelle));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The screen id "5_1" is registered on each resume because the activity id may have been
		// changed by another screen.
		mIsBackPressed = false;

		HomeFragmentActivity.defaultInstance().applicationSdv
				.setCurrentActivityId("5_1");

		HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Builds all four lists before setLayout, because each setLayout* step binds an adapter to one
	 * of them.
	 */
	void setAllView() {

		mListLangue = listLangue();
		mListScreen = listScreen();
		mListExpedition = listExpedition();
		mListType = listType();
		// gestion du non user connecté
		TextView txtViewNameConnect = (TextView) parametresView
				.findViewById(R.id.idTextViewBonjour);

		// Greets with the user's name when connected, for example "Hello Smith !", otherwise with
		// the greeting string followed only by " !".
		if (HomeFragmentActivity.defaultInstance().isUserConnected()) {
			// affichage du nom de l'utilisateur connecté
			txtViewNameConnect.setText(getString(R.string.parametre_bonjour)
					+ " "
					+ HomeFragmentActivity.defaultInstance().applicationSdv
							.getUser_2().getNom() + " !");
		} else {
			// non utilisateur connecté
			txtViewNameConnect.setText(getString(R.string.parametre_bonjour)
					+ " !");
		}
		setLayout();

	}

	/**
	 * Each step binds its adapter, preselects from preferences, then attaches listeners;
	 * setLayoutExpedition has an empty body.
	 */
	private void setLayout() {

		setLayoutLangue();
		setLayoutScreen();
		setLayoutExpedition();
		setLayoutType();
	}

	private void setLayoutLangue() {

		// Langue
		final Spinner spinLangue_ = (Spinner) parametresView
				.findViewById(R.id.idSpinnerCritereLangue);
		final ImageButton imgButton = (ImageButton) parametresView
				.findViewById(R.id.idbuttonSpinnerLangue);

		final SpinAdapter adapter_ = new SpinAdapter(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, mListLangue,
				HomeFragmentActivity.isTablet(getActivity()));

		spinLangue_.setAdapter(adapter_);

		// Returning false leaves the touch event to the spinner's normal handling, so the
		// drop-down still opens.
		spinLangue_.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// valeur sauvegarder
		String strPreference = HomeFragmentActivity.defaultInstance().mPreferenceParameter
				.getValue(PREFERENCE_LANGUE);
		// An empty stored value selects the placeholder "-1"; getIndexSpinner would also fall back
		// to position 0 for an unknown id.
		if (strPreference.equals("")) {
			setSelectValueForSpinner(spinLangue_, "-1");
			mValueLangueInit = "-1";
		} else {
			setSelectValueForSpinner(spinLangue_, strPreference);
			mValueLangueInit = strPreference;
		}

		// valeur selectionne
		spinLangue_.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				BindDropDown obj = (BindDropDown) parent
						.getItemAtPosition(pos);
				mValueLangue = obj.getId();

				// Spinner delivers onItemSelected for the initial selection too. If the stored
				// value is "FR", that first callback carries "FR", equals mValueLangueInit and
				// does nothing. A later pick of "DE" passes the test, is saved and applied, and
				// becomes the new Init value.
				if (!mValueLangue.equalsIgnoreCase(mValueLangueInit)) {

					// Sauvegarde
					HomeFragmentActivity.defaultInstance().mPreferenceParameter.setValue(
							PREFERENCE_LANGUE, mValueLangue);

					// For the placeholder the id is still stored, but English is set as the locale
					// and mValueLangueInit stays unchanged, so picking the previous language again
					// is treated as a change.
					if (!(mValueLangue.equals("-1") || mValueLangue
							.equals("XX"))) {
						Utils.setLocal(mValueLangue, getActivity());

						mValueLangueInit = mValueLangue;

						// Mise a jour des traductions des continents
						// dans la DB
						new SDVAgenceDatabaseHelper(getActivity());
						ContinentDao continentdao = new ContinentDao(
								getActivity());
						// The continent rows are replaced with ids 1 to 5 and names read through
						// getString at this point.
						continentdao.deleteContinents();
						continentdao
								.createContinent(
										1,
										getString(R.string.agence_continent_europe));
						continentdao
								.createContinent(
										2,
										getString(R.string.agence_continent_afrique));
						continentdao
								.createContinent(
										3,
										getString(R.string.agence_continent_amerique));
						continentdao
								.createContinent(
										4,
										getString(R.string.agence_continent_asie));
						continentdao
								.createContinent(
										5,
										getString(R.string.agence_continent_oceanie));

						System.out.println("xx language changed "
								+ mValueLangue);
						// Applies the locale to this fragment's resources. updateConfiguration
						// does not call onConfigurationChanged by itself, so the call below
						// relabels the screen. The flag tells HomeFragmentActivity that the
						// language changed.
						Locale myLocale = new Locale(mValueLangue);
						Resources res = getResources();
						DisplayMetrics dm = res.getDisplayMetrics();
						Configuration conf = res.getConfiguration();
						conf.locale = myLocale;
						res.updateConfiguration(conf, dm);
						onConfigurationChanged(conf);
						HomeFragmentActivity.isLanguageChanged = true;
					} else {
						Utils.setLocal(LANGUE_EN, getActivity());
					}
					// Reprendre la nouvelle langue
					WebServiceSDV.tObj = HomeFragmentActivity.defaultInstance().getTerminalCaracs();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				LogSdv.i("ActivityParameters", "nothing selected");
			}
		});

		// The arrow button only opens the same spinner's drop-down.
		imgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				spinLangue_.performClick();
			}
		});

	}

	private void setLayoutScreen() {

		// Ecran
		final Spinner spinScreen_ = (Spinner) parametresView
				.findViewById(R.id.idSpinnerCritereScreen);

		final ImageButton imgButton = (ImageButton) parametresView
				.findViewById(R.id.idbuttonSpinnerScreen);
		final SpinAdapter adapter_ = new SpinAdapter(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, mListScreen,
				HomeFragmentActivity.isTablet(getActivity()));

		spinScreen_.setAdapter(adapter_);
		// valeur sauvegarder
		String strPreference = HomeFragmentActivity.defaultInstance().mPreferenceParameter
				.getValue(PREFERENCE_REFRESH);
		// Unlike the language spinner, this path sets mValueScreen and keeps no Init value;
		// restored selections are recognized by refreshSpinnerPosition instead.
		if (strPreference.equals("")) {
			setSelectValueForSpinner(spinScreen_, "-1");
			mValueScreen = "-1";
		} else {
			setSelectValueForSpinner(spinScreen_, strPreference);
			mValueScreen = strPreference;
		}

		spinScreen_.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				BindDropDown obj = (BindDropDown) parent
						.getItemAtPosition(pos);
				// Every selection, the initial restored one included, is written to
				// PREFERENCE_REFRESH.
				mValueScreen = obj.getId();

				// Sauvegarde
				HomeFragmentActivity.defaultInstance().mPreferenceParameter.setValue(
						PREFERENCE_REFRESH, mValueScreen);
				// The placeholder skips all SharedPreferences and refresh changes, but still sets
				// Config.timeRefresh below to the placeholder's label.
				if (!mValueScreen.equals("-1")) {

					// The label, position and id are stored under "refresh", "position" and
					// "time"; onCreateView reads "position" back into refreshSpinnerPosition.
					refreshEditor.putString("refresh", obj.getName()); // 1st
					refreshEditor.putInt("position", pos); // 2nd
					refreshEditor.putString("time", obj.getId()); // 3rd

					// Id "0" means manual: refresh is turned off and stopped. Any other id comes
					// from listScreen as a number, for example "30" gives homePageTimeRefresh 30,
					// so parseInt succeeds.
					if (!mValueScreen.equals("0")) {
						refreshEditor.putBoolean("refreshHomePage", true);
						Config.isRefresh = true;
						Config.homePageTimeRefresh = Integer.parseInt(obj
								.getId());
						// This is compared with the last saved position. Restoring the saved
						// selection therefore does not restart the home page refresh.
						if (refreshSpinnerPosition != pos) {
							HomeFragmentActivity.defaultInstance()
									.startHomePageRefresh();
						}
					} else {
						refreshEditor.putBoolean("refreshHomePage", false);
						Config.isRefresh = false;
						HomeFragmentActivity.defaultInstance()
								.stopHomePageRefresh();
					}
					// Updated after the comparison, so the next pick is compared against this one.
					refreshSpinnerPosition = pos;
					refreshEditor.commit();
				}
				// Runs for every selection, placeholder included.
				Config.timeRefresh = obj.getName();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		imgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				spinScreen_.performClick();
			}
		});

	}

	private void setLayoutType() {

		// type
		final Spinner spinType_ = (Spinner) parametresView
				.findViewById(R.id.idSpinnerType);

		final ImageButton imgButton = (ImageButton) parametresView
				.findViewById(R.id.idbuttonSpinnerType);

		final SpinAdapter adapter_ = new SpinAdapter(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, mListType,
				HomeFragmentActivity.isTablet(getActivity()));

		spinType_.setAdapter(adapter_);

		// valeur sauvegarder
		String strPreference = HomeFragmentActivity.defaultInstance().mPreferenceParameter
				.getValue(PREFERENCE_TIMELINE);
		// An empty stored value selects the placeholder and records "-1" as the applied value.
		if (strPreference.equals("")) {
			setSelectValueForSpinner(spinType_, "-1");
			mValueTimeLineInit = "-1";
		} else {
			setSelectValueForSpinner(spinType_, strPreference);
			mValueTimeLineInit = strPreference;
		}

		// valeur selectionne
		spinType_.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				BindDropDown obj = (BindDropDown) parent
						.getItemAtPosition(pos);
				mValueTimeLine = obj.getId();

				LogSdv.i(TIMELINE_TYPE, "selected item " + obj.getId());

				// The initial callback carries the restored id, matches mValueTimeLineInit and
				// changes nothing.
				if (!mValueTimeLine.equalsIgnoreCase(mValueTimeLineInit)) {

					// Sauvegarde
					HomeFragmentActivity.defaultInstance().mPreferenceParameter.setValue(
							PREFERENCE_TIMELINE, mValueTimeLine);

					// For the placeholder, "-1" is written first and then replaced, so the stored
					// value ends as "SHP". mValueTimeLineInit and isTimeLineChanged stay
					// untouched.
					if (mValueTimeLine.equals("-1")) {
						HomeFragmentActivity.defaultInstance().mPreferenceParameter
								.setValue(PREFERENCE_TIMELINE, "SHP");
					} else {
						// A real type change is recorded as applied and flagged so
						// HomeFragmentActivity can react to it.
						mValueTimeLineInit = mValueTimeLine;
						HomeFragmentActivity.defaultInstance().mPreferenceParameter
								.setValue(PREFERENCE_TIMELINE,
										mValueTimeLine);
						HomeFragmentActivity.isTimeLineChanged = true;
					}

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		imgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				spinType_.performClick();
			}
		});

	}

	private void setLayoutExpedition() {
	}

	/**
	 * Selects by id instead of position; an id found in no entry selects position 0, the
	 * placeholder.
	 */
	private void setSelectValueForSpinner(Spinner spin, String value) {
		int pos = 0;
		pos = getIndexSpinner(spin, value);
		spin.setSelection(pos);
	}

	/**
	 * Scans every entry without stopping early, so the last match wins; returns 0 when nothing
	 * matches. In listScreen, "30" gives index 3.
	 */
	private int getIndexSpinner(Spinner spinner, String myString) {
		int index = 0;
		BindDropDown obj;

		for (int i = 0; i < spinner.getCount(); i++) {
			obj = (BindDropDown) spinner.getItemAtPosition(i);
			if (obj.getId().equals(myString)) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Returns true when any of the expedition, screen or language selections differs, ignoring
	 * case, from its Init value; otherwise false.
	 */
	private boolean saveParameters() {
		boolean save = false;
		if (mValueExpedition.equalsIgnoreCase(mValueExpeditionInit)
				&& mValueScreen.equalsIgnoreCase(mValueScreenInit)
				&& mValueLangue.equalsIgnoreCase(mValueLangueInit)) {
			save = false;
		} else {
			save = true;
		}
		return save;
	}

	/**
	 * Entry order fixes the spinner positions, with the placeholder at 0 and English at 1.
	 */
	private List<BindDropDown> listLangue() {

		List<BindDropDown> listCriteria_ 	= new ArrayList<BindDropDown>();
		BindDropDown 		c0				= new BindDropDown("-1",getString(R.string.spinner_langue_libelle));
		listCriteria_.add(c0);
		
		BindDropDown c1 = new BindDropDown(LANGUE_EN, getString(R.string.spinner_langue_anglais));
		listCriteria_.add(c1);
		BindDropDown c2 = new BindDropDown(LANGUE_FR, getString(R.string.spinner_langue_francais));
		listCriteria_.add(c2);
		BindDropDown c3 = new BindDropDown(LANGUE_DE, getString(R.string.spinner_langue_allemand));
		listCriteria_.add(c3);
		BindDropDown c4 = new BindDropDown(LANGUE_CN, getString(R.string.spinner_langue_chinois));
		listCriteria_.add(c4);
		BindDropDown c5 = new BindDropDown(LANGUE_ES, getString(R.string.spinner_langue_espagnol));
		listCriteria_.add(c5);

		return listCriteria_;
	}

	/**
	 * Lowercase codes in a different order from the spinner: fr, de, es, cn, en.
	 */
	public static List<String> listLang() {
		List<String> list_ 	= new ArrayList<String>();

		list_.add(LANGUE_FR.toLowerCase());
		list_.add(LANGUE_DE.toLowerCase());
		list_.add(LANGUE_ES.toLowerCase());
		list_.add(LANGUE_CN.toLowerCase());
		list_.add(LANGUE_EN.toLowerCase());

		return list_;
	}

	/**
	 * The ids here feed setLayoutScreen. "-1" is the placeholder, "0" means manual refresh, and
	 * the others are parsed as integers into Config.homePageTimeRefresh.
	 */
	private List<BindDropDown> listScreen() {

		List<BindDropDown> listCriteria_ 	= new ArrayList<BindDropDown>();

		BindDropDown c0 	= new BindDropDown("-1", getActivity().getResources().getString(R.string.spinner_accueil_libelle));
		listCriteria_.add(c0);

		BindDropDown c1 	= new BindDropDown("0", getActivity().getResources().getString(R.string.refresh_manual));
		listCriteria_.add(c1);

		BindDropDown c2 	= new BindDropDown("15", getActivity().getResources().getString(R.string.refresh_quarterhour));
		listCriteria_.add(c2);

		BindDropDown c3 	= new BindDropDown("30", getActivity().getResources().getString(R.string.refresh_halfhour));
		listCriteria_.add(c3);

		BindDropDown c4 	= new BindDropDown("120", getActivity().getResources().getString(R.string.refresh_twohour));
		listCriteria_.add(c4);

		return listCriteria_;
	}

	/**
	 * The stored PREFERENCE_TIMELINE value is one of these ids.
	 */
	private List<BindDropDown> listType() {
		 
		List<BindDropDown> listType = new ArrayList<BindDropDown>();
		BindDropDown c0 = new BindDropDown("-1", getActivity().getResources().getString(R.string.spinner_type_timeLineHp));
		listType.add(c0);

		BindDropDown c1 = new BindDropDown(TYPE_SHIPMENT, getActivity().getResources().getString(R.string.sp_timeLineSub_bySHP));
		listType.add(c1);
		BindDropDown c2 = new BindDropDown(TYPE_PO, getActivity().getResources().getString(R.string.sp_timeLineSub_byPO));
		listType.add(c2);
		BindDropDown c3 = new BindDropDown(TYPE_TR, getActivity().getResources().getString(R.string.sp_timeLineSub_byTR));
		listType.add(c3);

		return listType;
	}

	private List<BindDropDown> listExpedition() {

		List<BindDropDown> listCriteria_ = new ArrayList<BindDropDown>();

		BindDropDown c0 = new BindDropDown("-1",getString(R.string.spinner_expedition_libelle));
		listCriteria_.add(c0);

		BindDropDown c1 = new BindDropDown(EXPEDITION_AUCUNE, getString(R.string.spinner_expedition_aucune));
		listCriteria_.add(c1);
		BindDropDown c2 = new BindDropDown(EXPEDITION_DERINERE, getString(R.string.spinner_expedition_derniere));
		listCriteria_.add(c2);
		BindDropDown c3 = new BindDropDown(EXPEDITION_DERINERE_5, getString(R.string.spinner_expedition_5dernieres));
		listCriteria_.add(c3);
		BindDropDown c4 = new BindDropDown(EXPEDITION_DERINERE_10, getString(R.string.spinner_expedition_10dernieres));
		listCriteria_.add(c4);

		return listCriteria_;
	}

	/**
	 * Uppercases the first character and lowercases the rest, so "hELLO" gives "Hello". Strings of
	 * length 0 or 1 are returned unchanged.
	 */
	private String getFirstUpperCaseRestLowerCase(final int resId) {
		String retour 	= "";
		String value 	= getString(resId);

		if (value.length() > 1) {
			retour = value.substring(0, 1).toUpperCase()
					+ value.substring(1).toLowerCase();
		} else {
			retour = value;
		}

		return retour;
	}
}
