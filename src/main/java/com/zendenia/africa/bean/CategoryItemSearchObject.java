/*
 * Builds one titled category and its list of ItemSearchObject entries from a JSON object, reading
 * the "title" string and then each element of the "cell" array in order.
 */
package com.zendenia.africa.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryItemSearchObject {

	private String categoryFiche;
	/**
	 * Starts empty, so getItemSearchObjects returns an empty list, not null, when "cell" cannot be
	 * read.
	 */
	private List<ItemSearchObject> itemSearchObjects = new ArrayList<ItemSearchObject>();	
	
	
	
	 /**
	  * Errors are printed and swallowed. A missing title leaves categoryFiche null. If "cell" is
	  * missing or an element is not an object, the loop stops there and keeps the items already
	  * added.
	  */
	 public CategoryItemSearchObject(JSONObject jsonObject) {
		
		
		try {
			setCategoryFiche(jsonObject.getString("title"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("cell");
			
			for (int j = 0; j < jsonArray.length(); j++) {

				JSONObject jsObject = jsonArray.getJSONObject(j);

				getItemSearchObjects().add(new ItemSearchObject(jsObject));

			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
			
	}
	
	

	public String getCategoryFiche() {
		return categoryFiche;
	}

	public List<ItemSearchObject> getItemSearchObjects() {
		return itemSearchObjects;
	}

	public void setItemSearchObjects(List<ItemSearchObject> itemSearchObjects) {
		this.itemSearchObjects = itemSearchObjects;
	}

	public void setCategoryFiche(String categoryFiche) {
		this.categoryFiche = categoryFiche;
	}
	
}
