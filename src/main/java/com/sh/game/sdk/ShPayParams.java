/*
 * Serializable holder for one purchase request: product, price, quantity, coin count, server and
 * role identity, VIP label, extension text, notify address and order id. Every field is plain data
 * with no validation or derived values. voucherCode and hb have getters only, so within this class
 * they keep their defaults, null and false, unless a deserialized instance carried values.
 */
package com.sh.game.sdk;

import java.io.Serializable;

/**
 * 游戏传入的支付参数。orderID 在下单时作 cp_order_id，在 pay/update_channel 时作 order_id。
 */
public class ShPayParams implements Serializable {
    private String userId;
    /**
     * A plain int with no range check; zero or negative values are kept as given.
     */
    private int price;
    /**
     * Also unchecked, so a zero quantity is stored unchanged.
     */
    private int buyNum;
    private String productName;
    private String productDesc;
    private int coinNum;
    private String productId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int here, while ShUserExtraData keeps the role level as a String, so callers must convert
     * between the two.
     */
    private int roleLevel;
    /**
     * A String here, unlike the int vip in ShUserExtraData.
     */
    private String vip;
    private String extension;
    private String payNotifyUrl;
    private String orderID;
    /**
     * No setter exists, so this is null unless the object was deserialized with a value.
     */
    private String voucherCode;
    /**
     * No setter exists, so this is false unless the object was deserialized with a value.
     */
    private boolean hb;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public boolean isHb() {
        return hb;
    }
}
