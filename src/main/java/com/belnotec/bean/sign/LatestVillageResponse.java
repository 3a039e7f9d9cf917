package com.belnotec.bean.sign;

import com.belnotec.bean.BaseCallbackEntity;

import java.util.ArrayList;

/** Villages near the given place, nearest first. */
public class LatestVillageResponse extends BaseCallbackEntity {
    /**
     * Starts empty; SignLogic adds villages in the order the answer lists them.
     */
    private final ArrayList<VillageInfo> mVillageInfos = new ArrayList<>();

    public ArrayList<VillageInfo> getmVillageInfos() { return mVillageInfos; }
}
