// Stand-in for the ad/analytics SDK's ad request and loaded ad.
package com.kuoyou.clsdk.bean;

public class Advertise {
    private String adSpaceId;
    private String rewardName;
    private int rewardCount;
    private String extraInfo;

    public void setAdSpaceId(String adSpaceId) { this.adSpaceId = adSpaceId; }

    public void setRewardName(String rewardName) { this.rewardName = rewardName; }

    public void setRewardCount(int rewardCount) { this.rewardCount = rewardCount; }

    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }

    @Override
    public String toString() {
        return "Advertise{adSpaceId=" + adSpaceId + ", rewardName=" + rewardName + ", rewardCount=" + rewardCount
                + ", extraInfo=" + extraInfo + "}";
    }
}
