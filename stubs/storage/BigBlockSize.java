/* Stand-in for a renamed piece of a library the app shipped with (a compound-file storage reader's big block size): only the members AdListenerAdapter uses. */
package storage;

public class BigBlockSize {

    private final int bigBlockSize;

    public BigBlockSize(int bigBlockSize) {
        this.bigBlockSize = bigBlockSize;
    }

    public int getBigBlockSize() {
        return bigBlockSize;
    }
}
