package app.image2;

import java.io.File;

/**
 * File operations used by the image components.
 */
public interface FileOperations {

    /**
     * Interface methods are implicitly public, so mkdirs is as visible as the others.
     */
    public boolean isWritable(File file);

    public boolean delete(File file);

    public File toFile(String path);

    boolean mkdirs(File file);
}
