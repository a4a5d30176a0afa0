/*
 * Static factory that creates, without throwing, a FileSystemException from a path, an optional
 * second path and a reason.
 */
package unnamed;

import java.nio.file.FileSystemException;

public abstract class FileSystemExceptions {
    public static FileSystemException newFileSystemException(String pathname,
                                                             String otherPathname, String reason) {
        return new FileSystemException(pathname, otherPathname, reason);
    }
}
