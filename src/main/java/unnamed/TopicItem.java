/*
 * Serializable record of a topic's type, name and id, with JSON conversion using the keys "type",
 * "name" and "topic-id".
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicItem implements Serializable {

	public String type = "";

	public String name="";
	public String topicId="";

	//for json parsing
	TopicItem(){}

	public TopicItem(String type, String name, String topicId){

		this.type = type;
		this.name = name;
		this.topicId = topicId;
	}


	/**
	 * Reads each key on its own; a missing key leaves that field as the default empty string, so
	 * an empty object yields three empty fields.
	 */
	protected static TopicItem fromJson(JSONObject obj){
		TopicItem topicItem = new TopicItem();
		try {
			topicItem.setType(obj.getString("type"));
		} catch (JSONException e) {
		}

		try {
			topicItem.setName(obj.getString("name"));
		} catch (JSONException e) {
		}

		try {
			topicItem.setTopicId(obj.getString("topic-id"));
		} catch (JSONException e) {
		}

		return  topicItem;
	}

	/**
	 * Returns null for null input; a field set to null produces no key, since put with a null
	 * value removes the mapping.
	 */
	public static JSONObject toJson(TopicItem topicItem){
		if(topicItem == null)
			return null;

		JSONObject obj = new JSONObject();
		try {
			obj.put("type", topicItem.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			obj.put("name", topicItem.getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			obj.put("topic-id", topicItem.getTopicId());
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return obj;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
