/*
 * Decodes protobuf payment notices with Payment.parseFromPb and checks how numeric channel and
 * product-type codes map to names, and how amount, level points and award carry over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cloud.im.proto.PbPayment;

import org.junit.Test;

public class PaymentTest {

    @Test
    public void aPaymentNoticeIsDecodedWithItsLevelPoints() {
        Payment payment = Payment.parseFromPb(PbPayment.Payment.newBuilder().setFromUin(9).setPayChannel(12)
                .setProductId("vip_month").setProductType(1).setProductCurrency("USD").setOrderId("o1").setAmount(4.99)
                .addLvpts(PbPayment.Lvpt.newBuilder().setLevel(3).setPoints(120)).setAward(50).build());
        assertEquals("GOPAY", payment.getChannel());
        assertEquals("VIP", payment.getType());
        assertEquals(4.99, payment.amount, 0);
        assertEquals(3, payment.lvptList.get(0).level);
        assertEquals(120, payment.lvptList.get(0).points);
        assertEquals(50, payment.award);
    }

    @Test
    public void unknownCodesAreNamedUnknownAndNoLevelPointsLeaveNoList() {
        // Channel 0 and product type 2 both come back as UNKNOWN, and a message with no
        // level-point entries leaves lvptList null rather than empty, so readers must null-check
        // it.
        Payment payment = Payment.parseFromPb(PbPayment.Payment.newBuilder().setPayChannel(0).setProductType(2).build());
        assertEquals("UNKNOWN", payment.getChannel());
        assertEquals("UNKNOWN", payment.getType());
        assertNull(payment.lvptList);
    }
}
