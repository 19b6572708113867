/*
 * Sends Google Analytics events through EasyTracker for screen actions such as login state,
 * language, connection, search criteria, notifications, items, lists, email, subscriptions and
 * messages. Each method builds a label of the form Page_<id_activity>_<code>_<number>, where the
 * code names the kind of event and the number is either passed through or mapped from the
 * argument. It then sends the label with a fixed category and action. The tracker and the
 * application object are fetched once in the constructor and reused by every call, and the methods
 * are independent of each other.
 */
package com.zendenia.africa.googleanalytics;

import android.content.Context;

import com.zendenia.africa.ApplicationSdv;
import com.zendenia.africa.bean.SDVUserObject;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class TaggageSdv {
  
  private EasyTracker easyTracker;
  private Context context;
  ApplicationSdv applicationSdv;
  
  /**
   * The application context must be an ApplicationSdv or the cast throws; tagUser reads the
   * current user from it.
   */
  public TaggageSdv(Context context) {
    this.context = context;
    easyTracker = EasyTracker.getInstance(this.context);
    applicationSdv = (ApplicationSdv)context.getApplicationContext();
  } 
  
  /**
   * Example: id_activity "3_2" with a connected user sends "Page_3_2_id_1"; a null or disconnected
   * user gives "Page_3_2_id_2".
   */
  public void tagUser(String id_activity){
    
    // 1 ==> connecte, 2 ==> non connecte    
    int codeStatut;
    
    SDVUserObject userSdv = applicationSdv.getUser_2();
    if ( userSdv != null
        && userSdv.isConnected()){
      codeStatut = 1;
    }else{
      codeStatut = 2;
    }
    
    String eventLabel = "Page_" + id_activity + "_id_" + codeStatut;
    easyTracker.send(MapBuilder
        .createEvent("General",     // Event category (required)
            "Statut",  // Event action (required)
            eventLabel,   // Event label
            null)            // Event value
        .build()
     );
    
  }
  
  /**
   * PREFERENCE_LANGUE must be non-null, and the comparison ignores case: "de" sends
   * "Page_<id>_lng_3", while an unknown code such as "it" falls back to 2 and sends "_lng_2", the
   * same label as English.
   */
  public void tagLanguage(String PREFERENCE_LANGUE,String id_activity){  
        // 1 ==> FR, 2 ==> EN, 3 ==> DE, 4 ==> SP, 5 ==> CN, AUTRE ==> 2
        int codeLangue = 0;        
        
        if (PREFERENCE_LANGUE.equalsIgnoreCase("FR")){
          codeLangue = 1;
        }else if (PREFERENCE_LANGUE.equalsIgnoreCase("EN")){
          codeLangue = 2;
        }else if (PREFERENCE_LANGUE.equalsIgnoreCase("DE")){
          codeLangue = 3;
        }else if (PREFERENCE_LANGUE.equalsIgnoreCase("SP")){
          codeLangue = 4;
        }else if (PREFERENCE_LANGUE.equalsIgnoreCase("CN")){
          codeLangue = 5;
        }
        if (codeLangue == 0){
          codeLangue = 2;
        }
        
        String eventLabel = "Page_" + id_activity + "_lng_" + codeLangue;        
        easyTracker.send(MapBuilder
            .createEvent("General",     // Event category (required)
                "Langue",  // Event action (required)
                eventLabel,   // Event label
                null)            // Event value
            .build()
         );
         
  }
  
  /**
   * Sent under category "Expedition" and action "Identification"; for example, tagConnexion("1_0",
   * false) sends "Page_1_0_cnx_2".
   */
  public void tagConnexion(String id_activity, boolean isToConnect){          
    String  eventLabel;
        // 1 ==> connexion, 2 ==> deconnexion 
    if(isToConnect){
        eventLabel = "Page_" + id_activity + "_cnx_1"; 
    }
    else{
        eventLabel = "Page_" + id_activity + "_cnx_2";
    }
    
    easyTracker.send(MapBuilder
        .createEvent("Expedition",     // Event category (required)
            "Identification",  // Event action (required)
            eventLabel,   // Event label
            null)            // Event value
        .build()
     ); 
  }
  
  /**
   * Remaps the caller's criterion to the reported id, and the mapping is not one to one: 3 becomes
   * 4, 9 becomes 5, 10 becomes 3, and 4 through 8 become 6 through 10. Criterion 11 and any value
   * outside 1 to 11, including 0 or negatives, report 1, the same as criterion 1.
   */
  public void tagCriteres(String id_activity, int userCriteria){ 
     
    int critere_id;    
    
    switch(userCriteria){
      case 1 : 
        critere_id = 1; 
        break;
      case 2 : 
        critere_id = 2; 
        break;
      case 3 : 
        critere_id = 4; 
        break;
      case 4 : 
        critere_id = 6; 
        break;
      case 5 : 
        critere_id = 7; 
        break;
      case 6 : 
        critere_id = 8; 
        break;
      case 7 : 
        critere_id = 9; 
        break;
      case 8 : 
        critere_id = 10; 
        break;
      case 9 : 
        critere_id = 5; 
        break;
      case 10: 
        critere_id = 3; 
        break;
      case 11:
        critere_id = 1;
        break;
        
      default : 
        critere_id = 1;
    }           
    
    String eventLabel = "Page_" + id_activity + "_crt_" + critere_id;        
    easyTracker.send(MapBuilder
      .createEvent("Expedition",     // Event category (required)
         "Critere",  // Event action (required)
         eventLabel,   // Event label
         null)            // Event value
      .build()
    );
   }
  
  /**
   * The id goes into the label unchanged and unchecked, as it also does in tagItem and tagList;
   * for example, notification 7 on page "2_0" gives "Page_2_0_not_7".
   */
  public void tagNotification(String id_activity,int notification_id){     

    String eventLabel = "Page_" + id_activity + "_not_" + notification_id;        
    easyTracker.send(MapBuilder
        .createEvent("Expedition",     // Event category (required)
            "Notification",  // Event action (required)
            eventLabel,   // Event label
            null)            // Event value
        .build()
     );  
         
  }
  
  public void tagItem(String id_activity,int item_id){                     

    String eventLabel = "Page_" + id_activity + "_itm_" + item_id;        
    easyTracker.send(MapBuilder
        .createEvent("Expedition",     // Event category (required)
            "Item",  // Event action (required)
            eventLabel,   // Event label
            null)            // Event value
        .build()
     );   
         
  }
  
  /**
   * The action here is "Details", while the label code is "_lst_".
   */
  public void tagList(String id_activity,int list_id){
    
    String eventLabel = "Page_" + id_activity + "_lst_" + list_id;        
    easyTracker.send(MapBuilder
        .createEvent("Expedition",     // Event category (required)
            "Details",  // Event action (required)
            eventLabel,   // Event label
            null)            // Event value
        .build()
     );        
  }
  
  /**
   * Always reports 1; unlike tagConnexion or tagAbonnement, there is no second value.
   */
  public void tagEmail(String id_activity){
    
    String eventLabel = "Page_" + id_activity + "_eml_1";        
    easyTracker.send(MapBuilder
        .createEvent("Expedition",     // Event category (required)
            "Email",  // Event action (required)
            eventLabel,   // Event label
            null)            // Event value
        .build()
     );       
  }
  
  public void tagAbonnement(String id_activity, boolean abonnement){
             
    // 1 ==> Inscription ,  2 ==> desinscription
    String eventLabel;
    if(abonnement){
      eventLabel = "Page_" + id_activity + "_abd_1";
    }
    else{
      eventLabel = "Page_" + id_activity + "_abd_2";
    }              
    
    easyTracker.send(MapBuilder
        .createEvent("Expedition",     // Event category (required)
            "Abonnement",  // Event action (required)
            eventLabel,   // Event label
            null)            // Event value
        .build()
     );         
  }
  
  /**
   * The caller supplies the action; the category is "Expedition", except for page "X_0" in any
   * case, where it becomes " - ". id_activity must be non-null.
   */
  public void tagMessage(String id_activity, String eventAction, int message_id){
    
    String eventLabel = "";
    String eventCat = "Expedition";
    
    if(id_activity.equalsIgnoreCase("X_0")){
        eventCat = " - ";
    }
    
    // message_id picks the label. For 5, 6 and 7 the page part is always X_0 whatever id_activity
    // is. An id outside 0 to 7 leaves the label empty, and the event is still sent.
    switch(message_id){
      case 0:
        // Only on page "2_1" does message 0 report evt_3, like message 1; on other pages it
        // reports evt_1, like message 3. For example, tagMessage("2_1", action, 0) sends
        // "Page_2_1_evt_3" under "Expedition".
        if(id_activity.equalsIgnoreCase("2_1")){
          // Page component container et astuces          
          // type destination  (1 = cpm ou 2 = booking) )
          eventLabel = "Page_" + id_activity + "_evt_3"; 
        }
        else{
          // Page Liste expedition, conditionnement, recherche
          // provenance (1= exp list ou 2 = cnd ou 3= recherche)      
          eventLabel = "Page_" + id_activity + "_evt_1";
        }        
        break;
    case 1:
        // component container et astuces
        // type destination 
        eventLabel = "Page_" + id_activity + "_evt_3";
        break;
    case 2:
        // ecran Vue statut / Bl pdf 
        // Nature (1 = bl, 2 = statut , 3 = both)  
          eventLabel = "Page_" + id_activity + "_evt_6";
          break;
    case 3:
        // sur liste d'expeditions, conditionnement et recherche
        // provenance (1= exp list ou 2 = cnd ou 3= recherche)        
          eventLabel = "Page_" + id_activity + "_evt_1";
          break;
    case 4:
        //  sur ecran de conteneur
          eventLabel = "Page_" + id_activity + "_evt_2";
          break;
    case 5:
        // ecran my booking liste 
          eventLabel = "Page_" + "X_0" +  "_evt_3";
          break;
    case 6:
        // composant_booking entete
          eventLabel = "Page_" + "X_0" + "_evt_4";
          break;
    case 7:
        eventLabel = "Page_" + "X_0" + "_evt_5";
        break;
    }
    easyTracker.send(MapBuilder
        .createEvent(eventCat,     // Event category (required)
            eventAction,  // Event action (required)
            eventLabel,   // Event label
            null)            // Event value
        .build()
     );  
  }
}
