package cn.albeza.superrepay.model;

/**
 * A menu cell: its name and the drawable resource id of its icon.
 */
public class ShopInfo {
    private String name;
    private int img;

    public ShopInfo(String name, int img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }
}
