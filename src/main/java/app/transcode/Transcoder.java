package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import app.option.Options;

/**
 * Converts a decoded resource of type Z into a resource of type R.
 */
public interface Transcoder<Z, R> {
    Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
