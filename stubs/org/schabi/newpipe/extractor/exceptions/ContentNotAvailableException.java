// Stand-in for the NewPipe stream extractor (org.schabi.newpipe.extractor), not served here: the content cannot be had.
package org.schabi.newpipe.extractor.exceptions;

public class ContentNotAvailableException extends Exception {

    public ContentNotAvailableException(String message) {
        super(message);
    }
}
