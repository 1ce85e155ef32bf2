package ru.talrifen.cards;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

/**
 * This class contains all the shape parameters of a shape: corner treatments, corner sizes and edge treatments.
 *
 * <p>To create a ShapeAppearanceModel, you can use a {@link ShapeAppearanceModel.Builder} and pass in any number of parameters into the build or modify
 * methods. Alternatively you can load a shape appearance style resource, see {@link #builder(Context, int, int)}.
 */
public class ShapeAppearanceModel {

    /**
     * Every corner, size and edge field is non-null; the constructors and the Builder assign all
     * twelve.
     */
    @NonNull
    public RectDrawer topLeftCorner;
    @NonNull
    public RectDrawer topRightCorner;
    @NonNull
    public RectDrawer bottomRightCorner;
    @NonNull
    public RectDrawer bottomLeftCorner;
    @NonNull
    public CornerSize topLeftCornerSize;
    @NonNull
    public CornerSize topRightCornerSize;
    @NonNull
    public CornerSize bottomRightCornerSize;
    @NonNull
    public CornerSize bottomLeftCornerSize;
    @NonNull
    public EdgeTreatment topEdge;
    @NonNull
    public EdgeTreatment rightEdge;
    @NonNull
    public EdgeTreatment bottomEdge;
    @NonNull
    public EdgeTreatment leftEdge;

    /**
     * Defaults are arc corner treatments of zero absolute size and plain edge treatments. A fresh
     * Builder holds the same values.
     */
    public ShapeAppearanceModel() {
        topLeftCorner = new ArcEdgeTreatment();
        topRightCorner = new ArcEdgeTreatment();
        bottomRightCorner = new ArcEdgeTreatment();
        bottomLeftCorner = new ArcEdgeTreatment();
        topLeftCornerSize = new AbsoluteCornerSize(0);
        topRightCornerSize = new AbsoluteCornerSize(0);
        bottomRightCornerSize = new AbsoluteCornerSize(0);
        bottomLeftCornerSize = new AbsoluteCornerSize(0);
        topEdge = new EdgeTreatment();
        rightEdge = new EdgeTreatment();
        bottomEdge = new EdgeTreatment();
        leftEdge = new EdgeTreatment();
    }

    /**
     * The second parameter only tells this constructor apart and is always null from build().
     * Fields take the Builder's objects as they are, so the model and the Builder share them.
     */
    private ShapeAppearanceModel(@NonNull Builder builder, @Nullable Object unusedAdditionalParamToDifferentiateTheInternalConstructor) {
        topLeftCorner = builder.topLeftCorner;
        topRightCorner = builder.topRightCorner;
        bottomRightCorner = builder.bottomRightCorner;
        bottomLeftCorner = builder.bottomLeftCorner;
        topLeftCornerSize = builder.topLeftCornerSize;
        topRightCornerSize = builder.topRightCornerSize;
        bottomRightCornerSize = builder.bottomRightCornerSize;
        bottomLeftCornerSize = builder.bottomLeftCornerSize;
        topEdge = builder.topEdge;
        rightEdge = builder.rightEdge;
        bottomEdge = builder.bottomEdge;
        leftEdge = builder.leftEdge;
    }

    /**
     * Creates a new Builder using the shape appearance style and overlay referenced by the given attribute set and default style.
     */
    @NonNull
    public static Builder builder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CornerSize defaultCornerSize = new AbsoluteCornerSize(0);
        TypedArray a = context.obtainStyledAttributes(attrs, MaterialShapeResources.MaterialShape, defStyleAttr, defStyleRes);

        // A missing attribute yields resource id 0, which createFromResource reads as no overlay.
        int shapeAppearanceResId = a.getResourceId(MaterialShapeResources.MaterialShape_shapeAppearance, 0);
        int shapeAppearanceOverlayResId = a.getResourceId(MaterialShapeResources.MaterialShape_shapeAppearanceOverlay, 0);
        // Recycled before the call below, since only the two int ids are needed after this point.
        a.recycle();

        return createFromResource(context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
    }

