/*
 * Base activity shared by the app's screens: it sets up orientation, preferences, image loading,
 * analytics and the login dialog, and it wraps every web-service request the screens send.
 * Lifecycle callbacks record a LIFE_STATUT value, and the asynchronous listeners check it before
 * they show or dismiss progress dialogs. Login state lives in two places that are kept in step:
 * the ApplicationSdv user and the PreferenceParameter store. onResume reloads the user from
 * preferences, handles the forced-logout flag and rebuilds the login dialog, so
 * connexionButtonInit must run after the dialog exists. Each request method builds name/value
 * pairs or a JSON body, adds the stored login and password when a user is connected, and hands
 * them to a new AsyncBaseSdv with a target URL from Config.
 */
package com.zendenia.africa;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zendenia.africa.async.AsyncBaseSdv;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.SDVStatusObject;
import com.zendenia.africa.bean.SDVUserObject;
import com.zendenia.africa.bean.TerminalCaracObject;
import com.zendenia.africa.extendsview.DialogSdv;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.gcmpush.GCMUtils;
import com.zendenia.africa.googleanalytics.TaggageSdv;
import com.zendenia.africa.image.download.ImageLoader;
import com.zendenia.africa.preference.PreferenceParameter;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.GeoLocationUtils;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.utils.Utils;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.zendenia.africa.webservice.WebServiceSDV;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses inherit both the navigation helpers and the request wrappers. The login handlers and
 * menu handlers call getClass on the static mParentContext, so it must be non-null before any of
 * them run.
 */
public class ActivityBase extends FragmentActivity {

    static final String PREF_MDP_RETENTION_TIME = "pref_mdp_retention";

    /**
     * Set to true in onSaveInstanceState. It is cleared again in onResume, but only on the online
     * path.
     */
    public boolean mInstanceIsSave = false;

    // Identifiants des differentes pages
    public static final String ACTIVITY_ID_SPLASH = "0_0";
    /**
     * These identifiers label screens in taggageSdv calls. connexionButtonInit compares the
     * application's current id with five of them, ignoring case, to decide which screen a login or
     * logout is tagged against.
     */
    public static final String ACTIVITY_ID_INTERSTITIEL = "0_1";
    public static final String ACTIVITY_ID_MENU = "1_1";
    /**
     * Used for the login dialog itself: requesting the dialog, its language tag and a refused
     * login are all tagged with this id.
     */
    public static final String ACTIVITY_ID_CONNEXION = "X_0";
    public static final String ACTIVITY_ID_MES_EXPEDITIONS = "2_1";
    public static final String ACTIVITY_ID_RESULTAT = "2_2";
    public static final String ACTIVITY_ID_DETAILS_EXP_EASY = "2_3a";
    public static final String ACTIVITY_ID_DETAILS_EXP_FULL = "2_3b";
    public static final String ACTIVITY_ID_MES_ALERTES = "3_1";
    public static final String ACTIVITY_ID_AGENCES = "4_1";
    public static final String ACTIVITY_ID_FICHE_AGENCE = "4_2";
    public static final String ACTIVITY_ID_CARTE = "4_3";
    public static final String ACTIVITY_ID_PARAMETRES = "5_1";
    public static final String ACTIVITY_ID_LIVE = "6_1";
    public static final String ACTIVITY_ID_PARTAGE = "6_2";
    public static final String ACTIVITY_ID_SAVEPROGRAM = "7_1";
    public static final String ACTIVITY_ID_MES_NEWS = "8_1";
    public static final String ACTIVITY_ID_UNE_NEW = "8_2";
    public static final String ACTIVITY_ID_PUB = "9_1";

    /**
     * Shared by every instance because it is static. Its simple class name decides where the login
     * and logout flows navigate, and whether isReloadActivityAfterLogin restarts the screen.
     */
    protected static Context mParentContext = null;
    public static final String PREFERENCE_LSTR = "PREFERENCE_LSTR";
    public static final String PREFS_NAME_FILTER = "json_parameter";
    public static final String PREF_USER = "sdv_pref_user";
    /**
     * A successful login writes the trimmed login and password under PREF_LOGIN and PREF_MDP. The
     * login button reads PREF_LOGIN back when it opens the dialog.
     */
    public static final String PREF_MDP = "pref_mdp";
    public static final String PREF_LOGIN = "pref_login";
    public String lang;

    /**
     * Created in onCreate. It holds the stored user, the password-retention value and the screen
     * preferences read by getPreferenceScreen and goToPreferenceHomePage.
     */
    protected PreferenceParameter mPreferenceParameter;
    /**
     * Replaced by each dialogSdvConnectionInit call. The login button, the logout confirmation and
     * the login callbacks all dereference it, so it must be built before connexionButtonInit's
     * handlers fire.
     */
    protected DialogSdv mDialogConnexion = null;
    public ApplicationSdv applicationSdv = null;
    /**
     * Created only once by finishInterstitielScreen. goToPreferenceHomePage cancels it.
     */
    protected CountDownTimer countDownTimer = null;
    public ImageLoader mImageLoader = null;
    protected LocationManager lm;
    /**
     * Computed once in onCreate and never refreshed. A screen created offline therefore skips the
     * online work in every later onResume.
     */
    protected boolean bOnline = false;
    /**
     * Read by the web-service callbacks. While it is PAUSE or DESTROY, they skip showing and
     * dismissing progress dialogs, because the window may be gone.
     */
    public LIFE_STATUT lifeStatut = LIFE_STATUT.CREATE;
    public LocationManager locationManager = null;
    /**
     * Captured once at creation. The tagMessage calls in the login, logout and password flows use
     * this value, not the application's id at click time.
     */
    String currentActivityId = "";

    public TaggageSdv taggageSdv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applicationSdv = (ApplicationSdv) getApplicationContext();

        // The orientation follows the resource flag: tablets are locked to landscape and phones to
        // portrait.
        if (isTablette()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mPreferenceParameter = new PreferenceParameter(this);
        mImageLoader = new ImageLoader(this);
        lifeStatut = LIFE_STATUT.CREATE;

        // This is the only place the connectivity state is sampled. onResume decides on this
        // stored value, not on the live network.
        bOnline = Utils.isOnline(this);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Taggage google analytic (Google Analytics)
        taggageSdv = new TaggageSdv(this);

        // Id de l'activity courante, fourni par l'application
        try{
            // Any failure while reading the id leaves an empty string, so the tagging calls still
            // get a non-null screen id.
            currentActivityId = applicationSdv.getCurrentActivityId();
        }catch(Exception e){
            currentActivityId = "";
        }
    }

    @Override
    protected void onDestroy() {
        // The state becomes DESTROY after super.onDestroy. Callbacks that finish later then leave
        // their progress dialogs alone.
        super.onDestroy();
        LogSdv.i("ActivityBase", "onDestroy");
        lifeStatut = LIFE_STATUT.DESTROY;
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogSdv.i("ActivityBase", "onPause");
        lifeStatut = LIFE_STATUT.PAUSE;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogSdv.i("ActivityBase", "onRestoreInstanceState");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (bOnline) {
            // Stores the device description in WebServiceSDV's static tObj, where it is shared by
            // every later request. getTerminalCaracs also applies the chosen locale as a side
            // effect.
            WebServiceSDV.tObj = getTerminalCaracs();
            if (mInstanceIsSave) {
                Intent intent = new Intent(this, ActivityInterstitiel.class);
            }
            mInstanceIsSave = false;

            LogSdv.i("ActivityBase", "onResume");
            // lifeStatut becomes RESUME only on this online path. Offline, it keeps its previous
            // value, for example PAUSE, so the callbacks keep skipping their progress dialogs.
            lifeStatut = LIFE_STATUT.RESUME;
        }
        // The dialog is rebuilt only when it is not visible. An open login dialog therefore keeps
        // the text the user has typed while the activity pauses and resumes.
        if (bOnline && (mDialogConnexion == null || !mDialogConnexion.isShowing())) {
            dialogSdvConnectionInit();
        }

        Log.i("ActivityBase", "mPreferenceParameter.getMdpRetentionSecond() " + mPreferenceParameter.getMdpRetentionSecond());

        // -1 is the marker for a forced logout. The stored user is marked disconnected and saved,
        // and the same screen is restarted from its own intent. The value is then reset to 0, so
        // the next resume does not log out again.
        if (mPreferenceParameter.getMdpRetentionSecond() == -1) { // Propriété set lorsque le tps est fini, on force la déconnexion.
            SDVUserObject user = applicationSdv.getUser_2();
            user.setConnected(false);
            mPreferenceParameter.setUser(user);
            // Effet de déconnexion
            Intent intent = getIntent();
            finish();
            startActivity(intent);
            // fin effet
            mPreferenceParameter.setMdpRetentionSecond(0);
        }
        // The countdown restarts with whatever retention value is stored now. That value is 0
        // right after a forced logout.
        applicationSdv.countDownMdpStart(mPreferenceParameter.getMdpRetentionSecond());
        // Copies the preference user into the application, so getUser_2 and isUserConnected see
        // the same state as the stored user.
        applicationSdv.setUser(mPreferenceParameter.getUser());

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is raised after the framework has saved the state. onResume clears it again.
        super.onSaveInstanceState(outState);
        mInstanceIsSave = true;
        LogSdv.i("ActivityBase", "onSaveInstanceState");
    }

