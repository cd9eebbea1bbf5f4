/*
 * Room entity for the billing_sku_details table keyed by sku_id, holding a SKU's type, price and
 * original JSON as non-null strings that default to empty.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "billing_sku_details", indices = @Index("sku_id"))
public class BillingSkuDetails {

    @ColumnInfo(name = "sku_id")
    @PrimaryKey
    @NonNull
    public String skuId = "";

    @ColumnInfo(name = "sku_type")
    @NonNull
    public String skuType = "";

    @ColumnInfo(name = "sku_price")
    @NonNull
    public String skuPrice = "";

    @ColumnInfo(name = "original_json")
    @NonNull
    public String originalJson = "";
}
