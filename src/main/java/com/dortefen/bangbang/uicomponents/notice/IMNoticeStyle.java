package com.dortefen.bangbang.uicomponents.notice;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;

/**
 * 提示框样式
 */
public class IMNoticeStyle {

    /**
     * Full-alpha ARGB values, passed as resolved color values rather than resource IDs.
     */
    public static final int COLOR_RED = 0xFFFF4444;
    public static final int COLOR_GREEN = 0xFF99CC00;
    public static final int COLOR_BLUE = 0xFF33B5E5;
    /**
     * Marker meaning no resolved color was given. As an ARGB int, -1 is 0xFFFFFFFF (opaque white),
     * so opaque white passed as a value cannot be told apart from this marker.
     */
    public static final int NO_COLOR = -1;

    /**
     * All fields are final and are set only from a Builder, so a built style keeps its values. The
     * Drawable in imageDrawable is the exception, because it is a shared mutable object.
     */
    final Configuration configuration;
    final int backgroundColorResId;
    final int backgroundDrawableResId;
    final int backgroundColorValue;
    final boolean tileEnabled;
    final int textColorResId;
    final int textColorValue;
    final int textSize;
    final int textShadowColorResId;
    final float textShadowRadius;
    final float textShadowDx;
    final float textShadowDy;
    final int textAppearanceResId;
    final int heightInPixels;
    final int heightDimensionResId;
    final int widthInPixels;
    final int widthDimensionResId;
    final int gravity;
    final int paddingInPixels;
    final int paddingDimensionResId;
    final Drawable imageDrawable;
    final int imageResId;
    final ScaleType imageScaleType;
    final String fontName;
    final int fontNameResId;

    /**
     * Copies every builder field. A new field must also be added to Builder(IMNoticeStyle) and
     * toString, or derived styles and log output silently drop it.
     */
    private IMNoticeStyle(Builder builder) {
        configuration = builder.configuration;
        backgroundColorResId = builder.backgroundColorResId;
        backgroundDrawableResId = builder.backgroundDrawableResId;
        tileEnabled = builder.tileEnabled;
        textColorResId = builder.textColorResId;
        textColorValue = builder.textColorValue;
        heightInPixels = builder.heightInPixels;
        heightDimensionResId = builder.heightDimensionResId;
        widthInPixels = builder.widthInPixels;
        widthDimensionResId = builder.widthDimensionResId;
        gravity = builder.gravity;
        imageDrawable = builder.imageDrawable;
        textSize = builder.textSize;
        textShadowColorResId = builder.textShadowColorResId;
        textShadowRadius = builder.textShadowRadius;
        textShadowDx = builder.textShadowDx;
        textShadowDy = builder.textShadowDy;
        textAppearanceResId = builder.textAppearanceResId;
        imageResId = builder.imageResId;
        imageScaleType = builder.imageScaleType;
        paddingInPixels = builder.paddingInPixels;
        paddingDimensionResId = builder.paddingDimensionResId;
        backgroundColorValue = builder.backgroundColorValue;
        fontName = builder.fontName;
        fontNameResId = builder.fontNameResId;
    }


    /**
     * The presets set only backgroundColorValue, so backgroundColorResId keeps the builder
     * default. Both values are carried in the built style.
     */
    public static final IMNoticeStyle PRESET_RED
            = new Builder().setBackgroundColorValue(COLOR_RED).build();

    public static final IMNoticeStyle PRESET_GREEN
            = new Builder().setBackgroundColorValue(COLOR_GREEN).build();

    /**
     * The three blue presets are built identically but are separate instances. With no equals
     * override, each compares equal only to itself.
     */
    public static final IMNoticeStyle PRESET_BLUE_1
            = new Builder().setBackgroundColorValue(COLOR_BLUE).build();
    public static final IMNoticeStyle PRESET_BLUE_2
            = new Builder().setBackgroundColorValue(COLOR_BLUE).build();
    public static final IMNoticeStyle PRESET_BLUE_3
            = new Builder().setBackgroundColorValue(COLOR_BLUE).build();

    public static final IMNoticeStyle ALERT = PRESET_RED;
    public static final IMNoticeStyle WARNING = new Builder().setBackgroundColorValue(0xFFFF8800).build();
    public static final IMNoticeStyle SUCCESS = PRESET_GREEN;
    public static final IMNoticeStyle REMIND = PRESET_BLUE_1;

    /**
     * Each build() copies the current values, so the builder can be changed and reused without
     * affecting styles already built.
     */
    public static class Builder {

