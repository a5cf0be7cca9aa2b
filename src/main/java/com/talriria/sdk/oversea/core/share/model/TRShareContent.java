package com.talriria.sdk.oversea.core.share.model;

/**
 * P is the concrete content type and B is its builder. The base constructor keeps nothing from the
 * builder.
 */
public abstract class TRShareContent<P extends TRShareContent, B extends TRShareContent.Builder> {

    /**
     * Abstract builder class associated with constructing instances of the corresponding TRShareContent type.
     *
     * @param <P> The type of content model that the builder will construct.
     * @param <B> The type of the builder that will be used to construct the model.
     */
    public static abstract class Builder<P extends TRShareContent, B extends Builder> {

        public Builder() {

        }

        /**
         * Each subclass builder returns its own content type P.
         */
        public abstract P build();

    }

    public TRShareContent(Builder builder) {
    }

}
