// Stand-in for the ad/analytics SDK's data report: the fields the host fills, listed by toString.
package com.kuoyou.clsdk.bean;

public class Statistics {
    private String userID;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String productId;
    private int productNum;
    private String virCurrency;
    private int virAmount;
    private int amount;
    private String customEvent;

    public void setUserID(String userID) { this.userID = userID; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public void setProductId(String productId) { this.productId = productId; }

    public void setProductNum(int productNum) { this.productNum = productNum; }

    public void setVirCurrency(String virCurrency) { this.virCurrency = virCurrency; }

    public void setVirAmount(int virAmount) { this.virAmount = virAmount; }

    public void setAmount(int amount) { this.amount = amount; }

    public void setCustomEvent(String customEvent) { this.customEvent = customEvent; }

    @Override
    public String toString() {
        return "Statistics{userID=" + userID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", productId=" + productId + ", productNum=" + productNum
                + ", virCurrency=" + virCurrency + ", virAmount=" + virAmount + ", amount=" + amount
                + ", customEvent=" + customEvent + "}";
    }
}
