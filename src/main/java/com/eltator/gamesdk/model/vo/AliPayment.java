package com.eltator.gamesdk.model.vo;

/** 支付宝支付信息（调用方只传递该类型） */
public class AliPayment {
}
