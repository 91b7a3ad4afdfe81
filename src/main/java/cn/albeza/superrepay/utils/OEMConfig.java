/*
 * Holds one display-name string constant.
 */
package cn.albeza.superrepay.utils;

public class OEMConfig {
    public static final String SUPERREPAY = "超级还";
}
