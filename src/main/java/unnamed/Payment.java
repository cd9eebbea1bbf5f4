/*
 * Converts a protobuf payment message into a plain object with public fields; the private
 * constructor leaves parseFromPb as the only way to create one. getChannel and getType turn
 * numeric codes into fixed labels, and toString prints the scalar fields.
 */
package unnamed;

import com.cloud.im.proto.PbPayment;

import java.util.ArrayList;
import java.util.List;

public class Payment {
    public long fromUin;
    public int payChannel;
    public String productId;
    public int productType;
    public String productCurrency;
    public String orderId;
    public double amount;
    public List<LvptInfo> lvptList;
    public long award;

    private Payment() {}

    public static Payment parseFromPb(PbPayment.Payment payment) {
        Payment decode = new Payment();
        decode.fromUin = payment.getFromUin();
        decode.payChannel = payment.getPayChannel();
        decode.productId = payment.getProductId();
        decode.productType = payment.getProductType();
        decode.productCurrency = payment.getProductCurrency();
        decode.orderId = payment.getOrderId();
        decode.amount = payment.getAmount();
        // lvptList stays null, not empty, when the message has no entries, so readers must check
        // for null; otherwise each entry is converted in order.
        if (CheckUtil.notEmptyCollection(payment.getLvptsList())) {
            decode.lvptList = new ArrayList<>();
            for (PbPayment.Lvpt lvpt : payment.getLvptsList()) {
                decode.lvptList.add(LvptInfo.parseFromPb(lvpt));
            }
        }
        decode.award = payment.getAward();

        return decode;
    }

    public String getChannel() {
        // Codes 1 through 12 map to fixed labels; 0, negatives and anything above 12 fall through
        // to UNKNOWN, so payChannel 13 gives UNKNOWN.
        switch (payChannel) {
            case 1:
                return "GOOGLE";
            case 2:
                return "PAYPAL";
            case 3:
                return "APPLE";
            case 4:
                return "DOKY_PAY";
            case 5:
                return "CREDITIN";
            case 6:
                return "PHONEPE";
            case 7:
                return "BANKTRANSFERID";
            case 8:
                return "UPI";
            case 9:
                return "OVO";
            case 10:
                return "BANKTRANSFER";
            case 11:
                return "CREDITID";
            case 12:
                return "GOPAY";
        }
        return "UNKNOWN";
    }

    public String getType() {
        // Only 0 and 1 are named; productType 2 gives UNKNOWN.
        switch (productType) {
            case 0:
                return "GEM";
            case 1:
                return "VIP";
        }
        return "UNKNOWN";
    }

    @Override
    public String toString() {
        // lvptList and award are left out of this text.
        return "Payment{" + "fromUin=" + fromUin + ", payChannel=" + payChannel + ", productId='" + productId
                + '\'' + ", productType=" + productType + ", productCurrency='" + productCurrency + '\''
                + ", orderId='" + orderId + '\'' + ", amount=" + amount + "}";
    }
}
