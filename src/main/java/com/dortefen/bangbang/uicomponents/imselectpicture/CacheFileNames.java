package com.dortefen.bangbang.uicomponents.imselectpicture;

/** Names the cache file of a picture by its address. */
final class CacheFileNames {

    private CacheFileNames() {
    }

    static String forUrl(String url) {
        // Hex of the address's hashCode, for example 255 gives "ff".
        return Integer.toHexString(url.hashCode());
    }
}
