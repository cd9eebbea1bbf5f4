package com.fennevo.live.module.shop.discount.style1;

/**
 * The first style of the limited diamond offer. Both styles show under this class's simple name,
 * "LimitedDiscountDialog", which is the offer's key in the window queue.
 */
public class LimitedDiscountDialog {
}
