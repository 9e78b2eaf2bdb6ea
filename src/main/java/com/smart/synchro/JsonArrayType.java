/*
 * Collects ConfigureType entries and serialises them into a bare JSONArray, one object per entry
 * in insertion order.
 */
package com.smart.synchro;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JsonArray 建造者
 */
public class  JsonArrayType{
    
    private List<ConfigureType> types;
    
   
    /**
     * Needs types to be non-null first, via add or setType, because the loop has no null check. An
     * entry whose toJson throws is printed and skipped, so the array can hold fewer items than the
     * list.
     */
    public JSONArray toJson(){
       
        JSONArray array =new JSONArray();
        for(ConfigureType cType : types){
            try {
                array.put(cType.toJson());
            } catch (JSONException e) {
              e.printStackTrace();
            }
        }
     
        return array;
    }
    public void add(ConfigureType type){
        if(types==null){
            types=new ArrayList<ConfigureType>();
        }
       types.add(type); 
    }
    
    public List<ConfigureType> getType() {
        return types;
    }
    public void setType(List<ConfigureType> type) {
        this.types = type;
    }
    

}
