// Stand-in for the ad/analytics SDK's payment order (the host only logs it).
package com.kuoyou.clsdk.bean;

public class Order {
}
