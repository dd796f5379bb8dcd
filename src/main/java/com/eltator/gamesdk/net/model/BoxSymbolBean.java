package com.eltator.gamesdk.net.model;

/**
 * 云盒标识上报(cloud/init)返回
 */
public class BoxSymbolBean extends BaseDataV2 {
}
