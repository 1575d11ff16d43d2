/*
 * Runs a group of UpdateRequests as one startable task. start enqueues every request the subclass
 * supplies and keeps each Future, and stop cancels those still running.
 */
package app.download;

import com.calmebex.update.Startable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import collection.ParamMap;

abstract class RequestBatch<T> implements Startable
{
    protected ParamMap<UpdateRequest<T>, Future<?>> futures;

    abstract List<UpdateRequest<T>> getRequests();

    @Override
    public void start()
    {
        List<UpdateRequest<T>> requests = getRequests();
        if (requests.isEmpty())
        {
            return;
        }

        // The map is created once and reused, so each further start adds entries to it.
        if (null == futures)
        {
            futures = new ParamMap<>(requests.size());
        }

        for (UpdateRequest<T> request : requests)
        {
            futures.put(request, request.enqueue());
        }
    }

    @Override
    public void stop()
    {
        if (null != futures && !futures.isEmpty())
        {
            for (Map.Entry<UpdateRequest<T>, Future<?>> entry : futures.entrySet())
            {
                Future<?> future = entry.getValue();
                // Finished or cancelled futures are left alone; for the others, both the request
                // and its future are cancelled.
                if (future.isDone() || future.isCancelled())
                {
                    continue;
                }

                UpdateRequest<T> request = entry.getKey();

                request.cancel();
                future.cancel(true);
            }
        }
    }

}
