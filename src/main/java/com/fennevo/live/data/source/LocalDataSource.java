package com.fennevo.live.data.source;

/**
 * What the app keeps on the device for its screens.
 */
public interface LocalDataSource {

    int getUserAsset();

    int getSelectPosition();

    void setSelectPosition(int position);
}
