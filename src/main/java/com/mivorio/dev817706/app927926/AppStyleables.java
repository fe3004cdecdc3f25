package com.mivorio.dev817706.app927926;

/**
 * The styled attributes of the app's own views; index 0 of each array is its only attribute.
 */
final class AppStyleables {
    static final class Styleable {
        /**
         * Same array objects as the generated R fields, not copies; changing an element changes
         * both.
         */
        static final int[] TintableImageView = R.styleable.TintableImageView;
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
    }
}
