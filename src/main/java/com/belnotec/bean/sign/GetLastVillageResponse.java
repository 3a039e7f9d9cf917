package com.belnotec.bean.sign;

/** The villages the user last signed in at. */
public class GetLastVillageResponse extends LatestVillageResponse {
}
