package com.eltator.gamesdk.model.vo;

/** 支付页跑马灯（调用方只传递该类型） */
public class Marquee {
}
