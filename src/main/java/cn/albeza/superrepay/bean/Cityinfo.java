package cn.albeza.superrepay.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A province, city or district of the city file: its id keys its children there.
 */
public class Cityinfo implements IPickerViewData {
    private String id;
    private String name;

    public Cityinfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