    /** Creates a new Builder with the default parameters. */
    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Creates a new Builder based on the ShapeAppearance style. If the Context's Theme does not define the specific ShapeAppearance theme attributes for the
     * Style during inflation, the Style's ShapeAppearance attrs can be used in an overlay theme with this method.
     *
     * @param shapeAppearanceResId An android style resource id for style with ShapeAppearance attributes.
     * @param shapeAppearanceOverlayResId An android style resource id for style with ShapeAppearance attributes.
     */
    @NonNull
    public static Builder builder(@NonNull Context context, @StyleRes int shapeAppearanceResId,
            @StyleRes int shapeAppearanceOverlayResId) {
        return createFromResource(context, shapeAppearanceResId, shapeAppearanceOverlayResId, new AbsoluteCornerSize(0));
    }

    @NonNull
    public static Builder createFromResource(@NonNull Context context, @StyleRes int shapeAppearanceResId,
            @StyleRes int shapeAppearanceOverlayResId, @NonNull CornerSize defaultCornerSize) {
        // With an overlay, the base style becomes the wrapper theme and the overlay becomes the
        // style read. Overlay attributes win, and the base style supplies the rest.
        if (shapeAppearanceOverlayResId != 0) {
            context = new ContextThemeWrapper(context, shapeAppearanceResId);
            shapeAppearanceResId = shapeAppearanceOverlayResId;
        }

        TypedArray a = context.obtainStyledAttributes(shapeAppearanceResId, MaterialShapeResources.ShapeAppearance);
        try {
            // Each per-corner family falls back to the shared cornerFamily, which itself defaults
            // to 0.
            int cornerFamilyOld = a.getInt(MaterialShapeResources.ShapeAppearance_cornerFamily, 0);
            int cornerFamilyTopLeft = a.getInt(MaterialShapeResources.ShapeAppearance_cornerFamilyTopLeft, cornerFamilyOld);
            int cornerFamilyTopRight = a.getInt(MaterialShapeResources.ShapeAppearance_cornerFamilyTopRight, cornerFamilyOld);
            int cornerFamilyBottomRight = a.getInt(MaterialShapeResources.ShapeAppearance_cornerFamilyBottomRight, cornerFamilyOld);
            int cornerFamilyBottomLeft = a.getInt(MaterialShapeResources.ShapeAppearance_cornerFamilyBottomLeft, cornerFamilyOld);

            // Sizes fall back the same way: per-corner, then cornerSize, then defaultCornerSize.
            CornerSize cornerSize = getCornerSize(a, MaterialShapeResources.ShapeAppearance_cornerSize, defaultCornerSize);
            CornerSize cornerSizeTopLeft = getCornerSize(a, MaterialShapeResources.ShapeAppearance_cornerSizeTopLeft, cornerSize);
            CornerSize cornerSizeTopRight = getCornerSize(a, MaterialShapeResources.ShapeAppearance_cornerSizeTopRight, cornerSize);
            CornerSize cornerSizeBottomRight = getCornerSize(a, MaterialShapeResources.ShapeAppearance_cornerSizeBottomRight, cornerSize);
            CornerSize cornerSizeBottomLeft = getCornerSize(a, MaterialShapeResources.ShapeAppearance_cornerSizeBottomLeft, cornerSize);

            Builder builder = new Builder();
            builder.topLeftCorner = ShapeUtils.createCornerTreatment(cornerFamilyTopLeft);
            float topLeftTreatmentSize = Builder.getTreatmentSize(builder.topLeftCorner);
            if (topLeftTreatmentSize != -1) {
                builder.setTopLeftCornerSize(topLeftTreatmentSize);
            }
            builder.setTopLeftCornerSize(cornerSizeTopLeft);
            builder.topRightCorner = ShapeUtils.createCornerTreatment(cornerFamilyTopRight);
            float topRightTreatmentSize = Builder.getTreatmentSize(builder.topRightCorner);
            if (topRightTreatmentSize != -1) {
                builder.setTopRightCornerSize(topRightTreatmentSize);
            }
            builder.setTopRightCornerSize(cornerSizeTopRight);
            builder.bottomRightCorner = ShapeUtils.createCornerTreatment(cornerFamilyBottomRight);
            float bottomRightTreatmentSize = Builder.getTreatmentSize(builder.bottomRightCorner);
            if (bottomRightTreatmentSize != -1) {
                builder.setBottomRightCornerSize(bottomRightTreatmentSize);
            }
            builder.setBottomRightCornerSize(cornerSizeBottomRight);
            builder.bottomLeftCorner = ShapeUtils.createCornerTreatment(cornerFamilyBottomLeft);
            float bottomLeftTreatmentSize = Builder.getTreatmentSize(builder.bottomLeftCorner);
            if (bottomLeftTreatmentSize != -1) {
                builder.setBottomLeftCornerSize(bottomLeftTreatmentSize);
            }
            builder.setBottomLeftCornerSize(cornerSizeBottomLeft);
            return builder;
        } finally {
            // Runs even if reading an attribute throws, so the TypedArray always goes back to its
            // pool.
            a.recycle();
        }
    }

