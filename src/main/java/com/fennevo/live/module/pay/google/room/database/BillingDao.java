package com.fennevo.live.module.pay.google.room.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import java.util.List;

import unnamed.BillingSkuDetails;
import unnamed.PurchaseEntity;

/**
 * Writes the Play products and purchases that BillingManager loads; a newer row replaces the one
 * with the same SKU or purchase token.
 */
@Dao
public interface BillingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSkuDetails(List<BillingSkuDetails> skuDetails);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPurchaseDetails(List<PurchaseEntity> purchases);
}
