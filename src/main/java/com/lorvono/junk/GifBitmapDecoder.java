/*
 * Decodes an image source into either an animated GIF or a still bitmap. decode borrows a shared
 * byte array, and decodeWithBuffer takes the stream path when the source has a stream; otherwise
 * it goes straight to the bitmap decoder. On the stream path the stream is buffered, and its
 * header is read and then rewound. GIF data is tried with the GIF decoder first, while any other
 * type, or a GIF that yields nothing, falls back to the bitmap decoder. A GIF with a single frame
 * comes back as a plain frame bitmap, not as an animation.
 */
package com.lorvono.junk;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public class GifBitmapDecoder implements ResourceDecoder<ImageSource, DecodedImage> {
    /**
     * Shared default helpers used by the three-argument constructor; the five-argument constructor
     * lets callers supply their own parser and stream wrapper.
     */
    public static final StreamWrapper defaultStreamWrapper = new StreamWrapper();
    public static final ImageTypeParser defaultParser = new ImageTypeParser();

    public final ResourceDecoder<ImageSource, Bitmap> bitmapDecoder;
    public final ResourceDecoder<InputStream, GifDrawable> gifDecoder;
    public final BitmapPool bitmapPool;
    public final ImageTypeParser parser;
    public final StreamWrapper streamWrapper;
    /**
     * Built lazily by getId and reused on every later call.
     */
    public String cacheKey;

    public GifBitmapDecoder(ResourceDecoder<ImageSource, Bitmap> bitmapDecoder,
                            ResourceDecoder<InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, defaultParser, defaultStreamWrapper);
    }

    public GifBitmapDecoder(ResourceDecoder<ImageSource, Bitmap> bitmapDecoder,
                            ResourceDecoder<InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool,
                            ImageTypeParser parser, StreamWrapper streamWrapper) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
        this.parser = parser;
        this.streamWrapper = streamWrapper;
    }

    @Override
    public Resource<DecodedImage> decode(ImageSource source, int width, int height) throws IOException {
        // The borrowed array backs the buffered stream for the whole decode. The finally block
        // returns it to the pool even when decoding throws.
        final ByteArrayPool byteArrayPool = ByteArrayPool.get();
        final byte[] tempBytes = byteArrayPool.getBytes();
        final DecodedImage decoded;
        try {
            decoded = decodeWithBuffer(source, width, height, tempBytes);
        } finally {
            byteArrayPool.releaseBytes(tempBytes);
        }

        // A null result means no decoder produced an image, and it is passed on as a null resource
        // rather than an empty wrapper.
        return decoded != null ? new DecodedImageResource(decoded) : null;
    }

    private DecodedImage decodeWithBuffer(ImageSource source, int width, int height, byte[] bytes)
            throws IOException {
        final DecodedImage result;
        if (source.getStream() != null) {
            result = decodeStream(source, width, height, bytes);
        } else {
            result = decodeBitmap(source, width, height);
        }
        return result;
    }

    private DecodedImage decodeStream(ImageSource source, int width, int height, byte[] bytes)
            throws IOException {
        InputStream bis = streamWrapper.wrapStream(source.getStream(), bytes);
        // The mark lets the header read be undone: reset moves back to the start, so the chosen
        // decoder reads the image from its first byte.
        bis.mark(2048);

        final ImageHeaderParser.ImageType type = parser.parseImageType(bis);
        bis.reset();

        DecodedImage result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = decodeGifStream(bis, width, height);
        }
        // Reached for headers that are not GIF and also when the GIF decoder returns nothing. The
        // bitmap decoder then receives the buffered stream together with the source's original
        // file descriptor.
        if (result == null) {
            final ImageSource bitmapSource = new ImageSource(bis, source.getFileDescriptor());
            result = decodeBitmap(bitmapSource, width, height);
        }
        return result;
    }

    private DecodedImage decodeGifStream(InputStream is, int width, int height)
            throws IOException {
        DecodedImage result = null;
        Resource<GifDrawable> gifResource = gifDecoder.decode(is, width, height);
        if (gifResource != null) {
            final GifDrawable drawable = gifResource.get();

            // Two or more frames keep the animation. One frame or fewer is wrapped as a pooled
            // frame bitmap, so it is handled like any still image.
            if (drawable.getFrameCount() > 1) {
                result = new DecodedImage(null, gifResource);
            } else {
                final GifFrameResource bitmapResource =
                        new GifFrameResource(drawable.getFirstFrame(), bitmapPool);
                result = new DecodedImage(bitmapResource, null);
            }
        }
        return result;
    }

    private DecodedImage decodeBitmap(ImageSource source, int width, int height)
            throws IOException {
        DecodedImage result = null;
        final Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
        if (bitmapResource != null) {
            result = new DecodedImage(bitmapResource, null);
        }
        return result;
    }

    @Override
    public String getId() {
        if (cacheKey == null) {
            // The GIF decoder id comes before the bitmap decoder id, so swapping either decoder or
            // their order changes the key.
            cacheKey = gifDecoder.getId() + bitmapDecoder.getId();
        }
        return cacheKey;
    }

    public static class ImageTypeParser {
        public ImageHeaderParser.ImageType parseImageType(InputStream is) throws IOException {
            return new ImageHeaderParser(is).getImageType();
        }
    }

    public static class StreamWrapper {
        public InputStream wrapStream(InputStream is, byte[] buffer) {
            return new RecyclableBufferedInputStream(is, buffer);
        }
    }
}
