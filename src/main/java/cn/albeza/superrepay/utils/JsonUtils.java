/*
 * Turns one city JSON text into three nested lists: provinces, the cities of each province, and
 * the districts of each city. The caller feeds each level's result in as the parents of the next
 * level. Every call parses the full text again and picks one top-level object by key. Children are
 * looked up by parent id, so each result's outer list has one entry per parent, in the parents'
 * order.
 */
package cn.albeza.superrepay.utils;

import cn.albeza.superrepay.bean.Cityinfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Map;

public class JsonUtils {

    /**
     * Reads the city file: "area0" maps each province id to its name; "area1" and "area2" map a
     * province or city id to its children as [name, id] pairs. Each level lines up by index with
     * the level above.
     */
    public static class JSONParser {

        public ArrayList<Cityinfo> getJSONParserResult(String json, String key) {
            ArrayList<Cityinfo> list = new ArrayList<>();
            // Gson keeps object members in file order, so provinces come out as written; each
            // Cityinfo gets the key, the id, first and the name second.
            for (Map.Entry<String, JsonElement> entry : getArea(json, key).entrySet()) {
                list.add(new Cityinfo(entry.getKey(), entry.getValue().getAsString()));
            }
            return list;
        }

        public ArrayList<ArrayList<Cityinfo>> getJSONParserResultArray(String json, String key,
                                                                      ArrayList<Cityinfo> parents) {
            JsonObject area = getArea(json, key);
            ArrayList<ArrayList<Cityinfo>> lists = new ArrayList<>();
            for (Cityinfo parent : parents) {
                lists.add(getChildren(area, parent));
            }
            return lists;
        }

        public ArrayList<ArrayList<ArrayList<Cityinfo>>> getJSONParserResultArray2(String json, String key,
                                                                                  ArrayList<ArrayList<Cityinfo>> parents) {
            JsonObject area = getArea(json, key);
            ArrayList<ArrayList<ArrayList<Cityinfo>>> lists = new ArrayList<>();
            for (ArrayList<Cityinfo> cities : parents) {
                ArrayList<ArrayList<Cityinfo>> districts = new ArrayList<>();
                for (Cityinfo city : cities) {
                    districts.add(getChildren(area, city));
                }
                lists.add(districts);
            }
            return lists;
        }

        private JsonObject getArea(String json, String key) {
            return new JsonParser().parse(json).getAsJsonObject().getAsJsonObject(key);
        }

        private ArrayList<Cityinfo> getChildren(JsonObject area, Cityinfo parent) {
            ArrayList<Cityinfo> list = new ArrayList<>();
            // getAsJsonArray returns null for an id the area lacks, so such a parent makes this
            // loop throw NullPointerException.
            for (JsonElement element : area.getAsJsonArray(parent.getId())) {
                JsonArray pair = element.getAsJsonArray();
                // Swaps the pair: for ["A", "1101"] it passes "1101" then "A", the same
                // id-then-name order as getJSONParserResult.
                list.add(new Cityinfo(pair.get(1).getAsString(), pair.get(0).getAsString()));
            }
            return list;
        }
    }
}
