/*
 * Shows the results of a shipment search, given as a JSON string, across three tabs that each hold
 * one item type: SHP, PO or TR. getExtratParameters reads the fragment arguments and shared search
 * criteria. restoreLayoutAfterLoadingDataJson then parses the JSON through initializeData and
 * fills the lists and the selected tab through setLayoutInView. setAdapter and tabMaintain keep
 * the flags, searchType, the list adapter and the tab colours in step. Tapping a row stores its id
 * and type in Config and opens the predefined-query fragment, while the results button re-runs the
 * search and rebuilds the screen from the new response.
 */
package com.zendenia.africa;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.adapter.ShipmentSearchResultAdapter;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.BindDropDown;
import com.zendenia.africa.bean.CategoryItemSearchObject;
import com.zendenia.africa.bean.ItemSearchObject;
import com.zendenia.africa.bean.ResultSearchObject;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inflated view is kept in a field and reused, so the lists, flags and adapter survive
 * repeated onCreateView calls.
 */
public class ActivityResultatExpedition extends Fragment {

	private ListView mListViewExpedition;
	private Button mBtnResultat;
	/**
	 * Raw search response. It must hold a "root" object whose "status" is 0 for any results to be
	 * read, and while it is null every tab click is ignored.
	 */
	private String mResultSearch = null;
	private TextView mReferenceTextView;
	private ResultSearchObject mResultSearchObject;
	private ShipmentSearchResultAdapter searchResultAdapter;

	private BindDropDown mCriteriaSpinnerObj = null;
	private String mCriteriaText = null;
	/**
	 * When true, the header shows the last-expeditions title on a dark cell background instead of
	 * the search text.
	 */
	private Boolean mIsLastExpedition = false;
	/**
	 * Total result count parsed from nbResults. Above 20 it can reveal the footer, and it is
	 * formatted into the results button label.
	 */
	private int mIntResultatMore = 0;

	/**
	 * One list per tab, for SHP, PO and TR items. They start empty and are replaced only by a
	 * category of the matching type, so a list keeps its old items when a new response lacks that
	 * type.
	 */
	private ArrayList<ItemSearchObject> mArrayListExpeditions;
	private ArrayList<ItemSearchObject> mArrayListExpeditionsPO;
	private ArrayList<ItemSearchObject> mArrayListExpeditionsTR;

	private RelativeLayout footerRelative;
	View view;

	ImageButton tabSHP, tabPO, tabTR;
	TextView tvTabSHP, tvTabPO, tvTabTR;
	/**
	 * After setAdapter exactly one of these is true, and the row click handler uses them to decide
	 * which list position i belongs to.
	 */
	boolean isSHP = true;
	boolean isPO = false;
	boolean isTR = false;
	Bundle bundle;
	/**
	 * When true, the search text is sent as a predefined-query id rather than as a free search
	 * value.
	 */
	boolean isFromPdq = false;

	private String searchTitle;

