package com.eltator.gamesdk.net.model;

/**
 * 拉起的第三方支付平台
 */
public class Platform {
}
