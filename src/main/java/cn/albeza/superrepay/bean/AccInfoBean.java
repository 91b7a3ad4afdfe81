package cn.albeza.superrepay.bean;

/**
 * The merchant/accInfo answer: the account payload that HasAccBean describes.
 */
public class AccInfoBean extends HasAccBean {
}