	/**
	 * Tab requested by the caller: "3" opens PO, "4" opens TR and any other non-empty value opens
	 * SHP. An empty or missing value falls back to the first non-empty list.
	 */
	private String type;
	/**
	 * Selected tab as 0 (SHP), 1 (PO) or 2 (TR), passed to the adapter, to the detail screen as
	 * "stype" and to the next search.
	 */
	int searchType = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		HomeFragmentActivity.defaultInstance().logo
				.setImageResource(R.drawable.logo_link);
		// A view built earlier is detached from its old parent and returned as is, so its lists
		// and selected tab are kept and no data is reloaded.
		if (view != null) {

			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);

		} else {
			view = inflater.inflate(R.layout.layout_resultat_expedition,
					container, false);
			bundle = savedInstanceState;
			footerRelative = (RelativeLayout) view
					.findViewById(R.id.idLayoutResultatExpeditionsFooter);

			HomeFragmentActivity.defaultInstance().mParentContext = getActivity();

			mArrayListExpeditions = new ArrayList<ItemSearchObject>();
			mArrayListExpeditionsPO = new ArrayList<ItemSearchObject>();
			mArrayListExpeditionsTR = new ArrayList<ItemSearchObject>();
			mListViewExpedition = (ListView) view
					.findViewById(R.id.idListViewMesExpeditions);
			tabSHP = (ImageButton) view.findViewById(R.id.img_tab_shipment);
			tabPO = (ImageButton) view.findViewById(R.id.img_tab_order);
			tabTR = (ImageButton) view.findViewById(R.id.img_tab_request);
			tvTabSHP = (TextView) view.findViewById(R.id.tv_tab_shipment);
			tvTabPO = (TextView) view.findViewById(R.id.tv_tab_order);
			tvTabTR = (TextView) view.findViewById(R.id.tv_tab_request);

			// Reads the arguments and, when the JSON has a root object, already builds the layout
			// once.
			getExtratParameters();

			// Runs again here so that a missing or malformed JSON still sets up the header, the
			// button and the footer, with empty lists.
			restoreLayoutAfterLoadingDataJson();

			HomeFragmentActivity.defaultInstance().taggageSdv.tagUser("1_1");
			HomeFragmentActivity.defaultInstance().taggageSdv.tagLanguage(
					HomeFragmentActivity.defaultInstance().mPreferenceParameter.getValue("PREFERENCE_LANGUE"),
					"1_1");

		}

		mListViewExpedition
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> av, View view,
											int i, long l) {

						HomeFragmentActivity.defaultInstance().taggageSdv.tagItem("2_2", 2);

						Bundle data = new Bundle();
						data.putBoolean("fromSetEvent", false);
						data.putBoolean("fromTimelineHp", false);

						// Position i indexes whichever list the current adapter shows; the
						// isSHP/isPO/isTR flags name that list.
						if (isSHP == true) {
							// Only the SHP branch also stores the whole item in the shared
							// application state; PO and TR pass just the id and type through
							// Config.
							HomeFragmentActivity.defaultInstance().applicationSdv.searchExpeditionItemObjectToShippment = mArrayListExpeditions
									.get(i);
							Config.id = mArrayListExpeditions.get(i).getIdItem();
							Config.type = mArrayListExpeditions.get(i).getTypeItem();
							Config.shipmentType = "SHP";
							data.putInt("stype", searchType);
						} else if (isPO == true) {
							Config.id = mArrayListExpeditionsPO.get(i)
									.getIdItem();
							Config.type = mArrayListExpeditionsPO.get(i)
									.getTypeItem();
							Config.shipmentType = "PO";
							data.putInt("stype", searchType);
						} else if (isTR == true) {
							Config.id = mArrayListExpeditionsTR.get(i)
									.getIdItem();
							Config.type = mArrayListExpeditionsTR.get(i)
									.getTypeItem();
							Config.shipmentType = "TR";
							data.putInt("stype", searchType);
						}

						HomeFragmentActivity.defaultInstance().changeFragment(
								HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT,
								data);

					}
				});

		tabSHP.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				// A tab switches only when a response exists and that tab's own list has items, so
				// tapping an empty tab keeps the current one.
				if (mResultSearch != null && mArrayListExpeditions != null
						&& mArrayListExpeditions.size() > 0) {
					searchType = 0;
					isSHP = true;
					isPO = false;
					isTR = false;
					setAdapter(0);
				}
			}
		});

		tabPO.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				if (mResultSearch != null && mArrayListExpeditionsPO != null
						&& mArrayListExpeditionsPO.size() > 0) {
					setAdapter(1);
				}
			}
		});

		tabTR.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (mResultSearch != null && mArrayListExpeditionsTR != null
						&& mArrayListExpeditionsTR.size() > 0) {
					setAdapter(2);
				}
			}
		});

		HomeFragmentActivity.defaultInstance().smartBarLayout
				.setVisibility(View.GONE);
		HomeFragmentActivity.defaultInstance().homeButton
				.setVisibility(View.GONE);
		HomeFragmentActivity.defaultInstance().backButton
				.setVisibility(View.VISIBLE);

		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
		HomeFragmentActivity.defaultInstance().gotoBack();
		HomeFragmentActivity.defaultInstance().applicationSdv
				.setCurrentActivityId("2_2");
		HomeFragmentActivity.defaultInstance().connexionButtonInit();
		isSaveInstance = false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Order matters: initializeData must parse mResultSearch into mResultSearchObject and
	 * mIntResultatMore before setLayoutInView reads them and the footer check below uses the
	 * count.
	 */
	private void restoreLayoutAfterLoadingDataJson() {
		initializeData();
		setLayoutInView();
		if (!HomeFragmentActivity.defaultInstance().isUserConnected()) {
			@SuppressWarnings("deprecation")
			final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mReferenceTextView
					.getLayoutParams();
			mReferenceTextView.setLayoutParams(lp);
		}

		mReferenceTextView.setVisibility(View.VISIBLE);
		if (mIsLastExpedition == true) {
			@SuppressWarnings("deprecation")
			final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mReferenceTextView
					.getLayoutParams();
			mReferenceTextView.setLayoutParams(lp);
			mReferenceTextView.setText(getString(R.string.expedition_header_dernieres_expeditions));
			// The background resource set on the next line replaces this plain colour.
			mReferenceTextView.setBackgroundColor(0);
			mReferenceTextView
					.setBackgroundResource(R.drawable.drawable_shipment_img_cellsmall_dark);

		}
		// The footer shows only for more than 20 results while searchTypeAllOrMore is not 1. For
		// example, 35 results with mode 0 show it, and once the button has set mode 1 the reloaded
		// screen hides it.
		if (mIntResultatMore > 20) {
			if (HomeFragmentActivity.defaultInstance().applicationSdv.searchTypeAllOrMore == 1) {
				footerRelative.setVisibility(View.GONE);
			} else {
				footerRelative.setVisibility(View.VISIBLE);
			}
		} else {
			footerRelative.setVisibility(View.GONE);
		}

	}

	private void getExtratParameters() {

		// Replaces the savedInstanceState stored in onCreateView. A null arguments bundle throws
		// here and is caught, which leaves mResultSearch null.
		bundle = getArguments();
		System.out.println("xx bundle");
		try {
			mResultSearch = bundle.getString("json");
			searchTitle = bundle.getString("searchvalue");
			type = bundle.getString("type", "");
			isFromPdq = bundle.getBoolean("isFromPdq", false);
			
			// The search title is written to the shared criteria and read back below into
			// mCriteriaText.
			HomeFragmentActivity.defaultInstance().applicationSdv.searchExpeditionCriteriaText = searchTitle;
			System.out.println("xx value " + mResultSearch);
		} catch (Exception e) {
			System.out.println("xx value exception" + e.toString());
			e.printStackTrace();
		}
		// récuperation des critères de recherche
		try {

			// Logging has its own try because the shared spinner may be null, and a failure here
			// must not stop the criteria assignments that follow.
			LogSdv.i(
					"ActivityResult",
					"application param text "
							+ HomeFragmentActivity.defaultInstance().applicationSdv.searchExpeditionCriteriaText
							+ " idspinner "
							+ HomeFragmentActivity.defaultInstance().applicationSdv.searchExpeditionCriteriaSpinner
									.getId()
							+ " typeAll "
							+ HomeFragmentActivity.defaultInstance().applicationSdv.searchTypeAllOrMore
							+ " islast "
							+ HomeFragmentActivity.defaultInstance().applicationSdv.searchExpeditionCriteriaIsLast);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mCriteriaText = HomeFragmentActivity.defaultInstance().applicationSdv.searchExpeditionCriteriaText;
		mCriteriaSpinnerObj = HomeFragmentActivity.defaultInstance().applicationSdv.searchExpeditionCriteriaSpinner;
		mIsLastExpedition = HomeFragmentActivity.defaultInstance().applicationSdv.searchExpeditionCriteriaIsLast;

		try {
			// validates the JSON before building the layout
			new JSONObject(mResultSearch)
					.getJSONObject("root");
			// Reached only when a root object exists. A null or malformed response skips this call
			// and relies on the later call in onCreateView.
			restoreLayoutAfterLoadingDataJson();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null mResultSearchObject reads no category. Each category replaces the tab list whose type ("SHP",
	 * "PO", "TR", any case) matches its first item. Categories with no items or another type are
	 * ignored, and a later category of the same type wins.
	 */
	private void setLayoutInView() {

		// The header shows the search text unless restoreLayoutAfterLoadingDataJson then swaps in
		// the last-expeditions title.
		mReferenceTextView = (TextView) view
				.findViewById(R.id.idTextViewReference);
		mReferenceTextView.setText(searchTitle);

		List<CategoryItemSearchObject> categorieItemSearch = mResultSearchObject != null
				? mResultSearchObject.getCategoryItemSearchObjects()
				: new ArrayList<CategoryItemSearchObject>();
		int sizeListItem = categorieItemSearch.size();
		System.out.println("SSSSS Total shipment size" + sizeListItem);
		if (sizeListItem > 0) {

			for (int i = 0; i < sizeListItem; i++) {

				// value is only logged.
				String value = mResultSearchObject
						.getCategoryItemSearchObjects().get(i)
						.getCategoryFiche();
				System.out.println("SSS type val: " + value);
				int size = categorieItemSearch.get(i).getItemSearchObjects()
						.size();
				// the category type is taken from its first item
				int j = 0;
				if (j < size) {

					if (categorieItemSearch.get(i).getItemSearchObjects()
							.get(j).getTypeItem().equalsIgnoreCase("SHP")) {
						try {
							// The cast must succeed for the list to be replaced; a failed cast is
							// caught and the tab keeps its earlier list.
							mArrayListExpeditions = (ArrayList<ItemSearchObject>) categorieItemSearch
									.get(i).getItemSearchObjects();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (categorieItemSearch.get(i)
							.getItemSearchObjects().get(j).getTypeItem()
							.equalsIgnoreCase("PO")) {

						try {
							mArrayListExpeditionsPO = (ArrayList<ItemSearchObject>) categorieItemSearch
									.get(i).getItemSearchObjects();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (categorieItemSearch.get(i)
							.getItemSearchObjects().get(j).getTypeItem()
							.equalsIgnoreCase("TR")) {
						try {
							mArrayListExpeditionsTR = (ArrayList<ItemSearchObject>) categorieItemSearch
									.get(i).getItemSearchObjects();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

			}
		}

		if (type != null && !type.equalsIgnoreCase("")) {
			
			// setAdapter does not check list sizes, so a requested tab is shown even when its list
			// is empty.
			switch (type) {
			case "3":
				setAdapter(1);
				break;
			case "4":
				setAdapter(2);
				break;
			default:
				setAdapter(0);
				break;
			}

		} else {
			
			// Without a requested type, the first non-empty list in SHP, PO, TR order is selected.
			// For example, an empty SHP list and three PO items select PO with searchType 1. If
			// every list is empty, the adapter and searchType stay as before, but tabMaintain
			// still paints the tabs.
			if (mResultSearch != null) {

				if (mArrayListExpeditions != null
						&& mArrayListExpeditions.size() > 0) {
					searchType = 0;
					isSHP = true;
					isPO = false;
					isTR = false;
					searchResultAdapter = new ShipmentSearchResultAdapter(
							getActivity(), R.layout.listview_recherche_expeditions,
							mArrayListExpeditions, searchType);
					mListViewExpedition.setAdapter(searchResultAdapter);
				} else if (mArrayListExpeditionsPO != null
						&& mArrayListExpeditionsPO.size() > 0) {
					searchType = 1;
					isSHP = false;
					isPO = true;
					isTR = false;
					searchResultAdapter = new ShipmentSearchResultAdapter(
							getActivity(), R.layout.listview_recherche_expeditions,
							mArrayListExpeditionsPO, searchType);
					mListViewExpedition.setAdapter(searchResultAdapter);
				} else if (mArrayListExpeditionsTR != null
						&& mArrayListExpeditionsTR.size() > 0) {
					searchType = 2;
					isSHP = false;
					isPO = false;
					isTR = true;
					searchResultAdapter = new ShipmentSearchResultAdapter(
							getActivity(), R.layout.listview_recherche_expeditions,
							mArrayListExpeditionsTR, searchType);
					mListViewExpedition.setAdapter(searchResultAdapter);
				}
				tabMaintain(searchType);
			}
		}

		// Bouton Voir les xx suivantes
		mBtnResultat = (Button) view
				.findViewById(R.id.idButtonResultatExpeditionsVoirLes30Resultats);
		// The label shows the total count from nbResults.
		mBtnResultat.setText(getString(R.string.expedition_voir_les_x_resultats,
				mIntResultatMore));

		mBtnResultat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeFragmentActivity.defaultInstance().taggageSdv.tagItem("2_2", 1);
				// Setting mode 1 before the request also hides the footer once the screen is
				// rebuilt from the response.
				HomeFragmentActivity.defaultInstance().applicationSdv.searchTypeAllOrMore = 1;
				getSearch(searchType);
			}
		});

	}

	/**
	 * Sets the flags, Config.shipmentType and a new adapter over the chosen list, then repaints
	 * the tabs. A type other than 0, 1 or 2 changes no list, and tabMaintain then paints every
	 * non-empty tab dark gray.
	 */
	@SuppressLint("NewApi")
	private void setAdapter(int type) {
		if (type == 0) {

			searchType = 0;
			isSHP = true;
			isPO = false;
			isTR = false;
			Config.shipmentType = "SHP";

			searchResultAdapter = new ShipmentSearchResultAdapter(getActivity(),
					R.layout.listview_recherche_expeditions,
					mArrayListExpeditions, searchType);
			mListViewExpedition.setAdapter(searchResultAdapter);
			// tabMaintain below sets this tab's final look, so this background is replaced.
			tabSHP.setBackgroundResource(R.drawable.img_shp_blue);
		} else if (type == 1) {
			searchType = 1;
			isSHP = false;
			isPO = true;
			isTR = false;
			Config.shipmentType = "PO";
			searchResultAdapter = new ShipmentSearchResultAdapter(getActivity(),
					R.layout.listview_recherche_expeditions,
					mArrayListExpeditionsPO, searchType);
			mListViewExpedition.setAdapter(searchResultAdapter);
		} else if (type == 2) {
			searchType = 2;
			isSHP = false;
			isPO = false;
			isTR = true;
			Config.shipmentType = "TR";
			searchResultAdapter = new ShipmentSearchResultAdapter(getActivity(),
					R.layout.listview_recherche_expeditions,
					mArrayListExpeditionsTR, searchType);
			mListViewExpedition.setAdapter(searchResultAdapter);
		}

		tabMaintain(type);

	}
	
	/**
	 * Each tab has three looks: blue when it is selected and non-empty, dark gray when it is
	 * non-empty but not selected, and light gray when empty. The parameter hides the field of the
	 * same name.
	 */
	public void tabMaintain(int searchType ) {
		// Tab Maintain
		if (mArrayListExpeditions != null && mArrayListExpeditions.size() > 0) {
			if (searchType == 0) {
				tabSHP.setBackgroundResource(R.drawable.img_shp_blue);
				tvTabSHP.setTextColor(getResources().getColor(R.color.search_blue));
			} else {
				tabSHP.setBackgroundResource(R.drawable.img_shp_dark_gray);
				tvTabSHP.setTextColor(getResources().getColor(R.color.search_gray_dark));
			}
		} else {
			tabSHP.setBackgroundResource(R.drawable.img_shp_light_gray);
			tvTabSHP.setTextColor(getResources().getColor(R.color.search_gray_light));
		}

		if (mArrayListExpeditionsPO != null && mArrayListExpeditionsPO.size() > 0) {
			if (searchType == 1) {
				tabPO.setBackgroundResource(R.drawable.img_po_blue);
				tvTabPO.setTextColor(getResources().getColor(R.color.search_blue));
			} else {
				tabPO.setBackgroundResource(R.drawable.img_po_dark_gray);
				tvTabPO.setTextColor(getResources().getColor(R.color.search_gray_dark));
			}
		} else {
			tabPO.setBackgroundResource(R.drawable.img_po_light_gray);
			tvTabPO.setTextColor(getResources().getColor(R.color.search_gray_light));
		}

		if (mArrayListExpeditionsTR != null && mArrayListExpeditionsTR.size() > 0) {
			if (searchType == 2) {
				tabTR.setBackgroundResource(R.drawable.img_tr_blue);
				tvTabTR.setTextColor(getResources().getColor(R.color.search_blue));
			} else {
				tabTR.setBackgroundResource(R.drawable.img_tr_dark_gray);
				tvTabTR.setTextColor(getResources().getColor(R.color.search_gray_dark));
			}
		} else {
			tabTR.setBackgroundResource(R.drawable.img_tr_light_gray);
			tvTabTR.setTextColor(getResources().getColor(R.color.search_gray_light));
		}

		// Needs all three lists to be non-null; onCreateView creates them before any layout is
		// built.
		System.out.println("xx size: shp " + mArrayListExpeditions.size()
				+ " po " + mArrayListExpeditionsPO.size() + " tr "
				+ mArrayListExpeditionsTR.size());
	}

	/**
	 * A non-zero status clears mResultSearchObject, so setLayoutInView reads no category, while
	 * mIntResultatMore keeps its old value. For example, a root with status 0 and nbResults "45"
	 * gives 45. A non-numeric nbResults throws after the object is set, which leaves the count
	 * unchanged.
	 */
	private void initializeData() {
		try {
			LogSdv.i("AsyncGetAgence/ResultAgencesObject....",
					"json Authent " + mResultSearch);
			JSONObject jsonresult = new JSONObject(mResultSearch)
					.getJSONObject("root");
			if (jsonresult.getInt("status") != 0) {
				mResultSearchObject = null;
			} else {
				mResultSearchObject = new ResultSearchObject(jsonresult);
				mIntResultatMore = Integer.parseInt(mResultSearchObject
						.getNbResults());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isSaveInstance = false;

	/**
	 * The request carries the selected tab from the searchType field and the mode from
	 * searchTypeAllOrMore.
	 */
	private void getSearch(int shpType) {

		String searchVal = "", pdqId = null;

		// From a predefined query, the title goes as pdqId with an empty search value; otherwise
		// it goes as the search value with a null pdqId.
		if (isFromPdq) {
			pdqId = searchTitle;
		} else {
			searchVal = searchTitle;
		}
		
		HomeFragmentActivity
				.defaultInstance()
				.expeditionsSearch(
						searchVal,
						pdqId,
						HomeFragmentActivity.defaultInstance().applicationSdv.searchTypeAllOrMore,
						searchType, new WSListener() {

							// One dialog per request. It is shown at start and dismissed at
							// completion, each only while the host activity is neither paused nor
							// destroyed.
							final ProgressDialogSdv progressDialog = new ProgressDialogSdv(
									getActivity());

							@Override
							public void onRemoteCallStart() {
								if (!HomeFragmentActivity.defaultInstance().lifeStatut
										.equals(ActivityBase.LIFE_STATUT.PAUSE)
										&& !HomeFragmentActivity.defaultInstance().lifeStatut
												.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
									try {
										progressDialog.show();
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onRemoteCallComplete(
									Object processedObject,
									Exception exceptionNetwork) {
								if (!HomeFragmentActivity.defaultInstance().lifeStatut
										.equals(ActivityBase.LIFE_STATUT.PAUSE)
										&& !HomeFragmentActivity.defaultInstance().lifeStatut
												.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
									try {
										progressDialog.dismiss();
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Only IO-type network failures show the error popup. Any other
								// exception still falls through to parsing, where a null or
								// non-string result is caught.
								if (exceptionNetwork != null
										&& (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
									HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
								} else {

									try {

										mResultSearch = (String) processedObject;
										JSONObject jsonresult = new JSONObject(
												mResultSearch)
												.getJSONObject("root");
										// Building this object only checks that the response
										// parses. The object is dropped, and initializeData parses
										// the string again.
										new ResultSearchObject(jsonresult);

										// Rebuilds the screen from the new mResultSearch, and the
										// lists for types missing from it keep their earlier
										// items.
										restoreLayoutAfterLoadingDataJson();

									} catch (JSONException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
	}
	
}
