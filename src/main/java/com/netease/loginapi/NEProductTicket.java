package com.netease.loginapi;

/**
 * 本机上其他产品的登录票据，可换取本产品的 token。
 */
public class NEProductTicket {

    private String logo;
    private String product;
    private String productName;
    private String scheme;
    private String ticket;
    private String uico;
    private String username;

    public NEProductTicket(String logo, String product, String productName, String scheme, String ticket,
                           String uico, String username) {
        this.logo = logo;
        this.product = product;
        this.productName = productName;
        this.scheme = scheme;
        this.ticket = ticket;
        this.uico = uico;
        this.username = username;
    }

    public String getLogo() {
        return logo;
    }

    public String getProduct() {
        return product;
    }

    public String getProductName() {
        return productName;
    }

    public String getTicket() {
        return ticket;
    }

    public String getUserIcon() {
        return uico;
    }

    public String getUsername() {
        return username;
    }
}
