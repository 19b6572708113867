/*
 * Shows a list of branches read from a local SQLite database and lets the user narrow it with
 * continent and country spinners. On creation it loads every stored branch; if the table is empty
 * and the network is up, it calls a remote service whose reply deletes cancelled ids and inserts
 * new rows, then reloads the list. onResume binds the list adapter and wires the controls: a
 * continent choice loads its countries in the background, and a country choice loads the matching
 * branches and swaps them into the adapter. The map, proximity and list-item handlers all hand the
 * shared field mListAgencesToShow to the host activity in a Bundle. onResume relies on
 * onCreateView having set branchView first.
 */
package com.zendenia.africa;

import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.zendenia.africa.adapter.IndexableListViewAdapter;
import com.zendenia.africa.adapter.SpinAdapter;
import com.zendenia.africa.async.AsyncBaseSdv;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.AgenceObject;
import com.zendenia.africa.bean.BindDropDown;
import com.zendenia.africa.bean.ResultAgencesObject;
import com.zendenia.africa.database.agence.SDVAgenceDatabaseHelper;
import com.zendenia.africa.database.agence.bean.TableAgence;
import com.zendenia.africa.database.agence.bean.TableContinent;
import com.zendenia.africa.database.agence.bean.TablePays;
import com.zendenia.africa.database.agence.dao.AgenceDao;
import com.zendenia.africa.database.agence.dao.ContinentDao;
import com.zendenia.africa.database.agence.dao.PaysDao;
import com.zendenia.africa.extendsview.IndexableListView;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAgenceList extends Fragment {

    /**
     * Readable database handle, opened in onCreateView and again after each remote sync.
     */
    SQLiteDatabase database ;
    /**
     * Root view inflated in onCreateView; onResume and buttonAction look up their child views in
     * it.
     */
    View branchView;

    private Spinner mSpinnerContinent, mSpinnerPays;
    /**
     * Spinner entries rebuilt by getAllContinents and getAllPays; each list starts with a "-1"
     * prompt entry and a "0" all entry.
     */
    private List<BindDropDown> mListContinents = null;
    private List<BindDropDown> mListPays = null;
    /**
     * Last chosen ids, used to restore the spinner selection whenever an adapter is rebuilt; the
     * initial empty string matches no entry, so getIndexSpinner falls back to position 0.
     */
    private String mIdContinent = "";
    private String mIdPays = "";
    /**
     * Size of the unfiltered list when it was loaded; filtering does not change it, and it is
     * passed to the map screen as "nbAllAgence".
     */
    private int nbAllAgences = 0;
    /**
     * List currently shown, replaced by each filtered query and read by every click handler, so
     * positions in the list view index into it.
     */
    ArrayList<TableAgence> mListAgencesToShow ;
    Bundle args ;

    IndexableListViewAdapter listAdapter;
    IndexableListView mlistViewAgences;
    /**
     * Sync token sent to the branch service as "lstr", replaced by the value in each reply and
     * saved to preferences.
     */
    private String lstr = "";

    /**
     * True unless the country spinner sits on its "-1" prompt; the "0" all entry counts as
     * selected.
     */
    boolean isCountrySelected = false ;

    /**
     * Loads data only when the field is still null, so a view rebuilt for the same fragment
     * instance keeps the list it last showed. With an empty table it starts the asynchronous sync
     * and returns at once, so nbAllAgences is 0 until the sync callback reloads the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        branchView = inflater.inflate(R.layout.layout_agences, container, false);

        SDVAgenceDatabaseHelper agenceDatabaseHelper = new SDVAgenceDatabaseHelper(HomeFragmentActivity.defaultInstance());
        database = agenceDatabaseHelper.getReadableDatabase();
        AgenceDao agenceDao = new AgenceDao(HomeFragmentActivity.defaultInstance());

        if(mListAgencesToShow == null){
            mListAgencesToShow = (ArrayList<TableAgence>) agenceDao.getAllAgence();

            if(mListAgencesToShow.size() == 0 ){
                // Without a network there is nothing to show, so an offline popup is shown instead
                // of a request.
                if(HomeFragmentActivity.defaultInstance().isNetworkAvailable ) {
                    getAllAgences();
                }else{
                    HomeFragmentActivity.defaultInstance().showPopUp(getResources().getString(R.string.alert_dialog_titles), getResources().getString(R.string.offline_message));
                }
            }

            if(mListAgencesToShow != null) {
                nbAllAgences = mListAgencesToShow.size();
            }
        }
        HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
        HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.GONE);

        return branchView;
    }

    /**
     * Builds a new adapter from the current list each time and rewires every listener through
     * buttonAction. The sync callback in getAllAgences only replaces the field, so its rows appear
     * here on the next resume or through a spinner query.
     */
    @Override
    public void onResume() {
        super.onResume();

        mlistViewAgences = (IndexableListView) branchView.findViewById(R.id.idListViewAgences);
        listAdapter = new IndexableListViewAdapter(getActivity(), mListAgencesToShow);
        mlistViewAgences.setAdapter(listAdapter);
        mlistViewAgences.setFastScrollEnabled(true);
        buttonAction();

        HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
        HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.GONE);
    }


    /**
     * Builds continent entries: prompt "-1", all "0", then one entry per continent with its
     * numeric id as a string. For example, continents with ids 3 and 7 give ids "-1", "0", "3",
     * "7". The result is stored in mListContinents, which onPostExecute passes to the adapter. A
     * null result would fail in the loop.
     */
    private List<BindDropDown> getAllContinents(List<TableContinent> result) {
        mListContinents = new ArrayList<BindDropDown>();
        mListContinents.add(new BindDropDown("-1", getResources().getString(R.string.agence_selection_continent)));
        mListContinents.add(new BindDropDown("0", getResources().getString(R.string.agence_continent_all)));

        for (TableContinent c : result) {
            mListContinents.add(new BindDropDown(c.getId() + "", c.getNomContinent()));
        }

        return mListContinents;
    }

    /**
     * Same layout as getAllContinents, for the countries of one continent; stored in mListPays for
     * AsyncGetPays.
     */
    private List<BindDropDown> getAllPays(List<TablePays> result) {

        mListPays = new ArrayList<BindDropDown>();
        mListPays.add(new BindDropDown("-1", getResources().getString(R.string.agence_selection_pays)));
        mListPays.add(new BindDropDown("0", getResources().getString(R.string.agence_country_all)));
        for (TablePays c : result) {
            mListPays.add(new BindDropDown(c.getId() + "", c.getNomPays()));
        }

        return mListPays;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wires the controls and starts the cascade continent list, then country list, then branch
     * list: each background task sets an adapter and a selection, the spinner reports that
     * selection, and its listener starts the next task. Runs on every resume, replacing earlier
     * listeners.
     */
    private void buttonAction() {

        System.out.println("xx call button Action");
        mSpinnerContinent = (Spinner) branchView.findViewById(R.id.idSpinnerSelectContinent);
        mSpinnerPays = (Spinner) branchView.findViewById(R.id.idSpinnerSelectPays);
        LogSdv.e("ActivityAgenceList", "get cursor!!");

        // The map button sends the current list, which may already be filtered, together with the
        // unfiltered count.
        Button buttonMap = (Button) branchView.findViewById(R.id.idButtonAgencesVoirLaCarte);
        buttonMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                args = new Bundle();
                args.putParcelableArrayList("listAgences", mListAgencesToShow);
                args.putInt("nbAllAgence", nbAllAgences);
                args.putBoolean("allAgences", true);
                args.putBoolean("isCountrySelected", isCountrySelected);

                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.MAPVIEW ,args);
            }
        });

        Button buttonProximity = (Button) branchView.findViewById(R.id.idButtonAgencesAproximite);
        buttonProximity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The proximity map needs the GPS provider; if it is off, only the alert is shown.
                if (HomeFragmentActivity.defaultInstance().locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                    args = new Bundle();
                    args.putParcelableArrayList("listAgences", mListAgencesToShow);
                    args.putInt("nbAllAgence", nbAllAgences);
                    args.putBoolean("AROUND_ME", true);
                    args.putBoolean("isCurrentLocation", true);
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.MAPVIEW, args);
                }
                else{
                    HomeFragmentActivity.defaultInstance().showGPSDisabledAlertToUser();
                }
            }
        });

        // Started before the spinner listeners are attached, but onPostExecute runs on the main
        // thread only after this method returns, so the listeners are in place when the first
        // selection arrives.
        AsyncGetContinents asyncGetContinents = new AsyncGetContinents();
        asyncGetContinents.execute("");

        mSpinnerContinent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                BindDropDown obj = (BindDropDown) arg0.getItemAtPosition(arg2);
                String continentId = obj.getId();

                AsyncGetPays asyncGetPays = new AsyncGetPays();
                // A null id becomes an empty string, so the stored id is never null when passed on
                // or compared.
                if(continentId == null) {
                    continentId = "";
                }
                // Stored so that the country listener can send it with the country id, and so that
                // the next continent rebuild can restore it.
                mIdContinent = continentId;
                asyncGetPays.setIdContinent(mIdContinent);
                asyncGetPays.execute("");

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        mSpinnerPays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // Every country selection, including the "-1" prompt, starts a filtered query
                // using the continent id stored by the other spinner.
                AsyncGetAgences asyncGetAgences = new AsyncGetAgences();
                BindDropDown obj = (BindDropDown) arg0.getItemAtPosition(arg2);
                String paysId = obj.getId();

                if(paysId == null) {
                    paysId = "";
                }
                mIdPays = paysId;
                asyncGetAgences.setIdContinent(mIdContinent);
                asyncGetAgences.setIdPays(mIdPays);
                asyncGetAgences.execute("");

                if (!paysId.equals("-1"))
                    isCountrySelected = true;
                else
                    isCountrySelected = false;
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // The position is used directly as an index into mListAgencesToShow, so the adapter must
        // hold that same list in the same order. The detail screen receives the chosen branch, its
        // index and the whole list.
        mlistViewAgences.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                TableAgence tableAgence = mListAgencesToShow.get(arg2);
                args = new Bundle();
                args.putParcelable("currentAgence", tableAgence);
                args.putInt("indexInList", arg2);
                args.putParcelableArrayList("listAgences", mListAgencesToShow);

                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.AGENCE_LIST,args);
            }
        });
    }


    /**
     * Scans every entry and keeps the last position whose id equals the value, or 0 (the prompt)
     * when none does. For example, with ids "-1", "0", "5" and value "5", it returns 2; with value
     * "", it returns 0.
     */
    private int getIndexSpinner(Spinner spinner, String value) {
        BindDropDown obj;
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            obj = (BindDropDown) spinner.getItemAtPosition(i);
            if (obj.getId().equals(value)) {
                index = i;
            }
        }
        return index;
    }


    /**
     * Requests branch changes from the remote service and applies them to the database. On the
     * first run the token is empty, so the request carries lstr=0.
     */
    private void getAllAgences() {
        List<NameValuePair> listParam = new ArrayList<NameValuePair>();
        if(lstr == null || lstr.equals(""))
            lstr = "0";
        listParam.add(new BasicNameValuePair("lstr", lstr));
        AsyncBaseSdv asyncBaseSdv = new AsyncBaseSdv(listParam);
        final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());
        asyncBaseSdv.setListener(new WSListener() {
            @Override
            public void onRemoteCallStart() {
                LogSdv.e("All agences", "START");
                // The dialog is shown only while the host is neither paused nor destroyed; any
                // error from show() is printed and ignored.
                if( !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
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
            public void onRemoteCallComplete(Object resultObj,Exception exceptionNetwork) {
                long startTime = System.currentTimeMillis();
                String jsonResponseString = null ;
                JSONObject jsonObjectRoot = null ;
                JSONObject jsonObjectAgences = null;
                ResultAgencesObject agencesObject = null;

                boolean isRootJsonExist = true;
                // A null result leaves the string null; building a JSONObject from it fails in the
                // broad catch, so nothing is parsed and the token stays as it was.
                if (resultObj != null) {
                    jsonResponseString = (String) resultObj;
                }

                try {
                    jsonObjectAgences = new JSONObject(jsonResponseString);

                } catch (JSONException e) {
                    LogSdv.e("ActivityBase", "jsonObjectAgences " + e.getMessage());

                } catch (Exception ex) {
                }

                // Accepts both shapes: {"root":{"lstr":...}} uses the inner object, and a reply
                // without "root" sets isRootJsonExist to false, so the top level is used.
                if (jsonObjectAgences != null) {
                    try {
                        jsonObjectRoot = jsonObjectAgences.getJSONObject("root");

                    } catch (JSONException e) {
                        LogSdv.e("ActivityBase", "jsonObjectRoot " + e.getMessage());
                        isRootJsonExist = false;
                    }
                    catch (Exception ex) {
                    }
                }

                if(isRootJsonExist && (jsonObjectRoot != null)){
                    try {
                        lstr = jsonObjectRoot.getString("lstr");
                        LogSdv.e("lstr", lstr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    agencesObject = new ResultAgencesObject(jsonObjectRoot);
                }
                else if(!isRootJsonExist && (jsonObjectAgences != null)){
                    try {
                        lstr = jsonObjectAgences.getString("lstr");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    agencesObject = new ResultAgencesObject(jsonObjectAgences);
                }


                // Saved even when parsing failed, in which case the value sent with the request is
                // stored again.
                HomeFragmentActivity.defaultInstance().mPreferenceParameter.setValue("PREFERENCE_LSTR", lstr);
                long intermediaireTime = System.currentTimeMillis();
                LogSdv.i("Time for json treatments: ", "intermediaireTime : " + String.valueOf(intermediaireTime - startTime));

                // Cancelled ids are deleted before new rows are inserted. The list only decides
                // whether to delete; the deletion itself takes the string from getValuesToCancel.
                if (agencesObject != null) {
                    List<AgenceObject> objects      = agencesObject.getListAgences();
                    List<Integer> idsAgencesToCancel = agencesObject.getListCancelid();
                    String idsAgencesToCancels       = agencesObject.getValuesToCancel();
                    if (idsAgencesToCancel != null && idsAgencesToCancel.size() > 0) {
                        AgenceDao agenceDao = new AgenceDao(HomeFragmentActivity.defaultInstance());
                        agenceDao.deleteAgence(idsAgencesToCancels);
                    }
                    if (objects != null && objects.size() > 0) {
                        AgenceDao agenceDao = new AgenceDao(HomeFragmentActivity.defaultInstance());
                        agenceDao.createAgenceInsertHelper(objects);
                    }
                    long endtime = System.currentTimeMillis();
                    LogSdv.i("Time to insert Members: ", "FIN database: " + String.valueOf(endtime - intermediaireTime));
                    LogSdv.i("Time total : ", " TOTAL : " + String.valueOf(endtime - startTime));
                }
                // Dismissal uses the same life-status check as show(), and it runs whether or not
                // a result object was built.
                if( !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Opens a fresh handle and DAO after the writes, for the reload below.
                SDVAgenceDatabaseHelper agenceDatabaseHelper = new SDVAgenceDatabaseHelper(HomeFragmentActivity.defaultInstance());
                database = agenceDatabaseHelper.getReadableDatabase();
                AgenceDao agenceDao = new AgenceDao(HomeFragmentActivity.defaultInstance());

                // The list is reloaded from the database only when it is still null or empty.
                if(mListAgencesToShow == null || mListAgencesToShow.isEmpty()){
                    mListAgencesToShow = (ArrayList<TableAgence>) agenceDao.getAllAgence();
                    if(mListAgencesToShow != null) {
                        nbAllAgences = mListAgencesToShow.size();
                    }
                }
            }
        });

        // Runs the request against the branch URL; the listener above receives the start and
        // completion callbacks.
        asyncBaseSdv.execute(Config.WS_URL_BRANCH);
    }

    /**
     * Reads every continent in the background, opening and closing its DAO around the query, then
     * fills the continent spinner on the main thread and restores mIdContinent.
     */
    private class AsyncGetContinents extends AsyncTask<String, Void, List<TableContinent>> {

        @Override
        protected List<TableContinent> doInBackground(String... params) {
            ContinentDao continentDao = new ContinentDao(getActivity());
            continentDao.open();
            List<TableContinent> listContinents = continentDao.getAllContinents();
            continentDao.close();
            return listContinents;
        }

        @Override
        protected void onPostExecute(List<TableContinent> result) {
            super.onPostExecute(result);

            getAllContinents(result);
            mSpinnerContinent.setAdapter(new SpinAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, mListContinents, HomeFragmentActivity.defaultInstance().isTablette()));
            mSpinnerContinent.setSelection(getIndexSpinner(mSpinnerContinent, mIdContinent), true);
        }
    }

    /**
     * Loads the countries of idContinent, which must be set before execute. After the adapter is
     * rebuilt, mIdPays is restored if it is in the new list; otherwise position 0, the prompt, is
     * selected, and that selection also starts a branch query.
     */
    private class AsyncGetPays extends AsyncTask<String, Void, List<TablePays>> {
        private String idContinent;

        public void setIdContinent(String idContinent) {
            this.idContinent = idContinent;
        }

        @Override
        protected List<TablePays> doInBackground(String... params) {
            PaysDao paysDao = new PaysDao(getActivity());
            paysDao.open();
            List<TablePays> listPays = paysDao.getAllPaysByContinent(this.idContinent);
            paysDao.close();
            return listPays;
        }

        @Override
        protected void onPostExecute(List<TablePays> result) {
            super.onPostExecute(result);
            getAllPays(result);
            mSpinnerPays.setAdapter(new SpinAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, mListPays, HomeFragmentActivity.defaultInstance().isTablette()));
            mSpinnerPays.setSelection(getIndexSpinner(mSpinnerPays, mIdPays), true);
        }
    }

    /**
     * Queries branches for the stored continent and country ids; both setters must run before
     * execute.
     */
    private class AsyncGetAgences extends AsyncTask<String, Void, ArrayList<TableAgence>> {
        private String idContinent;
        private String idPays;

        public void setIdPays(String idPays) {
            this.idPays = idPays;
        }

        public void setIdContinent(String idContinent) {
            this.idContinent = idContinent;
        }

        @Override
        protected ArrayList<TableAgence> doInBackground(String... params) {
            AgenceDao agenceDao = new AgenceDao(getActivity());
            agenceDao.open();
            ArrayList<TableAgence> agencies = agenceDao.getAllAgenceByContinentsAndPays(this.idContinent, this.idPays);
            return agencies;
        }

        @Override
        protected void onPostExecute(ArrayList<TableAgence> result) {
            LogSdv.e("CURSOR", "reponse"+result.size());
            mListAgencesToShow = result;
            listAdapter.swapAgencies(mListAgencesToShow);
            mlistViewAgences.setAdapter(listAdapter);
        }
    }

}
