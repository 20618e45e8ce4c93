package com.mopub.nativeads;

/**
 * Stand-in of the MoPub SDK, which can't be had here: the layout of a video native ad and the
 * ids of its views, made with Br7.A.
 */
public class Br7 {

    final nNX binder;

    Br7(nNX binder) {
        this.binder = binder;
    }

    public static class A {

        private final nNX.A views;

        public A(int layoutId) {
            views = new nNX.A(layoutId);
        }

        public A titleId(int id) {
            views.titleId(id);
            return this;
        }

        public A textId(int id) {
            views.textId(id);
            return this;
        }

        /**
         * Dropped here; the real binder keeps it to fill that view.
         */
        public A iconImageId(int id) {
            return this;
        }

        public A callToActionId(int id) {
            return this;
        }

        public A privacyInformationIconImageId(int id) {
            return this;
        }

        public A mediaLayoutId(int id) {
            return this;
        }

        public Br7 build() {
            return new Br7(views.build());
        }
    }
}
