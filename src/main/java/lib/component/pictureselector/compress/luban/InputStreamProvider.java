/*
 * Supplies an input stream on demand through one open call that may throw IOException.
 */
package lib.component.pictureselector.compress.luban;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamProvider {

  // 打开输入流。
  InputStream open() throws IOException;
}
