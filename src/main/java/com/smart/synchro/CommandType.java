/*
 * Builds the JSON for one command: string header fields plus an optional list of ConfigureType
 * entries. toJson serialises each entry with its own toJson. Callers fill the object through
 * setters or addType and then call toJson, and nothing is validated along the way.
 */
package com.smart.synchro;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指令JSON 建造者
 */
public class CommandType {
    private String FID;
    private String FFromUser;
    private String FTargetUser;
    private String FOrderType;
    private List<ConfigureType> FOrderContent;
    private String FPostDateExt;

    /**
     * Android's org.json removes a key when put gets a null value, so header fields that were
     * never set are absent from the output rather than written as null.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject call = new JSONObject();
        call.put("FID", FID);
        call.put("FFromUser", FFromUser);
        call.put("FTargetUser", FTargetUser);
        call.put("FOrderType", FOrderType);
        // The JSON key is spelled FPostDataExt while the field is FPostDateExt, so anything
        // reading this JSON has to use the key as written here.
        call.put("FPostDataExt", FPostDateExt);
        JSONArray array = new JSONArray();
        // If no list was ever added or set, FOrderContent is left out entirely. A non-null but
        // empty list still yields an empty array.
        if (FOrderContent != null) {
            for (ConfigureType type : FOrderContent) {
                array.put(type.toJson());
            }
            call.put("FOrderContent", array);
        }

        return call;
    }

    /**
     * The list is created on the first add. Until then FOrderContent stays null and toJson writes
     * no content key.
     */
    public void addType(ConfigureType type) {
        if (FOrderContent == null) {
            FOrderContent = new ArrayList<ConfigureType>();
        }
        FOrderContent.add(type);
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    public String getFFromUser() {
        return FFromUser;
    }

    public void setFFromUser(String FFromUser) {
        this.FFromUser = FFromUser;
    }

    public String getFTargetUser() {
        return FTargetUser;
    }

    public void setFTargetUser(String FTargetUser) {
        this.FTargetUser = FTargetUser;
    }

    public String getFOrderType() {
        return FOrderType;
    }

    public void setFOrderType(String FOrderType) {
        this.FOrderType = FOrderType;
    }

    public List<ConfigureType> getFOrderContent() {
        return FOrderContent;
    }

    /**
     * Keeps the given list itself rather than a copy, so later addType calls append to the
     * caller's list.
     */
    public void setFOrderContent(List<ConfigureType> FOrderContent) {
        this.FOrderContent = FOrderContent;
    }

    public String getFPostDateExt() {
        return FPostDateExt;
    }

    public void setFPostDateExt(String FPostDateExt) {
        this.FPostDateExt = FPostDateExt;
    }

}
