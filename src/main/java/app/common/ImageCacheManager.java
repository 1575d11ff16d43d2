/*
 * Reports and clears the Glide image cache. clearAllCache clears Glide's disk cache, on a
 * background executor when called from the main thread, and clears its memory cache only on the
 * main thread. It then deletes the image_manager_disk_cache folder under the app cache directory
 * itself. getCacheSize sums that same folder's file sizes and formats them in megabytes.
 */
package app.common;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import app.task.AppExecutor;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * glide cache
 */
public class ImageCacheManager
{
    /**
     * Lazily created by getInstance; the class keeps no other state.
     */
    private static ImageCacheManager instance;

    /**
     * Deletes children depth-first, then deletes this node only when deleteSelf is true and it is a
     * file or an empty directory. If listFiles returns null, the exception is caught and logged,
     * ending this branch.
     */
    private void deleteRecursively(String filePath, boolean deleteSelf)
    {
        if (TextUtils.isEmpty(filePath))
        {
            return;
        }
        try
        {
            File file = new File(filePath);
            if (file.isDirectory())
            {
                File[] list = file.listFiles();
                for (File ff : list)
                {
                    deleteRecursively(ff.getAbsolutePath(), true);
                }
            }
            if (deleteSelf)
            {
                if (!file.isDirectory() || file.listFiles().length == 0)
                {
                    file.delete();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private long getFolderSize(File folder) throws Exception
    {
        long size = 0;
        try
        {
            // A null listing, e.g. for a missing folder, throws inside the loop; the exception is
            // caught and that branch adds 0.
            File[] fileList = folder.listFiles();

            for (File f : fileList)
            {
                if (f.isDirectory())
                {
                    size = size + getFolderSize(f);
                }
                else
                {
                    size = size + f.length();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return size;
    }

    private static String formatSize(double size)
    {
        String result = "0";
        double kiloByte = size / 1024;

        double mbB = kiloByte / 1024;

        // Sizes are in bytes: 5,242,880 gives 5.0M, while anything under 0.1 MB, e.g. 50,000 bytes
        // (about 0.048 MB), shows as 0M.
        if (mbB >= 0.1)
        {
            // A fixed locale keeps the decimal point a dot regardless of the device locale.
            result = String.format(Locale.CHINA, "%.1f", mbB);
        }
        return result + "M";
    }

    public static ImageCacheManager getInstance()
    {
        if (instance == null)
        {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    public void clearAllCache(Context context)
    {
        clearGlideDiskCache(context);
        clearGlideMemoryCache(context);
        StringBuilder fgFileCache = new StringBuilder();
        fgFileCache.append(context.getCacheDir());
        fgFileCache.append(File.separator);
        fgFileCache.append("image_manager_disk_cache");
        // The folder itself is removed too, since deleteSelf is true.
        deleteRecursively(fgFileCache.toString(), true);
    }

    public void clearGlideDiskCache(final Context context)
    {
        try
        {
            // the disk cache must not be cleared on the main thread
            if (Looper.myLooper() == Looper.getMainLooper())
            {
                AppExecutor.getInstance().execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Glide.get(context).clearDiskCache();
                    }
                });
            }
            else
            {
                // Already off the main thread, the clear runs synchronously on the calling thread.
                Glide.get(context).clearDiskCache();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void clearGlideMemoryCache(Context context)
    {
        try
        {
            // Glide clears memory only from the main thread, so from any other thread this call
            // does nothing.
            if (Looper.myLooper() == Looper.getMainLooper())
            {
                Glide.get(context).clearMemory();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getCacheSize(Context context)
    {
        try
        {
            StringBuilder fgFileCache = new StringBuilder();
            fgFileCache.append(context.getCacheDir()).append(File.separator).append("image_manager_disk_cache");
            return formatSize(getFolderSize(new File(fgFileCache.toString())));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // On an exception the result is the empty string rather than a size.
        return "";
    }
}
