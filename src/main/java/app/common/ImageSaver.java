/*
 * Saves images to storage and reports one overall result. saveImages drops empty paths and
 * downloads each remaining URL as a bitmap; saveBitmap starts from a bitmap already in memory.
 * Each bitmap is compressed to JPEG through SharedStorage on AppExecutor. Every download error or
 * compression outcome calls notifySaveProgress once, and after the last item that method calls the
 * SaveCallback, or shows a toast when there is no callback.
 */
package app.common;

import android.graphics.Bitmap;

import app.cache.EmptyBitmapListener;
import app.request.ApiRequest;
import app.storage.SharedStorage;
import app.task.AppExecutor;

import com.fn.b2b.base.R;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

/**
 * imagesave
 */
public class ImageSaver
{
    /**
     * Counters belong to one batch and are reset by saveImages and saveBitmap; two batches running on one
     * instance would mix their counts.
     */
    private SaveCallback callback;
    private int totalCount;
    private int finishedCount;
    private int successCount;

    /**
     * Costructor
     */
    public ImageSaver(SaveCallback callback)
    {
        // A null callback is allowed; results then appear as toasts.
        this.callback = callback;
    }

    private void saveImageFromPath(String imageUrl)
    {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(imageUrl);
        params.setSkipParams(true);
        params.setCallback(new EmptyBitmapListener()
        {
            @Override
            public void onEvent(int httpCode, int code, String msg, Object extra)
            {
                super.onEvent(httpCode, code, msg, extra);
                // Each onEvent call counts as one failed item.
                notifySaveProgress(false);
            }

            @Override
            public void onValue(int statusCode, Bitmap response)
            {
                super.onValue(statusCode, response);
                // A null bitmap in a successful response still counts as one failed item via
                // compressAndReport.
                compressAndReport(response);
            }
        });
        ApiRequest request = params.build(null);
        request.execute();
    }

    private static Object compressBitmap(Bitmap bitmap)
    {
        boolean success = true;
        try
        {
            SharedStorage.getInstance().saveBitmap(bitmap, Bitmap.CompressFormat.JPEG);
        }
        catch (Exception e)
        {
            success = false;
            e.printStackTrace();
        }
        // Returns a boxed Boolean as Object so it fits the executor's result handoff; false when
        // saving threw.
        return success;
    }

    private void onSaveResult(Object result)
    {
        // The cast relies on compressBitmap being the only producer of this result.
        notifySaveProgress((Boolean) result);
    }

    private List<String> filterEmptyPaths(List<String> srcList)
    {
        if (!StringUtils.isEmptyList(srcList))
        {
            List<String> destList = new ArrayList<>(srcList.size());
            for (int i = 0; i < srcList.size(); i++)
            {
                String path = srcList.get(i);
                if (!StringUtils.isEmpty(path))
                {
                    destList.add(path);
                }
            }
            return destList;
        }

        // Null for a null or empty input list; saveImages then returns at once.
        return null;
    }

    private void notifySaveProgress(boolean success)
    {
        finishedCount += 1;
        if (success)
        {
            successCount += 1;
        }
        // The report fires when the last item finishes. A call to saveBitmap is a batch of one.
        if (finishedCount >= totalCount)
        {
            // Worked case: 3 paths with one empty gives totalCount 2; one failed download and one
            // stored bitmap give onSuccess(1), and onFailure runs only when both fail.
            if (successCount <= 0)
            {
                if (!StringUtils.isNull(callback))
                {
                    callback.onFailure();
                }
                else
                {
                    ToastUtils.showLongToastText(AppUtil.getAppContext().getResources().getString(R.string.save_failed));
                }
            }
            else
            {
                if (!StringUtils.isNull(callback))
                {
                    callback.onSuccess(successCount);
                }
                else
                {
                    ToastUtils.showLongToastText(AppUtil.getAppContext().getResources().getString(R.string.save_success));
                }
            }
        }
    }

    public void saveBitmap(final Bitmap bitmap)
    {
        finishedCount = 0;
        successCount = 0;
        totalCount = 1;
        // A null bitmap reports failure at once, so the batch of one ends with onFailure or the
        // failure toast.
        compressAndReport(bitmap);
    }

    private void compressAndReport(final Bitmap bitmap)
    {
        if (StringUtils.isNull(bitmap))
        {
            notifySaveProgress(false);
        }
        else
        {
            // Compression runs on the executor and its result goes to onSaveResult.
            AppExecutor.getInstance().submit(
                    () -> compressBitmap(bitmap),
                    result -> this.onSaveResult(result));
        }
    }

    public void saveImages(List<String> imgPaths)
    {
        List<String> pathList = filterEmptyPaths(imgPaths);
        if (StringUtils.isEmptyList(pathList))
        {
            // An empty batch returns before resetting counters, so no callback or toast appears.
            return;
        }
        finishedCount = 0;
        successCount = 0;
        totalCount = pathList.size();
        for (int i = 0; i < pathList.size(); i++)
        {
            // Counters are set before any download starts, so an early report cannot see stale
            // totals.
            saveImageFromPath(pathList.get(i));
        }
    }

    public interface SaveCallback
    {
        void onSuccess(int successCount);

        void onFailure();
    }
}
