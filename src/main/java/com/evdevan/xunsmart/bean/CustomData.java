/*
 * Carries a head key and a JSON relation object, converting both to and from one JSON string whose
 * relation part is nested inside it as a JSON-encoded string.
 */
package com.evdevan.xunsmart.bean;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class CustomData {
	private JSONObject  joRelation;
	public String       headkey;

	public CustomData(){
		joRelation = new JSONObject();
	}
	public String getHeadkey(){
		return headkey;
	}
	
	public JSONObject getRelation(){
		return joRelation;
	}
	
	/**
	 * A null input changes nothing; a missing custom_relation key keeps the current relation, a
	 * missing custom_headkey sets headkey to null, and exceptions inside the try are swallowed,
	 * leaving any field already assigned.
	 */
	public void setFromJsonStr(String infoStr){
		if (infoStr != null) {
			JSONObject obj_json = (JSONObject) JSONValue.parse(infoStr);
			try {
				headkey   = (String)obj_json.get("custom_headkey");
				String relationinfo = (String)obj_json.get("custom_relation");
				if (relationinfo != null){
					joRelation  = (JSONObject)JSONValue.parse(relationinfo);
				}
			} catch (Exception e) {
			}
		}
	}

	public void setHeadkey(String headkey){
		this.headkey = headkey;
	}
	
	public void setRelation(JSONObject relation){
		joRelation = relation;
	}
	
	public String toJsonStr(){
		JSONObject obj_json = new JSONObject();
		obj_json.put("custom_headkey",  headkey);
		obj_json.put("custom_relation",  joRelation.toString());
		return obj_json.toJSONString();
	}
}
