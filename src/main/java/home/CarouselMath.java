/*
 * Derives how a carousel card looks from its distance to the selected card: scale, alpha and
 * elevation per distance band, and a horizontal offset that pulls shrunken cards back toward the
 * centre. computeOffset adds up one step for each distance from the centre outward. Each step uses
 * transformParams for both neighbouring distances, so changing a band's scale also changes every
 * offset beyond it. lerp is a clamped linear interpolation.
 */
package home;

import q4.MathUtils;

public final class CarouselMath {

    public static final TransformParams transformParams(int distance) {
        // The absolute distance picks the band, so -1 and 1 look the same; 0 is the selected card
        // and every distance from 2 on shares the smallest band.
        switch (Math.abs(distance)) {
            case 0:
                return new TransformParams(1f, 1f, 12f);
            case 1:
                return new TransformParams(0.75f, 0.75f, 6f);
            default:
                return new TransformParams(0.5f, 0.5f, 2f);
        }
    }

    public static final float computeOffset(int distance, boolean leftSide) {
        if (distance == 0) {
            return 0f;
        }
        // A negative distance skips the loop and yields zero, so callers pass the absolute
        // distance and give the direction through leftSide.
        float offset = 0f;
        for (int i = 0; i < distance; i++) {

            float currentHalfShrink = ((1f - transformParams(i).scale) * 250f) / 2f;

            float nextHalfShrink = ((1f - transformParams(i + 1).scale) * 250f) / 2f;
            // Each step adds half the shrink of both cards minus a 20 overlap; for distance 2 the
            // steps are 0 + 31.25 - 20 = 11.25 and 31.25 + 62.5 - 20 = 73.75, so the result is 85,
            // or -85 when leftSide is false.
            offset += currentHalfShrink + nextHalfShrink - 20f;
        }
        return leftSide ? offset : -offset;
    }

    public static final float lerp(float start, float stop, float fraction) {
        // The fraction is clamped to [0, 1], so the result never goes past either end; lerp(10,
        // 20, 1.5) gives 20.
        return ((stop - start) * MathUtils.coerceIn(fraction, 0f, 1f)) + start;
    }

    public static final class TransformParams {
        public final float scale;
        public final float alpha;
        public final float elevation;

        public TransformParams(float scale, float alpha, float elevation) {
            this.scale = scale;
            this.alpha = alpha;
            this.elevation = elevation;
        }


        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TransformParams)) return false;
            TransformParams that = (TransformParams) o;
            if (Float.compare(this.scale, that.scale) != 0) {
                return false;
            }
            if (Float.compare(this.alpha, that.alpha) != 0) {
                return false;
            }
            return Float.compare(this.elevation, that.elevation) == 0;
        }

        @Override
        public final int hashCode() {
            return Float.hashCode(this.elevation) + ((Float.hashCode(this.alpha) + (Float.hashCode(this.scale) * 31)) * 31);
        }

        @Override
        public final String toString() {
            return "TransformParams(scale=" + this.scale + ", alpha=" + this.alpha + ", elevation=" + this.elevation + ")";
        }
    }
}
