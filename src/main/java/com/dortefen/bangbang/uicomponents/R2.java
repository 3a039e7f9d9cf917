package com.dortefen.bangbang.uicomponents;

/** ButterKnife's id constants for the @BindView annotations: the same values as R's. */
public final class R2 {
    public static final class id {
        /**
         * Each entry must match its R id. A new binding needs its entry here.
         */
        public static final int line_chart = R.id.line_chart;
        public static final int line_tv = R.id.line_tv;
        public static final int tv_marker = R.id.tv_marker;
    }
}
