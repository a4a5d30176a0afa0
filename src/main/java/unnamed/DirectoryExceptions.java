package unnamed;

import java.io.IOException;
import java.nio.file.DirectoryIteratorException;

/**
 * Static helper that wraps I/O errors.
 */
public abstract class DirectoryExceptions {
    /**
     * Wraps the given I/O error in a DirectoryIteratorException.
     * @return created DirectoryIteratorException
     */
    public static DirectoryIteratorException toDirectoryException(IOException cause) {
        // The unchecked wrapper keeps the original IOException as its cause.
        return new DirectoryIteratorException(cause);
    }
}
