/*
 * Shared answer envelope: every bean that extends it gets status and msg as strings, so a status
 * is compared as text such as "200", not as a number.
 */
package cn.albeza.superrepay.bean;

import java.io.Serializable;

public class CommonBean implements Serializable {
    /**
     * status : 200
     * msg : 成功
     */

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