    @Override
    protected void onStart() {
        // Analytics activity tracking starts here and stops in onStop, so every visible period of
        // the screen is reported as a pair.
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogSdv.i("ActivityBase", "onStop");
        EasyTracker.getInstance(this).activityStop(this);
    }

    protected void showGPSDisabledAlertToUser(){
        // The dialog cannot be cancelled with the back key, so the user must pick an answer. "Yes"
        // opens the system location settings and "No" just closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getText(R.string.error_device_non_gps))
                .setCancelable(false)
                .setPositiveButton(getText(R.string.msg_btn_oui),
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id){
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton(getText(R.string.msg_btn_non),
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    public boolean isTablette(){
        // The answer comes from the boolean resource R.bool.isTablet, which resource qualifiers
        // can set per screen size. The code does not measure the screen.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        LogSdv.i("ActivityBase", "orientation isTablette " + isTablet);

        return isTablet;
    }

    /**
     * Returns the stored PREFERENCE_REFRESH value unchanged, which may be null, empty or "-1".
     * Callers must handle those cases themselves.
     */
    protected String getPrefernceRefresh(){
        String strPreference = mPreferenceParameter
                .getValue("PREFERENCE_REFRESH");
        if ((null == strPreference) || strPreference.equals("")){
        } else if (strPreference.equals("-1")){
        }
        return strPreference;
    }

    protected String getPreferenceExpedition(){
        String strPreference = mPreferenceParameter
                .getValue("PREFERENCE_EXPEDITION");
        // A null, empty or "-1" value all become "0", so callers always receive a usable
        // selection.
        if ((null == strPreference) || strPreference.equals("")){
            strPreference = "0";
        } else if (strPreference.equals("-1")){
            strPreference = "0";
        }
        return strPreference;
    }

    protected String getPreferenceScreen(){
        String strPreference = mPreferenceParameter
                .getValue("PREFERENCE_SCREEN");
        // A null, empty or "-1" value becomes "1". goToPreferenceHomePage reads the same key but
        // sends those cases to the menu path instead.
        if ((null == strPreference) || strPreference.equals("")){
            strPreference = "1";
        } else if (strPreference.equals("-1")){
            strPreference = "1";
        }
        return strPreference;
    }

    protected void gotoMenu(){
        ImageButton buttonMenu = (ImageButton) findViewById(R.id.idImageButtonMenu);
        // The click only finishes this screen with the left-to-right animation, which goes back to
        // whatever activity lies beneath it. mParentContext must still be non-null, because
        // getClass runs on it first.
        buttonMenu.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                String className = mParentContext.getClass().getSimpleName();
                startActivityToMenu();
            }
        });
    }

