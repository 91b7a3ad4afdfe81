/*
 * Activation answer: the shared status and message plus one plain string payload in data.
 */
package cn.albeza.superrepay.bean;

public class ActivateBean extends CommonBean {

    private String data;

    public String getData() {
        return data;
    }
}
