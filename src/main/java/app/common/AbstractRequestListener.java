/*
 * Base Glide listener for subclasses that must also supply onLoadFinished; both callbacks return
 * false, so Glide still applies its default handling to the target after a failure or a loaded
 * resource.
 */
package app.common;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public abstract class AbstractRequestListener<T> implements RequestListener<T>
{

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<T> target,
                     boolean isFirstResource)
    {
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target,
                     DataSource dataSource, boolean isFirstResource)
    {
        return false;
    }

    public abstract void onLoadFinished();
}
