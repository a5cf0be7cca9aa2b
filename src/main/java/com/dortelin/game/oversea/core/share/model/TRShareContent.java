package com.dortelin.game.oversea.core.share.model;

/**
 * Base of share payloads. P is the content type and B is its builder, so each builder's build
 * returns its own content type.
 */
public abstract class TRShareContent<P extends TRShareContent, B extends TRShareContent.Builder> {

  /**
   * The builder is not read here; each subclass copies its own fields from it.
   */
  public TRShareContent(Builder builder){}

  /**
   * Abstract builder for {@link TRShareContent}
   *
   * @param <P> The type of {@link TRShareContent} to build.
   * @param <B> The concrete type of the builder.
   */
  public abstract static class Builder<P extends TRShareContent, B extends Builder> {

    public abstract P build();
  }
}