    protected void gotoMenuActivity(){
        ImageButton buttonMenu = (ImageButton) findViewById(R.id.idImageButtonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener(){

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v){
                String className = mParentContext.getClass().getSimpleName();

                Intent activityIntent;

                // A new menu activity is started after this one finishes. The transition is set
                // between the two calls, so the left-to-right animation covers the switch.
                activityIntent = new Intent(getApplicationContext(), ActivityMenu.class);
                finish();
                overridePendingTransition(R.anim.left_to_right_in_anim,
                        R.anim.left_to_right_out_anim);
                startActivity(activityIntent);
            }
        });
    }

    protected void gotoMenuCreateActivityMenu(){
        // Unlike gotoMenu, this handler starts the menu activity itself. It uses CLEAR_TOP, so a
        // menu already on the back stack is reused and the screens above it are cleared.
        ImageButton buttonMenu = (ImageButton) findViewById(R.id.idImageButtonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                startActivityToMenuCreateActivityMenu();
            }
        });
    }

    @SuppressLint("NewApi")
    protected void startActivityToMenuCreateActivityMenu(){
        // The intent is built from mParentContext, not from this activity. This screen is finished
        // after the start, so the menu becomes the top screen.
        Intent intent = new Intent(mParentContext, ActivityMenu.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right_in_anim,
                R.anim.left_to_right_out_anim);
        finish();
    }

    protected void startActivityToMenu(){
        // Starts no new screen. The caller returns to whatever activity lies below, with the
        // left-to-right animation.
        finish();
        overridePendingTransition(R.anim.left_to_right_in_anim,
                R.anim.left_to_right_out_anim);
    }

    protected void gotoMenuFinshActivity(){
        // Same behaviour as startActivityToMenu, but attached directly to the menu button.
        ImageButton buttonMenu = (ImageButton) findViewById(R.id.idImageButtonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                finish();
                overridePendingTransition(R.anim.left_to_right_in_anim,
                        R.anim.left_to_right_out_anim);
            }
        });
    }

    /**
     * The left-to-right pair is used for going back and the right-to-left pair for going forward.
     * These helpers must be called right after finish or startActivity to take effect.
     */
    protected void animationLeftToRight(){
        overridePendingTransition(R.anim.left_to_right_in_anim,
                R.anim.left_to_right_out_anim);
    }

    protected void animationRightToLeft(){
        overridePendingTransition(R.anim.right_to_left_in_anim,
                R.anim.right_to_left_out_anim);
    }

    protected void startActivityExpeditionSearch(){
        // setFlags replaces any other flags with CLEAR_TOP, so an expedition-search screen already
        // on the stack is brought back and the screens above it are cleared.
        Intent intent = new Intent(mParentContext, ActivityExpeditions.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right_in_anim,
                R.anim.left_to_right_out_anim);
    }

    /**
     * @param cl Class de l'activite a lancer apres Menu
     */
    protected void startActivityLostMenu(Class<?> cl){
        // Opens the given activity class on top of this one, with the forward animation. This
        // screen is not finished.
        Intent intent = new Intent(this, cl);
        startActivity(intent);
        overridePendingTransition(R.anim.right_to_left_in_anim,
                R.anim.right_to_left_out_anim);
    }

    /**
     * @param fragment ecran de HomeFragmentActivity a afficher apres Menu
     */
    protected void startActivityLostMenu(HomeFragmentActivity.Fragments fragment){
        // The enum value travels as the "fragment" extra, which is Serializable because it is an
        // enum. HomeFragmentActivity reads it to choose which screen to show.
        Intent intent = new Intent(this, HomeFragmentActivity.class);
        intent.putExtra("fragment", fragment);
        startActivity(intent);
        overridePendingTransition(R.anim.right_to_left_in_anim,
                R.anim.right_to_left_out_anim);
    }

    protected void gotoBack(){
        // Finishes the screen with the backward animation. The layout must contain
        // idImageButtonPrev, or this call throws a NullPointerException.
        ImageButton buttonPrev = (ImageButton) findViewById(R.id.idImageButtonPrev);
        buttonPrev.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                finish();
                animationLeftToRight();
            }
        });
    }

    protected void unbindDrawables(View view){
        // The root view's background is treated as a BitmapDrawable, and its bitmap is recycled. A
        // missing root, a null background or another drawable type throws, and the empty catch
        // swallows it, so the recursive pass below still runs.
        try{
            ((BitmapDrawable) findViewById(R.id.rootView).getBackground())
                    .getBitmap().recycle();

            if ((BitmapDrawable) findViewById(R.id.rootView).getBackground() != null){
                ((BitmapDrawable) findViewById(R.id.rootView).getBackground()).setCallback(null);
            }

            LogSdv.i("***", " unbindDrawables unbindDrawables ");
            System.gc();
        }
        catch (Exception e){

        }

        // The recursion clears drawable callbacks depth-first. Each child is processed before its
        // parent's children are removed.
        if (view != null){
            if (view.getBackground() != null){
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup){
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                // AdapterView subclasses throw UnsupportedOperationException from removeAllViews,
                // so their children are left in place.
                if (!(view instanceof AdapterView)){
                    ((ViewGroup) view).removeAllViews();
                }
            }
        }
    }

    /**
     * Chooses between two button modes. A connected user gets a logout icon and a confirmation
     * dialog. Anyone else gets a login icon that opens mDialogConnexion, which must already exist.
     */
    public void connexionButtonInit(){
        LogSdv.i("***", " user connexionButtonInit ");
        ImageButton connexionImageButton = (ImageButton) findViewById(R.id.idButtonDisconnect);
        SDVUserObject userSDV = applicationSdv.getUser_2();
        if (userSDV != null){
            LogSdv.i("***", " user connexionButtonInit " + userSDV.isConnected());
        }

        // In the connected branch the button is used without a null check. The current layout must
        // contain idButtonDisconnect whenever a user is logged in.
        if (null != userSDV && userSDV.isConnected()){
            connexionImageButton
                    .setBackgroundResource(R.drawable.xml_buttons_logout);
            connexionImageButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v){
                    // The id is read from the application at click time. Only the five listed
                    // screens get a disconnect tag, and other screens go straight to the dialog.
                    String currentId = applicationSdv.getCurrentActivityId();
                    if (currentId.equalsIgnoreCase(ActivityBase.ACTIVITY_ID_MES_EXPEDITIONS)){
                        taggageSdv.tagConnexion(ActivityBase.ACTIVITY_ID_MES_EXPEDITIONS, false); // Taggage disconnect ecran 2_1
                    }else if (currentId.equalsIgnoreCase(ActivityBase.ACTIVITY_ID_RESULTAT)){
                        taggageSdv.tagConnexion(ActivityBase.ACTIVITY_ID_RESULTAT, false); // Taggage disconnect ecran 2_2
                    }else if (currentId.equalsIgnoreCase(ActivityBase.ACTIVITY_ID_DETAILS_EXP_EASY)){
                        taggageSdv.tagConnexion(ActivityBase.ACTIVITY_ID_DETAILS_EXP_EASY, false); // Taggage disconnect ecran 2_3a
                    }else if (currentId.equalsIgnoreCase(ActivityBase.ACTIVITY_ID_DETAILS_EXP_FULL)){
                        taggageSdv.tagConnexion(ActivityBase.ACTIVITY_ID_DETAILS_EXP_FULL, false); // Taggage disconnect ecran 2_3b
                    }else if (currentId.equalsIgnoreCase(ActivityBase.ACTIVITY_ID_MES_ALERTES)){
                        taggageSdv.tagConnexion(ActivityBase.ACTIVITY_ID_MES_ALERTES, false); // Taggage disconnect ecran 3_1
                    }

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            SDVUserObject user;
                            switch (which){
                                // A confirmed logout marks the user disconnected in both stores,
                                // stops the password countdown and zeroes the retention value. A
                                // later onResume therefore neither logs out again nor restarts the
                                // timer with an old value.
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Yes button clicked
                                    user = applicationSdv.getUser_2();
                                    user.setConnected(false);
                                    mPreferenceParameter.setUser(user);
                                    applicationSdv.setUser(user);
                                    mDialogConnexion.dismiss();
                                    applicationSdv.countDownMdpStop();
                                    mPreferenceParameter.setMdpRetentionSecond(0);

                                    taggageSdv.tagMessage(currentActivityId, "Succes", 6);

                                    String className = mParentContext.getClass()
                                            .getSimpleName();
                                    // The exit depends on the screen type. On the expandable
                                    // expedition view, a last-screen value of 1 finishes back to
                                    // the caller, and 0 reopens expedition search. ActivityAlert
                                    // finishes without animation. Every branch returns before the
                                    // generic handling below.
                                    if (className
                                            .equalsIgnoreCase("ActivityExpeditionsExpandableView")
                                            && applicationSdv
                                            .getActivtyLastAfterExpandableView() == 1){
                                        startActivityToMenu();
                                        return;
                                    } else if (className
                                            .equalsIgnoreCase("ActivityExpeditionsExpandableView")
                                            && applicationSdv
                                            .getActivtyLastAfterExpandableView() == 0){
                                        finish();
                                        startActivityExpeditionSearch();
                                        return;
                                    } else{
                                        if (className
                                                .equalsIgnoreCase("ActivityAlert")){
                                            finish();
                                            overridePendingTransition(0, 0);
                                            return;
                                        }
                                    }

                                    // The results screen also falls back to expedition search.
                                    // Other screens either reload themselves, or keep running with
                                    // the icon switched back to login.
                                    if (className
                                            .equalsIgnoreCase("ActivityResultatExpedition")){
                                        finish();
                                        startActivityExpeditionSearch();
                                        return;
                                    } else{
                                        if (isReloadActivityAfterLogin()){
                                            // The screen restarts from its own intent, with both
                                            // transitions disabled. The new instance then builds
                                            // its button from the now disconnected user.
                                            Intent intent = getIntent();
                                            finish();
                                            overridePendingTransition(0, 0);
                                            startActivity(intent);
                                            overridePendingTransition(0, 0);
                                        } else{
                                            ImageButton connexionImageButton2;
                                            connexionImageButton2 = (ImageButton) findViewById(R.id.idButtonDisconnect);
                                            connexionImageButton2
                                                    .setBackgroundResource(R.drawable.xml_buttons_login);
                                            mDialogConnexion.dismiss();
                                        }
                                    }
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // No button clicked
                                    mDialogConnexion.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            ActivityBase.this);

                    builder.setMessage(R.string.confirmation_deconnexion)
                            .setPositiveButton(getString(R.string.msg_btn_oui),
                                    dialogClickListener)
                            .setNegativeButton(getString(R.string.msg_btn_non),
                                    dialogClickListener).show();
                }
            });
        } else if (null != connexionImageButton){
            // The else branch runs when no user or a disconnected user is present. The null check
            // skips layouts that have no login button.
            connexionImageButton.setBackgroundResource(R.drawable.xml_buttons_login);
            connexionImageButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v){
                    // Both fields are looked up in the existing dialog, so dialogSdvConnectionInit
                    // must have run first.
                    EditText identifiantEditText = (EditText) mDialogConnexion.findViewById(R.id.idEditIdentifiant);
                    EditText motdepasseEditText = (EditText) mDialogConnexion.findViewById(R.id.idEditMotdepasse);

                    // Get login
                    String strPreference = mPreferenceParameter.getValue(PREF_LOGIN);
                    // A stored login only changes the logging. The password field ends up empty on
                    // both branches.
                    if ((strPreference == null) || strPreference.equals("")){
                        identifiantEditText.setText("");
                        motdepasseEditText.setText("");
                    } else{
                        motdepasseEditText.setText(strPreference);
                        motdepasseEditText.setText("");
                        LogSdv.i("ActivityBase", "Authentification login userNotNull " + strPreference);
                    }

                    // After the dialog opens, the login request and the preferred language are
                    // tagged against the connection screen id.
                    mDialogConnexion.show();

                    taggageSdv.tagUser(ACTIVITY_ID_CONNEXION); // Taggage demande connexion ecran x_0
                    taggageSdv.tagLanguage(mPreferenceParameter.getValue("PREFERENCE_LANGUE"), ACTIVITY_ID_CONNEXION); // Taggage langue ecran x_0

                }
            });
        }
    }

    /**
     * Builds a fresh, full-screen login dialog and wires its close, lost-password and submit
     * buttons. The dialog is stored in mDialogConnexion and also returned.
     */
    public DialogSdv dialogSdvConnectionInit(){
        // Calcul de la taille de l'écran
        int screenWidth = Utils.getDisplayMetrics(this).widthPixels;
        // Both sizes come from Utils.getDisplayMetrics. They are applied below so the dialog
        // covers the whole screen, anchored at the top.
        int screenHeight = Utils.getDisplayMetrics(this).heightPixels;

        // DialogSdv connection
        mDialogConnexion = new DialogSdv(this);
        // The layout must be set before the window attributes and the findViewById calls. The
        // lookups below search this content.
        mDialogConnexion.setContentView(R.layout.layout_connexion);
        // Passage en plein écran en hauteur et largeur
        WindowManager.LayoutParams params = mDialogConnexion.getWindow()
                .getAttributes();
        params.gravity = Gravity.TOP;
        params.width = screenWidth;
        params.height = screenHeight;
        mDialogConnexion.getWindow().setAttributes(params);

        // display login
        if (null != applicationSdv.getUser_2())
        {
            // When a user object exists, the identifier is pre-filled. The "" + prefix turns a
            // null login into the text "null".
            EditText identifiantEditText = (EditText) mDialogConnexion
                    .findViewById(R.id.idEditIdentifiant);
            identifiantEditText.setText("" + applicationSdv.getUser_2().getLogin());
        }

        // Evenement fermeture de la popup de dialogue
        ImageButton imageButtonCloseLoginDialog = (ImageButton) mDialogConnexion
                .findViewById(R.id.idButtonCloseLogin);
        imageButtonCloseLoginDialog
                .setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        mDialogConnexion.dismiss();
                    }
                });

        // The lost-password button sends only the trimmed identifier. An empty identifier shows a
        // local alert and sends no request.
        Button imageButtonMotdepasseoubie = (Button) mDialogConnexion
                .findViewById(R.id.idButtonMotdepasseoublie);
        imageButtonMotdepasseoubie
                .setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        EditText identifiantEditText = (EditText) mDialogConnexion
                                .findViewById(R.id.idEditIdentifiant);

                        // The identifier is read at click time, so text the user typed after the
                        // dialog was built is included.
                        String identifiant = identifiantEditText.getText()
                                .toString().trim();

                        final ProgressDialogSdv progressDialog = new ProgressDialogSdv(
                                ActivityBase.this);

                        // mot de passe perdu
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("login", identifiant));
                        if (identifiant.equals("")){
                            setPopupMessage(getString(R.string.connexion_alerte_login), false).show();
                        } else{
                            getPassWord(params, new WSListener(){

                                @Override
                                public void onRemoteCallStart(){
                                    // The progress dialog is shown only while the activity is
                                    // neither paused nor destroyed. Exceptions from show, such as
                                    // a window that is already gone, are printed and ignored.
                                    if (!lifeStatut.equals(LIFE_STATUT.PAUSE)
                                            && !lifeStatut.equals(LIFE_STATUT.DESTROY)){
                                        try{
                                            progressDialog.show();
                                        }catch (IllegalArgumentException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onRemoteCallComplete(Object object,
                                                                 Exception exception){
                                    if (!lifeStatut.equals(LIFE_STATUT.PAUSE)
                                            && !lifeStatut.equals(LIFE_STATUT.DESTROY)){
                                        try{
                                            progressDialog.dismiss();
                                        }catch (IllegalArgumentException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                    // A network exception only adds an error popup. A non-null
                                    // response object is still parsed below.
                                    if (null != exception
                                            && (exception instanceof IOException || exception instanceof ClientProtocolException)){
                                        showPopUpErrorNetWork();
                                    }
                                    if (null != object){
                                        String result = (String) object;

                                        try{
                                            // The response is expected to be JSON with a "root"
                                            // object, carrying an integer "status" and a "msg".
                                            // The server message is shown in both cases: a status
                                            // of 0 is tagged as an error, and anything else as a
                                            // success. Malformed JSON is ignored without a popup.
                                            JSONObject jsonObject = new JSONObject(result);

                                            JSONObject jsonObjectRoot = jsonObject.getJSONObject("root");

                                            if (jsonObjectRoot.getInt("status") == 0){
                                                setPopupMessage(jsonObjectRoot.getString("msg"), false).show();
                                                taggageSdv.tagMessage(currentActivityId, "Erreur", 2);
                                            } else{
                                                taggageSdv.tagMessage(currentActivityId, "Succes", 7);
                                                setPopupMessage(jsonObjectRoot.getString("msg"), false).show();
                                            }
                                        } catch (JSONException e){
                                        }
                                    }
                                }
                            });
                        }

                    }
                });

        // The submit button validates both fields, then calls getAuthent, then applies the result
        // to the user stores, the countdown and the navigation.
        Button imageButtonValiderLogin = (Button) mDialogConnexion
                .findViewById(R.id.idButtonValiderLogin);
        imageButtonValiderLogin
                .setOnClickListener(new View.OnClickListener(){

                    // These field initializers run once, when the listener is built. They keep the
                    // EditTexts of this particular dialog, and setMessageToDialogSdv writes to
                    // those same fields.
                    EditText identifiantEditText = (EditText) mDialogConnexion
                            .findViewById(R.id.idEditIdentifiant);
                    EditText motdepasseEditText = (EditText) mDialogConnexion
                            .findViewById(R.id.idEditMotdepasse);

                    @Override
                    public void onClick(View v){
                        // Mirrors the logout tagging, with the connect flag set to true. Screens
                        // outside the five listed ids are not tagged.
                        String currentId = applicationSdv.getCurrentActivityId();
                        if (currentId.equalsIgnoreCase(ActivityBase.ACTIVITY_ID_MES_EXPEDITIONS)){
                            taggageSdv.tagConnexion(ActivityBase.ACTIVITY_ID_MES_EXPEDITIONS, true); // Taggage connect ecran 2_1
                        }else if (currentId.equalsIgnoreCase(ActivityBase.ACTIVITY_ID_RESULTAT)){
                            taggageSdv.tagConnexion(ActivityBase.ACTIVITY_ID_RESULTAT, true); // Taggage connect ecran 2_2
                        }else if (currentId.equalsIgnoreCase(ActivityBase.ACTIVITY_ID_DETAILS_EXP_EASY)){
                            taggageSdv.tagConnexion(ActivityBase.ACTIVITY_ID_DETAILS_EXP_EASY, true); // Taggage connect ecran 2_3a
                        }else if (currentId.equalsIgnoreCase(ActivityBase.ACTIVITY_ID_DETAILS_EXP_FULL)){
                            taggageSdv.tagConnexion(ActivityBase.ACTIVITY_ID_DETAILS_EXP_FULL, true); // Taggage connect ecran 2_3b
                        }else if (currentId.equalsIgnoreCase(ActivityBase.ACTIVITY_ID_MES_ALERTES)){
                            taggageSdv.tagConnexion(ActivityBase.ACTIVITY_ID_MES_ALERTES, true); // Taggage connect ecran 3_1
                        }

                        final ProgressDialogSdv progressDialog = new ProgressDialogSdv(ActivityBase.this);
                        String identifiant = identifiantEditText.getText().toString().trim();
                        String motdepasse = motdepasseEditText.getText().toString().trim();

                        WebServiceSDV.getSingleton(Config.WS_URL_AUTHENTIFICATION);

                        // get authent
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("login", identifiant));
                        params.add(new BasicNameValuePair("pwd", motdepasse));

                        // Each empty-field case gets its own message. Both fields empty is checked
                        // first, so its combined message wins over the two single-field alerts.
                        if (identifiant.equals("") && motdepasse.equals("")){
                            AlertDialog.Builder alertDialog = setPopupMessage(getString(R.string.connexion_alerte_login_et_password), false);
                            alertDialog.show();
                        } else if (identifiant.equals("")){
                            AlertDialog.Builder alertDialog = setPopupMessage(getString(R.string.connexion_alerte_login), false);
                            alertDialog.show();
                        } else if (motdepasse.equals("")){
                            AlertDialog.Builder alertDialog = setPopupMessage(getString(R.string.connexion_alerte_password), false);
                            alertDialog.show();
                        } else{
                            LogSdv.i("ActivityBase", "Authentification login " + identifiant);

                            // The request sends only "login" and "pwd". Any signed-in user already
                            // stored in the application is not added here.
                            getAuthent(params, new WSListener(){

                                @Override
                                public void onRemoteCallStart(){
                                    if (!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)){
                                        try{
                                            progressDialog.show();
                                        } catch (IllegalArgumentException e){
                                            e.printStackTrace();
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onRemoteCallComplete(Object object,
                                                                 Exception exception){
                                    if (!lifeStatut.equals(LIFE_STATUT.PAUSE)
                                            && !lifeStatut.equals(LIFE_STATUT.DESTROY)){
                                        try{
                                            progressDialog.dismiss();
                                        }catch (IllegalArgumentException e){
                                            e.printStackTrace();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    // A network error shows a popup and then falls through to
                                    // parsing, so a null response also ends up on the refused path
                                    // below.
                                    if (null != exception
                                            && (exception instanceof IOException || exception instanceof ClientProtocolException)){
                                        showPopUpErrorNetWork();
                                    }
                                    String result = null;
                                    if (null != object){
                                        result = (String) object;
                                    }

                                    // If the result is null or not valid JSON, jsonObjectAuthent
                                    // stays null. The next getJSONObject call then throws a
                                    // NullPointerException that lands in the generic catch.
                                    // bRootExist stays true but jsonObjectRoot stays null, so the
                                    // else branch runs.
                                    JSONObject jsonObjectAuthent = null;
                                    try{
                                        jsonObjectAuthent = new JSONObject(result);
                                    } catch (JSONException e){
                                        LogSdv.e("ActivityBase", "jsonObjectAuthent " + e.getMessage());
                                    }
                                    JSONObject jsonObjectRoot = null;
                                    boolean bRootExist = true;
                                    try{
                                        jsonObjectRoot = jsonObjectAuthent.getJSONObject("root");
                                    } catch (JSONException e){
                                        LogSdv.e("ActivityBase", "jsonObjectRoot " + e.getMessage());
                                        bRootExist = false;
                                    } catch (Exception e){
                                        LogSdv.e("ActivityBase", "No root in authen json");
                                    }
                                    // A "root" object is required to build a user. Without one,
                                    // the response is passed to SDVStatusObject and the refused
                                    // message is shown.
                                    if (bRootExist && jsonObjectRoot != null){
                                        SDVUserObject userObject = null;
                                        try{
                                            // The user is built from the root object. The login
                                            // and password come from the dialog fields, not from
                                            // the response.
                                            userObject = new SDVUserObject(jsonObjectRoot);
                                            userObject.setLogin(identifiantEditText.getText().toString().trim());
                                            userObject.setPwd(motdepasseEditText.getText().toString().trim());

                                            LogSdv.i("ActivityBase", "jsonObjectAuthent userObject status " + jsonObjectRoot.getString("status"));
                                            // Only the string status "1" counts as a successful
                                            // login. Any other value shows the refused popup,
                                            // clears both fields and sets red error hints on them.
                                            if (jsonObjectRoot.getString("status").equals("1")){
                                                taggageSdv.tagMessage(currentActivityId, "Succes", 5);

                                                LogSdv.i("ActivityBase", "jsonObjectAuthent userObject connected");
                                                userObject.setConnected(true);
                                                // The user is written to the application and to
                                                // preferences, and the login and password keys are
                                                // also saved separately.
                                                applicationSdv.setUser(userObject);
                                                mPreferenceParameter.setValue(PREF_LOGIN, userObject.getLogin());
                                                mPreferenceParameter.setValue(PREF_MDP, userObject.getPwd());

                                                mPreferenceParameter.setUser(userObject);

                                                // The connection time comes from the config object,
                                                // in days, and defaults to 3 when it is missing or
                                                // not a number.
                                                int tpsConnect = 3;
                                                try{
                                                    tpsConnect = Integer.parseInt(applicationSdv.getConfigObject().tpsconect);
                                                } catch (Exception e){
                                                }
                                                LogSdv.i("ActivityBase", "countdown tpsConnect " + tpsConnect);

                                                // Days are turned into milliseconds with int
                                                // arithmetic. For 3 days: 3 × 24 × 60 × 60 × 1000 =
                                                // 259,200,000. The product stays within int range
                                                // only up to 24 days; 25 days would be
                                                // 2,160,000,000, above Integer.MAX_VALUE.
                                                applicationSdv.countDownMdpStart(tpsConnect * 24 * 60 * 60 * 1000);

                                                Log.i("ActivityBase", "isReloadActivityAfterLogin " + isReloadActivityAfterLogin());

                                                // Push registration runs only after the user has
                                                // been stored as connected.
                                                GCMUtils.registerApplication(ActivityBase.this);

                                                // On the expandable view with last-screen value 0,
                                                // or on the results screen, the app goes back to
                                                // expedition search. Elsewhere the success popup
                                                // either restarts the screen when OK is pressed, or
                                                // swaps the icon to logout and closes the login
                                                // dialog.
                                                String className = mParentContext.getClass().getSimpleName();
                                                if (className.equalsIgnoreCase("ActivityExpeditionsExpandableView")
                                                        && applicationSdv.getActivtyLastAfterExpandableView() == 0){
                                                    finish();
                                                    startActivityExpeditionSearch();
                                                } else{
                                                    if (className.equalsIgnoreCase("ActivityResultatExpedition")){
                                                        finish();
                                                        startActivityExpeditionSearch();
                                                    } else{
                                                        if (isReloadActivityAfterLogin()){
                                                            AlertDialog.Builder alertDialog = setPopupMessage(getString(R.string.title_connexion_reussie_popup), true);
                                                            alertDialog.show();
                                                        } else{
                                                            ImageButton connexionImageButton = (ImageButton) findViewById(R.id.idButtonDisconnect);
                                                            connexionImageButton.setBackgroundResource(R.drawable.xml_buttons_logout);

                                                            AlertDialog.Builder alertDialog = setPopupMessage(getString(R.string.title_connexion_reussie_popup), false);
                                                            alertDialog.show();

                                                            if (mDialogConnexion.isShowing()){
                                                                mDialogConnexion.dismiss();
                                                            }
                                                        }
                                                    }
                                                }
                                            } else{
                                                taggageSdv.tagMessage(currentActivityId, "Erreur", 5);
                                                AlertDialog.Builder alertDialog = setPopupMessage(getString(R.string.title_connexion_refuse_popup), false);
                                                alertDialog.show();
                                                setMessageToDialogSdv();
                                                // A refused login is tagged twice: once against the
                                                // screen captured at creation, and once against the
                                                // connection dialog id.
                                                taggageSdv.tagMessage(ActivityBase.ACTIVITY_ID_CONNEXION, "Erreur", 1);
                                            }
                                        } catch (Exception e){
                                            LogSdv.e("ActivityBase", "userObject " + e.getMessage());
                                        }
                                    } else{
                                        // Without a root object, the whole response is handed to
                                        // SDVStatusObject. Any exception there, including one
                                        // caused by a null response, is only logged.
                                        try{
                                            SDVStatusObject statusAuthent = new SDVStatusObject(jsonObjectAuthent);
                                            AlertDialog.Builder alertDialog = setPopupMessage(getString(R.string.title_connexion_refuse_popup), false);
                                            alertDialog.show();
                                            setMessageToDialogSdv();
                                        } catch (Exception e){
                                            LogSdv.e("ActivityBase", "statusAuthent " + e.getMessage());
                                        }
                                    }
                                }
                            });
                        }
                    }

                    // Clears both fields and puts the error text in red into their hints. The user
                    // then sees why the login failed without any text left to delete.
                    final void setMessageToDialogSdv(){
                        identifiantEditText.setText("");
                        identifiantEditText
                                .setHint(Html
                                        .fromHtml("<font color='#FF0000'>"
                                                + getString(R.string.connexion_identifiant_incorrect)
                                                + "</font> "));

                        motdepasseEditText.setText("");
                        motdepasseEditText
                                .setHint(Html
                                        .fromHtml("<font color='#FF0000'>"
                                                + getString(R.string.connexion_motdepasse_incorrect)
                                                + "</font> "));
                    }
                });

        return mDialogConnexion;
    }

    /**
     * Returns a builder, not a dialog, so the caller must call show. The single OK button closes
     * the alert. When isReloadActivity is true, it also restarts the current screen from its own
     * intent with all transitions disabled.
     */
    public AlertDialog.Builder setPopupMessage(String message, final boolean isReloadActivity){
        AlertDialog.Builder messageAlert = new AlertDialog.Builder(this);
        messageAlert.setTitle(getResources().getString(R.string.login_alert_title));
        messageAlert.setMessage(message);
        messageAlert.setNeutralButton(getString(R.string.value_ok), new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which){
                dialog.cancel();

                // Transitions are disabled after both finish and startActivity, so the restart
                // looks like an in-place refresh.
                if (isReloadActivity){
                    Intent intent = getIntent();
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }
        });

        return messageAlert;
    }

    /**
     * The timer is created only when none exists, so repeated calls do not stack countdowns. For
     * example, secondeNumber 3 gives 3000 ms with a tick every 1000 ms. Only onFinish acts: it
     * opens the preferred home page.
     */
    protected void finishInterstitielScreen(int secondeNumber, Intent intent){
        if (countDownTimer == null){
            countDownTimer = new CountDownTimer(1000 * secondeNumber, 1000){

                @Override
                public void onTick(long millisUntilFinished){
                }

                @Override
                public void onFinish(){
                    goToPreferenceHomePage();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * True when either the static HomeFragmentActivity.isLogin flag is set, or the application
     * user exists and is marked connected.
     */
    public boolean isUserConnected(){

        return HomeFragmentActivity.isLogin || (applicationSdv.getUser_2() != null && applicationSdv.getUser_2().isConnected());
    }

    /**
     * Splits a composite id on "::". For example, "12::A" gives ["12", "A"]. A null input throws a
     * NullPointerException.
     */
    public static String[] getIdTypeExpedition(String strId){
        return strId.split("::");
    }

    /**
     * Returns true except when mParentContext's simple class name equals "ActivityWebView",
     * ignoring case. That screen is never restarted after a login or logout.
     */
    public boolean isReloadActivityAfterLogin(){
        boolean bReload = true;
        String parentClassName = mParentContext.getClass().getSimpleName();
        if (parentClassName.equalsIgnoreCase("ActivityWebView")){
            bReload = false;
        }
        return bReload;
    }

    /**
     * Builds a JSON search request. Every value of type ends up in the default case, so it does
     * not change the request. The search type sent to the server is 11 for a connected user with
     * an empty value, 1 for a connected user with a value, and 0 for a user who is not connected.
     */
    public void expeditionsSearch(String valeurSearched, String pdqid,
                                  int typeResultAllOrMore, int type,
                                  WSListener wsListner){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        int typeSearch = 0;
        String strTypeSearch = "";

        switch (type){
            case 0:
            default:
                typeSearch = 0;
                if (isUserConnected()){
                    if ((null == valeurSearched) || (valeurSearched.equals(""))){
                        typeSearch = 11;
                    } else{
                        typeSearch = 1;
                    }
                } else{
                    typeSearch = 0;
                }
                strTypeSearch = typeSearch + "";
                // An empty JSON array is always sent under "list". The login and password are
                // added only for connected users.
                JSONArray list = new JSONArray();
                if (isUserConnected()){
                    params.add(new BasicNameValuePair("login", applicationSdv.getUser_2().getLogin()));
                    params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
                }

                if (null != pdqid){
                    params.add(new BasicNameValuePair("pdqid", pdqid));
                }
                params.add(new BasicNameValuePair("type", strTypeSearch));
                params.add(new BasicNameValuePair("val", valeurSearched));
                params.add(new BasicNameValuePair("all", typeResultAllOrMore + ""));
                params.add(new BasicNameValuePair("mrights", HomeFragmentActivity.mRights + ""));

                // The pairs are copied into JSON with trimmed values. Pairs with a null value,
                // such as a null "val", are left out of the body, not sent as null.
                JSONObject params2 = new JSONObject();
                for (NameValuePair nameValuePair : params){
                    try{
                        if (nameValuePair.getValue() != null)
                            params2.put(nameValuePair.getName(), nameValuePair
                                    .getValue().trim());
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                try{
                    params2.put("list", list);
                } catch (JSONException e){
                    e.printStackTrace();
                }
                // Each call uses a new AsyncBaseSdv. The listener receives both the start and the
                // completion callbacks for this one request.
                AsyncBaseSdv asyncExpeditionSearch2 = new AsyncBaseSdv(params2);
                asyncExpeditionSearch2.setListener(wsListner);
                asyncExpeditionSearch2.execute(Config.WS_URL_SEARCH);
                break;
        }

    }

    /**
     * The login and password are added only when a user is connected and the caller passes true.
     * The caller's list is changed in place, so reusing the same list adds the pair again.
     */
    public void expeditionsItemDetails(boolean test, List<NameValuePair> params, WSListener wsListner){
        System.out.println("xx is user connected: " + test + "-" + test);
        if (isUserConnected() && test){
            params.add(new BasicNameValuePair("login", applicationSdv.getUser_2().getLogin()));
            params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
        }
        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_SHIPPMENT);
    }

    /**
     * Same credential rule as expeditionsItemDetails, with the purchase-order URL as the target.
     */
    public void getPurchaseOrder(boolean test,
                                 List<NameValuePair> params, WSListener wsListner){
        if (isUserConnected() && test){
            params.add(new BasicNameValuePair("login", applicationSdv.getUser_2().getLogin()));
            params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
        }
        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_GETPURCHASEORDER);
    }

    /**
     * Adds the credentials whenever a user is connected. The caller's list gains them in place.
     */
    public void getTransportRequest(List<NameValuePair> params, WSListener wsListner){
        if (isUserConnected()){
            params.add(new BasicNameValuePair("login", applicationSdv.getUser_2().getLogin()));
            params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
        }
        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_GETTRANSPORTREQUEST);
    }

    /**
     * Sends a JSON body with the flat pairs plus the "document" and "objet" arrays. Every value
     * must be non-null here, because trim is called without a check.
     */
    public void setDocuments(List<NameValuePair> params, JSONArray documentArray, JSONArray objet, WSListener wsListner){
        if (isUserConnected()){
            boolean login = false;
            // The scan looks for an existing "login" pair, so credentials are added at most once
            // even when the caller reuses the list.
            for (int i = 0; i < params.size(); i++)
            {
                if (params.get(i).getName().equals("login"))
                {
                    login = true;
                }
            }

            if (!login)
            {
                params.add(new BasicNameValuePair("login", applicationSdv.getUser_2().getLogin()));
                params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
            }

        }
        JSONObject params2 = new JSONObject();
        for (NameValuePair nameValuePair : params){
            try{
                params2.put(nameValuePair.getName(), nameValuePair.getValue().trim());
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        try{
            params2.put("document", documentArray);
        } catch (JSONException e){
            e.printStackTrace();
        }
        try{
            params2.put("objet", objet);
        } catch (JSONException e){
            e.printStackTrace();
        }
        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params2);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_SETDOCUMENTS);
    }

    /**
     * The list form is sent when there are no nested arrays. The credentials are appended in place
     * for connected users.
     */
    public void getDocuments(List<NameValuePair> params, WSListener wsListner){
        if (isUserConnected()){
            params.add(new BasicNameValuePair("login", applicationSdv.getUser_2().getLogin()));
            params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
        }
        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_GETDOCUMENTS);
    }

    /**
     * Single-document variant of getDocuments, with the same credential rule.
     */
    public void getDocument(List<NameValuePair> params, WSListener wsListner){
        if (isUserConnected()){
            params.add(new BasicNameValuePair("login", applicationSdv.getUser_2().getLogin()));
            params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
        }
        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_GETDOCUMENT);
    }

    /**
     * Sends no credentials at all, even for a connected user.
     */
    protected void getInterstitiel(List<NameValuePair> params, WSListener wsListner){
        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_INTERSTITIEL);
    }

    /**
     * Sends exactly the pairs the caller supplies. The login dialog passes "login" and "pwd"
     * itself.
     */
    protected void getAuthent(List<NameValuePair> params, WSListener wsListner){

        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_AUTHENTIFICATION);
    }

    /**
     * Sends exactly the caller's pairs, which is only "login" from the lost-password button.
     */
    protected void getPassWord(List<NameValuePair> params, WSListener wsListner){
        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_LOSTPASS);
    }

    /**
     * The subscription request carries the credentials when a user is connected.
     */
    protected void sendSubscribe(List<NameValuePair> params,
                                 WSListener wsListner){
        if (isUserConnected()){
            params.add(new BasicNameValuePair("login", applicationSdv.getUser_2().getLogin()));
            params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
        }

        ProgressDialogSdv progressDialog = new ProgressDialogSdv(this);
        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_SUSCRIBE);
    }

    /**
     * The news detail and news list requests send only the caller's pairs.
     */
    protected void getNewsDetail(List<NameValuePair> params,
                                 WSListener wsListner){

        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_NEWSDETAILS);
    }

    public void getNews(List<NameValuePair> params,
                        WSListener wsListner){

        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_NEWS);
    }

    /**
     * Same JSON building as setDocuments, but null values are skipped, and a null params list only
     * skips the copy loop. star picks the endpoint: "BAL" and "BLX" each have a URL. Any other
     * value sends nothing, and the listener is never called.
     */
    public void setEvent(List<NameValuePair> params, String star, JSONArray documentArray, WSListener wsListner){
        if (isUserConnected()){
            boolean login = false;
            for (int i = 0; i < params.size(); i++)
            {
                if (params.get(i).getName().equals("login"))
                {
                    login = true;
                }
            }

            if (!login)
            {
                params.add(new BasicNameValuePair("login", applicationSdv.getUser_2().getLogin()));
                params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
            }

        }
        JSONObject params2 = new JSONObject();
        if (params != null){
            for (NameValuePair nameValuePair : params){
                try{
                    if (nameValuePair.getValue() != null)
                        params2.put(nameValuePair.getName(), nameValuePair
                                .getValue().trim());
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
        try{
            params2.put("document", documentArray);
        } catch (JSONException e){
            e.printStackTrace();
        }
        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params2);
        asyncExpedition.setListener(wsListner);
        if (star.equals("BAL"))
            asyncExpedition.execute(Config.WS_URL_SETEVENTBAL);
        else if (star.equals("BLX"))
            asyncExpedition.execute(Config.WS_URL_SETEVENTBLX);
    }

    /**
     * Sends the caller's pairs without credentials.
     */
    protected void getHomePub(List<NameValuePair> params,
                              WSListener wsListner){

        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_HOMEPUB);
    }

    /**
     * A null list skips the credentials and is passed to AsyncBaseSdv as it is.
     */
    protected void getNotif(List<NameValuePair> params,
                            WSListener wsListner){
        if (params != null && isUserConnected()){
            params.add(new BasicNameValuePair("login", applicationSdv.getUser_2().getLogin()));
            params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
        }

        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_NOTIFICATION);
    }

    /**
     * Same rule as getNotif, with the URL that changes notification settings.
     */
    protected void getNotifSet(List<NameValuePair> params,
                               WSListener wsListner){
        if (params != null && isUserConnected()){
            params.add(new BasicNameValuePair("login", applicationSdv.getUser_2().getLogin()));
            params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
        }

        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_NOTIFICATION_SET);
    }

    /**
     * Like getSaveProg and getConfig below, it sends no user data. The last two always send an
     * empty list.
     */
    protected void getLive(List<NameValuePair> params, WSListener wsListner){

        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_SDVLIVE);
    }

    protected void getSaveProg(WSListener wsListner){
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_SAVEPROGRAM);
    }

    protected void getConfig(WSListener wsListner){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        AsyncBaseSdv asyncExpedition = new AsyncBaseSdv(params);
        asyncExpedition.setListener(wsListner);
        asyncExpedition.execute(Config.WS_URL_CONFIG);
    }

    /**
     * When the list is non-null, the credentials of a connected user come first, then the "mark"
     * value from Config.
     */
    protected void getGCMAuthent(List<NameValuePair> params,
                                 WSListener wsListner){
        if (params != null && isUserConnected()){
            params.add(new BasicNameValuePair("login", applicationSdv.getUser_2()
                    .getLogin()));
            params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
        }
        if (params != null){
            params.add(new BasicNameValuePair("mark",Config.WS_GCM_PARAM_MARK));
        }

        AsyncBaseSdv asyncGcmAuthent = new AsyncBaseSdv(params);
        asyncGcmAuthent.setListener(wsListner);
        asyncGcmAuthent.execute(Config.WS_URL_GCMREGISTER);
    }

    /**
     * The null check guards only the credentials. The "mrights" pair is always added, so params
     * must be non-null.
     */
    public void getPDQ(List<NameValuePair> params, WSListener wsListner){
        if (params != null && isUserConnected()){
            params.add(new BasicNameValuePair("login", applicationSdv.getUser_2().getLogin()));
            params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
        }
        params.add(new BasicNameValuePair("mrights", HomeFragmentActivity.mRights + ""));
        AsyncBaseSdv asyncGetPDQ = new AsyncBaseSdv(params);
        asyncGetPDQ.setListener(wsListner);
        asyncGetPDQ.execute(Config.WS_URL_GETPDQ);
    }

    public void getTimeLineHp(List<NameValuePair> params, WSListener wsListner){
        if (params != null && isUserConnected()){
            params.add(new BasicNameValuePair("login", applicationSdv.getUser_2().getLogin()));
            params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
        }
        // An empty timeline preference falls back to "SHP". A null return from getValue would
        // throw on equalsIgnoreCase. params must be non-null for the "type" pair.
        String type = mPreferenceParameter.getValue("PREFERENCE_TIMELINE");
        if (type.equalsIgnoreCase("")){
            type = "SHP";
        }
        params.add(new BasicNameValuePair("type", type));
        AsyncBaseSdv asyncGetPDQ = new AsyncBaseSdv(params);
        asyncGetPDQ.setListener(wsListner);
        asyncGetPDQ.execute(Config.WS_URL_GETTIMELINEHP);
    }

    /**
     * Builds the same kind of JSON body as setEvent, but for a single endpoint and without the
     * null-value skip.
     */
    public void setAnomaly(List<NameValuePair> params, JSONArray documentArray, WSListener wsListener){
        if (isUserConnected()){
            boolean login = false;
            for (int i = 0; i < params.size(); i++)
            {
                if (params.get(i).getName().equals("login"))
                {
                    login = true;
                }
            }

            if (!login)
            {
                params.add(new BasicNameValuePair("login", applicationSdv.getUser_2().getLogin()));
                params.add(new BasicNameValuePair("pwd", applicationSdv.getUser_2().getPwd()));
            }

        }
        JSONObject params2 = new JSONObject();
        for (NameValuePair nameValuePair : params){
            try{
                params2.put(nameValuePair.getName(), nameValuePair.getValue().trim());
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        try{
            params2.put("document", documentArray);
        } catch (JSONException e){
            e.printStackTrace();
        }
        AsyncBaseSdv asyncGetPDQ = new AsyncBaseSdv(params2);
        asyncGetPDQ.setListener(wsListener);
        asyncGetPDQ.execute(Config.WS_URL_SETANOMALY);
    }


    /**
     * Collects the language, resolution, app version, fixed location text, model, OS release,
     * device id and connection type into a new object. It also stores the object through
     * ApplicationSdv.setCaracObject. Failures in one of the two try blocks leave those fields
     * unset.
     */
    protected TerminalCaracObject getTerminalCaracs(){
        TerminalCaracObject caracObject = new TerminalCaracObject();
        String mValueLangue = "";
        // A failed read leaves mValueLangue empty. A null return is not caught here, and would
        // make the equals call below throw into the outer catch, skipping the resolution and model
        // fields.
        try{
            mValueLangue = mPreferenceParameter.getValue("PREFERENCE_LANGUE");
        } catch (Exception e){
            LogSdv.i("ActivitySplash", "Exception language device " + e.getMessage());
        }
        try{
            lang = Locale.getDefault().getLanguage();
            LogSdv.i("ActivitySplash", "language device " + lang);
            // A stored language of "-1", or none, falls back to "EN". Either way the chosen value
            // is applied to the app locale and reported to the server.
            if (mValueLangue.equals("-1") || mValueLangue.equals("")){
                Utils.setLocal("EN", this);
                lang = "EN";
            } else{
                Utils.setLocal(mValueLangue, this);
                lang = mValueLangue;
            }
            LogSdv.i("ActivitySplash", "language to send web service " + lang);
            // Send Langue user
            caracObject.setLangue(lang);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            int height = dm.heightPixels;
            int width = dm.widthPixels;
            LogSdv.i("ActivitySplash", "resolution device " + width + "x" + height);

            // Tablets use the height as it is reported. Phones first take the larger side as the
            // height, so a 1280x720 landscape reading becomes height 1280. Utils then maps the
            // height and derives the width from it.
            if (isTablette()){

                height = Utils.getHeigthExactTab(height);
                width = Utils.getWidthExactTabByHeight(height);

            } else{

                // Toujours le max dans la hauteur
                if (height < width){
                    height = width;
                }

                height = Utils.getHeigthExactSmart(height);
                width = Utils.getWidthExactSmartByHeight(height);
            }

            LogSdv.i("ActivitySplash", "resolution device after " + width + "x" + height);

            // Send resolution
            caracObject.setResolution("" + width + "x" + height);
            // Send Version Appli
            caracObject.setVersionAppli(Config.APPLICATION_VERSION);
            // Send geolocalisation
            caracObject.setGeoLocalisation("FRANCE");

            String manufacturer = android.os.Build.MANUFACTURER;
            String model = android.os.Build.MODEL;
            // The manufacturer is prefixed only when the model does not already start with it. For
            // example, manufacturer "Maker" with model "Z1" becomes "Maker-Z1", while "Maker Z1"
            // stays as it is.
            if (!model.startsWith(manufacturer)){
                model = manufacturer + "-" + model;
            }

            // Modele
            caracObject.setModele(model);
            caracObject.setoS(android.os.Build.VERSION.RELEASE);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Send UUID
        try{
            // The device id is generated, and saved to preferences, on every call.
            caracObject.setUuid(generateDeviceUniqueID());
            String type = "";
            ConnectivityManager connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivitymanager.getActiveNetworkInfo();
            // With no active network the type stays an empty string, not null.
            if (networkInfo != null){
                type = networkInfo.getTypeName();
            }
            caracObject.setTypeConnection(type);
        } catch (Exception e){
            e.printStackTrace();
        }
        ApplicationSdv.setCaracObject(caracObject);
        return caracObject;

    }

    /**
     * @return generate unique device ID
     */
    private String generateDeviceUniqueID(){
        // String concatenation runs left to right, so each length modulo 10 adds one digit; the
        // digits are not summed. For example, a BOARD of length 7 adds "7" and a BRAND of length
        // 12 adds "2", giving eleven digits in all.
        String strPseudoDeviceID = "" + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10 + Build.TYPE.length() % 10;
        String strWLANMAC = "";
        // The Wi-Fi MAC is appended with its colons removed. A null address adds nothing, so the
        // id may be only the eleven digits.
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wm != null){
            strWLANMAC = wm.getConnectionInfo().getMacAddress();
        }
        if (strWLANMAC != null){
            strWLANMAC = strWLANMAC.replaceAll(":", "");
        } else{
            strWLANMAC = "";
        }
        String strDeviceID = strPseudoDeviceID + strWLANMAC;

        Log.i("Unique DeviceId:", strDeviceID);

        // save uuid
        SharedPreferences settings = getSharedPreferences("zendenia_file", 0);
        // The id is written to the "zendenia_file" preferences under "DeviceUUID" each time, and
        // commit writes it synchronously.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("DeviceUUID", strDeviceID);
        editor.commit();

        return strDeviceID;
    }

    /**
     * Requests location updates with no time or distance limit. The first fix from any provider is
     * kept and updates then stop, so this acts as a one-shot lookup.
     */
    protected void getCurrentLocation(){
        LocationManager lm = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);

        LocationListener locationListener = new LocationListener(){
            public void onLocationChanged(Location location){
                Log.e("ActivityMapAgences", "location: change");
                LocationManager locMgr = (LocationManager) ActivityBase.this
                        .getSystemService(Context.LOCATION_SERVICE);
                // Removing the listener inside the callback stops both the GPS and the network
                // updates. Only one location is stored per call.
                locMgr.removeUpdates(this);

                GeoLocationUtils.reset();
                // The fix is stored on the application, where other screens read it.
                // GeoLocationUtils is reset first.
                applicationSdv.setCurrentLongitude(location.getLongitude());
                applicationSdv.setCurrentLatitude(location.getLatitude());
                LogSdv.e("LOCATED AT: ", "" +
                        applicationSdv.getCurrentLongitude() + "........" + applicationSdv.getCurrentLatitude());
            }

            public void onProviderDisabled(String s){
                LogSdv.e("ActivityMapAgences", "onProviderDisabled: onProviderDisabled");
            }

            public void onProviderEnabled(String s){
                LogSdv.e("ActivityMapAgences", "onProviderEnabled: onProviderEnabled");
            }

            public void onStatusChanged(String s, int i, Bundle bundle){
                LogSdv.e("ActivityMapAgences", "onStatusChanged: onStatusChanged");
            }
        };

        // GPS is registered only when it is enabled. The network provider is always tried inside
        // the try, because requesting an unavailable provider throws.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
        try{
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            GeoLocationUtils.getGPSLocation(this, locationListener);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the home screen chosen in PREFERENCE_SCREEN. "3" opens alerts only for a connected
     * user; a disconnected user falls to the menu. "2", "4", "5" and "6" open their screens. A
     * null, empty or "-1" value, or an exception, finishes this screen instead of starting one.
     */
    protected void goToPreferenceHomePage(){
        // The countdown is cancelled first, so an interstitial timer cannot call this method a
        // second time.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        Intent i;
        try{
            String strPreference = mPreferenceParameter.getValue("PREFERENCE_SCREEN");
            if ((null == strPreference) || strPreference.equals("") || strPreference.equals("-1")){
                i = new Intent(this, ActivityMenu.class);
                startActivityToMenu();
                return;
            } else if ((strPreference.equals("3")) && isUserConnected()){
                i = new Intent(this, ActivityAlert.class);
            } else if (strPreference.equals("2")){
                i = new Intent(this, ActivityExpeditions.class);
            } else if (strPreference.equals("4")){
                i = new Intent(this, ActivitySDVLive.class);
            } else if (strPreference.equals("5")){
                i = new Intent(this, ActivitySaveProgram.class);
            } else if (strPreference.equals("6")){
                i = new Intent(this, ActivityNews.class);
            } else{
                i = new Intent(this, ActivityMenu.class);
            }
        } catch (Exception e){
            i = new Intent(this, ActivityMenu.class);
            startActivityToMenu();
            return;
        }
        startActivity(i);
    }

    /**
     * The title is optional. Both building and showing are wrapped in try blocks, so a window that
     * is already gone only prints a stack trace. The single "Ok" button cancels the dialog.
     */
    protected void showPopUp(String title, String msg){
        try{
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            if (title != null){
                alertDialogBuilder.setTitle(title);
            }

            // set dialog message
            alertDialogBuilder
                    .setMessage(msg)
                    .setNegativeButton("Ok",
                            new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id){
                                    dialog.cancel();
                                }
                            });
            final AlertDialog alertDialog;
            alertDialog = alertDialogBuilder.create();
            try{
                alertDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Called by the login and password callbacks when the request failed with an IOException or
     * ClientProtocolException.
     */
    public void showPopUpErrorNetWork(){
        showPopUp(
                getResources().getString(R.string.alert_dialog_titles), getText(R.string.msg_erreur_serveur_ioexception).toString());
    }

    /**
     * Written by the lifecycle callbacks, and compared by the request callbacks before they touch
     * dialogs.
     */
    public enum LIFE_STATUT {
        PAUSE
        , RESUME
        , CREATE
        , DESTROY
    }

}