    /**
     * Gets a CornerSize from a TypedArray to be used in a ShapeAppearance. This will look at the attribute type and create the appropriate CornerSize.
     *
     * @param attributes The TypedArray to check.
     * @param index Index of the value.
     * @param defaultValue CornerSize that will be returned if the index is not valid.
     * @return CornerSize for the attribute at given index, or defaultValue if that attribute does not exist.
     */
    public static CornerSize getCornerSize(TypedArray attributes, int index, CornerSize defaultValue) {
        TypedValue value = attributes.peekValue(index);
        if (value == null) {
            return defaultValue;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            // Dimensions become whole pixels at the current density. For example, 8dp at density
            // 2.0 gives 16 px, and a non-zero value never rounds to 0.
            return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(value.data, attributes.getResources().getDisplayMetrics()));
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            // Both bases are 1, so the fraction is kept as written: 50% and 50%p both give a
            // relative size of 0.5.
            return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
        } else {
            // Any other type, such as a plain float or integer, is ignored in favour of the
            // default.
            return defaultValue;
        }
    }

    /**
     * Creates a new Builder that is a copy of the given ShapeAppearanceModel. Use this method if you already have a ShapeAppearanceModel and wish to make a
     * modified ShapeAppearanceModel.
     */
    @NonNull
    public Builder toBuilder() {
        return new Builder(this);
    }

    /** Gets the customizable EdgeTreatment for the top edge of this Shape. */
    @NonNull
    public EdgeTreatment getTopEdge() {
        return topEdge;
    }

    /**
     * Gets a new Shape Appearance Model which is a copy of the current Shape Appearance Model with all corners resized to the given size.
     *
     * @param cornerSize The new corner size in pixels to be used by all corners.
     */
    public ShapeAppearanceModel withCornerSize(float cornerSize) {
        // Every corner becomes an absolute size, replacing any relative size. Corner treatments
        // and edges stay as they are.
        return toBuilder()
                .setTopLeftCornerSize(cornerSize)
                .setTopRightCornerSize(cornerSize)
                .setBottomRightCornerSize(cornerSize)
                .setBottomLeftCornerSize(cornerSize)
                .build();
    }

    /**
     * Builds a new ShapeAppearanceModel that is a copy of the current ShapeAppearanceModel, but with its corners resized based on the give
     * CornerSizeOperator.
     *
     * @param cornerSizeOperator A CornerSizeOperator that typically maps the current corner size to a new corner to create a new
     *         ShapeAppearanceModel.
     * @return A new ShapeAppearanceModel that is a copy of the current ShapeAppearanceModel, but with its corners resized based on the give
     *         CornerSizeOperator.
     */
    @NonNull
    public ShapeAppearanceModel transformCornerSizes(@NonNull CornerSizeOperator cornerSizeOperator) {
        // The interface declares no method, so the operator must be a CornerSizeAdjuster; any
        // other implementation throws ClassCastException here.
        CornerSizeAdjuster adjuster = (CornerSizeAdjuster) cornerSizeOperator;
        return toBuilder()
                .setTopLeftCornerSize(adjuster.adjust(topLeftCornerSize))
                .setTopRightCornerSize(adjuster.adjust(topRightCornerSize))
                .setBottomLeftCornerSize(adjuster.adjust(bottomLeftCornerSize))
                .setBottomRightCornerSize(adjuster.adjust(bottomRightCornerSize))
                .build();
    }

    public boolean isRoundRect(@NonNull RectF bounds) {
        // Edges must be exactly EdgeTreatment. A subclass fails this check, since getClass is
        // compared rather than instanceof.
        boolean hasDefaultEdgeTreatments = leftEdge.getClass().equals(EdgeTreatment.class)
                && rightEdge.getClass().equals(EdgeTreatment.class)
                && topEdge.getClass().equals(EdgeTreatment.class)
                && bottomEdge.getClass().equals(EdgeTreatment.class);
        // Sizes are resolved against bounds, so relative sizes can match on one rect and differ on
        // another. The comparison is exact float equality.
        float topLeftCornerSize = this.topLeftCornerSize.getCornerSize(bounds);
        boolean hasTheSameCornerSizes = topRightCornerSize.getCornerSize(bounds) == topLeftCornerSize
                && bottomLeftCornerSize.getCornerSize(bounds) == topLeftCornerSize
                && bottomRightCornerSize.getCornerSize(bounds) == topLeftCornerSize;
        // Unlike the edges, corners pass as instances of ArcEdgeTreatment or any subclass.
        boolean hasRoundedCorners = topRightCorner instanceof ArcEdgeTreatment
                && topLeftCorner instanceof ArcEdgeTreatment
                && bottomRightCorner instanceof ArcEdgeTreatment
                && bottomLeftCorner instanceof ArcEdgeTreatment;

        return hasDefaultEdgeTreatments && hasTheSameCornerSizes && hasRoundedCorners;
    }

    /**
     * An interface used to convert the corner sizes of one ShapeAppearanceModel into a new corner sizes for a copy of a
     * ShapeAppearanceModel.
     */
    public interface CornerSizeOperator {
    }

    /**
     * Builder to construct {@link ShapeAppearanceModel} instances.
     */
    public static final class Builder {
        /**
         * Defaults match the model's no-arg constructor, so build() on a fresh Builder gives the
         * same shape.
         */
        @NonNull
        public RectDrawer topLeftCorner = new ArcEdgeTreatment();
        @NonNull
        public RectDrawer topRightCorner = new ArcEdgeTreatment();
        @NonNull
        public RectDrawer bottomRightCorner = new ArcEdgeTreatment();
        @NonNull
        public RectDrawer bottomLeftCorner = new ArcEdgeTreatment();
        @NonNull
        public CornerSize topLeftCornerSize = new AbsoluteCornerSize(0);
        @NonNull
        public CornerSize topRightCornerSize = new AbsoluteCornerSize(0);
        @NonNull
        public CornerSize bottomRightCornerSize = new AbsoluteCornerSize(0);
        @NonNull
        public CornerSize bottomLeftCornerSize = new AbsoluteCornerSize(0);
        @NonNull
        public EdgeTreatment topEdge = new EdgeTreatment();
        @NonNull
        public EdgeTreatment rightEdge = new EdgeTreatment();
        @NonNull
        public EdgeTreatment bottomEdge = new EdgeTreatment();
        @NonNull
        public EdgeTreatment leftEdge = new EdgeTreatment();

        public Builder() {
        }

        /**
         * Shallow copy: the Builder and the source model share the same treatment and size
         * objects.
         */
        public Builder(@NonNull ShapeAppearanceModel other) {
            topLeftCorner = other.topLeftCorner;
            topRightCorner = other.topRightCorner;
            bottomRightCorner = other.bottomRightCorner;
            bottomLeftCorner = other.bottomLeftCorner;
            topLeftCornerSize = other.topLeftCornerSize;
            topRightCornerSize = other.topRightCornerSize;
            bottomRightCornerSize = other.bottomRightCornerSize;
            bottomLeftCornerSize = other.bottomLeftCornerSize;
            topEdge = other.topEdge;
            rightEdge = other.rightEdge;
            bottomEdge = other.bottomEdge;
            leftEdge = other.leftEdge;
        }

        /** Returns the size held by a known corner treatment, or -1 for any other treatment. */
        public static float getTreatmentSize(@NonNull RectDrawer treatment) {
            // -1 is only a sentinel, so a known treatment whose angle is itself -1 looks like an
            // unknown one to callers.
            if (treatment instanceof ArcEdgeTreatment) {
                return ((ArcEdgeTreatment) treatment).angle;
            } else if (treatment instanceof RoundedCornerTreatment) {
                return ((RoundedCornerTreatment) treatment).angle;
            }
            return -1;
        }

        /**
         * Sets the bottom left corner size in pixels.
         */
        @NonNull
        public Builder setBottomLeftCornerSize(float bottomLeftCornerSize) {
            // Float setters always wrap the value in an AbsoluteCornerSize, replacing any relative
            // size set before.
            this.bottomLeftCornerSize = new AbsoluteCornerSize(bottomLeftCornerSize);
            return this;
        }

        /**
         * Sets the bottom right corner size in pixels.
         */
        @NonNull
        public Builder setBottomRightCornerSize(float bottomRightCornerSize) {
            this.bottomRightCornerSize = new AbsoluteCornerSize(bottomRightCornerSize);
            return this;
        }

        /**
         * Sets the top left corner size in pixels.
         */
        @NonNull
        public Builder setTopLeftCornerSize(float topLeftCornerSize) {
            this.topLeftCornerSize = new AbsoluteCornerSize(topLeftCornerSize);
            return this;
        }

        /**
         * Sets the top right corner size in pixels.
         */
        @NonNull
        public Builder setTopRightCornerSize(float topRightCornerSize) {
            this.topRightCornerSize = new AbsoluteCornerSize(topRightCornerSize);
            return this;
        }

        /**
         * Sets a corner with the given corner size, e.g. {@code builder.setBottomLeftCornerSize(new RelativeCornerSize(0.5f))} will make the bottom left corner
         * rounded at 50% of the length of its edge.
         */
        @NonNull
        public Builder setBottomLeftCornerSize(@NonNull CornerSize bottomLeftCornerSize) {
            this.bottomLeftCornerSize = bottomLeftCornerSize;
            return this;
        }

        /**
         * Sets a corner with the given corner size, e.g. {@code builder.setBottomRightCornerSize(new RelativeCornerSize(0.5f))} will make the bottom right
         * corner rounded at 50% of the length of its edge.
         */
        @NonNull
        public Builder setBottomRightCornerSize(@NonNull CornerSize bottomRightCornerSize) {
            this.bottomRightCornerSize = bottomRightCornerSize;
            return this;
        }

        /**
         * Sets a corner with the given corner size, e.g. {@code builder.setTopLeftCornerSize(new RelativeCornerSize(0.5f))} will make the top left corner rounded
         * at 50% of the length of its edge.
         */
        @NonNull
        public Builder setTopLeftCornerSize(@NonNull CornerSize topLeftCornerSize) {
            this.topLeftCornerSize = topLeftCornerSize;
            return this;
        }

        /**
         * Sets a corner with the given corner size, e.g. {@code builder.setTopRightCornerSize(new RelativeCornerSize(0.5f))} will make the top right corner rounded
         * at 50% of the length of its edge.
         */
        @NonNull
        public Builder setTopRightCornerSize(@NonNull CornerSize topRightCornerSize) {
            this.topRightCornerSize = topRightCornerSize;
            return this;
        }

        /** Gets the new Shape Appearance Model based off the data within this ShapeAppearanceModel.Builder. */
        @NonNull
        public ShapeAppearanceModel build() {
            // Passes null only to select the private constructor. Each call gives a new model from
            // the current field values.
            return new ShapeAppearanceModel(this, null);
        }
    }
}