        private Configuration configuration = Configuration.DEFAULT;
        private int backgroundColorResId = android.R.color.holo_blue_light;
        private int backgroundColorValue = NO_COLOR;
        /**
         * Resource-ID fields use 0 as "not set", since Android never assigns resource ID 0.
         */
        private int backgroundDrawableResId = 0;
        private boolean tileEnabled = false;
        private int textColorResId = android.R.color.white;
        private int textColorValue = NO_COLOR;
        private int textShadowColorResId;
        private float textShadowRadius;
        private float textShadowDx;
        private float textShadowDy;
        /**
         * These are layout-params constants, not sizes. WRAP_CONTENT and MATCH_PARENT are
         * negative, so code reading these fields as pixels must check for them first.
         */
        private int heightInPixels = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int heightDimensionResId;
        private int widthInPixels = ViewGroup.LayoutParams.MATCH_PARENT;
        private int widthDimensionResId;
        private int gravity = Gravity.CENTER;
        /**
         * Text size, shadow and text appearance fields left unassigned default to 0.
         */
        private int textSize;
        private int textAppearanceResId;
        private Drawable imageDrawable = null;
        private int imageResId = 0;
        private ScaleType imageScaleType = ScaleType.FIT_XY;
        /**
         * Raw pixels, not density-scaled, so this default padding covers less physical space on
         * denser screens.
         */
        private int paddingInPixels = 10;
        private int paddingDimensionResId;
        private String fontName = null;
        private int fontNameResId = 0;


        /**
         * Default constructor
         */
        public Builder() {
        }

        /**
         * Constructor with parent Style
         *
         * @param parent
         */
        public Builder(IMNoticeStyle parent) {
            // Copies all 25 style fields from the parent. imageDrawable is shared by reference, so
            // changing that Drawable affects both styles.
            this.configuration = parent.configuration;
            this.backgroundColorValue = parent.backgroundColorValue;
            this.backgroundColorResId = parent.backgroundColorResId;
            this.backgroundDrawableResId = parent.backgroundDrawableResId;
            this.tileEnabled = parent.tileEnabled;
            this.textColorResId = parent.textColorResId;
            this.textColorValue = parent.textColorValue;
            this.heightInPixels = parent.heightInPixels;
            this.heightDimensionResId = parent.heightDimensionResId;
            this.widthInPixels = parent.widthInPixels;
            this.widthDimensionResId = parent.widthDimensionResId;
            this.gravity = parent.gravity;
            this.imageDrawable = parent.imageDrawable;
            this.textSize = parent.textSize;
            this.textShadowColorResId = parent.textShadowColorResId;
            this.textShadowRadius = parent.textShadowRadius;
            this.textShadowDx = parent.textShadowDx;
            this.textShadowDy = parent.textShadowDy;
            this.textAppearanceResId = parent.textAppearanceResId;
            this.imageResId = parent.imageResId;
            this.imageScaleType = parent.imageScaleType;
            this.paddingInPixels = parent.paddingInPixels;
            this.paddingDimensionResId = parent.paddingDimensionResId;
            this.fontName = parent.fontName;
            this.fontNameResId = parent.fontNameResId;
        }

        /**
         * Sets prefered configuration for Style
         *
         * @param configuration
         * @return
         */
        public Builder setConfiguration(Configuration configuration) {
            // No null check is done; a null configuration is stored as given.
            this.configuration = configuration;
            return this;
        }

        /**
         * Sets background color resource for Style
         *
         * @param backgroundColorResId color resource
         * @return
         */
        public Builder setBackgroundColorResId(int backgroundColorResId) {
            this.backgroundColorResId = backgroundColorResId;
            return this;
        }

        /**
         * Sets background color value for Style
         *
         * @param backgroundColorValue resolved color value
         * @return
         */
        public Builder setBackgroundColorValue(int backgroundColorValue) {
            // Does not clear backgroundColorResId, so both values reach the built style.
            this.backgroundColorValue = backgroundColorValue;
            return this;
        }

        /**
         * Sets background drawable resource for Style
         *
         * @param backgroundDrawableResId drawable resource
         * @return
         */
        public Builder setBackgroundDrawableResId(int backgroundDrawableResId) {
            this.backgroundDrawableResId = backgroundDrawableResId;
            return this;
        }

        /**
         * Sets height dimension in pixels for Style
         *
         * @param heightInPixels height in pixels
         * @return
         */
        public Builder setHeightInPixels(int heightInPixels) {
            // Accepts the layout-params constants as well as positive pixel counts, matching the
            // defaults above.
            this.heightInPixels = heightInPixels;
            return this;
        }

        /**
         * Sets height dimension resource for Style
         *
         * @param heightDimensionResId height dimension resource
         * @return
         */
        public Builder setHeightDimensionResId(int heightDimensionResId) {
            this.heightDimensionResId = heightDimensionResId;
            return this;
        }

        /**
         * Sets width dimension in pixels for Style
         *
         * @param widthInPixels width in pixels
         * @return
         */
        public Builder setWidthInPixels(int widthInPixels) {
            this.widthInPixels = widthInPixels;
            return this;
        }

        /**
         * Sets width dimension resource for Style
         *
         * @param widthDimensionResId width dimension resource
         * @return
         */
        public Builder setWidthDimensionResId(int widthDimensionResId) {
            this.widthDimensionResId = widthDimensionResId;
            return this;
        }

        /**
         * Sets tile enabled property for Style
         *
         * @param tileEnabled boolean value whether background image should be
         *                    tiled
         * @return
         */
        public Builder setTileEnabled(boolean tileEnabled) {
            this.tileEnabled = tileEnabled;
            return this;
        }

