/*
 * Runs the shipment search screen: the user types a reference, picks a search criterion from a
 * spinner when logged in, and taps OK to start a remote search. The JSON reply either opens the
 * result fragment in HomeFragmentActivity or shows a no-shipment alert. The chosen criterion lives
 * in the static mCriteriaSpinnerObject, which listCriteria() resets and the spinner listener
 * overwrites; verifierCriteria() reads it to choose the regex the typed text must match. onCreate
 * wires the views and both search buttons, while onResume re-applies the background,
 * autocompletion list and login-dependent layout each time the screen comes back.
 */
package com.zendenia.africa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zendenia.africa.adapter.AdapterAutoCompleteString;
import com.zendenia.africa.adapter.SpinAdapter;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.BindDropDown;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.utils.Utils;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search criterion state is split between the instance fields and the static
 * mCriteriaSpinnerObject, so any call to listCriteria(), including through getCriteriaSpinner(),
 * resets the selected criterion shared by every instance.
 */
public class ActivityExpeditions extends ActivityBase {
	/**
	 * Shipment type codes, kept as public constants next to the pictogram codes below.
	 */
	public static final String TYPE_EXPEDITION_COMMANDE = "CDE";
	public static final String TYPE_EXPEDITION_EXPEDITION = "SHP";
	
	public static final String TYPE_EXPEDITION_COLIS = "UM";
	
	public static final String TYPE_EXPEDITION_CONTENEUR = "UC" ;
	
	/**
	 * Transport pictogram codes, used as the keys of the map built by libelleBLT().
	 */
	public static final String PICTO_AVION = "1";
	public static final String PICTO_BATEAU = "2";
	public static final String PICTO_CAMION = "3";
	public static final String PICTO_TRAIN = "4";
	public static final String PICTO_BARGE = "5";
	public static final String PICTO_COLIS_EXPRESS = "6";
	public static final String PICTO_AVION_BATEAU = "7";
	public static final String PICTO_SERVICE = "8";
	
	/**
	 * Minimum trimmed input length for a user who is not logged in; for example "AB" (length 2)
	 * triggers the three-character alert in the OK handler.
	 */
	public static final int CRITERIA_LENGHT = 3;
	public static final int NOMBRE_MAX_RESULTAT = 20;
	
	private AutoCompleteTextView mEditTextNumeroTracking;
	private Spinner mSpinnerCriteria;
	
	/**Constante -- correspond à l'Id du critére choisi*/
	public static final int USER_NON_IDENTIFIE = 0;
	/**
	 * Criterion ids; 0 marks an anonymous search and 11 is the code passed to tagCriteres when the
	 * last-search button is pressed.
	 */
	public static final int USER_IDENTIFIE_NO_CRITERIA = 1;
	
	public static final int USER_IDENTIFIE_CRITERIA_1 = 2;
	public static final int USER_IDENTIFIE_CRITERIA_2 = 3;
	public static final int USER_IDENTIFIE_CRITERIA_3 = 4;
	public static final int USER_IDENTIFIE_CRITERIA_4 = 5;
	public static final int USER_IDENTIFIE_CRITERIA_5 = 6;
	public static final int USER_IDENTIFIE_CRITERIA_6 = 7;
	public static final int USER_IDENTIFIE_CRITERIA_7 = 8;
	public static final int USER_REF_DOSSIER_9 = 9;
	public static final int USER_NUM_HOUSE_10 = 10;
	public static final int USER_IDENTIFIE_NO_CRITERIA_11 = 11;
	/**
	 * Currently selected criterion; static because the static listCriteria() creates it, and it is
	 * copied into applicationSdv when a search succeeds.
	 */
	private static BindDropDown mCriteriaSpinnerObject = null;
	private List<BindDropDown> mListCriteria = null;
	private String mCriteriaText = "";
	
	private RelativeLayout mSpinnerRelativeLayout = null;
	
	private Matcher matcher;
	private Pattern pattern;
	
