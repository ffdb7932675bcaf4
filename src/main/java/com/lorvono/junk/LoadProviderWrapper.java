/*
 * Overlays optional replacements on another LoadProvider. Each getter returns its own field when
 * it is set and otherwise falls back to the delegate, while the model loader always comes from the
 * delegate. clone copies field references, so a copy starts with the same delegate and current
 * overrides but can then be given its own.
 */
package com.lorvono.junk;

import java.io.File;

public class LoadProviderWrapper<A, T, Z, R> implements LoadProvider<A, T, Z, R>, Cloneable {
    public final LoadProvider<A, T, Z, R> delegate;
    /**
     * Null means the delegate's component is used. Only sourceEncoder and decoder have setters;
     * the other overrides are assigned through the public fields.
     */
    public SourceEncoder<T> sourceEncoder;
    public ResourceDecoder<T, Z> decoder;
    public ResourceDecoder<File, Z> fileLoader;
    public ResourceTranscoder<Z, R> transcoder;
    public ResourceEncoder<Z> encoder;


    public LoadProviderWrapper(LoadProvider<A, T, Z, R> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ModelLoader<A, T> getModelLoader() {
        return delegate.getModelLoader();
    }

    public void setSourceEncoder(SourceEncoder<T> sourceEncoder) {
        this.sourceEncoder = sourceEncoder;
    }

    @Override
    public SourceEncoder<T> getSourceEncoder() {
        if (sourceEncoder != null) {
            return sourceEncoder;
        }
        return delegate.getSourceEncoder();
    }

    @Override
    public ResourceDecoder<T, Z> getDecoder() {
        if (decoder != null) {
            return decoder;
        }
        return delegate.getDecoder();
    }

    public void setDecoder(ResourceDecoder<T, Z> decoder) {
        this.decoder = decoder;
    }

    @Override
    public ResourceDecoder<File, Z> getFileLoader() {
        if (fileLoader != null) {
            return fileLoader;
        }
        return delegate.getFileLoader();
    }

    @Override
    public ResourceEncoder<Z> getEncoder() {
        if (encoder != null) {
            return encoder;
        }
        return delegate.getEncoder();
    }

    @Override
    public ResourceTranscoder<Z, R> getTranscoder() {
        if (transcoder != null) {
            return transcoder;
        }

        return delegate.getTranscoder();
    }

    @Override
    public LoadProviderWrapper<A, T, Z, R> clone() {
        try {
            // The copy is shallow: fields are copied by reference, so setting an override on the
            // copy leaves the original unchanged.
            return (LoadProviderWrapper<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            //Should never happen
            throw new RuntimeException(e);
        }
    }
}
