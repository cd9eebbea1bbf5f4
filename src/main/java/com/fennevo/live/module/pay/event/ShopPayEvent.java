package com.fennevo.live.module.pay.event;

/**
 * A purchase made in the shop dialog went through.
 */
public class ShopPayEvent {
}
