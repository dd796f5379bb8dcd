package com.eltator.gamesdk.net.model;

/**
 * 订单状态查询(order/get_order_state)，errorCode为0表示已支付
 */
public class QueryOrderResultBean extends BaseDataV2 {
}
