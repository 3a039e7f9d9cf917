package com.dortefen.api.filter.filters;

import com.dortefen.api.filter.BaseFilterDes;

/**
 * Plain stand-in for the GL filter engine (a renderer that this machine does not have): the plain lens,
 * the filter that leaves the picture as it is (id 1000).
 */
public class LensFilter extends BaseFilterDes {
    public LensFilter() {
        // Registers under id 1000 when constructed, with no label or description.
        super(1000, "lens", null, null);
    }
}
