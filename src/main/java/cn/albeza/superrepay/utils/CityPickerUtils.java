/*
 * Builds a three-level province, city and district picker from the city.json asset and turns
 * selected indexes back into names. The parsed lists are kept in static fields and loaded once, so
 * the name lookups depend on initData or getCityPickerView having run before them. The second and
 * third lists are nested by the earlier levels' indexes, so each lookup indexes them with op1
 * first, then op2.
 */
package cn.albeza.superrepay.utils;

import android.content.Context;

import cn.albeza.superrepay.bean.Cityinfo;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralmemex.android.util.ABFileUtil;

import java.util.ArrayList;

public class CityPickerUtils {
    private static OptionsPickerView pvOptions;
    /**
     * Level lists: options2Items.get(op1) holds the cities of province op1, and
     * options3Items.get(op1).get(op2) holds the districts of that city.
     */
    private static ArrayList<Cityinfo> options1Items;
    private static ArrayList<ArrayList<Cityinfo>> options2Items;
    private static ArrayList<ArrayList<ArrayList<Cityinfo>>> options3Items;

    public static void initData(Context context) {
        // Parses only if any level is still missing. The lists are parsed in this order because
        // each level after the first is built against the one above it.
        if (options1Items == null || options2Items == null || options3Items == null) {
            String area_str = ABFileUtil.readAssets(context, "city.json");
            JsonUtils.JSONParser jp = new JsonUtils.JSONParser();

            options1Items = jp.getJSONParserResult(area_str, "area0");
            options2Items = jp.getJSONParserResultArray(area_str, "area1",
                    options1Items);
            options3Items = jp.getJSONParserResultArray2(area_str, "area2",
                    options2Items);
        }
    }

    public static OptionsPickerView getCityPickerView(Context context, OptionsPickerView.OnOptionsSelectListener
            listener) {
        initData(context);
        // Each call builds a new picker over the shared lists and replaces the one stored in
        // pvOptions.
        pvOptions = new OptionsPickerView.Builder(context,listener).build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        return pvOptions;
    }

    public static String getArea(int op1, int op2, int op3) {
        // Joins the three names with "-", as in "province-city-district". Out-of-range indexes
        // throw from ArrayList.get.
        StringBuffer tx = new StringBuffer(options1Items.get(op1).getPickerViewText());
        tx.append("-").append(options2Items.get(op1).get(op2).getPickerViewText())
                .append("-").append(options3Items.get(op1).get(op2).get(op3).getPickerViewText());
        return tx.toString();
    }

    public static String getDistrict(int op1, int op2, int op3) {
        String text = options3Items.get(op1).get(op2).get(op3).getPickerViewText();
        // A district name of one character or less is replaced by the province name at op1.
        if (text.length() <= 1) {
            text = options1Items.get(op1).getPickerViewText();
        }
        return text;
    }

    public static  String getCity(int op1, int op2) {
        String text = options2Items.get(op1).get(op2).getPickerViewText();
        // A city name of one character or less is replaced by the province name at op1.
        if (text.length() <= 1) {
            text = options1Items.get(op1).getPickerViewText();
        }
        return text;
    }

    public static String getProvince(int op1) {
        String text = options1Items.get(op1).getPickerViewText();
        if (text.length() <= 1) {
            text = options1Items.get(op1).getPickerViewText();
        }
        return text;
    }
}
