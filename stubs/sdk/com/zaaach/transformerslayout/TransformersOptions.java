/*
 * Grid and scroll-bar settings: lines and spanCount default to 2 and 5, and the builder raises
 * values under 1 to 1.
 */
package com.zaaach.transformerslayout;

/** Stand-in for TransformersLayout's options: grid size and scroll-bar geometry (px). */
public class TransformersOptions {
    int lines = 2;
    int spanCount = 5;
    int scrollBarWidth;
    int scrollBarHeight;
    float scrollBarRadius;
    int scrollBarTopMargin;

    public static class Builder {
        private final TransformersOptions options = new TransformersOptions();

        public Builder lines(int lines) {
            options.lines = Math.max(1, lines);
            return this;
        }

        public Builder spanCount(int spanCount) {
            options.spanCount = Math.max(1, spanCount);
            return this;
        }

        public Builder scrollBarWidth(int width) {
            options.scrollBarWidth = width;
            return this;
        }

        public Builder scrollBarHeight(int height) {
            options.scrollBarHeight = height;
            return this;
        }

        public Builder scrollBarRadius(float radius) {
            options.scrollBarRadius = radius;
            return this;
        }

        public Builder scrollBarTopMargin(int margin) {
            options.scrollBarTopMargin = margin;
            return this;
        }

        public TransformersOptions build() {
            return options;
        }
    }
}