	/**
	 * Container pattern: one or more letters or digits followed by exactly six digits, so at least
	 * seven characters; "MSCU1234567" matches by backtracking to "MSCU1" plus "234567", but
	 * "123456" fails.
	 */
	public static final String stringOfContainer = "^([A-Z0-9]{1,}[0-9]{6})$";
	/**
	 * Tracking pattern: five letters or digits, a slash, two letters or digits, a slash, then one
	 * to ten digits or hyphens, for example "ABC12/FR/123456".
	 */
	public static final String stringOfTracking = "^([A-Z0-9]{5}\\/[A-Z0-9]{2}\\/[0-9-]{1,10})$";
	/**
	 * A negative lookahead is tested at every position, so the whole text is rejected if it
	 * contains any one of the bracketed characters anywhere.
	 */
	public static final String stringOfAllCriteria = "^((?![$\u00d4\u00f8\u03a9%_]).)*$";
	
	/**
	 * Background drawables, one of which onResume picks at random.
	 */
	int[] myarray= {R.drawable.drawable_shipment_img_photo_background,R.drawable.drawable_shipment_img_photo_background_2};
	
	private RelativeLayout mLayoutBackground = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_expeditions);
		// mParentContext must be set before listCriteria() runs, because that static method reads
		// its strings and the application object through it.
		mParentContext = this;
		
		// The stored screen preference decides which menu setup runs; only the value "2" selects
		// gotoMenu().
		if(mPreferenceParameter.getValue("PREFERENCE_SCREEN").equals("2")){
			gotoMenu();
		}else{
			gotoMenuFinshActivity();
		}

		mSpinnerRelativeLayout =  (RelativeLayout)findViewById(R.id.idLayoutSpinnerCritere);
		
		mSpinnerCriteria = (Spinner) this.findViewById(R.id.idSpinnerCritere);
		// Building the list also resets mCriteriaSpinnerObject to "all criteria" or anonymous,
		// depending on the login state at creation time.
		mListCriteria = listCriteria();
		SpinAdapter spinAdapter = new SpinAdapter(this, android.R.layout.simple_spinner_dropdown_item, mListCriteria, isTablette());
		mSpinnerCriteria.setAdapter(spinAdapter);
		mSpinnerCriteria.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				BindDropDown obj =(BindDropDown) parent.getItemAtPosition(pos);
				// The id and name are copied into the shared object rather than replacing it, so
				// references already held elsewhere see the change; choosing the header item
				// stores "-1", which verifierCriteria treats like a general criterion.
				mCriteriaSpinnerObject.setId(obj.getId());
				mCriteriaSpinnerObject.setNames(obj.getName());
				LogSdv.i("", "selected item " + obj.getId());
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		LogSdv.i("", applicationSdv.getListReferenceInput().size() + "xxx");
		
		// //////////////////////////////
		// EditText- bouton search
		// //////////////////////////////
		mEditTextNumeroTracking = (AutoCompleteTextView) findViewById(R.id.idEditTextNumeroDeTracking);
		
		Button buttonOk = (Button) findViewById(R.id.idButtonValiderNumeroDeTracking);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The text is trimmed and kept in a field, because verifierCriteria and the
				// asynchronous success path both read mCriteriaText rather than the view.
				mCriteriaText = mEditTextNumeroTracking.getText().toString().trim();
				
				
				
				// Anonymous users need at least three characters; logged-in users may submit
				// shorter or even empty text, which then passes the general check in
				// verifierCriteria.
				if(!isUserConnected() && mCriteriaText.trim().length() < CRITERIA_LENGHT ){
					
					Utils.alert("", getString(R.string.three_caracs_required), ActivityExpeditions.this);
				} else if (verifierCriteria()) {

					if (!isUserConnected() && mCriteriaText.equals("")) {
						// Pop up pour informer l'utilisateur qu'il doit saisir un critère pour faire la recherche
						setPopupMessage(getString(R.string.expedition_msg_num_tracking), false).show();
						
					} else {
						// Each click creates a new listener, so each search gets its own progress
						// dialog.
						expeditionsSearch(mCriteriaText, null,  0, 0, new WSListener() {
							
							final ProgressDialogSdv progressDialog = new ProgressDialogSdv(ActivityExpeditions.this);
							
							
							public void onRemoteCallStart() {
								// The dialog is shown only while the activity is neither paused
								// nor destroyed, and any exception from showing it is caught and
								// printed so the search still goes ahead.
								if(!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)){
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
							public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {
								
								// The dismiss call uses the same lifecycle guard as the show call,
								// so a reply that arrives while the screen is paused leaves the
								// dialog alone.
								if(!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)){
									try {
										progressDialog.dismiss();
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
								// Only I/O-type failures produce the network popup; any other
								// exception, or none, falls through to the reply parsing below.
								if (exceptionNetwork != null
										&& (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
									showPopUpErrorNetWork();
									
									
								} else {
									
									// Starts as true, so a null reply counts as a result and opens
									// the result screen with "{}" as its JSON.
									boolean hasResult = true;
				        			
				        			JSONObject jsonresult  = null;
				        			JSONObject jsonresultWithRoot = null;
									
									if(obj!=null){
										
										try {
											jsonresultWithRoot = new JSONObject((String) obj);
											jsonresult = jsonresultWithRoot.getJSONObject("root");
											
											
											// A result needs root.status 0 and a non-zero
											// root.totalres; for example status 0 with totalres 0
											// leads to the no-shipment alert.
											if(jsonresult.getInt("status")==0 && (jsonresult.getInt("totalres")!=0))
											{
												hasResult = true;
											}
											else{
												hasResult = false;
											}
										} catch (JSONException e) {
											e.printStackTrace();
										} 
										
										// When the reply parses but has no "root" object, the
										// top-level "status" string decides instead; if the text
										// did not parse at all, jsonresultWithRoot is null and the
										// thrown exception is caught, keeping hasResult at true.
										if(jsonresult==null){
											try {
												if(jsonresultWithRoot.getString("status").equals("0")){
													hasResult = true;
												} else {
													hasResult = false;
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}	
									}
									
									// On success the text is added to the autocompletion list,
									// which onResume reloads into the field's adapter.
									if(hasResult){

										// Add editTextContents to AutoCompleteTextView
										applicationSdv.addListListReferenceInputAutoCompletion(mCriteriaText);
										// The result screen receives the fragment to open, the
										// searched text and the raw JSON reply.
										Intent intent = new Intent(ActivityExpeditions.this,HomeFragmentActivity.class).putExtra("fragment", HomeFragmentActivity.Fragments.SEARCH_RESULT_FRAGMENT).putExtra("searchvalue", mCriteriaText);
										if(obj!=null){
											intent.putExtra("json",(String) obj);
										}else{
											intent.putExtra("json","{}");
										}
										// The criteria, the spinner object and isLast=false are
										// stored on the application object and the last JSON list
										// is cleared before the result screen starts.
										applicationSdv.searchExpeditionCriteriaText = mCriteriaText;
							    		applicationSdv.searchExpeditionCriteriaSpinner  = mCriteriaSpinnerObject;
							    		applicationSdv.searchExpeditionCriteriaIsLast = false;
							    		applicationSdv.searchExpeditionCriteriaLastJsonList = null;
										startActivity(intent);
										
										animationRightToLeft();
									}
									else{
										
										// The failed search is tagged before the no-shipment alert
										// is shown.
										taggageSdv.tagMessage("2_1", "Erreur", 3);
										
										Utils.alert(getString(R.string.no_shipment_title),getString(R.string.no_shipment_text),ActivityExpeditions.this);	
											
									}
								}
							}
						});	
						
					}
					
				} else {
					// Pop up pour informer l'utilisateur de la validite du critere
					Utils.alert("", getString(R.string.invalid_criteria), ActivityExpeditions.this);


				}
			}
		});
		// ////////////////////////////
		// Dernier dossier rechercher
		// ////////////////////////////
		
		Button buttonExpedition = (Button) findViewById(R.id.idButtonExpeditionDernier);
		// The last-search button is enabled only when the application already holds references;
		// otherwise it gets the "off" background and no click listener.
		List<String> listExpedition = applicationSdv.getListReferenceInput();
		if(listExpedition.size()>0){
		buttonExpedition.setBackgroundResource(R.drawable.xml_buttons_dark_grey);
		buttonExpedition.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				
				// The tag uses criterion code 11 whether or not a search follows.
				taggageSdv.tagCriteres("2_1", USER_IDENTIFIE_NO_CRITERIA_11);
				
				// Only the forbidden-character rule is applied here, with no length or
				// per-criterion check; the search uses whatever mCriteriaText holds, which is
				// empty until the OK button has been pressed once.
				if (verifierCriteriaUserNonConnceted()) {
					expeditionsSearch(mCriteriaText, null,  0, 0, new WSListener() {
						final ProgressDialogSdv progressDialog = new ProgressDialogSdv(ActivityExpeditions.this);
						
						
						public void onRemoteCallStart() {
							if(!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)){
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
						public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {
							// Same lifecycle guard as the OK button's listener before dismissing
							// the dialog.
							if(!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)){
								try {
									progressDialog.dismiss();
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (exceptionNetwork != null
									&& (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
								showPopUpErrorNetWork();
								
								
							} else {
								
								
								// Same reply rules as the OK button: a null reply counts as a
								// result, otherwise root.status must be 0 and root.totalres
								// non-zero, with a top-level "status" fallback.
								boolean hasResult = true;
			        			
			        			JSONObject jsonresult  = null;
			        			JSONObject jsonresultWithRoot = null;
			        			
								if(obj!=null){
									
									try {
										jsonresultWithRoot = new JSONObject((String) obj);
										jsonresult = jsonresultWithRoot.getJSONObject("root");
										
										
										// This parse also catches any other exception, so a
										// failure not of JSON type leaves jsonresult null and the
										// fallback check runs.
										if(jsonresult.getInt("status")==0&& (jsonresult.getInt("totalres")!=0)){
											hasResult = true;
										}else{
											hasResult = false;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									if(jsonresult==null){
										try {
				        					if(jsonresultWithRoot.getString("status").equals("0")){
				        						hasResult = true;
				        					}
				        					else{
				        						hasResult = false;
				        					}
				        					
				        				} catch (Exception e) {
				        					e.printStackTrace();
				        				}
									}	
								}
								
								// Unlike the OK path, success here does not add to the
								// autocompletion list or clear the last JSON list, and it marks
								// the search with isLast=true.
								if(hasResult){
									
									Intent intent = new Intent(ActivityExpeditions.this,HomeFragmentActivity.class).putExtra("fragment", HomeFragmentActivity.Fragments.SEARCH_RESULT_FRAGMENT).putExtra("searchvalue", mCriteriaText);
									if(obj!=null){
										intent.putExtra("json",(String) obj);
									}else{
										intent.putExtra("json","{}");
									}
									applicationSdv.searchExpeditionCriteriaText = mCriteriaText;
						    		applicationSdv.searchExpeditionCriteriaSpinner  = mCriteriaSpinnerObject;
						    		applicationSdv.searchExpeditionCriteriaIsLast = true;
									startActivity(intent);
									
								}else{
									Utils.alert(getString(R.string.no_shipment_title),getString(R.string.no_shipment_text),ActivityExpeditions.this);	
								}
							}
						}
					});
				}
			}
		});
		}else{
			buttonExpedition.setBackgroundResource(R.drawable.drawable_login_btn_lightgrey_big_off);
		}
		
		taggageSdv.tagUser("2_1");
		taggageSdv.tagLanguage(mPreferenceParameter.getValue("PREFERENCE_LANGUE"),"2_1");
	}
	
	/**
	 * OnResume
	 */
	@Override
	protected void onResume(){
		super.onResume();
		
		// Records the id of this screen on the application object each time it comes back to the
		// front.
		applicationSdv.setCurrentActivityId("2_1");
		
		connexionButtonInit();
		
		// The background view is looked up once, trying shippingLayout first and rootView second,
		// since only one of them may exist in the loaded layout.
		if(mLayoutBackground == null){
			mLayoutBackground = (RelativeLayout) findViewById(R.id.shippingLayout);
			if(mLayoutBackground == null){
				mLayoutBackground = (RelativeLayout) findViewById(R.id.rootView);
			}
		}
		
		if(mLayoutBackground!=null){
			
			Random rand = new Random(myarray.length);
			// Math.random() is below 1.0, so n is 0 or 1 for the two drawables and always a valid
			// index.
			int n = (int) (Math.random() * myarray.length);
			mLayoutBackground.setBackgroundResource(myarray[n]);
		}
		
		mEditTextNumeroTracking.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		// A threshold of 1 shows suggestions after the first typed character.
		mEditTextNumeroTracking.setThreshold(1);

		// The adapter is rebuilt on every resume so references added by a successful search show
		// up when the user returns.
		mEditTextNumeroTracking.setAdapter(new AdapterAutoCompleteString(
				ActivityExpeditions.this,
				applicationSdv.getListReferenceInputAutoCompletion()));
		
		RelativeLayout layoutBackground = (RelativeLayout)findViewById(R.id.idLayoutRechercheBody);
			
		// Login state is read on each resume, so logging in or out on another screen changes the
		// layout when this one comes back.
		if(isUserConnected()){
			
			int height ;
			if(isTablette()){
				// Dips are converted to pixels with the display density; for example 300 dp at
				// density 2.0 gives 600 px.
				height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, getResources().getDisplayMetrics());
			}else{
				height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280f, getResources().getDisplayMetrics());
			}
			
			layoutBackground.getLayoutParams().height = height;
			mSpinnerRelativeLayout.setVisibility(View.VISIBLE);
			
		} else {
			
			// Anonymous users get a shorter 250 dp body and no criteria spinner, since their
			// searches always use criterion 0.
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250f, getResources().getDisplayMetrics());
			layoutBackground.getLayoutParams().height = height;
			mSpinnerRelativeLayout.setVisibility(View.GONE);
		}
	}
	
	// /////////////////////
	// - method private
	// /////////////////////
	private static List<BindDropDown> listCriteria() {
		// The list order is the spinner order: the header with id "-1" first, then ids 1, 2, 10,
		// 3, 9, 4, 5, 6, 7, 8.
		List<BindDropDown> listCriteria_ = new ArrayList<BindDropDown>();

		// /////////////////////////////////
		//
		// valeurs possibles de l'id (entre autres):
		//
		// - 0 : critère recherche =
		// "utilisateurs non identifiés"
		// - 1: critère recherche = "tous
		// critères"
		// - 2: critère recherche = "num
		// BL/LTA"
		// - 3: critère recherche = "num
		// dossier"
		// - 4: critère recherche = num
		// conteneur"
		//
		// /////////////////////////////////

		BindDropDown dropDownBll = null;
		//entete spinner
		BindDropDown dropDownBllEntete = new BindDropDown("-1",mParentContext.getString(R.string.expedition_hint_criteres));//entete
		// The header entry uses id "-1", so it can be selected like any other item and never
		// matches a criterion in getCriteriaSpinner.
		listCriteria_.add(dropDownBllEntete);
		// criteria:utilisateurs non identifiés (not added to the list)
		BindDropDown dropDownBllUserAnonymous = new BindDropDown("0",mParentContext.getString(R.string.expedition_libelle_utilisateurs_non_identifie));//USER_NON_IDENTIFIE
		
		// TOUS_CRITERES
	    BindDropDown dropDownTransportTous = new BindDropDown("1",mParentContext.getString(R.string.expedition_tous_criteres));
		listCriteria_.add(dropDownTransportTous);

		// criteria:BL/LTA
		dropDownBll = new BindDropDown("2",mParentContext.getString(R.string.expedition_libelle_num_bllta));
		listCriteria_.add(dropDownBll);

		// criteria: number of house
		// -------------------
		dropDownBll = new BindDropDown("10",mParentContext.getString(R.string.expedition_house));
		listCriteria_.add(dropDownBll);
		// criteria:dossier
		// -------------------
		dropDownBll = new BindDropDown("3",mParentContext.getString(R.string.expedition_libelle_num_dossier));
		listCriteria_.add(dropDownBll);

		// criteria: referenceDossier
		// -------------------
		dropDownBll = new BindDropDown("9",mParentContext.getString(R.string.expedition_job_file));
		listCriteria_.add(dropDownBll);
				// criteria:conteneur
		// -------------------
		dropDownBll = new BindDropDown("4",mParentContext.getString(R.string.expedition_libelle_num_conteneur));
		listCriteria_.add(dropDownBll);
				// criteria:colis
		// -------------------
		dropDownBll = new BindDropDown("5",mParentContext.getString(R.string.expedition_libelle_num_colis));
		listCriteria_.add(dropDownBll);
				// criteria:commande
		// -------------------
		dropDownBll = new BindDropDown("6",mParentContext.getString(R.string.expedition_libelle_num_commande));
		listCriteria_.add(dropDownBll);

		// criteria:reference exp
		// -------------------
		dropDownBll = new BindDropDown("7",mParentContext.getString(R.string.expedition_libelle_reference_exp_spinner));
		listCriteria_.add(dropDownBll);

		// criteria:ref dest
		// -------------------
		dropDownBll = new BindDropDown("8",mParentContext.getString(R.string.expedition_libelle_reference_dest));
		listCriteria_.add(dropDownBll);


		// Creating a new object here replaces the shared criterion, so any earlier selection is
		// lost.
		mCriteriaSpinnerObject  = new BindDropDown(); 
		
		ApplicationSdv app = (ApplicationSdv)mParentContext.getApplicationContext();
		// A logged-in user starts on "all criteria" (id 1) and any other user on the anonymous
		// criterion (id 0), which is never added to the list.
		if(app.getUser_2()!=null && app.getUser_2().isConnected()){
			mCriteriaSpinnerObject.setId(dropDownTransportTous.getId());
			mCriteriaSpinnerObject.setNames(dropDownTransportTous.getName());
		}else{
			mCriteriaSpinnerObject.setId(dropDownBllUserAnonymous.getId());
			mCriteriaSpinnerObject.setNames(dropDownBllUserAnonymous.getName());
		}
		return listCriteria_;
	}

	/**
	 * Each call rebuilds the whole list, including the side effect of resetting
	 * mCriteriaSpinnerObject, then returns the first entry whose numeric id equals criteria; for 0
	 * it returns null, because the anonymous entry is not in the list.
	 */
	public static BindDropDown getCriteriaSpinner(int criteria) {

		List<BindDropDown> list = listCriteria();
		BindDropDown bindDropDown = null;
		for (Iterator<BindDropDown> iterator = list.iterator(); iterator
				.hasNext();) {
			bindDropDown = iterator.next();
			if (Integer.valueOf(bindDropDown.getId()).intValue() == criteria)
				return bindDropDown;
		}

		return null;
	}
	
	@SuppressLint("UseSparseArrays")
	public static HashMap<String, String> libelleBLT(Context context){
		HashMap<String, String> labels = new HashMap<String, String>();
		
		labels.put(PICTO_AVION, context.getString(R.string.expedition_libelle_lta));
		labels.put(PICTO_BATEAU, context.getString(R.string.expedition_libelle_bl));
		labels.put(PICTO_CAMION, context.getString(R.string.expedition_libelle_cmr));
		labels.put(PICTO_TRAIN, context.getString(R.string.expedition_libelle_hawb));
		labels.put(PICTO_BARGE, context.getString(R.string.expedition_libelle_hawb));
		labels.put(PICTO_COLIS_EXPRESS, context.getString(R.string.expedition_libelle_hawb));
		labels.put(PICTO_AVION_BATEAU, context.getString(R.string.expedition_libelle_hawb));
		labels.put(PICTO_SERVICE, "-");
		
		return labels;
	}
	
	
	/**
	 * Checks the typed criteria against the format expected for the selected criteria type
	 * @return true if the criteria is valid
	 */
	private boolean verifierCriteria() {
		
		boolean iscorrect = true;
		
		// Id 3 must match the tracking pattern, id 4 the container pattern, and any other id,
		// including "-1" and 0, only the forbidden-character rule; all use CASE_INSENSITIVE, so
		// lowercase letters pass as well.
		if(Integer.valueOf(mCriteriaSpinnerObject.getId()).intValue()==3){
			pattern = Pattern.compile(stringOfTracking,Pattern.CASE_INSENSITIVE);
			matcher = pattern.matcher(mCriteriaText);
			if(!matcher.matches()){
				iscorrect = false;
			}
		}
		else if(Integer.valueOf(mCriteriaSpinnerObject.getId()).intValue()==4){
			pattern = Pattern.compile(stringOfContainer,Pattern.CASE_INSENSITIVE);
			matcher = pattern.matcher(mCriteriaText);
			if(!matcher.matches()){
				iscorrect = false;
			}
		}
		else{
			// Empty text is valid under the general rule, so it is the caller that has to reject
			// empty input where needed.
			if(mCriteriaText.length()>0){
				pattern = Pattern.compile(stringOfAllCriteria,Pattern.CASE_INSENSITIVE);
				matcher = pattern.matcher(mCriteriaText);
				if(!matcher.matches()){
					iscorrect = false;
				}
			}
		}
		return iscorrect;
	}
	
	/**
	 * Checks that the typed criteria contains no forbidden character
	 * @return true if the criteria is empty or valid
	 */
	private boolean verifierCriteriaUserNonConnceted() {
		// Empty text returns true without any check; otherwise the text is valid only if it
		// contains none of the forbidden characters.
		if(mCriteriaText.length()>0){
			pattern = Pattern.compile(stringOfAllCriteria,Pattern.CASE_INSENSITIVE);
			matcher = pattern.matcher(mCriteriaText);
			if(!matcher.matches()){
				return false;
			}
			else{
				return true;
			}
		}
		else{
			return true;
		}
	}
}
