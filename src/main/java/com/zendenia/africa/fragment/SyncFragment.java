/*
 * Sends offline-buffered events, anomalies, documents and multi-QR scans to the server when the
 * network is available, and lists them with their sync status. onCreateView calls syncData, which
 * uses synOffLineData to read the buffer, filter events and QR entries, and merge both into
 * syncDataList as EventParamObject rows. synchroniseOfflineData then dispatches each row, by its
 * event function, to setEvent, setAnomlay or setDocument. Each callback turns the server reply
 * into a status, writes it to the row at its list position and to Config.bufferDao, refreshes the
 * adapter and hides the offline indicator. Anomaly and document rows send their extra documents
 * one at a time through nextDocument and the docStage map, which is keyed by that same position.
 */
package com.zendenia.africa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendenia.africa.ActivityBase;
import com.zendenia.africa.R;
import com.zendenia.africa.adapter.SyncDataAdapter;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.EventParamObject;
import com.zendenia.africa.bean.MultiQrEventParams;
import com.zendenia.africa.model.AnomalyResponse;
import com.zendenia.africa.model.DocumentResponse;
import com.zendenia.africa.model.EventResponse;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncFragment extends Fragment {
    /**
     * Wraps syncDataList. Callbacks change rows in that list and then call notifyDataSetChanged so
     * the list view redraws.
     */
    SyncDataAdapter adapter;
    ListView lvPending;
    /**
     * Rows that are shown and sent. A row's index here is the position passed to setEvent,
     * setAnomlay and setDocument, and it is also the docStage key, so rows must not be reordered
     * while replies are pending.
     */
    List<EventParamObject> syncDataList;
    /**
     * Rebuilt by synOffLineData. Only its size is read, in syncData, to decide whether anything is
     * sent.
     */
    List<EventParamObject> synEvenList;
    /**
     * QR entries that passed the filter in synOffLineData. Like synEvenList, only its size is read
     * here.
     */
    List<MultiQrEventParams> synQrList;
    int callBackCount = 0;
    /**
     * Counts the non-empty document1 and document2 strings seen by synchroniseOfflineData. It is
     * never reset, so each further call adds to the earlier total.
     */
    int photoSize = 0;
    /**
     * Every document string queued by synchroniseOfflineData, in order: the main document of a
     * row, then its document1 and document2 when they are non-empty. The main document is added
     * even when it is null.
     */
    List<String> docList;
    /**
     * currentWSCount counts the chained documents. It only ever grows.
     */
    int currentWSCount = 0;
    /**
     * docStage holds, per syncDataList position, the last extra document sent: 1 for document1,
     * 2 for document2.
     */
    private Map<Integer, Integer> docStage = new HashMap<Integer, Integer>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View result = inflater.inflate(R.layout.fragment_sync, container, false);

        lvPending = (ListView) result.findViewById(R.id.lv_pending_list);

        // Must exist before syncData runs, because synOffLineData and multiQrToEventList append
        // rows to it.
        syncDataList = new ArrayList<EventParamObject>();
        docList = new ArrayList<String>();

        // When the activity reports no network, nothing is read from the buffer and the list stays
        // empty.
        syncData(HomeFragmentActivity.defaultInstance().isNetworkAvailable);

        // The adapter is created after syncData so it sees the loaded rows. It holds the same
        // list, so later set() calls from callbacks appear after a notify.
        adapter = new SyncDataAdapter(getActivity(), syncDataList);
        if (syncDataList != null)
            lvPending.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return result;
    }

    /*
     * sync dada
     * 0 /event
     * 1 /anom
     * 2 /doc
     * */
    public void synchroniseOfflineData() {
        // Dispatches rows by event function: 0 goes to setEvent, 1 to setAnomlay, 2 to
        // setDocument, and any other value is skipped. The index i is passed along so each
        // callback updates its own row.
        if (syncDataList != null) {
            for (int i = 0; i < syncDataList.size(); i++) {
                int type = syncDataList.get(i).getEventFunc();

                if (type == 0)
                    setEvent(syncDataList.get(i), i);

                // Only the main document is sent here. document1 and document2 are only counted
                // and recorded; the callback sends them later, one per reply, through
                // nextDocument.
                if (type == 1) {
                    String doc = syncDataList.get(i).getDocument();
                    docList.add(doc);
                    setAnomlay(syncDataList.get(i), i, doc);

                    if (syncDataList.get(i).getDocument1() != null && !syncDataList.get(i).getDocument1().equalsIgnoreCase("")) {
                        photoSize++;
                        docList.add(syncDataList.get(i).getDocument1());
                    }

                    if (syncDataList.get(i).getDocument2() != null && !syncDataList.get(i).getDocument2().equalsIgnoreCase("")) {
                        photoSize++;
                        docList.add(syncDataList.get(i).getDocument2());
                    }
                }

                // Same handling as the anomaly branch, but through setDocument, which also sends
                // the row's objet array.
                if (type == 2) {
                    String doc = syncDataList.get(i).getDocument();
                    docList.add(doc);
                    setDocument(syncDataList.get(i), i, doc);

                    if (syncDataList.get(i).getDocument1() != null && !syncDataList.get(i).getDocument1().equalsIgnoreCase("")) {
                        photoSize++;
                        docList.add(syncDataList.get(i).getDocument1());
                    }

                    if (syncDataList.get(i).getDocument2() != null && !syncDataList.get(i).getDocument2().equalsIgnoreCase("")) {
                        photoSize++;
                        docList.add(syncDataList.get(i).getDocument2());
                    }
                }
            }
        }
    }

    /*if is online get all offline data and sync it*/
    public void syncData(boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            // Rebuilds synEvenList and synQrList, and appends the selected rows to syncDataList.
            synOffLineData();
            int qrSize = synQrList.size();
            int eventSize = synEvenList.size();
            System.out.println("xx sync event & Qr: " + eventSize + " - " + qrSize);
            // synEvenList ends up holding everything eventAllValue returned (see synOffLineData).
            // Sending therefore starts when the buffer held any event at all, or when any QR entry
            // passed the filter. With both sizes at zero, no request goes out.
            if (eventSize != 0 || qrSize != 0) {
                synchroniseOfflineData();
            }
        }
    }

    public void synOffLineData() {
        // Fresh lists on each call. syncDataList is not cleared here, so a second call appends the
        // same rows again at new positions.
        synEvenList = new ArrayList<EventParamObject>();
        synQrList = new ArrayList<MultiQrEventParams>();

        List<EventParamObject> eventList = new ArrayList<EventParamObject>();
        List<MultiQrEventParams> qrList = new ArrayList<MultiQrEventParams>();

        // Either read may return null. Both are checked before use, and a null result just
        // contributes no rows.
        eventList = Config.bufferDao.eventAllValue();
        qrList = Config.bufferDao.multiQrOffLineGetAllValue();

        if (eventList != null) {
            int eventSize = eventList.size();
            System.out.println("xx event size: " + eventSize);
            for (int i = 0; i < eventList.size(); i++) {
                int status = eventList.get(i).getUpdateStatus();
                // Only events whose update status is 2 become rows. Events that are already marked
                // success or failed stay in the buffer and are not sent.
                if (status == 2) {
                    synEvenList.add(eventList.get(i));
                    syncDataList.add(eventList.get(i));
                }
            }
        }
        // Replaces the filtered list with the full result. From here on, synEvenList's size is the
        // count of every buffered event, not just those with status 2.
        if (eventList != null)
            synEvenList = eventList;

        /*first filter all qr value which have already success or fauled status*/
        if (qrList != null) {
            for (int i = 0; i < qrList.size(); i++) {
                int status = qrList.get(i).getUpdateStatus();
                // Skips QR entries that already hold a definite result, success or failed. Entries
                // with any other status are candidates.
                if (status != Config.updateSuccess && status != Config.updateFaild) {
                    System.out.println("xx nbcal: " + qrList.get(i).getNbcal());
                    if (qrList.get(i).getNbcal() != null && !qrList.get(i).getNbcal().equals("null")) {
                        // Example: an nbcal of "3" with updateCount 2 is queued, while updateCount
                        // 3 is skipped. A non-numeric nbcal makes parseInt throw a
                        // NumberFormatException.
                        int updateLimit = Integer.parseInt(qrList.get(i).getNbcal());

                        /*the qr is sent for offline sync only while its update count is below nbcal*/
                        if (qrList.get(i).getUpdateCount() < updateLimit) {
                            synQrList.add(qrList.get(i));

                            /*all event and multi qr value are merge in event list clss*/
                            multiQrToEventList(qrList.get(i));
                        }
                    } else {
                        // When nbcal is null or the text "null", there is no limit to check and
                        // the entry is queued.
                        synQrList.add(qrList.get(i));
                        multiQrToEventList(qrList.get(i));
                    }
                }
            }
        }
    }

    /*
     *merge all filtered qr list in to event list clss
     * So that one arrl can get use to sync
     * */
    private void multiQrToEventList(MultiQrEventParams multiQrEventParams) {
        // Copies every field of the QR entry into an event row, so a single list and a single set
        // of send methods serve both sources.
        EventParamObject eventParamObject = new EventParamObject();

        eventParamObject.setId(multiQrEventParams.getId());
        eventParamObject.setShp(multiQrEventParams.getShp());
        eventParamObject.setType(multiQrEventParams.getType());
        eventParamObject.setEvtfam(multiQrEventParams.getEvtfam());
        eventParamObject.setEvtcod(multiQrEventParams.getEvtcod());
        eventParamObject.setNbcal(multiQrEventParams.getNbcal());
        eventParamObject.setEvtnat(multiQrEventParams.getEvtnat());
        eventParamObject.setEvtctry(multiQrEventParams.getEvtctry());
        eventParamObject.setEvtloc(multiQrEventParams.getEvtloc());
        eventParamObject.setEvttext(multiQrEventParams.getEvttext());
        eventParamObject.setEvtdate(multiQrEventParams.getEvtdate());
        eventParamObject.setEvttime(multiQrEventParams.getEvttime());
        eventParamObject.setGpslon(multiQrEventParams.getGpslon());
        eventParamObject.setGpslat(multiQrEventParams.getGpslat());
        eventParamObject.setRcn(multiQrEventParams.getRcn());
        eventParamObject.setVector(multiQrEventParams.getVector());
        eventParamObject.setUpdateCount(multiQrEventParams.getUpdateCount());
        eventParamObject.setUpdateStatus(multiQrEventParams.getUpdateStatus());
        // The value 2 marks the row as coming from the QR buffer. Every callback branches on it to
        // write through qrUpdate instead of eventUpdate.
        eventParamObject.setIsQrCode(2);
        eventParamObject.setQrCode(multiQrEventParams.getQrCode());
        eventParamObject.setEventFunc(multiQrEventParams.getEventFunc());
        eventParamObject.setIsPod(multiQrEventParams.getIsPod());
        eventParamObject.setEvtdev(multiQrEventParams.getEvtdev());
        eventParamObject.setEvtresp(multiQrEventParams.getEvtresp());
        eventParamObject.setObjet(multiQrEventParams.getObjet());
        eventParamObject.setEvtctname(multiQrEventParams.getEvtctname());
        eventParamObject.setDocument(multiQrEventParams.getDocument());
        eventParamObject.setDocument1(multiQrEventParams.getDocument1());
        eventParamObject.setDocument2(multiQrEventParams.getDocument2());
        eventParamObject.setLogin(multiQrEventParams.getLogin());
        eventParamObject.setPwd(multiQrEventParams.getPwd());

        // QR rows are appended after the event rows, so they take the higher positions.
        syncDataList.add(eventParamObject);
    }

    /**
     * Builds the event request from the row and sends it with the row's type and, for POD rows,
     * its document array. The callback maps the reply to a status for both the row and the buffer.
     */
    public void setEvent(final EventParamObject object, final int position) {

        System.out.println("xx object: " + object.toString() + " - " + object.getIsQrCode());
        List<NameValuePair> nameValuePairEventList = new ArrayList<NameValuePair>();
            // Fixed indices 0 to 11, added in order, so each add(index, …) here is the same as
            // appending.
            nameValuePairEventList.add(0, new BasicNameValuePair("nbcall", object.getNbcal()));
            nameValuePairEventList.add(1, new BasicNameValuePair("gpslon", object.getGpslon()));
            nameValuePairEventList.add(2, new BasicNameValuePair("gpslat", object.getGpslat()));
            nameValuePairEventList.add(3, new BasicNameValuePair("shp", object.getShp()));
            nameValuePairEventList.add(4, new BasicNameValuePair("evtfam", object.getEvtfam()));
            nameValuePairEventList.add(5, new BasicNameValuePair("evtcod", object.getEvtcod()));
            nameValuePairEventList.add(6, new BasicNameValuePair("evtnat", object.getEvtnat()));
            nameValuePairEventList.add(7, new BasicNameValuePair("evtloc", object.getEvtloc()));
            nameValuePairEventList.add(8, new BasicNameValuePair("evtctry", object.getEvtctry()));
            nameValuePairEventList.add(9, new BasicNameValuePair("evtdate", object.getEvtdate()));
            nameValuePairEventList.add(10, new BasicNameValuePair("evttxt", object.getEvttext()));
            nameValuePairEventList.add(11, new BasicNameValuePair("evttime", object.getEvttime()));
        /*make another name veule pir for db update*/
        List<NameValuePair> nameValueDataBaseUpdate = new ArrayList<NameValuePair>();
        // A snapshot of the twelve common fields, taken before the BAL fields and the credentials
        // are added. eventUpdate receives this shorter list, while qrUpdate receives the full
        // request list.
        nameValueDataBaseUpdate.addAll(nameValuePairEventList);
        /* if type is bal 2 more parameters for service call*/
        if (object.getType().equals("BAL")) {
            nameValuePairEventList.add(12, new BasicNameValuePair("rcn", object.getRcn()));
            nameValuePairEventList.add(13, new BasicNameValuePair("vector", object.getVector()));
        }

        JSONArray document = null;
        // Only rows with isPod equal to 1 send a document. If parsing fails, document stays null
        // and the request still goes out without it.
        if (object.getIsPod() == 1) {
            try {
                document =new JSONArray( object.getDocument());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // Appended at the current size, so login and pwd land at 12 and 13, or at 14 and 15 for
        // BAL rows.
        nameValuePairEventList.add(nameValuePairEventList.size(), new BasicNameValuePair("login", object.getLogin()));
        nameValuePairEventList.add(nameValuePairEventList.size(), new BasicNameValuePair("pwd", object.getPwd()));

        HomeFragmentActivity.defaultInstance().setEvent(nameValuePairEventList, object.getType(), document, new WSListener() {
            @Override
            public void onRemoteCallStart() {
                if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)) {
                    if (HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
                        return;
                    }
                }
            }

            @Override
            public void onRemoteCallComplete(Object data, Exception exceptionNetwork) {
                if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)) {
                    HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY);
                }

                // An IOException or ClientProtocolException only shows the network popup. Neither
                // the row nor the buffer is updated. Any other exception, or none, falls through
                // to the reply handling.
                if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
                    HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
                } else {
                    // A null reply with no network error changes nothing.
                    if (data != null) {
                        String mStrResult = (String) data;
                        int upDateId = 0, qrCodeType = 0;

                        try {
                            JSONObject jObj = new JSONObject(mStrResult);
                            System.out.println("xx value: " + mStrResult);
                            Gson gson = new Gson();
                            // The reply must be a JSON object with a "root" object. If root is
                            // missing, getJSONObject throws a JSONException and the catch below
                            // marks the row failed.
                            EventResponse eventResponse = gson.fromJson(jObj.getJSONObject("root").toString(), EventResponse.class);
                            if (eventResponse != null) {
                                upDateId = object.getId();
                                qrCodeType = object.getIsQrCode();
                                System.out.println("xx object1: "+object.toString()+" - "+object.getIsQrCode());
                                // Status mapping: retval 0 gives updateFaild, and retval 1 with
                                // status 0 gives updateSuccess. Anything else, for example retval
                                // 1 with status 5, keeps 2, the same value synOffLineData selects
                                // events by.
                                if (qrCodeType == 2) {
                                    int status = 2, delStatus;
                                    if (eventResponse.getRetval() == 0) {
                                        status = Config.updateFaild;
                                    } else if (eventResponse.getRetval() == 1 && eventResponse.getStatus() == 0) {
                                        status = Config.updateSuccess;
                                    }
                                    // A failed QR entry is written with delStatus notyetvalid,
                                    // while status still records the failure. For any other
                                    // status, both arguments carry the same value.
                                    delStatus = status == Config.updateFaild ? Config.notyetvalid : status;
                                    object.setUpdateStatus(status);
                                    // The object has already been changed in place. set() at the
                                    // same position keeps the row in the list that the adapter
                                    // reads.
                                    syncDataList.set(position, object);
                                    Config.bufferDao.qrUpdate(nameValuePairEventList, object.getType(), delStatus, status, upDateId, false);
                                } else if (qrCodeType == 1) {
                                    int    status  = 2;
                                    if (eventResponse.getRetval() == 0) {
                                        status = Config.updateFaild;
                                    } else if (eventResponse.getRetval() == 1 && eventResponse.getStatus() == 0) {
                                        status = Config.updateSuccess;
                                    }

                                    object.setUpdateStatus(status);
                                    syncDataList.set(position, object);
                                    Config.bufferDao.eventUpdate(nameValueDataBaseUpdate, upDateId, status);
                                }else if (qrCodeType == 0) {
                                    int    status  = 2;
                                    if (eventResponse.getRetval() == 0) {
                                        status = Config.updateFaild;
                                    } else if (eventResponse.getRetval() == 1 && eventResponse.getStatus() == 0) {
                                        status = Config.updateSuccess;
                                    }

                                    object.setUpdateStatus(status);
                                    syncDataList.set(position, object);
                                    Config.bufferDao.eventUpdate(nameValueDataBaseUpdate, upDateId, status);
                                }

                                // Runs after every parsed reply, failures included, so the
                                // indicator is hidden after the first handled reply and not after
                                // the last.
                                adapter.notifyDataSetChanged();
                                hideOfflineSyncIndicator();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            /* unparsable response: mark the entry as failed */
                            upDateId = object.getId();
                            qrCodeType = object.getIsQrCode();
                            System.out.println("xx object1: "+object.toString()+" - "+object.getIsQrCode());
                            if (qrCodeType == 2) {
                                int status = Config.updateFaild, delStatus = Config.notyetvalid;
                                object.setUpdateStatus(status);
                                syncDataList.set(position, object);
                                Config.bufferDao.qrUpdate(nameValuePairEventList, object.getType(), delStatus, status, upDateId, false);
                            } else if (qrCodeType == 1) {
                                int   status = Config.updateFaild;
                                object.setUpdateStatus(status);
                                syncDataList.set(position, object);
                                Config.bufferDao.eventUpdate(nameValueDataBaseUpdate, upDateId, status);
                            }else if (qrCodeType == 0) {
                                int   status = Config.updateFaild;
                                object.setUpdateStatus(status);
                                syncDataList.set(position, object);
                                Config.bufferDao.eventUpdate(nameValueDataBaseUpdate, upDateId, status);
                            }

                            adapter.notifyDataSetChanged();
                            hideOfflineSyncIndicator();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * doc is the document sent in this call: the main document when called from
     * synchroniseOfflineData, or an extra one when the callback chains. The request has the twelve
     * event fields, then evtdev, evtresp and the credentials, and no type.
     */
    public void setAnomlay(final EventParamObject object, final int position, String doc) {
        List<NameValuePair> nameValuePairEventList = new ArrayList<NameValuePair>();
        nameValuePairEventList.add(0, new BasicNameValuePair("nbcall", object.getNbcal()));
        nameValuePairEventList.add(1, new BasicNameValuePair("gpslon", object.getGpslon()));
        nameValuePairEventList.add(2, new BasicNameValuePair("gpslat", object.getGpslat()));
        nameValuePairEventList.add(3, new BasicNameValuePair("shp", object.getShp()));
        nameValuePairEventList.add(4, new BasicNameValuePair("evtfam", object.getEvtfam()));
        nameValuePairEventList.add(5, new BasicNameValuePair("evtcod", object.getEvtcod()));
        nameValuePairEventList.add(6, new BasicNameValuePair("evtnat", object.getEvtnat()));
        nameValuePairEventList.add(7, new BasicNameValuePair("evtloc", object.getEvtloc()));
        nameValuePairEventList.add(8, new BasicNameValuePair("evtctry", object.getEvtctry()));
        nameValuePairEventList.add(9, new BasicNameValuePair("evtdate", object.getEvtdate()));
        nameValuePairEventList.add(10, new BasicNameValuePair("evttxt", object.getEvttext()));
        nameValuePairEventList.add(11, new BasicNameValuePair("evttime", object.getEvttime()));

        /*make another name veule pir for db update*/
        List<NameValuePair> nameValueDataBaseUpdate = new ArrayList<NameValuePair>();
        // The same twelve-field snapshot as in setEvent. eventUpdate stores only these fields.
        nameValueDataBaseUpdate.addAll(nameValuePairEventList);

        nameValuePairEventList.add(12, new BasicNameValuePair("evtdev", object.getEvtdev()));
        nameValuePairEventList.add(13, new BasicNameValuePair("evtresp", object.getEvtresp()));

        nameValuePairEventList.add(14, new BasicNameValuePair("login", object.getLogin()));
        nameValuePairEventList.add(15, new BasicNameValuePair("pwd", object.getPwd()));
        JSONArray document =null;
        try {
            // If parsing fails, document stays null and the request is still sent.
            document =new JSONArray( doc);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        HomeFragmentActivity.defaultInstance().setAnomaly(nameValuePairEventList, document, new WSListener() {
            @Override
            public void onRemoteCallStart() {
                if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)) {
                    if (HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
                        return;
                    }
                }
            }

            @Override
            public void onRemoteCallComplete(Object data, Exception exceptionNetwork) {
                if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)) {
                    HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY);
                }
                if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
                    HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
                } else {
                    // After every response that is not a network error, the entry's next extra
                    // document is sent before this response is handled. It reuses the same object
                    // and position. Example: an entry with d, d1 and d2 sends d1, then d2, then
                    // stops.
                    String nextDoc = nextDocument(object, position);
                    if (nextDoc != null) {
                        currentWSCount++;
                        // The recursive call rebuilds the whole request from the same row, so the
                        // extra document goes out with the same fields and credentials. Its own
                        // callback then asks nextDocument again.
                        setAnomlay(object, position, nextDoc);
                    }
                    if (data != null) {
                        String mStrResult = (String) data;
                        int upDateId = 0, qrCodeType = 0;
                        try {
                            JSONObject jObj = new JSONObject(mStrResult);
                            System.out.println("xx value: " + mStrResult);
                            Gson gson = new Gson();
                            // Parsed as AnomalyResponse. The status mapping below is the same as
                            // for events.
                            AnomalyResponse eventResponse = gson.fromJson(jObj.getJSONObject("root").toString(), AnomalyResponse.class);
                            if (eventResponse != null) {
                                upDateId = object.getId();
                                qrCodeType = object.getIsQrCode();

                                // Every reply in a row's chain runs this block and overwrites the
                                // row's status, so the reply handled last decides what the row and
                                // the buffer keep.
                                if (qrCodeType == 2) {
                                    int status = 2, delStatus;
                                    if (eventResponse.getRetval() == 0) {
                                        status = Config.updateFaild;
                                    } else if (eventResponse.getRetval() == 1 && eventResponse.getStatus() == 0) {
                                        status = Config.updateSuccess;
                                    }
                                    delStatus = status == Config.updateFaild ? Config.notyetvalid : status;
                                    object.setUpdateStatus(status);
                                    syncDataList.set(position, object);
                                    Config.bufferDao.qrUpdate(nameValuePairEventList, object.getType(), delStatus, status, upDateId, false);
                                } else if (qrCodeType == 1) {
                                    int status = 2;
                                    if (eventResponse.getRetval() == 0) {
                                        status = Config.updateFaild;
                                    } else if (eventResponse.getRetval() == 1 && eventResponse.getStatus() == 0) {
                                        status = Config.updateSuccess;
                                    }
                                    object.setUpdateStatus(status);
                                    syncDataList.set(position, object);
                                    Config.bufferDao.eventUpdate(nameValueDataBaseUpdate, upDateId, status);
                                }else if (qrCodeType == 0) {
                                    int status = 2;
                                    if (eventResponse.getRetval() == 0) {
                                        status = Config.updateFaild;
                                    } else if (eventResponse.getRetval() == 1 && eventResponse.getStatus() == 0) {
                                        status = Config.updateSuccess;
                                    }
                                    object.setUpdateStatus(status);
                                    syncDataList.set(position, object);
                                    Config.bufferDao.eventUpdate(nameValueDataBaseUpdate, upDateId, status);
                                }

                                adapter.notifyDataSetChanged();
                                hideOfflineSyncIndicator();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            /* unparsable response: mark the entry as failed */
                            upDateId = object.getId();
                            qrCodeType = object.getIsQrCode();
                            System.out.println("xx object1: "+object.toString()+" - "+object.getIsQrCode());
                            if (qrCodeType == 2) {
                                int status = Config.updateFaild, delStatus = Config.notyetvalid;
                                object.setUpdateStatus(status);
                                syncDataList.set(position, object);
                                Config.bufferDao.qrUpdate(nameValuePairEventList, object.getType(), delStatus, status, upDateId, false);
                            } else if (qrCodeType == 1) {
                                int   status = Config.updateFaild;
                                object.setUpdateStatus(status);
                                syncDataList.set(position, object);
                                Config.bufferDao.eventUpdate(nameValueDataBaseUpdate, upDateId, status);
                            }else if (qrCodeType == 0) {
                                int   status = Config.updateFaild;
                                object.setUpdateStatus(status);
                                syncDataList.set(position, object);
                                Config.bufferDao.eventUpdate(nameValueDataBaseUpdate, upDateId, status);
                            }

                            adapter.notifyDataSetChanged();
                            hideOfflineSyncIndicator();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * The request has nbcall, the GPS values, shp, the type and the credentials. The document for
     * this call and the row's objet are sent as JSON arrays.
     */
    public void setDocument(final EventParamObject object, final int position, String doc) {
        List<NameValuePair> nameValuePairEventList = new ArrayList<NameValuePair>();
        nameValuePairEventList.add(0, new BasicNameValuePair("nbcall", object.getNbcal()));
        nameValuePairEventList.add(1, new BasicNameValuePair("gpslon", object.getGpslon()));
        nameValuePairEventList.add(2, new BasicNameValuePair("gpslat", object.getGpslat()));
        nameValuePairEventList.add(3, new BasicNameValuePair("shp", object.getShp()));

        /*make another name veule pir for db update*/
        List<NameValuePair> nameValueDataBaseUpdate = new ArrayList<NameValuePair>();
        // A snapshot of only the first four fields, so eventUpdate from a document reply stores
        // just these.
        nameValueDataBaseUpdate.addAll(nameValuePairEventList);

        nameValuePairEventList.add(4, new BasicNameValuePair("type", object.getType()));
        nameValuePairEventList.add(5, new BasicNameValuePair("login", object.getLogin()));
        nameValuePairEventList.add(6, new BasicNameValuePair("pwd", object.getPwd()));

        JSONArray document = null;
        try {
             document =new JSONArray( doc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray objet = null;
        try {
             // objet comes from the row, so every chained call for this row sends the same array.
             // If parsing fails, it is null.
             objet =new JSONArray( object.getObjet());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HomeFragmentActivity.defaultInstance().setDocuments(nameValuePairEventList, document, objet, new WSListener() {
            @Override
            public void onRemoteCallStart() {
                if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)) {
                    if (HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
                        return;
                    }
                }
            }

            @Override
            public void onRemoteCallComplete(Object data, Exception exceptionNetwork) {
                if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)) {
                    HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY);
                }

                if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
                    HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
                } else {
                    // The same chaining applies here: each reply sends the entry's next extra
                    // document until none is left. A network error ends the
                    // chain, since this branch is then skipped.
                    String nextDoc = nextDocument(object, position);
                    if (nextDoc != null) {
                        currentWSCount++;
                        // Same chaining as in setAnomlay, but with setDocument, so each extra
                        // document also carries objet.
                        setDocument(object, position, nextDoc);
                    }
                    if (data != null) {
                        String mStrResult = (String) data;
                        int upDateId = 0, qrCodeType = 0;
                        try {
                            JSONObject jObj = new JSONObject(mStrResult);
                            System.out.println("xx value: " + mStrResult);
                            Gson gson = new Gson();
                            DocumentResponse eventResponse = gson.fromJson(jObj.getJSONObject("root").toString(), DocumentResponse.class);
                            if (eventResponse != null) {
                                upDateId = object.getId();

                                // Same routing and status mapping as setEvent, with isQrCode read
                                // from the object instead of a local.
                                if (object.getIsQrCode() == 2) {
                                    int status = 2, delStatus;
                                    if (eventResponse.getRetval() == 0) {
                                        status = Config.updateFaild;
                                    } else if (eventResponse.getRetval() == 1 && eventResponse.getStatus() == 0) {
                                        status = Config.updateSuccess;
                                    }
                                    delStatus = status == Config.updateFaild ? Config.notyetvalid : status;
                                    object.setUpdateStatus(status);
                                    syncDataList.set(position, object);
                                    Config.bufferDao.qrUpdate(nameValuePairEventList, object.getType(), delStatus, status, upDateId, false);
                                } else if (object.getIsQrCode() == 1) {
                                    int status = 2;
                                    if (eventResponse.getRetval() == 0) {
                                        status = Config.updateFaild;
                                    } else if (eventResponse.getRetval() == 1 && eventResponse.getStatus() == 0) {
                                        status = Config.updateSuccess;
                                    }
                                    object.setUpdateStatus(status);
                                    syncDataList.set(position, object);
                                    Config.bufferDao.eventUpdate(nameValueDataBaseUpdate, upDateId, status);
                                }else if (object.getIsQrCode() == 0) {
                                    int status = 2;
                                    if (eventResponse.getRetval() == 0) {
                                        status = Config.updateFaild;
                                    } else if (eventResponse.getRetval() == 1 && eventResponse.getStatus() == 0) {
                                        status = Config.updateSuccess;
                                    }
                                    object.setUpdateStatus(status);
                                    syncDataList.set(position, object);
                                    Config.bufferDao.eventUpdate(nameValueDataBaseUpdate, upDateId, status);
                                }

                                adapter.notifyDataSetChanged();
                                hideOfflineSyncIndicator();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            /* unparsable response: mark the entry as failed */
                            upDateId = object.getId();
                            qrCodeType = object.getIsQrCode();
                            System.out.println("xx object1: "+object.toString()+" - "+object.getIsQrCode());
                            if (qrCodeType == 2) {
                                int status = Config.updateFaild, delStatus = Config.notyetvalid;
                                object.setUpdateStatus(status);
                                syncDataList.set(position, object);
                                Config.bufferDao.qrUpdate(nameValuePairEventList, object.getType(), delStatus, status, upDateId, false);
                            } else if (qrCodeType == 1) {
                                int   status = Config.updateFaild;
                                object.setUpdateStatus(status);
                                syncDataList.set(position, object);
                                Config.bufferDao.eventUpdate(nameValueDataBaseUpdate, upDateId, status);
                            }else if (qrCodeType == 0) {
                                int   status = Config.updateFaild;
                                object.setUpdateStatus(status);
                                syncDataList.set(position, object);
                                Config.bufferDao.eventUpdate(nameValueDataBaseUpdate, upDateId, status);
                            }

                            adapter.notifyDataSetChanged();
                            hideOfflineSyncIndicator();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /*next extra document of the entry at position, or null when all are sent*/
    private String nextDocument(EventParamObject object, int position) {
        // A position with no entry counts as stage 0. Example: document1 empty and document2 set
        // gives stage 0, skips the first check, stores 2 and returns document2; the next call sees
        // stage 2 and returns null.
        int stage = docStage.containsKey(position) ? docStage.get(position) : 0;
        if (stage < 1 && object.getDocument1() != null && !object.getDocument1().equalsIgnoreCase("")) {
            docStage.put(position, 1);
            return object.getDocument1();
        }
        if (stage < 2 && object.getDocument2() != null && !object.getDocument2().equalsIgnoreCase("")) {
            docStage.put(position, 2);
            return object.getDocument2();
        }
        return null;
    }

    /*hide offline sync indicator when no more pending*/
    private void hideOfflineSyncIndicator() {
        // isLogin selects which alert fragment's offline indicator is hidden. Nothing happens when
        // that fragment is null or the indicator is not visible.
        if (HomeFragmentActivity.isLogin) {
            if (HomeFragmentActivity.defaultInstance().userAlertFragment != null && HomeFragmentActivity.defaultInstance().userAlertFragment.llOffLineIndicater.getVisibility() == View.VISIBLE)
                HomeFragmentActivity.defaultInstance().userAlertFragment.llOffLineIndicater.setVisibility(View.GONE);
        } else {
            if (HomeFragmentActivity.defaultInstance().alertFragment != null && HomeFragmentActivity.defaultInstance().alertFragment.llOffLineIndicater.getVisibility() == View.VISIBLE)
                HomeFragmentActivity.defaultInstance().alertFragment.llOffLineIndicater.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
