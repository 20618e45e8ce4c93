package com.mopub.nativeads;

/**
 * Stand-in of the MoPub SDK, which can't be had here: the layout of a static native ad and the
 * ids of its views, made with nNX.A.
 */
public class nNX {

    final int layoutId;
    final int titleId;
    final int textId;

    nNX(A builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
    }

    public static class A {

        private final int layoutId;
        private int titleId;
        private int textId;

        public A(int layoutId) {
            this.layoutId = layoutId;
        }

        public A titleId(int id) {
            titleId = id;
            return this;
        }

        public A textId(int id) {
            textId = id;
            return this;
        }

        /**
         * The id is ignored here, but the MoPub builder keeps it and binds that view.
         */
        public A mainImageId(int id) {
            return this;
        }

        public A iconImageId(int id) {
            return this;
        }

        public A callToActionId(int id) {
            return this;
        }

        public A privacyInformationIconImageId(int id) {
            return this;
        }

        public nNX build() {
            return new nNX(this);
        }
    }
}
