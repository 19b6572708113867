/*
 * Wraps the documents array of the reply as DocumentData items, one per element, in array order.
 */
package com.zendenia.africa.bean.shipment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 
 * @package com.zendenia.africa.bean.shipment
 * GetAttachmentData.java
 * The "root" of the tracking:getDocuments reply: the shipment's attachments.
 * 
 */
public class GetAttachmentData {

	/**
	 * Stays null when "documents" is absent, and the attachment list then stays empty.
	 */
	ArrayList<DocumentData> documents;

	public ArrayList<DocumentData> getDocuments() {
		return documents;
	}

	public GetAttachmentData(JSONObject json) {

		try {
			JSONArray documentArray = json.getJSONArray("documents");
			// The list is created after getJSONArray succeeds, so an empty array gives an empty
			// list, not null. An element that is not an object ends the loop and keeps the entries
			// before it.
			this.documents = new ArrayList<DocumentData>();
			for (int i = 0; i < documentArray.length(); i++) {
				this.documents.add(new DocumentData(documentArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// example of json msg:
		// {"documents":[{"seqdoc":"","name":"","code":"","date":"","format":1}]}

	}

}
