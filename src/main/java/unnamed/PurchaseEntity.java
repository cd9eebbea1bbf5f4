package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room row of a purchase or purchase-history record, keyed by its purchase token.
 */
@Entity(tableName = "purchase_details")
public class PurchaseEntity {

    @ColumnInfo(name = "purchase_token")
    @PrimaryKey
    @NonNull
    public String purchaseToken = "";

    @ColumnInfo(name = "order_id")
    public String orderId;

    @ColumnInfo(name = "sku")
    public String sku;

    @ColumnInfo(name = "purchase_time")
    public long purchaseTime;
}
