/*
 * Keeps the app-wide state that activities share for the life of the process, and starts it in
 * onCreate, which sets the first-launch flag, builds the PreferenceParameter store and publishes a
 * static application context. Two lists of recent references are mirrored as JSON arrays in
 * preferences. The capped history list is sized by PREFERENCE_EXPEDITION and the autocomplete list
 * holds up to 20 entries. Each getter reloads its list from preferences and writes it back
 * trimmed, and each add method pushes a reference to the front. A CountDownTimer writes the
 * remaining MDP retention time into preferences once per second.
 */
package com.zendenia.africa;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;

import com.zendenia.africa.bean.BindDropDown;
import com.zendenia.africa.bean.ConfigObject;
import com.zendenia.africa.bean.HomePubObject;
import com.zendenia.africa.bean.ItemSearchObject;
import com.zendenia.africa.bean.NewsObject;
import com.zendenia.africa.bean.SDVUserObject;
import com.zendenia.africa.bean.TerminalCaracObject;
import com.zendenia.africa.preference.PreferenceParameter;
import com.zendenia.africa.utils.LogSdv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ApplicationSdv extends Application {

    /**
     * Set to true in onCreate, and changed afterwards only through setFirstLunch.
     */
    private boolean isFirstLunch = false;

    private double currentLatitude;
    private double currentLongitude;

    /**
     * In-memory copy of PREFERENCE_LIST_EXPEDITION_CONSULT; the getter clears and refills it from
     * preferences, so edits not saved through the add methods are lost on the next get.
     */
    private List<String> listReferenceInput = new ArrayList<String>();
    /**
     * In-memory copy of PREFERENCE_AUTO_COMPLETION, refilled from preferences by
     * getListReferenceInputAutoCompletion in the same way.
     */
    private List<String> listReferenceInputAutoCompletion = new ArrayList<String>();

    PreferenceParameter preferenceParametre;
    private SDVUserObject user;
    public HashMap<String, Object> interstitielParams;

    // Search
    public String searchExpeditionCriteriaText = null;
    public BindDropDown searchExpeditionCriteriaSpinner = null;
    public Boolean searchExpeditionCriteriaIsLast = false;
    public String searchExpeditionCriteriaLastJsonList = null;
    public int searchTypeAllOrMore = 0;
    public ItemSearchObject searchExpeditionItemObjectToShippment = null;
    public NewsObject newsObject = null;
    private int activtyLastAfterExpandableView = 0;
    /**
     * Allow the list to be updated : item checked or not
     */
    public ArrayList<String> notifListIdModif = null;
    /**
     * Static so that getContext can reach the application without an instance; it stays null until
     * onCreate has run.
     */
    private static Context context;
    private String idActivity;
    public String webViewUrl = "";
    /**
     * Static like homePubObject, so the value is shared through the static accessors rather than
     * through an instance.
     */
    private static TerminalCaracObject caracObject;
    private ConfigObject configObject = null;
    private static HomePubObject homePubObject;

    /**
     * Id of the current activity at front
     */
    private String currentActivityId;


    // Count Down time
    private CountDownTimer mCountDownMdp = null;

    @Override
    public void onCreate() {
        super.onCreate();
        setFirstLunch(true);
        // Every list method and the retention timer read or write through this object, so they
        // need onCreate to have run first.
        preferenceParametre = new PreferenceParameter(this);
        // Getting the application context
        context = getApplicationContext();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogSdv.e("ApplicationSDV", "onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Start a timer that keeps the MDP retention time up to date in the preferences
     *
     * @param retentionTime retention time in milliseconds
     */
    public void countDownMdpStart(long retentionTime) {
        // Cancels any running timer first, so at most one countdown writes the preference at a
        // time.
        countDownMdpStop();

        // A zero or negative time starts no timer: the previous one is still cancelled, but the
        // stored value is left as it was.
        if (retentionTime > 0) {
            // Ticks every 1000 ms; for 5000 ms the ticks report about 5000, 4000, 3000, 2000 and
            // 1000 remaining.
            mCountDownMdp = new CountDownTimer(retentionTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Adapt the preference with the remaining time
                    if (millisUntilFinished > 2000) {
                        // Only values above 2000 ms are stored, so in the example the last ticks
                        // write nothing and onFinish then stores -1.
                        preferenceParametre.setMdpRetentionSecond(millisUntilFinished);
                    }
                }

                public void onFinish() {
                    // The retention time is now over
                    preferenceParametre.setMdpRetentionSecond(-1L);
                }
            };

            // Nothing counts down until start is called; the timer keeps running until it finishes
            // or countDownMdpStop cancels it.
            mCountDownMdp.start();
        }
    }

    /**
     * Stop the current count down
     */
    public void countDownMdpStop() {
        if (mCountDownMdp != null) {
            mCountDownMdp.cancel();
            mCountDownMdp = null;
        }
    }

    public static void setCaracObject(TerminalCaracObject caracObject) {
        ApplicationSdv.caracObject = caracObject;
    }

    public static TerminalCaracObject getCaracObject() {
        return caracObject;
    }

    public SDVUserObject getUser_2() {
        return user;
    }

    public void setUser(SDVUserObject user) {
        this.user = user;
    }

    public boolean isFirstLunch() {
        return isFirstLunch;
    }

    public void setFirstLunch(boolean isFirstLunch) {
        this.isFirstLunch = isFirstLunch;
    }

    public List<String> getListReferenceInput() {
        // The stored limit is read on every call, so a change in settings takes effect on the next
        // get.
        String prefExpedition = preferenceParametre.getValue("PREFERENCE_EXPEDITION");
        LogSdv.i("Application ", "prefExpedition " + prefExpedition);

        int sizeParametre = 0;
        // An empty, missing or "-1" value gives a limit of 0, which empties the history. A
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (prefExpedition != null && !prefExpedition.equals("") && !prefExpedition.equals("-1"))
            sizeParametre = Integer.valueOf(prefExpedition);
        // Reloads the list with at most the limit's number of entries and rewrites the stored JSON
        // in trimmed form.
        savePreferenceExpeditionOnNumberList(sizeParametre);
        return listReferenceInput;
    }

    /**
     * Works on the autocomplete list already in memory and does not reload it from preferences
     * first, unlike addListReferenceInput.
     */
    public void addListListReferenceInputAutoCompletion(String ref) {

        if (listReferenceInputAutoCompletion.contains(ref))
            listReferenceInputAutoCompletion.remove(ref);

        int lenghListAutoCompletion = listReferenceInputAutoCompletion.size();
        // Trimming happens only above 20 entries and drops the oldest, which is the last one
        // because new references go to index 0.
        if (lenghListAutoCompletion > 20) {
            listReferenceInputAutoCompletion.remove(lenghListAutoCompletion - 1);
        }
        listReferenceInputAutoCompletion.add(0, ref);
        savePreferenceExpeditionListAutoCompletion();
    }

    /**
     * Pushes ref to the front of both lists, removing any earlier copy so it appears once, and
     * saves each list after it is changed.
     */
    public void addListReferenceInput(String ref) {

        // Reloads the autocomplete list so that the change below is made to the stored list and
        // not to a stale copy.
        getListReferenceInputAutoCompletion();

        if (listReferenceInputAutoCompletion.contains(ref))
            listReferenceInputAutoCompletion.remove(ref);

        int lenghListAutoCompletion = listReferenceInputAutoCompletion.size();
        if (lenghListAutoCompletion > 20) {
            listReferenceInputAutoCompletion.remove(lenghListAutoCompletion - 1);
        }
        listReferenceInputAutoCompletion.add(0, ref);
        savePreferenceExpeditionListAutoCompletion();


        // Reloads the history list, already trimmed to the current limit, before ref is inserted.
        getListReferenceInput();
        if (listReferenceInput.contains(ref))
            listReferenceInput.remove(ref);

        String prefExpedition = preferenceParametre.getValue("PREFERENCE_EXPEDITION");

        LogSdv.i("Application ", "prefExpedition " + prefExpedition);
        int sizeParametre = 0;
        if (prefExpedition != null && !prefExpedition.equals("") && !prefExpedition.equals("-1"))
            sizeParametre = Integer.valueOf(prefExpedition);


        int lenghArray = listReferenceInput.size();

        // With a limit of 0 no history is kept: the list is emptied and saved, and ref is not
        // added.
        if (sizeParametre == 0) {
            listReferenceInput.clear();
            savePreferenceExpeditionList();
        } else {
            // Example with a limit of 3 and [a,b,c]: adding d removes nothing because 3 is not
            // above 3. The saved list is [d,a,b,c], and the next get trims it back to 3 entries.
            if (lenghArray > sizeParametre) {
                listReferenceInput.remove(lenghArray - 1);
            }
            listReferenceInput.add(0, ref);
            savePreferenceExpeditionList();
        }


    }

    /**
     * Replaces the in-memory history with the first number entries of the stored JSON and then
     * saves that result back, so the stored list shrinks to match.
     */
    public void savePreferenceExpeditionOnNumberList(int number) {
        String json = preferenceParametre.getValue("PREFERENCE_LIST_EXPEDITION_CONSULT");


        int lenghArray = listReferenceInput.size();

        listReferenceInput.clear();
        JSONArray jarray;
        LogSdv.i("", "jarray lenghArray" + lenghArray);
        // A limit of zero or below saves an empty JSON array and so deletes the stored history.
        if (number <= 0) {
            LogSdv.i("", "jarray lenghArray 2" + lenghArray);
            savePreferenceExpeditionList();

        } else {
            // Missing or empty stored JSON leaves the list empty; malformed JSON is caught below
            // and also leaves it empty, which is then saved.
            if (json != null && !json.equals("")) {
                LogSdv.i("", "jarray lenghArray 3" + lenghArray);
                try {
                    jarray = new JSONArray(json);
                    // Runs up to number even when the array is shorter. Out-of-range indexes and
                    // non-string items throw inside the inner try and are skipped.
                    for (int i = 0; i < number; i++) {
                        LogSdv.i("", "jarray 0" + i);
                        try {
                            listReferenceInput.add((String) jarray.get(i));
                        } catch (Exception e) {
                        }
                        LogSdv.i("", "jarray" + i);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Writes the list back even when nothing was loaded, so the stored value always
            // matches the in-memory list.
            savePreferenceExpeditionList();
        }

    }

    /**
     * Serializes the history list into a JSON array string under
     * PREFERENCE_LIST_EXPEDITION_CONSULT.
     */
    private void savePreferenceExpeditionList() {
        JSONArray jsonArray = new JSONArray(listReferenceInput);
        String json = jsonArray.toString();
        LogSdv.i("Application ", "json " + json);
        preferenceParametre.setValue("PREFERENCE_LIST_EXPEDITION_CONSULT", json);
    }

    public List<String> getListReferenceInputAutoCompletion() {
        // The cap of 20 applies on load, so at most 20 stored entries come back into memory.
        savePreferenceExpeditionOnNumberListAutoComplete(20);
        return listReferenceInputAutoCompletion;
    }

    /**
     * Same steps as savePreferenceExpeditionOnNumberList, applied to PREFERENCE_AUTO_COMPLETION,
     * but a number of 0 or below does not clear the list explicitly.
     */
    public void savePreferenceExpeditionOnNumberListAutoComplete(int number) {
        JSONArray jarray;
        String json = preferenceParametre.getValue("PREFERENCE_AUTO_COMPLETION");


        int lenghArray = listReferenceInputAutoCompletion.size();

        listReferenceInputAutoCompletion.clear();

        if (json != null && !json.equals("")) {
            try {
                jarray = new JSONArray(json);
                for (int i = 0; i < number; i++) {
                    LogSdv.i("", "jarray 0" + i);
                    try {
                        listReferenceInputAutoCompletion.add((String) jarray.get(i));
                    } catch (Exception e) {
                    }
                    LogSdv.i("", "jarray" + i);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        savePreferenceExpeditionListAutoCompletion();
    }

    /**
     * Serializes the autocomplete list under PREFERENCE_AUTO_COMPLETION.
     */
    private void savePreferenceExpeditionListAutoCompletion() {
        JSONArray jsonArray = new JSONArray(listReferenceInputAutoCompletion);
        String json = jsonArray.toString();
        LogSdv.i("Application ", "json List autocomplete " + json);
        preferenceParametre.setValue("PREFERENCE_AUTO_COMPLETION", json);
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    public static void setHomePubObject(HomePubObject homePubObject) {
        ApplicationSdv.homePubObject = homePubObject;
    }

    public static HomePubObject getHomePubObject() {
        return homePubObject;
    }

    public ConfigObject getConfigObject() {
        return configObject;
    }

    public void setConfigObject(ConfigObject configObject) {
        this.configObject = configObject;
    }

    /**
     * Keeps the caller's list object itself. The next getListReferenceInput clears that same
     * object and refills it from preferences.
     */
    public void setListReferenceInput(List<String> listReferenceInput) {
        this.listReferenceInput = listReferenceInput;
    }

    public void setListReferenceInputAutoCompletion(List<String> listReferenceInputAutoCompletion) {
        this.listReferenceInputAutoCompletion = listReferenceInputAutoCompletion;
    }

    /**
     * @return the activtyLastAfterExpandableView - Value which indicates the last activty who called an ExpandableListView object
     */
    public int getActivtyLastAfterExpandableView() {
        return activtyLastAfterExpandableView;
    }

    /**
     * @param activtyLastAfterExpandableView - A value which indicates the last activty who called an ExpandableListView object
     */
    public void setActivtyLastAfterExpandableView(int activtyLastAfterExpandableView) {
        this.activtyLastAfterExpandableView = activtyLastAfterExpandableView;
    }

    /**
     * Casts the context stored in onCreate back to this class; before onCreate has run it returns
     * null.
     */
    public static ApplicationSdv getContext() {
        return (ApplicationSdv) context;
    }

    public String getCurrentActivityId() {
        return currentActivityId;
    }

    public void setCurrentActivityId(String currentActivityId) {
        this.currentActivityId = currentActivityId;
    }


}