        /**
         * Sets text color resource for Style
         *
         * @param textColorResId text color resource
         * @return
         */
        public Builder setTextColorResId(int textColorResId) {
            this.textColorResId = textColorResId;
            return this;
        }

        /**
         * Sets text color value for Style
         *
         * @param textColorValue resolved color value
         * @return
         */
        public Builder setTextColorValue(int textColorValue) {
            this.textColorValue = textColorValue;
            return this;
        }

        /**
         * Sets text gravity for Style
         *
         * @param gravity text gravity
         * @return
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Sets image drawable for Style
         *
         * @param imageDrawable image drawable
         * @return
         */
        public Builder setImageDrawable(Drawable imageDrawable) {
            // Stored by reference, so every style built from this builder holds the same Drawable
            // instance.
            this.imageDrawable = imageDrawable;
            return this;
        }

        /**
         * Sets image resource for Style
         *
         * @param imageResId image resource
         * @return
         */
        public Builder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        /**
         * Sets text size for Style
         *
         * @param textSize
         * @return
         */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Sets text shadow color resource for Style
         *
         * @param textShadowColorResId shadow color resource
         * @return
         */
        public Builder setTextShadowColorResId(int textShadowColorResId) {
            this.textShadowColorResId = textShadowColorResId;
            return this;
        }

        /**
         * Sets text shadow radius for Style
         *
         * @param textShadowRadius shadow radius
         * @return
         */
        public Builder setTextShadowRadius(float textShadowRadius) {
            this.textShadowRadius = textShadowRadius;
            return this;
        }

        /**
         * Sets text shadow Dx for Style
         *
         * @param textShadowDx shadow Dx
         * @return
         */
        public Builder setTextShadowDx(float textShadowDx) {
            this.textShadowDx = textShadowDx;
            return this;
        }

        /**
         * Sets text shadow Dy for Style
         *
         * @param textShadowDy shadow Dy
         * @return
         */
        public Builder setTextShadowDy(float textShadowDy) {
            this.textShadowDy = textShadowDy;
            return this;
        }

        /**
         * Sets text appearance resource for Style
         *
         * @param textAppearanceResId text appearance resource
         * @return
         */
        public Builder setTextAppearanceResId(int textAppearanceResId) {
            this.textAppearanceResId = textAppearanceResId;
            return this;
        }

        /**
         * Sets image scale type property for Style
         *
         * @param imageScaleType image scale type property
         * @return
         */
        public Builder setImageScaleType(ScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
            return this;
        }

        /**
         * Sets padding in pixels for Style
         *
         * @param paddingInPixels padding in pixels
         * @return
         */
        public Builder setPaddingInPixels(int paddingInPixels) {
            this.paddingInPixels = paddingInPixels;
            return this;
        }

        /**
         * Sets padding in pixels resource for Style
         *
         * @param paddingDimensionResId padding dimension resource
         * @return
         */
        public Builder setPaddingDimensionResId(int paddingDimensionResId) {
            this.paddingDimensionResId = paddingDimensionResId;
            return this;
        }

        /**
         * Sets font name
         *
         * @param fontName font name string
         * @return the builder
         */
        public Builder setFontName(String fontName) {
            this.fontName = fontName;
            return this;
        }

        /**
         * Sets font name resource ID for Style
         *
         * @param fontNameResId font name resource ID string
         * @return the builder
         */
        public Builder setFontNameResId(int fontNameResId) {
            this.fontNameResId = fontNameResId;
            return this;
        }

        /**
         * Creates a new instance on every call. No check is made for conflicting settings such as
         * both a color value and a color resource.
         */
        public IMNoticeStyle build() {
            return new IMNoticeStyle(this);
        }
    }

    @Override
    public String toString() {
        // Some labels differ from the field names (backgroundColorResourceId, isTileEnabled), so
        // log searches must use these labels.
        return "Style{" +
                "configuration=" + configuration +
                ", backgroundColorResourceId=" + backgroundColorResId +
                ", backgroundDrawableResourceId=" + backgroundDrawableResId +
                ", backgroundColorValue=" + backgroundColorValue +
                ", isTileEnabled=" + tileEnabled +
                ", textColorResourceId=" + textColorResId +
                ", textColorValue=" + textColorValue +
                ", heightInPixels=" + heightInPixels +
                ", heightDimensionResId=" + heightDimensionResId +
                ", widthInPixels=" + widthInPixels +
                ", widthDimensionResId=" + widthDimensionResId +
                ", gravity=" + gravity +
                ", imageDrawable=" + imageDrawable +
                ", imageResId=" + imageResId +
                ", imageScaleType=" + imageScaleType +
                ", textSize=" + textSize +
                ", textShadowColorResId=" + textShadowColorResId +
                ", textShadowRadius=" + textShadowRadius +
                ", textShadowDy=" + textShadowDy +
                ", textShadowDx=" + textShadowDx +
                ", textAppearanceResId=" + textAppearanceResId +
                ", paddingInPixels=" + paddingInPixels +
                ", paddingDimensionResId=" + paddingDimensionResId +
                ", fontName=" + fontName +
                ", fontNameResId=" + fontNameResId +
                '}';
    }
}
